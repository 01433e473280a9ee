/*
 * The email and password fields that AuthUtils.login sends as the sessions body.
 */
package com.galvotor.api.forms;

public class LoginForm extends BaseForm {
    public void setEmail(String email) {
        addField("email", email);
    }

    public void setPassword(String password) {
        addField("password", password);
    }
}
