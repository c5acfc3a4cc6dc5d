package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.getKimiWindowSize

// Spacer of half the window height minus 80dp
internal val chatListLambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
    val windowSize = getKimiWindowSize()
    Spacer(Modifier.height(windowSize.heightDp / 2 - 80.dp))
}
