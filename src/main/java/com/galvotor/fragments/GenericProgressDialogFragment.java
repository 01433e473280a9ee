/*
 * Shows an indeterminate progress dialog with a message. The message is kept in the arguments, so
 * a recreated fragment shows it again. The cancelable setting is placed on the fragment, which
 * applies it to the dialog it creates.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class GenericProgressDialogFragment extends DialogFragment {
    private static final String MESSAGE_KEY = "message";

    public static GenericProgressDialogFragment newInstance(String message, boolean cancelable) {
        GenericProgressDialogFragment fragment = new GenericProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE_KEY, message);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments().getString(MESSAGE_KEY));
        return dialog;
    }
}
