/*
 * Shows a voice share screen with a generated share picture on top and a card of share channels
 * below it. VoiceSharePage creates a VoiceShareViewModel from VoiceManager.voiceShareCache and the
 * given ToneItem. It passes the response that model holds, and the view model's take function,
 * down to VoiceShareScreen. The picture area shows a spinner until the response carries a bitmap,
 * then animates the picture in. Tapping a channel sends a ShareVoiceByType event back through
 * take, and both back paths go through onClose, which pops the route and resets the shared cache.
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
import androidx.compose.ui.graphics.ImageBitmap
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
import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare
import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_link
import kimi.shared.generated.resources.icon_share_copy_link
import kimi.shared.generated.resources.icon_share_save_album
import kimi.shared.generated.resources.icon_share_wechat_session
import kimi.shared.generated.resources.save_to_album
import kimi.shared.generated.resources.share_to
import kimi.shared.generated.resources.sound_share
import kimi.shared.generated.resources.wechat_friends
import kimi.shared.generated.resources.wechat_moments
import kimi.composeapp.generated.resources.icon_share_wecaht_timeline
import kimi.composeapp.generated.resources.Res as AppRes
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Entry point for the route; the system back gesture and the title bar back button both end in
 * onClose, so leaving the page always clears the shared cache.
 */
@Composable
fun VoiceSharePage(controller: NavHostController, item: ToneItem) {
    BackHandler() {
        onClose(controller)
    }
    // The factory lambda only runs when the current ViewModelStoreOwner has no VoiceShareViewModel
    // yet, so the cache and item are read once; later recompositions with another item reuse the
    // existing view model.
    val viewModel = viewModel { VoiceShareViewModel(VoiceManager.voiceShareCache, item) }
    val model = viewModel.collectAndroidModel()
    // The bound take reference is the event sink that VoiceShareScreen and the share panel use to
    // reach the view model.
    val onEvent = viewModel::take

    // Derived from the same model, so KimiPageRoot shows page-level state alongside the share
    // content.
    val rootUiState = rememberRootUiState(model)

    Box(Modifier.fillMaxSize()) {
        // The title bar's back action repeats the BackHandler path so both exits clean up the same
        // way.
        val titleLs = rememberTitleUiState(title = stringResource(Res.string.sound_share)) {
            onBackClick = { onClose(controller) }
        }
        KimiPageRoot(
            state = rootUiState,
            info = PageInfo("VoiceSharePage"),
            titleBarColor = KimiComposeTheme.colors.mainSurface,
            option = titleLs
        ) {
            // Only the current response reaches the screen; the image area works from its bitmap
            // being null or set.
            VoiceShareScreen(model.voiceShareResp.value, onEvent)
        }
    }
}

/**
 * Splits the height into a flexible picture area on top and the fixed-height share panel at the
 * bottom.
 */
@Composable
private fun VoiceShareScreen(resp: VoiceShare.Resp, function: (Event) -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the picture area whatever height is left after the panel's 172.dp.
        VoiceShareImageArea(resp.data.imageBitmap, Modifier.fillMaxWidth().weight(1f))
        // Keyed on function, so the wrapper that turns a channel into a ShareVoiceByType event is
        // rebuilt only when the event sink changes.
        val onClick = remember(function){
            { it: ShareChannelType -> function(ShareVoiceByType(it)) }
        }
        VoiceSharePanel(onClick)
    }
}

/**
 * The image area of the page. It stands outside the Column's scope so the plain
 * AnimatedVisibility is used rather than the ColumnScope one.
 */
@Composable
private fun VoiceShareImageArea(imageBitmap: ImageBitmap?, modifier: Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        // The spinner sits 80.dp below the top and vanishes without animation as soon as a bitmap
        // arrives, while the picture animates in.
        if (imageBitmap == null) {
            LoadingContent(
                modifier = Modifier.padding(top = 80.dp).size(24.dp),
                type = LoadingType.Circle,
            )
        }

        // The picture enters by scaling from 0.8 to full size while fading from alpha 0.8 to 1,
        // both over 400 ms, and leaves with a default fade.
        AnimatedVisibility(
            visible = imageBitmap != null,
            enter = scaleIn(animationSpec = tween(400), initialScale = 0.8f) + fadeIn(animationSpec = tween(400), initialAlpha = 0.8f),
            exit = fadeOut(),
            label = ""
        ) {
            // A lazy list lets a picture taller than the weighted area scroll inside it instead of
            // being cut off.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // AnimatedVisibility keeps its content composed during the exit fade while the
                // bitmap is already null, so this check leaves the list empty then and smart-casts
                // the bitmap for the item.
                if (imageBitmap != null) {
                    item {
                        VoiceShareImageItem(imageBitmap)
                    }
                }
            }
        }
    }
}

/**
 * The share picture, full width with 40.dp side margins. The shadow comes before the clip in the
 * chain so the 24.dp shadow is not cut off by the 16.dp rounded clip.
 */
@Composable
private fun VoiceShareImageItem(image: ImageBitmap) {
    // Gives 24.dp above the picture so its shadow has room at the top of the list.
    Spacer(modifier = Modifier.height(24.dp))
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
    // Gives 16.dp below the picture so the bottom shadow clears the end of the list.
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * Bottom card listing the share channels; each tap passes that item's ShareChannelType to
 * onItemClick.
 */
@Composable
private fun VoiceSharePanel(onItemClick: (ShareChannelType) -> Unit) {
    // Read during composition, so the channel list follows the language check on each
    // recomposition.
    val data = getShareData()

    // The card is capped at 800.dp wide on large screens and fixed at 172.dp high; the 16.dp
    // shadow uses the same rounded shape as the clip below.
    Box(
        modifier = Modifier
            .widthIn(max = 800.dp)
            .fillMaxWidth()
            .height(172.dp)
            .fillMaxSize()
            .shadow(
                elevation = 16.dp,
                shape = RoundedCornerShape(
                    topStart = 16.dp, topEnd = 16.dp, bottomStart = 16.dp, bottomEnd = 16.dp
                )
            )
    ) {
        // Remembered so the empty click handler keeps one interaction source across
        // recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        // The empty click handler with no indication makes the card absorb taps on its blank space
        // without a ripple; clip comes before background so the fill follows the 16.dp corners.
        Column(
            Modifier.fillMaxSize()
                .clickable(interactionSource = interactionSource, indication = null) { }
                .clip(
                    RoundedCornerShape(
                        topStart = 16.dp, topEnd = 16.dp, bottomStart = 16.dp, bottomEnd = 16.dp
                    )
                )
                .background(KimiComposeTheme.colors.bgShareActionCard)
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalAlignment = Alignment.Top
            ) {
                KimiText(
                    text = stringResource(Res.string.share_to),
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // Items are spaced 24.dp apart and centred as a group, so the two-item and four-item
            // lists both sit in the middle.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally), horizontalArrangement = Arrangement.spacedBy(
                    24.dp, Alignment.CenterHorizontally
                ), verticalAlignment = Alignment.Top
            ) {
                // Each item's click sends its own shareType, and noRippleClickable gives no visual
                // press feedback.
                data.items.forEach {
                    SharePanelItem(
                        modifier = Modifier.noRippleClickable { onItemClick.invoke(it.shareType) },
                        icon = it.icon,
                        title = it.title
                    )
                }
            }
        }
    }
}

/**
 * One share channel drawn as an icon above a label; the defaults give the WeChat friends entry.
 */
@Composable
private fun SharePanelItem(
    modifier: Modifier = Modifier,
    icon: DrawableResource = Res.drawable.icon_share_wechat_session,
    title: StringResource = Res.string.wechat_friends
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 48.dp icon with an 8.dp gap before the label.
        Image(
            painter = painterResource(icon),
            contentDescription = "close",
            modifier = Modifier.padding(bottom = 8.dp).size(48.dp))
        // The label is centred under the icon with 12.sp text on an 18.sp line height.
        KimiText(
            text = stringResource(title),
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            ))
    }
}

/**
 * Picks the share channels by language; the panel draws them in list order.
 */
@Composable
private fun getShareData(): ShareData {
    // For any language other than Chinese, only copy link and save to album are offered.
    return if (!I18NSwitch.isChinese()) {
        ShareData(
            items = listOf(
                ShareData.Item(
                    icon = Res.drawable.icon_share_copy_link,
                    title = Res.string.copy_link,
                    shareType = ShareChannelType.CopyContent
                ),
                ShareData.Item(
                    icon = Res.drawable.icon_share_save_album,
                    title = Res.string.save_to_album,
                    shareType = ShareChannelType.SaveToAlbum
                ),
            )
        )
    } else {
        // For Chinese, the two WeChat channels come first, then copy link and save to album; the
        // timeline icon comes from the AppRes resource set rather than Res.
        ShareData(
            items = listOf(
                ShareData.Item(
                    icon = Res.drawable.icon_share_wechat_session,
                    title = Res.string.wechat_friends,
                    shareType = ShareChannelType.WeChatSession
                ),
                ShareData.Item(
                    icon = AppRes.drawable.icon_share_wecaht_timeline,
                    title = Res.string.wechat_moments,
                    shareType = ShareChannelType.WeChatTimeline
                ),
                ShareData.Item(
                    icon = Res.drawable.icon_share_copy_link,
                    title = Res.string.copy_link,
                    shareType = ShareChannelType.CopyContent
                ),
                ShareData.Item(
                    icon = Res.drawable.icon_share_save_album,
                    title = Res.string.save_to_album,
                    shareType = ShareChannelType.SaveToAlbum
                ),
            )
        )
    }
}

// apis
private fun onClose(controller: NavHostController) {
    // The page is popped first, then the shared cache is replaced with an empty Resp, so a
    // VoiceShareViewModel built later from VoiceManager.voiceShareCache does not start from this
    // page's response.
    controller.safePopBackStack()
    VoiceManager.voiceShareCache = VoiceShare.Resp()
}
