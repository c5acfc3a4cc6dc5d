/*
 * Builds the item content lambda for a lazy list of settings groups. For each index it looks up
 * one ItemGroup, renders it by group type and then adds a 12 dp spacer. The BASIC group shows
 * ProfileNameItem, which receives the dialog-config callback. Every other group shows an optional
 * caption title followed by its SettingItems.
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

fun profileGroupItem(
    items: List<ItemGroup>,
    viewModel: AccountProfileViewModel,
    onTitleOptionConfig: (TextFieldDialogConfig?) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index: Int ->
    val item = items[index]
    when (item.groupType) {
        // Only the BASIC group uses the view model and onTitleOptionConfig.
        SettingsGroupType.BASIC -> {
            ProfileNameItem(viewModel, onTitleOptionConfig)
        }

        else -> {
            // A group with a null groupName gets no caption, only its items and the spacer.
            item.groupName?.let {
                KimiText(
                    text = stringResource(it), modifier = Modifier.padding(bottom = 8.dp), style = TextStyle(
                        color = KimiComposeTheme.colors.textCaption, fontSize = 14.sp, fontWeight = FontWeight(600), lineHeight = 20.sp
                    )
                )
            }
            SettingItems(item.items)
        }
    }
    Spacer(Modifier.height(12.dp))
}
