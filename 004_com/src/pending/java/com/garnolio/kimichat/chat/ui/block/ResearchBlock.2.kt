/*
 * Draws one step of a research block as a clickable header, the step title and a flow of search
 * targets below. The header row and the title column share a Box, and the height of an invisible
 * one-line text in the row becomes the title's top padding. Whether the step is expanded belongs
 * to the caller: the composable reads `expand` and reports the toggled value through
 * `onExpandClick`. The step's keywords are copied into a snapshot list that feeds
 * `SearchTargetFlow`, and a line drawn behind the whole column links each step to the next.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.ExplorerResearchBlock
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.animate.AnimatedBreatheBox
import com.garnolio.kimichat.ui.animate.BreatheBoxState
import com.garnolio.kimichat.ui.animate.rememberBreatheBoxState
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.down_b
import org.jetbrains.compose.resources.painterResource

// Expandable research step: breathing indicator, title, expand arrow and its search targets.
@Composable
private fun ResearchStep(
    stepData: ExplorerResearchBlock.Step,
    isLast: Boolean,
    allDone: Boolean,
    isDone: Boolean,
    expand: Boolean,
    onExpandClick: (Boolean) -> Unit,
    onSearchTargetClick: (String) -> Unit,
) {
    val borderStroke = KimiComposeTheme.colors.borderStroke
    // Kept across recompositions and handed to `SearchTargetFlow`, so changing it recomposes the
    // flow without rebuilding the list object.
    val targetList = remember { mutableStateListOf<String>() }
    // Runs again when `keywords` changes but only refills when the count differs. A list going
    // from 3 to 5 entries is replaced in full, while a new list that still has 3 entries leaves
    // the current contents as they are.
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
                    // `drawBehind` covers the whole column, search targets included. The line
                    // therefore starts 28dp down, at x = 8dp and 1dp wide, and runs to the
                    // column's bottom, so it grows as the targets expand.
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
            // Starts at 0, so the title has no top padding until the invisible text has been laid
            // out and measured once.
            val headerHeight = remember { KimiMutableState(0f) }
            // Both the row and the title column sit in the same Box and overlap. The title appears
            // below the header only because of the measured top padding.
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable { onExpandClick(!expand) }
                ,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Breathes only while the step is not done and has at least one web page or
                // keyword; every other case shows the still INIT state.
                val breatheState =
                    if (!isDone && (stepData.webPages.isNotEmpty() || stepData.keywords.isNotEmpty())) {
                        BreatheBoxState.BreatheStep.ANIMATE
                    } else {
                        BreatheBoxState.BreatheStep.INIT
                    }
                AnimatedBreatheBox(
                    state = rememberBreatheBoxState(
                        step = breatheState,
                        width = 20.dp,
                        colorsKMBlue = KimiComposeTheme.colors.colorsKMBlue,
                    ),
                )
                // Invisible one-line text; its measured height offsets the title below.
                KimiText("xx",
                    modifier = Modifier
                        .weight(1f)
                        .onGloballyPositioned {
                            // Stored in pixels and turned back into dp by `toDp` where the title's
                            // padding is set.
                            headerHeight.value = it.size.height.toFloat()
                        },
                    style = KimiComposeTheme.typography.markdownB1Content, color = Color.Transparent)
                // Moves the arrow between 0° when collapsed and 180° when expanded with a default
                // tween, so it points up while open.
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
                            // Sends the same toggled value as the row's own click handler.
                            onExpandClick(!expand)
                        },
                    tint = KimiComposeTheme.colors.labelsTertiary
                )
            }
            // The 28dp start matches the padding on `SearchTargetFlow`, which lines the title up
            // with the targets under it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 28.dp,
                        top = headerHeight.value.toDp(),
                        end = 20.dp,
                    )
            ) {
                // Long titles stop at two lines and end with an ellipsis.
                KimiText(
                    stepData.title,
                    style = KimiComposeTheme.typography.markdownB1Content,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }

        }
        // `isEllipse` stays true until every step is done, since it is simply `!allDone`. The
        // general `onClick` reports an empty string to `onSearchTargetClick`, apart from the
        // clicks on single targets.
        SearchTargetFlow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 28.dp),
            isLastStep = isLast,
            expand = expand,
            isDone = isDone,
            keywords = targetList,
            isEllipse = !allDone,
            webPages = stepData.webPages,
            onSearchTargetClick = onSearchTargetClick,
            onClick = {
                onSearchTargetClick("")
            }
        )
    }
}
