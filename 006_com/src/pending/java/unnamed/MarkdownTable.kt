/*
 * Renders a GFM table AST node as a Compose card whose cells are laid out column by column.
 * buildTableMap walks the table's header and row children and groups each cell into a
 * snapshot-backed map keyed by the cell's position. MarkdownTable remembers that map for each
 * source string and node. It then passes the map to TableContent twice: once inside a full-screen
 * Dialog that starts hidden, and once inline with a copy action for the table's markdown text.
 * TableContent draws the HeaderRow bar, then one ColumnContent per key in ascending order, and
 * gives each column an equal share of the measured width.
 */
package unnamed

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composables.core.Dialog
import com.composables.core.DialogPanel
import com.composables.core.Scrim
import com.composables.core.rememberDialogState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.copyToClipboard
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownDimens
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown2.compose.MarkdownComponents
import com.garnolio.kimichat.markdown2.compose.elements.MarkdownText
import com.garnolio.kimichat.markdown2.utils.CopyMarkdown
import com.garnolio.kimichat.markdown2.utils.buildMarkdownAnnotatedString
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.copy_success
import kimi.composeapp.generated.resources.icon_copy
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.jetbrains.compose.resources.painterResource

/**
 * Draws nothing when the node yields no cells; otherwise the inline card is always composed, and
 * the dialog copy shows only while dialogState.visible is true.
 */
@Composable
fun MarkdownTable(modifier: Modifier = Modifier, s: String, node: ASTNode) {
    val dividerColor = LocalMarkdownColors.current.dividerColor
    val tableHeaderRowBackgroundColor = LocalMarkdownColors.current.tableHeaderRowBackgroundColor
    val tableOddRowBackgroundColor = LocalMarkdownColors.current.tableOddRowBackgroundColor
    val tableEvenRowBackgroundColor = LocalMarkdownColors.current.tableEvenRowBackgroundColor
    val thickness = LocalMarkdownDimens.current.dividerThickness
    val tableCellPadding = LocalMarkdownDimens.current.tableCellPadding
    // The remember keys are s and node, so a new source string or node rebuilds the map and logs
    // once; recomposition with the same inputs reuses the stored map.
    val tableMapList by remember(s,node){
        Log.d("@@@@","表格数据更新")
        derivedStateOf {
            buildTableMap(s, node)
        }
    }
    // Keeps TableContent, which divides the width by the map size, from ever seeing an empty map.
    if (tableMapList.isNotEmpty()) {
        // Starts hidden; inside the dialog, fullScreenClick sets visible back to false.
        val dialogState = rememberDialogState(false)
        //进入全屏状态
        Dialog(dialogState) {
            Scrim(
                scrimColor = Color.Black.copy(0.3f),
                enter = fadeIn(),
                exit = fadeOut()
            )
            // The dialog copy passes an empty copyClick, so only the inline card copies to the
            // clipboard and shows the success toast.
            DialogPanel(
                modifier = Modifier.fillMaxSize(),
                enter = fadeIn(),
                exit = fadeOut(),
                content = {
                    TableContent(
                        modifier = modifier,
                        thickness=thickness,
                        tableCellPadding=tableCellPadding,
                        copyClick={},
                        fullScreenClick={
                            dialogState.visible = false
                        },
                        tableHeaderRowBackgroundColor = tableHeaderRowBackgroundColor,
                        tableOddRowBackgroundColor = tableOddRowBackgroundColor,
                        tableEvenRowBackgroundColor = tableEvenRowBackgroundColor,
                        dividerColor = dividerColor,
                        tableMapList = tableMapList
                    )
                }
            )
        }
        //普通状态
            TableContent(
                modifier = modifier,
                thickness=thickness,
                tableCellPadding=tableCellPadding,
                copyClick={
                    copyToClipboard(CopyMarkdown.getMarkdownTableText(s, node))
                    showToast(Res.string.copy_success)
                },
                fullScreenClick={},
                tableHeaderRowBackgroundColor = tableHeaderRowBackgroundColor,
                tableOddRowBackgroundColor = tableOddRowBackgroundColor,
                tableEvenRowBackgroundColor = tableEvenRowBackgroundColor,
                dividerColor = dividerColor,
                tableMapList = tableMapList
            )
    }
}
/**
 * Gets the built column map and the theme values the caller read; the modifier argument is applied
 * to the inner Column, not to the card.
 */
@Composable
private fun TableContent(
    modifier: Modifier,
    thickness:Dp,
    tableCellPadding:Dp,
    copyClick: () -> Unit,
    fullScreenClick: () -> Unit,
    tableHeaderRowBackgroundColor: Color,
    tableOddRowBackgroundColor: Color,
    tableEvenRowBackgroundColor: Color,
    dividerColor: Color,
    tableMapList: MutableMap<Int, SnapshotStateList<TableItem>>
){
    OutlinedCard(
        elevation = CardDefaults.cardElevation(0.dp), shape = RoundedCornerShape(8.dp),
        border = BorderStroke(thickness, dividerColor),
        modifier = Modifier.padding(vertical = 16.dp)
    ) {
        // BoxWithConstraints exposes maxWidth, the width offered to the content, which sizes the
        // columns below.
        BoxWithConstraints(
            modifier=Modifier.background(tableHeaderRowBackgroundColor)
        ){
            Column(modifier = modifier) {
                // The header bar sits outside the scrolling Row, so it stays in place while the
                // columns scroll sideways.
                HeaderRow(tableHeaderRowBackgroundColor, dividerColor, copyClick)
                // Each column gets an equal share of the available width
                val columnWidth = maxWidth / tableMapList.size
                // Worked example: a maxWidth of 360.dp across 3 columns gives each column 120.dp.
                Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
                    // Sorting the keys puts columns in ascending cell position, whatever order the
                    // map iterates in; getValue cannot miss because each key comes from the map
                    // itself.
                    tableMapList.keys.sorted().forEach { index ->
                        ColumnContent(
                            TableColumn(tableMapList.getValue(index), columnWidth),
                            tableHeaderRowBackgroundColor,
                            tableEvenRowBackgroundColor,
                            tableOddRowBackgroundColor,
                            tableCellPadding,
                            thickness,
                            dividerColor
                        )
                    }
                }
            }
        }
    }

}

/**
 * A fixed 45.dp bar with a bold label at the start and a copy icon at the end; tapping the icon
 * runs copyClick.
 */
@Composable
private fun HeaderRow(backgroundColor:Color,cornerColor:Color,copyClick:()->Unit){
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(backgroundColor)
            .height(45.dp)
            .padding(4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        KimiText(
            text = "表格",
            modifier=Modifier.padding(start = 8.dp),
            color = LocalMarkdownColors.current.text,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = LocalMarkdownTypography.current.text.copy(fontWeight = FontWeight.W800)
        )
        // The weighted spacer takes all leftover width, which pushes the icon to the far end of
        // the row.
        Spacer(modifier = Modifier.weight(1f))
        //点击效果自定义
        Icon(
            painter = painterResource(Res.drawable.icon_copy),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp)
                .roundRippleClickable(isCircle = true) { copyClick() }
                .pointerHoverIcon(icon = PointerIcon.Hand),
            tint = LocalMarkdownColors.current.text
        )

    }
}

/**
 * Stacks one column's cells top to bottom; each cell is a box of the column's width followed by a
 * divider.
 */
@Composable
private fun ColumnContent(
    columnItem:TableColumn,
    headerBackGroundColor:Color,
    evenBackGroundColor:Color,
    oddBackGroundColor:Color,
    cellPadding:Dp,
    thickness:Dp,
    dividerColor:Color){
    Column(verticalArrangement = Arrangement.Top,horizontalAlignment=Alignment.CenterHorizontally,modifier=Modifier.fillMaxWidth().background(headerBackGroundColor)) {
        // withIndex gives the row position within the column, and that position picks the stripe
        // color.
        val tableItemRow: List<IndexedValue<TableItem>> = columnItem.rowItem.withIndex().toList()
        tableItemRow.forEach { value: IndexedValue<TableItem> ->
            val index = value.index
            val item = value.value
            // Worked example: the header cell sits at index 0 and always uses the even color. The
            // first body row, at index 1, gets the odd color, and the second, at index 2, gets the
            // even color.
            val backGroundColor = if (item.header) {
                evenBackGroundColor
            } else {
                if (index % 2 == 0) {
                    //包括表头
                    evenBackGroundColor
                } else {
                    oddBackGroundColor
                }
            }
            Column(verticalArrangement = Arrangement.Top,horizontalAlignment=Alignment.Start,modifier= Modifier) {
                // Every column lays out on its own, so the fixed 45.dp height is what keeps cells
                // of the same row level across columns.
                Box(contentAlignment=Alignment.Center, modifier = Modifier.height(45.dp).background(backGroundColor).width(columnItem.width).padding(cellPadding)){
                    // A cell with empty text falls back to the paragraph component. Otherwise the
                    // cell's source and node are built into an annotated string.
                    if (item.text.isEmpty()) {
                        MarkdownComponents.paragraph(item.content, item.node)
                    } else {
                        val annotatedString: AnnotatedString = buildAnnotatedString {
                            buildMarkdownAnnotatedString(
                                item.content,
                                item.node
                            )
                        }
                        // Header cells use weight W700, and all cells are centered.
                        MarkdownText(
                            annotatedString,
                            modifier = Modifier.fillMaxWidth(),
                            style = if (item.header) LocalMarkdownTypography.current.text.copy(
                                fontWeight = FontWeight.W700,
                                textAlign = TextAlign.Center
                            ) else LocalMarkdownTypography.current.text.copy(textAlign = TextAlign.Center)
                        )
                    }
                }
                // A divider goes under every cell, the last one included, to separate the rows.
                HorizontalDivider(modifier = Modifier.height(thickness), color = dividerColor)
            }
        }
    }
}

/**
 * Walks the table node's children in order; header and row children fill the map, and any other
 * children are skipped. processHeader replaces entries, so this relies on the header coming before
 * the rows in node.children.
 */
private fun buildTableMap(content: String, node: ASTNode): MutableMap<Int, SnapshotStateList<TableItem>> {
    // Each key is the cell's index among all children of its header or row node, not a running
    // count of cells. Keys can therefore have gaps when non-cell children sit between cells, and
    // size counts distinct positions.
    val tableMap: MutableMap<Int, SnapshotStateList<TableItem>> = mutableStateMapOf()
    // Map<Column, List<TableItem>>
    node.children.forEach {
        when (it.type) {
            GFMElementTypes.HEADER -> {
                processHeader(content = content, node = it, tableMapList = tableMap)
            }
            GFMElementTypes.ROW -> {
                processRow(content = content,node =(it), tableMapList = tableMap)
            }
            else -> {}
        }
    }
    return tableMap
}

private fun processHeader(
    content: String,
    node: ASTNode,
    tableMapList: MutableMap<Int, SnapshotStateList<TableItem>>
) {
    // forEachIndexed counts every child, so a cell's index includes any non-cell siblings that
    // come before it.
    node.children.forEachIndexed { index, cell ->
        when (cell.type) {
            GFMTokenTypes.CELL -> {
                // Each header cell starts a new one-item list, which replaces any list already
                // stored at that position.
                val listItem: SnapshotStateList<TableItem> = mutableStateListOf()
                listItem += TableItem(
                    content = content,
                    node = cell,
                    text = cell.getTextInNode(content).toString(),
                    header = true
                )
                // Worked example: header cells at child positions 1 and 3 give keys 1 and 3, and
                // each holds just its header item.
                tableMapList += (index to listItem)
            }
            else -> {}
        }
    }
}

private fun processRow(
    content: String,
    node: ASTNode,
    tableMapList: MutableMap<Int, SnapshotStateList<TableItem>>
){
    node.children.forEachIndexed { index, cell ->
        when (cell.type) {
            GFMTokenTypes.CELL -> {
                // Reusing the stored list appends this cell below the earlier rows of its column.
                // A row with more cells than the header starts a new column, and a shorter row
                // leaves the later columns with fewer cells.
                val listItem: SnapshotStateList<TableItem> =
                    tableMapList[index] ?: mutableStateListOf()
                // header is not passed, so the TableItem constructor default applies to body
                // cells.
                listItem += TableItem(
                    content = content,
                    node = cell,
                    text = cell.getTextInNode(content).toString()
                )
                // Putting back an existing list leaves its contents unchanged; the put only
                // matters when the list was just created above.
                tableMapList += (index to listItem)
            }
            else -> {}
        }
    }

}
