/*
 * Renders one catalog row of medium-size secondary buttons, showing the same style enabled,
 * disabled and with an icon side by side. The two labels come from the constructor and are read
 * each time the instance is called as a function inside a lazy list item. The two plain buttons
 * use example and the icon button uses exampleText.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.IconTokenConfig
import com.garnolio.kimichat.ui.components.SecondaryButton
import com.garnolio.kimichat.ui.components.SecondaryButtonIcon

internal class CatalogButtonMedium(private val example : String,
                                   private val exampleText:String){
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(
            Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Enabled variant; a click only calls showToast with a fixed message, so tapping it
            // has no other effect.
            SecondaryButton(
                onClick = { showToast("click button") },
                style = ButtonSizeToken.MEDIUM,
                text = example ,
                modifier = Modifier.padding(top = 20.dp)
            )
            // Same label and size but disabled, placed next to the first so both states can be
            // compared at a glance.
            SecondaryButton(style = ButtonSizeToken.MEDIUM, text =example, enabled = false, modifier = Modifier.padding(start = 20.dp, top = 20.dp))

            // The icon variant pairs the medium size with the large icon config, while the
            // normal-size row uses the medium one.
            SecondaryButtonIcon(icon = {
            }, style = ButtonSizeToken.MEDIUM, config = IconTokenConfig.ICON_LARGE.toButtonIconConfig(), onClick = {
                showToast("click button")
            }, text = exampleText, modifier = Modifier.padding(start = 20.dp, top = 20.dp))
        }
    }
}
