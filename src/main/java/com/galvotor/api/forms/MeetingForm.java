/*
 * Builds the body for createMeeting and updateMeeting under meeting[...] field names; each setter
 * appends, so calling one twice sends that field twice.
 */
package com.galvotor.api.forms;

import com.galvotor.api.dto.MeetingParticipantDTO;

import java.util.List;

public class MeetingForm extends BaseForm {
    public void setTitle(String title) {
        addField("meeting[title]", title);
    }

    public void setStart(String start) {
        addField("meeting[start]", start);
    }

    public void setFinish(String finish) {
        addField("meeting[finish]", finish);
    }

    /** Null means no location. */
    public void setLocationId(Long locationId) {
        addField("meeting[location_id]", locationId);
    }

    /** Each participant's id, type and state go together, in this order, as in ScheduleAvailabilityForm. */
    public void setParticipants(List<MeetingParticipantDTO> participants) {
        // Two participants give id, type, state, id, type, state in that order; addField drops any
        // null id, type or state.
        for (MeetingParticipantDTO participant : participants) {
            addField("meeting[participants][][id]", participant.id);
            addField("meeting[participants][][type]", participant.type);
            addField("meeting[participants][][state]", participant.state);
        }
    }
}
