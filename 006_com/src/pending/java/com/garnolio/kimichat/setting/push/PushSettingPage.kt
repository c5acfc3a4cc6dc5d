/*
 * Builds the push-notification settings screen from Compose pieces: a page root with a title bar,
 * then one rounded card that holds one tappable row. Both the title-bar back action and the system
 * back key pop the navigation stack. Tapping the row hands off to the system notification
 * settings. The row's status text, its color and the trailing arrow all come from
 * KimiDataCenter.pushEnable, read directly during composition.
 */
package com.garnolio.kimichat.setting.push

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.gotoAppNotificationSetting
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.goto_open
import kimi.composeapp.generated.resources.icon_arrow_right
import kimi.composeapp.generated.resources.opened
import kimi.composeapp.generated.resources.push_setting_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.runtime.Composable

/**
 * Settings page with a single row that shows whether push notifications are enabled and links to
 * the system notification settings. The title uses the push_setting_title string, while the page is
 * reported as "AccountTheme", not a push-specific name.
 */
@Composable
fun PushSettingPage(navController: NavController) {
    // Root UI state is built from a new BaseModel and passed to KimiPageRoot as uiState; nothing
    // else on this page reads or changes it.
    val rootState = rememberRootUiState(BaseModel())
    // The title-bar back action calls popBackStack, the same call the BackHandler below makes, so
    // both exits leave the page the same way.
    val titleState = rememberTitleUiState(
        title = stringResource(Res.string.push_setting_title),
        onBack = {
            navController.popBackStack()
        }
    )
    // The root background uses mainSurface, the same color as the inner Box. The 16dp side margins
    // therefore blend in.
    KimiPageRoot(
        bgColor = KimiComposeTheme.colors.mainSurface,
        titleState = titleState,
        pageInfo = PageInfo("AccountTheme"),
        uiState = rootState
    ) {
        // Intercepts the system back press and routes it through the navigation stack, as the
        // title-bar back arrow does.
        BackHandler {
            navController.popBackStack()
        }
        // Padding is applied before background, so the 16dp side strips are painted by the page
        // root, not by this Box.
        Box(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .background(KimiComposeTheme.colors.mainSurface)
        ) {
            // Top padding comes before the rounded background, so the 16dp gap above the card
            // stays unpainted. The surface05 card with 12dp corners starts below it.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .background(KimiComposeTheme.colors.surface05, RoundedCornerShape(12.dp))
            ) {
                // Clickable comes before the inner padding, so the whole 56dp row is tappable. The
                // 16dp padding on each side leaves 24dp of content height, which fits the 24dp
                // arrow.
                Row(
                    Modifier
                        .height(56.dp)
                        .noRippleClickable {
                            // Opens the system notification settings whatever the flag's value, so
                            // the row still reacts when it shows the enabled label.
                            gotoAppNotificationSetting()
                        }
                        .padding(16.dp)
                ) {
                    // weight(1f) makes the label fill the leftover width, which pushes the status
                    // text and arrow to the row's end.
                    KimiText(
                        text = stringResource(Res.string.push_setting_title),
                        style = TextStyle(
                            fontSize = 16.sp,
                            color = KimiComposeTheme.colors.textPrimary
                        ),
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically)
                            .padding(start = 8.dp, bottom = 0.5.dp)
                    )
                    // When enabled, shows the opened string in the caption color. When disabled,
                    // shows goto_open in the brand color.
                    KimiText(
                            text = if (KimiDataCenter.pushEnable) stringResource(Res.string.opened) else stringResource(Res.string.goto_open),
                            style = TextStyle(
                                fontSize = 14.sp,
                                color = if (KimiDataCenter.pushEnable) KimiComposeTheme.colors.textCaption else KimiComposeTheme.colors.textBrand,
                                textAlign = TextAlign.Center
                            ),
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(end = 4.dp)
                         )
                    // The arrow appears only when push is disabled. An enabled row ends with the
                    // status text and its 4dp end padding.
                    if (!KimiDataCenter.pushEnable){
                        Image(
                            painter = painterResource(Res.drawable.icon_arrow_right),
                            modifier = Modifier.size(24.dp),
                            contentDescription = "arrow"
                        )
                    }

                }
            }
        }
    }
}
