/*
 * Shows each EnvSelect option as a dropdown menu item with its name, using the theme's primary and
 * disabled colors. The caller passes in two MutableState holders that it shares with the text
 * field and the menu. Clicking an item updates the field's text state, sets the expanded flag to
 * false, and then hands the chosen option to the callback. The invoke operator lets an instance be
 * called like a composable from inside a menu's column content.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

@OptIn(ExperimentalMaterial3Api::class)
private class ApiEnvOptionMenu(
    private val options: List<EnvSelect>,
    private val selectedEnv: (EnvSelect) -> Unit,
    private val text: MutableState<TextFieldValue>,
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Items appear in list order, and an empty list shows no items. Each click handler is
        // remembered with the option and callback as keys, so it is rebuilt only when one of them
        // changes.
        options.forEach { opt ->
            DropdownMenuItem(
                text = {
                    KimiText(
                        text = opt.envName,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                },
                onClick = remember(opt, selectedEnv) {
                    {
                        // Put the chosen name in the field with the cursor at its end, then close the menu
                        text.value =
                            TextFieldValue(opt.envName, TextRange(opt.envName.length))
                        expanded.value = false
                        // The callback runs last, after both shared states have been updated.
                        selectedEnv(opt)
                    }
                },
                colors = MenuDefaults.itemColors(
                    textColor = KimiComposeTheme.colors.textPrimary,
                    leadingIconColor = KimiComposeTheme.colors.iconPrimary,
                    trailingIconColor = KimiComposeTheme.colors.iconPrimary,
                    disabledTextColor = KimiComposeTheme.colors.textDisable,
                    disabledLeadingIconColor = KimiComposeTheme.colors.iconDisable,
                    disabledTrailingIconColor = KimiComposeTheme.colors.iconDisable,
                ),
                contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding,
            )
        }
    }
}
