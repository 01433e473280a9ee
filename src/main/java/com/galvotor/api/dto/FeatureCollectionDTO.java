/*
 * Data holder that pairs an id with a list of features.
 */
package com.galvotor.api.dto;

import java.util.List;

public class FeatureCollectionDTO {
    public long id;
    public List<FeatureDTO> features;
}
