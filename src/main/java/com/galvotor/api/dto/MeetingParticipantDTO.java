/*
 * One participant; MeetingForm and FeatureAvailabilityForm send its three fields, skipping nulls.
 */
package com.galvotor.api.dto;

public class MeetingParticipantDTO {
    public Long id;
    public String type;
    public String state;
}
