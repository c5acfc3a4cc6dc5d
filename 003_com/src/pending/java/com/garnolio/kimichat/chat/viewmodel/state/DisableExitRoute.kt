/*
 * Declares a serializable navigation route carrying a disableExit flag.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.model.MainPages
import kotlinx.serialization.Serializable

/**
 * Being open, subclasses inherit the flag, which defaults to true.
 */
open
@Serializable
class DisableExitRoute(val disableExit: Boolean = true) : MainPages.BaseRoute()
