package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RichTooltip
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.launch

/**
 * Menu item data class
 * @param onClickLabel for a11y. A label briefly describing the onClick action, which improves accessibility by making it easier for users to understand what will happen when they perform the action. The label should be a verb or phrase that describes the action performed on the element. It's recommended to omit the action name from the label itself. For example, if the action is clicking a button labeled "Start", set onClickLabel to "Start playing" instead of "Start".
 */
data class KimiMenuItem(
    val id: String = "",
    val title: String,
    val onClickLabel: String = "",
    val icon: Int? = null,
    val type: KimiMenuItemType = KimiMenuItemType.ListItem,
    val showRedPoint: Boolean = false,
    val showVIP: Boolean = false,
    val click: () -> Unit
)

/**
 * Rich tooltip with menu items, shown at the position of a long press on [content].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KimiTooltipWithCustom(
    menuItems: List<KimiMenuItem>,
    tooltipState: TooltipState = rememberTooltipState(),
    isHorizontal: Boolean = true,
    enableUserInput: Boolean = true,
    topAnchorPositionY: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Record long click position
    var longPosition by remember {
        // Starts at Offset.Zero, so until the first long press the provider anchors at the
        // content's top-left corner.
        KimiMutableState(Offset.Zero)
    }
    /**
     * This scope outlives the tooltip popup and is used from the pointer handler; the tooltip
     * lambda keeps a separate scope for dismissing from a button.
     */
    val scope = rememberCoroutineScope()

    TooltipBox(
        rememberRichTooltipPositionProvider(
            longPosition,
            topAnchorPositionY
        ),
        tooltip = {
            val scope = rememberCoroutineScope()
            RichTooltip(
                shape = MenuShape,
                colors = TooltipDefaults.richTooltipColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                ),
                shadowElevation = 8.dp,
                maxWidth = 272.dp,
                text = {
                    if (menuItems.isNotEmpty()) {
                        // Both layouts render the same buttons with 8.dp spacing; only the axis
                        // differs, and within the 272.dp max width a Row of many titles may be
                        // squeezed.
                        if (isHorizontal) {
                            Row(
                                Modifier
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                menuItems.forEach { item ->
                                    OutlinedButton(item.title) {
                                        // The item's action runs before the dismiss is launched,
                                        // so it fires even if the tooltip is already closing.
                                        item.click()
                                        // Every item closes the menu after its action; an item
                                        // cannot keep the tooltip open.
                                        scope.launch {
                                            tooltipState.dismiss()
                                        }
                                    }
                                }
                            }
                        } else {
                            Column(
                                Modifier
                                    .fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                // Only title and click are used; icon, badge flags and
                                // onClickLabel of the item are not shown here.
                                menuItems.forEach { item ->
                                    OutlinedButton(item.title) {
                                        item.click()
                                        scope.launch {
                                            tooltipState.dismiss()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            )
        },
        state = tooltipState,
        enableUserInput = enableUserInput,
        modifier = Modifier.pointerInput(Unit) {
            // Long press is the only gesture handled here, so a plain tap on the content never
            // opens the menu; the press offset is stored before show() so the position provider
            // places the tooltip at the touch point.
            detectTapGestures(
                onLongPress = { offset ->
                    longPosition = offset
                    scope.launch {
                        // show() and dismiss() are suspend functions on TooltipState, so they run
                        // in a coroutine rather than directly in the gesture callback.
                        tooltipState.show()
                    }
                    Log.d("KimiTooltipWithCustom") {
                        "longPosition: $longPosition"
                    }
                }
            )
        }
    ) {
        // Content is drawn inside the TooltipBox, so the long-press detector wraps all of it.
        content()
    }
}
