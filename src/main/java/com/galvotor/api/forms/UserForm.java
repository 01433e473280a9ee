/*
 * The user fields createUser sends under user[...] names; an unset or null field is left out of
 * the body.
 */
package com.galvotor.api.forms;

public class UserForm extends BaseForm {
    public void setFirstName(String firstName) {
        addField("user[first_name]", firstName);
    }

    public void setLastName(String lastName) {
        addField("user[last_name]", lastName);
    }

    public void setEmail(String email) {
        addField("user[email]", email);
    }

    public void setPhone(String phone) {
        addField("user[phone]", phone);
    }
}
