/*
 * Settings block of a data source. SerializedName pins the JSON keys used for the enhancedNav and
 * navOptions fields.
 */
package com.galvotor.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataSourceSettingsDTO {
    public long mapId;
    public String key;
    public String template;
    public String tileSize;
    @SerializedName("enhancedNav")
    public boolean enhancedNav; // support for enhanced view/nav for the page
    @SerializedName("navOptions")
    public List<String> navOptions;
}
