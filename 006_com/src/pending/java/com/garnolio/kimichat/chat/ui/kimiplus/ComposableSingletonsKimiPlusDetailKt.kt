/*
 * Holds one composable lambda that draws a 24 dp status slot from a KimiPlusSubscribeState. It
 * shows a circular loading indicator while a request is pending. Otherwise it shows an icon tinted
 * with the theme's primary icon color.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusSubscribeState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_check_done
import kimi.composeapp.generated.resources.icon_plus_circle
import org.jetbrains.compose.resources.painterResource

internal object ComposableSingletonsKimiPlusDetailKt {
    /**
     * Stored as a val on an object, so every caller shares this one lambda instance.
     */
    val lambda_1: @Composable (KimiPlusSubscribeState) -> Unit = { state: KimiPlusSubscribeState ->
        if (state.isRequesting) {
            LoadingContent(
                modifier = Modifier.size(24.dp),
                type = LoadingType.Circle
            )
        } else {
            // Subscribed picks the check-done icon and not subscribed picks the plus-circle icon.
            // Both share the spinner's 24 dp size, so the slot keeps its size as the state
            // changes.
            val iconRes = if (state.isSubscribed) {
                Res.drawable.icon_check_done
            } else {
                Res.drawable.icon_plus_circle
            }
            Icon(
                painter = painterResource(iconRes),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = KimiComposeTheme.colors.iconPrimary
            )
        }
    }
}
