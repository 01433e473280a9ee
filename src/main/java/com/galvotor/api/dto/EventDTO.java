package com.galvotor.api.dto;

import java.util.List;

/** A session of the schedule, with its participants and the posters presented at it. */
public class EventDTO {
    public long id;
    public String title;
    public String description;
    public String start;
    public String finish;
    public String location;
    public Long locationId;
    public List<MeetingParticipantDTO> participants;
    public List<Long> posterIds;
    public List<TagDTO> tags;
    public String updatedOn;
}
