/*
 * Serializable pair of float x and y coordinates, annotated KimiJsTransient.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.common.js.KimiJsTransient
import kotlinx.serialization.Serializable

@Serializable
@KimiJsTransient
data class ImageClickPosition(val x: Float, val y: Float)
