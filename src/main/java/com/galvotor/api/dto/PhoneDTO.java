/*
 * One phone number of an exhibitor, kept as text.
 */
package com.galvotor.api.dto;

public class PhoneDTO {
    public String number;
}
