package com.garnolio.kimichat.chat.ui.blur

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.takeOrElse

/**
 * Shared state for coordinating multiple [BlurArea] instances
 */
@Stable
class BlurState {
    private val _areas = mutableStateListOf<BlurArea>()

    /**
     * Returns a snapshot copy, so callers can iterate while areas register or unregister.
     */
    val areas: List<BlurArea> get() = _areas.toList()

    fun registerArea(area: BlurArea) {
        _areas.add(area)
    }

    fun unregisterArea(area: BlurArea) {
        _areas.remove(area)
    }
}

/**
 * 创建并记住 [BlurState] 实例。
 *
 * @return [BlurState] 实例，在重组中保持稳定
 */
@Composable
fun rememberBlurState(): BlurState = remember { BlurState() }

/**
 * 将 [BlurArea.positionOnScreen] 转换为局部坐标下的区域 [Rect]。
 *
 * @param position 模糊内容层的窗口偏移量。
 * @return 局部坐标下的区域 [Rect]；如果区域或偏移量无效则返回 null
 */
internal fun BlurArea.boundsInLocal(
    position: Offset
): Rect? = takeIf { it.isValid() && !position.isUnspecified }?.let {
    // The area's size becomes a rect at the origin, then shifts by the screen position minus the
    // layer's window offset. This puts it in the layer's own coordinates. For example, an area at
    // (100, 200) over a layer at (0, 50) gives a rect starting at (100, 150). A null result means
    // no usable bounds.
    size.toRect().translate(it.positionOnScreen - position)
}

/**
 * 通过合并 [source] 和 [target] 解析 [BlurStyle]。
 *
 * 未指定或超出范围的值会回退到 [source] 中的值。
 *
 * @param source 要合并的基础样式
 * @param target 覆盖特定属性的样式
 * @return 结果合并后的 [BlurStyle]
 */
@Stable
internal fun resolveStyle(
    source: BlurStyle,
    target: BlurStyle
): BlurStyle = BlurStyle(
    tint = target.tint.takeOrElse { source.tint }
        .takeOrElse { Color.Transparent },
    blurRadius = target.blurRadius.takeOrElse { source.blurRadius }
        .takeOrElse { 0.dp },
    noiseFactor = target.noiseFactor.takeOrElse { source.noiseFactor }
        .takeOrElse { 0f }
)

/**
 * 如果不在 0f 到 1f 的范围内（包括非法值，如负数、大于 1 的值或 NaN）
 * 就返回 [defaultValue]
 */
@Stable
private fun Float.takeOrElse(
    defaultValue: () -> Float
): Float = takeIf { it in 0f..1f } ?: defaultValue()
