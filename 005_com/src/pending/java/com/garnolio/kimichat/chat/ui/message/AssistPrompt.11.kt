/*
 * Draws a column of tappable prompt rows under an optional label, each styled by the showcase's
 * style hints for the current light or dark theme. For each item, a LaunchedEffect keyed on the
 * showcase reports it through onEffectItem, and its colors, icon and text are resolved and
 * remembered per showcase and theme. Each row's modifier is built in layers: top padding, a
 * rounded clip, a fill color or a thin border, an optional drawn picture, and then the click
 * handler that passes the item and its index to onPrompt. homeCasesPromptsEffect only forwards the
 * item to that callback.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.common.utils.hexColorCode2ColorOrNull
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.case_cny_bg
import org.jetbrains.compose.resources.imageResource

// This part of the AssistPrompt file builds the items of the home prompt list:
// their optional label, their background or overlay picture, their prefix icon and
// their highlighted text. The members below are declared in other parts of the file:
//
// private fun parseText(prompt: MobileHomepageShowcase, highlightColor: Color): AnnotatedString
// private fun drawBitmapBackground(bitmap: ImageBitmap, scope: DrawScope)
// private fun drawBitmapOverlay(bitmap: ImageBitmap, scope: DrawScope)

@Composable
private fun AnimatedVisibilityScope.homeCasesPromptsContent(
    horizontalPadding: Dp,
    promptsLabel: String,
    promptsShowcase: List<MobileHomepageShowcase>,
    onEffectItem: (MobileHomepageShowcase) -> Unit,
    onPrompt: (MobileHomepageShowcase, Int) -> Unit
) {
    // horizontalPadding applies to the label and to every row alike, since they all sit in this
    // one column.
    Column(modifier = Modifier.padding(horizontal = horizontalPadding)) {
        if (promptsLabel.isNotEmpty()) {
            KimiText(
                text = promptsLabel,
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2
            )
        }
        // Loaded once outside the loop and shared by every row whose style hint asks for the
        // background picture.
        val caseBackground = imageResource(Res.drawable.case_cny_bg)
        val isDarkTheme = KimiThemeManager.isDarkTheme()
        promptsShowcase.forEachIndexed { index, showcase ->
            LaunchedEffect(showcase) {
                homeCasesPromptsEffect(onEffectItem, showcase)
            }
            // Null when the hex code can't be read, and that null selects the bordered frame
            // instead of a fill below.
            val backgroundColor = remember(showcase, isDarkTheme) {
                if (isDarkTheme) {
                    showcase.styleHint.backgroundColorDark.hexColorCode2ColorOrNull()
                } else {
                    showcase.styleHint.backgroundColorLight.hexColorCode2ColorOrNull()
                }
            }
            var trailingBackgroundBitmap by remember { mutableStateOf<ImageBitmap?>(null) }
            val trailingBackgroundImage = remember(isDarkTheme, showcase) {
                if (isDarkTheme) {
                    showcase.styleHint.trailingBackgroundPicDark
                } else {
                    showcase.styleHint.trailingBackgroundPicLight
                }
            }
            if (trailingBackgroundImage.isNotEmpty()) {
                LaunchedEffect(trailingBackgroundImage, showcase) {
                    trailingBackgroundBitmap = null
                }
            }

            // The first item sits further from the top, a bit less when a label is shown above it
            val topPadding = when {
                // For example, the first item gets 20dp with a label above it and 24dp without
                // one, and every later item gets 12dp.
                index == 0 && promptsLabel.isNotEmpty() -> 20.dp
                index == 0 -> 24.dp
                else -> 12.dp
            }
            // The clip comes before the background and border so that the fill and any drawn
            // picture stay inside the 10dp rounded corners.
            val clipped = Modifier
                .padding(top = topPadding)
                .clip(RoundedCornerShape(10.dp))
            // Each row gets either a color fill or a 0.5dp separator border, never both.
            val framed = backgroundColor?.let { clipped.background(it) }
                ?: clipped.border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(10.dp))
            // The shared background picture takes precedence over the trailing bitmap when both
            // could apply.
            val decorated = if (showcase.styleHint.useBackgroundPic) {
                // Offset.Infinite resolves to the draw area's bottom-right corner, so caseBg
                // starts there and fades to transparent a third of the way toward the top-left.
                // drawBehind, chained after it, then paints the picture over that gradient but
                // beneath the row's content.
                framed
                    .background(
                        Brush.linearGradient(
                            0f to KimiComposeTheme.colors.caseBg,
                            0.333f to Color.Transparent,
                            start = Offset.Infinite,
                            end = Offset.Zero
                        ),
                        RoundedCornerShape(10.dp)
                    )
                    .drawBehind { drawBitmapBackground(caseBackground, this) }
            } else if (trailingBackgroundBitmap != null) {
                trailingBackgroundBitmap?.let { bitmap ->
                    framed.drawBehind { drawBitmapOverlay(bitmap, this) }
                } ?: framed
            } else {
                framed
            }

            // The click modifier follows the decoration, so the ripple covers the whole framed
            // area; the inner padding comes after it, so taps on that padding still count.
            Row(
                modifier = decorated
                    .roundRippleClickable(
                        cornerRadius = 10.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2
                    ) {
                        // index is the item's position in promptsShowcase and is passed on
                        // together with the item.
                        onPrompt(showcase, index)
                    }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val prefixIcon = remember(isDarkTheme, showcase) {
                    if (isDarkTheme) showcase.styleHint.prefixIconDark else showcase.styleHint.prefixIconLight
                }
                // An empty string means no icon, and the 4dp spacer is added only with an icon, so
                // otherwise the text starts flush.
                if (prefixIcon.isNotEmpty()) {
                    AsyncImage(
                        model = prefixIcon,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
                // Used when the style hint's foreground color for the current theme can't be
                // parsed.
                val defaultTextColor = KimiComposeTheme.colors.labelsPrimary
                val textColor = remember(isDarkTheme, showcase) {
                    if (isDarkTheme) {
                        showcase.styleHint.fontForegroundColorDark.hexColorCode2ColorOrNull() ?: defaultTextColor
                    } else {
                        showcase.styleHint.fontForegroundColorLight.hexColorCode2ColorOrNull() ?: defaultTextColor
                    }
                }
                // Used when the style hint's highlight color for the current theme can't be
                // parsed.
                val defaultHighlightColor = KimiComposeTheme.colors.colorsKMBlue
                val highlightColor = remember(isDarkTheme, showcase) {
                    if (isDarkTheme) {
                        showcase.styleHint.highlightedTextColorDark.hexColorCode2ColorOrNull() ?: defaultHighlightColor
                    } else {
                        showcase.styleHint.highlightedTextColorLight.hexColorCode2ColorOrNull() ?: defaultHighlightColor
                    }
                }
                // Keyed on the resolved highlight color, so a theme switch that changes that color
                // rebuilds the annotated text.
                val text = remember(showcase, highlightColor) {
                    parseText(showcase, highlightColor)
                }
                // weight with fill = false lets the text shrink to a single ellipsized line
                // without stretching the row. The end padding reserves trailingSpaceInsetWidth in
                // dp, so a value of 24 gives 24.dp.
                KimiText(
                    text = text,
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .padding(end = showcase.styleHint.trailingSpaceInsetWidth.dp),
                    color = textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.markdownB3Content
                )
            }
        }
    }
}

/**
 * Called from the LaunchedEffect above, so onEffectItem runs inside that effect's coroutine once
 * for each new showcase at a position.
 */
private fun homeCasesPromptsEffect(
    onEffectItem: (MobileHomepageShowcase) -> Unit,
    item: MobileHomepageShowcase
) {
    onEffectItem.invoke(item)
}
