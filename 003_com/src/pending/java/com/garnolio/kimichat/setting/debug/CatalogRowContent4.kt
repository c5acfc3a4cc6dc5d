package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.IconTokenConfig
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.PrimaryButtonIcon

@Composable
fun CatalogRowContent4(example: String, exampleText: String) {
    Row(
        Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Only the first button in the row has no start padding, so the row begins flush at its
        // left edge while each later button keeps a 20 dp gap from the one before it.
        PrimaryButton(text = example, size = ButtonSizeToken.SMALL, modifier = Modifier.padding(top = 20.dp))
        // This button is disabled, so its toast handler should not fire. It shows how the small
        // primary style looks with no action available.
        PrimaryButton(
            text = example,
            size = ButtonSizeToken.SMALL,
            enabled = false,
            onClick = { showToast("click button") },
            modifier = Modifier.padding(start = 20.dp, top = 20.dp)
        )
        // The 16 dp icon goes with ICON_SMALL and the SMALL size token. Changing one of these
        // without the others can leave the icon mis-sized inside the button.
        PrimaryButtonIcon(
            text = exampleText,
            size = ButtonSizeToken.SMALL,
            leadingIcon = IconTokenConfig.ICON_SMALL,
            enabled = true,
            icon = {
                StyledIcon(
                    resId = R.drawable.ic_add,
                    size = 16.dp,
                    color = ButtonConfig.onPrimaryButtonColor
                )
            },
            onClick = { showToast("click button") },
            modifier = Modifier.padding(start = 20.dp, top = 20.dp)
        )
    }
}
