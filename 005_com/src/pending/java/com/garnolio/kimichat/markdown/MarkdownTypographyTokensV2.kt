/*
 * Maps markdown text roles to TextStyles taken from KimiComposeTheme.typography, each function
 * copying one base style and overriding the passed color plus, for some roles, weight, font style,
 * alignment or font family. Because the theme's typography is read, every function is @Composable
 * and must be called during composition. The theme styles themselves stay unchanged, since copy
 * returns a new style.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Markdown Typography Token Manager V2
 *
 * 基于 KimiComposeTheme 的字体样式
 * 这些方法返回 @Composable TextStyle
 */
object MarkdownTypographyTokensV2 {

    /**
     * 普通文本（默认）→ MarkdownB1
     */
    @Composable
    fun Normal(color: Color): TextStyle {
        return KimiComposeTheme.typography.markdownB1Content.copy(color = color)
    }

    /**
     * 一级标题 → MarkdownH1
     */
    @Composable
    fun H1(color: Color): TextStyle {
        return KimiComposeTheme.typography.markdownH1Content.copy(color = color)
    }

    /**
     * 二级标题 → MarkdownH2
     */
    @Composable
    fun H2(color: Color): TextStyle {
        return KimiComposeTheme.typography.markdownH2Content.copy(color = color)
    }

    /**
     * 三级及以下标题（H3-H6） → MarkdownB1 + SemiBold
     */
    @Composable
    fun H3_4_5_6(color: Color): TextStyle {
        // H3 through H6 share one style: body-sized markdownB1Content with only the weight raised,
        // so they differ from body text by weight alone.
        return KimiComposeTheme.typography.markdownB1Content.copy(
            color = color,
            fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold
        )
    }

    /**
     * 内联代码文本 → MarkdownB3 + 代码字体
     * @param fontFamily 代码字体族
     */
    @Composable
    fun CodeText(fontFamily: FontFamily, color: Color): TextStyle {
        // The code font comes from the caller rather than the theme, so the font family is decided
        // where code is rendered.
        return KimiComposeTheme.typography.markdownB3Content.copy(
            fontFamily = fontFamily,
            color = color
        )
    }

    /**
     * 引用文本 → MarkdownB1 + Normal（不斜体）
     */
    @Composable
    fun Quote(color: Color): TextStyle {
        // Forcing FontStyle.Normal overrides any italic set on the base style.
        return KimiComposeTheme.typography.markdownB1Content.copy(
            color = color,
            fontStyle = androidx.compose.ui.text.font.FontStyle.Normal
        )
    }

    /**
     * 有序列表数字 → MarkdownB1 + Center 对齐
     */
    @Composable
    fun OrderedListNumber(color: Color): TextStyle {
        return KimiComposeTheme.typography.markdownB1Content.copy(
            color = color,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center
        )
    }

    /**
     * 表格正文文本 → MarkdownB3
     */
    @Composable
    fun TableText(color: Color): TextStyle {
        return KimiComposeTheme.typography.markdownB3Content.copy(color = color)
    }

    /**
     * 表格次要文本 → UIC1 Emphasized + Normal
     */
    @Composable
    fun TableSmallText(color: Color): TextStyle {
        // The weight from uiC1Emphasized is reset to Normal, while its other attributes are kept.
        return KimiComposeTheme.typography.uiC1Emphasized.copy(
            color = color,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Normal
        )
    }
}
