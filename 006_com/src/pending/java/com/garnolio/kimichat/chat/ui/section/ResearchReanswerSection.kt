/*
 * Shows the research "re-answer" block of a chat message. It plays a timed progress view while the
 * message is still streaming or cancelling, and otherwise shows a collapsible summary.
 * ResearchReAnswerSection owns a saveable step counter, which a coroutine keyed on data advances.
 * A derived flag built from that step and the message state picks, through a Crossfade, between
 * ReAnswering and ReAnswerResult. ReAnswering uses the step to choose which stage line to show and
 * counts the ResearchReAnswer numbers up from zero. ReAnswerResult keeps its own expanded flag and
 * reports each toggle to ChatTracker with the current session id.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ResearchReAnswer
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.arrow_down
import kimi.composeapp.generated.resources.arrow_up
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource

@Composable
fun ResearchReAnswerSection(
    model: ChatModel, messageItem: MessageItem, data: ResearchReAnswer,
    onEvent: (Event) -> Unit,
) {
    // The step starts at 0, where ReAnswering shows only its header row. Being saveable, the value
    // survives recreation, but the effect below reruns on a new composition and sets it back to 1
    // after 500 ms.
    var animateStep by rememberSaveable {
        mutableStateOf(0)
    }
    // Walks through the rethinking stages one after another; step 4 means done
    LaunchedEffect(data) {
        // The timeline is step 0 for 500 ms, then steps 1, 2 and 3 for 1000 ms each, reaching 4 at
        // 3.5 s. A new data instance restarts this effect without first resetting the step to 0.
        delay(500)
        animateStep = 1
        delay(1000)
        animateStep = 2
        delay(1000)
        animateStep = 3
        delay(1000)
        animateStep = 4
    }

    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp)
    ) {
        // The flag is true for any step other than 4 while the message is streaming or cancelling.
        // For example, step 2 while streaming shows progress, and step 4 shows the result even if
        // streaming goes on. The derived state is rebuilt only when data changes.
        val reAnswering by remember(data) {
            derivedStateOf { animateStep != 4 && messageItem.isStreamingOrCancelingMessage() }
        }
        // The Crossfade fades between the two views whenever the boolean flips, for example the
        // moment the step reaches 4.
        Crossfade(reAnswering, modifier = Modifier.padding(end = 4.dp), label = "") {
            if (it) {
                ReAnswering(animateStep, data)
            } else {
                ReAnswerResult(model, messageItem, data)
            }
        }
    }

}

@Composable
private fun ReAnswerResult(model: ChatModel, item: MessageItem, answer: ResearchReAnswer) {
    // The colour is read in composition because the drawBehind lambda below runs in draw scope,
    // where theme values cannot be read.
    val textBrand = KimiComposeTheme.colors.textBrand
    // This holds the expanded state, false meaning collapsed. It is saved across recreation and
    // belongs to this result view alone.
    var state by rememberSaveable { mutableStateOf(false) }
    // A 1 dp rounded line is drawn at x = 0 down the full column height. The padding is applied
    // after drawBehind, so the line stays at the left edge while the content is inset by 8 dp.
    Column(modifier = Modifier.fillMaxWidth().drawBehind {
        drawLine(
            color = textBrand, Offset(0f, 0f), Offset(0f, size.height),
            strokeWidth = 1.dp.toPx(), cap = StrokeCap.Round
        )
    }.padding(start = 8.dp)) {
        // The click flips the flag first, so the tracker receives the new state. The session id is
        // read from model.currentSession at click time.
        Row(modifier = Modifier.noRippleClickable {
            state = !state
            ChatTracker.toggleRethink((model.currentSession.value).id, item, state)
        }, verticalAlignment = Alignment.CenterVertically) {
            KimiText(
                text = "反思后的补充",
                style = TextStyle(
                    color = KimiComposeTheme.colors.textBrand,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 20.sp,
                ),
            )
            // The arrow points up when expanded and down when collapsed.
            Icon(
                painterResource(if (state) Res.drawable.arrow_up else Res.drawable.arrow_down),
                "", modifier = Modifier.padding(start = 8.dp)
                    .size(20.dp),
                tint = KimiComposeTheme.colors.textBrand
            )
        }
        // animateContentSize animates the height change as the three summary lines appear or
        // vanish.
        Column(
            modifier = Modifier.fillMaxWidth()
                .animateContentSize()
        ) {
            if (state) {
                // The final counts come straight from answer, with no animation. They are the same
                // values that steps 1 and 2 of the progress view count up to.
                KimiText(
                    text = "已搜索${answer.usedTargetNumber}个关键词，阅读${answer.usedUrlNumber}个网页",
                    modifier = Modifier.padding(top = 8.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textCaption,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 20.sp,
                    ),
                )
                KimiText(
                    text = "继续阅读更多${answer.readUrlNumber}个网页",
                    modifier = Modifier.padding(top = 8.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textCaption,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 20.sp,
                    ),
                )
                KimiText(
                    text = "又搜到了一些补充信息",
                    modifier = Modifier.padding(top = 8.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textCaption,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 20.sp,
                    ),
                )
            }
        }
    }
}


/**
 * A step outside 1..3 renders only the icon and the animated header.
 */
@Composable
private fun ReAnswering(step: Int, answer: ResearchReAnswer) {
    Column(
        modifier = Modifier.animateContentSize()
    ) {
        // This is the 14 sp text size taken through toPx and toDp. It sizes the icon, and toDp +
        // 8.dp indents each stage row so it lines up with the header text.
        val toDp = 14.sp.toPx().toDp()
        Row(verticalAlignment = Alignment.CenterVertically) {
            GifImage(
                Modifier.requiredSize(toDp),
                Res.getUri("drawable/animation_moon.webp")
            )
            KimiText(
                text = "正在反思...",
                modifier = Modifier.padding(start = 8.dp)
                    .gradientMaskAnimation(),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textCaption,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 20.sp,
                ),
            )
        }
        // Each count aims at its answer value only during its own stage and at 0 otherwise. With
        // usedTargetNumber = 5, entering step 1 shows the number climbing from 0 to 5 over the
        // 1000 ms that step lasts. Leaving the stage animates it back to 0, after which its row is
        // no longer shown.
        val usedTargetNumber by animateIntAsState(
            if (step == 1) answer.usedTargetNumber else 0,
            animationSpec = tween(1000)
        )
        val usedUrlNumber by animateIntAsState(
            if (step == 1) answer.usedUrlNumber else 0,
            animationSpec = tween(1000)
        )
        val readUrlNumber by animateIntAsState(
            if (step == 2) answer.readUrlNumber else 0,
            animationSpec = tween(1000)
        )
        // There are no branches for 0 or 4, so those steps add nothing below the header.
        when (step) {
            1 -> {
                Row(
                    modifier = Modifier.padding(start = toDp + 8.dp).padding(top = 8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    KimiText(
                        text = "已搜索 $usedTargetNumber 个关键词，阅读 $usedUrlNumber 个网页",
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            lineHeight = 20.sp,
                        ),
                    )
                }
            }

            // The readUrlNumber count animates only here, because it targets its value only at
            // step 2.
            2 -> {
                Row(
                    modifier = Modifier.padding(start = toDp + 8.dp).padding(top = 8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    KimiText(
                        text = "回答仍未完整，继续阅读更多 $readUrlNumber 个网页",
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            lineHeight = 20.sp,
                        ),
                    )
                }
            }

            // The last stage line before step 4 is static text with no numbers.
            3 -> {
                Row(
                    modifier = Modifier.padding(start = toDp + 8.dp).padding(top = 8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    KimiText(
                        text = "又搜到了一些补充信息",
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            lineHeight = 20.sp,
                        ),
                    )
                }
            }
        }
    }

}
