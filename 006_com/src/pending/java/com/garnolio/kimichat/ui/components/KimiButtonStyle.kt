package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.DrawableResource

/**
 * <pre>
 * Desc  : 按钮封装
 * </pre>
 */
@Immutable
data class KimiButtonStyle(
    /**图标*/
    val icon: DrawableResource? = null,
    /**按钮文字*/
    val text: String = "按钮",
    /**字体大小*/
    val textSize: TextUnit = 16.sp,

    val fontWeight: FontWeight = FontWeight.SemiBold,
    /**按钮圆角率*/
    val shape: RoundedCornerShape  = RoundedCornerShape(12.dp),

    /**能不能点击*/
    val canClick: Boolean = true,

    /***按钮是否可用*/
    val buttonEnable: Boolean = true,
)
