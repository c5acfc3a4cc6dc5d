/*
 * Draws one group of an account profile settings list, chosen by index from the item groups it was
 * built with. The profile name group is drawn by ProfileNameItem, which receives the view model
 * and the title callback. Every other group shows its heading when it has a name and then its
 * setting items. Each call ends with a 12dp spacer after the group.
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

/**
 * Holds the groups, the view model and the title callback, so a caller supplies only the scope and
 * the index when drawing an item.
 */
class AccountProfilePageItemsLambda(
    private val items: List<ItemGroup>,
    private val viewModel: AccountProfileViewModel,
    private val onTitleOptionConfig: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        with(items[index]) {
            when (groupType) {
                SettingsGroupType.GROUP_TYPE_PROFILE_NAME -> {
                    ProfileNameItem(viewModel, onTitleOptionConfig)
                }

                else -> {
                    // A group with a null name gets no heading, only its setting items.
                    groupName?.let {
                        KimiText(
                            modifier = Modifier.padding(bottom = 8.dp),
                            text = stringResource(it),
                            style = TextStyle(
                                color = KimiComposeTheme.colors.textCaption,
                                fontSize = 14.sp,
                                fontWeight = FontWeight(600),
                                lineHeight = 20.sp,
                            )
                        )
                    }

                    SettingItems(items)
                }
            }
        }

        // Runs after either branch, so the profile name group is followed by the same 12dp gap.
        Spacer(Modifier.height(12.dp))
    }
}
