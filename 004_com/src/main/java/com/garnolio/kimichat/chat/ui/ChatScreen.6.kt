package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.web.WebPageConfig
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.imeVisible
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close_f
import org.jetbrains.compose.resources.painterResource

// Floating Black Friday promotion button with a close icon in its top end corner.
@Composable
internal fun BlackFridayFloatBtn(
    modifier: Modifier,
    state: ChatUiState,
) {
    val model = state.viewModel.model
    val imeVisible = imeVisible().value
    val isKimiPlusChat = model.isSaleKimiPlusChat()
    val iconUrl = ConfigManager.getConfig().system.blackFridayIcon
    val blackFridayUrl = ConfigManager.getConfig().system.blackFridayUrl
    val enableBlackFriday = ConfigManager.getConfig().system.blackFridayIconEnabled
    if (isKimiPlusChat && enableBlackFriday && imeVisible.not() && iconUrl.isNotEmpty() && blackFridayUrl.isNotEmpty() && AppEnv.isOverseaPackage()) { // 黑五活动配置有且在开关允许的情况下显示
        // Returning here keeps the view event from being logged while the button is hidden.
        if (model.hideBlackFridaybtn) return

        // Keyed on Unit, so the view event is logged once each time the button enters composition,
        // not on every recomposition. If the conditions turn false and then true again, it logs
        // again.
        DisposableEffect(Unit) {
            blackFridayIconDisposeEffect(this)
        }

        // The bottom offset is 68dp, or 108dp in share mode. The minimum size of 63×66dp equals
        // the 54dp image plus its 9dp end and 12dp top padding.
        Box(
            modifier = modifier
                .padding(bottom = 68.dp + if (model.shareState.inShareMode()) 40.dp else 0.dp)
                .sizeIn(
                    minWidth = 63.dp,
                    minHeight = 66.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            Box(modifier = modifier.padding(top = 12.dp, end = 9.dp).size(54.dp)
                .align(Alignment.BottomStart)
                .noRippleClickable {
                    blackFridayJumpClick(jumpUrl = blackFridayUrl)
                }, contentAlignment = Alignment.TopStart) {
                AsyncImage(
                    model = iconUrl,
                    contentDescription = "float_img",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                    filterQuality = FilterQuality.Low,
                )
            }
            // Declared after the image, so the close icon draws on top and overlaps the image's
            // padded top end corner.
            Icon(
                painter = painterResource(Res.drawable.close_f),
                contentDescription = "JumpToBottom",
                modifier = Modifier.size(24.dp)
                    .align(Alignment.TopEnd)
                    .noRippleClickable {
                        blackFridayModelClick(model = model)
                    },
                tint = KimiComposeTheme.colors.alwaysTransparencyTagFill,
            )
        }
    }
}

// Opens the sale page of the promotion button.
private fun blackFridayJumpClick(jumpUrl: String) {
    ChatTracker.blackFridayIconClick()
    appService.openWebPageImpl(WebPageConfig(url = jumpUrl))
}

// Closing the promotion button hides it for the rest of this chat model's life.
private fun blackFridayModelClick(model: ChatModel) {
    ChatTracker.blackFridayIconClose()
    model.hideBlackFridaybtn = true
}
