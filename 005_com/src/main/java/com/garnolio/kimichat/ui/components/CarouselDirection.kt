package com.garnolio.kimichat.ui.components

/**
 * 轮播移动方向
 */
enum class CarouselDirection {
    /**
     * Names the direction items travel across the view, not the direction of the swipe.
     */
    LeftToRight, // 从左到右
    RightToLeft, // 从右到左
    TopToBottom,  // 从上到下
    BottomToTop // 从下到上
}
