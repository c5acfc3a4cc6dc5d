/*
 * Shows the search loading state as a 24 dp circular LoadingContent in a full-size Box. The
 * indicator is centered horizontally at the top and moved down by 60 dp of top padding.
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
    // Because fillMaxSize comes before padding, the padding is applied inside the full-size area,
    // which places the indicator 60 dp below the Box's top edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 60.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        LoadingContent(
            modifier = Modifier.size(24.dp),
            loadingType = LoadingType.Circle,
        )
    }
}
