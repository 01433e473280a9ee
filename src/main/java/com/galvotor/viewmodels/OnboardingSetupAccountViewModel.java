/*
 * Holds the observable labels, visibilities, colours and checked states that the set-up-account
 * layout binds to, filled from the Config's translations and from the user's email and first
 * phone. sendLink reads whether email or SMS is checked, disables the send button, and asks the
 * server in an AsyncTask. The result either toasts an error or switches the screen to its
 * link-sent state. The fragment is kept only to pop the back stack.
 */
package com.galvotor.viewmodels;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.fragments.OnboardingSetupAccountFragment;
import com.galvotor.util.Log;

/**
 * The set-up-account step of a user without a password: the server sends a link to set one, by
 * email or by SMS (offered when the user has a phone); once sent, the link can be sent again.
 */
public class OnboardingSetupAccountViewModel {
    private static final String TAG = "OnboardingSetupAccountViewModel";
    /**
     * Opaque ARGB text colours for the send button in its enabled and disabled states.
     */
    private static final int ENABLED_TEXT_COLOR = 0xFF212121;
    private static final int DISABLED_TEXT_COLOR = 0xFF9E9E9E;

    private final ObservableField<String> mTitle = new ObservableField<>();
    private final ObservableField<String> mSubtitle = new ObservableField<>();
    private final ObservableField<String> mVerifyWith = new ObservableField<>();
    private final ObservableField<String> mEmailBtnLabel = new ObservableField<>();
    private final ObservableField<String> mSmsBtnLabel = new ObservableField<>();
    private final ObservableField<String> mSendLinkBtnLabel = new ObservableField<>();
    private final ObservableField<String> mResendLinkBtnLabel = new ObservableField<>();
    private final ObservableField<String> mIKnowMyPasswordBtnLabel = new ObservableField<>();
    private final ObservableField<String> mIKnowMyPasswordLargeBtnLabel = new ObservableField<>();
    /**
     * The starting state before any link is sent: the title, email choice, large password button
     * and bottom buttons are shown, and the resend and small password buttons are hidden.
     */
    private final ObservableInt mTitleVisibility = new ObservableInt(View.VISIBLE);
    private final ObservableInt mEmailBtnVisibility = new ObservableInt(View.VISIBLE);
    /**
     * With no initial value this holds 0, which is View.VISIBLE, until the constructor sets it
     * from the phone.
     */
    private final ObservableInt mSmsBtnVisibility = new ObservableInt();
    private final ObservableInt mResendLinkBtnVisibility = new ObservableInt(View.GONE);
    private final ObservableInt mIKnowMyPasswordBtnVisibility = new ObservableInt(View.GONE);
    private final ObservableInt mIKnowMyPasswordLargeBtnVisibility = new ObservableInt(View.VISIBLE);
    private final ObservableInt mBottomButtonsLayoutVisibility = new ObservableInt(View.VISIBLE);
    private final ObservableInt mSendLinkBtnTextColor = new ObservableInt(ENABLED_TEXT_COLOR);
    /**
     * Email starts checked and SMS unchecked, so sending without changing the choice goes by
     * email.
     */
    private final ObservableBoolean mEmailBtnCheckedState = new ObservableBoolean(true);
    private final ObservableBoolean mSmsBtnCheckedState = new ObservableBoolean(false);
    private final ObservableBoolean mSendLinkBtnEnabled = new ObservableBoolean(true);

    private final OnboardingSetupAccountFragment mFragment;
    private final Config mConfig;
    private final String mEmail;
    private final String mPhone;

    public OnboardingSetupAccountViewModel(OnboardingSetupAccountFragment fragment, Config config) {
        mFragment = fragment;
        mConfig = config;
        UserDTO user = config.getUser();
        mEmail = user.email;
        // Only the first phone number is used; a missing or empty list leaves mPhone null.
        mPhone = user.phones == null || user.phones.isEmpty() ? null : user.phones.get(0).number;
        mTitle.set(config.t(R.string.setup_account_title));
        mSubtitle.set(config.t(R.string.setup_account_subtitle));
        mVerifyWith.set(config.t(R.string.setup_account_verify_with));
        mEmailBtnLabel.set(String.format(config.t(R.string.setup_account_by_email), mEmail));
        // With no phone, the label formats null into the text, but the next line hides the button,
        // so that text is not shown.
        mSmsBtnLabel.set(String.format(config.t(R.string.setup_account_by_sms), mPhone));
        mSmsBtnVisibility.set(mPhone == null ? View.GONE : View.VISIBLE);
        mSendLinkBtnLabel.set(config.t(R.string.setup_account_send_link));
        mResendLinkBtnLabel.set(config.t(R.string.setup_account_resend_link));
        mIKnowMyPasswordBtnLabel.set(config.t(R.string.setup_account_i_know_my_password));
        mIKnowMyPasswordLargeBtnLabel.set(config.t(R.string.setup_account_i_know_my_password));
    }

    /** Asks the server to send the set-up link to the chosen address. */
    public void sendLink() {
        // The choice is read once here, so after success the subtitle names the address actually
        // asked for, even if the user flips the choice meanwhile.
        final boolean bySms = mSmsBtnCheckedState.get();
        // Disabling and greying the button blocks a second request until this one returns;
        // onPostExecute restores both on success and on failure.
        mSendLinkBtnEnabled.set(false);
        mSendLinkBtnTextColor.set(DISABLED_TEXT_COLOR);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    Galvotor.getInstance(mConfig.getAppConfig().getApiConfig()).getService()
                            .sendSetupLink(bySms ? "sms" : "email");
                    return null;
                } catch (GalvotorError e) {
                    Log.e(TAG, e.toString(), e);
                    // Returns the server's error body if there is one, else the localized retry
                    // text; only GalvotorError is caught.
                    return e.getErrorBody() != null ? e.getErrorBody() : mConfig.t(R.string.errors_try_again);
                }
            }

            @Override
            protected void onPostExecute(String error) {
                mSendLinkBtnEnabled.set(true);
                mSendLinkBtnTextColor.set(ENABLED_TEXT_COLOR);
                if (error != null) {
                    // On error the screen stays as it was, with the button usable again.
                    Toast.makeText(mConfig.getContext(), error, Toast.LENGTH_LONG).show();
                    return;
                }
                // On success, the subtitle names the phone or email the link went to, the bottom
                // buttons hide, and the resend and small password buttons show.
                mSubtitle.set(String.format(mConfig.t(R.string.setup_account_link_sent), bySms ? mPhone : mEmail));
                mBottomButtonsLayoutVisibility.set(View.GONE);
                mResendLinkBtnVisibility.set(View.VISIBLE);
                mIKnowMyPasswordBtnVisibility.set(View.VISIBLE);
            }
        }.execute();
    }

    /** Back to the password login. */
    public void iKnowMyPassword() {
        // Pops the fragment back stack, returning to the screen before this step.
        mFragment.getFragmentManager().popBackStack();
    }

    /**
     * The layout reads these getters; each returns the same observable every time, so bound views
     * follow later set calls.
     */
    public ObservableField<String> getTitle() { return mTitle; }
    public ObservableField<String> getSubtitle() { return mSubtitle; }
    public ObservableField<String> getVerifyWith() { return mVerifyWith; }
    public ObservableField<String> getEmailBtnLabel() { return mEmailBtnLabel; }
    public ObservableField<String> getSmsBtnLabel() { return mSmsBtnLabel; }
    public ObservableField<String> getSendLinkBtnLabel() { return mSendLinkBtnLabel; }
    public ObservableField<String> getResendLinkBtnLabel() { return mResendLinkBtnLabel; }
    public ObservableField<String> getIKnowMyPasswordBtnLabel() { return mIKnowMyPasswordBtnLabel; }
    public ObservableField<String> getIKnowMyPasswordLargeBtnLabel() { return mIKnowMyPasswordLargeBtnLabel; }
    public ObservableInt getTitleVisibility() { return mTitleVisibility; }
    public ObservableInt getEmailBtnVisibility() { return mEmailBtnVisibility; }
    public ObservableInt getSmsBtnVisibility() { return mSmsBtnVisibility; }
    public ObservableInt getResendLinkBtnVisibility() { return mResendLinkBtnVisibility; }
    public ObservableInt getIKnowMyPasswordBtnVisibility() { return mIKnowMyPasswordBtnVisibility; }
    public ObservableInt getIKnowMyPasswordLargeBtnVisibility() { return mIKnowMyPasswordLargeBtnVisibility; }
    public ObservableInt getBottomButtonsLayoutVisibility() { return mBottomButtonsLayoutVisibility; }
    public ObservableInt getSendLinkBtnTextColor() { return mSendLinkBtnTextColor; }
    public ObservableBoolean getEmailBtnCheckedState() { return mEmailBtnCheckedState; }
    public ObservableBoolean getSmsBtnCheckedState() { return mSmsBtnCheckedState; }
    public ObservableBoolean getSendLinkBtnEnabled() { return mSendLinkBtnEnabled; }
}
