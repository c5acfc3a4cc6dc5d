/*
 * Shows a fading-in list of recommended prompt cards built from the cases held by
 * WelcomeServiceManager, and hands the tapped card and its position to the caller. Whenever the
 * case list changes, an effect reports every case to WelcomeTracker and starts model.launch() in
 * the background. Each card is a rounded, clickable row with an optional emoji badge, an optional
 * gradient and picture background, and text from parseText. parseText appends a localized suffix
 * whose style depends on the card's template id.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.chat.welcome.WelcomeTracker
import com.garnolio.kimichat.chat.welcome.model.HomeCaseItem
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.case_cny_bg
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.imageResource

/**
 * 会话入口推荐 prompt 文案展示
 */
@Composable
fun HomeCasesPrompts(
    model: ChatModel,
    onRecommendPromptClick: (HomeCaseItem, Int) -> Unit = remember { { _, _ -> } }
) {
    // 首页推荐 prompt
    val list = WelcomeServiceManager.homeCases.value.cases

    // Report each shown case once per list, then kick off background work on the model
    LaunchedEffect(list) {
        list.forEach {
            WelcomeTracker.onShowcaseShow(it.id, it.directedTo, it.title)
        }

        // This coroutine is started on kimiScope, not on the effect's own scope, so it is not a
        // child of the effect's coroutine; like the tracking, it runs again each time list
        // changes.
        kimiScope.launch {
            model.launch()
        }
    }
    // The block is shown only while at least one case exists, and it enters with a 300 ms fade.
    AnimatedVisibility(
        visible = list.isNotEmpty(),
        enter = fadeIn(tween(300))
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            KimiText(
                text = "试试这些问题",
                modifier = Modifier.padding(top = 16.dp),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textCaption,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 20.sp,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // The picture is loaded once and shared by every card, but it is drawn only for items
            // whose styleHint asks for a background picture.
            val bitmap = imageResource(Res.drawable.case_cny_bg)
            // The index passed to the click callback is the item's position in this list.
            list.forEachIndexed { index, item ->
                var modifier = Modifier
                    .padding(top = 12.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(KimiComposeTheme.colors.bubbleSurface)

                // The gradient and picture layer above the plain surface colour laid down just
                // before, and both stay inside the 16dp rounded clip.
                if (item.styleHint.useBgPic) {
                    // In linearGradient, Offset.Infinite resolves to the bottom-right of the drawn
                    // area. caseBg starts there and blends into bubbleSurface a third of the way
                    // toward the top-left, and the rest stays bubbleSurface.
                    modifier = modifier
                        .background(
                            brush = Brush.linearGradient(
                                start = Offset.Infinite,
                                end = Offset.Zero,
                                colorStops = *arrayOf(
                                    0.0f to KimiComposeTheme.colors.caseBg,
                                    0.333f to KimiComposeTheme.colors.bubbleSurface
                                )
                            ),
                        )
                        .drawBehind {
                            // Scale the picture to the bubble height, anchored at the top-right corner
                            val scale = size.height / bitmap.height
                            // The image is drawn right-aligned, then scaled about the top-right
                            // corner. For a 60-px-tall bubble and a 200×120 bitmap, scale is 0.5,
                            // so the image covers x from width−100 to width at full bubble height.
                            withTransform({
                                scale(scale, scale, Offset(size.width, 0f))
                            }) {
                                drawImage(bitmap, Offset(size.width - bitmap.width, 0f))
                            }
                        }
                }

                // This padding comes after the backgrounds, so they cover the whole card while the
                // content is inset.
                modifier = modifier.padding(start = 8.dp, top = 10.dp, end = 12.dp, bottom = 10.dp)

                // Remembered by call position inside the loop, so each source belongs to a list
                // position rather than to a particular item.
                val interactionSource = remember { MutableInteractionSource() }

                // The ripple shadow and outline use the theme shadow colour at 20% and 10% alpha.
                modifier = modifier
                    .roundRippleClickable(
                        shadow = KimiComposeTheme.colors.shadow.copy(0.2f),
                        outline = KimiComposeTheme.colors.shadow.copy(0.1f),
                        interactionSource = interactionSource
                    ) {
                        onRecommendPromptClick(item, index)
                    }
                    .pointerHoverIcon(PointerIcon.Hand)

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = modifier,
                ) {
                    // The emoji badge is added only when the item has an emoji, so the text
                    // otherwise starts at the row's edge.
                    if (item.emoji.isNotEmpty()) {
                        KimiText(
                            text = item.emoji,
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .background(
                                    KimiComposeTheme.colors.surfaceBgGrayBubbleContainer,
                                    RoundedCornerShape(8.dp)
                                )
                                .padding(horizontal = 5.dp, vertical = 5.dp),
                            style = TextStyle(
                                color = KimiComposeTheme.colors.textPrimary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight(400),
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    // weight(1f, false) lets the text take the remaining width without forcing it
                    // to fill the row, and long text is cut to two lines with an ellipsis.
                    KimiText(
                        text = item.parseText(),
                        modifier = Modifier.weight(1f, false),
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            lineHeight = 20.sp,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }
        }
    }

}

// i18n
@Composable
private fun HomeCaseItem.parseText(): AnnotatedString {
    // The localized recommend label is appended after the item's own text for styled templates.
    val i18nTitle = I18nUtil.I18nText.Session_Recommend

    return buildAnnotatedString {
        append(text)

        // Any other templateId leaves only the plain text, with no suffix.
        when (styleHint.templateId) {
            "sparkle" -> {
                withStyle(
                    style = SpanStyle(
                        color = Color(0xFFF59400),
                        fontWeight = FontWeight.Bold,
                        fontSize = 14.sp
                    )
                ) {
                    // For "sparkle", a space and the label are appended in bold orange.
                    append(" $i18nTitle")
                }
            }

            "color" -> {
                withStyle(
                    style = SpanStyle(
                        color = KimiComposeTheme.colors.textBrandDefault,
                        fontSize = 14.sp,
                    )
                ) {
                    // If text ends with a full-width question mark, the result is "text label".
                    // Otherwise a trailing space is added as well, so "Hi" becomes "Hi label ".
                    append(if (text.endsWith("？")) " $i18nTitle" else " $i18nTitle ")
                }
            }
        }
    }
}
