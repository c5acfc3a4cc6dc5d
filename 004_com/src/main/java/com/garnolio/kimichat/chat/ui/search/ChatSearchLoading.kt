/*
 * Shows a 24 dp circular loading spinner centred across the full width, 60 dp below the top of the
 * available space.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType

@Composable
fun ChatSearchLoading() {
    // The box fills its parent, so TopCenter alignment centres the spinner horizontally, and the
    // top padding drops it by 60 dp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 60.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        LoadingContent(
            modifier = Modifier.Companion.size(24.dp),
            type = LoadingType.Circle
        )
    }
}
