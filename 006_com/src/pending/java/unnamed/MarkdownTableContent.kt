/*
 * Fills the available space with a tap target that closes the dialog without a ripple, and centres
 * a table built from the current map of rows. Tapping the surrounding area hides the dialog at
 * once, while the table's own full-screen action sets it visible again.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.composables.core.DialogState

private class MarkdownTableContent(private val dialogState: DialogState, private val thickness: Float, private val dividerColor: Color, private val tableCellPadding: Dp, private val tableHeaderRowBackgroundColor: Color, private val modifier: Modifier, private val tableEvenRowBackgroundColor: Color, private val tableOddRowBackgroundColor: Color, private val mutableTableMapList: State<Map<Int, SnapshotStateList<TableItem>>>) {
  @Composable
  fun Content() {
    // composed is needed because noRippleClickable is composable and remembers its interaction
    // source per element.
    val contentModifier=Modifier.fillMaxSize().composed {
      NoRippleClickable(enabled = true, singleClick = false, dialogState = dialogState).run { this@composed.noRippleClickable() }
    }
    Box(modifier = contentModifier, contentAlignment = Alignment.Center) {
      // mutableTableMapList.value is read here, so a new map recomposes the table; align centres
      // it within the box.
      TableContent(thickness = thickness, dividerColor = dividerColor, tableMap = mutableTableMapList.value, tableCellPadding = tableCellPadding, tableHeaderRowBackgroundColor = tableHeaderRowBackgroundColor, modifier = modifier.align(Alignment.Center), tableEvenRowBackgroundColor = tableEvenRowBackgroundColor, tableOddRowBackgroundColor = tableOddRowBackgroundColor, copyClick = {}, fullScreenClick = { dialogState.visible = true })
    }
  }
}
