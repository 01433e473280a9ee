package com.galvotor.api.forms;

import com.galvotor.api.dto.MeetingParticipantDTO;

import java.util.List;

/**
 * Asks which meeting locations are free from start to finish.
 */
public class FeatureAvailabilityForm extends BaseForm {
    public void setStart(String start) {
        addField("start", start);
    }

    public void setFinish(String finish) {
        addField("finish", finish);
    }

    /** The meeting's own location, which counts as free although the meeting books it; may be null. */
    public void setLocationId(Long locationId) {
        addField("location_id", locationId);
    }

    public void setAccounts(List<MeetingParticipantDTO> accounts) {
        for (MeetingParticipantDTO account : accounts) {
            addField("accounts[][id]", account.id);
            addField("accounts[][type]", account.type);
            addField("accounts[][state]", account.state);
        }
    }
}
