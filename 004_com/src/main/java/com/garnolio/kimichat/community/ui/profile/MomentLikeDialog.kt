/*
 * Shows a modal card telling how many moment likes a user has received, with a Rive like animation
 * above the message and one confirm button below. Visibility follows showDialog only, and both the
 * dialog's dismiss request and the button tap just call onClose, so the caller has to set
 * showDialog to false there. The animation state is remembered in the composition and triggered
 * from an effect keyed on the dark-theme flag. The message wording depends on whether userInfo
 * belongs to the signed-in account.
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
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.animate.rive.RiveState
import com.garnolio.kimichat.ui.animate.rive.rememberRiveState
import com.garnolio.kimichat.ui.components.KimiBasicDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.confirm_i_know
import kimi.shared.generated.resources.had_got
import kimi.shared.generated.resources.keep_up
import kimi.shared.generated.resources.thumb_up_suffix
import kimi.shared.generated.resources.you_had_got
import org.jetbrains.compose.resources.stringResource

@Composable
fun MomentLikeDialog(
    showDialog: Boolean,
    userInfo: UserInfo,
    onClose: () -> Unit = {}
) {
    KimiBasicDialog(
        visible = showDialog,
        onDismissRequest = {
            onClose()
        }
    ) {
        // The full-size Box gives the fixed 270dp card a parent to be centered in through align.
        Box(
            Modifier.fillMaxSize(),
        ) {
            Column(
                Modifier
                    .width(270.dp)
                    .wrapContentHeight()
                    .background(
                        KimiComposeTheme.colors.bgPrimary,
                        RoundedCornerShape(16.dp)
                    )
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.size(16.dp))
                // The second name passed here is the same input that momentLikeDialogEffect fires
                // below.
                val riveState = rememberRiveState("LikeAnimationred", "LikeAnimred")
                val isDark = KimiThemeManager.isDarkTheme()
                // Restart the animation whenever the theme changes
                LaunchedEffect(isDark) {
                    // A LaunchedEffect also runs when it first enters composition, so the
                    // animation plays as soon as the dialog opens, not only after a theme switch.
                    riveState.momentLikeDialogEffect()
                }
                // riveState drives playback of the bundled .riv asset at 84dp square.
                ComposeRiveAnimation(
                    riveState = riveState,
                    resourcePath = "files/likeanimationred.riv",
                    modifier = Modifier
                        .size(84.dp)
                )

                Spacer(modifier = Modifier.size(16.dp))

                // buildAnnotatedString is inline, which is why the composable stringResource calls
                // can sit inside its builder; the text is rebuilt on each recomposition.
                val tooltipText = buildAnnotatedString {
                    // Matching ids select the second-person wording plus an encouragement line
                    // after the newline; any other user gets the third-person wording with their
                    // name and no extra line.
                    if (userInfo.userBase.userId == AccountManager.currentUser.id) {
                        append(
                            stringResource(Res.string.you_had_got) + " "
                        )
                        withStyle(style = SpanStyle(color = KimiComposeTheme.colors.colorsRed)) {
                            // Only the formatted like count carries the red span, so the number
                            // stands out against the rest of the sentence.
                            append(CommunityViewModel.formatNum(userInfo.userStat.momentLikesNum))
                        }
                        append(" " + stringResource(Res.string.thumb_up_suffix) + "\n")
                        append(stringResource(Res.string.keep_up))
                    } else {
                        // The name is joined to the had_got text with no space, so any spacing
                        // between them has to come from the resource string itself.
                        append(
                            userInfo.userBase.name + stringResource(Res.string.had_got) + " "
                        )
                        withStyle(style = SpanStyle(color = KimiComposeTheme.colors.colorsRed)) {
                            append(CommunityViewModel.formatNum(userInfo.userStat.momentLikesNum))
                        }
                        append(" " + stringResource(Res.string.thumb_up_suffix))
                    }
                }
                // labelsPrimary colors every segment without its own style, while the red span
                // still wins for the count.
                KimiText(
                    text = tooltipText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KimiComposeTheme.typography.uiT2Emphasized,
                    textAlign = TextAlign.Center,
                )

                Spacer(modifier = Modifier.size(16.dp))
                // A thin 0.4dp divider separates the message from the tappable button row.
                HorizontalDivider(
                    modifier = Modifier,
                    thickness = 0.4.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )
                // button
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .kimiClick {
                            // The button calls the same callback as a dismiss request, so tapping
                            // it and dismissing the dialog behave the same for the caller.
                            onClose()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    KimiText(
                        text = stringResource(Res.string.confirm_i_know),
                        color = KimiComposeTheme.colors.colorsKMBlue,
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiT2Emphasized.copy(textAlign = TextAlign.Center),
                    )
                }
            }
        }
    }
}

/**
 * Replays the like animation: the "LikeAnimred" input of the dialog's state machine is fired
 * again.
 */
private fun RiveState.momentLikeDialogEffect() {
    // Firing the trigger restarts the animation each time this runs.
    triggerInput("LikeAnimred")
}
