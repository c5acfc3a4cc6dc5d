/*
 * Shows a full-screen loading view with a circular indicator centered above the navigation bar. It
 * can be rendered by preview tooling.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Takes no parameters, so the preview can render it without any app state.
 */
@Preview
@Composable
fun LoadingScreen() {
    Column (
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The Box fills the padded area and centers its content both ways.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Passes LoadingType.Circle to LoadingContent at a fixed 32 dp size.
            LoadingContent(
                modifier = Modifier
                    .size(32.dp),
                loadingType = LoadingType.Circle)
        }
    }
}
