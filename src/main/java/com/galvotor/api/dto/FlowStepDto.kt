package com.galvotor.api.dto

/**
 * One step of a flow; FlowDto.startStepId and FlowEventDto's step ids refer to its id.
 */
data class FlowStepDto(
        val id: Long,
        val flowId: Long,
        val name: String
)
