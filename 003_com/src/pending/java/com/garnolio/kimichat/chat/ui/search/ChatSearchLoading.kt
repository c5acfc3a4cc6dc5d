/*
 * Shows a 24dp circular loading indicator near the top of whatever space it is given, centred
 * horizontally.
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
    // The 60dp top padding moves the spinner down from the top edge, and TopCenter keeps it there
    // rather than in the middle of the area.
    Box(modifier = Modifier.fillMaxSize().padding(top = 60.dp), contentAlignment = Alignment.TopCenter) {
        LoadingContent(
            modifier = Modifier.size(24.dp),
            loadingType = LoadingType.Circle
        )
    }
}
