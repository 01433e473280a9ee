package com.galvotor.api.utils;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;

public class AuthUtils {
    /**
     * Answers the user with a fresh token and its state; a wrong email or password throws a
     * GalvotorError whose isUnauthorizedError() is true.
     */
    public static UserDTO login(Galvotor galvotor, LoginForm form) {
        return galvotor.getService().login(form.getBody()).body();
    }
}
