/*
 * A closed set of three singleton states: None, Off and On.
 */
package com.garnolio.kimichat.ui.menu

sealed interface SwitchMode {
    data object None : SwitchMode
    data object Off : SwitchMode
    data object On : SwitchMode
}
