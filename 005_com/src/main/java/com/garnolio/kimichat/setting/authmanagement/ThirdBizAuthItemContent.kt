/*
 * Renders one row of a lazy list of third-party authorizations, taking the item at the given index
 * from the supplied list. Each row fills the width and animates its placement. Items that are not
 * Eleme authorizations still get a row, but it is an empty column. A click on a shown row stores
 * that item in the model's showUnAuthDialog state.
 */
package com.garnolio.kimichat.setting.authmanagement

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.model.ThirdBizAuthItem
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.third_biz_right_list_desc
import org.jetbrains.compose.resources.stringResource

internal class ThirdBizAuthItemContent(
    private val items: List<ThirdBizAuthItem>,
    private val model: ThirdBizAuthViewModel.Model
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index falls outside items, so the lazy list's item count must match
        // items.size.
        val item = items[index]
        // animateItem is an extension on LazyItemScope, so the scope must be brought into receiver
        // position.
        val placeModifier = with(scope) { Modifier.fillMaxWidth().animateItem() }
        Column(modifier = placeModifier) {
            val scopes = item.scopesJoinToString()
            // Only Eleme authorizations are shown in the list
            if (item.isElemeAuth()) {
                // The label resource and the joined scopes are appended with no separator added
                // here.
                val scopesText = buildString {
                    append(stringResource(Res.string.third_biz_right_list_desc))
                    append(scopes)
                }
                // Keyed on model and item so the click action is rebuilt only when either changes;
                // a click opens the unauthorize sheet for this item.
                val onClick: () -> Unit = remember(model, item) { { model.showUnAuthDialog.value = item } }
                // Fully qualified so it calls this package's row composable, not the imported chat
                // model class of the same name.
                com.garnolio.kimichat.setting.authmanagement.ThirdBizAuthItem(
                    iconUrl = item.clientIcon,
                    name = item.clientName,
                    addition = scopesText,
                    onClick = onClick
                )
            }
        }
    }
}
