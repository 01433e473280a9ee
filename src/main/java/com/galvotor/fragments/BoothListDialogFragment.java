/*
 * The exhibitor id and conference id travel in the arguments bundle, so the framework can rebuild
 * the dialog. onCreateDialog queries the conference's features table directly, on the calling
 * thread. Two parallel arrays link each list position to a feature's name and to its map id and
 * feature id, which the click handler uses.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.DbHelper;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.querybuilders.SqlQuery;

import java.util.Collections;

/**
 * The exhibitor's booths: the map features named in its booth field (commas between names);
 * tapping one opens its map there.
 */
public class BoothListDialogFragment extends DialogFragment {
    public static BoothListDialogFragment newInstance(Long exhibitorId, Long conferenceId) {
        Bundle args = new Bundle();
        // putLong takes a primitive, so both ids are unboxed here and must not be null.
        args.putLong("exhibitor_id", exhibitorId);
        args.putLong("conference_id", conferenceId);
        BoothListDialogFragment fragment = new BoothListDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DbHelper dbHelper = DbHelper.getInstance(getActivity(), getArguments().getLong("conference_id"));
        // The regex trims spaces around each comma, so "A12 , B3" gives A12 and B3. A field with
        // no comma gives one name.
        String[] booths = Exhibitor.findById(dbHelper, getArguments().getLong("exhibitor_id")).getBooth().split(" *, *");
        // One ? per booth keeps the names as bound arguments. A name that appears twice only
        // repeats a placeholder, and each feature row still matches once.
        Cursor cursor = dbHelper.rawQuery(new SqlQuery.Builder("features").projection(new String[]{"map_id", "_id", "name"})
                .where("name IN (" + TextUtils.join(", ", Collections.nCopies(booths.length, "?")) + ")", (Object[]) booths).build());
        final String[] names = new String[cursor.getCount()];
        final long[][] features = new long[names.length][];
        // The arrays are filled in cursor order. A booth with no matching feature is simply
        // absent, so the list can be shorter than the booth field.
        for (int i = 0; cursor.moveToPosition(i); i++) {
            features[i] = new long[]{cursor.getLong(0), cursor.getLong(1)};
            names[i] = cursor.getString(2);
        }
        cursor.close();

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.exhibitor_booths)
                .setItems(names, new DialogInterface.OnClickListener() {
                    // which is the tapped position and indexes both arrays, since the list was
                    // built from names in the same order.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BaseActivity) getActivity()).getRouter().showMapFeature(features[which][0], features[which][1], names[which]);
                    }
                })
                .create();
    }
}
