/*
 * Data holder for a map and its data sources; setupMicello derives the micello flag from those
 * sources.
 */
package com.galvotor.api.dto;

import java.util.List;

public class MapDTO {
    public long id;
    public List<DataSourceDTO> dataSources;
    public CenterDTO center;
    public WorldDTO world;
    public String facet;
    public String displayValue;
    public String updatedOn;
    public int zoom;
    public BoundsDTO bounds;
    public boolean micello;

    /**
     * Sets micello to true at the first Micello data source, otherwise false. An empty list gives
     * false, and a null dataSources list throws.
     */
    public void setupMicello() {
        for (DataSourceDTO dataSourceDTO : dataSources) {
            if (dataSourceDTO.isMicello()) {
                micello = true;
                return;
            }
        }
        micello = false;
    }
}
