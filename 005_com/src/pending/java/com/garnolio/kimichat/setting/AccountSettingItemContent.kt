/*
 * Renders the group at a given index of the settings list inside a lazy list item. Logout and
 * login groups each get a 16 dp spacer and their dedicated item. Any other group is shown only
 * when it has visible entries, with an optional localized heading above its rows.
 */
package com.garnolio.kimichat.setting

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import org.jetbrains.compose.resources.stringResource

/**
 * 设置列表中单个分组的内容：按 groupType 显示退出登录项、登录项，
 * 或在存在可见项时显示带可选标题的设置项分组。
 */
internal class AccountSettingItemContent(
    private val items: List<ItemGroup>,
    private val uiState: AccountSettingPageState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list, so it must lie within items; otherwise the list
        // lookup throws.
        val item = items[index]
        when (item.groupType) {
            SettingsGroupType.GROUP_TYPE_LOGOUT -> {
                Spacer(Modifier.height(16.dp))
                LogoutItem(uiState)
            }

            SettingsGroupType.GROUP_TYPE_LOGIN -> {
                Spacer(Modifier.height(16.dp))
                LogInItem(uiState)
            }

            else -> {
                // The remember is keyed on the group, so a different group at this slot gets its
                // own filter.
                val visibleItems = remember(item) { derivedStateOf(VisibleItemsFilter(item)) }
                // A group renders only when at least one of its items is visible; for example, a
                // group of two hidden items draws nothing, not even the spacer.
                if (item.items.isNotEmpty() && visibleItems.value.isNotEmpty()) {
                    Spacer(Modifier.height(16.dp))
                    if (item.groupName != null) {
                        KimiText(
                            text = stringResource(item.groupName),
                            modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                            color = KimiComposeTheme.colors.labelsTertiary,
                            style = KimiComposeTheme.typography.uiB2
                        )
                    }
                    // Receives the group's full item list, not only the visible subset.
                    SettingItems(item.items, true)
                }
            }
        }
    }
}
