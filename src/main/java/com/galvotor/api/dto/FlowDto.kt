/*
 * Holds a flow with its steps and the id of its starting step.
 */
package com.galvotor.api.dto

data class FlowDto(
        val id: Long,
        val name: String,
        val startStepId: Long,
        val steps: List<FlowStepDto>
)
