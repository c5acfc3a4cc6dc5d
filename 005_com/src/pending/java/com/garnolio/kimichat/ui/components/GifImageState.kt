package com.garnolio.kimichat.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import org.jetbrains.compose.resources.DrawableResource

/**
 * GIF 图片组件的状态管理类
 *
 * @property gifResId GIF 图片资源标识
 * @property animateEnable 是否启用动画播放
 * @property staticImage 静态图片资源
 * @property repeat 是否重复播放动画
 * @property contentScale 内容缩放模式
 * @property placeholder 占位图
 * @property onSuccess 动画加载成功的回调
 * @property onAnimationEnd 动画播放结束的回调
 * @property tint 图片着色色彩
 * @property enableCrossfade 是否启用淡入动画效果
 */
data class GifImageState(
    val gifResId: String,
    val animateEnable: Boolean,
    val staticImage: DrawableResource?,
    val repeat: Boolean,
    val contentScale: ContentScale,
    val placeholder: Painter?,
    val onSuccess: (() -> Unit)? = null,
    val onAnimationEnd: () -> Unit,
    val tint: Color,
    val enableCrossfade: Boolean = true
) {
    /**
     * Empty uses an empty gifResId with animation, repeat and crossfade all turned off. onSuccess
     * falls back to null and enableCrossfade is set to false here rather than its default of true.
     */
    companion object {
        /**
         * Being a data class, equality compares every field, including the lambdas by reference,
         * so a copy with a new callback is never equal to Empty.
         */
        val Empty = GifImageState(
            gifResId = "",
            animateEnable = false,
            staticImage = null,
            repeat = false,
            contentScale = ContentScale.Fit,
            placeholder = null,
            onAnimationEnd = {},
            tint = Color.Unspecified
        )
    }
}
