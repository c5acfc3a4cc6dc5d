/*
 * Shows a dropdown for choosing an environment, anchored on a read-only input field that displays
 * the current environment's name. The caller owns the expansion state: the box reports toggles
 * through onExpandedChange, and dismissing the menu or picking an item sends false. Picking an
 * item also passes that model to selectedEnv. The field changes only when the caller supplies a
 * new currentEnv.
 */
package com.garnolio.kimichat.setting.debug.env

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.common.network.EnvModel
import com.garnolio.kimichat.setting.debug.InputWidget
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * Keeps no state of its own, so both expanded and currentEnv must come from the caller. With an
 * empty options list, the menu opens with no items.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DisplayEnvSelectionMenu(
    expanded: Boolean,
    currentEnv: EnvModel,
    options: List<EnvModel>,
    onExpandedChange: (Boolean) -> Unit,
    selectedEnv: (EnvModel) -> Unit
) {
    // Tapping the anchor makes the box call onExpandedChange with the opposite of expanded.
    ExposedDropdownMenuBox(expanded, onExpandedChange, Modifier.fillMaxWidth()) {
        // The PrimaryNotEditable anchor, readOnly and the no-op onValueChange make the field act
        // only as a button that opens the menu. The arrow turns 180 degrees while the menu is
        // open.
        InputWidget(
            modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
                .fillMaxWidth().background(KimiComposeTheme.colors.mainSurface),
            text = TextFieldValue(currentEnv.envName),
            enabled = true,
            readOnly = true,
            isError = false,
            errorText = "",
            prefixText = currentEnv.envName,
            onValueChange = { /* no op */ },
            trailingIcon = { Icon(Icons.Rounded.ArrowDropDown, null, Modifier.rotate(if (expanded) 180f else 0f)) }
        )
        // An outside tap or back press collapses the menu without calling selectedEnv.
        ExposedDropdownMenu(
            expanded, { onExpandedChange(false) },
            modifier = Modifier,
            shape = RoundedCornerShape(12.dp),
            containerColor = KimiComposeTheme.colors.mainSurface
        ) {
            // Each option renders as "name: host" on one line, with an ellipsis if it is too long,
            // for example envName "dev" with socketHost "host1" gives "dev: host1".
            options.forEach { model ->
                DropdownMenuItem(
                    text = {
                        KimiText(
                            "${model.envName}: ${model.socketHost}",
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    },
                    onClick = { onExpandedChange(false); selectedEnv(model) },
                    colors = MenuDefaults.itemColors(KimiComposeTheme.colors.textPrimary, KimiComposeTheme.colors.iconPrimary, KimiComposeTheme.colors.iconPrimary,
                        KimiComposeTheme.colors.textDisable, KimiComposeTheme.colors.iconDisable, KimiComposeTheme.colors.iconDisable),
                    contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding
                )
            }
        }
    }
}
