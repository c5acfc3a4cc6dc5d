/*
 * Shows an artifact's markdown as a full-screen preview, with a header, a loading spinner and a
 * download menu. A keyed effect parses the model's code result on the IO dispatcher through
 * updateMarkdownTree, which receives the shared markdownComponentModel holder. The page shows a
 * spinner while that holder is null and renders the tree once it has a value. The same holder
 * feeds the header's copy action, and copy and download both work only once model.isDone is true.
 * Choosing a download sends a PreviewEvents.Download to the view model, and the menu is driven
 * entirely by model.downloadMenuVisible.
 */
package com.garnolio.kimichat.preview.artifact.markdown

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentType
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.preview.DownloadMenuItem
import com.garnolio.kimichat.chat.preview.PreviewEvents
import com.garnolio.kimichat.chat.preview.artifact.ArtifactPreviewViewModel
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.message.toBlockUIData
import com.garnolio.kimichat.chat.ui.message.toMessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.markdown.buildLinkedMap
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.markdown.Markdown
import com.garnolio.kimichat.markdown.markdownExtendedSpans
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.elements.MarkdownBlockHeader
import com.garnolio.kimichat.markdown.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown.compose.extendedspans.HighLightSpanPainter
import com.garnolio.kimichat.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.garnolio.kimichat.markdown.compose.localChatModel
import com.garnolio.kimichat.markdown.compose.localMarkdownUIConfig
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.blur.boxShadow
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.localBlockUIData
import com.garnolio.kimichat.ui.localMessageUIData
import com.garnolio.kimichat.ui.toPx

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.code_is_outputting
import kimi.shared.generated.resources.down
import kimi.shared.generated.resources.file_preview_download_markdown
import kimi.shared.generated.resources.file_preview_download_markdown_as_pdf
import kimi.shared.generated.resources.file_preview_download_markdown_as_word

import org.intellij.markdown.parser.LinkMap
import org.intellij.markdown.parser.MarkdownParser
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ArtifactMarkdownPage(
    viewModel: ArtifactPreviewViewModel,
    model: ArtifactPreviewViewModel.ArtifactPreviewModel,
    onBack: () -> Unit,
) {
    // This scope is tied to the composition, so a copy job it launches is cancelled if the page
    // leaves composition.
    val scope = rememberCoroutineScope()
    // The parser is remembered, so one instance built with the shared flavour is reused across
    // recompositions and effect restarts.
    val markdownParser = remember { MarkdownParser(flavour) }
    // The parsed tree lives here, and null means nothing has been parsed yet, which is what makes
    // the page show the spinner below.
    val markdownComponentModel =
        remember {
            KimiMutableState<MarkdownTreeNode?>(null)
        }
    val content = model.codeResult
    val isDone = model.isDone
    // The effect is keyed on both the result and the done flag, so each new chunk or the final
    // completion reparses the result. A run that is still going is cancelled whenever either key
    // changes.
    LaunchedEffect(content, isDone) {
        // When the result is empty nothing is parsed, so the holder stays null and the spinner
        // stays on screen.
        if (model.codeResult.isNotEmpty) {
            // Parsing runs on the IO dispatcher to keep the main thread free while the tree is
            // rebuilt for every streamed update.
            withContext(Dispatchers.IO) {
                updateMarkdownTree(
                    model = model,
                    parser = markdownParser,
                    markdownComponentModel = markdownComponentModel,
                )
            }
        }
    }

    val messageItem = model.messageItem
    ArtifactMarkdownHeader(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        title = "",
        onCopy = {
            if (model.isDone) {
                // The copy runs in the background, and the success toast and the tracker report
                // below fire at once without waiting for it to finish.
                scope.launch(Dispatchers.IO) {
                    copyMarkdownToClipboard(messageItem, markdownComponentModel)
                }
                showToast(Res.string.copy_success)
                ChatTracker.reportCopy(
                    model.chatId,
                    messageItem.data.id,
                    messageItem.data.scenario.name
                )
            } else {
                // While output is still streaming, both copy and download show this toast instead
                // of acting.
                showToast(Res.string.code_is_outputting)
            }
        },
        onDownload = {
            if (model.isDone) {
                // This only sets the flag, and the DownloadMenu composed at the end of this page
                // reads it to open.
                model.downloadMenuVisible = true
            } else {
                showToast(Res.string.code_is_outputting)
            }
        },
        onBack = onBack,
    )

    // A null tree means no parse has finished yet, so a centred 32dp spinner is shown on the
    // primary background.
    if (markdownComponentModel.value == null) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary),
            contentAlignment = Alignment.Center,
        ) {
            CircleLoadingContent(modifier = Modifier.size(32.dp))
        }
    } else {
        val chatModel = model.chatModel
        // The message is converted as the only element of a one-item list, at index 0.
        val messageUIData = messageItem.toMessageUIData(
            index = 0,
            messageList = listOf(messageItem),
        )
        // This is remembered per message item. It looks up the block whose id matches the route's
        // artifactBlockId and falls back to a new Block carrying only that id, so blockUIData
        // always has a block to describe.
        val block = remember(model.messageItem) {
            model.messageItem.data.blocks.find {
                it.id == viewModel.route.artifactBlockId
            }.run {
                (this ?: Block(id = viewModel.route.artifactBlockId))
            }
        }
        val blockUIData = block.toBlockUIData(messageItem)
        CompositionLocalProvider(
            localMessageUIData provides messageUIData,
            localChatModel provides chatModel,
            localBlockUIData provides blockUIData
        ) {
            // This is 264dp in pixels, taken away from the highlight's position so the scroll
            // target sits that far above the highlighted text. For example, at density 3 it is 792
            // px, so y = 1000 and offset.y = 500 give a scroll offset of 708.
            val highlightOffset = 264.dp.toPx().toInt()

            val list = rememberLazyListState()
            // This branch runs only after the null check above, so the tree is read here with !!.
            val node = markdownComponentModel.value!!

            ArtifactPreviewContent(
                markdownComponentModel = node,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .navigationBarsPadding(),
                isDone = model.isDone,
                lazyListState = list,
                refPreviewClick = {
                    Log.d("ArtifactPreviewViewModel") { "refPreviewClick: ${it.refItem}" }
                    viewModel.take(ChatEvents.RagReferenceOpt(ChatEvents.RagReferenceOpt.Open(it)))
                },
                highlightOffsetYChange = { _, y, offset ->
                    model.chatModel.scrollOffset = ChatEvents.ScrollOffset(0, y + offset.y.toInt() - highlightOffset, true)
                }
            )
        }
    }

    // The menu is always composed, and its visibility comes only from model.downloadMenuVisible.
    // Any item click requests a download of the chosen document type with "md" as the second
    // argument.
    DownloadMenu(
        visible = model.downloadMenuVisible,
        onItemClick = {
            viewModel.take(PreviewEvents.Download(it.type, "md"))
        },
        onClose = {
            model.downloadMenuVisible = false
        }
    )
}

/**
 * This is a drag-to-close bottom dialog that lists the download formats and ends with a cancel
 * row. The default list offers markdown, PDF and Word with localized labels. itemList is
 * dereferenced with !!, so callers must pass a non-null list. onClose receives true when the
 * dialog is dismissed or cancelled, and false after an item has been chosen.
 */
@Composable
fun DownloadMenu(
    visible: Boolean,
    itemList: List<DownloadMenuItem>? = listOf(
        DownloadMenuItem(DocumentType.DOCUMENT_TYPE_MARKDOWN, stringResource(Res.string.file_preview_download_markdown)),
        DownloadMenuItem(DocumentType.DOCUMENT_TYPE_PDF, stringResource(Res.string.file_preview_download_markdown_as_pdf)),
        DownloadMenuItem(DocumentType.DOCUMENT_TYPE_DOCX, stringResource(Res.string.file_preview_download_markdown_as_word)),
    ),
    onItemClick: (DownloadMenuItem) -> Unit,
    onClose: (Boolean) -> Unit
) = DragToCloseDialog(visible, onDismissRequest = { onClose(true) }) {
    Column(modifier = Modifier
        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
        .background(KimiComposeTheme.colors.bgGpSecondary)
        .navigationBarsPadding(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // A 0.5dp separator goes before every item except the first, so separators appear only
        // between rows.
        itemList!!.forEachIndexed { index,item-> //菜单列表

            if (index > 0) Spacer(
                modifier = Modifier
                    .fillMaxWidth().height(0.5.dp)
                    .background(KimiComposeTheme.colors.separatorsS1)
            )

            // An item click first reports the item and then closes the menu with false.
            MenuItem(item.name, onClick = {
                onItemClick(item)
                onClose(false)
            })
        }

        // A 4dp filled band separates the format list from the cancel row.
        Spacer(modifier = Modifier.fillMaxWidth().height(4.dp).background(KimiComposeTheme.colors.fillsF2))

        MenuItem(stringResource(Res.string.cancel), onClick = {
            onClose(true)
        })
    }
}

/**
 * This is one centred row at least 64dp tall. It always calls onClick with false, whatever the
 * click.
 */
@Composable
private fun MenuItem(
    text: String,
    onClick: (Boolean) -> Unit = {},
) = Box(Modifier
    .kimiClick { onClick(false) }
    .fillMaxWidth()
    .heightIn(min = 64.dp)
    .padding(horizontal = 16.dp, vertical = 20.dp), contentAlignment = Alignment.Center) { //菜单项
    KimiText(
        text = text,
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.uiT2
    )
}

/**
 * This is the page header, with a close icon, a single-line title that is cut off with an
 * ellipsis, and action callbacks passed into MarkdownBlockHeader. Registering BackHandler makes
 * the system back action call the same onBack as the close icon. canSoftWrap is the inverse of
 * softWrap, and the download callback is wired to the header's export action.
 */
@Composable
fun ArtifactMarkdownHeader(
    modifier: Modifier,
    title: String,
    softWrap: Boolean = false,
    onSoftWrap: (() -> Unit)? = null,
    onCopy: (() -> Unit)? = {},
    onDownload: (() -> Unit)? = {},
    onBack: () -> Unit,
) {
    BackHandler { onBack() }
    MarkdownBlockHeader(
        modifier = modifier,
        title = {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(Res.drawable.close),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .kimiClick {
                            onBack()
                        },
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
                Spacer(modifier = Modifier.width(12.dp))
                KimiText(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiPageTitle.copy(textAlign = TextAlign.Start)
                )
            }
        },
        configHeaderActions = {
            it.onCopy = onCopy
            it.canSoftWrap = softWrap.not()
            it.onSoftWrap = onSoftWrap
            it.onExportFile = onDownload
        }
    )
}

/**
 * This renders a parsed markdown tree with artifact styling, custom text selection colours,
 * highlight spans and a jump-to-bottom button. When linkedMap, lazyListState or highlight are
 * passed as null, the code falls back to the same values as the defaults: a link map built from
 * the tree, a newly remembered list state and the default Highlight.
 */
@Composable
fun ArtifactPreviewContent(
    markdownComponentModel: MarkdownTreeNode,
    modifier: Modifier,
    isDone: Boolean,
    linkedMap: LinkMap? = buildLinkedMap(markdownComponentModel),
    lazyListState: LazyListState? = rememberLazyListState(),
    highlight: HighLightSpanPainter.Highlight? = HighLightSpanPainter.Highlight("", "", "-1"),
    refPreviewClick: ((ReferenceData) -> Unit)? = null,
    refCheck: ((Int) -> Boolean)? = null,
    highlightOffsetYChange: ((Int, Int, Offset) -> Unit)? = { _, _, _ -> }
) {
    val textSelectColor = KimiComposeTheme.colors.textSelect
    val handleColor = KimiComposeTheme.colors.iconBrandNormal
    CompositionLocalProvider(
        LocalTextSelectionColors provides remember(textSelectColor) {
            TextSelectionColors(
                handleColor = handleColor,
                backgroundColor = textSelectColor
            )
        },
        localMarkdownUIConfig provides MarkdownUIConfig.artifactMarkdownUIConfig
    ) {
        val highlightColor = KimiComposeTheme.colors.textSelect
        Box(contentAlignment = Alignment.TopStart) {
            val extendedSpans = markdownExtendedSpans {
                // The span painters are remembered per highlight value. The highlight painter
                // forwards an offset change only when the offset is not Offset.Zero, so zero
                // offsets never trigger a scroll.
                remember(highlight) {
                    ExtendedSpans(
                        RoundedCornerSpanPainter(),
                        HighLightSpanPainter(highlight = highlight ?: HighLightSpanPainter.Highlight("", "", "-1"), highlightColor = highlightColor,
                            onOffsetChange = { x, y, offset ->
                            if (offset != Offset.Zero) {
                                highlightOffsetYChange?.invoke(x, y, offset)
                            }
                        })
                    )
                }
            }
            // This one list state drives both the markdown list and the jump button, so the button
            // follows the list's real scroll position.
            val listState = lazyListState ?: rememberLazyListState()
            Markdown(
                modifier = modifier,
                root = markdownComponentModel,
                markdownProviderData = MarkdownProviderData(),
                lazyListRenderState = listState,
                linkedMap = linkedMap ?: buildLinkedMap(markdownComponentModel),
                extendedSpans = extendedSpans,
                imagePreviewClick = {},
                refPreviewClick = refPreviewClick,
                refCheck = refCheck
            )

            // The button is placed at the bottom end of the Box, on top of the markdown and above
            // the navigation bar.
            ArtifactJumpToBottom(
                Modifier.align(Alignment.BottomEnd).navigationBarsPadding(),
                listState
            )
        }
    }
}

/**
 * This is a round 44dp button that appears only while the list can still scroll forward. It fades
 * in over 500ms and out over 300ms.
 */
@Composable
private fun ArtifactJumpToBottom(
    modifier: Modifier,
    listState: LazyListState,
) {
    val scope = rememberCoroutineScope()
    AnimatedVisibility(
        visible = listState.canScrollForward,
        modifier = modifier,
        enter = fadeIn(tween(500)),
        exit = fadeOut(tween(300))
    ) {
        Box(
            modifier = Modifier
                .padding(16.dp)
                .size(44.dp)
                .boxShadow(
                    blurRadius = 12.dp,
                    shape = CircleShape
                )
                .background(
                    color = KimiComposeTheme.colors.bgGpSecondary,
                    shape = CircleShape,
                ).border(
                    width = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1,
                    shape = CircleShape,
                )
                .clickable {
                    // The scroll runs in this composable's own scope, because a click handler
                    // cannot suspend.
                    scope.launch { scrollToBottom(listState) }
                },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(Res.drawable.down),
                contentDescription = "JumpToBottom",
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.Center),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        }
    }
}
