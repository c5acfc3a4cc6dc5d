package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import org.jetbrains.compose.resources.DrawableResource

/**
 * 创建并记住 GIF 图片的状态
 *
 * @param gifResId GIF 图片资源标识
 * @param animateEnable 是否启用动画播放
 * @param staticImage 静态图片资源
 * @param tint 图片着色色彩
 * @param repeat 是否重复播放
 * @param contentScale 内容缩放模式
 * @param placeholder 占位图
 * @param enableCrossfade 是否启用淡入动画
 * @param onAnimationEnd 动画播放结束回调
 * @return  记住的 GIF 图片状态
 */
@Composable
fun rememberGifImageState(
    gifResId: String,
    animateEnable: Boolean = true,
    staticImage: DrawableResource? = null,
    tint: Color = Color.Unspecified,
    repeat: Boolean = true,
    contentScale: ContentScale = ContentScale.Fit,
    placeholder: Painter? = null,
    enableCrossfade: Boolean = true,
    onAnimationEnd: () -> Unit = {}
) = remember(gifResId, animateEnable, staticImage, repeat, contentScale, placeholder, enableCrossfade) {
    // tint and onAnimationEnd are not remember keys, so changing only them keeps the old state
    // with the first tint and callback. Any change to the seven keyed values builds a new state.
    // enableCrossfade is passed by name because its position in GifImageState differs from this
    // parameter order.
    GifImageState(
        gifResId = gifResId,
        animateEnable = animateEnable,
        staticImage = staticImage,
        tint = tint,
        repeat = repeat,
        contentScale = contentScale,
        placeholder = placeholder,
        onAnimationEnd = onAnimationEnd,
        enableCrossfade = enableCrossfade
    )
}
