/*
 * A tag plus the purpose it serves, as getTags lists them.
 */
package com.galvotor.api.dto;

public class TagWithPurposeDTO {
    public long id;
    public String name;
    public String purpose;
}
