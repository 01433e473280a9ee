package com.galvotor.api.dto;

/**
 * A notification to the signed-in user.
 */
public class NotificationDTO {
    public long id;
    public String message;
}
