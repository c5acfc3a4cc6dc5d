/*
 * Shows up to three distinct avatar URLs from icons as overlapping circles in a horizontal row
 * whose width animates to fit them. Each new icons list also starts a preload of its distinct
 * entries through KimiCommonImage, throttled so a preload starts at least 1000ms after the
 * previous one. Only entries that KimiCommonImage.loadedImage contains are drawn, and when animate
 * is true the avatars after the first fade and scale in.
 */
package com.garnolio.kimichat.community.ui.notification

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import kotlinx.coroutines.delay
import com.garnolio.kimichat.common.image.KimiCommonImage
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * 评论和点赞气泡，会统计用户头像
 */
@Composable
fun NotificationBubbleAvatars(
    modifier: Modifier = Modifier,
    icons: List<String>,
    borderColor: Color,
    borderWidth: Dp = 1.dp,
    iconSize: Dp = 18.dp,
    animate: Boolean = true,
) {
    // Duplicates are removed before filtering, and the cap of three is applied last, so repeated
    // or unloaded URLs let later entries fill the three slots. An empty or wholly unloaded list
    // gives no avatars.
    val validIcons by remember(icons) {
        derivedStateOf {
            icons.distinct()
                .filter { KimiCommonImage.loadedImage.contains(it) }
                .take(3)
        }
    }
    
    // 节流控制变量
    var lastUpdateTimestamp by remember { KimiMutableState(0L) }
    
    // 预加载：监听icons变化
    LaunchedEffect(key1 = icons) {
        // 节流检查：距离上次更新不足1000ms则延后
        val elapsed = System.currentTimeMillis() - lastUpdateTimestamp
        // The stored time starts at 0, so the first run always sees a large elapsed value and
        // preloads at once. LaunchedEffect restarts on every new icons list, which cancels a run
        // still waiting here, so only the latest list is preloaded.
        if (elapsed < 1000) {
            // When icons change again within 1000ms of the last preload, preloading of the new
            // list waits until 1000ms have passed.
            delay(1000 - elapsed)
        }

        // The time is stored after any wait, so the next list measures its 1000ms from when this
        // preload actually began.
        lastUpdateTimestamp = System.currentTimeMillis() // 记录本次更新时间
        for (icon in icons.distinct()) KimiCommonImage.preload(icon)
    }

    // 整个容器的宽度：头像数量 * (icon的大小 + 边宽 * 2)，相邻头像重叠4dp
    val containerWidth = when (validIcons.size) {
        // For example, an 18dp icon with a 1dp border gives 20dp per avatar: 20dp for one, 36dp
        // for two and 52dp for three. The else branch covers only the empty case, since validIcons
        // holds at most three.
        1 -> iconSize + borderWidth * 2
        2 -> (iconSize + borderWidth * 2) * 2 - 4.dp
        3 -> (iconSize + borderWidth * 2) * 3 - 8.dp
        else -> 0.dp}
    val animatedContainerWidth by animateDpAsState(
        targetValue = containerWidth,
        animationSpec = tween(durationMillis = 300) // 动画时长300ms
    )
    LazyRow(
        modifier = modifier.width(animatedContainerWidth),  // 使用动画化的宽度
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Item i is shifted left by 4i dp, which matches the 4dp per overlap taken off the width.
        // Earlier items get a higher zIndex, so they sit above the ones to their right.
        items(validIcons.size) { index ->
            if (index == 0) {
                // 第一个头像无动画
                Box(modifier = Modifier.zIndex(validIcons.size - index * 1f).size(iconSize + borderWidth * 2).background(borderColor, CircleShape).padding(borderWidth), contentAlignment = Alignment.Center) {
                    // The white background fills the circle wherever the image is not drawn.
                    AsyncImage(model = validIcons[index], contentDescription = null, modifier = Modifier.size(iconSize).clip(CircleShape).background(Color.White))
                }
            } else {
                // The visibility state is keyed on the avatar count. When animate is true, any
                // change in count resets the non-first avatars to hidden, and the effect below
                // shows them again, replaying the 300ms fade and scale. When animate is false they
                // start visible and get no enter animation.
                var isVisible by remember(validIcons.size) { KimiMutableState(!animate) }
                LaunchedEffect(validIcons.size) { isVisible = true }
                AnimatedVisibility(
                    visible = isVisible,
                    modifier = Modifier.zIndex(validIcons.size - index * 1f).offset(x = (-index * 4).dp),
                    enter = fadeIn(animationSpec = tween(durationMillis = 300)) + scaleIn(animationSpec = tween(durationMillis = 300)),
                    exit = fadeOut(animationSpec = tween(durationMillis = 10)) + scaleOut()
                ) {
                    Box(modifier = Modifier.size(iconSize + borderWidth * 2).background(borderColor, CircleShape).padding(borderWidth), contentAlignment = Alignment.Center) {
                        AsyncImage(model = validIcons[index], contentDescription = null, modifier = Modifier.size(iconSize).clip(CircleShape).background(Color.White))
                    }
                }
            }
        }
    }
}
