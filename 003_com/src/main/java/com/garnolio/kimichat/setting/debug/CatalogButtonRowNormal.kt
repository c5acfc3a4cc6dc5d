/*
 * Renders one debug catalog row for the NORMAL button size: an enabled text button, a disabled
 * copy of it, and an icon button. As a LazyItemScope extension it can only be called from a lazy
 * list item, and each enabled button just shows a "click button" toast.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.IconTokenConfig
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.PrimaryButtonIcon
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_back
import org.jetbrains.compose.resources.painterResource

@Composable
private fun LazyItemScope.CatalogButtonRowNormal(
    example: String,
    exampleText: String,
) = Row {
    // The 20.dp top padding separates this row from the row above, and the later buttons also add
    // 20.dp of start spacing.
    PrimaryButton(
        modifier = Modifier.padding(top = 20.dp),
        text = example,
        style = ButtonSizeToken.NORMAL,
    ) {
        showToast("click button")
    }

    // Leaving out onClick and setting enabled to false shows the disabled styling for the same
    // label.
    PrimaryButton(
        modifier = Modifier.padding(top = 20.dp, start = 20.dp),
        text = example,
        style = ButtonSizeToken.NORMAL,
        enabled = false,
    )

    // NORMAL buttons are paired with ICON_MEDIUM, one icon step below the MEDIUM row.
    PrimaryButtonIcon(
        modifier = Modifier.padding(top = 20.dp, start = 20.dp),
        text = exampleText,
        style = ButtonSizeToken.NORMAL,
        config = IconTokenConfig.ICON_MEDIUM.toButtonIconConfig(),
        icon = { Icon(painterResource(Res.drawable.icon_back), contentDescription = null) },
        onClick = { showToast("click button") }
    )
}
