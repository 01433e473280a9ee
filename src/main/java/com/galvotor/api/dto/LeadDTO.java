/*
 * Data holder for a lead's id, name, contact details and update stamp.
 */
package com.galvotor.api.dto;

public class LeadDTO {
    public long id;
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String updatedOn;
}
