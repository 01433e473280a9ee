package com.galvotor.filters;

import com.galvotor.activities.BaseActivity;
import com.galvotor.api.dto.UserDTO;

/**
 * Sends a session without an authorized user to the login screen.
 */
public class AuthorizationFilter implements Filter {
    @Override
    public boolean apply(BaseActivity activity) {
        UserDTO user = activity.getConfig().getUser();
        if (user != null && user.isStateAuthorized()) {
            return true;
        }
        activity.launchLoginActivity();
        return false;
    }
}
