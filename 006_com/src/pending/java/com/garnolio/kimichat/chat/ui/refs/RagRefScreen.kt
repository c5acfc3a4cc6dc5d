/*
 * Shows a bottom dialog listing the retrieval references behind a chat answer, driven by
 * model.ragRefState. RagRefScreen composes the dialog only while that state's show flag is set,
 * and reports lifecycle start and stop to RagRefTracker while it is shown. The content picks a
 * loading, empty or data layout from loadFinish and the refs list. In the data layout, a
 * horizontal pager writes the settled page's doc back into local states and into
 * model.ragRefState, so the title row and the model follow the swipe. Closing, by drag or by the
 * close icon, sends a RagReferenceOpt.Close event carrying a pixel height and tells the tracker
 * the screen disappeared.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil3.compose.SubcomposeAsyncImage
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.GetRagRefsV3
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.RagRefState
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.markdown2.parser.QuoteParser
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.chatModelForPreview
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.LiteMarkdownView
import com.garnolio.kimichat.GifImage
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_close
import kimi.composeapp.generated.resources.icon_link
import kimi.composeapp.generated.resources.icon_arrow_right
import kimi.composeapp.generated.resources.icon_rag_empty
import kimi.composeapp.generated.resources.icon_rag_source_default
import kimi.composeapp.generated.resources.rag_refs_empty
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import unnamed.DragToCloseDialog

/**
 * Entry point that composes nothing unless ragRefState.value.show is true, so hiding the dialog is
 * done by changing that state. While shown, it ties tracker appear and disappear calls to the host
 * lifecycle and wraps the content in a drag-to-close dialog.
 */
@Preview
@Composable
fun RagRefScreen(
    model: ChatModel = chatModelForPreview,
    onEvent: (Event) -> Unit = {}
) {
    if (model.ragRefState.value.show) {
        // Window height converted to pixels and halved, so a 1600 px window yields 800, which the
        // drag-close path sends as the Close height.
        val halfScreenHeightPx = kimiWindowSize.heightDp.toPx().toInt() / 2
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Keyed on Unit, so the observer is added once when the dialog enters composition and
        // removed when show turns false or the screen leaves composition.
        DisposableEffect(Unit) {
            // Only ON_START and ON_STOP are handled, so sending the app to the background counts
            // as a disappear and returning counts as an appear; every other event is ignored.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    RagRefTracker.onAppear()
                } else if (event == Lifecycle.Event.ON_STOP) {
                    RagRefTracker.onDisappear()
                }
            }
            lifecycle.addObserver(observer)
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }
        // A drag-dismiss goes through the same closeDialog as the close icon, but passes the
        // half-window height instead of the title row's fixed value.
        DragToCloseDialog(
            onClose = { closeDialog(onEvent, halfScreenHeightPx) }
        ) {
            SearchReferenceContent(modifier = Modifier, model = model, onEvent = onEvent)
        }
    }
}

/**
 * Card container at half the window height and at most 800 dp wide, with rounded top corners. The
 * empty click handler makes the card take taps itself rather than letting them pass to what lies
 * beneath.
 */
@Composable
fun SearchReferenceContent(
    modifier: Modifier = Modifier,
    model: ChatModel = chatModelForPreview,
    onEvent: (Event) -> Unit = {},
) {
    val screenHeightDp = kimiWindowSize.heightDp
    val containerHeightDp = screenHeightDp / 2
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(KimiComposeTheme.colors.bgShareActionCard)
            .widthIn(max = 800.dp)
            .fillMaxWidth()
            .height(containerHeightDp)
            .noRippleClickable {}, contentAlignment = Alignment.TopStart
    ) {
        Column {
            val references = model.ragRefState.value.refs
            // remember has no keys, so the doc and page index are read from the model only on
            // first composition; afterwards only the pager updates them.
            val refDocState = remember { mutableStateOf(model.ragRefState.value.doc) }
            val refIndex = remember { mutableIntStateOf(model.ragRefState.value.pageIndex) }
            // Loading wins whenever loadFinish is false, even if refs already has items; once
            // finished, an empty list gives Empty and any item gives Data.
            val loadingState = if (!model.ragRefState.value.loadFinish) RagLoadingState.Loading
            else if (references.isEmpty()) RagLoadingState.Empty else RagLoadingState.Data
            // The title row is always drawn, but it shows the source logo and label only in the
            // Data state.
            SearchReferenceTitle(refDocState = refDocState, onEvent = onEvent, loadingState = loadingState)
            when (loadingState) {
                RagLoadingState.Loading -> SearchReferenceWithLoading(references, refDocState, onEvent)
                RagLoadingState.Empty -> SearchReferenceWithEmpty(references, refDocState, onEvent)
                // Only the Data branch receives the model, because the pager writes the selected
                // doc and sIdx back into model.ragRefState.
                RagLoadingState.Data -> SearchReferenceWithData(model, references, refDocState, refIndex, onEvent)
            }
        }
    }
}

/**
 * Wraps the pager content in a Column and forwards every argument unchanged.
 */
@Composable
fun SearchReferenceWithData(
    model: ChatModel = chatModelForPreview,
    refs: List<GetRagRefsV3.Resp.Item> = ArrayList(),
    refDocState: MutableState<GetRagRefsV3.Resp.Item.RefDoc>,
    refIndex: MutableState<Int>,
    onEvent: (Event) -> Unit = {},
) {
    Column(modifier = Modifier) {
        SearchReferenceContent(model, refs, refDocState, refIndex, onEvent)
    }
}

/**
 * Empty layout with a centered icon and a caption below it, raised 40 dp so it sits above the
 * card's true center.
 */
@Composable
fun SearchReferenceWithEmpty(
    refs: List<GetRagRefsV3.Resp.Item> = ArrayList(),
    refDocState: MutableState<GetRagRefsV3.Resp.Item.RefDoc>,
    onEvent: (Event) -> Unit = {},
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = Modifier
            .fillMaxSize()
            .offset(y = (-40).dp)
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_rag_empty),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = KimiComposeTheme.colors.iconInvert,
        )
        KimiText(
            text = stringResource(Res.string.rag_refs_empty),
            style = TextStyle(
                fontSize = 14.sp,
                lineHeight = 20.sp,
                fontWeight = FontWeight(400),
                color = KimiComposeTheme.colors.textCaption,
            ),
            modifier = Modifier.padding(top = 16.dp)
        )
    }
}

/**
 * Loading layout with a 24 dp animated webp, centered and raised 40 dp like the empty layout.
 */
@Composable
fun SearchReferenceWithLoading(
    refs: List<GetRagRefsV3.Resp.Item> = ArrayList(),
    refDocState: MutableState<GetRagRefsV3.Resp.Item.RefDoc>,
    onEvent: (Event) -> Unit = {},
) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxSize()
            .offset(y = (-40).dp)
    ) {
        GifImage(
            modifier = Modifier.size(24.dp),
            data = Res.getUri("drawable/animation_moon.webp"),
        )
    }
}

/**
 * Title row showing the source logo and label (Data state only), the published time, and a close
 * icon. It reads refDocState, so it recomposes whenever the pager changes the selected doc.
 */
@Composable
fun SearchReferenceTitle(
    refDocState: MutableState<GetRagRefsV3.Resp.Item.RefDoc>,
    onEvent: (Event) -> Unit = {},
    loadingState: RagLoadingState? = RagLoadingState.Data
) {
    val decorationSize = 300.dp
    // 300 dp in pixels is the Close height this close icon sends, which is a fixed value unlike
    // the half-window height used on drag close.
    val halfScreenPx = decorationSize.toPx().toInt()
    Row(
        Modifier
            .height(56.dp)
            .padding(start = 16.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        if (loadingState == RagLoadingState.Data) {
            val logoSize = 20.dp
            // Remembered without keys, which holds because logoSize and the padding are constants.
            val imageModifier = remember {
                Modifier
                    .padding(end = 4.dp)
                    .size(logoSize)
                    .clip(RoundedCornerShape(4.dp))
            }
            // An empty sourceIcon URL falls back to the bundled default source image instead of
            // loading a remote one.
            if (refDocState.value.sourceIcon.isNotEmpty()) {
                SubcomposeAsyncImage(
                    model = refDocState.value.sourceIcon,
                    contentDescription = "",
                    modifier = imageModifier
                )
            } else {
                Image(
                    painter = painterResource(Res.drawable.icon_rag_source_default),
                    contentDescription = "",
                    modifier = imageModifier
                )
            }
            KimiText(text = refDocState.value.sourceLabel, style = TextStyle(
                fontSize = 14.sp,
                lineHeight = 20.sp,
                fontWeight = FontWeight(400),
                color = KimiComposeTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
            ))
        }
        // The weighted spacer pushes the time and the close icon to the row's end, even when the
        // logo and label are hidden.
        Spacer(modifier = Modifier.weight(1f))
        // The time is shown in every loading state whenever the current doc has a non-empty
        // string.
        if (refDocState.value.publishedTimeStr.isNotEmpty()) {
            KimiText(
                text = refDocState.value.publishedTimeStr, style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight(400),
                    color = KimiComposeTheme.colors.textCaption,
                    textAlign = TextAlign.Center
                )
            )
        }
        // size(24) before padding(5) leaves a 14 dp glyph inside a 24 dp tappable box.
        Icon(
            painter = painterResource(Res.drawable.icon_close),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 16.dp)
                .size(24.dp)
                .padding(5.dp)
                .noRippleClickable {
                    closeDialog(onEvent, halfScreenPx)
                },
            tint = KimiComposeTheme.colors.iconPrimary
        )
    }
}

/**
 * One-line title row between a link icon and an arrow. The title's weight of 1 with ellipsis and
 * no wrapping keeps the arrow visible however long the title is.
 */
@Preview
@Composable
fun SearchReferenceWebLink(
    refDoc: GetRagRefsV3.Resp.Item.RefDoc = GetRagRefsV3.Resp.Item.RefDoc(),
    onEvent: (Event) -> Unit = {},
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 8.dp)
            .fillMaxWidth()
            .noRippleClickable { },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_link),
            modifier = Modifier
                .padding(top = 4.dp, end = 4.dp, bottom = 4.dp)
                .size(24.dp),
            contentDescription = "icon_link",
            tint = KimiComposeTheme.colors.textBrand
        )
        KimiText(
            text = refDoc.title,
            modifier = Modifier.weight(1f),
            style = TextStyle(
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight(600),
                color = KimiComposeTheme.colors.textBrand,
                textAlign = TextAlign.Start,
            ),
            overflow = TextOverflow.Ellipsis,
            softWrap = false
        )
        Icon(
            painter = painterResource(Res.drawable.icon_arrow_right),
            contentDescription = "icon_arrow_right",
            modifier = Modifier
                .padding(start = 20.dp)
                .size(24.dp),
            tint = KimiComposeTheme.colors.textBrand
        )
    }
}

/**
 * Pager overload that shows one reference per page, with a page counter under the pager when there
 * is more than one page.
 */
@Composable
fun SearchReferenceContent(
    model: ChatModel = chatModelForPreview,
    refs: List<GetRagRefsV3.Resp.Item> = ArrayList(),
    refDocState: MutableState<GetRagRefsV3.Resp.Item.RefDoc>,
    refIndex: MutableState<Int>,
    onEvent: (Event) -> Unit = {},
) {
    // Passed as a lambda so the pager reads the page count from refs when it needs it.
    val refCount = { refs.size }
    // With an empty list nothing is composed, not even the indicator.
    if (refs.isNotEmpty()) {
        // initialPage comes from refIndex only when the pager state is first remembered; later
        // writes to refIndex do not move the pager.
        val refListState = rememberPagerState(initialPage = refIndex.value, pageCount = refCount)
        Column(
            Modifier.fillMaxSize(),
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                HorizontalPager(
                    state = refListState,
                    pageSpacing = 20.dp,
                    verticalAlignment = Alignment.Top,
                ) { pageIndex ->
                    val ref = refs[pageIndex]
                    val refDoc = ref.refDoc
                    val refSIdx = ref.sIdx
                    // Only the page equal to currentPage runs this block, during its composition.
                    // Tracking fires only when the stored index differs, with 1-based values: a
                    // swipe from page 0 to page 1 reports currentIndex 1 and slideToIndex 2.
                    // Because refIndex is then set to pageIndex, later recompositions of the same
                    // page do not track again.
                    if (refListState.currentPage == pageIndex) {
                        if (refIndex.value != pageIndex) {
                            RagRefTracker.trackSlideReference(
                                currentIndex = refIndex.value + 1,
                                slideToIndex = pageIndex + 1,
                                point_left = refDoc.origin.startIndex,
                                point_right = refDoc.origin.endIndex
                            )
                        }
                        // Updating refDocState makes the title row show this page's source, logo
                        // and time.
                        refDocState.value = refDoc
                        refIndex.value = pageIndex
                        // copy replaces only doc and sIdx, so show, refs, loadFinish and pageIndex
                        // in the model state stay as they were.
                        model.ragRefState.value = model.ragRefState.value.copy(doc = refDoc, sIdx = refSIdx)
                    }
                    Column(
                        Modifier.fillMaxSize(),
                    ) {
                        SearchReferenceWebLink(refDoc = refs[pageIndex].refDoc, onEvent = onEvent)
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .verticalScroll(rememberScrollState())
                                .fillMaxSize(),
                        ) {
                            // Only the first rag segment is shown, wrapped in QuoteParser's start
                            // and end markers; a doc with no segments renders an empty string.
                            val docRetrievalStart = QuoteParser.quoteStart
                            val docRetrievalEnd = QuoteParser.quoteEnd
                            // First segment's text, wrapped in the quote markers
                            val content = refDoc.ragSegments.firstOrNull()?.let {
                                "$docRetrievalStart${it.text}$docRetrievalEnd"
                            } ?: ""
                            LiteMarkdownView(content = content)
                        }
                    }
                }
            }
            // The counter appears only with two or more pages; for example, currentPage 2 of 5
            // reads "3/5".
            if (refCount() > 1) {
                SearchReferenceContentPagerIndicatorBottom(
                    Modifier
                        .padding(top = 8.dp, bottom = 54.dp)
                        .align(Alignment.CenterHorizontally),
                    pageCount = refCount(),
                    currentPage = refListState.currentPage
                )
            }
        }
    }
}

/**
 * Sends the Close option with the given pixel height, then calls RagRefTracker.onDisappear
 * directly, which is separate from the lifecycle observer's ON_STOP call.
 */
private fun closeDialog(
    onEvent: (Event) -> Unit,
    halfScreenHeightPx: Int
) {
    onEvent(
        ChatEvents.RagReferenceOpt(
            opt = ChatEvents.RagReferenceOpt.Close(
                height = halfScreenHeightPx
            )
        )
    )
    RagRefTracker.onDisappear()
}

/**
 * Page counter that draws the 1-based current page in the primary text color and "/count" in the
 * disabled color, side by side.
 */
@Composable
private fun SearchReferenceContentPagerIndicatorBottom(
    modifier: Modifier = Modifier,
    pageCount: Int,
    currentPage: Int
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.Top
        ) {
            KimiText(
                modifier = Modifier.wrapContentSize(),
                text = (currentPage + 1).toString(),
                textAlign = TextAlign.End,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    color = KimiComposeTheme.colors.textPrimary,
                )
            )
            KimiText(
                modifier = Modifier.wrapContentSize(),
                text = "/$pageCount",
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    color = KimiComposeTheme.colors.textDisable,
                )
            )
        }
    }
}

// Prefixes a left-to-right mark and a line break
fun String.wrapStart() = "${'\u200e'}\n${this}"

// Appends a space and a right-to-left mark
fun String.wrapEnd() = "${this} ${'\u200f'}"
