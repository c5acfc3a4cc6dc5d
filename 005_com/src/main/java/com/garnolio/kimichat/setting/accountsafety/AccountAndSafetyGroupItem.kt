/*
 * Renders one settings group as a lazy-list item by looking up items[index] and passing that
 * group's entries to SettingItems.
 */
package com.garnolio.kimichat.setting.accountsafety

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.setting.ItemGroup
import com.garnolio.kimichat.setting.SettingItems

@Composable
fun LazyItemScope.AccountAndSafetyGroupItem(index: Int, items: List<ItemGroup>) {
    val itemGroup = items[index]
    SettingItems(itemGroup.items, true)
}
