/*
 * Renders the research block of a chat message. It shows a header that is either a loading
 * animation or a done state with a page count and overlapping source icons, followed by a vertical
 * timeline of steps. Each step row shows a status marker and title, and below them a throttled
 * strip of recent source icons and a flow of target chips. Taps on the header, once the research
 * is done, and taps on a chip both go through clickSearchTarget, which writes a new
 * SearchDetailState into the ChatModel between two SearchTracker calls. Per-step expansion, chip
 * line limit and shown-chip count are kept in saveable state owned by ResearchStep and
 * SearchTargetFlow. A reusable gradient mask modifier sweeps a translucent band across the text of
 * running steps.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import coil3.compose.AsyncImage
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Research
import com.garnolio.kimichat.chat.model.SearchPlusMessage
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.common.img.KimiCommonImage
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.search.SearchTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.KimiIndication
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.arrow_down
import kimi.composeapp.generated.resources.arrow_up
import kimi.composeapp.generated.resources.icon_arrow_right
import kimi.composeapp.generated.resources.icon_checked
import kimi.composeapp.generated.resources.icon_research_done
import kotlinx.coroutines.delay

/**
 * Lays out the header, one timeline entry per step and, once research is done, a divider plus 16dp
 * of bottom padding. Every tap target in the block ends up in clickSearchTarget, the only place
 * here that writes model.searchDetailState.
 */
@Composable
fun ResearchSection(
    modifier: Modifier,
    model: ChatModel,
    messageItem: MessageItem,
    research: Research,
    onEvent: (Event) -> Unit,
) {
    // Takes the model, item and research as parameters even though the enclosing function already
    // holds them; both callers below pass the outer values unchanged.
    fun clickSearchTarget(
        item: MessageItem,
        model: ChatModel,
        research: Research,
        keyword: String
    ) {
        // Sends the open event before the state changes and starts the stay timer after, so the
        // timer starts only once the side bar state is set.
        SearchTracker.searchSideBarOpen(item)
        // Hides the keyboard before the side bar state is published.
        model.keyboard = false
        // The positional arguments are the literal true, the research's searchPlusItems, the
        // message and the chosen keyword, so they must stay in SearchDetailState's constructor
        // order.
        model.searchDetailState.value = SearchDetailState(
            true,
            research.searchPlusItems,
            item,
            keyword
        )
        SearchTracker.startTrackStayTime(item)
    }

    Column(
        modifier
            .fillMaxWidth()
            .padding(bottom = if (research.isDone()) 16.dp else 0.dp)
    ) {
        // The trailing lambda becomes onSearchHeaderClick, which ResearchHeader only invokes after
        // research.isDone() is true.
        ResearchHeader(messageItem, research) {
            // An empty keyword opens the side bar with no target chosen, while a step chip passes
            // its own text.
            clickSearchTarget(messageItem, model, research, "")
        }

        // Leaves 12dp between the header row and the first step.
        Spacer(Modifier.height(12.dp))

        // Equals -1 when every step is done, so no step gets the loading flag.
        val firstLoadingIndex = research.steps.indexOfFirst { !it.isDone() }

        // The visible flag is remembered by position in this loop with no key, so it stays with
        // the step index rather than the step object.
        research.steps.forEachIndexed { index, step ->
            // Steps that are still running fade in once they enter the composition
            var visible by remember { mutableStateOf(step.isDone()) }
            // A step that is not done at first composition starts hidden, and this effect flips it
            // on one frame later so AnimatedVisibility has a change to fade in.
            LaunchedEffect(Unit) { visible = true }
            AnimatedVisibility(
                visible = visible,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Only the first step that is not done gets isLoading true, and only the final
                // step gets isLast true, which drops the connector line drawn below it.
                ResearchStep(
                    model,
                    messageItem,
                    step, index,
                    index == firstLoadingIndex,
                    index == (research.steps.size - 1)
                ) {
                    // A chip passes its own target text as the keyword.
                    clickSearchTarget(messageItem, model, research, it)
                }
            }
        }

        if (research.isDone()) {
            HorizontalDivider(
                thickness = 0.6.dp,
                color = KimiComposeTheme.colors.borderStroke
            )
        }
    }
}

/**
 * Draws one of two header states picked by research.isDone(). The whole row is a click target, and
 * the trailing arrow and avatars appear only in the done state.
 */
@Composable
private fun ResearchHeader(
    item: MessageItem,
    research: Research,
    onSearchHeaderClick: () -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .noRippleClickable {
                // Header clicks are ignored until the research is done. Until then the side bar
                // cannot open from here.
                if (research.isDone()) {
                    onSearchHeaderClick()
                }
            }, verticalAlignment = Alignment.CenterVertically
    ) {
        // Declared before the branch so the flag survives recompositions that switch between the
        // loading and done states.
        val isAnimEnd = rememberSaveable { mutableStateOf(false) }
        if (research.isDone()) {
            // The done animation plays once while the message is streaming or cancelling.
            // isAnimEnd is saveable, so a recreated screen shows the static icon instead of
            // replaying it.
            if (item.isStreamingOrCancelingMessage() && !isAnimEnd.value) {
                // onPlayEnd sets isAnimEnd, which makes the next composition take the static icon
                // branch instead.
                GifImage(
                    Modifier.size(24.dp),
                    Res.getUri(
                        if (KimiThemeManager.isDarkTheme()) {
                            "drawable/animation_research_done_dark.webp"
                        } else {
                            "drawable/animation_research_done_light.webp"
                        }
                    ),
                    onPlayEnd = {
                        isAnimEnd.value = true
                    }
                )
            } else {
                // Shown when the message is neither streaming nor cancelling, or once the done
                // animation has ended.
                Icon(
                    painter = painterResource(Res.drawable.icon_research_done),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = KimiComposeTheme.colors.iconBrand
                )
            }

            // The label interpolates research.totalUrls, not a count taken from the steps' URL
            // lists.
            KimiText(
                text = "已阅读 ${research.totalUrls} 个网页",
                Modifier.padding(start = 8.dp),
                style = TextStyle(
                    fontSize = 16.sp,
                    color = KimiComposeTheme.colors.textSecondary,
                    fontWeight = FontWeight(400),
                    lineHeight = 26.sp
                )
            )

            // The weighted spacer pushes the avatars and arrow to the end of the row.
            Spacer(Modifier.weight(1f))

            // Captures research at first composition inside remember with no key, so a later
            // change to research only shows here if it flows through state that derivedStateOf
            // tracks.
            val allIcons = remember { derivedStateOf {
                // For example, icons [a, "", a, b] across the steps become [a, "", b] after
                // distinctBy and [a, b] after the filter. Several empty icons collapse to one
                // before being dropped. Preloading runs as a side effect each time this derived
                // value is recomputed.
                research.steps
                    .flatMap { it.urls }
                    .distinctBy { it.icon }
                    .filter { it.icon.isNotEmpty() }
                    .also {
                        it.forEach {
                            KimiCommonImage.preload(it.icon)
                        }
                    }
            } }
            // Shows at most the first five icons in step order. Only icons already in
            // KimiCommonImage.loadedImage count, so an icon whose preload has not finished yet is
            // left out.
            val icons = remember { derivedStateOf {
                // For example, seven distinct icons of which six are in loadedImage yield the
                // first five of those six.
                allIcons.value.filter {
                    KimiCommonImage.loadedImage.contains(it.icon)
                }.take(5).also {
                    // Logs on each recomputation of the visible icon list.
                    Log.d("ResearchHeader", "icons size: ${it.size}, icons : $it")
                }
            } }

            // Receives at most five icons, so the avatar row is at most 5 × 24 − 4 × 6 = 96dp
            // wide.
            MultiAvatars(Modifier, icons.value)

            // Trailing arrow drawn only in the done state, the same state in which the row's click
            // does anything.
            Icon(
                painter = painterResource(Res.drawable.icon_arrow_right),
                contentDescription = "",
                modifier = Modifier
                    .size(22.dp),
                tint = KimiComposeTheme.colors.iconInvert
            )
        } else {
            // Loading indicator for the running state; unlike the done animation it takes no
            // onPlayEnd callback, so no state changes when it finishes.
            GifImage(
                Modifier.size(24.dp),
                Res.getUri(
                    if (KimiThemeManager.isDarkTheme()) {
                        "drawable/research_loading_dark.webp"
                    } else {
                        "drawable/research_loading_light.webp"
                    }
                )
            )

            // Fixed label shown while research is not done.
            KimiText(
                "正在思考...",
                Modifier.padding(start = 8.dp),
                style = TextStyle(
                    fontSize = 16.sp,
                    color = KimiComposeTheme.colors.textSecondary,
                    fontWeight = FontWeight(400),
                    lineHeight = 26.sp
                )
            )
        }
    }
}

/**
 * Draws one timeline entry: a status marker, title and expand arrow on top, then an indented area
 * with the live URL counter, recent icons and target chips. Expansion and chip line limits are
 * saveable per step; the target and icon lists are rebuilt by effects keyed on the step's data.
 */
@Composable
private fun ResearchStep(
    model: ChatModel,
    item: MessageItem,
    step: Research.Step,
    index: Int,
    isLoading: Boolean,
    isLast: Boolean,
    onSearchTargetClick: (String) -> Unit
) {
    // Captured as a plain value during composition so the drawBehind lambda below uses it without
    // reading the theme.
    val borderStroke = KimiComposeTheme.colors.borderStroke
    val stepExpand = rememberSaveable { mutableStateOf(false) }
    // Starts at 1, so a done step that is expanded shows one line of chips until the overflow
    // indicator lifts the limit. SearchTargetFlow writes to it, and collapsing the step sets it
    // back to 1.
    val maxLines = rememberSaveable { mutableIntStateOf(1) }
    val expandCount = rememberSaveable { mutableIntStateOf(0) }
    // Plain remember, not saveable, so the list is empty again after recreation until the effect
    // below refills it.
    val targetList = remember { mutableStateListOf<String>() }

    // The effect restarts whenever step.targets changes. For example, going from [a, b] to [a, b,
    // c] copies all three into targetList.
    LaunchedEffect(step.targets) {
        // Copies targets only when the count differs, so a new list of the same size with
        // different strings keeps the old entries.
        if (targetList.size != step.targets.size) {
            targetList.clear()
            targetList.addAll(step.targets)
        }
    }

    // Owned here and filled only by the effect below; AnimatedMultiAvatars reads it directly.
    val urlIcons = remember { mutableStateListOf<SearchPlusMessage>() }
    // Starts at 0, so on the first run elapsed is the full clock value and no delay happens.
    var lastUpdateTimestamp by remember { mutableStateOf(0L) }

    LaunchedEffect(step.urls) {
        // Throttles icon refreshes to at most one per second: a change within the window waits
        // out the rest of it, and a newer step.urls cancels the wait.
        val elapsed = System.currentTimeMillis() - lastUpdateTimestamp
        // For example, if the last update was at 10,000 ms and new URLs arrive at 10,300 ms,
        // elapsed is 300 and the effect waits 700 ms. A restarted effect still measures against
        // the same saved timestamp.
        if (elapsed < 1000) delay(1000 - elapsed)

        // Stamped after the wait, so the next window is measured from this actual refresh.
        lastUpdateTimestamp = System.currentTimeMillis()
        // Unlike the header, empty icons are not filtered out here.
        val newUrls = step.urls.distinctBy { it.icon }.also {
            it.forEach {
                KimiCommonImage.preload(it.icon)
            }
        }
        // There is no suspension point between clear and addAll, so no composition sees the list
        // empty in between.
        urlIcons.clear()
        // Keeps the last four loaded icons, the most recent URLs in list order, unlike the header,
        // which keeps the first five.
        urlIcons.addAll(newUrls.filter {
            // This filter runs right after the preload calls, so an icon appears only if it is
            // already in loadedImage at that moment. Otherwise it can show on a later run
            // triggered by a new step.urls.
            KimiCommonImage.loadedImage.contains(it.icon)
        }.takeLast(4))
    }

    Column(
        Modifier
            .fillMaxWidth()
            .drawBehind {
                // The connector runs at x = 8dp, the centre of the 16dp status box. It starts at
                // 22dp, 4dp below the box, which ends at 18dp after its 2dp top padding, and
                // reaches the bottom of this column so it meets the next step's marker.
                if (!isLast) {
                    drawLine(
                        borderStroke,
                        Offset(8.dp.toPx(), 22.dp.toPx()),
                        Offset(8.dp.toPx(), this.size.height),
                        strokeWidth = 1.dp.toPx(),
                        cap = StrokeCap.Round
                    )
                }
            }
            .animateContentSize()
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .noRippleClickable {
                    // Only done steps toggle. Expanding bumps expandCount, and collapsing resets
                    // maxLines so the next expand starts again at one line of chips.
                    if (step.isDone()) {
                        stepExpand.value = !stepExpand.value
                        if (stepExpand.value) {
                            expandCount.intValue++
                        } else {
                            maxLines.intValue = 1
                        }
                    }
                }, verticalAlignment = Alignment.Top
        ) {
            // The status marker reads the same isLoading flag as the title colour below.
            AnimatedBox(step, isLoading)

            // The weighted title keeps the arrow at the end of the row.
            KimiText(
                step.title,
                Modifier
                    .padding(start = 8.dp, end = 8.dp)
                    .weight(1f),
                style = TextStyle(
                    fontSize = 16.sp,
                    color = if (step.isEmpty() && !step.isDone() && !isLoading) {
                        // Grey caption colour uses the same condition as AnimatedBox's grey dot:
                        // empty, not done and not the current loading step.
                        KimiComposeTheme.colors.textCaption
                    } else {
                        KimiComposeTheme.colors.textPrimary
                    },
                    fontWeight = FontWeight(400),
                    lineHeight = 26.sp
                )
            )

            // The arrow only appears on done steps, matching the row click that only toggles done
            // steps.
            if (step.isDone()) {
                Icon(
                    painter = painterResource(
                        if (stepExpand.value) {
                            Res.drawable.arrow_up
                        } else {
                            Res.drawable.arrow_down
                        }
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(20.dp),
                    tint = KimiComposeTheme.colors.iconInvert
                )
            }
        }

        // The 24dp indent equals the 16dp status box plus the title's 8dp start padding, lining
        // this area up with the title text.
        Column(Modifier.fillMaxWidth().padding(start = 24.dp)) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp), verticalAlignment = Alignment.Top
            ) {
                // The row itself stays with 8dp vertical padding even when this condition is
                // false, so the gap under the title is kept.
                if (!step.isDone() && step.urls.isNotEmpty()) {
                    // Uses the default gradient mask arguments, so the band sweeps every 1500 ms
                    // in the bubble surface colour.
                    KimiText(
                        "已搜索 ${step.urls.size} 个网页",
                        Modifier.gradientMaskAnimation(),
                        style = TextStyle(
                            fontSize = 12.sp,
                            color = KimiComposeTheme.colors.textCaption,
                            fontWeight = FontWeight(400),
                            lineHeight = 18.sp
                        )
                    )

                    Spacer(Modifier.weight(1f))

                    // Shows at most four icons, so the strip is at most 4 × 16 − 3 × 4 = 52dp
                    // wide.
                    AnimatedMultiAvatars(list = urlIcons)
                }
            }

            // Running steps always show their targets, and done steps show them only when
            // expanded.
            if (stepExpand.value || !step.isDone()) {
                // Receives the same MutableState that the step's collapse resets, so the indicator
                // and the collapse both act on one line limit.
                SearchTargetFlow(targetList, maxLines, step.isDone(), onSearchTargetClick)
            }
        }
    }
}

/**
 * Lays out target chips in a flow that, for done steps, is capped at maxLines lines with a count
 * indicator for the rest. An empty list renders nothing except the row's 16dp bottom padding.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SearchTargetFlow(
    targetList: List<String>,
    maxLines: MutableState<Int>,
    isDone: Boolean,
    onSearchTargetClick: (String) -> Unit
) {
    // Starts at 0, so the indicator label reads the full target count until its effect has run.
    var itemShown by rememberSaveable { mutableStateOf(0) }
    Row(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (targetList.isNotEmpty()) {
            // The indicator reports how many chips fit. That count goes into itemShown so the
            // label reads total minus shown; for example, 9 targets with 4 shown gives "+5".
            val overflow = FlowRowOverflow.expandIndicator {
                LaunchedEffect(Unit) {
                    // Runs once per time the indicator enters the composition, so itemShown holds
                    // the count from the first layout that needed an indicator.
                    itemShown = shownItemCount
                }

                // The indicator is styled like a chip but its click changes the line limit instead
                // of calling onSearchTargetClick.
                Box(
                    Modifier
                        .border(
                            0.6.dp,
                            KimiComposeTheme.colors.borderNormal,
                            RoundedCornerShape(8.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .noRippleClickable {
                            // Lifts the line limit so every target shows. It only has an effect
                            // when isDone, because otherwise FlowRow already ignores maxLines.
                            maxLines.value = Int.MAX_VALUE
                        },
                    Alignment.Center
                ) {
                    // The label uses the count saved by the effect above, not a value recomputed
                    // on each layout.
                    KimiText(
                        text = "+${targetList.size - itemShown}",
                        style = TextStyle(
                            fontSize = 12.sp,
                            color = KimiComposeTheme.colors.textInvert,
                            fontWeight = FontWeight(400),
                            lineHeight = 18.sp
                        )
                    )
                }
            }

            // While the step runs, maxLines is unlimited, so the indicator is never needed. Once
            // done, only the lines allowed by maxLines are laid out; after the indicator sets
            // Int.MAX_VALUE every chip fits and the indicator leaves the composition.
            FlowRow(
                Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                maxLines = if (isDone) maxLines.value else Int.MAX_VALUE,
                overflow = overflow
            ) {
                // Chips are emitted in list order with no key, so their remembered state follows
                // position.
                for (target in targetList) {
                    SearchTargetItem(target, onSearchTargetClick)
                }
            }
        }
    }
}

/**
 * One bordered, clickable target label. Its text is what gets passed as the side bar keyword.
 */
@Composable
private fun SearchTargetItem(
    target: String,
    onSearchTargetClick: (String) -> Unit
) {
    // Remembered so the custom indication keeps its press state across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        Modifier
            .border(
                0.6.dp,
                KimiComposeTheme.colors.borderNormal,
                RoundedCornerShape(8.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = KimiIndication(
                    LocalDensity.current.run {
                        // Converts the 8dp radius to pixels so the press highlight matches the
                        // RoundedCornerShape(8.dp) border.
                        CornerRadius(8.dp.toPx(), 8.dp.toPx())
                    },
                    Offset(0f, 0f),
                    KimiComposeTheme.colors.shadow.copy(
                        alpha = 0.2f
                    ),
                    KimiComposeTheme.colors.shadow.copy(
                        alpha = 0.1f
                    )
                )
            ) {
                // Sends the full target string even when the visible text is ellipsized.
                onSearchTargetClick(target)
            }
            .pointerHoverIcon(PointerIcon.Hand)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        Alignment.TopStart
    ) {
        // Capped at 148dp wide on one line, so long targets end in an ellipsis.
        KimiText(
            target,
            Modifier.widthIn(max = 148.dp),
            style = TextStyle(
                fontSize = 12.sp,
                color = KimiComposeTheme.colors.textInvert,
                fontWeight = FontWeight(400),
                lineHeight = 18.sp
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Draws the 16dp status marker: a check for done steps, a static grey dot for empty steps that are
 * not loading, and otherwise a pulsing double circle.
 */
@Composable
private fun AnimatedBox(
    step: Research.Step,
    isLoading: Boolean,
) {
    // The transition and both animations are created on every composition path, including the
    // check and grey dot cases.
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Drives the outer circle's size from 8dp up to 8 + 8 × 1.2 = 17.6dp.
    val animateValue = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(1500, easing = CubicBezierEasing(0.8f, 0f, 0.8f, 1f)),
            repeatMode = RepeatMode.Restart
        )
    )

    // Shares duration, easing and restart mode with the size animation, so as the outer circle
    // grows to 17.6dp its alpha falls from 0.9 to 0 in step.
    val animateValue2 = infiniteTransition.animateFloat(
        initialValue = 0.9f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(1500, easing = CubicBezierEasing(0.8f, 0f, 0.8f, 1f)),
            repeatMode = RepeatMode.Restart
        )
    )

    // The outer circle can reach 17.6dp inside this 16dp box; the centred content is drawn beyond
    // the box edges without changing the row layout.
    Box(Modifier.padding(top = 2.dp).size(16.dp), Alignment.Center) {
        if (step.isDone()) {
            Image(
                painterResource(Res.drawable.icon_checked),
                null,
                Modifier
                    .size(16.dp)
                    .padding(1.dp)
            )
        } else if (step.isEmpty() && !isLoading) {
            // Matches the caption colour used for the title in the same state.
            Box(
                Modifier
                    .size(8.dp)
                    .background(KimiComposeTheme.colors.textCaption, CircleShape)
            )
        } else {
            // 大圆
            Box(
                Modifier
                    .size(8.dp + 8.dp * animateValue.value)
                    .background(
                        KimiComposeTheme.colors.iconBrand.copy(alpha = animateValue2.value),
                        CircleShape
                    )
            )

            // 小圆
            Box(
                Modifier
                    .size(8.dp)
                    .background(KimiComposeTheme.colors.iconBrand, CircleShape)
            )
        }
    }
}

/**
 * Returns the current float rather than the State, so reading it in composition makes the caller
 * recompose each frame. The value runs linearly from 0 to 1.6 over duration milliseconds and then
 * jumps back to 0.
 */
@Composable
fun rememberGradientMaskAnimationState(duration: Int = 1500): Float {
    val infiniteTransition = rememberInfiniteTransition(label = "")
    return infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1.6f,
        animationSpec = infiniteRepeatable(
            animation = tween(duration, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    ).value
}

/**
 * Both defaults are evaluated at the call site's composition, so each use of the modifier starts
 * its own infinite transition unless a value is passed in.
 */
@Composable
fun Modifier.gradientMaskAnimation(
    animationValue: Float = rememberGradientMaskAnimationState(),
    color: Color = KimiComposeTheme.colors.bubbleSurface
): Modifier = drawWithCache {
    // The lambda captures animationValue, and the modifier is rebuilt on each new value, so every
    // frame draws with the latest one.
    onDrawWithContent {
        // Draws the mask after the content so the band sits over the text.
        drawContent()
        // The mask covers the full drawn size of the content's bounds, not only the glyphs.
        drawGradientMask(animationValue, color)
    }
}

/**
 * Brush.horizontalGradient with fractional stops maps them across the drawn width. The semi-opaque
 * band covers -0.35 to -0.2 around the animated value, and the area outside the band stays
 * transparent.
 */
private fun DrawScope.drawGradientMask(animationValue: Float, color: Color) {
    // For example, at animationValue 0.6 the stops sit at fractions 0.0, 0.25, 0.4 and 0.6, so the
    // opaque band covers 25% to 40% of the width.
    drawRect(
        brush = Brush.horizontalGradient(
            -0.6f + animationValue to Color.Transparent,
            -0.35f + animationValue to color.copy(alpha = 0.7f),
            -0.2f + animationValue to color.copy(alpha = 0.7f),
            0.0f + animationValue to Color.Transparent
        ),
        size = size
    )
}

/**
 * Draws the header's overlapping source icons in list order, each as a 24dp ring holding a 20dp
 * circular image.
 */
@Composable
private fun MultiAvatars(modifier: Modifier = Modifier, list: List<SearchPlusMessage>) {
    // Negative spacing makes the avatars overlap by 6dp. The 2dp surface-coloured ring around each
    // 20dp image keeps them apart visually.
    Row(modifier, Arrangement.spacedBy((-6).dp), Alignment.CenterVertically) {
        for (ele in list) {
            Box(
                Modifier
                    .size(24.dp)
                    .border(
                        2.dp,
                        KimiComposeTheme.colors.surface01,
                        CircleShape
                    ), Alignment.Center
            ) {
                // The icon string is handed to Coil as the image model, with no content
                // description.
                AsyncImage(
                    ele.icon,
                    null,
                    Modifier
                        .size(20.dp)
                        .clip(CircleShape)
                )
            }
        }
    }
}

/**
 * Draws the step's recent icons in a lazy row of 16dp rings that overlap by 4dp, with animateItem
 * on each entry.
 */
@Composable
private fun AnimatedMultiAvatars(modifier: Modifier = Modifier, list: List<SearchPlusMessage>) {
    LazyRow(
        modifier,
        horizontalArrangement = Arrangement.spacedBy((-4).dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Items are keyed by index, so animateItem animates based on position, not on which icon
        // moved.
        items(list.size) {
            // The 1dp ring uses the bubble container surface, so the 14dp image inside leaves a
            // 1dp edge that separates overlapping icons.
            Box(
                Modifier
                    .animateItem()
                    .size(16.dp)
                    .then(Modifier.border(1.dp, KimiComposeTheme.colors.bubbleContainerSurface, CircleShape)), Alignment.Center
            ) {
                AsyncImage(
                    list[it].icon,
                    null,
                    Modifier
                        .size(14.dp)
                        .clip(CircleShape)
                )
            }
        }
    }
}
