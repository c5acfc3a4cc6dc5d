/*
 * Renders the detail view for a sub-agent creation tool call as a card that flips between a front
 * and a back face. CreateSubAgentToolDetail decodes the block's JSON args into state off the main
 * thread and picks the first worker of the createSubagent payload. When there is no worker it
 * shows an empty placeholder. SubAgentWorkerDetail sizes the card, builds one styled modifier, and
 * hands a FlipContainer both faces, each wrapped by SubAgentCard, which draws a decorative image
 * above it. Both faces get the same FlipCardState, so the front's button and the back's arrow each
 * call flip() on it.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import com.garnolio.kimichat.common.json.KimiJson
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.composeunstyled.Icon
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ToolSubagentWorker
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcEmpty
import com.garnolio.kimichat.common.utils.toTitleCase
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.copyToDpSize
import com.garnolio.kimichat.ui.DashedDivider
import com.garnolio.kimichat.ui.SimpleVerticalScrollBar
import com.garnolio.kimichat.ui.calculateRatioSize
import com.garnolio.kimichat.ui.components.FlipAxis
import com.garnolio.kimichat.ui.components.FlipCardState
import com.garnolio.kimichat.ui.components.FlipContainer
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberFlipCardState
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.kimi_logo
import kimi.shared.generated.resources.left_b
import kimi.shared.generated.resources.okc_subagent_about_me
import kimi.shared.generated.resources.shengzi_svg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun CreateSubAgentToolDetail(block: ToolBlock) {
    // Starts as a default ToolArgs, so the first frames render with the defaults until decoding
    // finishes. It is remembered without keys, so the same holder is reused and only overwritten
    // by the effect below.
    val args = remember { mutableStateOf(ToolArgs()) }
    // Keyed on block.args, so a new args string restarts the effect and cancels any decoding still
    // running for the old string.
    LaunchedEffect(block.args) {
        withContext(Dispatchers.Default) {
            // A null decode result resets args to a fresh ToolArgs rather than leaving the values
            // from a previous block.
            args.value = KimiJson.decodeWithJsonCompleter<ToolArgs>(block.args) ?: ToolArgs()
        }
    }
    // Only the first worker is shown
    val worker = remember(block) { block.createSubagent.workers.firstOrNull() }
    // With no workers the placeholder replaces the whole card, whatever the decoded args contain.
    if (worker == null) {
        OkcEmpty()
    } else {
        Column(modifier = Modifier.fillMaxSize()) {
            SubAgentWorkerDetail(args.value, worker)
        }
    }
}

@Composable
private fun SubAgentWorkerDetail(args: ToolArgs, worker: ToolSubagentWorker) {
    // Created here, above both faces, so the front and back read and flip the same state.
    val state = rememberFlipCardState()
    val modifier = Modifier.fillMaxSize().clipToBounds()
    BoxWithConstraints(
        modifier = modifier
            .padding(start = 30.dp, top = 80.dp, end = 30.dp, bottom = 40.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        // Works from the space left after the padding above, asking for a 3:4 width-to-height
        // shape; the result's width and height are used as dp values below.
        val ratioSize = calculateRatioSize(
            maxWidth.value,
            maxHeight.value,
            ratioWidth = 3f,
            ratioHeight = 4f,
        )
        // Shadows the outer modifier. The outer one only sizes and clips the BoxWithConstraints,
        // while this one is passed to both faces so they share the same shadow, background,
        // gradient, border and 16 dp inner padding.
        val modifier = Modifier
            .fillMaxSize()
            .shadow(
                16.dp,
                RoundedCornerShape(16.dp),
                ambientColor = KimiComposeTheme.colors.shadow,
                spotColor = KimiComposeTheme.colors.shadow
            )
            .background(KimiComposeTheme.colors.bgTertiary)
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color(0x19B3BA8E),
                        Color(0x19FFFFFF)
                    )
                ), shape = RoundedCornerShape(16.dp)
            )
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, shape = RoundedCornerShape(16.dp))
            .padding(16.dp)
        // Height is forced to at least 400 dp, so on a short screen the card can be taller than
        // the space (e.g. a computed height of 320 becomes 400). The outer clipToBounds then cuts
        // off the overflow.
        FlipContainer(
            flipCardState = state,
            modifier = Modifier
                .size(
                    width = ratioSize.width.dp,
                    height = ratioSize.height.coerceAtLeast(400f).dp
                ),
            front = {
                SubAgentCard {
                    SubAgentWorkerFront(
                        modifier = modifier,
                        state = state,
                        args = args,
                        worker = worker
                    )
                }
            },
            back = {
                SubAgentCard {
                    SubAgentWorkerBack(
                        modifier = modifier,
                        state = state,
                        args = args,
                        worker = worker
                    )
                }
            },
            axis = FlipAxis.Horizontal,
        )
    }
}

@Composable
private fun SubAgentCard(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        // Content is composed before the image, so the image is drawn over the card.
        content()
        // The offset of -80 dp moves the image above the box's top edge without changing layout.
        // The 80 dp top padding in SubAgentWorkerDetail leaves room for it to show instead of
        // being clipped.
        Image(
            painter = painterResource(Res.drawable.shengzi_svg),
            contentDescription = null,
            modifier = Modifier.height(92.dp)
                .width(60.dp)
                .offset(y = (-80).dp)
        )
    }
}

@Composable
private fun SubAgentWorkerFront(
    modifier: Modifier,
    state: FlipCardState,
    args: ToolArgs,
    worker: ToolSubagentWorker,
) {
    Column(modifier = modifier) {
        KimiText(
            text = worker.name,
            modifier = Modifier.padding(top = 16.dp)
                .background(KimiComposeTheme.colors.labelsPrimary, RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .fillMaxWidth(),
            color = KimiComposeTheme.colors.bgPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized.copyToDpSize()
        )
        // The weighted spacer takes all leftover height, pushing the icon and everything after it
        // toward the bottom of the card.
        Spacer(modifier = Modifier.weight(1f))
        AsyncImage(
            model = worker.iconUrl,
            contentDescription = null,
            modifier = Modifier.size(100.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(KimiComposeTheme.colors.bgQuaternary, RoundedCornerShape(8.dp))
                .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(8.dp))
                .padding(12.dp),
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Recomputed only when args.name changes, for example when decoding replaces the default
        // args, rather than on every recomposition.
        val title = remember(args.name) {
            args.name.toTitleCase()
        }
        KimiText(
            text = title,
            color = KimiComposeTheme.colors.labelsPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.markdownH2Content.copyToDpSize()
        )
        // The motto and its spacer are skipped together when the motto is empty, so no extra gap
        // is left in the layout.
        if (worker.motto.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            KimiText(
                text = worker.motto,
                color = KimiComposeTheme.colors.labelsSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = KimiComposeTheme.typography.uiT2.copyToDpSize()
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The 24 dp vertical padding adds to the 16 dp spacer above, separating the text from the
        // footer row.
        DashedDivider(
            modifier = Modifier.padding(vertical = 24.dp),
            color = KimiComposeTheme.colors.labelsQuaternary,
            orientation = Orientation.Horizontal
        )
        Row(
            modifier = Modifier.padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(Res.drawable.kimi_logo),
                contentDescription = null,
                modifier = Modifier.height(16.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
            // The weighted spacer pushes the button to the row's right edge, opposite the logo.
            Spacer(modifier = Modifier.weight(1f))
            // Tapping this label flips the card to the back face through the shared state.
            KimiText(
                text = stringResource(Res.string.okc_subagent_about_me),
                modifier = Modifier
                    .kimiClick(onClick = { state.flip() })
                    .background(KimiComposeTheme.colors.labelsPrimary, RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                color = KimiComposeTheme.colors.bgPrimary,
                style = KimiComposeTheme.typography.uiB2Emphasized.copyToDpSize()
            )
        }
    }
}

@Composable
private fun SubAgentWorkerBack(
    modifier: Modifier,
    state: FlipCardState,
    args: ToolArgs,
    worker: ToolSubagentWorker
) {
    Column(modifier) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The arrow flips the shared state again, returning to the front face.
            Icon(
                painter = painterResource(Res.drawable.left_b),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
                    .kimiClick(onClick = { state.flip() }),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
            // The weight lets the title fill the space between the arrow and the trailing spacer,
            // and its text is centred there.
            KimiText(
                text = stringResource(Res.string.okc_subagent_about_me),
                modifier = Modifier.weight(1f),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiT2Emphasized.copyToDpSize()
                    .copy(textAlign = TextAlign.Center),
            )
            // Same 20 dp as the arrow, so the title is centred relative to the whole row rather
            // than offset by the icon.
            Spacer(modifier = Modifier.size(20.dp))
        }
        // This name shadows the flip state parameter, so from here on state means the list state.
        // Any flip() call must stay above this line.
        val state = rememberLazyListState()
        // The weight gives the prompt area all the height below the header row.
        Box(
            modifier = Modifier.weight(1f).padding(top = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = state
            ) {
                // The whole system prompt is one list item; with empty default args it renders as
                // empty text.
                item {
                    KimiText(
                        text = args.systemPrompt,
                        color = KimiComposeTheme.colors.labelsPrimary,
                        style = KimiComposeTheme.typography.markdownB3Content.copyToDpSize()
                    )
                }
            }
            // Composed after the list inside the Box, so it draws over the list. It is shifted 8
            // dp right into the card's padding, and it reads the same list state that the
            // LazyColumn scrolls.
            SimpleVerticalScrollBar(
                modifier = Modifier.offset(x = 8.dp),
                listState = state,
                color = KimiComposeTheme.colors.maskBgLight
            )
        }
    }
}
