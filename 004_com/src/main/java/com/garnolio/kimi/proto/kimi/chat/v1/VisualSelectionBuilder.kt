/*
 * Mutable builder for VisualSelection: a screenshot that is set becomes a FileBuilder, and build
 * converts it back while keeping null as null, so hasScreenshot stays false.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBuilder
import com.garnolio.kimi.proto.newBuilder

public class VisualSelectionBuilder @kotlin.jvm.JvmOverloads public constructor(selection: VisualSelection = VisualSelection()) {
    public var _screenshot: FileBuilder? = selection._screenshot?.newBuilder()

    public fun build(): VisualSelection {
        return VisualSelection(
            _screenshot = this._screenshot?.build(),
        )
    }
}
