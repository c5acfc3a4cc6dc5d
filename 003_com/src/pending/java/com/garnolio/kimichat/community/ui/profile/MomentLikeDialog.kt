/*
 * Shows a centered card dialog that congratulates someone on the likes their moments have
 * received: a themed Rive like animation on top, then a sentence with the like count in red, then
 * a single confirm button. The sentence changes depending on whether the shown user is the account
 * owner. `visible` only switches the dialog on or off. Dismissing the dialog and tapping the
 * button both go through `onClose`, so the caller must set `visible` to false there to hide it.
 */
package com.garnolio.kimichat.community.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.components.KimiBasicDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.rive.rememberRiveState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.confirm_i_know
import kimi.shared.generated.resources.had_got
import kimi.shared.generated.resources.keep_up
import kimi.shared.generated.resources.thumb_up_suffix
import kimi.shared.generated.resources.you_had_got
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource

/**
 * Nothing is cached or loaded here: the text and count are read from `userInfo` on every
 * recomposition, and `onClose` defaults to a no-op.
 */
@Composable
fun MomentLikeDialog(visible: Boolean, userInfo: UserInfo, onClose: () -> Unit = {}) {
    KimiBasicDialog(
        visible = visible,
        onDismiss = { onClose() }
    ) {
        // The full-size box lets the fixed 270dp card be centered on the screen with `align`,
        // whatever size the dialog surface has.
        Box(Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.width(270.dp)
                    .wrapContentHeight()
                    .background(
                        KimiComposeTheme.colors.bgPrimary,
                        shape = RoundedCornerShape(16.dp)
                    )
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.size(16.dp))
                // The two names are passed to the Rive state that drives the animation file below,
                // so they must match names inside `likeanimationred.riv`.
                val animationState = rememberRiveState(
                    "LikeAnimationred",
                    "LikeAnimred"
                )

                val isDark = KimiThemeManager.isDarkTheme()
                // Keyed on `isDark`, so this runs once when the dialog first composes and again on
                // each theme flip, sending the animation its dark or light input.
                LaunchedEffect(isDark) {
                    // Re-trigger the theme input shortly after the theme changes
                    delay(100L)
                    // It reads the theme again after the delay rather than using the captured
                    // `isDark`, so it acts on whatever theme is current when the delay ends.
                    if (KimiThemeManager.isDarkTheme()){
                        animationState.triggerInput("DarkModered")
                    }else {
                        animationState.triggerInput("LightModered")
                    }
                }

                ComposeRiveAnimation(
                    modifier = Modifier.size(84.dp),
                    riveFileName = "files/likeanimationred.riv",
                    riveState = animationState
                )

                Spacer(Modifier.size(16.dp))

                // Only the number is styled red; the fixed text around it is localized and
                // inherits `labelsPrimary` from `KimiText`.
                val annotatedString = buildAnnotatedString {
                    // The own-profile case matches user ids against the signed-in account.
                    // Example: with 1200 likes it shows the "you had got" text, then the count as
                    // `formatNum` returns it in red, then the suffix, and a second line with the
                    // keep-up text.
                    if (userInfo.userBase.userId == AccountManager.currentUser.id) {
                        append(stringResource(Res.string.you_had_got) + " ")
                        withStyle(
                            style = SpanStyle(
                                color = KimiComposeTheme.colors.colorsRed
                            )
                        ) {
                            append(CommunityViewModel.formatNum(userInfo.userStat.momentLikesNum))
                        }

                        // The "\n" puts the keep-up text on its own line, centered like the first.
                        append(" " + stringResource(Res.string.thumb_up_suffix) + "\n")

                        append(stringResource(Res.string.keep_up))
                    } else {
                        append(
                            userInfo.userBase.name + stringResource(Res.string.had_got) + " "
                        )
                        withStyle(
                            style = SpanStyle(
                                color = KimiComposeTheme.colors.colorsRed
                            )
                        ) {
                            append(CommunityViewModel.formatNum(userInfo.userStat.momentLikesNum))
                        }
                        append(" " + stringResource(Res.string.thumb_up_suffix))
                    }
                }

                KimiText(
                    text = annotatedString,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 0.dp),
                    textColor = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Center,
                    style = KdcTextStyles.uiT2Emphasized
                )

                Spacer(Modifier.size(16.dp))

                HorizontalDivider(
                    thickness = 0.4.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )

                // The whole 48dp-high full-width row is the tap target, not only the text, and a
                // tap calls the same `onClose` as dismissing the dialog.
                Box(
                    Modifier.fillMaxWidth().height(48.dp).kimiClick {
                        onClose()
                    },
                    contentAlignment = Alignment.Center
                ) {
                    KimiText(
                        stringResource(Res.string.confirm_i_know),
                        textColor = KimiComposeTheme.colors.colorsKMBlue,
                        textAlign = TextAlign.Center,
                        style = KdcTextStyles.uiT2Emphasized.copy(
                            textAlign = TextAlign.Center
                        )
                    )
                }

            }
        }
    }
}
