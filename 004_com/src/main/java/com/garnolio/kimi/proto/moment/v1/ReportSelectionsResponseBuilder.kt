/*
 * Builder for the field-less ReportSelectionsResponse; build() ignores the constructor argument
 * and returns a new empty response.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class ReportSelectionsResponseBuilder(
    response: ReportSelectionsResponse = ReportSelectionsResponse()
) {
    fun build(): ReportSelectionsResponse = ReportSelectionsResponse()
}
