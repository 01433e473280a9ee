package com.galvotor.api.forms;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * A form-encoded request body. Fields keep their order and a name may repeat; null values are
 * left out.
 */
public class BaseForm {
    private final List<String[]> mFields = new ArrayList<>();

    protected void addField(String name, Object value) {
        if (value != null) {
            mFields.add(new String[]{name, value.toString()});
        }
    }

    public FormBody getBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (String[] field : mFields) {
            builder.add(field[0], field[1]);
        }
        return builder.build();
    }
}
