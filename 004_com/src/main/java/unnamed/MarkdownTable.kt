/*
 * Renders a GFM table node as a bordered, horizontally scrollable grid, with an optional title bar
 * that offers copy, full-screen and export actions. MarkdownTable reads colours and dimensions
 * from composition locals and passes the node to buildTableMap. buildTableMap uses processHeader
 * and processRow to build a column-major grid: one list per column, with row 0 holding the header.
 * TableContent hands that grid to KimiTable, which asks for each cell by column and row.
 * itemBgColor picks the background for a cell, and TableItemContent renders the cell's markdown
 * and sets the constraint for its column's width.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.KimiHorizontalLazyScrollbar
import com.garnolio.kimichat.openTableLandscapePage
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown.getFixedType
import com.garnolio.kimichat.markdown.markdownColor
import com.garnolio.kimichat.markdown.compose.MarkdownComponents
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.elements.MarkdownBlockBackground
import com.garnolio.kimichat.markdown.compose.elements.MarkdownBlockHeader
import com.garnolio.kimichat.markdown.compose.localMarkdownColors
import com.garnolio.kimichat.markdown.compose.localMarkdownDimens
import com.garnolio.kimichat.markdown.compose.localMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.localTableUICache
import com.garnolio.kimichat.markdown.utils.CopyMarkdown
import com.garnolio.kimichat.markdown.utils.StubASTNode
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.BoxWithScrollShadow
import com.garnolio.kimichat.ui.components.KimiTable
import com.garnolio.kimichat.ui.components.TableScope
import com.garnolio.kimichat.ui.components.TableState
import com.garnolio.kimichat.ui.components.rememberTableState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.form
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.jetbrains.compose.resources.stringResource
import kotlin.math.max
import kotlin.math.roundToInt

@Composable
fun MarkdownTable(
    modifier: Modifier,
    node: MarkdownTreeNode,
) {
    val borderColor = localMarkdownColors.current.dividerColor
    val headerBackgroundColor = localMarkdownColors.current.tableHeaderRowBackgroundColor
    val oddRowBackgroundColor = localMarkdownColors.current.tableOddRowBackgroundColor
    val evenRowBackgroundColor = localMarkdownColors.current.tableEvenRowBackgroundColor
    val dividerThickness = localMarkdownDimens.current.dividerThickness
    val tableCellPadding = localMarkdownDimens.current.tableCellPadding

    // The grid is rebuilt only when node.content changes, because that is the remember key. Each
    // entry of the outer list is a column, not a row.
    val tableMapList by remember(node.content) {
        Log.d("MarkdownTable") { "表格数据更新" }
        derivedStateOf { buildTableMap(node) }
    }
    // A table with no header or row cells produces an empty map, and then nothing at all is drawn.
    if (tableMapList.isNotEmpty()) {
        val tableUICache = localTableUICache.current
        // 5 columns beyond the visible ones are laid out ahead.
        val tableState = rememberTableState(beyondBoundsItemCount = 5, computeDefaultColumnMaxWidth = { totalColumnWidth, columnWidth, columnCount ->
            val defaultColumnMaxWidth = tableUICache.defaultColumnMaxWidth
            val totalColumnMaxWidth = tableUICache.totalColumnMaxWidth
            if (defaultColumnMaxWidth != null && totalColumnMaxWidth != null) {
                // Average width per column, rounded; max(columnCount, 1) avoids dividing by zero
                // when there are no columns. Example: totalColumnWidth 1000 with 4 columns gives
                // 250.
                val calWidth = (totalColumnWidth.toFloat() / max(columnCount, 1)).roundToInt()
                // The limit is one capped column plus all the others at columnWidth. Example:
                // totalColumnMaxWidth 500, columnWidth 100 and 4 columns give a limit of 500 + 300
                // = 800. A total of 1000 exceeds it, so the average is checked next: 250 against a
                // default of 200 returns 250.
                if (totalColumnWidth <= totalColumnMaxWidth + (columnWidth * (columnCount - 1))) {
                    // 总宽度未超出上限，走默认宽度
                    defaultColumnMaxWidth
                } else if (calWidth <= defaultColumnMaxWidth) {
                    // 平均宽度小于设置宽度，走默认宽度
                    defaultColumnMaxWidth
                } else {
                    // Here the average exceeds the configured default, so the average itself
                    // becomes the maximum column width.
                    calWidth
                }
            } else {
                // If either value in the table UI cache is unset, no default maximum width is
                // returned.
                null
            }
        })
        // Builds the table's markdown text and emits it on the event bus as a ShowTablePanel share
        // state under ChatViewModel.tableShareClick; nothing is exported directly here.
        val exportFile = {
            val markdown = CopyMarkdown.getMarkdownTableText(node, true)
            KimiEventBusCore.emit(ChatViewModel.tableShareClick, MediaShareState.ShowTablePanel(markdown))
        }
        // Copies the table's markdown to the clipboard, then shows the copy-success toast.
        val copyClick = {
            val markdown = CopyMarkdown.getMarkdownTableText(node)
            copyToClipboard(markdown)
            showToast(Res.string.copy_success)
        }

        // Passes the raw node content and this same tableState to the landscape page.
        val fullScreenClick = {
            openTableLandscapePage(node.content, tableState)
        }
        // The three click lambdas are wired to the title bar only when the showTableHeader config
        // is set.
        TableContent(tableState, dividerThickness, borderColor, tableMapList, tableCellPadding, headerBackgroundColor, modifier, evenRowBackgroundColor, oddRowBackgroundColor, exportFile, copyClick, fullScreenClick)
    }
}

/**
 * 表格主容器：带边框的背景、可选的标题栏，以及可横向滚动的表格内容
 */
@Composable
private fun TableContent(
    state: TableState,
    thickness: Dp,
    dividerColor: Color,
    tableMapList: SnapshotStateList<SnapshotStateList<TableItem>>,
    tableCellPadding: PaddingValues,
    tableHeaderRowBackgroundColor: Color,
    modifier: Modifier,
    tableEvenRowBackgroundColor: Color,
    tableOddRowBackgroundColor: Color,
    exportFile: () -> Unit = {},
    copyClick: () -> Unit = {},
    fullScreenClick: () -> Unit = {},
) {
    val borderShape = RoundedCornerShape(localMarkdownDimens.current.codeBackgroundCornerSize)
    val borderStroke = BorderStroke(thickness, dividerColor)

    // The block background itself is transparent; the rounded border stroke gives the outline, and
    // the inner Column supplies the fill.
    MarkdownBlockBackground(
        modifier = modifier,
        color = Color.Transparent,
        shape = borderShape,
        border = borderStroke,
    ) {
        Column(modifier = Modifier.background(tableHeaderRowBackgroundColor)) {
            val showTableHeader = localMarkdownUIConfig.current.showTableHeader
            if (showTableHeader) {
                // Title bar using the localized "form" string, painted in the header row colour so
                // it blends with the table top.
                MarkdownBlockHeader(
                    title = stringResource(Res.string.form),
                    codeHeaderColor = tableHeaderRowBackgroundColor,
                ) { actions ->
                    actions.onCopy = copyClick
                    actions.onFullScreen = fullScreenClick
                    actions.onExportFile = exportFile
                }
            }

            // The divider separates the title bar, when shown, from the grid. It is drawn whether
            // or not the title bar appears.
            HorizontalDivider(thickness = thickness, color = dividerColor)

            Box {
                // The scroll shadow and the desktop scrollbar share state.listState with
                // KimiTable, so both follow the table's horizontal scroll position.
                BoxWithScrollShadow(
                    state = state.listState,
                    modifier = Modifier.fillMaxWidth(),
                    shadowWidth = 8.dp,
                    shadowColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.4f),
                ) {
                    // colCount is the number of column lists. rowCount is the longest column,
                    // because rows with fewer cells leave shorter columns.
                    KimiTable(
                        modifier = Modifier.fillMaxWidth(),
                        colCount = tableMapList.size,
                        rowCount = tableMapList.maxOfOrNull { it.size } ?: 0,
                        state = state,
                        thickness = thickness,
                        dividerColor = dividerColor,
                        itemBgColor = { col, row ->
                            itemBgColor(tableMapList.getOrNull(col)?.getOrNull(row), col, row, tableHeaderRowBackgroundColor, tableEvenRowBackgroundColor, tableOddRowBackgroundColor, showTableHeader)
                        },
                    ) { col, row ->
                        tableMapList.getOrNull(col)?.getOrNull(row)?.let { TableItemContent(it, col, row, tableHeaderRowBackgroundColor, tableEvenRowBackgroundColor, tableOddRowBackgroundColor, tableCellPadding, showTableHeader) }
                    }
                }

                if (isDesktop()) {
                    // Only on desktop is a horizontal scrollbar overlaid along the bottom-left
                    // edge of the grid.
                    KimiHorizontalLazyScrollbar(
                        state = state.listState,
                        modifier = Modifier.align(Alignment.BottomStart),
                        reverseLayout = false,
                        interactionSource = remember { MutableInteractionSource() },
                    )
                }
            }
        }
    }
}

private fun itemBgColor(
    tableItem: TableItem?,
    col: Int,
    row: Int,
    tableHeaderRowBackgroundColor: Color,
    tableEvenRowBackgroundColor: Color,
    tableOddRowBackgroundColor: Color,
    showHeader: Boolean,
): Color {
    // Header cells take the even-row colour when the title bar is shown and the header row colour
    // otherwise. A missing cell is never treated as a header.
    return if (tableItem?.header == true) {
        if (showHeader) {
            tableEvenRowBackgroundColor
        } else {
            tableHeaderRowBackgroundColor
        }
    } else {
        // Row 0 is the header, so the first data row (row 1) takes the odd colour, row 2 the even
        // colour, and so on.
        if (row % 2 == 0) {
            tableEvenRowBackgroundColor
        } else {
            tableOddRowBackgroundColor
        }
    }
}

/**
 * 表格单元格内容：计算背景色和列宽约束后，渲染单元格的Markdown内容
 */
@Composable
private fun TableScope.TableItemContent(item: TableItem, col: Int, row: Int, tableHeaderRowBackgroundColor: Color, tableEvenRowBackgroundColor: Color, tableOddRowBackgroundColor: Color, tableCellPadding: PaddingValues, showTableHeader: Boolean) {
    val backgroundColor = itemBgColor(item, col, row, tableHeaderRowBackgroundColor, tableEvenRowBackgroundColor, tableOddRowBackgroundColor, showTableHeader)
    // Looks for inline math among the cell's direct children and their immediate children; deeper
    // nesting is not examined.
    val hasInlineMath = item.node.children.any { child ->
        getFixedType(child.node) == GFMElementTypes.INLINE_MATH ||
            (child.children.isNotEmpty() && child.children.any { getFixedType(it.node) == GFMElementTypes.INLINE_MATH })
    }
    // Cells containing inline math let their column grow without the default width limit; every
    // other cell marks the default constraint.
    if (hasInlineMath) {
        markColumnConstraint(TableScope.ColumnConstraint.Unlimited)
    } else {
        markColumnConstraint(TableScope.ColumnConstraint.Default)
    }
    Box(modifier = Modifier.padding(tableCellPadding)) {
        val config = localMarkdownUIConfig.current
        // Nested content is rendered with the table title bar switched off. Code backgrounds
        // inside the cell take the cell's background colour.
        CompositionLocalProvider(
            localMarkdownUIConfig provides config.copy(showTableHeader = false),
            localMarkdownColors provides markdownColor(
                codeBackground = backgroundColor
            )
        ) {
            // Header cells and body cells go through different MarkdownComponents renderers,
            // chosen by the item's header flag.
            if (item.header) {
                MarkdownComponents.tableHeader(item.node, Modifier)
            } else {
                MarkdownComponents.tableCell(item.node, Modifier)
            }
        }
    }
}

private fun buildTableMap(node: MarkdownTreeNode): SnapshotStateList<SnapshotStateList<TableItem>> {
    // Data rows start at 1 because index 0 of every column list is reserved for the header cell.
    var rowIndex = 1
    val tableMapList = mutableMapOf<Int, SnapshotStateList<TableItem>>()
    node.children.forEach {
        // Only HEADER and ROW children feed the grid. rowIndex advances once per ROW, even when
        // the row adds no cell to some column.
        when (getFixedType(it.node)) {
            GFMElementTypes.HEADER -> {
                processHeader(it, tableMapList)
            }

            GFMElementTypes.ROW -> {
                processRow(rowIndex++, it, tableMapList)
            }

            else -> {} // Ignore other types
        }
    }

    // Sorting by column index puts the column lists in left-to-right order in the returned state
    // list.
    return mutableStateListOf<SnapshotStateList<TableItem>>().apply {
        addAll(tableMapList.toSortedMap().map { it.value })
    }
}

private fun processHeader(
    node: MarkdownTreeNode,
    tableMapList: MutableMap<Int, SnapshotStateList<TableItem>>
) {
    var columnIndex = 0
    node.children.forEach { rowNode ->
        val type = rowNode.node.type
        // Only CELL tokens count as columns; other children do not advance columnIndex.
        if (type == GFMTokenTypes.CELL) {
            val list = mutableStateListOf<TableItem>().apply {
                add(TableItem(rowNode, true))
            }
            // Each header cell starts a fresh single-item list for its column, replacing any list
            // already stored at that index.
            tableMapList[columnIndex] = list
            columnIndex++
        }
    }
}

private fun processRow(
    rowIndex: Int,
    node: MarkdownTreeNode,
    tableMapList: MutableMap<Int, SnapshotStateList<TableItem>>
) {
    var columnIndex = 0
    node.children.forEach { rowNode ->
        val type = rowNode.node.type
        if (type == GFMTokenTypes.CELL) {
            // A row with more cells than the header creates a new column list here. That list has
            // no header entry, so stub cells fill it from index 0.
            val list: SnapshotStateList<TableItem> = tableMapList[columnIndex] ?: mutableStateListOf()
            // Pads the column so that this cell lands at position rowIndex. Example: a column
            // holding only its header (size 1) that receives a cell from row 3 gets two stubs at
            // positions 1 and 2, and then the cell at 3.
            val diff = rowIndex - list.size
            if (diff > 0) {
                repeat(diff) {
                    // The stub is a content-free CELL node parented to this row's AST node, so it
                    // renders as an empty body cell.
                    val stubNode = MarkdownTreeNode(
                        "",
                        StubASTNode(GFMTokenTypes.CELL, parent = node.node)
                    )
                    list.add(TableItem(stubNode))
                }
            }

            list.add(TableItem(rowNode))

            // Storing the list again registers a newly created column list; for an existing list,
            // this store has no further effect.
            tableMapList[columnIndex] = list
            columnIndex++
        }
    }
}
