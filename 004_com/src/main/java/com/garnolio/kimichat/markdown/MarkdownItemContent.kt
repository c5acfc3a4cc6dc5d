/*
 * Renders one lazy-list item by looking up the tree node at index. It wraps the node in a Column
 * that is clickable without ripple through NoRippleClickable, then lets the node draw itself with
 * visitNode.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusManager
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode

class MarkdownItemContent(
    private val items: List<MarkdownTreeNode>,
    private val focusManager: FocusManager
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val itemData = items[index]
        // Modifier.composed gives NoRippleClickable the composition context its remember call
        // needs. The arguments set no external source, enabled, no hover icon and no singleClick.
        Column(modifier = Modifier.composed { NoRippleClickable(
            null, true, false, false, focusManager, ).invoke(this) }) {
            itemData.visitNode()
        }
    }
}
