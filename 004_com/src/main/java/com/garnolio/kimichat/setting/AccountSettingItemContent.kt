package com.garnolio.kimichat.setting

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import org.jetbrains.compose.resources.stringResource

/**
 * Renders one lazy-list row per ItemGroup; index must be a valid position in items, since
 * items[index] throws otherwise.
 */
class AccountSettingItemContent(
    val items: List<ItemGroup>,
    val uiState: AccountSettingPageState,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // 根据 groupType 调用实际的渲染逻辑
        AccountSettingItemGroup(item = items[index], uiState = uiState)
    }
}

/**
 * One settings group row: the logout and login groups draw their single entry; any other group
 * draws its title and items through [SettingItemGroup].
 */
@Composable
fun AccountSettingItemGroup(item: ItemGroup, uiState: AccountSettingPageState) {
    val itemGroup = item
    when (itemGroup.groupType) {
        // Logout and login groups skip the visibility check and always render with a 16dp top
        // gap.
        SettingsGroupType.GROUP_TYPE_LOGOUT -> {
            Spacer(Modifier.height(16.dp))
            LogoutItem(uiState)
        }
        SettingsGroupType.GROUP_TYPE_LOGIN -> {
            Spacer(Modifier.height(16.dp))
            LogInItem(uiState)
        }
        else -> SettingItemGroup(itemGroup)
    }
}

/**
 * A plain settings group: an optional title above its items, shown only when the group has
 * items and at least one of them is visible.
 */
@Composable
fun SettingItemGroup(itemGroup: ItemGroup) {
    // derivedStateOf inside remember recomputes visibleItems when state read by
    // visibleItems() changes, and the remember is keyed on itemGroup, so a different
    // itemGroup at this slot gets its own derivation.
    val visibleItems by remember(itemGroup) {
        derivedStateOf { itemGroup.items.filter { it.visible } }
    }
    // 对于其他组类型（普通组），只有当组内项和可见项列表都不为空时才显示
    if (itemGroup.items.isNotEmpty() && visibleItems.isNotEmpty()) {
        Spacer(Modifier.height(16.dp))

        // 渲染组标题 (如果存在)
        itemGroup.groupName?.let { groupNameRes ->
            KimiText(
                text = stringResource(groupNameRes),
                modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2
            )
        }
        // 渲染组内的所有设置项
        SettingItems(items = itemGroup.items, showDivider = true)
    }
}
