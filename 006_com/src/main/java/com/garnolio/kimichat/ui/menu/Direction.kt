/*
 * A closed set of two placements, TOP and BOTTOM, compared as singletons.
 */
package com.garnolio.kimichat.ui.menu

sealed interface Direction {
    data object TOP : Direction
    data object BOTTOM : Direction
}
