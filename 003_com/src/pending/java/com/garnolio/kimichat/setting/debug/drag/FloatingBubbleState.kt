/*
 * Creates one FloatingBubbleState per composition, tied to the composition's coroutine scope, and
 * keeps it told whether the home screen is showing.
 */
package com.garnolio.kimichat.setting.debug.drag

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

@Composable
fun rememberFloatingBubbleState(isInHomeScreen: Boolean): FloatingBubbleState {
    val coroutineScope = rememberCoroutineScope()
    val floatingBubbleState = remember {
        FloatingBubbleState(coroutineScope = coroutineScope)
    }


    // Reruns when isReady() changes, so the enter or exit call is repeated once the state becomes
    // ready.
    LaunchedEffect(floatingBubbleState.isReady(), isInHomeScreen) {
        if (isInHomeScreen) {
            floatingBubbleState.enteredHomeScreen()
        } else {
            floatingBubbleState.exitedHomeScreen()
        }
    }

    return floatingBubbleState
}
