/*
 * Data holder for a user account. It has a factory for the anonymous user, a display-name builder,
 * and checks on the currentState string. Anonymity is judged by the reserved id, not by the
 * anonymous field.
 */
package com.galvotor.api.dto;

import com.galvotor.api.utils.StringUtils;

import java.util.List;

public class UserDTO {
    public static final String NORMAL_STATE = "normal";
    public static final String ADMIN_STATE = "admin";
    public static final String UNACTIVATED_STATE = "unactivated";
    public static final String SETTING_PASSWORD_STATE = "setting_password";
    public static final int USER_ITEM_KEY_ID = 1;

    public static final String ANONYMOUS = "anonymous";
    public static final long ANONYMOUS_USER_ID = -1;

    public long id;
    public String token;
    public String salutation;
    public String firstName;
    public String lastName;
    public String suffix;
    public String email;
    public String loginEmail;
    public String password;
    public String content;
    public ProfileDTO profile;
    public List<TagWithPurposeDTO> tags;
    public String updatedOn;
    public List<String> clientIds;
    public IconDTO icon;
    public List<PhoneDTO> phones;
    public List<AddressDTO> addresses;
    public WebLinksDTO webLinks;
    public RoleDTO membership;
    public EmployeeDTO employee;
    public String currentState;

    public boolean anonymous;

    /**
     * Builds a user with fixed credentials, no token, the reserved id -1 and the normal state.
     * Both isAnonymousUser and isStateAuthorized therefore return true for it.
     */
    public static UserDTO anonymousUser() {
        UserDTO user = new UserDTO();
        user.email = "anonymous@galvotor.com";
        user.password = "anonymous";

        user.anonymous = true;
        user.token = null;
        user.id = ANONYMOUS_USER_ID;
        
        user.currentState = NORMAL_STATE;

        return user;
    }

    /**
     * Checks only the id, so any user with id -1 counts as anonymous, whatever its anonymous field
     * holds.
     */
    public boolean isAnonymousUser() {
        return id == ANONYMOUS_USER_ID;
    }

    /**
     * Joins salutation, first name, last name and suffix, skipping blank optional parts. For
     * example, "Dr", "Ann", "Lee", "PhD" gives "Dr Ann Lee, PhD". firstName is appended as is, so
     * a null first name gives "null". A null or blank lastName is overwritten with "" as a side
     * effect.
     */
    public String getFullName() {
        StringBuilder buf = new StringBuilder();
        String sep = " ";
        if (!StringUtils.isEmpty(salutation)) {
            buf.append(salutation);
            buf.append(sep);
        }
        buf.append(firstName);
        if (StringUtils.isEmpty(lastName)) {
            lastName = "";
        }
        if (!StringUtils.isEmpty(lastName)) {
            buf.append(sep);
            buf.append(lastName);
        }
        if (!StringUtils.isEmpty(suffix)) {
            buf.append(", ");
            buf.append(suffix);
        }

        return buf.toString();
    }

    /**
     * Only the normal and admin states authorize; a null or blank state gives false.
     */
    public boolean isStateAuthorized() {
        return !StringUtils.isEmpty(currentState)
                && (currentState.equals(NORMAL_STATE) || currentState.equals(ADMIN_STATE));
    }

    public boolean isStateSettingPassword() {
        return !StringUtils.isEmpty(currentState) && currentState.equals(SETTING_PASSWORD_STATE);
    }

    /**
     * Requires a non-null currentState; a null state throws NullPointerException.
     */
    public boolean isUnactivated() {
        return currentState.equals(UNACTIVATED_STATE);
    }
}
