/*
 * Renders a settings page of on/off switches inside the app's page scaffold, where the title-bar
 * back button and the system back action both pop the navigation stack. GeneralSettingPage sets up
 * root and title UI state, hands them to KimiPageRoot, and lays out the groups from
 * buildSettingItems in a centred, width-capped LazyColumn. buildSettingItems returns a different
 * single group on desktop than on other platforms. For every switch, both onToggle and onAction
 * call the same KimiDataCenter toggle, so tapping the row or the switch has the same effect.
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
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.isDesktop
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
fun GeneralSettingPage(navController: NavController) {
    val uiState = rememberRootUiState(BaseModel())
    // The title bar gets no left features and the feature-management string as its title. Its back
    // click pops the stack through safePopBackStack, the same call BackHandler uses below.
    val title = rememberTitleUiState(leftFeatures = arrayOf(), stringResource(Res.string.setting_feature_management)) {
        onBackClick = {
            navController.safePopBackStack()
        }
    }
    KimiPageRoot(pageInfo = PageInfo("AccountTheme"), bgColor = KimiComposeTheme.colors.bgGpPrimary, rootUiState = uiState, titleUiState = title) {
        // Routes the system back gesture to the same pop as the title's back button, so both ways
        // out of the page behave alike.
        BackHandler {
            navController.safePopBackStack()
        }
        // The full-width Box with TopCenter alignment centres the column horizontally once widthIn
        // below stops it from filling wide windows.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            val list = buildSettingItems()

            // On screens wider than WidgetWidthSize.BIG the column stays at that width. The 16.dp
            // padding is applied inside that cap.
            LazyColumn(modifier = Modifier.widthIn(max = WidgetWidthSize.BIG).fillMaxSize().padding(16.dp)) {
                // Each group's hashCode is its lazy-list key, and keys must be unique within one
                // LazyColumn. Two groups that hash equal in the same list would therefore collide.
                items(list,
                    key = { item ->
                    item.hashCode()
                }) {
                    // Every group is drawn by SettingItems with its item list and the flag true.
                    SettingItems(it.items, true)
                }
            }
        }
    }
}

@Composable
fun buildSettingItems(): List<ItemGroup> {
    // remember keeps the derivedStateOf object across recompositions, so the list is not rebuilt
    // on every pass. The block reruns only when a snapshot state read inside it changes, and
    // .value yields the current list.
    return remember {
        derivedStateOf {
            // On desktop the page holds one group with a single auto-launch switch. Elsewhere it
            // holds one group with two switches.
            if(isDesktop()) {
                listOf(
                    ItemGroup(
                        items = listOf(
                            Item(
                                title = Res.string.setting_desktop_auto_launch,
                                type = ItemType.Switch,
                                on = KimiDataCenter.desktopAutoStartUp,
                                onToggle = {
                                    KimiDataCenter.toggleDesktopAutoStartUp()
                                },
                                onAction = {
                                    KimiDataCenter.toggleDesktopAutoStartUp()
                                }
                            )
                        )
                    )
                )
            } else {
                // Non-desktop order is vibration feedback first, then the keyboard send-button
                // switch, which is the only item here with a subtitle.
                listOf(
                    ItemGroup(
                        items = listOf(
                            Item(
                                title = Res.string.vibration_feedback,
                                type = ItemType.Switch,
                                on = KimiDataCenter.isVibrationEnable,
                                onToggle = {
                                    KimiDataCenter.toggleVibrationEnable()
                                },
                                onAction = {
                                    KimiDataCenter.toggleVibrationEnable()
                                }
                            ),
                            Item(
                                title = Res.string.setting_send_btn,
                                subTitle = Res.string.setting_send_btn_desc,
                                type = ItemType.Switch,
                                on = KimiDataCenter.useSendBtnOnKeyboard,
                                onToggle = {
                                    KimiDataCenter.toggleUseSendBtnOnKeyboard()
                                },
                                onAction = {
                                    KimiDataCenter.toggleUseSendBtnOnKeyboard()
                                }
                            )
                        )
                    )
                )
            }
        }
    }.value
}
