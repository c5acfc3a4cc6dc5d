/*
 * Draws a full-window overlay with the captured image above a row of three text buttons, each
 * wired directly to one callback. It holds no state: the caller owns the bitmap and decides what
 * every action does.
 */
package com.garnolio.kimichat.shortcut

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

/**
 * Shows a captured screenshot with its three actions: ask about it ([onContextual]), throw it away
 * ([onCancel]) and leave the preview ([onJump]). The debug view of the screenshot window uses it.
 */
@Composable
fun ScreenshotPreview(
    capturedImage: ImageBitmap,
    onContextual: () -> Unit,
    onCancel: () -> Unit,
    onJump: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A mostly opaque black backdrop darkens whatever the window shows behind the preview.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xCC000000)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the image all the height left after the button row, so the buttons stay
        // visible however tall the screenshot is.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // ContentScale.Fit shrinks or grows the whole screenshot to fit the box and keeps its
            // aspect ratio, leaving empty margins instead of cropping.
            Image(
                bitmap = capturedImage,
                contentDescription = "screenshot",
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize(),
            )
        }
        Row(
            modifier = Modifier.padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The labels are fixed strings in white so they can be read on the dark backdrop.
            TextButton(onClick = onContextual) { Text("Ask", color = Color.White) }
            TextButton(onClick = onCancel) { Text("Cancel", color = Color.White) }
            // Close calls onJump; the caller decides what leaving the preview does with the
            // screenshot.
            TextButton(onClick = onJump) { Text("Close", color = Color.White) }
        }
    }
}
