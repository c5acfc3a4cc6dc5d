/*
 * Shows a bottom sheet of retrieval references for a chat answer. RagRefScreen wraps the sheet in
 * a drag-to-close container and reports visibility to RagRefTracker. The modifier overload of
 * SearchReferenceContent derives a RagLoadingState from model.ragRefState and picks the loading,
 * error, empty or data view. The list overload pages through references with a HorizontalPager and
 * copies the current page into a title state, a page-index state and model.ragRefState itself.
 * User actions leave as ChatEvents.RagReferenceOpt events through LocalOnChatEvent: Close on
 * dismiss, Load on retry and ViewSource from the header link.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.CoroutineScope
import com.garnolio.kimichat.LiteMarkdownView
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.chat.model.GetRagRefs
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.state.MarkdownState
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check_b_cl
import kimi.shared.generated.resources.exclamation
import kimi.shared.generated.resources.full_original_text
import kimi.shared.generated.resources.icon_rag_source_default
import kimi.shared.generated.resources.rag_refs_empty
import kimi.shared.generated.resources.retry_once
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import coil3.compose.SubcomposeAsyncImage

/**
 * Entry point for the sheet; it reads open/closed from model.ragRefState.show and reports Close
 * back through onChatEvent instead of hiding itself.
 */
@Composable
fun RagRefScreen(model: ChatModel) {
    // Half of the window height after toPx, truncated by integer division; for example, 1601 px
    // gives 800. It is sent with the Close event and is a key of the remembered close lambda.
    val topPadding = kimiWindowSize.heightDp.toPx().toInt() / 2
    val onChatEvent = LocalOnChatEvent.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle
    // Track visibility while the app goes to and returns from the background
    DisposableEffect(Unit) {
        // Foreground and background transitions are mapped to tracker calls: ON_START counts as
        // appearing and ON_STOP as disappearing, so time spent in the background is not counted as
        // viewing.
        val observer = LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    RagRefTracker.onAppear()
                }

                Lifecycle.Event.ON_STOP -> {
                    RagRefTracker.onDisappear()
                }

                else -> Unit
            }
        }
        // Keyed on Unit, the observer is added once per entry into composition and removed in
        // onDispose, so it never outlives the screen.
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }

    val bgColor = KimiComposeTheme.colors.bgTertiary
    // The show flag comes from the model on each recomposition, so the drag state follows the
    // model rather than holding its own copy.
    val draggableState = rememberDraggableToCloseState(
        show = model.ragRefState.show,
        topPadding = 300f
    )

    DraggableToClose(
        state = draggableState,
        bgColor = bgColor,
        onClose = remember(onChatEvent, topPadding) {
            {
                onChatEvent(
                    ChatEvents.RagReferenceOpt(
                        ChatEvents.RagReferenceOpt.Close(
                            topPadding
                        )
                    )
                )
                // The disappear call here covers dismissal by dragging, which the lifecycle
                // observer does not see because the app stays started.
                RagRefTracker.onDisappear()
            }
        }
    ) {
        // Runs once when the sheet content enters composition and records an appearance only if
        // the model already says the sheet is shown.
        LaunchedEffect(Unit) {
            if (model.ragRefState.show) {
                RagRefTracker.onAppear()
            }
        }
        SearchReferenceContent(
            modifier = Modifier,
            model = model
        )
    }
}

/**
 * Builds the sheet body and chooses what to show from model.ragRefState. It owns refDocState,
 * which receives the doc of the current page through docChanged and is passed to the title as the
 * document for the view-source link.
 */
@Composable
fun SearchReferenceContent(
    modifier: Modifier = Modifier,
    model: ChatModel,
) {
    val onChatEvent = LocalOnChatEvent.current
    // The sheet height is half the window height in dp; it is capped at 800 dp wide below.
    val height = kimiWindowSize.heightDp / 2
    // Starts from an empty RefDoc and is filled only once the pager reports a page, so before any
    // data page it holds defaults.
    val refDocState = remember {
        KimiMutableState(
            GetRagRefs.Resp.Item.RefDoc()
        )
    }
    val currentModifier = modifier
        .clip(
            RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp,
                bottomEnd = 0.dp,
                bottomStart = 0.dp
            )
        )
        .background(KimiComposeTheme.colors.bgTertiary)
        .navigationBarsPadding()
        .padding(bottom = 8.dp)
        .widthIn(max = 800.dp)
        .fillMaxWidth()
        .height(height)
        // Consumes taps on the sheet itself
        .noRippleClickable { }
    Box(
        modifier = currentModifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            val refs = model.ragRefState.refs
            // Recreated whenever model.ragRefState differs from the previous key, seeded with that
            // state's doc; the pager writes into it and the title reads it.
            val titleDocState = remember(model.ragRefState) {
                KimiMutableState(
                    model.ragRefState.doc
                )
            }
            // Keyed the same way, it seeds the pager's first page from pageIndex and then tracks
            // the page the user is on.
            val pageIndexState = remember(model.ragRefState) {
                mutableIntStateOf(model.ragRefState.pageIndex)
            }
            // Loading wins until loadFinish is true. After that, any non-empty refs give Data even
            // if error is set. With no refs, a non-empty error gives Error and an empty error
            // gives Empty. For example, loadFinish=true, refs=[] and error="timeout" shows the
            // error view.
            val loadingState = if (model.ragRefState.loadFinish) {
                if (refs.isEmpty()) {
                    if (model.ragRefState.error.isNotEmpty()) RagLoadingState.Error
                    else RagLoadingState.Empty
                } else {
                    RagLoadingState.Data
                }
            } else {
                RagLoadingState.Loading
            }

            SearchReferenceTitle(
                titleDocState,
                refDocState.value,
                loadingState
            )

            when (loadingState) {
                RagLoadingState.Loading -> {
                    SearchReferenceWithLoading()
                }

                RagLoadingState.Error -> {
                    SearchReferenceWithError(
                        model.ragRefState.error,
                        remember(onChatEvent, model) {
                            {
                                onChatEvent(
                                    ChatEvents.RagReferenceOpt(
                                        ChatEvents.RagReferenceOpt.Load(
                                            model.ragRefState.toReferenceData()
                                        )
                                    )
                                )
                            }
                        }
                    )
                }

                RagLoadingState.Empty -> {
                    SearchReferenceWithEmpty()
                }

                RagLoadingState.Data -> {
                    // Here titleDocState is passed as the pager's refDocState, so paging updates
                    // the header, while docChanged updates the outer refDocState.
                    SearchReferenceContent(
                        model = model,
                        refs = refs,
                        refDocState = titleDocState,
                        refIndex = pageIndexState,
                        docChanged = remember {
                            {
                                refDocState.value = it
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Centered spinner, raised by 40 dp so it sits above the visual center of the half-height sheet.
 */
@Composable
fun SearchReferenceWithLoading() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = (-40).dp),
        contentAlignment = Alignment.Center
    ) {
        CircleLoadingContent(
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * Shows the raw error text as given, then a retry button that calls onRetry and nothing else.
 */
@Composable
fun SearchReferenceWithError(
    error: String,
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = (-40).dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiText(
            text = error,
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KdcTextStyles.uiB2
        )

        // The clip comes before the ripple, so the ripple stays inside the rounded corners; the
        // inner padding follows the click modifier, so it is part of the tap target.
        Box(
            modifier = Modifier
                .padding(top = 24.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(
                    color = KimiComposeTheme.colors.fillsF1,
                    shape = RoundedCornerShape(8.dp)
                )
                .roundRippleClickable(
                    isCircle = false,
                    onClick = onRetry
                )
                .padding(
                    horizontal = 8.dp,
                    vertical = 6.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            KimiText(
                text = stringResource(Res.string.retry_once),
                style = KdcTextStyles.uiB2Emphasized.copy(
                    color = KimiComposeTheme.colors.labelsPrimary
                )
            )
        }
    }
}

/**
 * Empty-result view with the same 40 dp upward offset as the loading and error views, so all three
 * line up.
 */
@Composable
fun SearchReferenceWithEmpty() {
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
            modifier = Modifier
                .padding(top = 8.dp),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KdcTextStyles.uiT2
        )
    }
}

/**
 * Header row: the source icon, label, optional badge and published time come from refDocState,
 * while the view-source link sends doc. Outside the Data state the row is laid out but stays
 * empty.
 */
@Composable
fun SearchReferenceTitle(
    refDocState: MutableState<GetRagRefs.Resp.Item.RefDoc>,
    doc: GetRagRefs.Resp.Item.RefDoc,
    loadingState: RagLoadingState = RagLoadingState.Data
) {
    val onChatEvent = LocalOnChatEvent.current
    Row(
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp
            )
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Both values are read from the current page's citation attributes on each recomposition,
        // so the badge and its slogan change as the user pages.
        val isTrustedSite = refDocState.value.searchCitation.attributes.isTrustedSite
        val slogan = refDocState.value.searchCitation.attributes.slogan

        // Material3's rememberTooltipState(initialIsVisible = false, isPersistent = true) keeps
        // the tooltip hidden until shown and then leaves it up until it is dismissed, rather than
        // hiding it on a timer.
        val tooltipState = rememberTooltipState(false, true)
        // The tooltip's show() is a suspend function, so the click handler in ShowWebsiteVip needs
        // a scope tied to this composition.
        val tooltipScope = rememberCoroutineScope()
        if (loadingState == RagLoadingState.Data) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Remembered with no key, so one modifier instance serves both the remote and the
                // fallback icon branches.
                val iconModifier = remember {
                    Modifier
                        .padding(
                            top = 2.dp,
                            end = 4.dp,
                            bottom = 2.dp
                        )
                        .size(16.dp)
                        .clip(CircleShape)
                }

                // A non-empty sourceIcon is loaded by Coil as a remote image; an empty one falls
                // back to the bundled default drawable.
                if (refDocState.value.sourceIcon.isNotEmpty()) {
                    SubcomposeAsyncImage(
                        model = refDocState.value.sourceIcon,
                        contentDescription = "",
                        modifier = iconModifier
                    )
                } else {
                    Image(
                        modifier = iconModifier,
                        painter = painterResource(Res.drawable.icon_rag_source_default),
                        contentDescription = ""
                    )
                }

                // Capped at 200 dp and one line with ellipsis, so a long source name cannot push
                // the time and link out of the row.
                KimiText(
                    text = refDocState.value.sourceLabel,
                    modifier = Modifier
                        .widthIn(max = 200.dp),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KdcTextStyles.uiB2,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                if (isTrustedSite) {
                    ShowWebsiteVip(
                        tooltipState = tooltipState,
                        slogan = slogan,
                        scope = tooltipScope
                    )
                }

                Spacer(Modifier.width(8.dp))

                // The published time is left out entirely when empty, so no blank gap is laid out
                // after the spacer.
                if (refDocState.value.publishedTimeStr.isNotEmpty()) {
                    KimiText(
                        text = refDocState.value.publishedTimeStr,
                        color = KimiComposeTheme.colors.labelsQuaternary,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = KdcTextStyles.uiB2
                    )
                }
            }

            // Placed outside the weighted inner row, so the link keeps its width (at least 56 dp)
            // and the source details shrink first.
            KimiText(
                text = stringResource(Res.string.full_original_text),
                modifier = Modifier
                    .widthIn(min = 56.dp)
                    .kimiClick {
                        onChatEvent(
                            ChatEvents.RagReferenceOpt(
                                ChatEvents.RagReferenceOpt.ViewSource(
                                    doc
                                )
                            )
                        )
                        // Tracked after the event is sent, on every tap regardless of what the
                        // event handler does.
                        RagRefTracker.trackOpenOtherBrowser()
                    }
                    .padding(start = 6.dp),
                color = KimiComposeTheme.colors.colorsKMBlue,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = KdcTextStyles.uiB2Emphasized
            )
        }
    }
}

/**
 * Draws the check badge as the tooltip anchor; tapping it launches show() in the caller's scope,
 * and the tooltip body is the slogan on a rounded secondary background.
 */
@Composable
fun ShowWebsiteVip(
    tooltipState: TooltipState,
    slogan: String,
    scope: CoroutineScope
) {
    KimiSimpleTooltip(
        tooltipState = tooltipState,
        offset = 10.dp,
        contentBgColor = KimiComposeTheme.colors.bgGpSecondary,
        content = {
            KimiText(
                text = slogan,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(KimiComposeTheme.colors.bgGpSecondary)
                    .padding(
                        horizontal = 12.dp,
                        vertical = 8.dp
                    ),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KdcTextStyles.markdownB3Content,
            )
        },
        vipLabel = {
            Image(
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(14.dp)
                    .roundRippleClickable(
                        isCircle = false,
                        onClick = {
                            scope.launch {
                                tooltipState.show()
                            }
                        }
                    ),
                painter = painterResource(Res.drawable.check_b_cl),
                contentDescription = "",
            )
        }
    )
}

/**
 * Shows a reference title over up to two lines. When isPdf is true, a PDF label drawn inline at
 * the end of the text takes the place of the alternate text.
 */
@Preview
@Composable
fun SearchReferenceWebLink(
    sourceUri: String,
    isPdf: Boolean = false
) {
    Row(
        modifier = Modifier
            .padding(top = 8.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This id links the inline-content marker in the annotated string to the entry in
        // mapInlineContent; the two must match or nothing is drawn in its place.
        val pdfBadgeId = "pdfBadge"
        val displayUri = buildAnnotatedString {
            append(sourceUri)
            if (isPdf) {
                // "[pdf]" is the alternate text stored in the string for the inline slot; the
                // visible label is PdfLabelContent, laid out in a 40 by 20 sp placeholder centered
                // on the text line.
                appendInlineContent(pdfBadgeId, "[pdf]")
            }
        }
        val mapInlineContent = mapOf(
            pdfBadgeId to InlineTextContent(
                placeholder = Placeholder(
                    width = 40.sp,
                    height = 20.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                )
            ) {
                PdfLabelContent()
            }
        )

        KimiText(
            text = displayUri,
            modifier = Modifier
                .weight(1f),
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            inlineContent = mapInlineContent,
            style = KdcTextStyles.uiT2Emphasized
        )
    }
}

/**
 * Pages through refs and, whenever a page is current, writes it back to refDocState, refIndex,
 * model.ragRefState and docChanged. It draws nothing when refs is empty.
 */
@Composable
fun SearchReferenceContent(
    model: ChatModel,
    refs: List<GetRagRefs.Resp.Item>,
    refDocState: MutableState<GetRagRefs.Resp.Item.RefDoc>,
    refIndex: MutableState<Int>,
    docChanged: (GetRagRefs.Resp.Item.RefDoc) -> Unit
) {
    if (refs.isNotEmpty()) {
        val refSize = refs.size
        // The initial page is read only on the first composition; later changes to refIndex do not
        // move the pager. The count lambda returns the captured size.
        val pagerState = rememberPagerState(
            initialPage = refIndex.value
        ) {
            refSize
        }
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                HorizontalPager(
                    state = pagerState,
                    verticalAlignment = Alignment.Top,
                    pageSpacing = 20.dp
                ) { index ->
                    val doc = refs[index].refDoc
                    // sIdx is stored into model.ragRefState with the doc, so it follows whichever
                    // page is current.
                    val sIdx = refs[index].sIdx
                    // Sync the settled page back into the title and the shared state
                    if (pagerState.currentPage == index) {
                        if (refIndex.value != index) {
                            // Reported only when the page actually changes, with 1-based page
                            // numbers: moving from the first page to the third sends (1, 3) plus
                            // the doc's origin start and end index.
                            RagRefTracker.trackSlideReference(
                                refIndex.value + 1, index + 1,
                                doc.origin.startIndex, doc.origin.endIndex
                            )
                        }
                        refDocState.value = doc
                        refIndex.value = index
                        // Keeps the model's doc and pageIndex equal to what is shown, so reopening
                        // or retrying starts from this page.
                        model.ragRefState = model.ragRefState.copy(
                            sIdx = sIdx,
                            doc = doc,
                            pageIndex = index
                        )
                        docChanged(doc)
                    }

                    Column(
                        modifier = Modifier
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The title line and the PDF badge come from the same refDoc as the
                            // body below.
                            SearchReferenceWebLink(
                                refs[index].refDoc.title,
                                refs[index].refDoc.searchCitation.isPdf
                            )
                        }

                        // Each page scrolls on its own; the scroll state is remembered per page
                        // index inside the pager.
                        Box(
                            modifier = Modifier
                                .padding(top = 4.dp)
                                .padding(horizontal = 16.dp)
                                .verticalScroll(rememberScrollState())
                                .fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Only the first segment's text is rendered; a doc with no segments
                            // renders empty markdown.
                            val source = doc.ragSegments.firstOrNull()?.text ?: ""
                            LiteMarkdownView(
                                state = MarkdownState(
                                    source,
                                    KimiComposeTheme.colors.bgPrimary
                                )
                            )
                        }
                    }
                }
            }

            // The counter is hidden for a single reference, since "1/1" adds nothing.
            if (refSize > 1) {
                PagerIndicatorBottom(
                    modifier = Modifier
                        .padding(
                            top = 8.dp,
                            bottom = 8.dp
                        )
                        .align(Alignment.CenterHorizontally),
                    pageSize = refSize,
                    currentPageIndex = pagerState.currentPage
                )
            }
        }
    }
}

/**
 * Shows a 1-based counter; for example, currentPageIndex 2 with pageSize 5 reads "3/5", with the
 * page number in primary color and the "/5" part in disabled color.
 */
@Composable
fun PagerIndicatorBottom(
    modifier: Modifier = Modifier,
    pageSize: Int,
    currentPageIndex: Int
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(verticalAlignment = Alignment.Top) {
            KimiText(
                text = (currentPageIndex + 1).toString(),
                modifier = Modifier.wrapContentSize(),
                textAlign = TextAlign.End,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400)
                )
            )
            KimiText(
                text = "/$pageSize",
                modifier = Modifier.wrapContentSize(),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textDisable,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400)
                )
            )
        }
    }
}

/**
 * Appends a space and U+200F, the Unicode right-to-left mark; for example, "abc" becomes "abc "
 * followed by that mark.
 */
fun wrapEnd(text: String): String {
    val end = " " + '\u200F'
    return "$text$end"
}

/**
 * Prepends U+200E, the Unicode left-to-right mark, and a newline, so the text starts on a new line
 * after the mark.
 */
fun wrapStart(text: String): String {
    val start = "\u200E" + "\n"
    return "$start$text"
}
