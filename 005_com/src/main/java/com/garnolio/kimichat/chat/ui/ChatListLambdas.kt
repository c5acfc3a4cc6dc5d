/*
 * Supplies a spacer lambda, run inside an AnimatedVisibilityScope, whose height follows the
 * current window height read from kimiWindowSize.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.kimiWindowSize

/**
 * The height is half the window minus 70dp, so a window 800dp tall gives 400 - 70 = 330dp.
 */
internal val halfWindowSpacer: @Composable (AnimatedVisibilityScope.() -> Unit) = {
    Spacer(Modifier.height(kimiWindowSize.heightDp / 2 - 70.dp))
}
