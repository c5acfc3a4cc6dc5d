/*
 * Holds the settings for one title bar: a text or image title, a visibility flag, up to two left
 * icons with optional tints, an optional right-side action and click callbacks. The Builder keeps
 * the same fields as mutable properties, so a caller can set them one at a time, and build() then
 * copies each into a new option. RightStyle has three forms for the right side: plain text, a text
 * button or an image. Each form carries an enable check and a click action.
 */
package com.garnolio.kimichat.base.ui

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource

/**
 * 创建KimiTitle的相关集合
 */
@Immutable
data class KimiTitleOption(
    val title: String = "",// 标题
    val titleImage: DrawableResource? = null,// 标题图标
    val visible: Boolean = false, // 是否显示

    val rightStyle: RightStyle?= null,// 确认按钮

    /* Left */
    val leftImage: DrawableResource? = null,
    var leftImageTint: Color?= null,

    /* Left - Second */
    val leftSecondImage: DrawableResource?= null,
    var leftSecondImageTint: Color?= null,
    val onLeftSecondClick: () -> Unit = {},

    /* Center */
    val fontUseDp: Boolean = false,
    val onBackClick: () -> Unit = {},
) {

    // Every Builder field starts at the same default as the matching constructor parameter, so
    // calling build() without setting anything gives a value equal to KimiTitleOption().
    class Builder {
        var title: String = ""
        var titleImage: DrawableResource? = null
        var visible: Boolean = false

        var rightStyle: RightStyle?= null

        /* Left */
        var leftImage: DrawableResource? = null
        var leftImageTint: Color?= null

        /* Left - Second */
        var leftSecondImage: DrawableResource?= null
        var leftSecondImageTint: Color?= null
        /**
         * Callbacks default to lambdas that do nothing, so they can be invoked without first being
         * set.
         */
        var onLeftSecondClick: () -> Unit = {}

        /* Center */
        var fontUseDp: Boolean = false
        var onBackClick: () -> Unit = {}

        /**
         * Each call reads the Builder's current fields into a new instance, so later changes to
         * the Builder leave options already built unchanged.
         */
        fun build(
        ) = KimiTitleOption(
            title = title,
            titleImage = titleImage,
            visible = visible,
            rightStyle = rightStyle,
            leftImage = leftImage,
            leftImageTint = leftImageTint,
            leftSecondImage = leftSecondImage,
            leftSecondImageTint = leftSecondImageTint,
            onLeftSecondClick = onLeftSecondClick,
            fontUseDp = fontUseDp,
            onBackClick = onBackClick,
        )

    }


    /**
     * 右侧样式类
     */
    sealed class RightStyle(
        val enable: () -> Boolean,
        val onRightClick: () -> Unit,
    ) {
        /**
         * The enable check defaults to returning true and the click action to doing nothing.
         */
        class Text(
            val text: String,
            enable: () -> Boolean = { true },
            onRightClick: () -> Unit = {},
        ) : RightStyle(enable, onRightClick)

        class TextButton(
            val text: String,
            enable: () -> Boolean = { true },
            onRightClick: () -> Unit = {},
        ) : RightStyle(enable, onRightClick)


        /**
         * Unlike the two text forms, this one needs a non-null drawable instead of a string.
         */
        class Image(
            val image: DrawableResource,
            enable: () -> Boolean = { true },
            onRightClick: () -> Unit = {},
        ) : RightStyle(enable, onRightClick)
    }
}
