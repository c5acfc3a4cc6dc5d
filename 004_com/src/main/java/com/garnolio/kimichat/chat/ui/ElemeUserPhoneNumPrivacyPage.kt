/*
 * Shows a bottom sheet that asks the user to share the current account's phone number, drawn over
 * a dimming mask inside the caller's Box. Whether it shows depends only on
 * model.elemePhoneNumPrivacyPanel: any value other than Close shows the mask and slides the sheet
 * up. Every dismiss path in this file (tapping the mask, back, cancel, confirm) writes Close back
 * through closePrivacyPanel. When the state is Open, its agreeBlock is captured during composition
 * and runs only when the user confirms, right after the panel is closed.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ElemePrivacyPanelState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.third_biz_request_phone
import kimi.shared.generated.resources.third_biz_request_phone_confirm
import kimi.shared.generated.resources.third_biz_request_phone_description
import org.jetbrains.compose.resources.stringResource

/**
 * The BoxScope receiver means the mask and sheet are laid out inside the caller's Box, and
 * fillMaxSize covers that Box rather than the whole window.
 */
@Composable
fun BoxScope.ElemeUserPhoneNumPrivacyPage(
    model: ChatModel
) {
    // The mask sits outside AnimatedVisibility, so it appears and vanishes at once instead of
    // sliding. Its click handler both catches taps meant for content underneath and closes the
    // panel.
    if (model.elemePhoneNumPrivacyPanel != ElemePrivacyPanelState.Close) {
        Box(
            Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.maskBgBase)
                .noRippleClickable(onClick = {
                    closePrivacyPanel(model)
                })
        )
    }
    // The offset lambdas receive the sheet's full height, so it enters from just below the bottom
    // edge and leaves the same way.
    AnimatedVisibility(
        visible = model.elemePhoneNumPrivacyPanel != ElemePrivacyPanelState.Close,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(targetOffsetY = { it }),
    ) {

        // Only Open carries an agreeBlock; any other non-Close state gets a no-op. During the exit
        // animation the state is already Close, so this also resolves to the no-op.
        val agreeBlock = if (model.elemePhoneNumPrivacyPanel is ElemePrivacyPanelState.Open) {
            (model.elemePhoneNumPrivacyPanel!! as ElemePrivacyPanelState.Open).agreeBlock
        } else {
            // remember keeps one empty lambda across recompositions instead of creating a new one
            // each time.
            remember { {} }
        }

        // Keyed on model, so BackHandler keeps the same callback object until the model instance
        // changes.
        val closeAction = remember(model) {
            {
                closePrivacyPanel(model)
            }
        }

        // Registered only while this animated content is composed, which includes the slide-out,
        // so back presses close the panel during that time.
        BackHandler(onBack = closeAction)

        LaunchedEffect(Unit) {
        }

        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // Modifier order matters: clip comes before background so the top corners show
            // rounded. navigationBarsPadding comes after background, so the sheet colour extends
            // behind the navigation bar while the content stays above it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(KimiComposeTheme.colors.bgPrimary)
                    .navigationBarsPadding()
                    .padding(top = 20.dp)
                    .padding(horizontal = 24.dp)

            ) {
                KimiText(
                    stringResource(Res.string.third_biz_request_phone),
                    style = KimiComposeTheme.typography.uiT2Emphasized,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Start,
                )

                KimiText(
                    stringResource(Res.string.third_biz_request_phone_description),
                    modifier = Modifier.padding(top = 8.dp),
                    style = KimiComposeTheme.typography.uiB2,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    textAlign = TextAlign.Start,
                )

                // Read straight from AccountManager on each recomposition; nothing from the panel
                // state is shown here.
                KimiText(
                    AccountManager.currentUser.phone,
                    modifier = Modifier.padding(top = 16.dp),
                    style = KimiComposeTheme.typography.markdownH1Content,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Start,
                )

                // Both buttons use weight 1f, so they split the width left after the 16dp spacer
                // equally and fill the 48dp height.
                Row(modifier = Modifier.padding(top = 32.dp).height(48.dp)) {

                    Box(
                        modifier = Modifier.clip(
                            RoundedCornerShape(12.dp)
                        ).weight(1f)
                            .fillMaxHeight()
                            .background(KimiComposeTheme.colors.fillsF1)
                            .roundRippleClickable(onClick = {
                                closePrivacyPanel(model)
                            }),
                        contentAlignment = Alignment.Center
                    ) {
                        KimiText(
                            stringResource(Res.string.cancel),
                            style = KimiComposeTheme.typography.uiT2Emphasized,
                            color = KimiComposeTheme.colors.labelsPrimary,
                            textAlign = TextAlign.Center,
                        )
                    }

                    Spacer(Modifier.width(16.dp))

                    // Confirm closes the panel first and then runs agreeBlock. The lambda was
                    // captured when this composed, so it still runs even though the state is now
                    // Close.
                    Box(
                        modifier = Modifier.clip(
                            RoundedCornerShape(12.dp)
                        ).weight(1f)
                            .fillMaxHeight()
                            .background(KimiComposeTheme.colors.colorsKMBlue)
                            .roundRippleClickable(onClick = {
                                closePrivacyPanel(model)
                                agreeBlock.invoke()
                            }),
                        contentAlignment = Alignment.Center
                    ) {
                        KimiText(
                            stringResource(Res.string.third_biz_request_phone_confirm),
                            style = KimiComposeTheme.typography.uiT2Emphasized,
                            color = KimiComposeTheme.colors.alwaysWhite,
                            textAlign = TextAlign.Center,
                        )
                    }
                }

                // Fixed space below the buttons, added on top of the navigation bar inset.
                Spacer(Modifier.height(54.dp))

            }
        }
    }
}

/**
 * Shared by the mask, back, cancel and confirm, so each of them dismisses the panel the same way.
 */
private fun closePrivacyPanel(model: ChatModel) {
    model.elemePhoneNumPrivacyPanel = ElemePrivacyPanelState.Close
}
