/*
 * Bundles the Markdown rendering switches, each with a default, plus a nested lazy-render setting
 * and a pair of optional table widths. The companion builds four presets once and its getters hand
 * back that same instance each time, so callers derive variants with copy instead of mutation.
 */
package com.garnolio.kimichat.markdown.compose.config

import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.TODO

/**
 * Every parameter has a default, so MarkdownUIConfig() equals the default preset.
 */
data class MarkdownUIConfig(
    val inlineLatexScrollable: Boolean = true,
    val delayMoonDuration: Int = 1000,
    val moonAlphaDuration: Int = 500,
    val codeAutoLineWrapping: Boolean = false,
    @property:TODO(user = Coder.HOUZHENDONG, message = "UI 上需要实现")
    val showTableHeaderButton: Boolean = true,
    val showTableHeader: Boolean = true,
    @property:TODO(user = Coder.HOUZHENDONG, message = "UI 上需要实现")
    val showCodeHeaderButton: Boolean = true,
    val onlyTextNode: Boolean = false,
    val needTtsHighlight: Boolean = true,
    val lazyMarkdownRenderConfig: LazyMarkdownRenderConfig = LazyMarkdownRenderConfig()
) {

    /**
     * All three switches default to false, so lazy rendering stays off unless a preset turns it
     * on.
     */
    data class LazyMarkdownRenderConfig(
        val enable: Boolean = false,
        val fullScreen: Boolean = false,
        val userScrollEnabled: Boolean = false
    )

    /**
     * Both widths are nullable and default to null.
     */
    data class TableUICache(
        val defaultColumnMaxWidth: Int? = null,
        val totalColumnMaxWidth: Int? = null
    )

    companion object {

        private val Default = MarkdownUIConfig()
        val default get() = Default

        /**
         * Differs from the default only by hiding the two header buttons; its other arguments
         * restate default values.
         */
        private val CommunityMarkdownUIConfig: MarkdownUIConfig = MarkdownUIConfig(
            showTableHeaderButton = false,
            showCodeHeaderButton = false,
            onlyTextNode = false,
            lazyMarkdownRenderConfig = LazyMarkdownRenderConfig(
                enable = false,
                fullScreen = false,
                userScrollEnabled = false
            )
        )

        val communityMarkdownUIConfig get() = CommunityMarkdownUIConfig

        /**
         * Copies the community preset and turns onlyTextNode on, keeping both header buttons
         * hidden.
         */
        private val CommunitySimilarMarkdownUIConfig: MarkdownUIConfig =
            CommunityMarkdownUIConfig.copy(
                onlyTextNode = true,
                lazyMarkdownRenderConfig = CommunityMarkdownUIConfig.lazyMarkdownRenderConfig.copy(
                    enable = false
                )
            )
        val communitySimilarMarkdownUIConfig get() = CommunitySimilarMarkdownUIConfig

        /**
         * The only preset that enables lazy rendering, with fullScreen and userScrollEnabled also
         * on.
         */
        private val ArtifactMarkdownUIConfig: MarkdownUIConfig =
            MarkdownUIConfig(
                lazyMarkdownRenderConfig = LazyMarkdownRenderConfig(
                    enable = true,
                    fullScreen = true,
                    userScrollEnabled = true
                )
            )
        val artifactMarkdownUIConfig get() = ArtifactMarkdownUIConfig
    }
}
