package com.galvotor.api.dto;

/** The user's place on an exhibitor's staff. */
public class EmployeeDTO {
    public long exhibitorId;
}
