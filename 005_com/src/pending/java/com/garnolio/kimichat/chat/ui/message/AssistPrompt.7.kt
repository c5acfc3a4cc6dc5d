/*
 * Renders the assistant avatar area above a reply, but only when the model's showWelcome reports
 * true for the given item index. LeftBubbleAvatar reserves a fixed-height box and picks an avatar
 * from the model's avatar position state and the current session's Kimi+ data. KimiPlusAvatar then
 * loads that Kimi+ avatar URL into a circle.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatAvatarIPPositionState
import com.garnolio.kimichat.ui.components.LoadAvatar

// Avatar shown left of the assistant bubble while the welcome state is active:
// the Kimi+ avatar when one is available, otherwise the default Kimi avatar.
@Composable
private fun LeftBubbleAvatar(modifier: Modifier, model: ChatModel, item: MessageItem, itemIndex: Int) {
    if (model.showWelcome(itemIndex)) {
        // AI回复头像
        Box(
            modifier = modifier
                .padding(top = 32.dp)
                .height(75.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Any state other than Welcome leaves the box empty, but the 32dp top padding, 75dp
            // height and the spacer below still take up space.
            when (model.kimiAvatarIPPositionState) {
                ChatAvatarIPPositionState.Welcome -> {
                    if (model.isKimiPlusChat()) {
                        val kimiPlus = model.currentSession.kimiPlus
                        // A Kimi+ session falls back to the default IP avatar when
                        // isSlides(kimiPlus, true) holds or it has no avatar URL to load.
                        if (isSlides(kimiPlus, true) || kimiPlus.avatarUrl.isEmpty()) {
                            KimiIPAvatar(modifier = Modifier, chatModel = model)
                        } else {
                            KimiPlusAvatar(model = model, kimiPlus = kimiPlus)
                        }
                    } else {
                        KimiIPAvatar(modifier = Modifier, chatModel = model)
                    }
                }

                else -> {}
            }
        }
        // Adds an 8dp gap below the avatar box, and only inside the welcome branch.
        Spacer(Modifier.height(8.dp))
    }
}

@Composable
private fun KimiPlusAvatar(model: ChatModel, kimiPlus: KimiPlus) {
    Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
        // Padding is applied after size and before clip, so the 75dp box minus 14dp on each side
        // leaves a 47dp circular image.
        LoadAvatar(
            Modifier
                .size(75.dp)
                .padding(14.dp)
                .clip(CircleShape),
            kimiPlus.avatarUrl,
            null
        )
    }
}
