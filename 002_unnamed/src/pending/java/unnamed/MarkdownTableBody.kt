/*
 * Shows a table centered over a full-screen backdrop and uses the dialog state's visible flag to
 * open and close it. A tap on the backdrop sets the flag to false, and a double tap on the table
 * sets it to true. The caller's modifier is applied to the table, not the backdrop. The backdrop
 * always fills the available space. Colors, padding and divider settings pass through unchanged to
 * TableContent.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.composables.core.DialogState
import com.garnolio.kimichat.ui.singleClickAction

@Composable
internal fun MarkdownTableBody(
    dialogState: DialogState,
    thickness: Dp,
    dividerColor: Color,
    tableHeaderPadding: Dp,
    tableCellPadding: Dp,
    tableHeaderRowBackgroundColor: Color,
    modifier: Modifier,
    tableEvenRowBackgroundColor: Color,
    tableOddRowBackgroundColor: Color,
    mutableTableMapList: State<Map<Int, SnapshotStateList<TableItem>>>
) {
    // Reading the value during composition subscribes this body to the State, so a new map
    // recomposes it and reaches TableContent.
    val tempTableMapList = mutableTableMapList.value
    Box(
        modifier = Modifier
            .fillMaxSize()
            // Clicking outside the table, without ripple, hides the dialog
            .composed {
                // The interaction source is remembered, so the clickable keeps one source across
                // recompositions instead of getting a new one each time.
                remember { MutableInteractionSource() }.let {
                    // This flag chooses between hiding through singleClickAction and hiding at
                    // once. With false, each backdrop click hides the dialog directly.
                    val singleClick = false
                    return@composed clickable(
                        interactionSource = it,
                        indication = null,
                        enabled = true,
                        onClick = {
                            if (singleClick) {
                                singleClickAction {
                                    dialogState.visible = false
                                }
                            } else {
                                dialogState.visible = false
                            }
                        }
                    )
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // A single tap on the table does nothing here. Only a double tap changes the dialog, and
        // it makes the dialog visible.
        TableContent(
            thickness = thickness,
            dividerColor = dividerColor,
            tableMapList = tempTableMapList,
            tableHeaderPadding = tableHeaderPadding,
            tableCellPadding = tableCellPadding,
            tableHeaderRowBackgroundColor = tableHeaderRowBackgroundColor,
            modifier = modifier.align(Alignment.Center),
            tableEvenRowBackgroundColor = tableEvenRowBackgroundColor,
            tableOddRowBackgroundColor = tableOddRowBackgroundColor,
            onTableClick = { },
            onTableDoubleTap = {
                dialogState.visible = true
            }
        )
    }
}
