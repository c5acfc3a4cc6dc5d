/*
 * Adapts a three-argument span function to the two-argument form that a lazy grid's span parameter
 * takes, by looking up the item at the given index.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.garnolio.kimichat.chat.model.FileUploadInfo

/**
 * 已选图片列表项的布局跨度回调类
 * 根据数据索引和对应的图片项计算 Grid 布局中该项所占用的跨度
 */
class SelectedImageItemSpan(
    private val span: (LazyGridItemSpanScope, Int, FileUploadInfo) -> GridItemSpan,
    private val items: List<FileUploadInfo>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The index must fall within items, or the lookup throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, items[index])
}
