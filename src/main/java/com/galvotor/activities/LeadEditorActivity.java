/*
 * Runs the add-lead screen, where a lead is added either through the LeadEditorFragment form or by
 * an email lookup. The buttons forward to the fragment. The two execute methods show one shared
 * progress dialog and start a task. The on... callbacks each clear the matching task field and
 * hide that dialog. On success, a toast is shown and the new lead opens through the router. A
 * failed email lookup switches the fragment to the manual form.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.asynctasks.AddLeadByEmailTask;
import com.galvotor.asynctasks.LeadEditorTask;
import com.galvotor.fragments.LeadEditorFragment;

public class LeadEditorActivity extends BaseActivity {
    /**
     * Both tasks use this one dialog tag, so any of the callbacks hides the same dialog.
     */
    private static final String TAG_SUBMIT_PROGRESS_DIALOG = "submit_progress_dialog";

    /**
     * The running form task, cleared by each edit callback.
     */
    private LeadEditorTask mTask;
    /**
     * The running email lookup task, cleared by each add-by-email callback.
     */
    private AddLeadByEmailTask mAddByEmailTask;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_editor);
        ButterKnife.bind(this);
    }

    public void executeLeadEditorTask(UserForm form) {
        showProgressDialog(TAG_SUBMIT_PROGRESS_DIALOG, getString(R.string.adding_lead));
        mTask = new LeadEditorTask(this, form);
        mTask.execute();
    }

    public void executeLookupTask(String email) {
        showProgressDialog(TAG_SUBMIT_PROGRESS_DIALOG, getString(R.string.adding_lead));
        mAddByEmailTask = new AddLeadByEmailTask(this, email);
        mAddByEmailTask.execute();
    }

    @OnClick(R.id.lead_add_submit_button)
    public void submit(View view) {
        LeadEditorFragment fragment = (LeadEditorFragment) getFragment(R.id.lead_editor_fragment);

        // Nothing happens if the fragment is not found.
        if (fragment != null) {
            fragment.submit();
        }
    }

    @OnClick(R.id.lookup_by_email_button)
    public void lookup(View view) {
        LeadEditorFragment fragment = (LeadEditorFragment) getFragment(R.id.lead_editor_fragment);

        if (fragment != null) {
            fragment.lookup();
        }
    }

    @OnClick(R.id.lead_add_cancel_button)
    public void cancel(View view) {
        finish();
    }

    // Edit

    public void onEditCancelled() {
        mTask = null;
        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
    }

    public void onAddByEmailCancelled() {
        mAddByEmailTask = null;
        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
    }

    public void onEditSuccessful(LeadDTO lead) {
        mTask = null;
        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);

        // The message is built from the lead's first and last names followed by a localized
        // suffix.
        Toast.makeText(this, lead.firstName + " " + lead.lastName + " " + getString(R.string.was_added_to_your_leads), Toast.LENGTH_SHORT).show();

        // Opens the newly added lead by its id.
        getRouter().showLead(lead.id);
    }

    public void onEditFailed(String errorMessage) {
        mTask = null;
        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);

        // A null or empty error falls back to the generic try-again text.
        Toast.makeText(this, TextUtils.isEmpty(errorMessage) ? getString(R.string.error_try_again) : errorMessage, Toast.LENGTH_LONG).show();
    }

    public void onAddByEmailFailed(String emailAddress) {
        mAddByEmailTask = null;
        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);

        Toast.makeText(this, "Couldn't find user with email " + emailAddress + ". Please try adding manually.", Toast.LENGTH_LONG).show();
        // The fragment is used here without a null check, so it must be in the layout when this
        // callback runs.
        LeadEditorFragment fragment = (LeadEditorFragment) getFragment(R.id.lead_editor_fragment);
        fragment.hideAddByEmailSection();
        fragment.showLeadEditorForm();
    }
}
