package com.galvotor.api.dto;

/** An action of a user or exhibitor on an item (target). */
public class ActionDTO {
    public long targetId;
    public int targetTypeId;
}
