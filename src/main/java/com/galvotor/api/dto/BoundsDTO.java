/*
 * Declares no fields, so an instance carries no data.
 */
package com.galvotor.api.dto;

public class BoundsDTO {
}
