/*
 * Renders the research block of a chat message: a header with a Rive loading animation, a status
 * line and source icons, then one expandable row per research step with its keyword chips and
 * sources. ResearchBlock works out for each step whether it is done and stores its expanded flag
 * in `model.k1ExpandMap` under "messageId_index". researchStepItem reads that flag back and routes
 * clicks to toggleResearchDetail or clickSearchTarget, and clickSearchTarget collects the web
 * pages of every step into `searchDetailState`. The top-level `animatedList` is shared by all
 * headers and records which messages have finished their loading animation. The gradient-mask
 * helpers at the end sweep a translucent band across whatever they decorate.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ExplorerResearchBlock
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.common.image.KimiCommonImage
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.search.SearchTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.LocalBlockUIData
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.animate.AnimatedBreatheBox
import com.garnolio.kimichat.ui.animate.AnimatedMultiAvatars
import com.garnolio.kimichat.ui.animate.BreatheBoxState
import com.garnolio.kimichat.ui.animate.rememberBreatheBoxState
import com.garnolio.kimichat.ui.animate.rive.rememberRiveState
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.down_b
import kimi.shared.generated.resources.is_thinking
import kimi.shared.generated.resources.number_of_web_pages
import kimi.shared.generated.resources.right_b
import kimi.shared.generated.resources.search_title_answer
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Ids of messages whose loading animation has already finished playing.
private val animatedList: SnapshotStateList<String> = mutableStateListOf()

// Research header: a Rive loading animation, a status line that either reads
// "thinking" or counts the web pages, and a row of source icons.
@Composable
internal fun ResearchHeader(
    data: MessageUIData, block: Block, allDone: Boolean, onSearchHeaderClick: () -> Unit
) {
    // The header reacts to clicks only once allDone is true, so the search panel cannot be opened
    // while this block is still the streaming tail of the message.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 2.dp)
            .noRippleClickable(onClick = {
                if (allDone) {
                    onSearchHeaderClick()
                }
            }), verticalAlignment = Alignment.CenterVertically
    ) {
        // "Loading" is picked only for a streaming message whose id is not yet in animatedList.
        // After the finish animation has been recorded, a header composed again for the same
        // message starts in "Stop" and does not replay the loop.
        val stateMachine = if (data.isStreaming && !animatedList.contains(data.id)) {
            "Loading"
        } else {
            "Stop"
        }

        val riveState = rememberRiveState("k1Loading", stateMachine)
        val isDarkTheme = KimiThemeManager.isDarkTheme()
        // Keyed on isDarkTheme, so the theme input is sent again on every theme flip. The theme is
        // read again after the 100 ms delay, so the input matches the theme at the moment it
        // fires.
        LaunchedEffect(isDarkTheme) {
            delay(100)
            riveState.triggerInput(
                if (KimiThemeManager.isDarkTheme()) "DarkMode" else "LightMode"
            )
        }
        // Restarts whenever allDone or streaming changes. A block that finishes while still
        // streaming plays "LoadingDone", and one that is already done when shown jumps to "Stop".
        // When allDone is false, nothing is triggered.
        LaunchedEffect(allDone, data.isStreaming) {
            if (allDone) {
                if (data.isStreaming) {
                    riveState.triggerInput("LoadingDone")
                } else {
                    riveState.triggerInput("Stop")
                }
                delay(1000)
                // The one-second wait lets the finish animation play before the id is recorded.
                // The contains check keeps the id from being added twice when this effect runs
                // again.
                if (!animatedList.contains(data.id)) {
                    animatedList.add(data.id)
                }

            }
        }

        ComposeRiveAnimation(
            Modifier.size(20.dp),
            resourcePath = "files/k1loading.riv",
            riveState = riveState
        )
        // While the block is not done, the "thinking" label is shown. After that, the label
        // becomes the page count followed by the source icons and an arrow.
        if (!allDone) {
            KimiText(
                text = stringResource(Res.string.is_thinking),
                modifier = Modifier
                    .padding(start = 8.dp),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.markdownB1Content
            )
        } else {
            KimiText(
                text = stringResource(
                    Res.string.search_title_answer, block.explorerResearch.steps.sumOf {
                        it.webPages.size
                    }
                ),
                modifier = Modifier
                    .padding(start = 8.dp),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.markdownB1Content
            )
            // The weighted spacer pushes the avatars and the arrow to the end of the row.
            Spacer(Modifier.weight(1f))
            val iconList by remember {
                derivedStateOf {
                    // Pages are de-duplicated by icon URL before empty URLs are filtered out, so
                    // all pages without an icon collapse into one entry and that entry is then
                    // dropped. Each remaining icon is sent to KimiCommonImage.preload.
                    block.explorerResearch.steps.flatMap { it.webPages }.distinctBy {
                        it.iconUrl
                    }.filter {
                        it.iconUrl.isNotEmpty()
                    }.apply {
                        this.forEach {
                            KimiCommonImage.preload(it.iconUrl)
                        }
                    }
                }
            }
            val avatarList by remember {
                derivedStateOf {
                    // Only icons whose URL is already in KimiCommonImage.loadedImage are shown,
                    // and at most the first five of them, in step order.
                    iconList.filter {
                        KimiCommonImage.loadedImage.contains(it.iconUrl)
                    }.take(5).apply {
                        Log.d("ResearchHeader") { "icons size: ${this.size}, icons : $this" }
                    }
                }
            }
            // The avatars come from the filtered page list, not from the raw steps.
            MultiAvatars(Modifier, avatarList)
            Icon(
                painterResource(Res.drawable.right_b),
                "",
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(16.dp),
                tint = KimiComposeTheme.colors.iconInvert
            )
        }

    }
}

/**
 * Lays out the bordered research card: the header, a short divider, then one fading step row per
 * research step. Each step gets a done flag, an expand key and an initial expanded state that is
 * registered once in the model's map.
 */
@Composable
fun ResearchBlock(modifier: Modifier = Modifier, model: ChatModel, block: Block) {
    val messageUIData = LocalMessageUIData.current
    val lastMessage = messageUIData.isLastMessage
    val blockUIData = LocalBlockUIData.current
    val separatorsSColor = KimiComposeTheme.colors.separatorsS1
    // Index of the last step that already has keywords or web pages, -1 if none
    val lastResearchIndex by derivedStateOf {
        // Example: if steps 0 and 1 have keywords and step 2 is still empty, the result is 1. Step
        // 0 then counts as done even if its status is not DONE yet.
        block.explorerResearch.steps.indexOfLast { it.keywords.isNotEmpty() || it.webPages.isNotEmpty() }
    }
    // isActive is false only while this block is the last block of a message that is still
    // streaming. The header takes it as allDone.
    val isActive = !blockUIData.isLastBlock || !messageUIData.isStreaming
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        // A header click opens the search panel for the whole block with an empty search target.
        ResearchHeader(messageUIData, block, isActive) {
            model.clickSearchTarget(messageUIData, block, "")
        }
        // A 12 dp gap with a vertical line drawn across its full height, linking the header to the
        // first step.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
                .drawBehind { drawResearchDivider(separatorsSColor) }
        ) {}
        block.explorerResearch.steps.forEachIndexed { index, step ->
            val isStreaming by derivedStateOf { messageUIData.isStreaming && !messageUIData.isCancelled }
            val isLast = index == block.explorerResearch.steps.size - 1
            // A step counts as done if its status is DONE, if the message is no longer streaming
            // (finished or cancelled), or if a later step already has content. For example, with
            // lastResearchIndex 2, step 1 is done whatever its status says.
            val isDone = step.status == ExplorerResearchBlock.Status.STATUS_DONE || !isStreaming ||
                lastResearchIndex > index
            // This key, such as "m1_0" for step 0 of message m1, is the entry shared with
            // k1ExpandMap and researchStepItem.
            val key = messageUIData.id + "_" + index
            // Registers the initial expanded state of this step once
            remember {
                // A step starts expanded only in the last message, while it streams and while the
                // step is not done. The containsKey check keeps an entry that already exists, such
                // as a user's earlier toggle, from being overwritten.
                val expand = lastMessage && isStreaming && !isDone
                if (!model.k1ExpandMap.containsKey(key)) {
                    model.k1ExpandMap[key] = expand
                }
                ""
            }
            // A step that is already done starts visible and appears without a fade. A running
            // step starts hidden and fades in once the effect below sets visible to true.
            var visible by remember { KimiMutableState(isDone) }
            LaunchedEffect(Unit) {
                visible = true
            }
            // Collapses a step shortly after it finishes while the message is still streaming
            LaunchedEffect(isDone) {
                // The auto-collapse happens only while streaming. When isDone turns true because
                // streaming stopped, isStreaming is false, so a step the user expanded stays open.
                if (isDone && isStreaming) {
                    delay(500L)
                    // researchStepItem reads this entry as its expand value.
                    model.k1ExpandMap[key] = false
                }
            }
            AnimatedVisibility(
                visible = visible,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The arguments are mapped by position: isLast becomes showSummary, isActive
                // becomes showReport and isDone becomes showRefer. ResearchStep receives them in
                // that order as isLast, allDone and isDone.
                model.researchStepItem(key, messageUIData, index, step, isLast, isActive, isDone, block, this)
            }
        }
    }
}

private fun DrawScope.drawResearchDivider(color: Color) {
    // A 1 dp line with round caps, drawn at x = 10.5 dp from the top of the area to its bottom.
    drawLine(
        color = color,
        start = Offset(10.5f.dp.toPx(), 0f),
        end = Offset(10.5f.dp.toPx(), size.height),
        strokeWidth = 1.dp.toPx(),
        cap = StrokeCap.Round
    )
}

// 步骤左侧竖线，从步骤图标下方开始绘制
private fun DrawScope.drawResearchStepLine(hideLine: Boolean, color: Color) {
    // The line starts at 20 dp, the size of the step indicator, and nothing is drawn when hideLine
    // is true.
    if (!hideLine) {
        drawLine(
            color = color,
            start = Offset(10.5f.dp.toPx(), 20.dp.toPx()),
            end = Offset(10.5f.dp.toPx(), size.height),
            strokeWidth = 1.dp.toPx(),
            cap = StrokeCap.Round
        )
    }
}

// 仅在尚未记录时保存步骤在父布局中的顶部位置
private fun recordStepTop(stepTop: KimiMutableState<Float>, coordinates: LayoutCoordinates) {
    // A value of 0f means "not recorded yet", so a step whose real top is 0 is measured again on
    // every call.
    if (stepTop.value == 0f) {
        stepTop.value = coordinates.boundsInParent().top
    }
}

private fun ChatModel.toggleResearchDetail(target: String, messageUiData: MessageUIData, stepIndex: Int, expand :Boolean){
    // The map is written before the toggle is reported to ChatTracker with the session id, message
    // id, step index and new state.
    k1ExpandMap[target] = expand
    ChatTracker.toggleResearcherDetail(currentSession.id, messageUiData.id, stepIndex, expand)
}

// 步骤项组合
@Composable
private fun ChatModel.researchStepItem(
    expandKey: String,
    messageUiData: MessageUIData,
    stepIndex: Int,
    step :ExplorerResearchBlock.Step,
    showSummary: Boolean,
    showReport: Boolean,
    showRefer: Boolean,
    message :Block,
    animatedVisibilityScope: AnimatedVisibilityScope,
) {
    // A key missing from the map counts as collapsed.
    val expand = k1ExpandMap[expandKey] ?: false
    // The expand callback gets the new expanded state. A chip click passes its keyword on, and the
    // sources row passes an empty string.
    ResearchStep(step, showSummary, showReport, showRefer, expand, {
        toggleResearchDetail(expandKey, messageUiData, stepIndex, it)
    }) { clickSearchTarget(messageUiData, message, it) }
}

internal fun ChatModel.clickSearchTarget(messageUiData: MessageUIData, message :Block, searchTarget: String){
    // If the message cannot be found by id, the function returns before any tracking, keyboard
    // change or panel state happens.
    val mex = getMessage(messageUiData.id) ?: return
    SearchTracker.searchSideBarOpen(mex)
    setKeyboard(false)
    val allSearchWeb : MutableList<SearchResultBase> = mutableListOf()
    // Pages from every step are gathered, not just the clicked one, so the detail panel lists all
    // research sources.
    message.explorerResearch.steps.forEach {
        allSearchWeb.addAll(it.webPages)
    }
    // The panel state gets every page from every step of the block, the message, and the clicked
    // target, which is empty when the click came from the header or the sources row.
    searchDetailState = SearchDetailState(true, allSearchWeb, mex, searchTarget)
    SearchTracker.startTrackStayTime(mex)
}

@Composable
private fun DrawGradientMaskModifier(animationValue: Float, maskColor: Color)=  Modifier.drawWithCache {
    onDrawWithContent {
        // 先绘制原始内容
        drawContent()
        // 然后绘制渐变遮罩
        drawGradientMask(animationValue, maskColor)
    }
}

@Composable
private fun FlowRowScope.SearchTargetFlowItems(
    searchTargets: List<String>,
    onSearchTargetClick: (String) -> Unit
) {
    // Adds one chip per target, in list order, to the surrounding FlowRow.
    searchTargets.forEach { target ->
        SearchTargetItem(target, onSearchTargetClick)
    }
}

// Expandable research step: breathing indicator, title, expand arrow and its search targets.
@Composable
internal fun ResearchStep(
    stepData: ExplorerResearchBlock.Step,
    isLast: Boolean,
    allDone: Boolean,
    isDone: Boolean,
    expand: Boolean,
    onExpandClick: (Boolean) -> Unit,
    onSearchTargetClick: (String) -> Unit,
) {
    val borderStroke = KimiComposeTheme.colors.borderStroke
    // The chip list is remembered separately from stepData.keywords. It is refreshed only when the
    // number of keywords changes, so a list of the same length with different words is not copied
    // over.
    val targetList = remember { mutableStateListOf<String>() }
    LaunchedEffect(stepData.keywords) {
        if (targetList.size != stepData.keywords.size) {
            targetList.clear()
            targetList.addAll(stepData.keywords)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // Connector line down to the next step.
                if (!isLast) {
                    // The connector is 1 dp wide and runs at x = 8 dp from 28 dp down to the
                    // bottom. The last step has no connector.
                    val x = (8.dp).toPx()
                    drawLine(
                        borderStroke,
                        Offset(x, (28.dp).toPx()),
                        Offset(x, size.height),
                        (1.dp).toPx(),
                    )
                }
            },
    ) {
        Box {
            // Holds the measured pixel height of the invisible one-line text and is used as the
            // title's top padding.
            val headerHeight = remember { KimiMutableState(0f) }
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable { onExpandClick(!expand) }
                ,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The indicator breathes only while the step is unfinished and already has pages
                // or keywords. A finished or still empty step shows the static state.
                val breatheState =
                    if (!isDone && (stepData.webPages.isNotEmpty() || stepData.keywords.isNotEmpty())) {
                        BreatheBoxState.BreatheStep.ANIMATE
                    } else {
                        BreatheBoxState.BreatheStep.INIT
                    }
                AnimatedBreatheBox(
                    breatheBoxState = rememberBreatheBoxState(
                        step = breatheState,
                        size = 20.dp,
                        color = KimiComposeTheme.colors.colorsKMBlue,
                    ),
                )
                // Invisible one-line text; its measured height offsets the title below.
                KimiText("xx",
                    modifier = Modifier
                        .weight(1f)
                        .onGloballyPositioned {
                            // This is the height in pixels. It stays 0 until the first layout, so
                            // on the first frame the title sits at the top of the Box.
                            headerHeight.value = it.size.height.toFloat()
                        },
                    style = KimiComposeTheme.typography.markdownB1Content, color = Color.Transparent)
                // The arrow turns to 180° when expanded and back to 0° when collapsed, using the
                // default tween.
                val rotation by animateFloatAsState(
                    targetValue = if (expand) 180f else 0f,
                    animationSpec = tween(),
                )
                Icon(
                    painterResource(Res.drawable.down_b),
                    null,
                    Modifier
                        .padding(start = 4.dp)
                        .size(16.dp)
                        .rotate(rotation)
                        .noRippleClickable {
                            // The arrow has its own click handler with the same toggle as the
                            // whole header row.
                            onExpandClick(!expand)
                        },
                    tint = KimiComposeTheme.colors.labelsTertiary
                )
            }
            // The title is indented 28 dp past the indicator and shifted down by the measured line
            // height. This makes it start one line below the header row.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 28.dp,
                        top = headerHeight.value.toDp(),
                        end = 20.dp,
                    )
            ) {
                // Long titles are cut to two lines with an ellipsis.
                KimiText(
                    stepData.title,
                    style = KimiComposeTheme.typography.markdownB1Content,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }

        }
        // This gets the remembered targetList rather than stepData.keywords, so it follows the
        // count-based refresh above.
        SearchTargetFlow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 28.dp),
            isLast = isLast,
            expand = expand,
            isDone = isDone,
            targetList = targetList,
            urlList = stepData.webPages,
            onSearchTargetClick = onSearchTargetClick,
            onSearchLogoClick = {
                onSearchTargetClick("")
            }
        )
    }
}

/**
 * Search targets and sources of one research step, shown while the step is expanded: the keyword
 * chips (a click searches that keyword), then a row with the source icons and the number of web
 * pages (a click opens the search panel through [onSearchLogoClick]).
 */
@Composable
fun SearchTargetFlow(
    modifier: Modifier,
    isLast: Boolean,
    expand: Boolean = false,
    isDone: Boolean = true,
    targetList: List<String>,
    showUrls: Boolean = true,
    urlList: List<SearchResultBase>,
    onSearchTargetClick: (String) -> Unit,
    onSearchLogoClick: () -> Unit,
) {
    // Distinct, non-empty source icon URLs, recomputed when the result count changes.
    val icons = remember(urlList.size) {
        // Recomputed only when the number of pages changes. Empty icon URLs are dropped and
        // repeated ones are kept only once.
        derivedStateOf {
            urlList.map { it.iconUrl }.filter { it.isNotEmpty() }.distinct()
        }
    }
    // Steps other than the last keep at least 12dp even while collapsed, so stacked steps stay
    // spaced apart. The last step may shrink to zero.
    Column(
        modifier = modifier.heightIn(min = if (isLast) 0.dp else 12.dp),
    ) {
        // Expanding and collapsing both take 500 ms and grow or shrink from the top edge.
        AnimatedVisibility(
            visible = expand,
            enter = fadeIn(animationSpec = tween(500)) +
                expandVertically(animationSpec = tween(500), expandFrom = Alignment.Top),
            exit = fadeOut(animationSpec = tween(500)) +
                shrinkVertically(animationSpec = tween(500), shrinkTowards = Alignment.Top),
        ) {
            Column {
                // Search keyword chips, in targetList order.
                if (targetList.isNotEmpty()) {
                    // Chips wrap onto new lines with 8 dp gaps both ways. The row is left out
                    // entirely when there are no targets.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp, end = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        SearchTargetFlowItems(targetList, onSearchTargetClick)
                    }
                }
                // The sources row fades in once the step has web pages; a running step fades
                // slower than a finished one.
                AnimatedVisibility(
                    visible = showUrls && urlList.isNotEmpty(),
                    enter = fadeIn(tween(if (isDone) 150 else 300)),
                    exit = fadeOut(tween(10)) + shrinkVertically(),
                ) {
                    // compact drops the bottom padding for the last step. The page count is the
                    // number of page URLs, not the number of distinct icons.
                    SearchTargetRow(
                        compact = isLast,
                        targetsFlow = icons,
                        targets = urlList.map { it.url },
                        onClick = onSearchLogoClick
                    )
                }
            }
        }
    }
}

// One clickable search target chip; clicking it reports the target text.
@Composable
internal fun SearchTargetItem(
    target: String,
    onSearchTargetClick: (String) -> Unit
) {
    // Grey rounded chip with a ripple clipped to the same 4 dp corners.
    Box(
        modifier = Modifier
            .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
            .roundRippleClickable(cornerRadius = 4.dp) {
                // The chip passes its own text, which clickSearchTarget uses as the search target.
                onSearchTargetClick(target)
            }
            .padding(horizontal = 8.dp, vertical = 4.dp)
    ) {
        KimiText(
            text = target,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                lineHeight = 18.sp
            )
        )
    }
}

// Clickable row with the avatars of the search targets and the count of web pages.
@Composable
private fun AnimatedVisibilityScope.SearchTargetRow(
    compact: Boolean,
    targetsFlow: State<List<String>>,
    targets: List<String>,
    onClick: () -> Unit
) {
    // The bottom padding is 12 dp except in compact mode. The padding is applied before kimiClick,
    // so it sits outside the clickable area.
    Row(
        modifier = Modifier
            .padding(top = 12.dp,bottom = if (compact) 0.dp else 12.dp)
            .kimiClick(onClick = { onClick() }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // targetsFlow.value is read here, so this row recomposes when the derived icon list
        // changes.
        AnimatedMultiAvatars(
            Modifier.padding(end = 8.dp),
            targetsFlow.value,
            5,
            KimiComposeTheme.colors.bgPrimary,
            1.5.dp,
            16.dp
        )

        // The text may shrink (weight without fill) so the avatars keep their room and a long
        // count ends in an ellipsis.
        KimiText(
            stringResource(Res.string.number_of_web_pages, targets.size),
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f, fill = false)
        )
    }
}

/**
 * 渐变 Mask 流动动画，持续位移 animationValue
 */
@Composable
fun rememberGradientMaskAnimationState(
    durationMillis: Int = 1500,
): Float {
    // Moves linearly from 0 to 1.6 over durationMillis, then jumps back to 0 and starts again.
    val infiniteTransition = rememberInfiniteTransition("")
    val animationValue by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1.6f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart,
        ),
        label = "",
    )
    return animationValue
}

@Composable
fun Modifier.gradientMaskAnimation(
    animationValue: Float = rememberGradientMaskAnimationState(),
    color: Color = KimiComposeTheme.colors.bubbleSurface,
): Modifier {
    // Draws the mask behind the content. The offset comes from the caller, or from a new infinite
    // animation by default.
    return this.drawWithCache {
        onDrawBehind {
            drawGradientMask(animationValue, color)
        }
    }
}

internal fun DrawScope.drawGradientMask(
    animationValue: Float,
    color: Color,
) {
    // The band is 70% opaque. Its four stops slide with animationValue: at 0 they sit at -0.6,
    // -0.35, -0.2 and 0, off the left edge, and at 1.6 they sit at 1.0, 1.25, 1.4 and 1.6, off the
    // right edge, so one full cycle sweeps the band across the width.
    val solidClr = color.copy(alpha = 0.7f)
    drawRect(
        brush = Brush.horizontalGradient(
            -0.6f + animationValue to Color.Transparent,
            -0.35f + animationValue to solidClr,
            -0.2f + animationValue to solidClr,
            0f + animationValue to Color.Transparent,
        ),
        size = size.copy(),
    )
}


@Composable
internal fun MultiAvatars(
    modifier: Modifier = Modifier,
    list: List<SearchResultBase>,
) {

   
    // A spacing of -6 dp makes the 19 dp circles overlap. Each circle holds a 16 dp round image
    // inside a 1.5 dp surface-coloured ring.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy((-6).dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        list.forEach {
            Box(modifier = Modifier
                .size(19.dp)
                .border(1.5.dp, KimiComposeTheme.colors.surface01, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                AsyncImage(modifier = Modifier
                    .size(16.dp)
                    .clip(CircleShape),
                    model = it.iconUrl,
                    contentDescription = null
                )
            }
        }
       
    }
}

@Composable
private fun BaseDail() {
   
    // Three 6 dp filled dots side by side in an 18 dp-high row, with no gap between them.
    Row(
        Modifier.height(18.dp), verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(3) {
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(KimiComposeTheme.colors.textPrimary)

            )
        }
    }
}
