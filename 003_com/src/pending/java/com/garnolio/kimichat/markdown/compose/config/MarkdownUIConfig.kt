/*
 * Holds the flags that tune markdown rendering, with every value defaulted so callers set only
 * what differs; the companion object supplies three ready-made presets.
 */
package com.garnolio.kimichat.markdown.compose.config

data class MarkdownUIConfig(
    val inlineLatexScrollable: Boolean = true,
    val delayMoonDuration: Int = 500,
    val codeAutoLineWrapping: Boolean = false,
    val showTableHeaderButton: Boolean = true,
    val showTableHeader: Boolean = true,
    val showCodeHeaderButton: Boolean = true,
    val lazyMarkdownRender: Boolean = false,
    val lazyMarkdownRenderConfig: LazyMarkdownRenderConfig = LazyMarkdownRenderConfig(),
) {

    /**
     * The presets build this nested config positionally, so the arguments map to enable,
     * fullScreen and userScrollEnabled in that order.
     */
    data class LazyMarkdownRenderConfig(val enable: Boolean = false,val fullScreen:Boolean = false ,val userScrollEnabled:Boolean = false)

    companion object {
        val Default = MarkdownUIConfig()
        /**
         * Hides the table and code header buttons and enables the nested lazy config without
         * fullScreen or user scrolling, while the top-level lazyMarkdownRender flag stays false.
         */
        val CommunityMarkdownUIConfig = MarkdownUIConfig(
            showTableHeaderButton = false,
            showCodeHeaderButton = false,
            lazyMarkdownRenderConfig = LazyMarkdownRenderConfig(
                true,
                false,
                false
            )
        )

        /**
         * Keeps every default except the nested lazy config, whose three flags are all true.
         */
        val ArtifactMarkdownUIConfig = MarkdownUIConfig(
            lazyMarkdownRenderConfig = LazyMarkdownRenderConfig(
                true,
                true,
                true
            )
        )
    }
}
