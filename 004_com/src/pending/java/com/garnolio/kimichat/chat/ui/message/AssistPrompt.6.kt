/*
 * Picks and draws the avatar for an assistant bubble, but only on rows where the chat model says a
 * welcome is shown. The model's mode and current session decide which of the claw icon, Kimi Plus
 * avatar, home banner or IP avatar appears. The IP avatar reports state changes back into the
 * model, and the Kimi Plus avatar is drawn by a helper that loads its image from a URL.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.promotation.HomeBannerData
import com.garnolio.kimichat.chat.promotation.HomeBannerManager
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.IpAvatarState
import com.garnolio.kimichat.data.config.isLocalBot
import com.garnolio.kimichat.ui.components.LoadAvatar
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_kimiclaw
import kimi.shared.generated.resources.icon_openclaw
import org.jetbrains.compose.resources.painterResource

// Avatar shown beside the assistant's welcome message: the claw bot icon, the Kimi Plus
// avatar, the home banner or the IP avatar, in that order of preference.
@Composable
private fun LeftBubbleAvatar(modifier: Modifier, model: ChatModel, messageItem: MessageItem, itemIndex: Int) {
    var showWelcome = false
    if (model.showWelcome(itemIndex)) {
        showWelcome = true
    }
    // When the model reports no welcome for this index, the composable emits nothing at all.
    if (showWelcome) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // Read before the branches but only consulted by the banner case, which also needs it
            // non-null.
            val homeBannerData = HomeBannerManager.getData()

            if (model.inKimiClawMode()) {
                val size = 48.dp
                // With 36dp start and 24dp bottom padding, the 120x114 box leaves an 84x90 area,
                // and the 48dp icon sits at its bottom-left corner.
                Box(
                    modifier
                        .width(120.dp)
                        .height(114.dp)
                        .padding(start = 36.dp, bottom = 24.dp),
                    contentAlignment = Alignment.BottomStart
                ) {
                    // A local claw bot gets the openclaw icon and any other bot gets the kimiclaw
                    // icon.
                    Image(
                        painter = painterResource(if (model.currentClawBot.isLocalBot()) Res.drawable.icon_openclaw else Res.drawable.icon_kimiclaw),
                        contentDescription = null,
                        modifier = Modifier.size(size)
                    )
                }
            } else if (model.isKimiPlusChat() && !model.currentSession.kimiPlus.isSlides(inUser = true) &&
                model.currentSession.kimiPlus.avatarUrl.isNotEmpty()
            ) {
                // Slides sessions and sessions with an empty avatar URL skip this branch and fall
                // through to the banner or IP avatar.
                KimiPlusAvatar(modifier = Modifier.padding(start = 20.dp, top = 42.dp, bottom = 24.dp), kimiPlus = model.currentSession.kimiPlus)
            } else if (model.showHomeBanner(itemIndex) && homeBannerData != null) {
                KimiHomeBanner(
                    model = model,
                    homeBannerData = homeBannerData
                )
            } else {
                // remember(model) keeps the same callback across recompositions until the model
                // changes, and the callback stores each new state on the model.
                KimiIPAvatar(
                    modifier = Modifier,
                    state = model.ipAvatarState,
                    function = remember(model) { { state: IpAvatarState -> model.ipAvatarState = state } }
                )
            }
        }
    }
}


@Composable
private fun KimiPlusAvatar(modifier: Modifier, kimiPlus: KimiPlus) {
    // The avatar is sized to 48dp before it is clipped to a circle.
    LoadAvatar(
        modifier = modifier
            .size(48.dp)
            .clip(CircleShape),
        src = kimiPlus.avatarUrl,
        null
    )
}
