/*
 * Adds form fields for a schedule availability request: the meeting id, a start value, and one id,
 * type and state triple per participant.
 */
package com.galvotor.api.forms;

import com.galvotor.api.dto.MeetingParticipantDTO;

import java.util.List;

public class ScheduleAvailabilityForm extends BaseForm {
    /**
     * A null id throws on longValue().
     */
    public void setMeetingId(Long id) {
        addField("meeting[id]", id.longValue());
    }

    public void setStartDate(String date) {
        addField("start", date);
    }

    /**
     * Repeats the same array-style keys in list order, so the i-th id, type and state entries
     * describe the i-th participant. A null list throws.
     */
    public void setParticipants(List<MeetingParticipantDTO> participants) {
        for (int i = 0; i < participants.size(); i++) {
            MeetingParticipantDTO participant = participants.get(i);
            addField("meeting[participants][][id]", participant.id);
            addField("meeting[participants][][type]", participant.type);
            addField("meeting[participants][][state]", participant.state);
        }
    }
}
