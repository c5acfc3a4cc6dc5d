/*
 * Keeps one shared spacer lambda for AnimatedVisibility content, returned by its getter, whose
 * height follows the current window size.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.getKimiWindowSize

internal object ComposableSingletonsChatList {

    fun getHalfWindowSpacer(): @Composable AnimatedVisibilityScope.() -> Unit {
        return halfWindowSpacer
    }

    private val halfWindowSpacer: @Composable AnimatedVisibilityScope.() -> Unit =
        @Composable {
            // The height is half the window height minus 70dp, so an 800dp window gives 330dp, and
            // the window size is read again on each composition.
            Spacer(modifier = Modifier.height(getKimiWindowSize().heightDp / 2 - 70.dp))
        }
}
