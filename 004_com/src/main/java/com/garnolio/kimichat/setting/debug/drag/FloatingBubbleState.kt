/*
 * Creates a FloatingBubbleState once per composition, bound to the composition's coroutine scope.
 * It then tells the state whether the home screen is showing.
 */
package com.garnolio.kimichat.setting.debug.drag

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

@Composable
fun rememberFloatingBubbleState(isInHomeScreen: Boolean): FloatingBubbleState {
    val scoroutineScope = rememberCoroutineScope()
    val floatingBubbleState = remember { FloatingBubbleState(scoroutineScope) }

    // isReady is a key, so the current home-screen flag is sent again once the state becomes
    // ready.
    LaunchedEffect(floatingBubbleState.isReady, isInHomeScreen) {
        if (isInHomeScreen) {
            floatingBubbleState.enteredHomeScreen()
        } else {
            floatingBubbleState.exitedHomeScreen()
        }
    }

    return floatingBubbleState
}
