/*
 * Renders showcase entries for the chat welcome screen in two forms: a private horizontal strip of
 * cover images driven by the ChatModel, and a public column of prompt cards driven by a list the
 * caller passes in. AssistantHomeCase derives both its visibility and its case list from model
 * state through derivedStateOf. Whenever that list is visible it reports each case as shown and
 * sends an exposure report. HomeCasesPrompts fades in an optional title and one card per entry,
 * reporting each card's display and each click with its index. parseText turns a title with a
 * "{{...}}" marker into styled text, colouring the marked part.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.LocalKeyboardHeight
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.coroutine.getMainScope
import com.garnolio.kimichat.common.utils.hexColorCode2ColorOrNull
import com.garnolio.kimichat.data.config.isAgent
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

@Composable
private fun AssistantHomeCase(
    item: MessageItem,
    model: ChatModel,
    onItemShow: (MobileHomepageShowcase) -> Unit = {},
    onItemClick: (MobileHomepageShowcase) -> Unit = {},
) {

    // remember has no keys, so this lambda keeps the item and model from the first composition. It
    // recomputes only when snapshot state read inside it changes, and all six conditions must hold
    // for the strip to count as visible.
    val visible by remember {
        derivedStateOf {
            item.isWelcomeMessage()
                    && model.showHomeCases()
                    && model.isCommunityHomeCase().not()
                    && isAgent(model.chatTasksState.selectedTask).not()
                    && (model.hasShowWelcome || model.inKimiClawMode())
                    && model.isAgentReplay().not()
        }
    }
    // In KimiClaw mode the cases come from the current bot. Otherwise at most the first three home
    // showcases are used, so a list of two stays two.
    val cases by remember {
        derivedStateOf {
            if (model.inKimiClawMode()) {
                WelcomeServiceManager.getKimiClawHomeCases(model.kimiClawState.bot)
            } else {
                WelcomeServiceManager.getHomeCases().showcases.take(3)
            }
        }
    }
    if (visible) {
        // Keyed on cases, so a new list reports every entry again. Because the effect sits inside
        // the visibility check, hiding and then reshowing the strip also restarts it and repeats
        // the reports.
        LaunchedEffect(cases) {
            cases.forEach { showcase ->
                onItemShow(showcase)
            }
            // The exposure report runs in the scope from getMainScope rather than in the effect's
            // own coroutine, so it follows that scope's lifetime.
            getMainScope().launch {
                sendHomeCaseExposure(model)
            }
        }
    }

    // Even when visible holds, the strip is hidden while LocalKeyboardHeight reports 100 or more.
    // The fade-out lasts 10 ms, against the default length used for the fade-in.
    AnimatedVisibility(
        visible = visible && LocalKeyboardHeight.current < 100,
        enter = fadeIn(animationSpec = tween()),
        exit = fadeOut(animationSpec = tween(10))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Each cover is loaded from its URL, cropped to fill 124 by 69 dp, and reports its own
            // case through onItemClick when tapped.
            cases.forEach { showcase ->
                AsyncImage(
                    data = showcase.cover.url,
                    modifier = Modifier
                        .size(width = 124.dp, height = 69.dp)
                        .customClickable {
                            onItemClick.invoke(showcase)
                        }
                        .clip(KimiShape.shape12),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}

/**
 * Both callbacks are nullable and default to no-ops. They are invoked with a null check, so
 * passing null simply turns off reporting.
 */
@Composable
fun HomeCasesPrompts(
    caseTitle: String? = "",
    horizontalPadding: Dp = 0.dp,
    list: List<MobileHomepageShowcase>,
    onRecommendPromptShow: ((showcase: MobileHomepageShowcase) -> Unit)? = {},
    onRecommendPromptClick: ((showcase: MobileHomepageShowcase, index: Int) -> Unit)? = { _, _ -> },
) {
    // With an empty list nothing is drawn. Otherwise the block fades in from alpha 0 over 300 ms.
    AnimatedVisibility(
        visible = list.isEmpty().not(),
        enter = fadeIn(
            animationSpec = tween(300),
            initialAlpha = 0f
        ),
    ) {
        // The outer box adds 20 dp below the cards and the caller's horizontal padding on both
        // sides. Its click handler is empty.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .customClickable {

                }
                .padding(bottom = 20.dp, start = horizontalPadding, end = horizontalPadding),
        ) {
            Column {
                // The title appears only for a non-null, non-empty caseTitle. The elvis fallback
                // in the text below exists only to satisfy the nullable type.
                AnimatedVisibility(
                    visible = caseTitle.isNullOrEmpty().not(),
                    enter = fadeIn(
                        animationSpec = tween(300),
                        initialAlpha = 0f
                    ),
                ) {
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 16.dp),
                        text = caseTitle ?: "",
                        style = TextStyle(
                            color = KimiColors.text.secondary,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                        ),
                    )
                }
                Gap(7.dp)
                val shape = RoundedCornerShape(10.dp)
                // Cards sit side by side with 8 dp between them inside a 10 dp rounded clip.
                // Unlike the strip above, this row has no horizontal scroll.
                Row(
                    modifier = Modifier
                        .clip(shape)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // This 8 by 42 dp bar, with only its left corners rounded, is built once here
                    // and shared as the leading slot of every card.
                    val leading = @Composable {
                        Box(
                            modifier = Modifier
                                .size(width = 8.dp, height = 42.dp)
                                .clip(RoundedCornerShape(topStart = 4.dp, bottomStart = 4.dp))
                                .background(KimiColors.primary.bg),
                        )
                    }
                    // The start padding inside each card is this 10 dp plus 8 dp, which is 18 dp
                    // in total, matching the padding plus the leading bar's width.
                    val padding = 10.dp
                    // visible is fixed at true, so the fade plays only when a card first enters.
                    // Every card uses the same 100 ms duration with no delay.
                    list.forEachIndexed { index, case ->
                        AnimatedVisibility(
                            visible = true,
                            enter = fadeIn(
                                animationSpec = tween(1 * 100, 0 * 5),
                                initialAlpha = 0f
                            ),
                        ) {
                            // Keyed on the entry, so a recomposition with the same case does not
                            // report it again, while a new case at that slot does.
                            LaunchedEffect(case) {
                                onRecommendPromptShow?.invoke(case)
                            }
                            Card(
                                modifier = Modifier
                                    .customClickable {
                                        // index is the card's position in list, passed along with
                                        // the case.
                                        onRecommendPromptClick?.invoke(case, index)
                                    },
                                cardOrder = listOf(),
                                mobileHomepageShowcase = case,
                                decorate = {
                                    it.background(KimiColors.background.bg)
                                        .border(
                                            width = 1.dp,
                                            shape = KimiShape.shape12,
                                            borderColor = KimiColors.primary.border
                                        )
                                        .padding(
                                            start = padding + 8.dp,
                                            end = 10.dp,
                                            top = 7.dp,
                                            bottom = 7.dp,
                                        )
                                },
                                leading = leading,
                                displayTrailing = {
                                    Icon(
                                        painter = painterResource(Res.drawable.arrow_rightward),
                                        contentDescription = null,
                                        tint = KimiColors.primary.bg,
                                        modifier = Modifier.size(16.dp),
                                    )
                                },
                                padding = padding,
                                spacing = 6.dp,
                            )
                        }
                    }
                }
            }
        }
    }
}

// Splits the title around a "{{...}}" marker and colours the enclosed part.
private fun parseText(prompt: MobileHomepageShowcase, highlightColor: Color): AnnotatedString {
    val content = prompt.title
    // Only the first "{{" and the first "}}" are used. For example, "Try {{AI}} now" gives
    // startIndex 4 and endIndex 8.
    val startIndex = content.indexOf("{{")
    val endIndex = content.indexOf("}}")
    // If either marker is missing, the whole title is returned unstyled.
    if (startIndex == -1 || endIndex == -1) {
        return buildAnnotatedString {
            append(content)
        }
    }
    val before = if (startIndex > 0) content.substring(0, startIndex) else ""
    // Text is taken only between the two markers. In the example above that is substring(6, 8),
    // which is "AI". If "}}" comes before "{{", nothing is highlighted.
    val highlighted = if (startIndex in 0 until endIndex && endIndex < content.length) {
        content.substring(startIndex + 2, endIndex)
    } else ""
    // The tail is taken only when characters follow "}}". In the example that is substring(10),
    // which is " now". A title ending in "}}" has endIndex equal to length minus 2, so its tail is
    // empty.
    val after = if (endIndex > 0 && endIndex < content.length - 2) {
        content.substring(endIndex + 2)
    } else ""

    return buildAnnotatedString {
        // Empty pieces are skipped, so "{{}}" yields an empty string.
        if (before.isNotEmpty()) {
            append(before)
        }

        if (highlighted.isNotEmpty()) {
            withStyle(
                style = SpanStyle(
                    color = prompt.styleHint.color.hexColorCode2ColorOrNull() ?: highlightColor,
                )
            ) {
                append(highlighted)
            }
        }
        if (after.isNotEmpty()) {
            append(after)
        }
    }
}
