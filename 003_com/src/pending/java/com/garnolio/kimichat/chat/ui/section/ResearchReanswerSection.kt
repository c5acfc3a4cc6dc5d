/*
 * Renders the block shown after a search, when the model reflects and answers again, driven by a
 * timed step counter. ResearchReAnswerSection runs a coroutine that moves the step from 0 to 4 on
 * fixed delays. While the step is below 4 and the message is still streaming or canceling, it
 * crossfades to ReAnswering, which shows the ResearchReAnswer counts one stage at a time with
 * rolling numbers. Otherwise it shows ReAnswerResult, a collapsible summary of the same counts.
 * Both blocks draw the same vertical guide line in a left gutter.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.geometry.Offset
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ResearchReAnswer
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.answer_incomplete_and_continue
import kimi.shared.generated.resources.down_b
import kimi.shared.generated.resources.numbs_for_search_and_read
import kimi.shared.generated.resources.read_more_pages
import kimi.shared.generated.resources.search_more_info
import kimi.shared.generated.resources.start_reflecting
import kimi.shared.generated.resources.supplement_after_reflection
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * 搜索后反思消息流块
 */
@Composable
fun ResearchReAnswerSection(
    model: ChatModel,
    messageItem: MessageItem,
    data: ResearchReAnswer,
) {
    // Step counter for the staged animation: 0 before the first stage, 1 to 3 for the three
    // stages, and 4 once finished. It is saved across recreation, so a restored screen keeps the
    // step it had reached.
    var animateStep by rememberSaveable { mutableStateOf(0) }
    // Keyed on data, so a new ResearchReAnswer restarts the timeline, and leaving composition
    // cancels it. Measured from the start, step 1 comes at 500 ms, step 2 at 1500 ms, step 3 at
    // 2500 ms and step 4 at 3300 ms.
    LaunchedEffect(data) {
        delay(500)
        animateStep = 1
        delay(1000)
        animateStep = 2
        delay(1000)
        animateStep = 3
        delay(800)
        animateStep = 4
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // True only while the timeline has not finished and the message is streaming or canceling.
        // For example, at step 2 of a streaming message it is true, and at step 4 it turns false
        // even if streaming continues. The holder is rebuilt when data changes.
        val isReanswering by remember(data) {
            derivedStateOf { animateStep != 4 && messageItem.isStreamingOrCancelingMessage() }
        }
        // Fades between the two blocks whenever isReanswering flips. A message that is not
        // streaming or canceling shows the result block whatever the step is.
        Crossfade(
            targetState = isReanswering,
            label = "",
            modifier = Modifier
                .padding(end = 4.dp)
        ) {
            if (it) {
                ReAnswering(animateStep, data)
            } else {
                ReAnswerResult(model, messageItem,data)
            }
        }
    }
}


/**
 * Finished-state block: a tappable header with a chevron that opens or closes a list of the
 * search, read and follow-up lines. It starts collapsed, and the expanded flag is saved across
 * recreation.
 */
@Composable
private fun ReAnswerResult(
    model: ChatModel,
    messageItem: MessageItem,
    answer: ResearchReAnswer
) {
    val spacerColor = KimiComposeTheme.colors.fillsF2
    var collapseExpanded by rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // Guide line in the 24 dp gutter: drawn at x = 11 dp, from 2 dp below the top to 2
                // dp above the bottom, 2 dp wide with round ends. It is measured against the
                // column's current height, so it also spans the expanded details.
                val startY = 2.dp.toPx()
                val endY = size.height - 2.dp.toPx()
                drawLine(
                    color = spacerColor,
                    start = Offset(11.dp.toPx(), startY),
                    end = Offset(11.dp.toPx(), endY),
                    strokeWidth = 2.dp.toPx(),
                    cap = StrokeCap.Round,
                )
            }
            .padding(start = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The chevron turns from 0° when collapsed to 180° when expanded with a default tween, so
        // it points the other way while the details are open.
        val rotation by animateFloatAsState(
            targetValue = if (collapseExpanded) 180f else 0f,
            animationSpec = tween(),
        )
        // The whole header row toggles collapseExpanded, without a ripple.
        Row(
            modifier = Modifier
                .noRippleClickable(true) {
                    collapseExpanded = !collapseExpanded
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            KimiText(
                stringResource(Res.string.supplement_after_reflection),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KdcTextStyles.markdownB3ContentEmphasized,
            )
            Icon(
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(16.dp)
                    .rotate(rotation),
                painter = painterResource(Res.drawable.down_b),
                contentDescription = "",
                tint = KimiComposeTheme.colors.labelsTertiary,
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Details are composed only when expanded, and the outer section's animateContentSize
            // animates the height change. Unlike ReAnswering, these lines show the final numbers
            // directly.
            if (collapseExpanded) {
                KimiText(
                    stringResource(
                        Res.string.numbs_for_search_and_read,
                        answer.usedTargetNumber,
                        answer.usedUrlNumber
                    ),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    modifier = Modifier.padding(top = 12.dp),
                    style = KdcTextStyles.uiB2,
                )
                KimiText(
                    stringResource(
                        Res.string.read_more_pages,
                        answer.readUrlNumber
                    ),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    modifier = Modifier.padding(top = 8.dp),
                    style = KdcTextStyles.uiB2,
                )
                KimiText(
                    stringResource(Res.string.search_more_info),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    modifier = Modifier.padding(top = 8.dp),
                    style = KdcTextStyles.uiB2,
                )
            }
        }
    }
}

/**
 * In-progress block: a title plus at most one stage line, chosen by animateStep and fed by numbers
 * that roll up from zero.
 */
@Composable
private fun ReAnswering(
    animateStep: Int,
    answer: ResearchReAnswer
) {
    val spacerColor = KimiComposeTheme.colors.fillsF2
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // Same gutter line as the result block, so the crossfade swaps the content without
                // moving the line.
                val startY = 2.dp.toPx()
                val endY = size.height - 2.dp.toPx()
                drawLine(
                    color = spacerColor,
                    start = Offset(11.dp.toPx(), startY),
                    end = Offset(11.dp.toPx(), endY),
                    strokeWidth = 2.dp.toPx(),
                    cap = StrokeCap.Round,
                )
            }
            .padding(start = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            KimiText(
                stringResource(Res.string.start_reflecting),
                modifier = Modifier.gradientMaskAnimation(),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KdcTextStyles.markdownB3ContentEmphasized,
            )
        }
        // Each counter targets its real value only during its own stage and 0 otherwise, so
        // entering the stage animates it up from 0 over 1000 ms. That matches the 1000 ms the
        // timeline waits before the next step. For example, with usedTargetNumber 8 the text
        // climbs from 0 to 8 during step 1. At step 2 the value eases back to 0 while it is no
        // longer shown.
        val usedTargetNumber by animateIntAsState(
            targetValue = if (animateStep == 1) answer.usedTargetNumber else 0,
            animationSpec = tween(durationMillis = 1000)
        )

        val usedUrlNumber by animateIntAsState(
            targetValue = if (animateStep == 1) answer.usedUrlNumber else 0,
            animationSpec = tween(durationMillis = 1000)
        )

        // Rolls only during step 2. With a readUrlNumber of 12, it counts from 0 up to 12 while
        // that stage is on screen.
        val readUrlNumber by animateIntAsState(
            targetValue = if (animateStep == 2) answer.readUrlNumber else 0,
            animationSpec = tween(durationMillis = 1000)
        )
        // Step 0, and step 4 while this block fades out, match no branch, so only the title shows.
        when (animateStep) {
            1 -> {
                Row(
                    modifier = Modifier
                        .padding(top = 8.dp),
                    verticalAlignment = Alignment.Top,
                ) {

                    KimiText(
                        stringResource(
                            Res.string.numbs_for_search_and_read,
                            usedTargetNumber,
                            usedUrlNumber
                        ),
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            lineHeight = 20.sp,
                        )
                    )
                }
            }
            // Step 2 replaces the search line with the incomplete-answer line, which carries the
            // rolling read count.
            2 -> {
                Row(
                    modifier = Modifier
                        .padding(top = 8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    KimiText(
                        stringResource(
                            Res.string.answer_incomplete_and_continue,
                            readUrlNumber
                        ),
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            lineHeight = 20.sp,
                        )
                    )
                }
            }
            // Step 3 is static text with no counter, and it stays for 800 ms before the timeline
            // finishes.
            3 -> {
                Row(
                    modifier = Modifier
                        .padding(top = 8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    KimiText(
                        stringResource(Res.string.search_more_info),
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            lineHeight = 20.sp,
                        )
                    )
                }
            }
        }
    }
}
