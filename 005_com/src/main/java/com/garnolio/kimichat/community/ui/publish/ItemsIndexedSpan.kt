/*
 * Adapts a per-item span function to an index-based one by looking up the item at the index and
 * passing it to span along with the scope.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.garnolio.kimichat.chat.model.FileUploadInfo

class ItemsIndexedSpan(private val span: (LazyGridItemSpanScope, Int, FileUploadInfo) -> GridItemSpan, private val items: List<FileUploadInfo>) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, index, items[index])
}
