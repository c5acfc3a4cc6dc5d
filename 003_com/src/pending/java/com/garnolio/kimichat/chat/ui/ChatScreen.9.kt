/*
 * Draws a centered header row with the avatar and name from the model's defaultKimiPlusInfo.
 * Tapping the row passes the LocalOnChatEvent value and the model to showKimiPlusTitleClick,
 * unless the model's disableMessageClick returns true.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadAvatar
import com.garnolio.kimichat.ui.showKimiPlusTitleClick

@Composable
fun ShowKimiPlusTitle(model: ChatModel) {
    // Read from the composition local at this point in composition. It is passed unchanged to the
    // click handler.
    val context = LocalOnChatEvent.current
    // When clicks are disabled, noRippleClickable gets false, so the row still shows but does not
    // react to taps.
    val enabled = !model.disableMessageClick()

    Row(
        Modifier
            .noRippleClickable(
                enabled = enabled
            ) {
                showKimiPlusTitleClick(context, model)
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 20dp avatar with a 4dp gap before the name, clipped to a circle with a 0.5dp inner
        // border. The empty contentDescription gives it no spoken label.
        LoadAvatar(
            Modifier
                .padding(end = 4.dp)
                .size(20.dp)
                .clipInnerBorder(
                    CircleShape, 0.5.dp, KimiComposeTheme.colors.separatorsS1_0d7
                ), model.defaultKimiPlusInfo.avatar, contentDescription = ""
        )
        // A long name is kept to one line and cut with an ellipsis. The style keeps uiT2Emphasized
        // except its font size, which is passed through dpAsSp.
        KimiText(
            text = model.defaultKimiPlusInfo.name,
            color = KimiComposeTheme.colors.labelsPrimary_0d7,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2Emphasized.copy(
                fontSize = dpAsSp(
                    KimiComposeTheme.typography.uiT2Emphasized.fontSize
                )
            )
        )

    }
}
