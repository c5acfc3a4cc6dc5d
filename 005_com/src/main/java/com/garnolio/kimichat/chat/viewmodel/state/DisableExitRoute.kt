/*
 * Serializable open route, extending MainPages.BaseRoute, whose disableExit flag defaults to true.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.route.model.MainPages
import kotlinx.serialization.Serializable

@Serializable
open class DisableExitRoute(val disableExit: Boolean = true) : MainPages.BaseRoute()
