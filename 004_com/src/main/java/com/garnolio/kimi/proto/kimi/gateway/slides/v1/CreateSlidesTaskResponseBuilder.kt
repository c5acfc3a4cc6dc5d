/*
 * Mutable builder seeded from an existing response; build() turns the nested task builder back
 * into a task and keeps null as absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.newBuilder

public class CreateSlidesTaskResponseBuilder(
    source: CreateSlidesTaskResponse = CreateSlidesTaskResponse(),
) {
    public var _task: SlidesTaskBuilder? = source._task?.newBuilder()

    public fun build(): CreateSlidesTaskResponse = CreateSlidesTaskResponse(
        _task = _task?.build(),
    )
}
