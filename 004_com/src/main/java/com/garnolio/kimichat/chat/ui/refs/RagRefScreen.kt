/*
 * Builds the bottom sheet that shows the citations of a chat message: a title row for the shown
 * citation, a horizontal pager with one citation per page, and an "n/total" indicator.
 * RagRefScreen wraps refScreenContent in a drag-to-close container, and closing sends a Close
 * event and tells RagRefTracker. Each page asks RefManager for its result and shows loading, error
 * with retry, empty or data. The page on screen reports itself through onPageEffect and starts a
 * request through observeRef. While the screen is composed, a lifecycle observer reports appear
 * and disappear to RagRefTracker.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.viewmodel.state.RagRefState
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import com.garnolio.kimichat.ui.toPx
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.retry_once
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import com.garnolio.kimi.proto.kimi.chat.v1.SearchFileType
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponse
import com.garnolio.kimichat.LiteMarkdownView
import com.garnolio.kimichat.markdown.state.MarkdownState
import androidx.compose.material3.Icon
import kimi.shared.generated.resources.exclamation
import kimi.shared.generated.resources.rag_refs_empty
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.SubcomposeAsyncImage
import com.garnolio.kimichat.chat.extensions.publishDate
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.ui.measuredTextWidth
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.full_original_text
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.kimi.chat.v1.SearchSiteQuality
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garnolio.kimichat.chat.refs.RefManager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.LaunchedEffect
import com.garnolio.kimichat.chat.refs.RefResult
import kotlinx.coroutines.CoroutineScope

/**
 * Entry point of the sheet. The default onClick is a remembered no-op, so a caller that needs no
 * selection callback gets a stable lambda. The half window height is the value closeDialog puts
 * into the Close event. For example, a window 800dp tall at density 2 is 1600px, which gives 800.
 */
@Composable
fun RagRefScreen(
    state: RagRefState,
    onChatEvent: (Event) -> Unit,
    onClick: (RefItem) -> Unit = remember {
        { ref ->
            ignoreRefItem(ref)
        }
    }
) {
    // Half of the window height in pixels
    val halfHeight =
        getKimiWindowSize().heightDp.toPx().toInt() / 2
    // The lifecycle is read during composition, so the effect below observes the owner that was
    // current on first composition.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on Unit, the observer is added once for the life of this composable and removed when
    // it leaves composition.
    DisposableEffect(Unit) {
        lifecycle.observeRagRefLifecycle(this)
    }
    val backgroundColor = KimiComposeTheme.colors.bgTertiary
    // The sheet's visibility comes from state.show. The other arguments are passed to the drag
    // state unchanged.
    val dragState = rememberDraggableToCloseState(state.show, false, false, 300f)
    // Remembered on both inputs, so the dismiss lambda sees a new event handler or a new window
    // height after recomposition.
    val onClose = remember(onChatEvent, halfHeight) {
        {
            closeDialog(onChatEvent, halfHeight)
        }
    }
    DraggableToClose(
        state = dragState,
        background = backgroundColor,
        onDismissRequest = onClose
    ) {
        // "this" is the container's content scope, handed on so the content can use Column-only
        // modifiers such as weight and align.
        refScreenContent(state, onClick, this)
    }
}

/**
 * 引用搜索中的视图
 */
@Composable
fun SearchReferenceWithLoading() = Box(
    modifier = Modifier
        .fillMaxSize()
        .offset(y = (-40).dp),
    contentAlignment = Alignment.Center
) {
    // The -40dp offset on the container lifts the spinner above true centre. The error and empty
    // states use the same offset so all three line up.
    CircleLoadingContent(modifier = Modifier.size(24.dp))
}

// Shows the search error message and a retry button beneath it.
@Composable
fun SearchReferenceWithError(error: String, onRetry: () -> Unit) {
    Column(
        Modifier.fillMaxSize().offset(y = (-40).dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The message is shown as given, with no fallback when it is blank.
        KimiText(error, Modifier, color = KimiComposeTheme.colors.labelsTertiary, style = KimiComposeTheme.typography.uiB2)
        // The clip comes before the background and the ripple, so the pressed ripple stays inside
        // the 8dp rounded corners. The inner padding comes last, so the touch area includes it.
        Box(
            Modifier.padding(top = 24.dp).clip(RoundedCornerShape(8.dp))
                .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(8.dp))
                .roundRippleClickable { onRetry() }
                .pointerHoverIcon(PointerIcon.Hand)
                .padding(horizontal = 8.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            KimiText(
                stringResource(Res.string.retry_once),
                style = KimiComposeTheme.typography.uiB2Emphasized.copy(color = KimiComposeTheme.colors.labelsPrimary)
            )
        }
    }
}

// Lays out the search reference screen: a column holding the title link and the
// scrollable highlight, or the page snippet when there is no highlight.
@Composable
internal fun SearchReferenceWithData(response: GetSearchCitationResponse) {
    // Used only for a successful result with a response. The title link sits above a body that
    // fills the rest of the page and scrolls.
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Box(Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
            // The PDF badge is added only when the page's file type is exactly the PDF enum value.
            SearchReferenceWebLink(response.page.title, response.page.fileType == SearchFileType.SEARCH_FILE_TYPE_PDF)
        }

        // verticalScroll comes before fillMaxSize, so a long snippet scrolls inside the remaining
        // page height and does not push the column.
        Box(Modifier.padding(top = 4.dp).padding(horizontal = 16.dp).verticalScroll(rememberScrollState()).fillMaxSize()) {
            // ifBlank also catches a highlight made only of whitespace. For example, a highlight
            // of "  " falls back to the page snippet.
            val snippet = response.highlight.text.ifBlank { response.page.snippet }
            // The markdown state is built from the chosen text and the theme's primary background
            // on every recomposition of this box.
            val markdownState = MarkdownState(snippet, KimiComposeTheme.colors.bgPrimary)
            LiteMarkdownView(Modifier, markdownState)
        }
    }
}

// Empty-state block of the reference search: an icon above a short tertiary-coloured
// caption, centred in a column.
@Composable
fun SearchReferenceWithEmpty() {
    // Same centring and upward offset as the loading and error states, so switching between them
    // does not shift the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = (-40).dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(Res.drawable.exclamation),
            contentDescription = "",
            modifier = Modifier.size(20.dp),
            tint = KimiComposeTheme.colors.labelsTertiary
        )
        KimiText(
            text = stringResource(Res.string.rag_refs_empty),
            modifier = Modifier.padding(top = 8.dp),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiT2
        )
    }
}

// Draws the search reference title row: the site icon and name, the slogan and publish date,
// and the clickable original-text link.
@Composable
fun SearchReferenceTitle(response: GetSearchCitationResponse?) {
    // The chat event handler comes from a composition local, so this title works without it being
    // passed through.
    val onChatEvent = localOnChatEvent.current
    Row(
        Modifier
            .padding(start = 16.dp, top = 8.dp,end = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null response the left part is not drawn at all. Only the full-text link remains,
        // and it keeps its space.
        response?.let {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The loading and error slots both draw a plain separator-coloured circle, so a
                // missing icon keeps the same 16dp footprint.
                SubcomposeAsyncImage(
                    model = imageBuilder.data(it.page.iconUrl).build(),
                    contentDescription = "",
                    modifier = Modifier.padding(end = 4.dp)
                        .size(16.dp)
                        .clip(CircleShape)
                        .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape),
                    loading = {
                        Box(Modifier.fillMaxSize().background(KimiComposeTheme.colors.separatorsS1))
                    },
                    error = {
                        Box(Modifier.fillMaxSize().background(KimiComposeTheme.colors.separatorsS1))
                    },
                    contentScale = ContentScale.Crop,
                )

                KimiText(
                    it.page.siteName,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiB2
                )
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(Modifier.width(4.dp))
                    ShowTextImageSloganItem(it.page.siteQuality)
                    // The date is shown only when the page has a publish time. Otherwise only the
                    // slogan follows the site name.
                    if (it.page.hasPublishTime) {
                        val publishText = it.page.publishDate()
                        // Measures the date in the same style it is drawn with and converts it to
                        // dp, so the gradient can span the text.
                        val textWidth = measuredTextWidth(publishText, KimiComposeTheme.typography.uiB2).toDp()
                        // The gradient extent is the text width plus 8. For example, a 60dp wide
                        // date gives 68, and the brush runs diagonally from (0, 68) to (68, 0).
                        val left = textWidth + 8.dp
                        BoxWithConstraints(
                            modifier = Modifier.wrapContentWidth()
                        ) {
                            Text(
                                text = buildAnnotatedString {
                                    // The brush goes from transparent to the primary label colour,
                                    // so the date fades in from its lower-left side.
                                    pushStyle(SpanStyle(brush = Brush.linearGradient(listOf(
                                        KimiComposeTheme.colors.transparent100,
                                        KimiComposeTheme.colors.labelsPrimary
                                    ), start = Offset(0f, left.value), end = Offset(left.value, 0f))))
                                    append(publishText)
                                    pop()
                                },
                                style = KimiComposeTheme.typography.uiB2,
                                color = LocalContentColor.current,
                            )
                        }
                    }
                }

            }
        }
        val text = stringResource(Res.string.full_original_text)
        // Remembered on the response and handler, so the click always sends the response currently
        // shown. The trailing Unit makes the lambda return Unit whatever the let block returns.
        val onClick = remember(response, onChatEvent) {{
            response?.let {
                onChatEvent(
                    ChatEvents.RagReferenceOpt(ChatEvents.RagReferenceOpt.ViewSource(it))
                )
                // Tracking runs after the event is sent, and only when a response exists.
                RagRefTracker.trackOpenOtherBrowser(it)
            }
            Unit
        }}
        KimiText(
            text, modifier = Modifier
                .widthIn(min = 56.dp)
                .kimiClick(enabled = response != null, onClick = onClick)
                .padding(start = 6.dp),
            color = KimiComposeTheme.colors.colorsKMBlue.copy(alpha = if (response != null) 1.0f else 0.0f),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiB2Emphasized

        )
    }
}

/**
 * Draws nothing for sites that are not flagged as trusted. For trusted sites it shows a "-"
 * marker. The marker opens a description tooltip only when the quality carries a non-empty
 * description.
 */
@Composable
fun ShowTextImageSloganItem(quality: SearchSiteQuality) {
    if (!quality.isTrustedSite) return
    val isShowSlogan = quality.description.isNotEmpty()
    // A persistent tooltip stays open until it is dismissed, so the click handler below toggles it
    // by hand.
    val tooltipState = rememberTooltipState(isPersistent = true)
    val scope = rememberCoroutineScope()
    ShowSloganInnerItem(quality = quality, isShowSlogan = isShowSlogan, tooltipState = tooltipState, content = {
        val textColor = KimiComposeTheme.colors.labelsQuaternary
        Text(
            modifier = Modifier
                .padding(10.dp)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    // show and dismiss are suspending on TooltipState, so the toggle runs in the
                    // remembered coroutine scope. The null indication means no ripple on the
                    // marker.
                    scope.launch {
                        if (tooltipState.isVisible) tooltipState.dismiss() else tooltipState.show()
                    }
                },
            text = "-",
            style = KimiComposeTheme.typography.uiT2,
            color = textColor
        )
    })
}

/**
 * Wraps the marker in a tooltip only when there is a description to show. Otherwise it draws the
 * marker alone, and the marker's toggle then has no tooltip attached.
 */
@Composable
private fun ShowSloganInnerItem(quality: SearchSiteQuality, isShowSlogan: Boolean, tooltipState: TooltipState, content: @Composable () -> Unit) {
    if (isShowSlogan)
        KimiSimpleTooltip(state = tooltipState,
            contentColor = KimiComposeTheme.colors.bgQuaternary,
            tipContent = {
                val textColor = KimiComposeTheme.colors.labelsTertiary
                Row(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = quality.description,
                        style = KimiComposeTheme.typography.uiT2,
                        color = textColor,
                    )
                }
            },
            content = root@{
                content()
            })
    else content()
}

/**
 * Draws the citation title in up to two lines with an ellipsis. A PDF gets a badge placed inline
 * at the end of the text.
 */
@Composable
fun SearchReferenceWebLink(title: String, isPdf: Boolean = false) {
    Row(
        modifier = Modifier
            .padding(top = 8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val annotated = buildAnnotatedString {
            append(title)
            if (isPdf) {
                // The id must match the key in inlineContentMap, or the badge is not drawn. The
                // alternate text is what the placeholder stands for in text-only uses.
                appendInlineContent(id = "pdfBadge", alternateText = "[pdf]")
            }
        }
        // The placeholder reserves 40 by 20 sp in the text flow, and the box fills exactly that
        // space.
        val inlineContentMap = mapOf(
            "pdfBadge" to InlineTextContent(
                placeholder = Placeholder(
                    width = 40.sp,
                    height = 20.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                ),
                children = {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(2.dp))
                            .border(width = 0.5.dp, color = KimiComposeTheme.colors.colorsKMBlue, shape = RoundedCornerShape(2.dp))
                            .padding(horizontal = 2.dp),
                        contentAlignment = Alignment.Center
                    ) { Text("[pdf]", fontSize = 10.sp, color = KimiComposeTheme.colors.labelsPrimary) }
                }
            )
        )

        KimiText(
            modifier = Modifier
                .weight(1f),
            text = annotated,
            style = KimiComposeTheme.typography.uiT2Emphasized,
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            inlineContent = inlineContentMap
        )
    }
}

// Shows the current page as "n/total" below the reference pager.
@Composable
fun PagerIndicatorBottom(
    modifier: Modifier = Modifier,
    pageCount: Int,
    currentPage: Int
) {
    // The page index is zero-based. For example, currentPage 2 with pageCount 5 shows "3" in the
    // primary colour followed by "/5" in the disabled colour.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            KimiText(
                text = "${currentPage + 1}",
                modifier = Modifier.wrapContentSize(),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                ),
                textAlign = TextAlign.End,
            )
            KimiText(
                text = "/${pageCount}",
                modifier = Modifier.wrapContentSize(),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textDisable,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Appends a space and U+200F, the Unicode right-to-left mark. For example, "abc" becomes "abc "
 * followed by the mark.
 */
fun wrapEnd(text: String): String {
    return text + " " + "\u200F"
}

/**
 * Prepends U+200E, the Unicode left-to-right mark, and a line break. For example, "abc" becomes
 * the mark, a newline, then "abc".
 */
fun wrapStart(text: String): String {
    return "\u200E" + "\n" + text
}

/**
 * Default selection handler. It intentionally does nothing with the item.
 */
private fun ignoreRefItem(item: RefItem) {

}

/**
 * Reports the sheet as appearing on ON_START and disappearing on ON_STOP. A newly added Lifecycle
 * observer is brought up to the current state, so onAppear fires right away when the owner is
 * already started. The returned result removes the observer on dispose.
 */
private fun Lifecycle.observeRagRefLifecycle(scope: DisposableEffectScope): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                RagRefTracker.onAppear()
            }
            Lifecycle.Event.ON_STOP -> {
                RagRefTracker.onDisappear()
            }
            else -> {}
        }
    }
    addObserver(observer)
    return scope.onDispose {
        removeObserver(observer)
    }
}

/**
 * Returns the citation of the pager's current page, or null. The index is checked first because
 * the list may have shrunk below the current page. For example, with 3 refs and currentPage 4 this
 * returns null and the title shows its empty form.
 */
private fun currentRefData(
    pagerState: PagerState,
    state: RagRefState,
    refItems: State<List<RefItem>>
): GetSearchCitationResponse? {
    val refIndex = pagerState.currentPage
    var refItem: RefItem? = null
    if (refIndex in 0..<refItems.value.size) {
        refItem = refItems.value[refIndex]
    }
    return refItem?.let { RefManager.getRefData(it, state.messageItem) }
}

// This excerpt holds the per-page content of the reference pager, its launch helpers,
// and the dialog close handler. Members used here but declared elsewhere:
// @Composable fun SearchReferenceWithLoading()
// @Composable fun SearchReferenceWithError(s: String, onRetry: () -> Unit)
// @Composable fun SearchReferenceWithData(response: GetSearchCitationResponse)
// @Composable fun SearchReferenceWithEmpty()

// ============================================
// Helper 函数：RAG 页面相关
// ============================================

/**
 * 渲染单个 RAG 页面
 */
@Composable
private fun PagerScope.RagRefPage(
    state: PagerState,
    onRefSelect: (RefItem) -> Unit,
    refState: RagRefState,
    items: State<List<RefItem>>,
    index: Int
) {
    // An index past the end of the list renders an empty page, without effects or requests.
    val item = items.value.getOrNull(index) ?: return
    // Read on each recomposition. Which branch is drawn below follows whatever RefManager reports
    // for this item and message.
    val result = RefManager.getRefResult(item, refState.messageItem)

    // 页面切换及首次显示时的副作用
    LaunchedEffect(state.currentPage) {
        // Every composed page re-runs this when the current page changes. onPageEffect then lets
        // only the page equal to the current page report itself.
        onPageEffect(index, state, onRefSelect, item)
    }
    LaunchedEffect(item, items) {
        // Keyed on the item and the list state, so observation restarts when either is replaced and
        // is cancelled when the page leaves composition.
        observeRef(item, refState, items)
    }

    // 根据状态渲染
    when (result) {
        is RefResult.Success -> if (result.response != null) {
            SearchReferenceWithData(result.response)
        } else {
            SearchReferenceWithEmpty()
        }
        is RefResult.Error -> {
            // Remembered per item, so the retry button keeps a stable handler until the page shows
            // another reference.
            val onRetry = remember(item) { { RefManager.reload(item) } }
            SearchReferenceWithError(result.error, onRetry)
        }
        else -> SearchReferenceWithLoading()
    }
}


/**
 * 滚动到指定页
 */
private fun scrollPageTo(
    scope: CoroutineScope,
    state: PagerState,
    page: Int,
) {
    scope.launch {
        state.scrollToPage(page)
    }
}

// ============================================
// Helper 函数：RAG 页面事件相关
// ============================================

/**
 * 处理页面生效逻辑
 */
internal fun onPageEffect(
    index: Int,
    state: PagerState,
    onRefSelect: (RefItem) -> Unit,
    item: RefItem,
) {
    if (index == state.currentPage) {
        // 发送给调用方：当前展示的引用
        onRefSelect(item)
        // 发送给埋点
        RagRefTracker.onTabAppear(item.messageId, item.refIndex.toString())
    }
}

/**
 * 关闭对话框
 */
internal fun closeDialog(onEvent: (Event) -> Unit, index: Int) {
    onEvent(ChatEvents.RagReferenceOpt(ChatEvents.RagReferenceOpt.Close(index)))
    RagRefTracker.onDisappear()
}

/**
 * Requests the citation of this page and of its neighbours, again whenever the reference list
 * changes; runs until the page leaves composition.
 */
private suspend fun observeRef(item: RefItem, refState: RagRefState, items: State<List<RefItem>>) {
    // snapshotFlow emits the current list at once and then again only when a different list is
    // read, so the request runs on start and after each change to the refs.
    snapshotFlow { items.value }.collect { list ->
        RefManager.request(item, refState.messageItem, list)
    }
}

/**
 * Sheet content: the title of the shown citation, the citation pager and the "n/total" indicator.
 */
@Composable
private fun refScreenContent(state: RagRefState, onRefSelect: (RefItem) -> Unit, scope: ColumnScope) {
    // Laid out inside the sheet's column, so the pager can take the remaining height with
    // weight(1f).
    with(scope) {
        // The refs as a state, so the pager's page count and the title follow changes to state.refs.
        val refItems = remember(state.refs) { derivedStateOf { state.refs } }
        // The page count lambda reads the derived state, so the pager's count follows the current
        // refs.
        val pagerState = rememberPagerState(initialPage = state.initialPageIndex) { refItems.value.size }
        val coroutineScope = rememberCoroutineScope()
        // Follows a new initial page when the sheet is reopened on another reference.
        LaunchedEffect(state.initialPageIndex) {
            // The bounds check skips an initial index outside the pages. For example, index 5 with
            // 3 pages is ignored. An index equal to the current page is also skipped, which avoids
            // a redundant jump.
            if (state.initialPageIndex in 0..<pagerState.pageCount && pagerState.currentPage != state.initialPageIndex) {
                scrollPageTo(coroutineScope, pagerState, state.initialPageIndex)
            }
        }
        // The title follows the pager's current page. It gets null while the list is empty.
        SearchReferenceTitle(currentRefData(pagerState, state, refItems))
        // An empty ref list shows only the title, with no pager and no indicator.
        if (refItems.value.isNotEmpty()) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth().weight(1f),
                pageSpacing = 20.dp,
                verticalAlignment = Alignment.Top
            ) { page ->
                RagRefPage(pagerState, onRefSelect, state, refItems, page)
            }
            // The indicator reads the pager's state, so it updates during swipes and when the page
            // count changes.
            PagerIndicatorBottom(
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(vertical = 8.dp),
                pageCount = pagerState.pageCount,
                currentPage = pagerState.currentPage
            )
        }
    }
}
