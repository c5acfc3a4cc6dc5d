package com.garnolio.kimichat.ui.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 组件当中的圆角 Token 指定
 */
enum class RoundCornerToken(val value: Dp) {

    /**
     * 大圆角，一般是 12.dp
     */
    LARGE(12.dp),

    /**
     * 中等圆角，一般是 10.dp
     */
    MEDIUM(10.dp),

    /**
     * 小圆角，一般是 8.dp
     */
    SMALL(8.dp),

    /**
     * 无圆角
     */
    NO_CORNER(0.dp);

}
