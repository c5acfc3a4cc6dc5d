/*
 * Immutable settings for rendering markdown in the UI, with the lazy-render settings held in a
 * nested value and named presets kept in the companion object. Presets are built either from
 * constructor defaults or by copying another preset.
 */
package com.garnolio.kimichat.markdown.compose.config

import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.TODO

/**
 * lazyMarkdownRender and lazyMarkdownRenderConfig.enable are separate flags, and nothing in this
 * class keeps them in step.
 */
data class MarkdownUIConfig(
    /** 是否允许 inline latex 内容单独滚动 */
    val inlineLatexScrollable: Boolean = true,
    val delayMoonDuration: Int = 1000,
    val moonAlphaDuration: Int = 500,
    val codeAutoLineWrapping: Boolean = false,
    @TODO(user = Coder.HOUZHENDONG, message = "UI 上需要实现")
    val showTableHeaderButton: Boolean = true,
    val showTableHeader: Boolean = true,
    @TODO(user = Coder.HOUZHENDONG, message = "UI 上需要实现")
    val showCodeHeaderButton: Boolean = true,
    val lazyMarkdownRender: Boolean = false,// 懒加载渲染
    val onlyTextNode: Boolean = false,
    val needTtsHighlight: Boolean = true,
    val lazyMarkdownRenderConfig: LazyMarkdownRenderConfig = LazyMarkdownRenderConfig()
) {
    /**
     * Every flag defaults to false, so an instance left at its defaults has lazy rendering
     * switched off.
     */
    data class LazyMarkdownRenderConfig(
        val enable: Boolean = false,
        val fullScreen: Boolean = false,
        val userScrollEnabled: Boolean = false
    )

    companion object {
        val Default = MarkdownUIConfig()

        /**
         * Differs from Default only in hiding the table and code header buttons; every other
         * argument repeats its default.
         */
        val CommunityMarkdownUIConfig = MarkdownUIConfig(
            inlineLatexScrollable = true,
            delayMoonDuration = 1000,
            moonAlphaDuration = 500,
            codeAutoLineWrapping = false,
            showTableHeaderButton = false,
            showTableHeader = true,
            showCodeHeaderButton = false,
            lazyMarkdownRender = false,
            onlyTextNode = false,
            needTtsHighlight = true,
            lazyMarkdownRenderConfig = MarkdownUIConfig.LazyMarkdownRenderConfig(
                enable = false,
                fullScreen = false,
                userScrollEnabled = false
            )
        )

        /**
         * Must stay below CommunityMarkdownUIConfig, because companion properties initialize in
         * order. The nested copy sets enable to false, which it already is, so only onlyTextNode
         * changes.
         */
        val CommunitySimilarMarkdownUIConfig = CommunityMarkdownUIConfig.copy(
            onlyTextNode = true,
            lazyMarkdownRenderConfig = CommunityMarkdownUIConfig.lazyMarkdownRenderConfig.copy(
                enable = false
            )
        )

        /**
         * Turns on all three lazy-render flags but leaves the top-level lazyMarkdownRender at
         * false.
         */
        val ArtifactMarkdownUIConfig = MarkdownUIConfig(
            lazyMarkdownRenderConfig = LazyMarkdownRenderConfig(
                enable = true,
                fullScreen = true,
                userScrollEnabled = true
            )
        )
    }

    /**
     * 表格计算的过程中用到的一些 Cache
     */
    data class TableUICache(

        /**
         * 每一列的最大宽度
         */
        val defaultColumnMaxWidth: Int? = null,

        /**
         * 单个表格总共宽度
         */
        val totalColumnMaxWidth: Int? = null,
    )
}
