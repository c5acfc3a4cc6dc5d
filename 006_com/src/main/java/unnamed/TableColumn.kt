/*
 * Pairs a column's display width with the table items it contains.
 */
package unnamed

import androidx.compose.ui.unit.Dp

data class TableColumn(
  val width : Dp ,
  val rowItem : List<TableItem>
)
