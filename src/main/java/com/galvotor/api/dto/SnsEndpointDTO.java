/*
 * The push endpoint createSnsEndpoint returns: its id and arn string.
 */
package com.galvotor.api.dto;

public class SnsEndpointDTO {
    public long id;
    public String arn;
}
