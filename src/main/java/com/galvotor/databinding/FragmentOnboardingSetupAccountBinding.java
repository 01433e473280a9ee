/*
 * Holds the twelve views of the onboarding setup account layout as final fields, along with the
 * fragment, theme settings and view model that the layout binds, and leaves the setters to the
 * Impl subclass; inflate inflates the layout and hands the Impl the layout's root view.
 */
package com.galvotor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.fragments.OnboardingSetupAccountFragment;
import com.galvotor.viewmodels.OnboardingSetupAccountViewModel;

/**
 * The views and variables of layout fragment_onboarding_setup_account; the Impl binds them.
 */
public abstract class FragmentOnboardingSetupAccountBinding extends ViewDataBinding {
    /**
     * Set once in the constructor and public, so users of the binding reach the views directly.
     */
    public final LinearLayout bottomButtonsLayout;
    public final RadioButton emailBtn;
    public final TextView iKnowMyPasswordBtn;
    public final Button iKnowMyPasswordLargeBtn;
    public final TextView infoIcon;
    public final TextView resendLinkBtn;
    public final Button sendLinkBtn;
    public final RadioButton smsBtn;
    public final TextView subtitle;
    public final TextView title;
    public final Toolbar toolbar;
    public final TextView verifyWith;

    /**
     * The three variables are protected so the Impl's setters can store them; each setter accepts
     * null.
     */
    protected OnboardingSetupAccountFragment mFragment;
    protected ThemeDTO.ThemeSettingsDTO mThemeSettings;
    protected OnboardingSetupAccountViewModel mViewModel;

    protected FragmentOnboardingSetupAccountBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount, LinearLayout bottomButtonsLayout, RadioButton emailBtn,
            TextView iKnowMyPasswordBtn, Button iKnowMyPasswordLargeBtn, TextView infoIcon,
            TextView resendLinkBtn, Button sendLinkBtn, RadioButton smsBtn, TextView subtitle,
            TextView title, Toolbar toolbar, TextView verifyWith) {
        super(bindingComponent, root, localFieldCount);
        this.bottomButtonsLayout = bottomButtonsLayout;
        this.emailBtn = emailBtn;
        this.iKnowMyPasswordBtn = iKnowMyPasswordBtn;
        this.iKnowMyPasswordLargeBtn = iKnowMyPasswordLargeBtn;
        this.infoIcon = infoIcon;
        this.resendLinkBtn = resendLinkBtn;
        this.sendLinkBtn = sendLinkBtn;
        this.smsBtn = smsBtn;
        this.subtitle = subtitle;
        this.title = title;
        this.toolbar = toolbar;
        this.verifyWith = verifyWith;
    }

    public abstract void setFragment(@Nullable OnboardingSetupAccountFragment fragment);

    public abstract void setThemeSettings(@Nullable ThemeDTO.ThemeSettingsDTO themeSettings);

    public abstract void setViewModel(@Nullable OnboardingSetupAccountViewModel viewModel);

    public static FragmentOnboardingSetupAccountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, LayoutInflater.inflate returns root itself rather than the new
        // layout, so the next line takes root's last child, the layout just added; root must then
        // be non-null.
        View view = inflater.inflate(R.layout.fragment_onboarding_setup_account, root, attachToRoot);
        // No DataBindingComponent is given, so the Impl gets null for it.
        return new FragmentOnboardingSetupAccountBindingImpl(null, attachToRoot ? root.getChildAt(root.getChildCount() - 1) : view);
    }
}
