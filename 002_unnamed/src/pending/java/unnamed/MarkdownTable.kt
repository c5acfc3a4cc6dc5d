/*
 * Renders a GFM table node from a Markdown AST as a bordered, striped Compose card. MarkdownTable
 * turns the node's HEADER and ROW children into a map from column key to that column's cells,
 * using buildTableMap, processHeader and processRow. It then passes that map, with styling read
 * from the markdown composition locals, both to the inline TableContent and to a full-screen
 * dialog. ColumnContent draws one column's cells from top to bottom, choosing each cell's
 * background from the header or stripe colors. It also decides whether a cell is drawn by the
 * paragraph renderer or as inline annotated text. The copy, export and full-screen actions rebuild
 * Markdown text from the same content and node.
 */
package unnamed

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.composables.core.DialogPanel
import com.composables.core.Scrim
import com.composables.core.rememberDialogState
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown.getFixedType
import com.garnolio.kimichat.markdown.markdownColor
import com.garnolio.kimichat.markdown.compose.MarkdownComponentModel
import com.garnolio.kimichat.markdown.compose.MarkdownComponents
import com.garnolio.kimichat.markdown.compose.elements.MarkdownText
import com.garnolio.kimichat.markdown.compose.localMarkdownColors
import com.garnolio.kimichat.markdown.compose.localMarkdownDimens
import com.garnolio.kimichat.markdown.compose.localMarkdownPadding
import com.garnolio.kimichat.markdown.compose.localMarkdownTypography
import com.garnolio.kimichat.markdown.compose.localMarkdownUIConfig
import com.garnolio.kimichat.markdown.safeGetTextInNode
import com.garnolio.kimichat.markdown.utils.CopyMarkdown
import com.garnolio.kimichat.markdown.utils.buildMarkdownAnnotatedString
import com.garnolio.kimichat.openTableLandscapePage
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.KimiCommonDialog

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_success

import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes

/**
 * 渲染Markdown表格
 * */
@Composable
public fun MarkdownTable(
    modifier: Modifier = Modifier,
    content: String,
    node: ASTNode,
) {
    // Styling is read from the composition locals once and then passed down as plain parameters,
    // so the dialog copy and the inline card get the same colors and sizes.
    val dividerColor = localMarkdownColors.current.dividerColor
    val tableHeaderRowBackgroundColor = localMarkdownColors.current.tableHeaderRowBackgroundColor
    val tableOddRowBackgroundColor = localMarkdownColors.current.tableOddRowBackgroundColor
    val tableEvenRowBackgroundColor = localMarkdownColors.current.tableEvenRowBackgroundColor
    val thickness = localMarkdownDimens.current.dividerThickness
    val tableHeaderPadding = localMarkdownPadding.current.tableHeaderPadding
    val tableCellPadding = localMarkdownDimens.current.tableCellPadding
    // Keyed on content and node, so the column map is rebuilt, and this log line runs, only when
    // one of them changes.
    val tableMapList: Map<Int, SnapshotStateList<TableItem>> by remember(content, node) {
        Log.d("MarkdownTable") { "表格数据更新" }
        derivedStateOf {
            buildTableMap(content, node)
        }
    }

    // An empty map means no HEADER or ROW child held a CELL, so nothing is drawn at all, including
    // the dialog.
    if (tableMapList.isEmpty()) {
        return
    }
    // The dialog starts hidden; when shown, its panel fills the screen and fades in and out over a
    // black scrim at 0.3 alpha.
    val state = rememberDialogState(initiallyVisible = false)
    KimiCommonDialog(
        state = state,
    ) {
        Scrim(scrimColor = Color.Black.copy(alpha = 0.3f), enter = fadeIn(), exit = fadeOut())
        DialogPanel(modifier = Modifier.fillMaxSize(), enter = fadeIn(), exit = fadeOut()) {
            DialogTableContent(
                state = state,
                thickness = thickness,
                dividerColor = dividerColor,
                tableHeaderPadding = tableHeaderPadding,
                tableCellPadding = tableCellPadding,
                tableHeaderRowBackgroundColor = tableHeaderRowBackgroundColor,
                modifier = modifier,
                tableEvenRowBackgroundColor = tableEvenRowBackgroundColor,
                tableOddRowBackgroundColor = tableOddRowBackgroundColor,
                tableMapList = tableMapList
            )
        }
    }
    // Inline card; each of its three callbacks builds its Markdown text from content and node at
    // click time, not from tableMapList. Export sends that text on the event bus under
    // ChatViewModel.tableShareClick, copy puts it on the clipboard and shows a toast, and full
    // screen opens the landscape page with a summary.
    TableContent(
        thickness = thickness,
        dividerColor = dividerColor,
        tableMapList = tableMapList,
        topPadding = tableHeaderPadding,
        tableCellPadding = tableCellPadding,
        tableHeaderRowBackgroundColor = tableHeaderRowBackgroundColor,
        modifier = modifier,
        tableEvenRowBackgroundColor = tableEvenRowBackgroundColor,
        tableOddRowBackgroundColor = tableOddRowBackgroundColor,
        exportFile = {
            val markDownTableText = CopyMarkdown.getMarkdownTableText(content, node, true)
            KimiEventBusCore.emit(
                ChatViewModel.tableShareClick,
                MediaShareState.ShowTablePanel(markDownTableText)
            )
        },
        copyClick = {
            copyToClipboard(CopyMarkdown.getMarkdownTableText(content, node))
            showToast(Res.string.copy_success)
        },
        fullScreenClick = {
            openTableLandscapePage(CopyMarkdown.getMarkDownTableInfoSummary(content, node))
        }
    )
}

/**
 * Draws the card frame: top padding equal to the header padding, 8 dp corners, zero elevation and
 * a border in the divider thickness and color. The box inside is painted with the header color and
 * hands the map and callbacks unchanged to TableBoxContent.
 */
@Composable
private fun TableContent(
    thickness: Dp,
    dividerColor: Color,
    tableMapList: Map<Int, SnapshotStateList<TableItem>>,
    topPadding: Dp,
    tableCellPadding: Dp,
    tableHeaderRowBackgroundColor: Color,
    modifier: Modifier,
    tableEvenRowBackgroundColor: Color,
    tableOddRowBackgroundColor: Color,
    exportFile: () -> Unit = {},
    copyClick: () -> Unit = {},
    fullScreenClick: () -> Unit = {}
) {
    OutlinedCard(
        modifier = modifier
            .padding(top = topPadding),
        shape = RoundedCornerShape(8.dp),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        ),
        border = BorderStroke(thickness, dividerColor)
    ) {
        BoxWithConstraints(modifier = Modifier.background(tableHeaderRowBackgroundColor)) {
            TableBoxContent(
                tableMapList = tableMapList,
                tableCellPadding = tableCellPadding,
                tableHeaderRowBackgroundColor = tableHeaderRowBackgroundColor,
                dividerColor = dividerColor,
                copyClick = copyClick,
                fullScreenClick = fullScreenClick,
                exportFile = exportFile,
                thickness = thickness,
                modifier = modifier,
                tableEvenRowBackgroundColor = tableEvenRowBackgroundColor,
                tableOddRowBackgroundColor = tableOddRowBackgroundColor
            )
        }
    }
}

/**
 * Draws one vertical strip of cells for a TableColumn, each column.width wide, with a divider of
 * dividerHeight under each cell. headerUsesEvenColor lets a caller paint header cells in the even
 * stripe color instead of the header color.
 */
@Composable
private fun ColumnContent(
    column: TableColumn,
    headerBackgroundColor: Color,
    evenRowBackgroundColor: Color,
    oddRowBackgroundColor: Color,
    horizontalPadding: Dp,
    dividerHeight: Dp,
    dividerColor: Color,
    headerUsesEvenColor: Boolean
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(headerBackgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // rowIndex counts every item in rowItem, header included. With the header at index 0, the
        // first body row has index 1 and takes the odd color, the second takes the even color, and
        // so on.
        column.rowItem.forEachIndexed { rowIndex: Int, item: TableItem ->
            val defaultBackgroundColor = if (item.header) {
                // 表头
                if (headerUsesEvenColor) evenRowBackgroundColor else headerBackgroundColor
            } else {
                // 表中内容
                if (rowIndex % 2 == 0) evenRowBackgroundColor else oddRowBackgroundColor
            }
            Column(
                modifier = Modifier.width(column.width),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Every cell has the same fixed tableCellHeight whatever its text, so cells in the
                // same row stay level even though each column is laid out on its own.
                Box(
                    modifier = Modifier
                        .height(localMarkdownDimens.current.tableCellHeight)
                        .background(defaultBackgroundColor)
                        .width(column.width)
                        .padding(horizontal = horizontalPadding),
                    contentAlignment = Alignment.Center,
                ) {
                    // item.text is the trimmed raw cell text that processHeader or processRow
                    // stored.
                    if (item.text.isEmpty()) {
                        // 单元格文本为空时，使用Markdown组件渲染
                        MarkdownComponents.paragraph(
                            MarkdownComponentModel(
                                content = item.content,
                                node = item.node
                            )
                        )
                    } else {
                        // Inside a cell, link translation is switched off and the inline code
                        // background is set to the cell's own background, so code spans match the
                        // stripe they sit on.
                        val uiConfig = localMarkdownUIConfig.current
                        CompositionLocalProvider(
                            localMarkdownUIConfig provides uiConfig.copy(needTransLink = false),
                            localMarkdownColors provides markdownColor(
                                codeBackground = defaultBackgroundColor
                            )
                        ) {
                            // Built from the cell node's children against the full content string,
                            // because the AST offsets index into content.
                            val annotatedText = buildAnnotatedString {
                                buildMarkdownAnnotatedString(
                                    item.content,
                                    item.node.children
                                )
                            }
                            // Header cells are semibold and start-aligned; body cells use the
                            // tableText style unchanged.
                            val tableTextStyle: TextStyle = if (item.header) {
                                localMarkdownTypography.current.tableText.copy(
                                    fontWeight = FontWeight.SemiBold,
                                    textAlign = TextAlign.Start,
                                )
                            } else {
                                // 内容文本
                                localMarkdownTypography.current.tableText
                            }
                            MarkdownText(
                                text = annotatedText,
                                style = tableTextStyle,
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }
                }
                // Each cell, including the last one in the column, gets its own divider
                // underneath.
                HorizontalDivider(
                    modifier = Modifier
                        .height(dividerHeight)
                        .fillMaxWidth(),
                    color = dividerColor
                )
            }
        }
    }
}

/** 构建表格数据 Map<列下标，表格内容> */
private fun buildTableMap(
    content: String,
    node: ASTNode
): Map<Int, SnapshotStateList<TableItem>> {
    // Keys are child positions inside a header or row node, not cell counts, so they need not run
    // 0, 1, 2.
    val tableMapList = mutableStateMapOf<Int, SnapshotStateList<TableItem>>()
    // Only HEADER and ROW children are used, and any other child type is skipped. Order matters:
    // processHeader replaces a column's list, so rows visited before the header would be lost at
    // that key.
    node.children.forEach { tableNode ->
        when (tableNode.getFixedType()) {
            GFMElementTypes.HEADER -> {
                processHeader(
                    content = content,
                    node = tableNode,
                    tableMapList = tableMapList
                )
            }

            GFMElementTypes.ROW -> {
                processRow(
                    content = content,
                    node = tableNode,
                    tableMapList = tableMapList
                )
            }
        }
    }
    return tableMapList
}

/**
 * For each CELL child, a new list holding only the header item replaces whatever list that key
 * held. The key counts every child, not just cells, so children such as [x, CELL, x, CELL] give
 * keys 1 and 3.
 */
private fun processHeader(
    content: String,
    node: ASTNode,
    tableMapList: MutableMap<Int, SnapshotStateList<TableItem>>
) {
    node.children.forEachIndexed { index: Int, tableNode ->
        if (tableNode.type == GFMTokenTypes.CELL) {
            // Text is trimmed before it is stored, and the last argument marks the item as a
            // header for ColumnContent's styling.
            val headerData = mutableStateListOf<TableItem>().apply {
                add(
                    TableItem(
                        content,
                        tableNode,
                        tableNode.safeGetTextInNode(content).toString().trim(),
                        true
                    )
                )
            }
            tableMapList[index] = headerData
        }
    }
}

/**
 * Appends each CELL to the list under its child position, so a column's list holds the header and
 * then the body cells in row order. A cell at a position with no header starts a list with no
 * header item, and a row with fewer cells leaves the missing columns shorter.
 */
private fun processRow(
    content: String,
    node: ASTNode,
    tableMapList: MutableMap<Int, SnapshotStateList<TableItem>>
) {
    node.children.forEachIndexed { index: Int, tableNode ->
        if (tableNode.type == GFMTokenTypes.CELL) {
            // A missing key gets a fresh snapshot list, so a row wider than the header still gets
            // stored.
            val row = tableMapList[index] ?: mutableStateListOf()
            row.add(
                TableItem(
                    content,
                    tableNode,
                    tableNode.safeGetTextInNode(content).toString().trim()
                )
            )
            // Writing back is needed when the list was just created; for an existing list it
            // stores the same list again.
            tableMapList[index] = row
        }
    }
}
