/*
 * Data holder for one feature: id, name, properties and update stamp.
 */
package com.galvotor.api.dto;

public class FeatureDTO {
    public long id;
    public String name;
    public FeaturePropertiesDTO properties;
    public String updatedOn;
}
