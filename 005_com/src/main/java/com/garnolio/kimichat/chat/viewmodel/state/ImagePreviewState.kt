/*
 * Holds the state of an image preview screen: visibility, the media items and the selected one,
 * entry-source labels, and which bottom actions to show. It is serializable, but the two callback
 * lambdas are transient, so they are left out and come back as their no-op defaults. selectItem is
 * the only var, so it can be reassigned without copying the state.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.common.js.KimiJsTransient
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@KimiJsTransient
@Serializable
data class ImagePreviewState(
    val show: Boolean = false,
    val showTitle: Boolean = false,
    val items: List<MediaResult> = listOf(),
    var selectItem: MediaResult = MediaResult.fromImageUrl(""),
    val isMiniPlaceholder: Boolean = false,
    val showLoading: Boolean = true,
    @Transient
    val onClose: (Int) -> Unit = {},
    val autoEdit: Boolean = false,// 是否自动弹出编辑框
    val enterFrom:String = "",//入口来源
    val enterMethod:String = "",//入口方式
    val shareKey: String = "",
    val hideBottomBar: Boolean = false,
    val imageEditPreloading: Boolean = false,
    val pageMomentId: String = "",
    val bottomAction: List<PreviewBottomAction> = listOf(PreviewBottomAction.EDIT, PreviewBottomAction.SHARE, PreviewBottomAction.ASK),
    @Transient
    val onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> }
) {
    fun isFromCommunity(): Boolean {
        // Exact, case-sensitive match against three entry sources; any other enterFrom value
        // returns false.
        return (enterFrom == "discovery")
                || (enterFrom == "moment_detail")
                || (enterFrom == "personal_homepage")
    }

}
