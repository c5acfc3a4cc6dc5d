/*
 * Shows an in-app push banner at the top of the screen, driven by the shared KimiDataCenter.push
 * value rather than by parameters. PushItemUI animates the banner in and out from push.isShow,
 * reports one exposure per push id, and wraps the banner in an up-swipe dismiss. It shows the
 * glass-style text layout for type "text" and the image layout for every other type. Both layouts
 * handle a tap almost identically: they log a click event, report the server click URL, and hide
 * the banner with isClick set so the exit fades. They then route through model.jump by push type.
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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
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
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.push.PushTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.UpSwipeDismiss
import com.garnolio.kimichat.ui.noRippleClickable

@Composable
fun PushItemUI(
    backdrop: Backdrop,
    model: MainViewModel,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        // The exit transition is chosen when this recomposes. After a click it is a plain fade.
        // Otherwise it slides up by the banner's full height, so a 120 px banner moves from offset
        // 0 to -120 over 400 ms.
        AnimatedVisibility(
            visible = KimiDataCenter.push.isShow,
            enter = fadeIn() + slideInVertically(animationSpec = tween(400, easing = EaseIn), initialOffsetY = { -it }),
            exit = if (KimiDataCenter.push.isClick) { fadeOut() } else {slideOutVertically(animationSpec = tween(400, easing = EaseOut), targetOffsetY = { -it })},
            label = "push"
        ) {
            // Report the exposure once per push id
            DisposableEffect(KimiDataCenter.push.id) {
                // This effect restarts only when the id changes. AnimatedVisibility drops its
                // content once the banner is fully hidden, so showing the same id again re-enters
                // composition and reports it again.
                PushTracker.onInAppPushShow(KimiDataCenter.push.id, KimiDataCenter.push.extraInfo)
                onDispose { }
            }
            val modifier = Modifier.fillMaxWidth()
            // Swiping the banner up hides the push
            UpSwipeDismiss(modifier, false, {
                // isClick is left as it was, so a swiped-away banner leaves with the slide-up exit
                // rather than the fade.
                KimiDataCenter.push = KimiDataCenter.push.copy(isShow = false)
            }) {
                // Only "text" gets the glass layout. The "chat" and "url" types, like every other
                // type, fall through to the image banner.
                if (KimiDataCenter.push.type == "text") {
                    NornalPushItem(model, backdrop, KimiDataCenter.push)
                } else {
                    ImageBannerPushItem(model, KimiDataCenter.push)
                }
            }
        }
    }

}

@Composable
private fun ImageBannerPushItem(
    model: MainViewModel,
    item: PushItem
) {
    val shape = RoundedCornerShape(24.dp)
    val modifier =
        Modifier.fillMaxWidth()
            .padding(horizontal = 12.dp)
            .statusBarsPadding()
            .padding(top = 8.dp)
            .wrapContentHeight()
            .heightIn(min = 74.dp).noRippleClickable(true, onClick = onClick@{
                // The click flag is set on a copy used only as the event payload. The item passed
                // in stays unchanged.
                var backupItem = item
                backupItem = backupItem.copy(isClick = true)

                // position is a mutable property, so it is set on the copy after copy() has run.
                // The text layout never sets it.
                backupItem.position = 0
                novaPointEvent(NovaEventConstant.EVENT_INAPP_PUSH_CLICK, backupItem)
                // With no server click URL the handler returns before hiding, so the banner stays
                // up and nothing navigates, although the click event was already logged.
                if (backupItem.serverClickUrl.isEmpty()) return@onClick

                    PushTracker.onInAppPushClick(backupItem.serverClickUrl)
                // Setting isClick together with isShow = false makes PushItemUI pick the fade exit
                // for this dismissal.
                KimiDataCenter.push = KimiDataCenter.push.copy(isClick = true, isShow = false)
                var url = backupItem.clickUrl
                // The server click is already reported at this point, so an empty clickUrl hides
                // the banner without navigating.
                if (url.isEmpty()) return@onClick
                val type = backupItem.type
                when (type) {
                    "chat" -> {
                        // For a chat push the status travels as a query string: clickUrl "abc"
                        // with status "SERVER_PUSH" becomes "abc?status=SERVER_PUSH". Any other
                        // status passes the URL unchanged.
                        model.jump("chat", "$url${if (backupItem.status == "SERVER_PUSH") "?status=SERVER_PUSH" else ""}")
                    }

                    "url" -> {
                        model.jump("webBrowser", url)
                    }

                    else -> {
                        // Any other type is passed through unchanged as the jump target name.
                        model.jump(type, url)
                    }
                }
            }).clip(shape)
    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        // The image fills the banner width at a fixed 74 dp height, cropped to fill, so the banner
        // never grows with image size.
        AsyncImage(model = item.imageUrl, contentDescription = "kimi push image", modifier = Modifier
            .fillMaxWidth()
            .height(74.dp)
            .clip(RoundedCornerShape(6.dp)), contentScale = ContentScale.Crop)

    }
}

@Composable
private fun NornalPushItem(
    model: MainViewModel,
    backdrop: Backdrop,
    item: PushItem
) {
    val shape = RoundedCornerShape(24.dp)
    val modifier =
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .statusBarsPadding()
            .padding(top = 8.dp)
            .wrapContentHeight()
            .heightIn(min = 74.dp)
            .noRippleClickable(true, onClick = onClick@{
                // This handler matches the image banner's step for step, except that it never sets
                // position.
                var backupItem = item
                backupItem = backupItem.copy(isClick = true)
                novaPointEvent(NovaEventConstant.EVENT_INAPP_PUSH_CLICK, backupItem)
                if (backupItem.serverClickUrl.isEmpty()) return@onClick
                PushTracker.onInAppPushClick(backupItem.serverClickUrl)
                KimiDataCenter.push = KimiDataCenter.push.copy(isClick = true, isShow = false)
                var url = backupItem.clickUrl
                if (url.isEmpty()) return@onClick
                val type = backupItem.type
                when (type) {
                    "chat" -> {
                        model.jump("chat", "$url${if (backupItem.status == "SERVER_PUSH") "?status=SERVER_PUSH" else ""}")
                    }

                    "url" -> {
                        model.jump("webBrowser", url)
                    }

                    else -> {
                        model.jump(type, url)
                    }
                }
            })
            .drawBackdrop(
                backdrop,
                { shape },
                {
                    // These settings lift brightness by 0.2 and boost saturation to 1.5 times
                    // before blur and lens are applied, in that order.
                    colorControls(
                        brightness = 0.2f,
                        saturation = 1.5f,
                    )
                    // The dp values are converted with toPx inside the effect scope, so blur
                    // radius and refraction scale with screen density.
                    blur(radius = 10.dp.toPx())
                    lens(
                        refractionHeight = 24.dp.toPx(),
                        refractionAmount = 48.dp.toPx(),
                        hasDepthEffect = true
                    )
                },
                { Highlight.plain }
            )
            .padding(16.dp)
    Row(
        modifier = modifier, verticalAlignment = Alignment.CenterVertically
    ) {
        // Without an icon URL no image or end padding is added, and the text starts right at the
        // 16 dp inset.
        if (item.iconUrl.isNotEmpty()) {
            AsyncImage(
                model = item.iconUrl,
                contentDescription = "kimi push icon",
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(40.dp),
                contentScale = ContentScale.Fit
            )
        }
        // The weight makes the column take the width left after the icon, so long one-line text
        // ellipsizes instead of pushing past the banner.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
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
                // The 4 dp gap is added whenever content exists, even when the title is empty, so
                // content alone starts 4 dp lower.
                Spacer(Modifier.height(4.dp))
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
