/*
 * Draws the framed container and the header row used by code and table blocks in rendered
 * markdown. The context-aware header overload reads the current message and markdown dimensions,
 * builds a click gate that blocks actions while the message is streaming, and passes everything to
 * the layout overload. The layout overload lets a caller fill a HeaderActions object. It then
 * shows one icon for each action that has a handler, plus a code/preview switch when the pager has
 * more than one page. Every icon click goes through the shared gate before its handler runs.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.markdown.compose.LocalMarkdownDimens
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PagerSwitchStyle
import com.garnolio.kimichat.ui.components.PagerSwitchTab
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.code
import kimi.shared.generated.resources.code_is_outputting
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.expand
import kimi.shared.generated.resources.folder
import kimi.shared.generated.resources.icon_textflatten
import kimi.shared.generated.resources.icon_wraptext
import kimi.shared.generated.resources.internet_on
import kimi.shared.generated.resources.message_generating
import kimi.shared.generated.resources.preview
import kimi.shared.generated.resources.refresh
import kimi.shared.generated.resources.share_a
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Wraps block content in a shaped surface that can also have a border and a shadow.
 */
@Composable
fun MarkdownBlockBackground(
    color: Color,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    border: BorderStroke? = null,
    elevation: Dp = 0.dp,
    content: @Composable () -> Unit
) {
    // The shadow uses clip = false, so the shadow modifier does not clip. Border and background
    // follow the same shape, and clip(shape) comes last in the chain so the child content is cut
    // to the shape once. propagateMinConstraints passes the box's minimum size to the child, so
    // content fills the box when the caller fixes a minimum size. The traversal group keeps
    // accessibility focus moving through the block's children together.
    Box(
        modifier = modifier
            .shadow(elevation, shape, clip = false)
            .then(if (border != null) Modifier.border(border, shape) else Modifier)
            .background(color, shape)
            .clip(shape)
            .semantics { isTraversalGroup = true },
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true,
        content = {
            content()
        }
    )
}

/**
 * Header for a block inside a chat message. It takes streaming behaviour from LocalMessageUIData
 * and sizes from LocalMarkdownDimens, then delegates to the layout overload. The default pager
 * titles map page 0 to the code label, page 1 to the preview label, and any other index to an
 * empty string.
 */
@Composable
internal fun MarkdownBlockHeader(
    modifier: Modifier = Modifier,
    title: String,
    codeHeaderColor: Color,
    codeContentComplete: Boolean = true,
    pagerState: PagerState? = null,
    pagerTitle: @Composable (Int) -> String = {
        when (it) {
            0 -> stringResource(Res.string.code)
            1 -> stringResource(Res.string.preview)
            else -> ""
        }
    },
    configHeaderActions: @Composable (HeaderActions) -> Unit = {},
) {
    val messageUIData = LocalMessageUIData.current
    val dimens = LocalMarkdownDimens.current
    // The gate shows a toast and returns false while the message is streaming, and returns true
    // otherwise. It is rebuilt only when messageUIData changes, so IconArea's remembered click
    // lambdas keep the same gate across recompositions of one message.
    val clickable =
        remember(messageUIData) {
            {
                if (messageUIData.isStreaming) {
                    showToast(Res.string.message_generating)
                    false
                } else {
                    true
                }
            }
        }
    // Preview is allowed once streaming ends, or earlier if this block's code is already complete.
    // Streaming with codeContentComplete = false gives false, streaming with true gives true, and
    // not streaming gives true either way.
    val canPreview = !messageUIData.isStreaming || codeContentComplete
    // The caller's configHeaderActions runs first and the desktop check runs after it, so on
    // desktop the full-screen icon is hidden even if the caller set a handler. The title takes the
    // row's remaining width through weight(1f) and is cut to one line, which pushes the icons to
    // the end of the row.
    MarkdownBlockHeader(
        modifier = modifier,
        title = {
            KimiText(
                text = title,
                modifier = Modifier.weight(1f),
                color = KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Start,
                maxLines = 1,
                style = KimiComposeTheme.typography.markdownB3ContentEmphasized,
            )
        },
        iconSize = dimens.tableCopyIconSize,
        verticalPadding = dimens.tableAndCodeHeaderVerticalPadding,
        horizontalPadding = dimens.tableAndCodeHeaderHorizontalPadding,
        codeHeaderColor = codeHeaderColor,
        pagerState = pagerState,
        pagerTitle = pagerTitle,
        clickable = clickable,
        canPreview = canPreview,
        configHeaderActions = { headerActions ->
            configHeaderActions.invoke(headerActions)
            if (isDesktop()) headerActions.onFullScreen = null
        },
    )
}

/**
 * Lays out the header row: the title, then the action icons in a fixed order (full screen, folder,
 * share, copy, browser, refresh, soft wrap, export), then the page switch, then operation. An icon
 * appears only when its handler is set in HeaderActions.
 */
@Composable
internal fun MarkdownBlockHeader(
    modifier: Modifier = Modifier,
    title: @Composable RowScope.() -> Unit,
    operation: @Composable RowScope.() -> Unit = {},
    iconSize: Dp = 20.dp,
    verticalPadding: Dp = 10.dp,
    horizontalPadding: Dp = 16.dp,
    codeHeaderColor: Color? = null,
    iconColor: Color = KimiComposeTheme.colors.labelsTertiary,
    pagerState: PagerState? = null,
    pagerTitle: @Composable (Int) -> String = {
        when (it) {
            0 -> stringResource(Res.string.code)
            1 -> stringResource(Res.string.preview)
            else -> ""
        }
    },
    clickable: () -> Boolean = { true },
    canPreview: Boolean = false,
    configHeaderActions: @Composable (HeaderActions) -> Unit = {},
) {
    // The HeaderActions instance is kept across recompositions and is recreated only when the
    // configHeaderActions reference changes.
    val actions = remember(configHeaderActions) { HeaderActions() }
    // The config runs on every composition and before any IconArea reads the actions, so the can
    // and on values read below are the ones set in this pass.
    configHeaderActions.invoke(actions)
    // With more than one page, the row tightens to 8.dp vertical padding and 8.dp end padding to
    // leave room for the switch. For example, with the defaults 10.dp and 16.dp, the padding
    // becomes 8 top and bottom, 16 start and 8 end. A single-page or null pager keeps the given
    // padding.
    val hasPage = pagerState != null && pagerState.pageCount > 1
    Row(
        modifier =
            modifier
                .then(
                    if (codeHeaderColor != null) {
                        Modifier.background(codeHeaderColor)
                    } else {
                        Modifier
                    },
                ).padding(vertical = if (hasPage) 8.dp else verticalPadding)
                .padding(
                    start = horizontalPadding,
                    end = if (hasPage) 8.dp else horizontalPadding
                ),
        horizontalArrangement = Arrangement.spacedBy(horizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        title()
        IconArea(
            iconEnableAlpha = 1f,
            iconDisableAlpha = 0.4f,
            iconSize = iconSize,
            iconColor = iconColor,
            iconResource = Res.drawable.expand,
            clickable = clickable,
            canAction = actions.canFullScreen,
            onAction = actions.onFullScreen
        )
        IconArea(
            iconEnableAlpha = 1f,
            iconDisableAlpha = 0.4f,
            iconSize = iconSize,
            iconColor = iconColor,
            iconResource = Res.drawable.folder,
            clickable = clickable,
            canAction = actions.canFinder,
            onAction = actions.onFinder
        )
        // Share never appears on desktop, because its handler is replaced with null there whatever
        // the config set.
        IconArea(
            iconEnableAlpha = 1f,
            iconDisableAlpha = 0.4f,
            iconSize = iconSize,
            iconColor = iconColor,
            iconResource = Res.drawable.share_a,
            clickable = clickable,
            canAction = actions.canShare,
            onAction = if (isDesktop()) {
                null
            } else {
                actions.onShare
            }
        )
        IconArea(
            iconEnableAlpha = 1f,
            iconDisableAlpha = 0.4f,
            iconSize = iconSize,
            iconColor = iconColor,
            iconResource = Res.drawable.copy,
            clickable = clickable,
            canAction = actions.canCopy,
            onAction = actions.onCopy
        )
        IconArea(
            iconEnableAlpha = 1f,
            iconDisableAlpha = 0.4f,
            iconSize = iconSize,
            iconColor = iconColor,
            iconResource = Res.drawable.internet_on,
            clickable = clickable,
            canAction = actions.canBrowser,
            onAction = actions.onBrowser
        )
        IconArea(
            iconEnableAlpha = 1f,
            iconDisableAlpha = 0.4f,
            iconSize = iconSize,
            iconColor = iconColor,
            iconResource = Res.drawable.refresh,
            clickable = clickable,
            canAction = actions.canRefresh,
            onAction = actions.onRefresh
        )
        // The soft-wrap icon is always enabled when it has a handler. canSoftWrap only chooses
        // which of the two icons is drawn, not whether it can be clicked.
        IconArea(
            iconEnableAlpha = 1f,
            iconDisableAlpha = 0.4f,
            iconSize = iconSize,
            iconColor = iconColor,
            iconResource = if (actions.canSoftWrap) {
                Res.drawable.icon_wraptext
            } else {
                Res.drawable.icon_textflatten
            },
            clickable = clickable,
            canAction = true,
            onAction = actions.onSoftWrap
        )
        IconArea(
            iconEnableAlpha = 1f,
            iconDisableAlpha = 0.4f,
            iconSize = iconSize,
            iconColor = iconColor,
            iconResource = Res.drawable.download,
            clickable = clickable,
            canAction = actions.canExportFile,
            onAction = actions.onExportFile
        )
        // This uses the same page-count test as hasPage plus a desktop check. On desktop the
        // padding still tightens, but no switch is drawn.
        if (pagerState != null && pagerState.pageCount > 1 && !isDesktop()) {
            // Any page after the first is refused with a toast while preview is not allowed, and
            // page 0 is always selectable. For example, with canPreview false, tapping index 1
            // shows the toast and leaves the pager on its current page. The handler is remembered
            // per canPreview value.
            val onItemClick =
                remember(canPreview) {
                    { idx: Int, selectPage: (Int) -> Unit ->
                        if (idx > 0 && canPreview.not()) {
                            showToast(Res.string.code_is_outputting)
                        } else {
                            selectPage.invoke(idx)
                        }
                    }
                }
            // Unselected tab labels use a dimmer colour while preview is unavailable, which marks
            // the preview tab as blocked.
            PagerSwitchTab(
                pagerState = pagerState,
                title = pagerTitle,
                onClick = onItemClick,
                style = PagerSwitchStyle(
                    containerStyle = PagerSwitchStyle.ContainerStyle(borderColor = KimiComposeTheme.colors.fillsF2),
                    sliderStyle = PagerSwitchStyle.SliderStyle(
                        color = KimiComposeTheme.colors.bgQuaternary,
                    ),
                    itemStyle = PagerSwitchStyle.ItemStyle(
                        textColor = if (canPreview) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.labelsQuaternary,
                        selectedTextColor = KimiComposeTheme.colors.labelsPrimary,
                    )
                )
            )
        }
        // operation is placed after all icons and the switch, at the far end of the row.
        operation()
    }
}

/**
 * Draws one header icon button, or nothing when onAction is null.
 */
@Composable
private fun IconArea(
    iconEnableAlpha: Float,
    iconDisableAlpha: Float,
    iconSize: Dp,
    iconColor: Color,
    iconResource: DrawableResource,
    clickable: () -> Boolean,
    canAction: Boolean,
    onAction: (() -> Unit)?,
) {
    if (onAction != null) {
        // The click first asks the shared gate. When the gate returns false, as for a streaming
        // message, the handler is skipped. The lambda is remembered per gate and handler pair.
        val onActionClick = remember(clickable, onAction) {
            {
                if (clickable()) {
                    onAction()
                }
            }
        }
        // When canAction is false, the icon stays visible at iconDisableAlpha and canAction is
        // passed to kimiClick as its enabled flag. When canAction is true, the icon is drawn at
        // iconEnableAlpha. The header passes 1f and 0.4f.
        Row(
            modifier = Modifier
                .alpha(if (canAction) iconEnableAlpha else iconDisableAlpha)
                .kimiClick(enabled = canAction, onClick = onActionClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(iconResource),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = iconColor
            )
        }
    }
}
