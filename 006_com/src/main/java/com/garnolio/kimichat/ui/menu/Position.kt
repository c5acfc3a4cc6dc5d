/*
 * A closed set of three placement singletons, matchable exhaustively in when.
 */
package com.garnolio.kimichat.ui.menu

sealed interface Position {
    data object LEFT : Position
    data object RIGHT : Position
    data object CENTER : Position
}
