/*
 * Shows a community banner above the chat tab inside one padded, themed column. Both parts read
 * from the same ChatUiState, getting its view model's model and, for the banner, the nav
 * controller.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.community.ui.common.widget.KimiCommunityChatBanner
import com.garnolio.kimichat.theme.KimiComposeTheme

// Stacks the community banner above the chat content, which fills the remaining height.
@Composable
fun WrappedChatTab(
    state: ChatUiState,
    values: PaddingValues,
) {
    // Padding comes before background, so the primary background colour fills only the area inside
    // the insets, not the padded margin.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .padding(values)
            .background(KimiComposeTheme.colors.bgPrimary)
    ) {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            KimiCommunityChatBanner(
                Modifier,
                state.viewModel.model,
                state.navController
            )
        }

        // Unweighted children are measured first, so the banner's height is settled before this
        // weighted box gets the space that is left.
        Box(
            Modifier
                .fillMaxWidth()
                .weight(1.0f),
            contentAlignment = Alignment.TopStart
        ) {
            // Zero padding is passed because the outer column has already applied the insets, so
            // passing them again would double them.
            ChatTab(PaddingValues(0.dp), state, state.viewModel.model)
        }
    }
}
