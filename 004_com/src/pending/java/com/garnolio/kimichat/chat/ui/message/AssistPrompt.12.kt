/*
 * Renders a list of showcase prompt cards whose colors, icons and pictures come from each prompt's
 * light or dark style hints. For every prompt it reports a visit through a launched effect and
 * resolves theme-dependent values with remember keyed on the dark-mode flag and the prompt. It
 * then builds one chained modifier that picks the card's fill or border and its background
 * drawing. A per-card mutable state holds a bitmap that loadTrailingBackgroundPic fills in, and
 * each click reports the prompt together with its list index.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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

// Lays out the homepage showcase prompt cards: a header line, then one row per
// showcase with its background, prefix icon and highlighted text. It relies on
// helpers declared elsewhere in the file:
//   private fun parseText(prompt: MobileHomepageShowcase, highlightColor: Color): AnnotatedString
//   private fun drawBitmapBackground(bitmap: ImageBitmap, scope: DrawScope)
//   private fun drawBitmapPicture(bitmap: ImageBitmap, scope: DrawScope)
//   private fun currentBitmap(state: MutableState<ImageBitmap?>): ImageBitmap?
@Composable
private fun homeCasesPromptsContent(
    horizontalPadding: Dp,
    title: String,
    prompts: List<MobileHomepageShowcase>,
    visitCallback: (MobileHomepageShowcase) -> Unit,
    clickCallback: (MobileHomepageShowcase, Int) -> Unit,
    scope: AnimatedVisibilityScope
) {
    Column(
        modifier = Modifier
            .padding(horizontal = horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header appears only for a non-empty title, and its presence also changes the first
        // card's top padding.
        if (title.isNotEmpty()) {
            KimiText(
                text = title,
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2,
            )
        }
        // Loaded once, outside the loop, and shared by every card whose style hint sets
        // useBackgroundPic.
        val cnCbgImage = imageResource(Res.drawable.case_cny_bg)
        val themeDarkMode = KimiThemeManager.isDarkTheme
        // Without key(), the remembered slots follow list position, so reordering prompts leaves
        // each remembered bitmap with its index rather than with its prompt.
        prompts.forEachIndexed { index, prompt ->
            LaunchedEffect(prompt) {
                // Runs when the card first enters composition and again only when a different
                // prompt reaches this position, not on every recomposition.
                visitCallback(prompt)
            }
            // A null result means there is no usable color, and the card then gets a thin border
            // instead of a fill.
            val backgroundColor = remember(themeDarkMode, prompt) {
                if (themeDarkMode) {
                    hexColorCode2ColorOrNull(hexColor = prompt.styleHint.backgroundColorDark)
                } else {
                    hexColorCode2ColorOrNull(hexColor = prompt.styleHint.backgroundColorLight)
                }
            }
            // This is not keyed on theme or prompt, so a previously loaded bitmap stays until the
            // loader writes a new one.
            val backgroundBitmap = remember { mutableStateOf<ImageBitmap?>(null) }
            val pictureKey = remember(themeDarkMode, prompt) {
                if (themeDarkMode) prompt.styleHint.trailingBackgroundPicDark
                else prompt.styleHint.trailingBackgroundPicLight
            }
            // An empty key skips loading, and the state keeps whatever it already held.
            if (pictureKey.isNotEmpty()) {
                LaunchedEffect(pictureKey, prompt) {
                    loadTrailingBackgroundPic(pictureUrl = pictureKey, backgroundBitmap = backgroundBitmap)
                }
            }
            // For example, the first card gets 20.dp below a title or 24.dp with no title, and
            // every later card gets 12.dp.
            val topPadding = if (index == 0) {
                if (title.isNotEmpty()) {
                    20.dp
                } else {
                    24.dp
                }
            } else {
                12.dp
            }
            val backgroundShape = RoundedCornerShape(10.dp)
            // Order matters here: the outer padding sits outside the clip, so the gap is not
            // rounded. The clip comes before the fills and ripple, so they follow the 10.dp
            // corners. The last padding is inside the clickable, so it counts as touch area.
            val background = Modifier
                .padding(top = topPadding)
                .clip(backgroundShape)
                .let { if (backgroundColor != null) it.background(backgroundColor) else it }
                .let {
                    // The 0.5.dp outline is drawn only when no fill color was resolved.
                    if (backgroundColor == null) it.border(
                        width = 0.5.dp,
                        shape = backgroundShape,
                        color = KimiComposeTheme.colors.separatorsS1
                    ) else it
                }
                .let {
                    // A case background picture takes precedence over any downloaded trailing
                    // picture. The gradient runs from the bottom-right corner (Offset.Infinite
                    // resolves to the full size) toward the top-left, fading caseBg to transparent
                    // a third of the way. The bitmap drawn afterwards in drawBehind lands above
                    // the gradient and below the text.
                    if (prompt.styleHint.useBackgroundPic) {
                        it.background(
                            brush = Brush.linearGradient(
                                0f to KimiComposeTheme.colors.caseBg,
                                0.333f to Color.Transparent,
                                start = Offset.Infinite,
                                end = Offset.Zero
                            ),
                            shape = backgroundShape
                        ).drawBehind {
                            drawBitmapBackground(cnCbgImage, this)
                        }
                    } else {
                        // Reading the state during composition means the loader's later write
                        // recomposes the card, which then draws the picture.
                        val backgroundImage = currentBitmap(backgroundBitmap)
                        if (backgroundImage != null) {
                            it.drawBehind {
                                drawBitmapPicture(backgroundImage, this)
                            }
                        } else {
                            it
                        }
                    }
                }
                .roundRippleClickable(
                    cornerRadius = 10.dp,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    onClick = { clickCallback(prompt, index) }
                )
                .padding(horizontal = 12.dp, vertical = 8.dp)
            Row(
                modifier = background,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is shown at 16.dp with a 4.dp gap only when its URL string is
                // non-empty.
                val icon = remember(themeDarkMode, prompt) {
                    if (themeDarkMode) {
                        prompt.styleHint.prefixIconDark
                    } else {
                        prompt.styleHint.prefixIconLight
                    }
                }
                if (icon.isNotEmpty()) {
                    AsyncImage(
                        model = icon,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(Modifier.width(4.dp))
                }
                // Theme colors are read outside the remember blocks. They are not remember keys,
                // so the fallbacks are only re-read when the dark-mode flag or the prompt changes.
                val labelsPrimary = KimiComposeTheme.colors.labelsPrimary
                val fontColor = remember(themeDarkMode, prompt) {
                    val colorHex = if (themeDarkMode) {
                        prompt.styleHint.fontForegroundColorDark
                    } else {
                        prompt.styleHint.fontForegroundColorLight
                    }
                    hexColorCode2ColorOrNull(hexColor = colorHex)?:labelsPrimary
                }
                val kmBlue = KimiComposeTheme.colors.colorsKMBlue
                val highlightColor = remember(themeDarkMode, prompt) {
                    val colorHex = if (themeDarkMode) {
                        prompt.styleHint.highlightedTextColorDark
                    } else {
                        prompt.styleHint.highlightedTextColorLight
                    }
                    hexColorCode2ColorOrNull(hexColor = colorHex) ?: kmBlue
                }
                // Keying on highlightColor re-annotates the text when the theme flips.
                val annotatedPromptText = remember(prompt, highlightColor) {
                    parseText(prompt, highlightColor)
                }
                // A non-filling weight lets the text shrink to the space left after the icon
                // without stretching the card. The single line ends in an ellipsis, and the
                // trailing inset, for example 40 giving 40.dp, keeps the text clear of the
                // trailing picture.
                KimiText(
                    text = annotatedPromptText,
                    modifier = Modifier
                        .weight(1f, false)
                        .padding(end = prompt.styleHint.trailingSpaceInsetWidth.dp),
                    color = fontColor,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiB2
                )
            }
        }
    }
}
