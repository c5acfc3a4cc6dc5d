/*
 * Shows a voice share screen: a generated share image fills the space above a fixed panel of four
 * share channels, all inside a page root with a title bar. VoiceSharePage builds a
 * VoiceShareViewModel from VoiceManager.voiceShareCache and the ToneItem, then passes the model's
 * current response down to VoiceShareScreen. The screen shows a spinner until the response holds
 * an image bitmap, then animates the image in. Tapping a channel sends a ShareVoiceByType event to
 * the view model's take. Leaving by system back or the title-bar back pops the back stack and then
 * resets the global cache to an empty response.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.copy_link
import kimi.composeapp.generated.resources.icon_share_wechat_session
import kimi.composeapp.generated.resources.save_to_album
import kimi.composeapp.generated.resources.share_to
import kimi.composeapp.generated.resources.wechat_friends
import kimi.composeapp.generated.resources.wechat_moments
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun VoiceSharePage(
    controller: NavHostController,
    item: ToneItem,
) {
    // System back goes through the same onClose as the title-bar back button, so both exits clear
    // the cached share response.
    BackHandler {
        onClose(controller)
    }

    // The initializer runs only when no view model exists yet for this store owner, so the cache
    // and item are read once, at first creation; later recompositions reuse that instance even if
    // item changes.
    val vm: VoiceShareViewModel = viewModel {
        VoiceShareViewModel(
            VoiceManager.voiceShareCache,
            item,
        )
    }
    val model = vm.getModel()
    val rootState = rememberRootUiState(model)

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        KimiPageRoot(
            rootState = rootState,
            background = KimiComposeTheme.colors.mainSurface,
            titleBarState = rememberTitleUiState(
                title = "声音分享",
                onBackClick = { onClose(controller) },
            ),
            pageInfo = PageInfo("VoiceSharePage"),
        ) {
            // The response is read through .value during composition, so the screen receives the
            // snapshot current at this composition rather than a holder it reads itself.
            VoiceShareScreen(
                model = model,
                resp = model.voiceShareResp.value,
                onEvent = vm::take
            )
        }
    }
}

@Composable
private fun VoiceShareScreen(
    model: VoiceShareModel,
    resp: VoiceShare.Resp,
    onEvent: (Event) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Weight 1 gives the image area all the height left after the share panel takes its fixed
        // 172dp below it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopCenter,
        ) {
            val image = resp.data.imageBitmap
            // While the response has no bitmap, only a 24dp spinner shows, placed 80dp below the
            // top of the image area.
            if (image == null) {
                LoadingContent(
                    modifier = Modifier
                        .padding(top = 80.dp)
                        .size(24.dp),
                )
            }
            // Scale and fade are combined with plus, so both run together over 400 ms, starting at
            // 0.8 scale and 0.8 alpha; exit is a plain fade.
            AnimatedVisibility(
                visible = image != null,
                enter = scaleIn(animationSpec = tween(400), initialScale = 0.8f) +
                    fadeIn(animationSpec = tween(400), initialAlpha = 0.8f),
                exit = fadeOut(),
                label = "",
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // AnimatedVisibility keeps drawing its content while the exit animation runs,
                    // so this check stops the list from adding an image item after the bitmap has
                    // turned null.
                    if (image != null) {
                        item {
                            Spacer(modifier = Modifier.height(24.dp))
                            // The shadow is applied before the clip, so it is drawn around the
                            // rounded 16dp shape and is not cut off; the same translucent black is
                            // used for the ambient and spot shadows.
                            Image(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 40.dp)
                                    .shadow(
                                        elevation = 24.dp,
                                        shape = RoundedCornerShape(16.dp),
                                        ambientColor = Color(0x28000000),
                                        spotColor = Color(0x28000000)
                                    )
                                    .clip(RoundedCornerShape(16.dp)),
                                bitmap = image,
                                contentDescription = "sharePicB64",
                                contentScale = ContentScale.FillWidth,
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                }
            }
        }
        // Keyed on onEvent, the lambda is created again only when the event sink changes, so the
        // panel gets a stable callback across recompositions.
        val onShareClicked = remember(onEvent) {
            { shareType: ShareChannelType ->
                onEvent(ShareVoiceByType(shareType))
            }
        }
        VoiceSharePanel(onShareClicked = onShareClicked)
    }
}

@Composable
private fun VoiceSharePanel(
    onShareClicked: (ShareChannelType) -> Unit
) {
    // The share list is rebuilt on every composition; it must run in composition because it reads
    // icons from the theme.
    val shareData = getShareData()
    // The panel is capped at 800dp wide and fixed at 172dp tall, so on wide screens it does not
    // stretch, and the image area above it gets all the rest of the height.
    Box(
        modifier = Modifier
            .widthIn(max = 800.dp)
            .fillMaxWidth()
            .height(172.dp)
            .fillMaxSize()
            .shadow(
                elevation = 16.dp,
                shape = RoundedCornerShape(16.dp),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The clip comes before the background, so the card colour is painted with rounded 16dp
        // corners.
        Column(
            modifier = Modifier
                .fillMaxSize()
                // Swallows taps on the card background.
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { }
                .clip(RoundedCornerShape(16.dp))
                .background(KimiComposeTheme.colors.bgShareActionCard)
                .padding(top = 16.dp),
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
            ) {
                KimiText(
                    text = stringResource(Res.string.share_to),
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // The 24dp spacing together with center alignment keeps the channel icons grouped in
            // the middle instead of spread to the edges.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(
                    24.dp,
                    Alignment.CenterHorizontally
                ),
                verticalAlignment = Alignment.Top,
            ) {
                // Each item's click passes only its own shareType upward, and the list order sets
                // the left-to-right order of the icons.
                shareData.items.forEach { item ->
                    SharePanelItem(
                        modifier = Modifier.noRippleClickable {
                            onShareClicked(item.shareType)
                        },
                        icon = item.icon,
                        text = item.title,
                    )
                }
            }
        }
    }
}

@Composable
private fun SharePanelItem(
    modifier: Modifier,
    icon: DrawableResource = Res.drawable.icon_share_wechat_session,
    text: StringResource = Res.string.wechat_friends,
) {
    Column(
        modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 8dp bottom padding separates the 48dp icon from its label beneath it.
        Image(
            painter = painterResource(resource = icon),
            contentDescription = "close",
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp)
                .size(48.dp),
        )
        KimiText(
            text = stringResource(text),
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        )
    }
}

/**
 * Four channels in fixed order: WeChat session, WeChat timeline, copy link and save to album. Each
 * pairs a theme icon and a string resource with the ShareChannelType sent on tap.
 */
@Composable
private fun getShareData() = ShareData(
    items = listOf(
        ShareData.Item(
            icon = KimiComposeTheme.icons.shareWeChatSession,
            title = Res.string.wechat_friends,
            shareType = ShareChannelType.WeChatSession,
        ),
        ShareData.Item(
            icon = KimiComposeTheme.icons.shareWechatTimeline,
            title = Res.string.wechat_moments,
            shareType = ShareChannelType.WeChatTimeline,
        ),
        ShareData.Item(
            icon = KimiComposeTheme.icons.shareCopyLink,
            title = Res.string.copy_link,
            shareType = ShareChannelType.CopyContent,
        ),
        ShareData.Item(
            icon = KimiComposeTheme.icons.shareSaveToAlbum,
            title = Res.string.save_to_album,
            shareType = ShareChannelType.SaveToAlbum,
        ),
    )
)

private fun onClose(
    controller: NavHostController,
) {
    // The page is popped before the cache is reset, so the screen leaves with the response it was
    // showing.
    controller.popBackStack()
    // Resetting to an empty response means the next VoiceSharePage's view model, which reads this
    // cache at creation, starts without the previous share image.
    VoiceManager.voiceShareCache = VoiceShare.Resp()
}
