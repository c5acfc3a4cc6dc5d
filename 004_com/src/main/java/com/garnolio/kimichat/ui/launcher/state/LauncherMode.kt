/*
 * Models the launcher's two modes, a chosen model or translation, and maps each to a display
 * label, a DetailType and a Model.
 */
package com.garnolio.kimichat.ui.launcher.state

import com.garnolio.kimi.proto.kimi.config.v1.Model

sealed class LauncherMode {
    data class ModelMode(val model: Model) : LauncherMode() {
        override val displayName: String
            get() = model.displayName.ifEmpty { "模型" }
    }

    data object Translate : LauncherMode() {
        override val displayName: String = "翻 译"
    }

    abstract val displayName: String

    fun toDetailType(): DetailType = when (this) {
        is ModelMode -> DetailType.Msg(model)
        Translate -> DetailType.Translate
    }

    fun getAIModel(): Model = when (this) {
        is ModelMode -> model
        // Translate carries no model, so a default Model is returned.
        Translate -> Model()
    }
}
