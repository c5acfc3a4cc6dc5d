/*
 * Holds the observable state of a code preview: the current preview data, an SVG file string,
 * optional logo and brand bitmaps and a refresh flag. From the data's type it works out which
 * share channels and actions apply. Sharing needs both a non-empty channel list and finished
 * generation.
 */
package com.garnolio.kimichat.preview.code

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.share.lib.ShareChannelType

data class CodePreviewModel(
    private val originData: MainPages.CodePreviewData,
    val shareState: CodePreviewState.ShareState = CodePreviewState.ShareState(),
) : BaseModel() {

    var data: MainPages.CodePreviewData by KimiMutableState(originData)

    var svgImageFile: String by KimiMutableState("")

    /**
     * A plain field, unlike the delegated ones; the view model reads it when building the export
     * image.
     */
    var logoImage: ImageBitmap? = null

    var brandImage: ImageBitmap? = null

    var needRefreshing: Boolean by KimiMutableState(false)

    /**
     * Type names must match exactly, so "Html" gets an empty list: it can refresh but not share.
     */
    val shareChannels: List<ShareChannelType>
        get() = when (data.type) {
            "Mermaid", "MarkMap", "Svg" -> listOf(
                ShareChannelType.WeChatSession,
                ShareChannelType.WeChatTimeline,
                ShareChannelType.Xhs,
                ShareChannelType.SaveToAlbum
            )
            else -> emptyList()
        }

    fun supportShare(): Boolean {
        return shareChannels.isNotEmpty()
    }

    fun supportRefresh(): Boolean {
        return when (data.type) {
            "Mermaid", "Html", "MarkMap" -> true
            else -> false
        }
    }

    /**
     * For example, type "Svg" with generateFinished false gives false.
     */
    fun canShare(): Boolean {
        return data.generateFinished && supportShare()
    }
}
