/*
 * Draws a fixed-height placeholder row for a lazy list, with a single hint string centred in the
 * muted tertiary label color. The class implements the composable lambda type that takes a
 * LazyItemScope, so an instance can be passed directly as a lazy item's content.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

internal class EmptyHintItemContent(private val emptyHint: String) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The 140dp height keeps the empty state the same size whatever the hint length, and the
        // text fills the width so centred alignment also applies to wrapped lines.
        Box(modifier = Modifier.height(140.dp).fillMaxWidth(), contentAlignment = Alignment.Center) {
            KimiText(
                text = emptyHint,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KdcTextStyles.uiB1
            )
        }
    }
}
