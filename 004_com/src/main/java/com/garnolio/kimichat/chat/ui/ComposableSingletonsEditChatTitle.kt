/*
 * Holds two identical lambdas that compose whatever content they receive, each built once and
 * returned by its own getter.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsEditChatTitle {

    fun getLambda639214332(): @Composable (@Composable () -> Unit) -> Unit {
        return lambda639214332
    }

    private val lambda639214332: @Composable (@Composable () -> Unit) -> Unit =
        @Composable { it() }

    fun getLambda882430742(): @Composable (@Composable () -> Unit) -> Unit {
        return lambda882430742
    }

    private val lambda882430742: @Composable (@Composable () -> Unit) -> Unit =
        @Composable { it() }
}
