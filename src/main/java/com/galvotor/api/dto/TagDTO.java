/*
 * A tag as events and posters carry it: id and name.
 */
package com.galvotor.api.dto;

public class TagDTO {
    public long id;
    public String name;
}
