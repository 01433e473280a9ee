/*
 * Names an event that moves a flow between steps; the target step may be null.
 */
package com.galvotor.api.dto

data class FlowEventDto(
        val id: Long,
        val flowId: Long,
        val fromStepId: Long,
        val event: String,
        val toStepId: Long?
)
