/*
 * Draws a looping moon-phase animation on a Compose Canvas. AnimatedMoon picks three colours by
 * theme and drives a phase value linearly from 0 to 2 with an infinite transition. On every frame
 * it paints a base disc and a thin rim, then fills the lit region. createMoonPath builds that
 * region in one Path that is reused across frames, so the caller must reset it before each call.
 * The region is an outer half-circle joined to a half-ellipse whose width follows the phase:
 * phases 0 to 1 grow the light from the left edge to a full disc, and phases 1 to 2 shrink it
 * until it vanishes on the right.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import com.garnolio.kimichat.theme.isDarkTheme

/**
 * 一个动画月亮效果的可组合项。
 *
 * 此组件使用 Compose Canvas 绘制一个月亮，该月亮根据时间流逝进行相位变化。
 * 颜色会根据当前的明暗模式（深色模式或浅色模式）自适应。
 *
 * @param modifier 应用于组件的修饰符，可用于设置大小、形状等。
 * @param durationMillis 月亮完成一个完整相位周期（新月 -> 满月 -> 新月）所需的时间（毫秒），默认为 2000ms。
 */
@Composable
fun AnimatedMoon(
    modifier: Modifier = Modifier,
    durationMillis: Int = 2000 // 控制月相完成一个周期 (0 -> 2.0f) 的动画时长
) {
    // Each colour below is remembered with this flag as its key, so switching theme produces new
    // colour values.
    val isDarkMode = isDarkTheme() // 获取当前是否为深色模式

    // --- 颜色定义，使用 remember 和 derivedStateOf ---
    val moonColor by remember(isDarkMode) {
        // 月亮底色（未照亮部分）：深色模式下为深灰色，浅色模式下为中灰色
        derivedStateOf { if (isDarkMode) Color(0xFF1C1C1C) else Color(0xFF595959) }
    }
    val strokeColor by remember(isDarkMode) {
        // 描边颜色：深色模式下为半透明白色，浅色模式下为浅灰色
        derivedStateOf { if (isDarkMode) Color(0x33FFFFFF) else Color(0xE9E6E6E6) }
    }
    val fillColor by remember(isDarkMode) {
        // 月相路径（照亮部分）的颜色：深色模式下为浅灰色，浅色模式下为更浅的灰白色
        derivedStateOf { if (isDarkMode) Color(0xFFD9D9D9) else Color(0xFFE6E6E6) }
    }

    // --- 动画定义 ---
    val infiniteTransition = rememberInfiniteTransition(label = "MoonTransition")
    // 创建一个无限循环的浮点数动画，用于驱动月相变化
    val phase by infiniteTransition.animateFloat(
        initialValue = 0f, // 起始值代表新月
        targetValue = 2.0f, // 目标值为2.0，代表完成一个完整循环回到新月（0 -> 1 是盈, 1 -> 2 是亏）
        animationSpec = infiniteRepeatable(
            // 动画是无限重复的
            animation = tween(
                durationMillis = durationMillis, // 动画时长
                easing = LinearEasing // 使用线性缓动，提供匀速的相位变化
            ),
            repeatMode = RepeatMode.Restart // 动画到达结尾后，从头重新开始
        ),
        label = "MoonPhase" // 标签，用于调试
    )

    // The phase and colours are read only inside onDrawWithContent, so animation frames just
    // redraw. The cached setup block reruns only when the size changes.
    Canvas(
        modifier = modifier
            .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen) // 离屏合成
            .drawWithCache { // 预先计算不变的值
                // minDimension keeps the disc inside a non-square canvas. For example, a 100×60
                // canvas gives radius 30 and centre (50, 30).
                val radius = size.minDimension / 2f // 月亮半径
                val moonCenter = Offset(size.width / 2f, size.height / 2f) // 月亮中心
                val moonRect = Rect( // 绘制圆形的区域
                    left = moonCenter.x - radius,
                    top = moonCenter.y - radius,
                    right = moonCenter.x + radius,
                    bottom = moonCenter.y + radius
                )
                // The Path is allocated once per cache and reused on every frame instead of being
                // created per draw.
                val path = Path() // 用于构建月相路径的复用对象
                // The rim is drawn at radius minus 0.5 with a 1-pixel stroke, which centres the
                // stroke so it spans from radius−1 to radius and stays inside the filled disc.
                onDrawWithContent {
                    // 1. 绘制月亮的基础形状和描边
                    // 绘制一个主体月亮形状的圆形
                    drawCircle(
                        color = moonColor,
                        radius = radius,
                        center = moonCenter,
                    )
                    // 绘制描边
                    drawCircle(
                        color = strokeColor,
                        radius = radius - 0.5f,
                        center = moonCenter,
                        style = Stroke(
                            width = 1f, // 描边宽度，让边缘更分明
                        )
                    )
                    // 2. 计算并绘制代表照亮部分的月相路径
                    val currentPhase = phase // 获取动画当前值
                    // createMoonPath does not reset the path itself and starts a new contour with
                    // forceMoveTo. Without this reset, every earlier frame's shape would stay in
                    // the path and be filled again.
                    path.reset() // 复用前清空上一帧的路径
                    drawPath(
                        path = createMoonPath(path, moonRect, currentPhase),
                        color = fillColor,
                        style = Fill
                    )
                }
            }
    ) {
        // 绘制逻辑已移至 drawWithCache 内部，这里不需要再写内容
    }
}

/**
 * 根据当前月相相位 (0.0 到 2.0) 构建用于绘制“照亮”部分的路径。
 *
 * 原理:
 * 月相从新月（相位 0.0）到满月（相位 1.0）被视为“盈”（Waxing），
 * 照亮部分从左侧开始增长直至填满。从满月到新月（相位 1.0 到 2.0）被视为“亏”（Waning），
 * 照亮部分从左侧开始消退，最后只剩右侧。
 *
 * @param reusablePath 一个可复用的 Path 对象，用于减少对象创建。
 * @param moonRect 月亮的外接矩形。
 * @param phase 当前的月相相位值，范围 [0.0, 2.0]。
 * @return 绘制照亮部分的 Path。
 */
private fun createMoonPath(reusablePath: Path, moonRect: Rect, phase: Float): Path {
    // 将相位值限制在一个动画周期内。
    val p = phase % 2.0f

    // This equals the radius used by the caller, because moonRect is the circle's bounding square.
    val radius = (moonRect.right - moonRect.left) / 2f
    val centerX = moonRect.center.x
    val centerY = moonRect.center.y

    // Exactly 1.0 takes this branch, where offsetX is −radius and the inner ellipse fills the
    // right half, giving a full disc.
    if (p <= 1.0f) { // 盈月阶段：新月 (0) -> 满月 (1)
        // 路径从月亮的顶部中心开始。
        // 先绘制一个覆盖整个月亮左半边的半圆。
        reusablePath.arcTo(
            rect = moonRect,
            startAngleDegrees = 270f, // 从正上方开始
            sweepAngleDegrees = -180f, // 逆时针扫过180度，到达正下方
            forceMoveTo = true
        )

        // 计算内部椭圆的横向半径。这个半径决定了月相边缘的弧度。
        // 当相位 p 从 0 变到 1 时，这个半径从 `radius` 缩小到 0 (p = 0.5 时为一条直线)，再增大回 `radius`。
        val offsetX = radius * (1f - 2f * p)
        // The inner rect is 2·|offsetX| wide but as tall as the moon. Its arc therefore starts at
        // the bottom point and ends at the top point where the outer arc began, which keeps the
        // contour continuous.
        val innerRect = Rect(
            left = centerX - kotlin.math.abs(offsetX),
            top = centerY - radius,
            right = centerX + kotlin.math.abs(offsetX),
            bottom = centerY + radius
        )

        // 绘制一个过渡弧线，它代表了明暗交界线。
        // 当 offsetX 为正时 (p < 0.5)，这条弧线向左拱起，照亮部分是左侧的月牙。
        // 当 offsetX 为负时 (p > 0.5)，这条弧线向右拱起，露出更多光明部分。
        if (offsetX >= 0) {
            // Sweeping clockwise from 90° passes through 180°, tracing the ellipse's left side.
            // With radius 30 and p = 0.25, offsetX is 15, so a crescent 15 wide stays lit on the
            // left.
            reusablePath.arcTo(
                rect = innerRect,
                startAngleDegrees = 90f, // 从下方开始
                sweepAngleDegrees = 180f, // 顺时针到达上方
                forceMoveTo = false
            )
        } else {
            // Sweeping counter-clockwise from 90° passes through 0°, tracing the right side. With
            // p = 0.75 and radius 30, offsetX is −15, so 45 of the 60-pixel width is lit.
            reusablePath.arcTo(
                rect = innerRect,
                startAngleDegrees = 90f, // 从下方开始
                sweepAngleDegrees = -180f, // 逆时针到达上方，凸起方向相反
                forceMoveTo = false
            )
        }

    } else { // 亏月阶段：满月 (1) -> 新月 (2)
        // 标准化相位到 [0, 1] 的范围，以便计算
        val pNormalized = p - 1.0f

        // 本质是盈月过程的镜像。路径同样始于月亮顶部中心。
        // 先绘制一个覆盖整个月亮*右半边*的半圆。因为现在焦点在右边。
        reusablePath.arcTo(
            rect = moonRect,
            startAngleDegrees = 270f, // 从正上方开始
            sweepAngleDegrees = 180f, // 顺时针扫过180度，到达正下方
            forceMoveTo = true
        )

        // 同样，计算内部椭圆的横向半径。
        // 当 pNormalized 从 0 变到 1 时，这个半径从 `radius` 缩小到 0，再增大回 `radius`。
        val offsetX = radius * (2f * pNormalized - 1f)
        // In the waning phase, pNormalized = 0.25 (phase 1.25) with radius 30 gives offsetX −15.
        // The lit area is then the right half plus a 15-wide bulge to the left.
        val innerRect = Rect(
            left = centerX - kotlin.math.abs(offsetX),
            top = centerY - radius,
            right = centerX + kotlin.math.abs(offsetX),
            bottom = centerY + radius
        )

        // 绘制过渡弧线，逻辑与盈月阶段镜像。
        if (offsetX <= 0) {
            // This branch traces the left side of the ellipse, adding light beyond the right half.
            // At pNormalized 0 the ellipse is the full circle and the whole disc is lit.
            reusablePath.arcTo(
                rect = innerRect,
                startAngleDegrees = 90f, // 从下方开始
                sweepAngleDegrees = 180f, // 顺时针到达上方
                forceMoveTo = false
            )
        } else {
            // This branch traces the right side of the ellipse, cutting the lit area to a
            // right-hand crescent. At pNormalized 1 the ellipse equals the circle and the crescent
            // has zero width.
            reusablePath.arcTo(
                rect = innerRect,
                startAngleDegrees = 90f, // 从下方开始
                sweepAngleDegrees = -180f, // 逆时针到达上方，凸起方向相反
                forceMoveTo = false
            )
        }
    }

    // Both arcs meet at the top centre, so closing adds at most a zero-length segment and seals
    // the contour for Fill.
    reusablePath.close() // 闭合路径，确保填充的完整性
    return reusablePath
}
