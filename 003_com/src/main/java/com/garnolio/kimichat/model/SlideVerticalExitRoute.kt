/*
 * Open serializable base class that subclasses extend to carry a slideVertical flag, true unless
 * given.
 */
package com.garnolio.kimichat.model

import kotlinx.serialization.Serializable

@Serializable
open class SlideVerticalExitRoute(val slideVertical: Boolean = true)
