/*
 * Renders the normal-size counterpart of the medium catalog row: an enabled, a disabled and an
 * icon secondary button in a top-aligned row. Labels are kept from the constructor and read
 * whenever the instance is invoked inside a lazy list item. The plain buttons use example and the
 * icon button uses exampleText.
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

internal class CatalogButtonNormal(private val example : String,
                                   private val exampleText:String){
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Only this first button has no start padding, so the row begins flush and each later
            // button sits 20 dp right of its neighbour; all three share 20 dp top padding.
            SecondaryButton( onClick = { showToast("click button") }, style = ButtonSizeToken.NORMAL, text =example ,  modifier = Modifier.padding(top = 20.dp))
            // Disabled copy of the first button, shown beside it for comparison.
            SecondaryButton(  style = ButtonSizeToken.NORMAL, text =example, enabled = false,modifier = Modifier.padding(start = 20.dp, top = 20.dp))
            // Uses ICON_MEDIUM, whereas the medium-size row uses ICON_LARGE.
            SecondaryButtonIcon(icon = {
            },
                style = ButtonSizeToken.NORMAL, config = IconTokenConfig.ICON_MEDIUM.toButtonIconConfig(), onClick = {
                    showToast("click button")
                }, text =exampleText , modifier =  Modifier.padding(start = 20.dp, top = 20.dp))
        }
    }
}
