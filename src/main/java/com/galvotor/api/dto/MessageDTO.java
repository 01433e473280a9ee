package com.galvotor.api.dto;

/**
 * A message to the signed-in user.
 */
public class MessageDTO {
    public long id;
    public String subject;
    public String body;
}
