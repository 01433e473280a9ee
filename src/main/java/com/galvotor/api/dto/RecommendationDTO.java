package com.galvotor.api.dto;

/**
 * An item (target) recommended to the signed-in user (from, type 2), with the reason why.
 */
public class RecommendationDTO {
    public long id;
    public long targetId;
    public int targetTypeId;
    public long fromId;
    public int fromTypeId;
    public String reason;
}
