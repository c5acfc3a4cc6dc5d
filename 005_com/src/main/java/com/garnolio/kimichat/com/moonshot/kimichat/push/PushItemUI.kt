/*
 * Shows an in-app push banner at the top of the screen, driven by the shared KimiDataCenter.push
 * state. PushItemUI animates the banner in while isShow is true, chooses a glass text card or an
 * image banner by type, and reports show, click or dismiss to PushTracker. A tap opens the link
 * and then writes back a copy with isShow false and isClick true, which hides the banner with a
 * fade. An upward swipe writes isShow false alone, so the banner slides away. Because disposal
 * reads isClick, that flag must change no later than isShow.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.push

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.drawBackdrop
import com.kyant.backdrop.effects.blur
import com.kyant.backdrop.effects.colorControls
import com.kyant.backdrop.effects.lens
import com.kyant.backdrop.highlight.Highlight
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.bus.PushItem
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.push.PushTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.UpSwipeDismiss
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.web.WebPageConfig

/**
 * The full-size box puts the card in the top-center of the screen.
 */
@Composable
fun PushItemUI(
    backdrop: Backdrop,
    model: MainViewModel
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {

        // On entry the content starts one full height above its place (initialOffsetY = -it, where
        // it is the content height) and slides down while fading in over 400 ms with EaseIn.
        AnimatedVisibility(
            visible = KimiDataCenter.push.isShow,
            enter = fadeIn() + slideInVertically(
                animationSpec = tween(400, easing = EaseIn),
                initialOffsetY = { -it }),
            exit = if (KimiDataCenter.push.isClick) {
                // The exit spec is picked at recomposition. A tap sets isClick in the same copy
                // that hides the banner, so tapped pushes only fade. Otherwise the banner slides
                // up over 400 ms.
                fadeOut()
            } else {
                slideOutVertically(animationSpec = tween(400, easing = EaseOut), targetOffsetY = {
                    -it
                })
            },
            label = "push"
        ) {
            // The effect starts when the content enters composition and restarts when push.id
            // changes. AnimatedVisibility disposes the content only after the exit animation ends,
            // so onDispose reads KimiDataCenter.push as it is at that point.
            DisposableEffect(KimiDataCenter.push.id) {
                PushTracker.onInAppPushShow(KimiDataCenter.push.id, KimiDataCenter.push.extraInfo)
                // Once the push leaves the screen, report whether it was clicked or dismissed
                onDispose {
                    // The swipe path changes only isShow, so after a swipe isClick keeps the value
                    // the push already carried.
                    if (KimiDataCenter.push.isClick) {
                        PushTracker.onInAppPushClick(
                            KimiDataCenter.push.id,
                            KimiDataCenter.push.extraInfo
                        )
                    } else {
                        PushTracker.onInAppPushDismiss(
                            KimiDataCenter.push.id,
                            KimiDataCenter.push.extraInfo
                        )
                    }
                }
            }

            // Swiping up calls onBack, which hides the banner by copying the current state with
            // isShow false and nothing else.
            UpSwipeDismiss(
                modifier = Modifier.fillMaxWidth(),
                false,
                onBack = {
                    KimiDataCenter.push = KimiDataCenter.push.copy(isShow = false)
                },
            ){
                // Only the exact type "text" gets the glass card. Any other value, including an
                // empty one, gets the image banner.
                if (KimiDataCenter.push.type == "text") {
                    NornalPushItem(
                        model, backdrop, KimiDataCenter.push
                    )
                } else {
                    ImageBannerPushItem(model,KimiDataCenter.push)
                }
            }
        }
    }
}


/**
 * Renders a full-width image banner 74 dp tall, placed below the status bar plus 8 dp. The whole
 * row is tappable.
 */
@Composable
private fun ImageBannerPushItem(
    model: MainViewModel,
    item: PushItem
) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .statusBarsPadding()
            .padding(top = 8.dp)
            .wrapContentHeight()
            .heightIn(min = 74.dp)
            .noRippleClickable {
                // With an empty link a tap only hides the banner. A link that isHttpUrl accepts
                // opens as an in-app web page, and any other link goes to the view model's
                // deep-link handling.
                if (item.link.isNotEmpty()) {
                    if (item.link.isHttpUrl()) {
                        appService.openWebPageImpl(WebPageConfig(item.link))
                    } else {
                        model.handleDeepLink(item.link)
                    }
                }
                // The copy is taken from KimiDataCenter.push, not from item, so this update is
                // based on the current shared state.
                KimiDataCenter.push = KimiDataCenter.push.copy(isShow = false, isClick = true)
            }
            .clip(RoundedCornerShape(24.dp))
    ) {
        // Crop fills the 74 dp strip, so images with a different aspect ratio lose their edges
        // instead of being letterboxed.
        AsyncImage(
            model = item.imageUrl,
            contentDescription = "kimi push image",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .height(74.dp)
                .clip(RoundedCornerShape(6.dp))
        )
    }
}

/**
 * Renders the text push as a frosted card, with the same tap handling as the image banner.
 */
@Composable
private fun NornalPushItem(
    model: MainViewModel,
    backdrop: Backdrop,
    item: PushItem
) {
    // drawBackdrop comes after the outer padding and before padding(16.dp). The blurred glass
    // therefore fills the card's rounded 24 dp shape, and the 16 dp becomes inner spacing. Effects
    // apply in order: saturation 1.5 and brightness 0.2, a 10 dp blur, then a lens given 24 dp and
    // 48 dp in pixels with true.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .statusBarsPadding()
            .padding(top = 8.dp)
            .wrapContentHeight()
            .heightIn(min = 74.dp)
            .noRippleClickable {
                if (item.link.isNotEmpty()) {
                    if (item.link.isHttpUrl()) {
                        appService.openWebPageImpl(WebPageConfig(item.link))
                    } else {
                        model.handleDeepLink(item.link)
                    }
                }
                KimiDataCenter.push = KimiDataCenter.push.copy(isShow = false, isClick = true)
            }
            .drawBackdrop(
                backdrop = backdrop,
                shape = { RoundedCornerShape(24.dp) },
                effects = {
                    colorControls(saturation = 1.5f, brightness = 0.2f)
                    blur(10.dp.toPx())
                    lens(24.dp.toPx(), 48.dp.toPx(), true)
                },
                highlight = { Highlight.Plain },
            )
            .padding(16.dp)
    ) {
        // The 40 dp icon and its 12 dp gap appear only when iconUrl is non-empty. Without it, the
        // text starts at the card's inner edge.
        if (item.iconUrl.isNotEmpty()) {
            AsyncImage(
                model = item.iconUrl,
                contentDescription = "kimi push icon",
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(40.dp)
            )
        }
        // weight(1f) gives the text column all width left after the icon, so long titles and
        // content are cut with an ellipsis on one line.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1f)
        ) {
            if (item.title.isNotEmpty()) {
                KimiText(
                    text = item.title,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiB2Emphasized
                )
            }
            if (item.content.isNotEmpty()) {
                // The 4 dp gap is added whenever content exists, even if the title is empty.
                Spacer(modifier = Modifier.height(4.dp))
                KimiText(
                    text = item.content,
                    color = KimiComposeTheme.colors.labelsSecondary,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiC1
                )
            }
        }
    }
}
