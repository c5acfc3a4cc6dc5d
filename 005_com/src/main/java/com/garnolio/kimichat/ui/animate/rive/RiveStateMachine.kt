/*
 * Immutable value describing one Rive trigger: a name, an input and an optional boolean or float
 * value.
 */
package com.garnolio.kimichat.ui.animate.rive

import androidx.compose.runtime.Stable

@Stable
data class RiveStateMachine(
    /**
     * 内部自己取
     */
    @Deprecated("内部自己取")
    val name: String = "",
    val input: String = "",
    val booleanValue: Boolean? = null,
    val floatValue: Float? = null
)
