package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * Renders one chip of a horizontal lazy row of writing types; selection is decided by equality
 * with selectedType, so only matching chips are highlighted.
 */
private class WritingTypeItem(
    val items: List<WritingPreferences.Type>,
    val selectedType: WritingPreferences.Type,
    val onWritingOpt: (WritingPreferences.Type) -> Unit,
    private val writingPreferences: WritingPreferences,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val type = items[index]
        val selected = (selectedType == type)
        Box(
            modifier = Modifier
                .background(
                    if (selected) KimiComposeTheme.colors.othersKMBlue10 else KimiComposeTheme.colors.bgTertiary,
                    RoundedCornerShape(8.dp)
                )
                .clip(RoundedCornerShape(8.dp))
                .clickable {
                    // The callback fires even when the chip is already selected; only the report
                    // is limited to changes of selection.
                    onWritingOpt(type)
                    if (!selected) {
                        reportWritingNodeData(ACTION_CLICK, Options.WRITING_TYPE, type.name)
                    }
                }
                .padding(horizontal = 12.dp, vertical = 6.dp)
        ) {
            KimiText(
                type.name,
                style = KimiComposeTheme.typography.uiB2,
                color = if (selected) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsPrimary,
            )
        }
        // The trailing spacer is keyed to writingPreferences.types, not items, so it appears after
        // the last chip only when both lists have the same size.
        if (index == writingPreferences.types.lastIndex) {
            Spacer(modifier = Modifier.width(8.dp))
        }
    }
}
