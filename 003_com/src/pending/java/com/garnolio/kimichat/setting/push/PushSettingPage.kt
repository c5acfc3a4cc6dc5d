/*
 * Renders a settings page that shows whether push notifications are enabled. PushSettingPage wraps
 * its content in KimiPageRoot, whose title bar back action and the platform back handler both pop
 * the navigation stack. Inside, a width-capped rounded card holds one row. The row highlights on
 * hover or press and shows the title, a status label read from KimiDataCenter.pushEnable, and a
 * trailing arrow icon only while push is off.
 */
package com.garnolio.kimichat.setting.push

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.composables.core.Icon
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.goto_open
import kimi.shared.generated.resources.opened
import kimi.shared.generated.resources.push_setting_title
import kimi.shared.generated.resources.right_c
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The page takes only the NavController, which it uses solely to pop itself off the stack.
 */
@Composable
fun PushSettingPage(navController: NavController) {
    KimiPageRoot(
        rootState = rememberRootUiState(BaseModel()),
        pageInfo = PageInfo("AccountTheme"),
        titleState = rememberTitleUiState(title = stringResource(Res.string.push_setting_title)) {
            // The back button is assigned inside the title-state builder and does the same pop as
            // the BackHandler below, so both exits behave identically.
            onBackClick = {
                navController.safePopBackStack()
            }
        },
        background = KimiComposeTheme.colors.bgGpPrimary
    ) {

        // Intercepts the platform back action so it goes through safePopBackStack rather than
        // default handling.
        BackHandler {
            navController.safePopBackStack()
        }

        // The 16dp horizontal padding keeps the card off the screen edges. TopCenter alignment
        // centers the card once the screen is wider than WidgetWidthSize.BIG.
        Box(
            modifier = Modifier.fillMaxSize()
                .padding(horizontal = 16.dp)
                .background(KimiComposeTheme.colors.bgGpPrimary),
            contentAlignment = Alignment.TopCenter
        ) {
            // widthIn caps the width and fillMaxWidth then fills up to that cap. The card spans
            // the full width on narrow screens and stops at BIG on wide ones.
            Box(
                modifier = Modifier.widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .background(KimiComposeTheme.colors.bgGpSecondary, RoundedCornerShape(16.dp))
            ) {
                // Row highlight on hover and press
                val highlightCornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx())
                // The highlight starts at the row's top-left corner. drawBehind sits before the
                // horizontal padding in the chain, so the highlight covers the whole 56dp row,
                // padding included.
                val highlightOffset = Offset(0f, 0f)
                // One remembered source is shared by hoverable and clickable so both report into
                // the same stream. A new source on each recomposition would lose the current hover
                // and press state.
                val interactionSource = remember { MutableInteractionSource() }
                // The colors are read during composition, so the draw lambda captures plain Color
                // values instead of reading the theme while drawing.
                val hoverColor = KimiComposeTheme.colors.fillsF2
                val pressedColor = KimiComposeTheme.colors.fillsF1

                Row(
                    modifier = Modifier.height(56.dp)
                        .composed {
                            // composed supplies the composition context these state collectors
                            // need. A hover or press change updates the delegated values, and the
                            // row then redraws with the new color.
                            val isHovered by interactionSource.collectIsHoveredAsState()
                            val isPressed by interactionSource.collectIsPressedAsState()
                            // indication = null turns off the default ripple, so the drawBehind
                            // block below is the only visual feedback.
                            this.hoverable(interactionSource, enabled = true)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    onClick = {}
                                )
                                .drawBehind {
                                    // Pressed is checked first, so a pointer pressing while it
                                    // hovers shows fillsF1 rather than fillsF2.
                                    val color = when {
                                        isPressed -> pressedColor
                                        isHovered -> hoverColor
                                        else -> Color.Transparent
                                    }
                                    // When the row is idle a transparent rectangle is drawn, so no
                                    // highlight is visible.
                                    drawRoundRect(
                                        color = color,
                                        topLeft = highlightOffset,
                                        size = size,
                                        cornerRadius = highlightCornerRadius
                                    )
                                }
                        }
                        .pointerHoverIcon(PointerIcon.Hand)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {

                    // weight(1f) lets the title take the leftover width, which pushes the status
                    // text and icon to the trailing edge.
                    KimiText(
                        text = stringResource(Res.string.push_setting_title),
                        modifier = Modifier.weight(1f)
                            .align(Alignment.CenterVertically),
                        style = KdcTextStyles.uiT2,
                        textAlign = TextAlign.Start,
                        color = KimiComposeTheme.colors.labelsPrimary,
                        maxLines = 1,
                    )

                    // When push is on the row shows the opened label. When push is off it shows
                    // the goto_open prompt and, further down, the arrow.
                    val status = if (KimiDataCenter.pushEnable) {
                        stringResource(Res.string.opened)
                    } else {
                        stringResource(Res.string.goto_open)
                    }

                    KimiText(
                        text = status,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = KdcTextStyles.uiT2.copy(color = KimiComposeTheme.colors.labelsTertiary)
                    )

                    // The same flag is read again here, so the arrow appears only alongside the
                    // goto_open prompt.
                    if (!KimiDataCenter.pushEnable) {
                        Icon(
                            painter = painterResource(Res.drawable.right_c),
                            contentDescription = "",
                            modifier = Modifier.size(20.dp),
                            tint = KimiComposeTheme.colors.labelsQuaternary
                        )
                    }
                }
            }
        }

    }
}
