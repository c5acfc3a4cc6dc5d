/*
 * Builder that starts from a response and turns a present task into a nested SlidesTaskBuilder.
 * build rebuilds that task, and keeps it null when no task was set.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.newBuilder

class GetSlidesTaskResponseBuilder(response: GetSlidesTaskResponse = GetSlidesTaskResponse()) {
    var _task: SlidesTaskBuilder? = response._task?.newBuilder()

    fun build(): GetSlidesTaskResponse {
        return GetSlidesTaskResponse(
            _task = _task?.build()
        )
    }
}
