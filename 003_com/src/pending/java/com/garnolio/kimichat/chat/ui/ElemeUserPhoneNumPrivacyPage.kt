/*
 * Shows a bottom sheet that asks the user to share their phone number with a third-party business,
 * driven entirely by the ChatModel's elemePhoneNumPrivacyPanel state. Whenever that state is not
 * Close, a dimming mask covers the parent box and a sheet slides up from the bottom. Tapping the
 * mask, pressing back or tapping cancel all return the state to Close through closePrivacyPanel.
 * The confirm button launches elemeUserPhoneNumAgreeRequest on mainScope with the agree block
 * carried by an Open state. Being a BoxScope extension, the page overlays whatever sibling content
 * the enclosing Box holds.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.tracker.ElemeTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ElemePrivacyPanelState
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.third_biz_request_phone
import kimi.shared.generated.resources.third_biz_request_phone_cancel
import kimi.shared.generated.resources.third_biz_request_phone_confirm
import kimi.shared.generated.resources.third_biz_request_phone_description

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

@Composable
fun BoxScope.ElemeUserPhoneNumPrivacyPage(model: ChatModel) {
    // The mask sits outside AnimatedVisibility, so it appears and vanishes immediately while the
    // sheet animates; tapping anywhere on it closes the panel.
    if (model.elemePhoneNumPrivacyPanel != ElemePrivacyPanelState.Close) {
        Box(
            Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.maskBgBase)
                .noRippleClickable {
                    model.closePrivacyPanel()
                }
        )
    }

    // The lambdas `{ it }` receive the sheet's full height, so the sheet enters from one full
    // height below its resting place and exits the same way; a 300px-tall sheet starts 300px down.
    AnimatedVisibility(
        visible = model.elemePhoneNumPrivacyPanel != ElemePrivacyPanelState.Close,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(targetOffsetY = { it }),
    ) {
        // Only an Open state carries an agreeBlock; any other non-Close state falls back to a
        // no-op. The explicit cast is needed because a smart cast does not apply to a mutable
        // property read from another object. During the exit animation the state is already Close,
        // so the block becomes the no-op.
        val agreeBlock = if (
            model.elemePhoneNumPrivacyPanel is ElemePrivacyPanelState.Open
        ) {
            (model.elemePhoneNumPrivacyPanel as ElemePrivacyPanelState.Open).agreeBlock
        } else {
            // remember keeps one empty lambda instance across recompositions instead of creating a
            // new one each time.
            remember { {} }
        }

        // The back handler exists only while this animated content is composed, so back presses
        // are captured while the sheet is showing or sliding out.
        BackHandler {
            model.closePrivacyPanel()
        }
        // Keyed on Unit, the view event fires once each time the sheet's content enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            ElemeTracker.elemePagePhoneView()
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // clip comes before background so the fill respects the rounded top corners, and
            // navigationBarsPadding comes after background so the fill reaches under the
            // navigation bar while the text and buttons stay above it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(topEnd = 16.dp, topStart = 16.dp))
                    .background(KimiComposeTheme.colors.bgPrimary)
                    .navigationBarsPadding()
                    .padding(top = 20.dp)
                    .padding(horizontal = 24.dp)
            ) {
                KimiText(
                    text = stringResource(Res.string.third_biz_request_phone),
                    style = KdcTextStyles.UiT2Emphasized,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Start,
                )
                KimiText(
                    modifier = Modifier.padding(top = 8.dp),
                    text = stringResource(Res.string.third_biz_request_phone_description),
                    style = KdcTextStyles.UiB2,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    textAlign = TextAlign.Start,
                )
                // The number is read from the current account at composition time and shown as-is.
                val phoneNum = AccountManager.currentUser.phone
                KimiText(
                    modifier = Modifier.padding(top = 16.dp),
                    text = phoneNum,
                    style = KdcTextStyles.MarkdownH1Content,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Start,
                )
                Row(
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .height(48.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // These values are shared by the ripple setup of both buttons below.
                    val isCircle = false
                    val pressedOverlay = KimiComposeTheme.colors.fillsF2
                    val containerColor = KimiComposeTheme.colors.fillsF1
                    // The ripple corner radius is given in pixels, converted from 4dp, and is
                    // independent of the 12dp clip shape of the buttons.
                    val cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx())
                    val offset = Offset(0f, 0f)
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .weight(1f)
                            .fillMaxHeight()
                            .background(containerColor)
                            .roundRippleClickable(
                                isCircle = isCircle,
                                pressColor = pressedOverlay,
                                normalColor = containerColor,
                                cornerRadius = cornerRadius,
                                offset = offset,
                            ) {
                                // Cancel only closes the panel; the agree block is not invoked.
                                model.closePrivacyPanel()
                            }
                            .pointerHoverIcon(PointerIcon.Hand),
                        contentAlignment = Alignment.Center
                    ) {
                        KimiText(
                            text = stringResource(Res.string.third_biz_request_phone_cancel),
                            style = KdcTextStyles.UiT2Emphasized,
                            color = KimiComposeTheme.colors.labelsPrimary,
                            textAlign = TextAlign.Center,
                        )
                    }
                    Spacer(Modifier.width(16.dp))
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .weight(1f)
                            .fillMaxHeight()
                            .background(KimiComposeTheme.colors.colorsKMBlue)
                            .roundRippleClickable(
                                isCircle = isCircle,
                                pressColor = pressedOverlay,
                                normalColor = containerColor,
                                cornerRadius = cornerRadius,
                                offset = offset,
                            ) {
                                // The request runs on mainScope rather than a composition-bound
                                // scope, so it is not cancelled when the sheet leaves composition.
                                // The panel is not closed here directly.
                                mainScope.launch {
                                    elemeUserPhoneNumAgreeRequest(
                                        elemePhoneNumAgreeBlock = agreeBlock,
                                        model = model
                                    )
                                }
                                // Because launch returns at once, this click event is recorded
                                // before the launched request has run or finished.
                                ElemeTracker.elemeAuthAgreeClick()
                            }
                            .pointerHoverIcon(PointerIcon.Hand),
                        contentAlignment = Alignment.Center
                    ) {
                        KimiText(
                            text = stringResource(Res.string.third_biz_request_phone_confirm),
                            style = KdcTextStyles.UiT2Emphasized,
                            color = KimiComposeTheme.colors.alwaysWhite,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // Fixed blank space below the buttons, still inside the sheet's background.
                Spacer(
                    Modifier.height(54.dp)
                )
            }
        }
    }
}

/**
 * Writing Close hides the mask at once, starts the sheet's exit animation and removes the back
 * handler once the exit completes.
 */
private fun ChatModel.closePrivacyPanel() {
    elemePhoneNumPrivacyPanel = ElemePrivacyPanelState.Close
}
