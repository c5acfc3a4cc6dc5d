/*
 * Serializable route for previewing one image, identified by an item key and a file ID, both
 * defaulting to empty strings.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.common.js.KimiJsTransient
import kotlinx.serialization.Serializable

@Serializable
@KimiJsTransient
data class ImagePreviewRoute(
    val itemKey: String = "",
    val fileId: String = "",
) : DisableExitRoute()
