/*
 * Shows a full-screen loading state: a 32 dp indicator of LoadingType.Circle, centred in the space
 * above the system navigation bar.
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

@Preview
@Composable
fun LoadingScreen() {
    // navigationBarsPadding is applied before any children are laid out, so all centring happens
    // within the area above the navigation bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The fixed 32 dp size keeps the indicator the same on every screen, and the Box's
            // centre alignment places it in the middle.
            LoadingContent(modifier = Modifier.size(32.dp), type = LoadingType.Circle)
        }
    }
}
