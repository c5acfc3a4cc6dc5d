/*
 * Shows a home banner as a KimiIPAvatar when HomeBannerManager.isRive accepts the banner, and as a
 * network image otherwise. In both branches a tap goes to HomeBannerManager.onBannerClick with the
 * current router, but only when the banner link is non-empty. For the avatar, ChatModel holds the
 * avatar state: it is read from the model and written back through onStateChange.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.promotation.HomeBannerData
import com.garnolio.kimichat.chat.promotation.HomeBannerManager
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.IpAvatarState
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.noRippleClickable

@Composable
private fun KimiHomeBanner(
    modifier: Modifier = Modifier,
    model: ChatModel,
    homeBannerData: HomeBannerData,
) {
    // Read during composition so both click lambdas capture the router from the surrounding
    // composition.
    val router = LocalKimiRouter.current
    DisposableEffect(Unit) {
        onDispose { }
    }
    if (HomeBannerManager.isRive(homeBannerData.banner)) {
        // The model is where the avatar state is kept; the avatar reports changes through
        // onStateChange instead of holding its own copy.
        var m = model.ipAvatarState
        // The state callback is remembered with model as its key, so a new lambda is built only
        // when the model instance changes.
        KimiIPAvatar(
            // Only clickable when the banner carries a link
            modifier = if (homeBannerData.banner.link.isNotEmpty()) {
                modifier.noRippleClickable {
                    HomeBannerManager.onBannerClick(homeBannerData, router)
                }
            } else {
                modifier
            },
            path = homeBannerData.path,
            state = m,
            alignment = Alignment.CenterStart,
            onStateChange = remember(model) {
                { state: IpAvatarState ->
                    model.ipAvatarState = state
                }
            }
        )
    } else {
        // The box is a fixed 120 by 114 dp. The image fills that height and, with FillHeight
        // scaling, its width follows the image's aspect ratio, aligned to the start edge.
        Box(modifier = modifier.width(120.dp).height(114.dp), contentAlignment = Alignment.CenterStart) {
            AsyncImage(
                model = homeBannerData.banner.assetUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .let {
                        // Follows the avatar branch's rule: with an empty link, the modifier
                        // passes through unchanged and taps do nothing.
                        if (homeBannerData.banner.link.isNotEmpty()) {
                            it.noRippleClickable {
                                HomeBannerManager.onBannerClick(homeBannerData, router)
                            }
                        } else {
                            it
                        }
                    },
                contentScale = ContentScale.FillHeight
            )
        }
    }
}
