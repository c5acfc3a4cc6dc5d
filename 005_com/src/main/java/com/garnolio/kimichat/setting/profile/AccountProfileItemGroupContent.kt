/*
 * Renders one entry of the profile settings list, chosen by index, as a composable. Each entry is
 * taken as an ItemGroup: the profile-name group is drawn by ProfileNameItem with the view model
 * and title-option callback, and any other group gets an optional caption heading followed by its
 * setting items. A 12dp spacer follows every group so entries stay apart.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.setting.ItemGroup
import com.garnolio.kimichat.setting.SettingItems
import com.garnolio.kimichat.setting.SettingsGroupType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import org.jetbrains.compose.resources.stringResource

class AccountProfileItemGroupContent(
    private val items: List<Any?>,
    private val viewModel: AccountProfileViewModel,
    private val onTitleOptionConfig: (Any?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the entry at index is not an ItemGroup, so items must hold only
        // groups.
        val item = items[index] as ItemGroup
        when (item.groupType) {
            SettingsGroupType.GROUP_TYPE_PROFILE_NAME -> ProfileNameItem(viewModel, onTitleOptionConfig)
            else -> {
                // Groups without a name skip the heading and show only their items.
                if (item.groupName != null) {
                    val text = stringResource(item.groupName)
                    val style = TextStyle(
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        color = KimiComposeTheme.colors.textCaption,
                        fontWeight = FontWeight(600),
                    )
                    KimiText(text, modifier = Modifier.padding(bottom = 8.dp), style = style)
                }
                SettingItems(item.items)
            }
        }
        Spacer(Modifier.height(12.dp))
    }
}
