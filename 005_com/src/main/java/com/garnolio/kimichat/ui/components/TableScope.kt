package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.LayoutScopeMarker
import androidx.compose.runtime.Immutable

/**
 * 封装定制化layout默认持有者
 */
@LayoutScopeMarker
@Immutable
interface TableScope {
    /**
     * Marks the column with the given [constraint].
     */
    fun markColumnConstraint(constraint: ColumnConstraint)

    /**
     * arg: [Default] 遵循全局设置
     * arg: [Unlimited] 不限制列的数量
     */
    enum class ColumnConstraint { Default, Unlimited }
}
