/*
 * Renders one row of a lazy list as a composable callable object that holds the item list and the
 * view model's Model. The caller invokes it with the item scope and an index; the row is an
 * animated full-width column that shows the auth row only for items where isElemeAuth() is true.
 * That row's caption is the description string followed by the item's joined scopes, and its click
 * handler is built from the model and the item.
 */
package com.garnolio.kimichat.setting.authmanagement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.model.ThirdBizAuthItem
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.third_biz_right_list_desc
import org.jetbrains.compose.resources.stringResource

class ThirdBizAuthItemsIndexedContent(
    private val items: List<ThirdBizAuthItem>,
    private val model: ThirdBizAuthViewModel.Model
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The body runs inside the scope because animateItem is only available on LazyItemScope.
        with(scope) {
            // The index must lie in 0 until items.size, or this lookup throws.
            val item = items[index]
            // animateItem animates this row's placement when the list contents change.
            Column(
                modifier = Modifier.Companion.fillMaxWidth().animateItem(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Companion.Start
            ) {
                val joiner = item.scopesJoinToString()
                // Other items still produce an empty Column, so they stay in the list with no
                // visible row.
                if (item.isElemeAuth()) {
                    // Qualified: the imported model class of the same name would otherwise win.
                    com.garnolio.kimichat.setting.authmanagement.ThirdBizAuthItem(
                        item.clientIcon,
                        item.clientName,
                        addition = stringResource(Res.string.third_biz_right_list_desc) + joiner,
                        onClick = remember(model, item) {
                            // Keyed on model and item, so the handler object is rebuilt only when
                            // either changes and stays the same across other recompositions.
                            ThirdBizAuthItemClick(
                                model,
                                item
                            )
                        }
                    )
                }
            }
        }
    }
}
