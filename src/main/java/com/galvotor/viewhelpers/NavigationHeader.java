/*
 * Adds the drawer's header layout and fills its name line with the guest text for the anonymous
 * user, or with the user's full name and email otherwise.
 */
package com.galvotor.viewhelpers;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;

/**
 * The drawer's header: the user's name and email, or that the anonymous user is a guest.
 */
public class NavigationHeader {
    private final BaseActivity mActivity;

    public NavigationHeader(BaseActivity activity) {
        mActivity = activity;
    }

    public void setup() {
        // inflateHeaderView adds a new header each time, so calling setup twice shows two headers.
        View header = ((NavigationView) mActivity.findViewById(R.id.navigation_view)).inflateHeaderView(R.layout.nav_header);
        Config config = mActivity.getConfig();
        TextView nameView = (TextView) header.findViewById(R.id.nav_header_name);
        if (config.isAnonymousUser()) {
            // For a guest, the email line is left as the layout has it.
            nameView.setText(config.t(R.string.drawer_guest));
        } else {
            nameView.setText(config.getUser().getFullName());
            ((TextView) header.findViewById(R.id.nav_header_email)).setText(config.getEmail());
        }
    }
}
