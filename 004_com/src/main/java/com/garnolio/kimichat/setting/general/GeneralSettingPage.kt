/*
 * Shows a settings screen of on/off switches as a single group inside a width-capped scrolling
 * list under a titled page frame. GeneralSettingPage builds the page frame, and both the title-bar
 * back button and the system back action pop the navigation stack through safePopBackStack.
 * buildSettingItems picks the switches by platform: one auto-launch switch on desktop, or
 * vibration and keyboard send-button switches elsewhere. Each switch takes its value from
 * KimiDataCenter and calls the matching KimiDataCenter toggle when the switch changes or the row
 * is tapped.
 */
package com.garnolio.kimichat.setting.general

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.Item
import com.garnolio.kimichat.setting.ItemGroup
import com.garnolio.kimichat.setting.ItemType
import com.garnolio.kimichat.setting.SettingItems
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.setting_desktop_auto_launch
import kimi.shared.generated.resources.setting_feature_management
import kimi.shared.generated.resources.setting_send_btn
import kimi.shared.generated.resources.setting_send_btn_desc
import kimi.shared.generated.resources.vibration_feedback
import org.jetbrains.compose.resources.stringResource

@Composable
fun GeneralSettingPage(controller: NavController) {
    KimiPageRoot(
        state = rememberRootUiState(BaseModel()),
        option = rememberTitleUiState(keys = arrayOf(), title = stringResource(Res.string.setting_feature_management)) {
            // The title bar's back arrow leaves the page the same way the system back action does
            // below.
            onBackClick = { controller.safePopBackStack() }
        },
        info = PageInfo(pageName = "AccountTheme"),
        titleBarColor = KimiComposeTheme.colors.bgGpPrimary) {
        // Catches the system back action so it also goes through safePopBackStack rather than the
        // default back behaviour.
        BackHandler { controller.safePopBackStack() }
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            // The group list comes from remembered derived state, so it is not rebuilt on every
            // recomposition of this content.
            val items = buildSettingItems()
            // widthIn caps the list at WidgetWidthSize.BIG, and the Box's TopCenter alignment
            // centres it when the window is wider than that cap.
            LazyColumn(
                Modifier.widthIn(max = WidgetWidthSize.BIG).fillMaxSize().padding(16.dp),
            ) {
                // Each group's hashCode serves as its lazy-list key.
                items(items, key = { it.hashCode() }) {
                    val groupType = it.groupType
                    SettingItems(it.items, true)
                }
            }
        }
    }
}

@Composable
fun buildSettingItems(): List<ItemGroup> {
    // remember with no keys keeps one derivedStateOf for the life of this composition. The block
    // runs again only when a snapshot state it reads changes, and .value returns the current list.
    return remember {
        derivedStateOf {
            val group: ItemGroup = if (isDesktop()) {
                // On desktop, the row's onClick and the switch's onSwitch both call the same
                // toggle. A tap anywhere on the row flips the setting just as the switch does.
                ItemGroup(
                    items = listOf(
                        Item(
                            title = Res.string.setting_desktop_auto_launch,
                            type = ItemType.Switch,
                            switchValue = KimiDataCenter.desktopAutoStartUp,
                            onSwitch = {
                                KimiDataCenter.toggleDesktopAutoStartUp()
                            },
                            onClick = {
                                KimiDataCenter.toggleDesktopAutoStartUp()
                            }
                        ),
                    )
                )
            } else {
                // On other platforms, there are two switches in this order: vibration feedback,
                // then the keyboard send button with its description. Each is wired the same way,
                // with the row tap and the switch both calling one toggle.
                ItemGroup(
                    items = listOf(
                        Item(
                            title = Res.string.vibration_feedback,
                            type = ItemType.Switch,
                            switchValue = KimiDataCenter.isVibrationEnable,
                            onSwitch = {
                                KimiDataCenter.toggleVibrationEnable()
                            },
                            onClick = {
                                KimiDataCenter.toggleVibrationEnable()
                            }
                        ),
                        Item(
                            title = Res.string.setting_send_btn,
                            desc = Res.string.setting_send_btn_desc,
                            type = ItemType.Switch,
                            switchValue = KimiDataCenter.useSendBtnOnKeyboard,
                            onSwitch = {
                                KimiDataCenter.toggleUseSendBtnOnKeyboard()
                            },
                            onClick = {
                                KimiDataCenter.toggleUseSendBtnOnKeyboard()
                            }
                        ),
                    )
                )
            }
            // The chosen group is wrapped in a one-element list, so the LazyColumn above always
            // renders exactly one group.
            listOf(group)
        }
    }.value
}
