/*
 * Builds a Compose settings page with one tappable row that shows whether push notifications are
 * enabled, and sends the user to the system notification settings for the app when tapped.
 * KimiPageRoot hosts a title bar and the content. Both the title bar's back button and the system
 * back action call controller.safePopBackStack(). The row's trailing text and arrow both branch on
 * KimiDataCenter.pushEnable at the moment of composition. The tap goes through
 * pushSettingPageClick, which records a tracker event before opening the settings.
 */
package com.garnolio.kimichat.setting.push

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.composables.core.Icon
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiTitleOption
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.tracker.SettingTracker
import com.garnolio.kimichat.common.gotoAppNotificationSetting
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.goto_open
import kimi.shared.generated.resources.opened
import kimi.shared.generated.resources.push_setting_title
import kimi.shared.generated.resources.right_c
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun PushSettingPage(controller: NavController) {

    // A fresh BaseModel is wrapped as the page state that KimiPageRoot receives through its state
    // parameter.
    val infoValue = rememberRootUiState(BaseModel())
    val title = stringResource(Res.string.push_setting_title)
    // Keyed on controller, so the same builder lambda is reused across recompositions and is
    // rebuilt only when a different NavController arrives; it only wires the title bar's back
    // click to safePopBackStack.
    val titleBiulder = remember(controller) {
        { builder: KimiTitleOption.Builder ->
            builder.onBackClick = {
                controller.safePopBackStack()
            }
        }
    }
    val titleOptions = rememberTitleUiState(keys = arrayOf(), title = title, block = titleBiulder)

    // The title bar colour is the same bgGpPrimary used by the content background below, so bar
    // and page share one colour.
    KimiPageRoot(
        state = infoValue,
        option = titleOptions,
        info = PageInfo("AccountTheme"),
        titleBarColor = KimiComposeTheme.colors.bgGpPrimary
    ) {
        // Handles the system back action the same way as the title bar's back button, so both
        // exits behave alike.
        BackHandler {
            controller.safePopBackStack()
        }

        // The 16dp horizontal padding comes before background, so the background is drawn only
        // inside the padded area; TopCenter centres the width-capped card on wide screens.
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .background(KimiComposeTheme.colors.bgGpPrimary),
            contentAlignment = Alignment.TopCenter
        ) {
            // The card fills the width up to WidgetWidthSize.BIG and stops there. Its top padding
            // is applied before the rounded background, so the 16dp gap above the card stays
            // uncoloured.
            Box(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .background(KimiComposeTheme.colors.bgGpSecondary, RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // push setting
                val padding = 16.dp
                // roundRippleClickable is placed before the horizontal padding, so the click and
                // ripple area covers the full 56dp row, padding included.
                Row(modifier = Modifier
                    .height(56.dp)
                    .roundRippleClickable(
                        onClick = { pushSettingPageClick() }
                    )
                    .padding(horizontal = padding),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // title
                    KimiText(
                        stringResource(Res.string.push_setting_title),
                        modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        style = KimiComposeTheme.typography.uiT2
                    )

                    // tips
                    val tips = if (KimiDataCenter.pushEnable) {
                        stringResource(Res.string.opened)
                    } else {
                        stringResource(Res.string.goto_open)
                    }
                    // When pushEnable is true the tips text reads "opened", otherwise "goto_open".
                    // The title's weight(1f) pushes this text to the row's end.
                    KimiText(
                        tips,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = KimiComposeTheme.typography.uiT2.copy(color = KimiComposeTheme.colors.labelsTertiary),
                    )

                    // arrow
                    if (!KimiDataCenter.pushEnable) {
                        // The arrow is drawn only while push is disabled, so the enabled state
                        // shows text alone.
                        Icon(
                            painterResource(Res.drawable.right_c),
                            modifier = Modifier.size(20.dp),
                            contentDescription = "",
                            tint = KimiComposeTheme.colors.labelsQuaternary,

                        )
                    }
                }
            }
        }
    }
}

/**
 * The push row: tracked, then the system notification settings of the app are opened, where the
 * user switches pushes on or off.
 */
private fun pushSettingPageClick() {
    // The tracker call runs first, so the click is recorded before the app hands off to the system
    // settings screen.
    SettingTracker.notificationSettingClick()
    gotoAppNotificationSetting()
}
