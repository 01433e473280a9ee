/*
 * An exhibitor as getExhibitors pages it; customData stays a raw Gson JsonObject, so its keys are
 * read without a fixed schema.
 */
package com.galvotor.api.dto;

import com.google.gson.JsonObject;

import java.util.List;

public class ExhibitorDTO {
    public long id;
    public String name;
    public String description;
    /** The names of its booths, commas between them. */
    public String booth;
    public IconDTO icon;
    public JsonObject customData;
    public AddressDTO address;
    public List<PhoneDTO> phones;
    public List<TagWithPurposeDTO> tags;
    public String updatedOn;
}
