/*
 * Closed set of two singleton window kinds, Main and Launcher.
 */
package com.garnolio.kimichat.data

sealed class WindowType {

    data object Main : WindowType()

    data object Launcher : WindowType()
}
