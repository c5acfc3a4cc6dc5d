/*
 * Holds one preview page: its title, a webKey string, and a Type that chooses how the page is
 * previewed.
 */
package com.garnolio.kimichat.preview.code

data class PreviewPagerItem(
    val title: String,
    val type: Type,
    val webKey: String,
) {
    /**
     * Sealed, so a when over Type must cover every case; only Mermaid carries a value, which is
     * its own type string.
     */
    sealed class Type {
        /**
         * 通用代码
          */
        data object Code : Type()

        /**
         * 预览HTML
         */
        data object Html : Type()

        /**
         * 预览SVG
         */
        data object Svg : Type()

        /**
         * 预览Mermaid
         */
        data class Mermaid(val type: String) : Type()

        /**
         * 预览MarkMap
         */
        data object MarkMap : Type()
    }
}
