/*
 * Draws one entry of a lazy list of voice groups, picked by index, either as a clone prompt or as
 * an optional header above a rounded card of tone rows. The caller passes the group list, the
 * shared model and the callbacks once, when it builds the object. It then calls the object for
 * each lazy item with that item's scope and index. Every row gets the same model and row
 * callbacks.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import org.jetbrains.compose.resources.stringResource

class VoiceItemsContent(
    private val items: List<VoiceGroup>,
    private val onCloneClick: () -> Unit,
    private val model: VoiceSelectModel,
    private val onToneItemClick: (ToneItem) -> Unit,
    private val onShareClick: (ToneItem) -> Unit,
    private val onEditClick: (ToneItem) -> Unit,
    private val onDeleteClick: (ToneItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) = with(scope) {
        // The index must lie in 0 until items.size, which matches the lazy list's item count; any
        // other index makes this lookup throw.
        val group = items[index]

        // A group tagged "clone_guide" shows only the clone entry, and its name and items are
        // ignored.
        if (group.groupType == "clone_guide") {
            // The wrapper lambda is remembered with onCloneClick as its key, so the same instance
            // is reused across recompositions until the callback changes.
            val onClick = remember(onCloneClick) { { onCloneClick() } }
            VoiceCloneItem(onClick)
        } else {
            group.groupName?.let { name ->
                Box(
                    modifier = Modifier
                        .heightIn(min = 52.dp)
                        .padding(start = 16.dp, top = 24.dp, end = 0.dp, bottom = 8.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    KimiText(
                        text = stringResource(name),
                        color = KimiComposeTheme.colors.labelsSecondary,
                        style = KdcTextStyles.uiB2
                    )
                }
            }

            // All rows of a group share one card, which is clipped to 16dp corners before its
            // background is drawn.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(KimiComposeTheme.colors.bgGpSecondary)
            ) {
                group.items.forEachIndexed { index, voice ->
                    VoiceItem(model, voice, onToneItemClick, onShareClick, onEditClick, onDeleteClick)
                    // Dividers go only between rows. With three items, dividers follow indices 0
                    // and 1 but not 2. An empty items list draws an empty card.
                    if (index != group.items.size - 1) {
                        HorizontalDivider(
                            modifier = Modifier.padding(start = 40.dp),
                            thickness = 0.5.dp,
                            color = KimiComposeTheme.colors.separatorsS1
                        )
                    }
                }
            }
        }
    }
}
