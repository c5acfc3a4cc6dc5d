/*
 * Provides a fixed-height blank gap of 52 dp for the community tab screen, packaged as a reusable
 * composable lambda.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The AnimatedVisibilityScope receiver matches the content type AnimatedVisibility expects, so
 * this lambda can be passed there unchanged.
 */
internal val kimiCommunityTabScreenSpacer: @Composable AnimatedVisibilityScope.() -> Unit = {
    Spacer(
        modifier = Modifier
            .height(52.dp)
            .background(color = Color.Transparent),
    )
}
