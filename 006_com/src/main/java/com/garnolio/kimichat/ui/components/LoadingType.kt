/*
 * Lists the loading indicator styles: circle, normal and moon animation.
 */
package com.garnolio.kimichat.ui.components

enum class LoadingType {
    /**
     * 圆圈加载
     * */
    Circle,
    /**
     * 普通加载
     * */
    Normal,
    /**
     * 月亮加载动画
     * */
    Moon,
}
