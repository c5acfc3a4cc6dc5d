/*
 * Renders a research re-answer block either as a timed, step-by-step progress animation or as a
 * collapsible summary, and cross-fades between the two. ResearchReAnswerBlock holds a saveable
 * step counter. A LaunchedEffect moves that counter from 0 to 4 over about 3.3 seconds (500 + 1000
 * + 1000 + 800 ms). While the step is not 4 and the message is still streaming, ReAnswering shows
 * that step's caption, with counts that count up from zero. Otherwise ReAnswerResult shows a
 * tappable header that reveals the same three figures without animation. Both views draw the same
 * vertical rule and indent their content by 24dp.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ExplorerResearchReanswerBlock
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.LocalMessageUIData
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
 * Entry point for one re-answer block. It reads the streaming flag from LocalMessageUIData and the
 * counts from block.explorerResearchReanswer, then picks which of the two private views to show.
 */
@Composable
fun ResearchReAnswerBlock(model: ChatModel, block: Block) {
    val messageUIData = LocalMessageUIData.current
    // rememberSaveable keeps the step across recreation. The values 0 to 4 are the only ones
    // written, and 4 is the end state.
    val animateStep = rememberSaveable { mutableIntStateOf(0) }
    val explorerResearchReAnswer = block.explorerResearchReanswer

    // Keyed on the payload and backed by derivedStateOf, so the Crossfade sees a change only when
    // the combined boolean flips. For example, if streaming ends while the step is 2, the result
    // view fades in right away without waiting for step 4.
    val isReAnswering by remember(explorerResearchReAnswer) {
        // 动画未结束且仍在流式输出时显示进行中状态
        derivedStateOf { animateStep.intValue != 4 && messageUIData.isStreaming }
    }

    // The timeline restarts whenever the payload changes, and the old run is cancelled. The step
    // is not set back to 0 first, so the previous value stays on screen for the first 500 ms.
    LaunchedEffect(explorerResearchReAnswer) {
        delay(500)
        animateStep.intValue = 1
        delay(1000)
        animateStep.intValue = 2
        delay(1000)
        animateStep.intValue = 3
        delay(800)
        animateStep.intValue = 4
    }

    // animateContentSize smooths the height change when the Crossfade swaps views and when the
    // result section expands or collapses.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
    ) {
        // The lambda parameter is used rather than the outer state, so the outgoing view keeps
        // drawing its own branch during the fade.
        Crossfade(
            targetState = isReAnswering,
            modifier = Modifier.padding(end = 4.dp),
            label = ""
        ) { reAnswering ->
            if (reAnswering) {
                // animateStep.intValue is read here, so each step change recomposes only this
                // content.
                ReAnswering(
                    animateStep.intValue,
                    explorerResearchReAnswer
                )
            } else {
                ReAnswerResult(model, messageUIData, explorerResearchReAnswer)
            }
        }
    }
}

/**
 * Final, static view. A header row toggles a local expanded flag, and the figures come straight
 * from the block without count-up animation.
 */
@Composable
private fun ReAnswerResult(
    model: ChatModel,
    messageUIData: MessageUIData,
    block: ExplorerResearchReanswerBlock
) {
    val colors = KimiComposeTheme.colors
    val fillsF2 = colors.fillsF2
    // Starts collapsed and survives recreation independently of the step counter.
    val reAnswerExpand = rememberSaveable { mutableStateOf(false) }

    Column(
        Modifier
            .fillMaxWidth()
            .drawBehind {
                // Draws a 2dp rounded line at x = 11dp, inset 2dp from the top and bottom.
                // drawBehind comes before padding, so size covers the whole column, and the line
                // sits in the 24dp gutter to the left of the content.
                drawLine(
                    fillsF2,
                    start = Offset(11.dp.toPx(), 2.dp.toPx()),
                    end = Offset(11.dp.toPx(), size.height - 2.dp.toPx()),
                    strokeWidth = 2.dp.toPx(),
                    cap = StrokeCap.Round
                )
            }
            .padding(start = 24.dp)
    ) {
        // The whole header row, text and chevron together, is the tap target for toggling.
        Row(
            modifier = Modifier.noRippleClickable {
                reAnswerExpand.value = !reAnswerExpand.value
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                text = stringResource(Res.string.supplement_after_reflection),
                color = colors.labelsPrimary,
                style = KimiComposeTheme.typography.markdownB3ContentEmphasized
            )

            // Rotates the chevron between 0 and 180 degrees with a default tween, so it points up
            // when expanded.
            val t by animateFloatAsState(if (reAnswerExpand.value) 180F else 0F, tween())
            Icon(
                painter = painterResource(Res.drawable.down_b),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(16.dp)
                    .rotate(t),
                tint = colors.labelsTertiary
            )
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            // When collapsed, nothing is emitted here and only the header remains. Expanding adds
            // three caption lines spaced 12dp, then 8dp, then 8dp apart.
            if (reAnswerExpand.value) {
                KimiText(
                    text = stringResource(
                        Res.string.numbs_for_search_and_read,
                        block.usedTargetCount,
                        block.usedUrlCount
                    ),
                    modifier = Modifier.padding(top = 12.dp),
                    color = colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiB2
                )
                KimiText(
                    text = stringResource(
                        Res.string.read_more_pages,
                        block.readUrlCount
                    ),
                    modifier = Modifier.padding(top = 8.dp),
                    color = colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiB2
                )
                KimiText(
                    text = stringResource(Res.string.search_more_info),
                    modifier = Modifier.padding(top = 8.dp),
                    color = colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiB2
                )
            }
        }
    }
}

/**
 * In-progress view. animateStep picks which caption appears, and the counts in that caption
 * animate from 0 up to the block's values.
 */
@Composable
private fun ReAnswering(animateStep: Int, block: ExplorerResearchReanswerBlock) {
    val colors = KimiComposeTheme.colors
    val fillsF2 = colors.fillsF2
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                drawLine(
                    fillsF2,
                    start = Offset(11.dp.toPx(), 2.dp.toPx()),
                    end = Offset(11.dp.toPx(), size.height - 2.dp.toPx()),
                    strokeWidth = 2.dp.toPx(),
                    cap = StrokeCap.Round
                )
            }
            .padding(start = 24.dp)
    ) {
        // The header text is always present during progress, so steps 0 and 4 show only this row.
        Row(verticalAlignment = Alignment.CenterVertically) {
            KimiText(
                text = stringResource(Res.string.start_reflecting),
                modifier = Modifier.gradientMaskAnimation(),
                color = colors.labelsPrimary,
                style = KimiComposeTheme.typography.markdownB3ContentEmphasized
            )
        }

        // Each count targets its real value only during its own step and 0 at all other steps,
        // using 1000 ms tweens. For example, with usedTargetCount = 20, step 1 counts 0 to 20 over
        // one second, which is about as long as step 1 lasts. After that the count falls back to 0
        // while its row is hidden.
        val usedTargetCount by animateIntAsState(
            if (animateStep == 1) {
                block.usedTargetCount
            } else {
                0
            },
            tween(1000)
        )
        val usedUrlCount by animateIntAsState(
            if (animateStep == 1) {
                block.usedUrlCount
            } else {
                0
            },
            tween(1000)
        )

        // readUrlCount animates only during step 2, which also lasts 1000 ms, so it finishes about
        // as the step ends.
        val readUrlCount by animateIntAsState(
            if (animateStep == 2) {
                block.readUrlCount
            } else {
                0
            },
            tween(1000)
        )

        // No branch covers 0 or 4. During the first 500 ms and after the last step, no caption row
        // is shown.
        when (animateStep) {
            1 -> {
                Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.Top) {
                    KimiText(
                        text = stringResource(
                            Res.string.numbs_for_search_and_read,
                            usedTargetCount,
                            usedUrlCount
                        ),
                        style = TextStyle(
                            color = colors.textCaption,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            lineHeight = 20.sp,
                        )
                    )
                }
            }

            2 -> {
                Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.Top) {
                    KimiText(
                        text = stringResource(
                            Res.string.answer_incomplete_and_continue,
                            readUrlCount
                        ),
                        style = TextStyle(
                            color = colors.textCaption,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            lineHeight = 20.sp,
                        )
                    )
                }

            }

            // Step 3 shows a fixed caption with no animated number for its 800 ms before the step
            // becomes 4.
            3 -> {
                Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.Top) {
                    KimiText(
                        text = stringResource(Res.string.search_more_info),
                        style = TextStyle(
                            color = colors.textCaption,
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
