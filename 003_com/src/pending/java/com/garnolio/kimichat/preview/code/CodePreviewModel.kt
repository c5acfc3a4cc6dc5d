/*
 * Holds the observable state of a code preview page: the preview data, an image file path used
 * when sharing SVG content, a refresh request flag and the share panel's visibility. Every refresh
 * and share check is derived from data.type, so what a page offers follows the kind of content it
 * shows.
 */
package com.garnolio.kimichat.preview.code

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.share.lib.ShareChannelType

data class CodePreviewModel(
    private val originData: MainPages.CodePreviewData,
    val shareState: CodePreviewState.ShareState = CodePreviewState.ShareState(),
) :
    BaseModel() {

    var data by KimiMutableState(originData)

    var svgImageFile by KimiMutableState("")

    fun supportRefresh(): Boolean {
        // Refresh is offered for every type except Svg and Code; for example, Mermaid returns
        // true.
        return data.type != "Svg" && data.type != "Code"
    }

    fun supportShare(): Boolean {
        return getShareChannels().isNotEmpty()
    }

    fun canShare(): Boolean {
        // Sharing also waits for generation to finish, so a Mermaid preview that is still
        // generating reports false.
        return data.generateFinished && supportShare()
    }

    fun getShareChannels(): List<ShareChannelType> {
        return when (data.type) {
            "Mermaid", "MarkMap", "Svg" -> {
                listOf(
                    ShareChannelType.WeChatSession,
                    ShareChannelType.WeChatTimeline,
                    ShareChannelType.Xhs,
                    ShareChannelType.SaveToAlbum
                )
            }

            else -> emptyList()
        }
    }

    /**
     * Set by the Refresh event and cleared by the web page composable once it has handled the
     * request.
     */
    var needRefreshing by KimiMutableState(false)
}
