package com.garnolio.kimichat.ui.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 枚举定义 Button 的高度尺寸变体。
 * 每个枚举值代表一种预设的高度配置。
 */
enum class ButtonHeightSize(
    /**
     * 当前枚举值对应的高度，以 Dp 为单位。
     */
    val height: Dp
) {
    /**
     * Each height must match the matching ButtonSizeToken style, which reads it from here.
     */
    LARGE(48.dp),
    MEDIUM(40.dp),
    NORMAL(32.dp),
    SMALL(28.dp);
}
