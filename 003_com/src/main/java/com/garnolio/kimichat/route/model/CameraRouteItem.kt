/*
 * Serializable route payload that picks an ImageCaptureState mode, which is All unless another
 * mode is passed.
 */
package com.garnolio.kimichat.route.model

import com.garnolio.kimichat.image.ImageCaptureState
import kotlinx.serialization.Serializable

@Serializable
data class CameraRouteItem(
    val mode: ImageCaptureState.Mode = ImageCaptureState.Mode.All,
)
