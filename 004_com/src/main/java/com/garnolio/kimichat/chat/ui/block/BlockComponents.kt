/*
 * Compose pieces that draw one tool-call entry in a chat block. BlockArea either shows its content
 * bare inside a tool group or wraps it in a bordered, padded card that can be clicked.
 * CommonToolUi lays out a header row, made of a main slot and an info slot, above an expandable
 * section. All three slots receive the same ToolUiState, and its expand flag decides whether the
 * section shows and whether the header arrow turns. Nothing in this file toggles expand; it
 * changes only through the ToolUiState that callers pass in, which rememberToolUiState keeps
 * across recreation.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.composeunstyled.Icon
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.chat.extensions.ToolIcon
import com.garnolio.kimichat.chat.extensions.ToolStatus
import com.garnolio.kimichat.chat.ui.animate.ShimmerText
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalBlockUIData
import com.garnolio.kimichat.ui.LocalInteractionSource
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.animate.AnimatedMultiAvatars
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberGifImageState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.right_b
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
fun BlockArea(
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // The block data from the composition local picks the styling: inside a tool group the block
    // gets no border and no padding, otherwise it becomes a standalone card.
    val state = LocalBlockUIData.current
    // The shared interaction source from the composition is used only on the tool-group path.
    // Hover and press state there therefore belong to whatever scope provides
    // LocalInteractionSource.
    val interactionSource = LocalInteractionSource.current
    Box(
        Modifier
            .fillMaxWidth()
            .then(
                if (state.inToolGroup()) {
                    // Inside a group a click gives no ripple, only a hover icon, and the block is
                    // clickable only when onClick is given.
                    if (onClick != null) {
                        Modifier.noRippleClickable(
                            interactionSource = interactionSource,
                            showHoverIcon = true,
                            onClick = onClick
                        )
                    } else {
                        Modifier
                    }
                } else {
                    // Modifier order matters here: border, then clickable, then padding. The
                    // border sits on the outer edge and the ripple fills everything inside it,
                    // padding included. The content alone is inset by 12dp horizontally and 10dp
                    // vertically.
                    Modifier
                        .border(
                            0.5.dp,
                            KimiComposeTheme.colors.separatorsS1,
                            RoundedCornerShape(10.dp)
                        )
                        .then(
                            if (onClick != null) {
                                // A standalone card gets its own remembered interaction source
                                // rather than the shared one, so its pressed state stays local to
                                // this card.
                                Modifier.roundRippleClickable(
                                    onClick = onClick,
                                    normalColor = KimiComposeTheme.colors.fillsF1,
                                    pressColor = KimiComposeTheme.colors.fillsF2,
                                    cornerRadius = 10.dp,
                                    interactionSource = remember { MutableInteractionSource() }
                                )
                            } else {
                                Modifier
                            }
                        )
                        .then(
                            Modifier.padding(
                                horizontal = 12.dp,
                                vertical = 10.dp
                            )
                        )
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

/**
 * rememberSaveable is keyed on initialExpand, so passing a different initialExpand throws away the
 * saved state and builds a new ToolUiState. Otherwise ToolUiState.saver restores it after
 * recreation.
 */
@Composable
fun rememberToolUiState(
    initialExpand: Boolean
) = rememberSaveable(
    initialExpand,
    saver = ToolUiState.saver
) { ToolUiState(initialExpand) }

@Composable
fun CommonToolUi(
    modifier: Modifier = Modifier,
    state: ToolUiState = rememberToolUiState(false),
    mainArea: @Composable RowScope.(ToolUiState) -> Unit = {
    },
    infoArea: @Composable RowScope.(ToolUiState) -> Unit = {
    },
    expandArea: @Composable ColumnScope.(ToolUiState) -> Unit = {
    },
) {
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            mainArea(state)
            infoArea(state)
        }
        // When state.expand flips, animateContentSize animates the height change. expandArea is
        // composed only while expand is true, so any state inside it is dropped on collapse.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
        ) {
            if (state.expand) {
                expandArea(state)
            }
        }
    }
}

/**
 * The icon is always drawn. The label is drawn only if content is non-empty, and it shimmers until
 * toolStatus.isDone. A null textStyle falls back to uiB2.
 */
@Composable
fun CommonToolMainArea(
    toolStatus: ToolStatus,
    content: String,
    textStyle: TextStyle? = KimiComposeTheme.typography.uiB2,
    toolIcon: @Composable () -> Unit
) {
    toolIcon()
    if (content.isNotEmpty()) {
        ShimmerText(
            content,
            isAnimating = !toolStatus.isDone,
            textStyle = textStyle ?: KimiComposeTheme.typography.uiB2
        )
    }
}

@Composable
fun CommonToolMainArea(
    toolStatus: ToolStatus,
    toolIcon: ToolIcon,
    content: String,
    textStyle: TextStyle? = KimiComposeTheme.typography.uiB2
) {
    // An empty loadingIcon gives an empty URI and turns animation off, so only doneIcon shows.
    // With a non-empty loadingIcon, the GIF animates while the status is not done and shows
    // doneIcon once it is.
    CommonToolMainArea(toolStatus, content, textStyle) {
        // Plays the loading icon while the tool runs, then settles on the done icon
        GifImage(
            modifier = Modifier
                .size(20.dp),
            state = rememberGifImageState(
                if (toolIcon.loadingIcon.isNotEmpty()) {
                    Res.getUri(toolIcon.loadingIcon)
                } else {
                    ""
                },
                animateEnable = !toolStatus.isDone && toolIcon.loadingIcon.isNotEmpty(),
                staticImage = toolIcon.doneIcon,
                tint = KimiComposeTheme.colors.labelsSecondary,
            )
        )
    }
}

/**
 * Builds the infoText slot in a fixed order: divider, avatars, icon, then description. The divider
 * appears only when showDivider is true and at least one of desc, icons or icon is present, so an
 * empty info area draws no stray divider.
 */
@Composable
fun RowScope.CommonToolInfoArea(
    state: ToolUiState = rememberToolUiState(false),
    showDivider: Boolean = true,
    icon: DrawableResource? = null,
    icons: List<String> = emptyList(),
    desc: AnnotatedString = AnnotatedString(""),
    withArrow: Boolean = true,
    arrowRotateEnable: Boolean = true,
    textStyle: TextStyle = KimiComposeTheme.typography.uiB2.copy(
        color = KimiComposeTheme.colors.labelsTertiary
    )
) {
    CommonToolInfoArea(
        state,
        withArrow = withArrow,
        arrowRotateEnable = arrowRotateEnable,
        infoText = {
            if (showDivider && (desc.isNotEmpty() || icons.isNotEmpty() || icon != null)) {
                VerticalDivider(
                    modifier = Modifier
                        .height(12.dp),
                    thickness = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )
            }
            if (icons.isNotEmpty()) {
                // Two or more URLs go to AnimatedMultiAvatars with count 3. Exactly one URL is
                // drawn as a single 16dp circle. icons[0] is reached only after the non-empty
                // check.
                if (icons.size > 1) {
                    AnimatedMultiAvatars(
                        icons = icons,
                        count = 3,
                        borderColor = KimiComposeTheme.colors.bgPrimary,
                        borderWidth = 1.5.dp,
                        iconSize = 16.dp
                    )
                } else {
                    AsyncImage(
                        model = icons[0],
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .clip(CircleShape)
                    )
                }

            }
            if (icon != null) {
                Image(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                )
            }
            if (desc.isNotEmpty()) {
                // The description is held to one ellipsized line. Long text is therefore clipped
                // inside the weighted row and cannot push the arrow out.
                KimiText(
                    text = desc,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle
                )
            }
        }
    )
}

@Composable
fun RowScope.CommonToolInfoArea(
    state: ToolUiState = rememberToolUiState(false),
    withArrow: Boolean = true,
    arrowRotateEnable: Boolean = true,
    infoText: @Composable RowScope.() -> Unit
) {
    // weight(1f) gives the info row all the width left over in the header, which pushes the 18dp
    // arrow to the end. For that reason this function must run in a RowScope.
    Row(
        modifier = Modifier.weight(1f),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        infoText()
    }
    // The rotation animates to -90 degrees only when the block is expanded and arrowRotateEnable
    // is true; in every other case it returns to 0. It is computed even when withArrow is false,
    // but it is only used when the arrow is drawn.
    val rotation by animateFloatAsState(if (state.expand && arrowRotateEnable) -90f else 0f)
    if (withArrow) {
        Icon(
            painterResource(Res.drawable.right_b),
            null,
            modifier = Modifier
                .size(18.dp)
                .rotate(rotation),
            tint = KimiComposeTheme.colors.labelsQuaternary
        )
    }
}
