/*
 * Fills the whole available area with the theme's primary background and centres a 32dp circular
 * loading indicator, as content for an AnimatedVisibilityScope.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent

/**
 * The opaque, full-size background hides any content behind it while the spinner shows.
 */
val momentDetailScreenLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize().background(KimiComposeTheme.colors.bgPrimary),
        contentAlignment = Alignment.Center
    ) { CircleLoadingContent(Modifier.size(32.dp)) }
}
