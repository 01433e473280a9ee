/*
 * Records which step of a flow was reached and whether it is completed.
 */
package com.galvotor.api.dto

data class FlowProgressDto(
        val flowId: Long,
        val stepId: Long,
        val completed: Boolean
)
