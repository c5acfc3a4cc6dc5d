/*
 * Sealed detail kinds: a message tied to a Model, or translation.
 */
package com.garnolio.kimichat.ui.launcher.state

import com.garnolio.kimi.proto.kimi.config.v1.Model

sealed class DetailType {
    data class Msg(val model: Model) : DetailType()
    data object Translate : DetailType()

}
