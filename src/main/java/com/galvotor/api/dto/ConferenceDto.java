/*
 * The conference, decoded by Gson into private fields and exposed only through getters.
 */
package com.galvotor.api.dto;

public class ConferenceDto {
    private long id;
    private String name;
    private String timezone;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTimezone() {
        return timezone;
    }
}
