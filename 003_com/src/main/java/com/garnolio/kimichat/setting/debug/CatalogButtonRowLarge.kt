/*
 * Renders one debug catalog row for the MEDIUM button size: an enabled text button, a disabled
 * copy of it, and an icon button. As a LazyItemScope extension it can only be called from inside a
 * lazy list item, and both clickable buttons just show the same toast.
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
private fun LazyItemScope.CatalogButtonRowLarge(
    example: String,
    exampleText: String,
) = Row {
    // The first button has no start padding, so the row begins flush, while the later ones add
    // 20.dp of start spacing.
    PrimaryButton(
        modifier = Modifier.padding(top = 20.dp),
        text = example,
        style = ButtonSizeToken.MEDIUM,
    ) {
        showToast("click button")
    }

    // No click handler is given and enabled is false, so this shows the disabled look of the same
    // label.
    PrimaryButton(
        modifier = Modifier.padding(top = 20.dp, start = 20.dp),
        text = example,
        style = ButtonSizeToken.MEDIUM,
        enabled = false,
    )

    // The icon button takes exampleText rather than example and uses ICON_LARGE; its back icon has
    // no content description.
    PrimaryButtonIcon(
        modifier = Modifier.padding(top = 20.dp, start = 20.dp),
        text = exampleText,
        style = ButtonSizeToken.MEDIUM,
        config = IconTokenConfig.ICON_LARGE.toButtonIconConfig(),
        icon = { Icon(painterResource(Res.drawable.icon_back), contentDescription = null) },
        onClick = { showToast("click button") }
    )

}
