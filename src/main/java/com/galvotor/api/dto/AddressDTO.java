/*
 * A postal address in three strings, as nested in ExhibitorDTO.
 */
package com.galvotor.api.dto;

public class AddressDTO {
    public String street;
    public String city;
    public String country;
}
