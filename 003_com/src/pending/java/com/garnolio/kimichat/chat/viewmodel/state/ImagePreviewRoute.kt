/*
 * Serializable route naming a previewed image by item key and file ID, both defaulting to empty.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.js.KimiJsTransient
import kotlinx.serialization.Serializable

@Serializable
@KimiJsTransient
data class ImagePreviewRoute(
    val itemKey: String = "",
    val fileId: String = "",
) : DisableExitRoute()
