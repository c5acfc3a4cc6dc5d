/*
 * Renders the general settings screen as a page root with a titled back bar, followed by a
 * centered, width-capped list of setting groups. The groups come from buildSettingItems, which
 * picks the desktop or non-desktop set and remembers it for this composition. Each group shows an
 * optional caption, its items through SettingItems, and then a 12 dp gap. Both the title bar's
 * back action and the system back handler pop the navigation stack.
 */
package com.garnolio.kimichat.setting.general

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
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
import com.garnolio.kimichat.setting.Item
import com.garnolio.kimichat.setting.ItemGroup
import com.garnolio.kimichat.setting.ItemType
import com.garnolio.kimichat.setting.SettingItems
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_setting_keyboard
import kimi.composeapp.generated.resources.icon_settings_power
import kimi.composeapp.generated.resources.icon_vibration_feedback
import kimi.composeapp.generated.resources.setting_desktop_auto_launch
import kimi.composeapp.generated.resources.setting_send_btn
import kimi.composeapp.generated.resources.setting_send_btn_desc
import kimi.composeapp.generated.resources.setting_title_chat
import kimi.composeapp.generated.resources.settings_general_title
import kimi.composeapp.generated.resources.vibration_feedback
import org.jetbrains.compose.resources.stringResource

@Composable
fun GeneralSettingPage(navController: NavController) {
    // The root state is built around a fresh BaseModel, remembered by rememberRootUiState.
    val rootUiState = rememberRootUiState(BaseModel())
    val titleUiState = rememberTitleUiState(
        title = stringResource(Res.string.settings_general_title),
        onBackClick = { navController.popBackStack() }
    )
    KimiPageRoot(
        rootUiState = rootUiState,
        backgroundColor = KimiComposeTheme.colors.mainSurface,
        titleUiState = titleUiState,
        pageInfo = PageInfo("AccountTheme")
    ) {
        // Declared inside the page content, so a system back press leaves the page through the
        // same popBackStack call as the title bar's back button.
        BackHandler {
            navController.popBackStack()
        }
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {
            // buildSettingItems calls remember, so it must run inside composition; the list it
            // returns is kept across recompositions rather than rebuilt each time.
            val settingItems = buildSettingItems()
            // widthIn caps the list at WidgetWidthSize.BIG, and the enclosing Box's TopCenter
            // alignment keeps that capped column centered on wide windows.
            LazyColumn(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxSize()
                    .padding(16.dp),
            ) {
                // LazyColumn keys must be unique among the items, so two groups whose hashCode
                // values are equal would share a key.
                items(
                    items = settingItems,
                    key = { it.hashCode() }
                ) { item ->
                    when (item.groupType) {
                        else -> {
                            // The caption is drawn only when groupName is set; the desktop group
                            // passes null, so it has no header.
                            item.groupName?.also {
                                KimiText(
                                    stringResource(it), modifier = Modifier.padding(bottom = 8.dp),
                                    textStyle = TextStyle(
                                        color = KimiComposeTheme.colors.textCaption,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight(600),
                                        lineHeight = 20.sp,
                                    )
                                )
                            }
                            // The group's items are handed to SettingItems as a whole, and the
                            // Spacer after them separates this group from the next one.
                            SettingItems(item.items)
                            Spacer(
                                modifier = Modifier
                                    .height(12.dp)
                            )
                        }
                    }
                }
            }
        }

    }
}

// Desktop only offers the auto-launch switch; other platforms get the chat settings group.
@Composable
fun buildSettingItems(): List<ItemGroup> = remember {
    // derivedStateOf reruns this block only when a snapshot state read inside it changes, and the
    // trailing .value returns the current list.
    derivedStateOf {
        // isDesktop selects which of the two fixed lists is built; only one branch is produced per
        // call.
        if (isDesktop()) {
            // Desktop gets a single uncaptioned group with one switch. Both onSelected and
            // onCheckedChange toggle the auto-launch flag, so tapping the row or flipping the
            // switch flips the same value.
            listOf(
                ItemGroup(
                    groupName = null,
                    items = listOf(
                        Item(
                            icon = Res.drawable.icon_settings_power,
                            title = Res.string.setting_desktop_auto_launch,
                            type = ItemType.Switch,
                            isChecked = KimiDataCenter.desktopAutoStartUp,
                            onSelected = KimiDataCenter::toggleDesktopAutoStartUp,
                            onCheckedChange = { KimiDataCenter.toggleDesktopAutoStartUp() },
                        )
                    )
                )
            )
        } else {
            // Non-desktop platforms get one captioned chat group with two switches, for vibration
            // and for the keyboard send button, which carries a subtitle. In each item, both
            // callbacks call the matching KimiDataCenter toggle.
            listOf(
                ItemGroup(
                    groupName = Res.string.setting_title_chat,
                    items = listOf(
                        Item(
                            icon = Res.drawable.icon_vibration_feedback,
                            title = Res.string.vibration_feedback,
                            type = ItemType.Switch,
                            isChecked = KimiDataCenter.isVibrationEnable,
                            onSelected = KimiDataCenter::toggleVibrationEnable,
                            onCheckedChange = { KimiDataCenter.toggleVibrationEnable() },
                        ),
                        Item(
                            icon = Res.drawable.icon_setting_keyboard,
                            title = Res.string.setting_send_btn,
                            subTitle = Res.string.setting_send_btn_desc,
                            type = ItemType.Switch,
                            isChecked = KimiDataCenter.useSendBtnOnKeyboard,
                            onSelected = KimiDataCenter::toggleUseSendBtnOnKeyboard,
                            onCheckedChange = { KimiDataCenter.toggleUseSendBtnOnKeyboard() },
                        )
                    )
                )

            )
        }
    }
}.value
