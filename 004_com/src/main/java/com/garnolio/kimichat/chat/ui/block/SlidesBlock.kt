/*
 * Renders slide decks attached to a chat segment as a horizontally scrolling row of cards.
 * SlidesToolBlocks decodes its blocks off the main thread and keeps the last non-empty result.
 * SlidesBlocks drops deleted decks, puts the newest first and gives each a version number. Both
 * widen their row past the parent's width so the cards can scroll edge to edge. The SlidesItem
 * overloads pick which Slides data to show, then draw the cover, a status overlay and an optional
 * "V" badge.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.SlidesViewBlock
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimi.proto.kimi.slides.v1.Status
import com.garnolio.kimichat.chat.extensions.isGenerating
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.slides.AutoEmitScrollToBottomEvent
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.SlidesMode
import com.garnolio.kimichat.chat.extensions.toSlides
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.artifact_generating
import kimi.shared.generated.resources.bg_slides_template_select
import kimi.shared.generated.resources.slides_generate_status_completed
import kimi.shared.generated.resources.slides_generate_status_error
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Nothing is drawn until at least one deck has been decoded, so an empty or undecodable block list
 * adds no row, no scroll event and no tracking call.
 */
@Composable
fun SlidesToolBlocks(
    model: ChatModel,
    chatId: String,
    segmentId: String,
    slidesBlocks: List<Block>,
) {
    // Holds the measured width of the outer column in pixels; it stays 0 until the first
    // onSizeChanged callback.
    var maxWidth by remember { KimiMutableIntState(0) }

    // Decodes once on first composition so the row can appear at once; remember has no key, so
    // later block lists reach this state only through the effect below.
    var slidesDataList by remember { mutableStateOf(decodeSlidesDataFromBlock(slidesBlocks)) }

    // Runs again whenever slidesBlocks changes, decoding on Dispatchers.Default. An empty result
    // is ignored, so a temporary empty decode keeps the previously shown cards instead of clearing
    // the row.
    LaunchedEffect(slidesBlocks) {
        val decodedList = withContext(Dispatchers.Default) { decodeSlidesDataFromBlock(slidesBlocks) }
        if (decodedList.isNotEmpty()) {
            slidesDataList = decodedList
        }
    }

    if (slidesDataList.isNotEmpty()) {

        // Keyed on Unit, so this runs once each time the non-empty branch enters composition, not
        // on each recomposition, and it tracks the card only in Adaptive mode.
        LaunchedEffect(Unit) {
            if (model.chatTasksState.slidesTaskState.mode == SlidesMode.Adaptive) {
                ChatTracker.onPptAgenticCardShow(model.currentSession.id, segmentId)
            }
        }

        AutoEmitScrollToBottomEvent(model.listState)

        // The height is set before the top padding, so 12dp of the 149dp goes to padding and the
        // content gets 137dp. onSizeChanged sits before the padding, but the padding is vertical
        // only, so the reported width is the full row width.
        val modifier = Modifier.fillMaxWidth().height(149.dp).onSizeChanged {
            maxWidth = it.width
        }.padding(top = 12.dp)

        Column(modifier = modifier) {
            // requiredWidth ignores the parent's limit, so a column measured at W becomes a box of
            // W + 32dp, centred and overflowing 16dp on each side; the 16dp content padding then
            // lines the first card up with the original edge.
            Box(modifier = Modifier.requiredWidth(maxWidth.toDp() + 32.dp)) {
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(slidesDataList.size) { index ->
                        SlidesToolItemContent(slidesDataList, model, chatId, segmentId, slidesDataList)(this, index)
                    }
                }

            }
        }
    }
}

@Composable
fun SlidesBlocks(
    model: ChatModel,
    chatId: String,
    segmentId: String,
    slidesBlocks: List<Block>,
) {
    // Same width trick as SlidesToolBlocks: the box below is 32dp wider than the measured column
    // and overflows 16dp on each side.
    var maxWidth by remember { KimiMutableIntState(0) }

    AutoEmitScrollToBottomEvent(model.listState)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged {
                maxWidth = it.width
            }
            .padding(top = 12.dp),
    ) {
        Box(
            Modifier
                .requiredWidth(maxWidth.toDp() + 32.dp)
        ) {
            LazyRow(modifier = Modifier.fillMaxWidth()) {

                // All cards sit inside one lazy item, so they are composed together, not one at a
                // time as they scroll.
                item {
                    val remarkSortedSlidesBlocks = slidesBlocks.filter {
                        it.slidesView.status != Status.STATUS_DELETED
                    }

                    // Sorting newest first means index 0 is the newest deck. With three remaining
                    // blocks the versions are 3 - 0, 3 - 1 and 3 - 2, giving V3, V2 and V1. A
                    // single block gets 0, which hides the badge.
                    remarkSortedSlidesBlocks.sortedWith(slidesBlocksComparator())
                        .forEachIndexed { index, it ->
                            it.apply {
                                // A 16dp lead spacer goes only before the first card, and a 12dp
                                // spacer follows every card, including the last.
                                if (index == 0) Spacer(modifier = Modifier.width(16.dp))
                                SlidesItem(
                                    model, chatId, segmentId,
                                    slidesView,
                                    if (remarkSortedSlidesBlocks.size > 1) remarkSortedSlidesBlocks.size - index else 0
                                )
                                Spacer(modifier = Modifier.width(12.dp))
                            }
                        }
                }
            }
        }
    }
}

/**
 * While the block's status counts as generating, the model's latestSlides entry for this slidesId
 * is preferred, and the block's own conversion is used only when no entry exists. Any other status
 * always uses the block's own conversion.
 */
@Composable
internal fun SlidesItem(model: ChatModel, chatId: String, segmentId: String, block: SlidesViewBlock, version: Int) {
    SlidesItem(
        model,
        chatId,
        segmentId,
        if (block.status.isGenerating()) model.latestSlides[block.slidesId] ?: block.toSlides() else block.toSlides(),
        version
    )
}

@Composable
internal fun SlidesItem(model: ChatModel, chatId: String, segmentId: String, slides: Slides, version: Int) {
    val chatEvent = localOnChatEvent.current

    // The card is a fixed 244 x 137dp, and the clip and the border share the same 12dp rounded
    // shape.
    Box(modifier = Modifier.clip(RoundedCornerShape(12.dp))
        .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp)).height(137.dp)
        .width(244.dp)
        .noRippleClickable(onClick = SlidesItemClickAction(slides, chatEvent, chatId, segmentId, model))) {
        // Drawn first so the status overlay and the version badge stack on top of the cover.
        AsyncImage(
            model = slides.coverUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        val status = slides.status

        // Logs the status on each composition of the card.
        Log.i(tag = "SlidesItem") { "SlidesItem: $status" }

        val generateError =
            status == Status.STATUS_GENERATE_FAILED || status == Status.STATUS_FAILED
        // The template background appears for any status that is neither GENERATED nor a failure,
        // or whenever there is no cover URL.
        val showSelect =
            (status != Status.STATUS_GENERATED && !generateError) || slides.coverUrl.isEmpty()

        // COMPLETED and UNSPECIFIED show only the bare cover; every other status gets an overlay.
        if (status != Status.STATUS_COMPLETED && status != Status.STATUS_UNSPECIFIED) {
            // The dark mask is added only over a failure or over an existing cover. For example,
            // GENERATING with an empty cover gets no mask, the template background and the
            // generating text in the dark fill color.
            val contentModifier = if (generateError || slides.coverUrl.isNotEmpty()) {
                Modifier
                    .fillMaxSize()
                    .background(KimiComposeTheme.colors.maskBgDark)
            } else {
                Modifier.fillMaxSize()
            }

            Box(contentModifier, contentAlignment = Alignment.Center) {
                if (showSelect) {
                    Image(
                        painterResource(Res.drawable.bg_slides_template_select),
                        contentDescription = "",
                        Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp)),
                    )
                }

                // Only GENERATING and GENERATED have their own labels; every other status that
                // reaches the overlay, failures included, shows the error string.
                val errorString = when (status) {
                    Status.STATUS_GENERATING -> {
                        Res.string.artifact_generating
                    }

                    Status.STATUS_GENERATED -> {
                        Res.string.slides_generate_status_completed
                    }

                    else -> {
                        Res.string.slides_generate_status_error
                    }
                }

                KimiText(
                    stringResource(errorString),
                    color = if (slides.coverUrl.isEmpty()) {
                        KimiComposeTheme.colors.alwaysTransparencyDarkFill
                    } else {
                        KimiComposeTheme.colors.alwaysWhite
                    },
                    style = KimiComposeTheme.typography.uiB2)
            }
        }

        // Drawn last, so the badge sits at the top-left corner, 8dp in, above both the cover and
        // the overlay.
        if (version > 0) {
            Box(
                Modifier
                    .padding(start = 8.dp, top = 8.dp)
                    .widthIn(min = 31.dp)
                    .height(26.dp)
                    .background(
                        KimiComposeTheme.colors.alwaysTransparencyTagFill,
                        RoundedCornerShape(8.dp)
                    ), contentAlignment = Alignment.Center
            ) {
                KimiText(
                    "V$version",
                    Modifier.padding(horizontal = 8.dp),
                    color = KimiComposeTheme.colors.alwaysWhite,
                    style = KimiComposeTheme.typography.uiC1
                )
            }
        }
    }
}

/** Newest slides first: blocks are ordered by the slides view's create time, descending. */
private fun slidesBlocksComparator(): Comparator<Block> =
    compareByDescending { it.slidesView.createTime }
