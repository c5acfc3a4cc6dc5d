/*
 * Marks which window is shown, as the launcher or main window.
 */
package com.garnolio.kimichat

sealed class WindowType {
    data object Launcher : WindowType()
    data object Main : WindowType()
}
