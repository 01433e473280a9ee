/*
 * The icon an ExhibitorDTO refers to, as one URI string.
 */
package com.galvotor.api.dto;

public class IconDTO {
    public String uri;
}
