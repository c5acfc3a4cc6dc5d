/*
 * Draws a full-width strip, 52dp tall and sitting above the navigation bar, that when visible
 * shows a keyboard icon and caption, switches the call to keyboard input on tap, and reports both
 * the showing and the tap to CallTracker.
 */
@file:JvmName("ChatCallScreenSharedKt")
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.call.CallInputMode
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.call.InputOpt
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_call_keyboard
import kimi.shared.generated.resources.pull_up_keyboard
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The row keeps its 52dp height whether or not it is visible, so only its contents disappear and
 * the surrounding layout does not shift; visible is also passed to noRippleClickable.
 */
@Composable
private fun ClickOpenKeyboardArea(
    visible: Boolean,
    doInputOpt: (InputOpt) -> Unit,
) {
    Row(
        Modifier.navigationBarsPadding()
            .fillMaxWidth()
            .height(52.dp)
            .noRippleClickable(visible) {
                // The tap is logged before the mode change is handed to the caller.
                CallTracker.onKeyboardEntranceClick()
                doInputOpt(InputOpt.ChangeToInputMode(CallInputMode.Keyboard()))
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (visible) {
            // Keyed on Unit, this runs once each time the visible branch enters composition, so
            // hiding and showing again logs another show, while plain recompositions do not.
            LaunchedEffect(Unit) {
                CallTracker.onKeyboardEntranceShow()
            }

            // The icon uses the caption colour at 40% alpha, so it looks dimmer than the text
            // beside it.
            Icon(
                painterResource(Res.drawable.icon_call_keyboard),
                "",
                Modifier.size(14.dp),
                tint = KimiComposeTheme.callColors.textCaption.copy(alpha = 0.4f),
            )
            // The 4dp start padding separates the caption from the 14dp icon.
            KimiText(
                stringResource(Res.string.pull_up_keyboard),
                modifier = Modifier.padding(start = 4.dp),
                style = TextStyle(
                    color = KimiComposeTheme.callColors.textCaption,
                    fontSize = 12.sp,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center
                ),
            )
        }
    }
}
