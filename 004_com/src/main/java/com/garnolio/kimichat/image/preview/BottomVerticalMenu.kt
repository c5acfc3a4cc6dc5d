/*
 * Shows a bottom-sheet menu inside a dialog that cannot be dragged closed: one row per item with
 * thin separators, then a thicker band and a cancel row. Tapping an item runs its action and then
 * closes with false. Cancel or a dismiss request closes with true.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import org.jetbrains.compose.resources.stringResource

@Composable
fun BottomVerticalMenu(visible: Boolean, itemList: List<PreviewBottomItem> = emptyList(), closeDialog: (Boolean) -> Unit) {
    // A dismiss request reports true, the same as the cancel row.
    DragToCloseDialog(visible, onDismissRequest = { closeDialog.invoke(true) }, draggable = false) {
        Column(
                modifier = Modifier.clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                        .background(KimiComposeTheme.colors.bgGpSecondary)
                        .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            // With an empty list, only the band and the cancel row appear.
            itemList.forEachIndexed { index, item ->
                if (index > 0) {
                    // The index check puts separators only between items, never above the first
                    // one.
                    Spacer(modifier = Modifier.fillMaxWidth().height(0.5.dp).background(KimiComposeTheme.colors.separatorsS1))
                }
                VerticalMenuItem(item.text, {
                    // Receives false, the only value VerticalMenuItem passes. The item's action
                    // runs before the dialog is asked to close.
                    item.onClick.invoke(it)
                    closeDialog.invoke(false)
                })
            }

            // A 4dp band separates cancel from the item rows.
            Spacer(modifier = Modifier.fillMaxWidth().height(4.dp).background(KimiComposeTheme.colors.fillsF2))

            VerticalMenuItem(stringResource(Res.string.cancel)) { closeDialog.invoke(true) }
        }
    }
}

/**
 * Renders a full-width row with centred label text.
 */
@Composable
private fun VerticalMenuItem(text: String, onClick: (Boolean) -> Unit = {}) {
    // The click modifier comes before padding, so the padded area is also tappable.
    Box(modifier = Modifier.kimiClick(onClick = { onClick.invoke(false) }).fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp), contentAlignment = Alignment.Center) {
        KimiText(text, color = KimiComposeTheme.colors.labelsPrimary, style = KimiComposeTheme.typography.uiT2Emphasized)
    }
}
