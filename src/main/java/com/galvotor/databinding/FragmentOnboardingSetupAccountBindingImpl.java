/*
 * Keeps the views of the onboarding account-setup screen in step with an
 * OnboardingSetupAccountViewModel and a ThemeDTO.ThemeSettingsDTO, and writes the checked state of
 * the emailBtn and smsBtn radio buttons back into the view model. The theme and view model setters
 * and the observable-change callbacks record which inputs changed as bits in the shared
 * mDirtyFlags mask and ask for a rebind. executeBindings later takes and clears that mask,
 * re-reads only the matching observables and writes only the affected views. Four click listeners
 * go through _internalCallbackOnClick to the view model's sendLink or iKnowMyPassword, reading
 * mViewModel at click time. The constructor's call to invalidateAll makes the first pass refresh
 * every view and attach every listener.
 */
package com.galvotor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.fragments.OnboardingSetupAccountFragment;
import com.galvotor.generated.callback.OnClickListener;
import com.galvotor.ui.BindingAdaptersKt;
import com.galvotor.viewmodels.OnboardingSetupAccountViewModel;

/**
 * Fills in the view references and the mViewModel, mThemeSettings and mFragment variables held by
 * FragmentOnboardingSetupAccountBinding, and also acts as the OnClickListener.Listener for its own
 * click callbacks, so one object owns both the view updates and the click dispatch.
 */
public class FragmentOnboardingSetupAccountBindingImpl extends FragmentOnboardingSetupAccountBinding implements OnClickListener.Listener {

    /**
     * No other layouts are included, so mapBindings gets no include information.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but are not bound to any expression still need a slot in the bindings
     * array; this table gives their ids those slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 11 and 12 follow the tagged views at 0 to 10, which makes up the 13 slots
        // requested in the public constructor; slot 11 reaches the superclass as a Toolbar and
        // slot 12 as a TextView.
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.info_icon, 12);
    }
    // views
    @NonNull
    private final CoordinatorLayout mboundView0;
    // click callbacks
    @Nullable
    private final View.OnClickListener mCallback6;
    /**
     * These callback fields are built once in the constructor and attached in the first
     * executeBindings pass. Each one carries the number that _internalCallbackOnClick switches on:
     * mCallback3 is 1, mCallback4 is 2, mCallback5 is 3 and mCallback6 is 4.
     */
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback3;
    // Inverse Binding Event Handlers
    private InverseBindingListener emailBtnandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when emailBtn's checked state changes, because executeBindings registers it through
        // CompoundButtonBindingAdapter.setListeners. It copies emailBtn.isChecked() into
        // viewModel.emailBtnCheckedState. If mViewModel or that observable is null, the user's
        // choice is dropped and nothing is stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.emailBtnCheckedState.get()
            boolean viewModelEmailBtnCheckedStateGet = emailBtn.isChecked();
            // viewModel.emailBtnCheckedState != null
            boolean viewModelEmailBtnCheckedStateJavaLangObjectNull = false;
            // viewModel.emailBtnCheckedState
            ObservableBoolean viewModelEmailBtnCheckedState1 = null;
            // viewModel
            OnboardingSetupAccountViewModel viewModel = mViewModel;

            // One boolean serves both null checks: first for the view model, then for the
            // observable the view model returns.
            viewModelEmailBtnCheckedStateJavaLangObjectNull = (viewModel) != (null);
            if (viewModelEmailBtnCheckedStateJavaLangObjectNull) {

                viewModelEmailBtnCheckedState1 = viewModel.getEmailBtnCheckedState();

                viewModelEmailBtnCheckedStateJavaLangObjectNull = (viewModelEmailBtnCheckedState1) != (null);
                if (viewModelEmailBtnCheckedStateJavaLangObjectNull) {

                    // ObservableBoolean.set only notifies when the value differs. A real change
                    // therefore comes back through onFieldChange case 10 as dirty bit 0x400, and
                    // the next pass applies to emailBtn the value it already shows.
                    viewModelEmailBtnCheckedState1.set(((boolean) (viewModelEmailBtnCheckedStateGet)));
                }
            }
        }
    };
    /**
     * Same as the email listener, but for smsBtn: it writes into viewModel.smsBtnCheckedState,
     * which is watched as local field 11 and dirty bit 0x800.
     */
    private InverseBindingListener smsBtnandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.smsBtnCheckedState.get()
            boolean viewModelSmsBtnCheckedStateGet = smsBtn.isChecked();
            // viewModel.smsBtnCheckedState != null
            boolean viewModelSmsBtnCheckedStateJavaLangObjectNull = false;
            // viewModel.smsBtnCheckedState
            ObservableBoolean viewModelSmsBtnCheckedState1 = null;
            // viewModel
            OnboardingSetupAccountViewModel viewModel = mViewModel;

            viewModelSmsBtnCheckedStateJavaLangObjectNull = (viewModel) != (null);
            if (viewModelSmsBtnCheckedStateJavaLangObjectNull) {

                viewModelSmsBtnCheckedState1 = viewModel.getSmsBtnCheckedState();

                viewModelSmsBtnCheckedStateJavaLangObjectNull = (viewModelSmsBtnCheckedState1) != (null);
                if (viewModelSmsBtnCheckedStateJavaLangObjectNull) {

                    viewModelSmsBtnCheckedState1.set(((boolean) (viewModelSmsBtnCheckedStateGet)));
                }
            }
        }
    };

    /**
     * Bit mask of pending updates, one bit per input, as listed in the flag mapping at the end of
     * the class. It starts at -1 (every bit set), so hasPendingBindings reports true even before
     * the constructor's invalidateAll replaces it with 0x800000. Every access is inside
     * synchronized(this), because setters and change callbacks update it while executeBindings
     * takes and clears it.
     */
    private long mDirtyFlags = -1L;

    /**
     * Public entry point. mapBindings walks the root view and fills a 13-element array with the
     * views it finds by binding tag or through the ids in sViewsWithIds; the private constructor
     * then unpacks that array.
     */
    public FragmentOnboardingSetupAccountBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    /**
     * Unpacks the array filled by mapBindings; slots 11 and 12 come from the sViewsWithIds table
     * and the other slots come from view tags.
     */
    private FragmentOnboardingSetupAccountBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 20 is the number of observable slots. It covers local field ids 0 to 19, the ids
        // used by updateRegistration and onFieldChange. The casts fix which array index each view
        // field receives, so each index has to hold a view of the cast type.
        super(bindingComponent, root, 20
              , (LinearLayout) bindings[8]
              , (RadioButton) bindings[3]
              , (TextView) bindings[10]
              , (Button) bindings[7]
              , (TextView) bindings[12]
              , (TextView) bindings[9]
              , (Button) bindings[6]
              , (RadioButton) bindings[4]
              , (TextView) bindings[2]
              , (TextView) bindings[1]
              , (Toolbar) bindings[11]
              , (TextView) bindings[5]
            );
        // Clearing each tag removes the binding marker that mapBindings used to find the view.
        this.bottomButtonsLayout.setTag(null);
        this.emailBtn.setTag(null);
        this.iKnowMyPasswordBtn.setTag(null);
        this.iKnowMyPasswordLargeBtn.setTag(null);
        // Slot 0 is the root CoordinatorLayout; it is not among the views passed to the
        // superclass, so it is kept in this class.
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resendLinkBtn.setTag(null);
        this.sendLinkBtn.setTag(null);
        this.smsBtn.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        this.verifyWith.setTag(null);
        // Marks the root view so this binding can later be found from it.
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 4);
        // Ids 1 to 4 pick the branches of _internalCallbackOnClick. The listeners are attached
        // later, in executeBindings, and only when bit 0x800000 is set.
        mCallback5 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 1);
        // Requests the first full pass. Until it runs, no view shows view model data and no click
        // or checked listener is attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs. Bit 0x800000 alone is enough, because every update mask in
        // executeBindings contains it (0xc00001, 0xa00000 and the rest), so any other pending bits
        // would add nothing. It is also the only bit that attaches the click and inverse
        // listeners.
        synchronized(this) {
                mDirtyFlags = 0x800000L;
        }
        // Schedules executeBindings instead of running it here, so several changes made in a row
        // are folded into one pass.
        requestRebind();
    }

    /**
     * True while any dirty bit is still pending; executeBindings clears the mask to 0 before it
     * writes any view.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter for when the variable is chosen by id: 2 goes to setFragment, 5 to
     * setThemeSettings and 3 to setViewModel. A value of the wrong type fails the cast with
     * ClassCastException. A null passes the cast and clears that variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setFragment((OnboardingSetupAccountFragment) variable);
        }
        else if (5 == variableId) {
            setThemeSettings((ThemeDTO.ThemeSettingsDTO) variable);
        }
        else if (3 == variableId) {
            setViewModel((OnboardingSetupAccountViewModel) variable);
        }
        else {
            // Any other id is not a variable of this layout; returning false tells the caller that
            // nothing was set.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference. It sets no dirty bit and requests no rebind, and executeBindings
     * never reads mFragment, so changing it updates no view.
     */
    @Override
    public void setFragment(@Nullable OnboardingSetupAccountFragment Fragment) {
        this.mFragment = Fragment;
    }

    /**
     * Sets bit 0x200000, which together with the full-refresh bit forms the 0xa00000 mask. That
     * mask re-reads themeSettings.body.primaryColor and recolors three buttons. The OR keeps any
     * bits already pending from observable changes. A null argument is accepted, and the color
     * handed to those buttons then becomes null.
     */
    @Override
    public void setThemeSettings(@Nullable ThemeDTO.ThemeSettingsDTO themeSettings) {
        this.mThemeSettings = themeSettings;
        synchronized(this) {
            mDirtyFlags |= 0x200000L;
        }
        // Tells observers of this binding that variable 5 changed, then schedules the pass that
        // applies the change.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Sets bit 0x400000, which is part of every view-model mask in executeBindings, so the next
     * pass re-reads all twenty observables of the new view model and moves every registration to
     * them. For example, after setViewModel(vm) the mask 0x400000 matches 0xc00001, 0xc00002 and
     * so on up to 0xc80000. It does not match 0xa00000, so the theme colors are left as they are.
     */
    @Override
    public void setViewModel(@Nullable OnboardingSetupAccountViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400000L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * The base class calls this when an observable registered through updateRegistration notifies.
     * localFieldId is the slot number passed to updateRegistration, and each case turns it into
     * one dirty bit. Example: viewModel.emailBtnLabel.set("x") arrives as slot 16 and sets
     * 0x10000, so in the next pass only the emailBtn text is rewritten.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVerifyWith((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelIKnowMyPasswordBtnVisibility((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelIKnowMyPasswordLargeBtnLabel((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelResendLinkBtnLabel((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelSmsBtnVisibility((ObservableInt) object, fieldId);
            case 6 :
                return onChangeViewModelBottomButtonsLayoutVisibility((ObservableInt) object, fieldId);
            case 7 :
                return onChangeViewModelSmsBtnLabel((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeViewModelSendLinkBtnLabel((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeViewModelIKnowMyPasswordLargeBtnVisibility((ObservableInt) object, fieldId);
            case 10 :
                return onChangeViewModelEmailBtnCheckedState((ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeViewModelSmsBtnCheckedState((ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeViewModelEmailBtnVisibility((ObservableInt) object, fieldId);
            case 13 :
                return onChangeViewModelSendLinkBtnTextColor((ObservableInt) object, fieldId);
            case 14 :
                return onChangeViewModelIKnowMyPasswordBtnLabel((ObservableField<String>) object, fieldId);
            case 15 :
                return onChangeViewModelTitleVisibility((ObservableInt) object, fieldId);
            case 16 :
                return onChangeViewModelEmailBtnLabel((ObservableField<String>) object, fieldId);
            case 17 :
                return onChangeViewModelSendLinkBtnEnabled((ObservableBoolean) object, fieldId);
            case 18 :
                return onChangeViewModelResendLinkBtnVisibility((ObservableInt) object, fieldId);
            case 19 :
                return onChangeViewModelSubtitle((ObservableField<String>) object, fieldId);
        }
        // Unknown slots report no change, so no rebind is scheduled.
        return false;
    }
    private boolean onChangeViewModelVerifyWith(ObservableField<String> ViewModelVerifyWith, int fieldId) {
        // Field id 0 is what ObservableField, ObservableInt and ObservableBoolean send when their
        // value is set; any other id leaves the mask alone and returns false. Every handler below
        // follows this pattern with its own bit, which is 1 shifted left by its slot number: slot
        // 0 gives 0x1, slot 19 gives 0x80000.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true is what makes the base class request a rebind.
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIKnowMyPasswordBtnVisibility(ObservableInt ViewModelIKnowMyPasswordBtnVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIKnowMyPasswordLargeBtnLabel(ObservableField<String> ViewModelIKnowMyPasswordLargeBtnLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResendLinkBtnLabel(ObservableField<String> ViewModelResendLinkBtnLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSmsBtnVisibility(ObservableInt ViewModelSmsBtnVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBottomButtonsLayoutVisibility(ObservableInt ViewModelBottomButtonsLayoutVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSmsBtnLabel(ObservableField<String> ViewModelSmsBtnLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSendLinkBtnLabel(ObservableField<String> ViewModelSendLinkBtnLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIKnowMyPasswordLargeBtnVisibility(ObservableInt ViewModelIKnowMyPasswordLargeBtnVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 is also the return path of the emailBtn inverse listener. A tap sets this
     * observable, and the resulting bit 0x400 applies the checked state to emailBtn again.
     */
    private boolean onChangeViewModelEmailBtnCheckedState(ObservableBoolean ViewModelEmailBtnCheckedState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSmsBtnCheckedState(ObservableBoolean ViewModelSmsBtnCheckedState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmailBtnVisibility(ObservableInt ViewModelEmailBtnVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSendLinkBtnTextColor(ObservableInt ViewModelSendLinkBtnTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIKnowMyPasswordBtnLabel(ObservableField<String> ViewModelIKnowMyPasswordBtnLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleVisibility(ObservableInt ViewModelTitleVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmailBtnLabel(ObservableField<String> ViewModelEmailBtnLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 only drives sendLinkBtn.setEnabled in executeBindings.
     */
    private boolean onChangeViewModelSendLinkBtnEnabled(ObservableBoolean ViewModelSendLinkBtnEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResendLinkBtnVisibility(ObservableInt ViewModelResendLinkBtnVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(ObservableField<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in two phases. First it reads the needed values from themeSettings
     * and the view model into locals. Then it writes them to the views, each write guarded by the
     * same mask as its read. A view is only touched when the bit of its own input, the bit of the
     * variable that holds that input, or the full-refresh bit is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and zeroed in one locked step. A change reported while the views are
        // being written then sets a fresh bit and is handled by the next pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when a variable or observable is null: null
        // text, visibility 0, text color 0, and unchecked or disabled state.
        java.lang.String genericColor = null;
        ThemeDTO.ThemeSettingsDTO themeSettings = mThemeSettings;
        ThemeDTO.ThemeSettingsDTO.BodyDTO themeSettingsBody = null;
        OnboardingSetupAccountViewModel viewModel = mViewModel;
        java.lang.String viewModelVerifyWithGet = null;
        int viewModelIKnowMyPasswordBtnVisibility = 0;
        java.lang.String viewModelTitleGet = null;
        java.lang.String viewModelIKnowMyPasswordLargeBtnLabelGet = null;
        java.lang.String viewModelResendLinkBtnLabelGet = null;
        int viewModelSmsBtnVisibilityInt = 0;
        int viewModelBottomButtonsLayoutVisibilityInt = 0;
        java.lang.String viewModelSmsBtnLabelGet = null;
        java.lang.String viewModelSendLinkBtnLabelGet = null;
        int viewModelIKnowMyPasswordLargeBtnVisibility = 0;
        boolean viewModelEmailBtnCheckedState = false;
        boolean viewModelSmsBtnCheckedStateGet = false;
        int viewModelEmailBtnVisibilityInt = 0;
        int viewModelSendLinkBtnTextColorInt = 0;
        java.lang.String viewModelIKnowMyPasswordBtnLabelGet = null;
        int viewModelTitleVisibilityInt = 0;
        java.lang.String viewModelEmailBtnLabelGet = null;
        boolean viewModelSendLinkBtnEnabled = false;
        int viewModelResendLinkBtnVisibility = 0;
        java.lang.String viewModelSubtitleGet = null;

        // 0xa00000 is the theme bit 0x200000 plus the full-refresh bit. A null anywhere along
        // themeSettings.body.primaryColor leaves genericColor null.
        if ((dirtyFlags & 0xa00000L) != 0) {

                if (themeSettings != null) {
                    // read themeSettings.body
                    themeSettingsBody = themeSettings.body;
                }
                if (themeSettingsBody != null) {
                    // read themeSettings.body.primaryColor
                    genericColor = themeSettingsBody.primaryColor;
                }
        }
        // 0xcfffff covers the twenty observable bits 0x1 to 0x80000 plus the view model and
        // full-refresh bits. When only the theme changed (0x200000), no bit matches and all the
        // reads below are skipped.
        if ((dirtyFlags & 0xcfffffL) != 0) {

                // Each block re-reads one observable when its own bit, the view model bit or the
                // full-refresh bit is set; here 0xc00001 pairs slot 0 with those two bits.
                if ((dirtyFlags & 0xc00001L) != 0) {
                        ObservableField<String> viewModelVerifyWith = null;

                        if (viewModel != null) {
                            // read viewModel.verifyWith
                            viewModelVerifyWith = viewModel.getVerifyWith();
                        }
                        // Moves slot 0 to the observable just read: it stops listening to the one
                        // registered before and starts listening to this one, or only stops
                        // listening when it is null. This is what keeps onFieldChange following
                        // the current view model after setViewModel.
                        updateRegistration(0, viewModelVerifyWith);

                        if (viewModelVerifyWith != null) {
                            // read viewModel.verifyWith.get()
                            viewModelVerifyWithGet = viewModelVerifyWith.get();
                        }
                }
                if ((dirtyFlags & 0xc00002L) != 0) {
                        ObservableInt viewModelIKnowMyPasswordBtnVisibility1 = null;

                        if (viewModel != null) {
                            // read viewModel.iKnowMyPasswordBtnVisibility
                            viewModelIKnowMyPasswordBtnVisibility1 = viewModel.getIKnowMyPasswordBtnVisibility();
                        }
                        updateRegistration(1, viewModelIKnowMyPasswordBtnVisibility1);

                        if (viewModelIKnowMyPasswordBtnVisibility1 != null) {
                            // read viewModel.iKnowMyPasswordBtnVisibility.get()
                            viewModelIKnowMyPasswordBtnVisibility = viewModelIKnowMyPasswordBtnVisibility1.get();
                        }
                }
                if ((dirtyFlags & 0xc00004L) != 0) {
                        ObservableField<String> viewModelTitle = null;

                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.getTitle();
                        }
                        updateRegistration(2, viewModelTitle);

                        if (viewModelTitle != null) {
                            // read viewModel.title.get()
                            viewModelTitleGet = viewModelTitle.get();
                        }
                }
                if ((dirtyFlags & 0xc00008L) != 0) {
                        ObservableField<String> viewModelIKnowMyPasswordLargeBtnLabel = null;

                        if (viewModel != null) {
                            // read viewModel.iKnowMyPasswordLargeBtnLabel
                            viewModelIKnowMyPasswordLargeBtnLabel = viewModel.getIKnowMyPasswordLargeBtnLabel();
                        }
                        updateRegistration(3, viewModelIKnowMyPasswordLargeBtnLabel);

                        if (viewModelIKnowMyPasswordLargeBtnLabel != null) {
                            // read viewModel.iKnowMyPasswordLargeBtnLabel.get()
                            viewModelIKnowMyPasswordLargeBtnLabelGet = viewModelIKnowMyPasswordLargeBtnLabel.get();
                        }
                }
                if ((dirtyFlags & 0xc00010L) != 0) {
                        ObservableField<String> viewModelResendLinkBtnLabel = null;

                        if (viewModel != null) {
                            // read viewModel.resendLinkBtnLabel
                            viewModelResendLinkBtnLabel = viewModel.getResendLinkBtnLabel();
                        }
                        updateRegistration(4, viewModelResendLinkBtnLabel);

                        if (viewModelResendLinkBtnLabel != null) {
                            // read viewModel.resendLinkBtnLabel.get()
                            viewModelResendLinkBtnLabelGet = viewModelResendLinkBtnLabel.get();
                        }
                }
                if ((dirtyFlags & 0xc00020L) != 0) {
                        ObservableInt viewModelSmsBtnVisibility1 = null;

                        if (viewModel != null) {
                            // read viewModel.smsBtnVisibility
                            viewModelSmsBtnVisibility1 = viewModel.getSmsBtnVisibility();
                        }
                        updateRegistration(5, viewModelSmsBtnVisibility1);

                        if (viewModelSmsBtnVisibility1 != null) {
                            // read viewModel.smsBtnVisibility.get()
                            viewModelSmsBtnVisibilityInt = viewModelSmsBtnVisibility1.get();
                        }
                }
                if ((dirtyFlags & 0xc00040L) != 0) {
                        ObservableInt viewModelBottomButtonsLayoutVisibility1 = null;

                        if (viewModel != null) {
                            // read viewModel.bottomButtonsLayoutVisibility
                            viewModelBottomButtonsLayoutVisibility1 = viewModel.getBottomButtonsLayoutVisibility();
                        }
                        updateRegistration(6, viewModelBottomButtonsLayoutVisibility1);

                        if (viewModelBottomButtonsLayoutVisibility1 != null) {
                            // read viewModel.bottomButtonsLayoutVisibility.get()
                            viewModelBottomButtonsLayoutVisibilityInt = viewModelBottomButtonsLayoutVisibility1.get();
                        }
                }
                if ((dirtyFlags & 0xc00080L) != 0) {
                        ObservableField<String> viewModelSmsBtnLabel = null;

                        if (viewModel != null) {
                            // read viewModel.smsBtnLabel
                            viewModelSmsBtnLabel = viewModel.getSmsBtnLabel();
                        }
                        updateRegistration(7, viewModelSmsBtnLabel);

                        if (viewModelSmsBtnLabel != null) {
                            // read viewModel.smsBtnLabel.get()
                            viewModelSmsBtnLabelGet = viewModelSmsBtnLabel.get();
                        }
                }
                if ((dirtyFlags & 0xc00100L) != 0) {
                        ObservableField<String> viewModelSendLinkBtnLabel = null;

                        if (viewModel != null) {
                            // read viewModel.sendLinkBtnLabel
                            viewModelSendLinkBtnLabel = viewModel.getSendLinkBtnLabel();
                        }
                        updateRegistration(8, viewModelSendLinkBtnLabel);

                        if (viewModelSendLinkBtnLabel != null) {
                            // read viewModel.sendLinkBtnLabel.get()
                            viewModelSendLinkBtnLabelGet = viewModelSendLinkBtnLabel.get();
                        }
                }
                if ((dirtyFlags & 0xc00200L) != 0) {
                        ObservableInt viewModelIKnowMyPasswordLargeBtnVisibility1 = null;

                        if (viewModel != null) {
                            // read viewModel.iKnowMyPasswordLargeBtnVisibility
                            viewModelIKnowMyPasswordLargeBtnVisibility1 = viewModel.getIKnowMyPasswordLargeBtnVisibility();
                        }
                        updateRegistration(9, viewModelIKnowMyPasswordLargeBtnVisibility1);

                        if (viewModelIKnowMyPasswordLargeBtnVisibility1 != null) {
                            // read viewModel.iKnowMyPasswordLargeBtnVisibility.get()
                            viewModelIKnowMyPasswordLargeBtnVisibility = viewModelIKnowMyPasswordLargeBtnVisibility1.get();
                        }
                }
                // A null view model or observable leaves this value false, which unchecks emailBtn
                // in the write phase.
                if ((dirtyFlags & 0xc00400L) != 0) {
                        ObservableBoolean viewModelEmailBtnCheckedState1 = null;

                        if (viewModel != null) {
                            // read viewModel.emailBtnCheckedState
                            viewModelEmailBtnCheckedState1 = viewModel.getEmailBtnCheckedState();
                        }
                        updateRegistration(10, viewModelEmailBtnCheckedState1);

                        if (viewModelEmailBtnCheckedState1 != null) {
                            // read viewModel.emailBtnCheckedState.get()
                            viewModelEmailBtnCheckedState = viewModelEmailBtnCheckedState1.get();
                        }
                }
                if ((dirtyFlags & 0xc00800L) != 0) {
                        ObservableBoolean viewModelSmsBtnCheckedState = null;

                        if (viewModel != null) {
                            // read viewModel.smsBtnCheckedState
                            viewModelSmsBtnCheckedState = viewModel.getSmsBtnCheckedState();
                        }
                        // Slot 11 pairs with the smsBtn inverse listener in the same way that slot
                        // 10 pairs with emailBtn.
                        updateRegistration(11, viewModelSmsBtnCheckedState);

                        if (viewModelSmsBtnCheckedState != null) {
                            // read viewModel.smsBtnCheckedState.get()
                            viewModelSmsBtnCheckedStateGet = viewModelSmsBtnCheckedState.get();
                        }
                }
                if ((dirtyFlags & 0xc01000L) != 0) {
                        ObservableInt viewModelEmailBtnVisibility1 = null;

                        if (viewModel != null) {
                            // read viewModel.emailBtnVisibility
                            viewModelEmailBtnVisibility1 = viewModel.getEmailBtnVisibility();
                        }
                        updateRegistration(12, viewModelEmailBtnVisibility1);

                        if (viewModelEmailBtnVisibility1 != null) {
                            // read viewModel.emailBtnVisibility.get()
                            viewModelEmailBtnVisibilityInt = viewModelEmailBtnVisibility1.get();
                        }
                }
                // The color comes from the view model as an int. Without an observable it stays 0,
                // which as an ARGB color is fully transparent, and sendLinkBtn receives that
                // value.
                if ((dirtyFlags & 0xc02000L) != 0) {
                        ObservableInt viewModelSendLinkBtnTextColor = null;

                        if (viewModel != null) {
                            // read viewModel.sendLinkBtnTextColor
                            viewModelSendLinkBtnTextColor = viewModel.getSendLinkBtnTextColor();
                        }
                        updateRegistration(13, viewModelSendLinkBtnTextColor);

                        if (viewModelSendLinkBtnTextColor != null) {
                            // read viewModel.sendLinkBtnTextColor.get()
                            viewModelSendLinkBtnTextColorInt = viewModelSendLinkBtnTextColor.get();
                        }
                }
                if ((dirtyFlags & 0xc04000L) != 0) {
                        ObservableField<String> viewModelIKnowMyPasswordBtnLabel = null;

                        if (viewModel != null) {
                            // read viewModel.iKnowMyPasswordBtnLabel
                            viewModelIKnowMyPasswordBtnLabel = viewModel.getIKnowMyPasswordBtnLabel();
                        }
                        updateRegistration(14, viewModelIKnowMyPasswordBtnLabel);

                        if (viewModelIKnowMyPasswordBtnLabel != null) {
                            // read viewModel.iKnowMyPasswordBtnLabel.get()
                            viewModelIKnowMyPasswordBtnLabelGet = viewModelIKnowMyPasswordBtnLabel.get();
                        }
                }
                if ((dirtyFlags & 0xc08000L) != 0) {
                        ObservableInt viewModelTitleVisibility1 = null;

                        if (viewModel != null) {
                            // read viewModel.titleVisibility
                            viewModelTitleVisibility1 = viewModel.getTitleVisibility();
                        }
                        updateRegistration(15, viewModelTitleVisibility1);

                        if (viewModelTitleVisibility1 != null) {
                            // read viewModel.titleVisibility.get()
                            viewModelTitleVisibilityInt = viewModelTitleVisibility1.get();
                        }
                }
                if ((dirtyFlags & 0xc10000L) != 0) {
                        ObservableField<String> viewModelEmailBtnLabel = null;

                        if (viewModel != null) {
                            // read viewModel.emailBtnLabel
                            viewModelEmailBtnLabel = viewModel.getEmailBtnLabel();
                        }
                        updateRegistration(16, viewModelEmailBtnLabel);

                        if (viewModelEmailBtnLabel != null) {
                            // read viewModel.emailBtnLabel.get()
                            viewModelEmailBtnLabelGet = viewModelEmailBtnLabel.get();
                        }
                }
                if ((dirtyFlags & 0xc20000L) != 0) {
                        ObservableBoolean viewModelSendLinkBtnEnabled1 = null;

                        if (viewModel != null) {
                            // read viewModel.sendLinkBtnEnabled
                            viewModelSendLinkBtnEnabled1 = viewModel.getSendLinkBtnEnabled();
                        }
                        // A null sendLinkBtnEnabled observable leaves the flag false, so
                        // sendLinkBtn is disabled until the view model supplies one.
                        updateRegistration(17, viewModelSendLinkBtnEnabled1);

                        if (viewModelSendLinkBtnEnabled1 != null) {
                            // read viewModel.sendLinkBtnEnabled.get()
                            viewModelSendLinkBtnEnabled = viewModelSendLinkBtnEnabled1.get();
                        }
                }
                if ((dirtyFlags & 0xc40000L) != 0) {
                        ObservableInt viewModelResendLinkBtnVisibility1 = null;

                        if (viewModel != null) {
                            // read viewModel.resendLinkBtnVisibility
                            viewModelResendLinkBtnVisibility1 = viewModel.getResendLinkBtnVisibility();
                        }
                        updateRegistration(18, viewModelResendLinkBtnVisibility1);

                        if (viewModelResendLinkBtnVisibility1 != null) {
                            // read viewModel.resendLinkBtnVisibility.get()
                            viewModelResendLinkBtnVisibility = viewModelResendLinkBtnVisibility1.get();
                        }
                }
                if ((dirtyFlags & 0xc80000L) != 0) {
                        ObservableField<String> viewModelSubtitle = null;

                        if (viewModel != null) {
                            // read viewModel.subtitle
                            viewModelSubtitle = viewModel.getSubtitle();
                        }
                        updateRegistration(19, viewModelSubtitle);

                        if (viewModelSubtitle != null) {
                            // read viewModel.subtitle.get()
                            viewModelSubtitleGet = viewModelSubtitle.get();
                        }
                }
        }
        // Write phase. Each guard repeats the mask of the read that produced the value, so no view
        // is written from a local that kept its default only because its read was skipped.
        if ((dirtyFlags & 0xc00040L) != 0) {
            // Visibility ints are passed unchanged to setVisibility, where the default 0 equals
            // View.VISIBLE.
            this.bottomButtonsLayout.setVisibility(viewModelBottomButtonsLayoutVisibilityInt);
        }
        if ((dirtyFlags & 0xc01000L) != 0) {
            this.emailBtn.setVisibility(viewModelEmailBtnVisibilityInt);
        }
        if ((dirtyFlags & 0xc10000L) != 0) {
            TextViewBindingAdapter.setText(this.emailBtn, viewModelEmailBtnLabelGet);
        }
        // CompoundButtonBindingAdapter.setChecked changes the button only when its state differs
        // from the value, so a change that came from the inverse listener does not toggle the
        // button again.
        if ((dirtyFlags & 0xc00400L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.emailBtn, viewModelEmailBtnCheckedState);
        }
        // Listeners are attached only on the full-refresh bit. The constructor sets it through
        // invalidateAll, so they are attached on the first pass, and again only on later
        // invalidateAll calls. The checked-change listener argument is null, so the only reaction
        // to a toggle is the inverse listener writing into the view model.
        if ((dirtyFlags & 0x800000L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.emailBtn, (CompoundButton.OnCheckedChangeListener)null, emailBtnandroidCheckedAttrChanged);
            this.iKnowMyPasswordBtn.setOnClickListener(mCallback6);
            this.iKnowMyPasswordLargeBtn.setOnClickListener(mCallback4);
            this.resendLinkBtn.setOnClickListener(mCallback5);
            this.sendLinkBtn.setOnClickListener(mCallback3);
            CompoundButtonBindingAdapter.setListeners(this.smsBtn, (CompoundButton.OnCheckedChangeListener)null, smsBtnandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0xc00002L) != 0) {
            this.iKnowMyPasswordBtn.setVisibility(viewModelIKnowMyPasswordBtnVisibility);
        }
        if ((dirtyFlags & 0xc04000L) != 0) {
            TextViewBindingAdapter.setText(this.iKnowMyPasswordBtn, viewModelIKnowMyPasswordBtnLabelGet);
        }
        // These three buttons take the theme's primary color through
        // BindingAdaptersKt.setTextColor. sendLinkBtn is not among them; its color comes only from
        // viewModel.sendLinkBtnTextColor, further down.
        if ((dirtyFlags & 0xa00000L) != 0) {
            BindingAdaptersKt.setTextColor(this.iKnowMyPasswordBtn, genericColor);
            BindingAdaptersKt.setTextColor(this.iKnowMyPasswordLargeBtn, genericColor);
            BindingAdaptersKt.setTextColor(this.resendLinkBtn, genericColor);
        }
        if ((dirtyFlags & 0xc00008L) != 0) {
            TextViewBindingAdapter.setText(this.iKnowMyPasswordLargeBtn, viewModelIKnowMyPasswordLargeBtnLabelGet);
        }
        if ((dirtyFlags & 0xc00200L) != 0) {
            this.iKnowMyPasswordLargeBtn.setVisibility(viewModelIKnowMyPasswordLargeBtnVisibility);
        }
        if ((dirtyFlags & 0xc40000L) != 0) {
            this.resendLinkBtn.setVisibility(viewModelResendLinkBtnVisibility);
        }
        if ((dirtyFlags & 0xc00010L) != 0) {
            TextViewBindingAdapter.setText(this.resendLinkBtn, viewModelResendLinkBtnLabelGet);
        }
        if ((dirtyFlags & 0xc00100L) != 0) {
            TextViewBindingAdapter.setText(this.sendLinkBtn, viewModelSendLinkBtnLabelGet);
        }
        // Disabling sendLinkBtn stops its clicks from reaching mCallback3, which stays attached.
        if ((dirtyFlags & 0xc20000L) != 0) {
            this.sendLinkBtn.setEnabled(viewModelSendLinkBtnEnabled);
        }
        if ((dirtyFlags & 0xc02000L) != 0) {
            this.sendLinkBtn.setTextColor(viewModelSendLinkBtnTextColorInt);
        }
        if ((dirtyFlags & 0xc00020L) != 0) {
            this.smsBtn.setVisibility(viewModelSmsBtnVisibilityInt);
        }
        if ((dirtyFlags & 0xc00080L) != 0) {
            TextViewBindingAdapter.setText(this.smsBtn, viewModelSmsBtnLabelGet);
        }
        if ((dirtyFlags & 0xc00800L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.smsBtn, viewModelSmsBtnCheckedStateGet);
        }
        // The subtitle, title and verifyWith text views are written only from their own
        // observables, and a null value is passed on as null.
        if ((dirtyFlags & 0xc80000L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0xc00004L) != 0) {
            TextViewBindingAdapter.setText(this.title, viewModelTitleGet);
        }
        if ((dirtyFlags & 0xc08000L) != 0) {
            this.title.setVisibility(viewModelTitleVisibilityInt);
        }
        if ((dirtyFlags & 0xc00001L) != 0) {
            TextViewBindingAdapter.setText(this.verifyWith, viewModelVerifyWithGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Dispatches the four click listeners by the id each one was built with. Every branch
        // reads mViewModel at click time, so a view model set after the listeners were attached
        // receives the clicks, and a click while it is null does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel
                OnboardingSetupAccountViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                        // Id 1 is mCallback3, attached to sendLinkBtn.
                        viewModel.sendLink();
                }
                break;
            }
            case 2: {
                // viewModel
                OnboardingSetupAccountViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                        // Id 2 is mCallback4, attached to iKnowMyPasswordLargeBtn.
                        viewModel.iKnowMyPassword();
                }
                break;
            }
            case 3: {
                // viewModel
                OnboardingSetupAccountViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                        // Id 3 is mCallback5, attached to resendLinkBtn; it calls the same
                        // sendLink as sendLinkBtn.
                        viewModel.sendLink();
                }
                break;
            }
            case 4: {
                // viewModel
                OnboardingSetupAccountViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                        // Id 4 is mCallback6, attached to iKnowMyPasswordBtn; it shares
                        // iKnowMyPassword with the large button.
                        viewModel.iKnowMyPassword();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.verifyWith
        flag 1 (0x2L): viewModel.iKnowMyPasswordBtnVisibility
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): viewModel.iKnowMyPasswordLargeBtnLabel
        flag 4 (0x10L): viewModel.resendLinkBtnLabel
        flag 5 (0x20L): viewModel.smsBtnVisibility
        flag 6 (0x40L): viewModel.bottomButtonsLayoutVisibility
        flag 7 (0x80L): viewModel.smsBtnLabel
        flag 8 (0x100L): viewModel.sendLinkBtnLabel
        flag 9 (0x200L): viewModel.iKnowMyPasswordLargeBtnVisibility
        flag 10 (0x400L): viewModel.emailBtnCheckedState
        flag 11 (0x800L): viewModel.smsBtnCheckedState
        flag 12 (0x1000L): viewModel.emailBtnVisibility
        flag 13 (0x2000L): viewModel.sendLinkBtnTextColor
        flag 14 (0x4000L): viewModel.iKnowMyPasswordBtnLabel
        flag 15 (0x8000L): viewModel.titleVisibility
        flag 16 (0x10000L): viewModel.emailBtnLabel
        flag 17 (0x20000L): viewModel.sendLinkBtnEnabled
        flag 18 (0x40000L): viewModel.resendLinkBtnVisibility
        flag 19 (0x80000L): viewModel.subtitle
        flag 21 (0x200000L): themeSettings
        flag 22 (0x400000L): viewModel
        flag 23 (0x800000L): null
    flag mapping end*/
}
