/*
 * Draws one table column as a lazy list item and then a vertical divider after it. The column is
 * looked up by index in the shared items list. Colors, padding, divider settings and the header
 * flag are passed straight to ColumnContent.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
fun LazyItemScope.TableColumnItem(
    items:List<Any?>,
    tableHeaderRowBackgroundColor:Color,
    tableEvenRowBackgroundColor:Color,
    tableOddRowBackgroundColor:Color,
    tableCellPadding:Dp,
    thickness:Dp,
    dividerColor:Color,
    showHeader:Boolean,
    index: Int
) {
    // The cast throws ClassCastException if the element is not a TableColumn, including when it is
    // null. An index outside items also throws.
    val column = items[index] as TableColumn
    ColumnContent(
        column = column,
        tableHeaderRowBackgroundColor = tableHeaderRowBackgroundColor,
        tableEvenRowBackgroundColor = tableEvenRowBackgroundColor,
        tableOddRowBackgroundColor = tableOddRowBackgroundColor,
        tableCellPadding = tableCellPadding,
        thickness = thickness,
        dividerColor = dividerColor,
        showHeader = showHeader
    )
    // A divider is drawn after every column, including the last, with the same thickness and color
    // as the ones given to ColumnContent.
    VerticalDivider(thickness = thickness, color = dividerColor)
}
