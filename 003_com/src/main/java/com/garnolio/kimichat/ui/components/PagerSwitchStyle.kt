package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 自定义的Switch样式
 */
@Immutable
data class PagerSwitchStyle(
    val containerStyle: ContainerStyle,
    val sliderStyle: SliderStyle,
    val itemStyle: ItemStyle,
    // 所有item是否等宽（按容器宽度均分）
    val sameWidth: Boolean = false,
) {

    /** True when every item gets the same share of the container width. */
    fun isSameWidth(): Boolean = sameWidth

    /**
     * 背景滑块的样式
     */
    data class SliderStyle(
        val cornerRadius: Dp = 6.dp,
        val color: Color = Color.White
    )

    /**
     * 容器的样式
     */
    data class ContainerStyle(
        // item之间间距
        val itemPadding: Dp = 2.dp,
        // 背景色
        val color: Color = Color.Gray,
        // 容器圆角
        val cornerRadius: Dp = 8.dp,
        // 容器距离内容的间距
        val padding: PaddingValues = PaddingValues(2.dp),
        // 容器描边颜色（Unspecified 表示不描边）
        val borderColor: Color = Color.Unspecified,
    )

    /**
     * 文字的样式
     */
    data class ItemStyle(
        // 文字风格
        val textStyle: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
        // 未选中状态文字颜色
        val textColor: Color = Color.Black,
        // 选中状态文字颜色
        val selectedTextColor: Color = Color.Red,
        // item的间距
        val padding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
    )
}
