/*
 * Collects the lead's details from the views found in onCreateView and hands them to the host
 * LeadEditorActivity, which runs the lookup and save tasks. The activity then uses the two
 * visibility methods to move from the email lookup to the manual form. The view fields are set
 * only in onCreateView, so every other method needs the view to exist first.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galvotor.R;
import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.api.forms.UserForm;

/**
 * The lead's fields: an email to look an attendee up by and, shown after a failed lookup, the
 * manual form. LeadEditorActivity's buttons call submit and lookup.
 */
public class LeadEditorFragment extends BaseFragment {
    /**
     * Holds the lookup email; hideAddByEmailSection sets it to GONE, so it takes no space in the
     * layout afterwards.
     */
    private View mAddByEmailSection;
    private View mLeadEditorForm;
    private EditText mLookupEmail;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mEmail;
    private EditText mPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lead_editor, container, false);
        mAddByEmailSection = view.findViewById(R.id.lead_add_by_email_section);
        mLeadEditorForm = view.findViewById(R.id.lead_editor_form);
        mLookupEmail = (EditText) view.findViewById(R.id.lead_lookup_email);
        mFirstName = (EditText) view.findViewById(R.id.lead_first_name);
        mLastName = (EditText) view.findViewById(R.id.lead_last_name);
        mEmail = (EditText) view.findViewById(R.id.lead_email);
        mPhone = (EditText) view.findViewById(R.id.lead_phone);
        return view;
    }

    /**
     * Builds a UserForm from the four manual fields, each trimmed so surrounding spaces never
     * reach the activity. An empty field gives an empty string, not null. The cast requires the
     * host to be a LeadEditorActivity.
     */
    public void submit() {
        UserForm form = new UserForm();
        form.setFirstName(mFirstName.getText().toString().trim());
        form.setLastName(mLastName.getText().toString().trim());
        form.setEmail(mEmail.getText().toString().trim());
        form.setPhone(mPhone.getText().toString().trim());
        ((LeadEditorActivity) getActivity()).executeLeadEditorTask(form);
    }

    /**
     * Sends only the trimmed lookup email; the manual fields are not read here.
     */
    public void lookup() {
        ((LeadEditorActivity) getActivity()).executeLookupTask(mLookupEmail.getText().toString().trim());
    }

    public void hideAddByEmailSection() {
        mAddByEmailSection.setVisibility(View.GONE);
    }

    public void showLeadEditorForm() {
        mLeadEditorForm.setVisibility(View.VISIBLE);
    }
}
