/*
 * Renders a debug catalog entry that previews the app's menu widgets inside a lazy list. One
 * composable lambda draws a heading, then a single row with three samples: a MenuBox dropdown
 * whose selection lives in local state, and two overflow icons that each open a persistent tooltip
 * listing menu items. Each tooltip sample owns its own TooltipState and coroutine scope. The icon
 * click and the item clicks in that sample all act on that one state object.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.chat.ui.task.MenuBox
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.components.setVisible
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.ToolTipContentV2

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.checkbox
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.edit
import kimi.shared.generated.resources.more
import kimi.shared.generated.resources.uploadfile
import kimi.shared.generated.resources.uploadwechat
import kimi.shared.generated.resources.edit_item_name
import kimi.shared.generated.resources.delete_conversation
import kimi.shared.generated.resources.multi_select
import kimi.shared.generated.resources.more_actions_wechat_files
import kimi.shared.generated.resources.more_actions_local_files

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

internal object WidgetCatlogMenus {
    /**
     * Its type matches the content parameter of LazyListScope.item, so a lazy list can pass the
     * property straight in as an item.
     */
    val menuCatalogItem: @Composable LazyItemScope.() -> Unit = {
        Column {
            Text(
                text = "Menu菜单",
                color = KimiComposeTheme.colors.labelsPrimary,
                modifier = Modifier
                    .padding(top = 20.dp),
                style = KdcTextStyles.uiT2Emphasized
            )
            // These are the dropdown's options, in display order. MenuBox receives them along with
            // the current selectedValue.
            val dropdownItems = listOf("自动检测", "中文简体", "英语")
            // The initial value matches defaultTitle and the first entry of dropdownItems, so the
            // box starts showing that option.
            var selectedValue by remember { KimiMutableState("自动检测") }
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .padding(top = 10.dp)
            ) {
                MenuBox(
                    modifier = Modifier.wrapContentWidth(),
                    selectedItem = selectedValue,
                    defaultTitle = "自动检测",
                    items = dropdownItems
                ) { selected ->
                    // Stores the chosen entry so MenuBox recomposes with it as selectedItem.
                    selectedValue = selected
                }
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    var showMenu by remember { KimiMutableState(false) }
                    // The scope is tied to this composition. It is handed to the visibility calls
                    // because TooltipState's show and dismiss are suspend functions.
                    val coroutineScope = rememberCoroutineScope()
                    val edit = stringResource(Res.string.edit_item_name)
                    val multiselect = stringResource(Res.string.multi_select)
                    val delete = stringResource(Res.string.delete_conversation)
                    val colorRed = KimiComposeTheme.colors.colorsRed
                    // With isPersistent set to true, the tooltip stays open until it is dismissed
                    // instead of timing out, which gives the user time to pick an item.
                    val tooltipState = rememberTooltipState(isPersistent = true)
                    // Because remember has no keys, this list is built once. The edit, multiselect
                    // and delete strings and the red color captured here come from the first
                    // composition and are not rebuilt if those values change later. Every item
                    // toggles the same tooltipState, and since the menu is open when an item is
                    // tapped, the toggle closes it.
                    val menuItems = remember {
                        mutableListOf(
                            KimiMenuItem(
                                icon = Res.drawable.edit,
                                text = edit,
                                onClick = {
                                    tooltipState.toggleVisible(coroutineScope)
                                }
                            ), KimiMenuItem(
                                icon = Res.drawable.checkbox,
                                text = multiselect,
                                onClick = {
                                    tooltipState.toggleVisible(coroutineScope)
                                }
                            ), KimiMenuItem(
                                icon = Res.drawable.delete,
                                text = delete,
                                textColor = colorRed,
                                iconTintColor = colorRed,
                                onClick = {
                                    tooltipState.toggleVisible(coroutineScope)
                                }
                            )
                        )
                    }
                    // The Icon in the trailing lambda is the anchor. tipContent, the rendered
                    // menuItems, appears only while tooltipState is visible.
                    KimiSimpleTooltip(
                        state = tooltipState,
                        tipContent = {
                            ToolTipContentV2(menuItems)
                        }
                    ) {
                        // Tapping the icon toggles the state, so a second tap on an open menu
                        // closes it.
                        Icon(
                            painter = painterResource(Res.drawable.more),
                            contentDescription = null,
                            tint = KimiComposeTheme.colors.labelsPrimary,
                            modifier = Modifier.size(24.dp).clickable {
                                showMenu = !showMenu
                                tooltipState.toggleVisible(coroutineScope)
                            }
                        )
                    }
                }
                // This is a second, independent sample with its own scope and tooltip state, so
                // opening one menu does not change the other.
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    val coroutineScope2 = rememberCoroutineScope()
                    val tooltipState2 = rememberTooltipState(isPersistent = true)
                    val labelPrimary = KimiComposeTheme.colors.labelsPrimary
                    val wechat = stringResource(Res.string.more_actions_wechat_files)
                    val local = stringResource(Res.string.more_actions_local_files)
                    // Unlike the first menu, these items call setVisible with false, so picking
                    // one always closes the tooltip rather than flipping it. As before, remember
                    // has no keys, so labelPrimary and the two strings are fixed at first
                    // composition.
                    val menuItems2 = remember {
                        mutableListOf(
                            KimiMenuItem(
                                icon = Res.drawable.uploadwechat,
                                text = wechat,
                                textColor = labelPrimary,
                                iconTintColor = labelPrimary,
                                onClick = {
                                    tooltipState2.setVisible(coroutineScope2, false)
                                }
                            ), KimiMenuItem(
                                icon = Res.drawable.uploadfile,
                                text = local,
                                textColor = labelPrimary,
                                iconTintColor = labelPrimary,
                                onClick = {
                                    tooltipState2.setVisible(coroutineScope2, false)
                                }
                            )
                        )
                    }
                    KimiSimpleTooltip(
                        state = tooltipState2,
                        tipContent = {
                            ToolTipContentV2(menuItems2)
                        }
                    ) {
                        // Only this icon can open the second tooltip. Its items can only close it.
                        Icon(
                            painter = painterResource(Res.drawable.more),
                            contentDescription = null,
                            tint = KimiComposeTheme.colors.labelsPrimary,
                            modifier = Modifier.size(24.dp).clickable { tooltipState2.toggleVisible(coroutineScope2) }
                        )
                    }
                }
            }
        }
    }
}
