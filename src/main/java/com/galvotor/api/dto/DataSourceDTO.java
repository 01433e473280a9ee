/*
 * Data holder for one map data source, with helpers that classify the source by its type string.
 */
package com.galvotor.api.dto;

public class DataSourceDTO {
    public long id;
    public DataSourceSettingsDTO settings; // contains map info, enhanced nav settings, etc.
    public String type; // e.g. DataSources::GalvotorFeature, DataSources::Micello
    public String name;
    public String featuresJson;
    public int zIndex;
    public boolean visible;

    /**
     * True only for the five listed type strings. The comparison is exact and case-sensitive, and
     * a null type throws NullPointerException because equals is called on it.
     */
    public boolean hasFeatures() {
        return type.equals("DataSources::GalvotorFeature")
            || type.equals("DataSources::GalvotorEvent")
            || type.equals("DataSources::GalvotorExhibitor")
            || type.equals("DataSources::GalvotorPoster")
            || type.equals("DataSources::Micello");
    }

    /**
     * MapDTO.setupMicello relies on this check. Like hasFeatures, it throws when type is null.
     */
    public boolean isMicello() {
        return type.equals("DataSources::Micello");
    }
}
