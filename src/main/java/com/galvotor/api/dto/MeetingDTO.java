/*
 * A meeting as createMeeting, updateMeeting and getMyMeetings return it; locationId is null for no
 * location.
 */
package com.galvotor.api.dto;

import java.util.List;

public class MeetingDTO {
    public long id;
    public String title;
    public String start;
    public String finish;
    public Long locationId;
    public List<MeetingParticipantDTO> participants;
}
