/*
 * Holds what a full-screen image preview needs: the media items and the selected one, the tap
 * position it opens from, loading, placeholder and edit flags, entry source details, and callbacks
 * for closing and bottom-bar actions.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.js.KimiJsTransient
import com.garnolio.kimichat.media.MediaResult
import kotlinx.serialization.Serializable

/**
 * By default the bottom bar offers EDIT, SHARE and ASK in that order, and the click callback
 * receives both the action and this state.
 */
@Serializable
@KimiJsTransient
data class ImagePreviewState(
    val show: Boolean = false,
    val showTitle: Boolean = false, // 是否显示标题
    val items: List<MediaResult> = listOf(),
    var selectItem: MediaResult = MediaResult.fromImageUrl(""),
    val clickPosition: ImageClickPosition = ImageClickPosition(0f, 0f),
    val isMiniPlaceholder: Boolean = false, // 是否使用缩略图作为占位
    val showLoading: Boolean = true,
    val onClose: (Int) -> Unit = {},
    val autoEdit: Boolean = false, // 是否自动进入图片编辑
    val enterFrom: String = "", //入口来源
    val enterMethod: String ="", //进入方式
    val shareKey: String ="", //分享key
    val hideBottomBar: Boolean = false, //是否隐藏底部操作栏，默认不隐藏
    val imageEditPreloading: Boolean = false, // 图片编辑是否在预加载中
    val bottomAction: List<PreviewBottomAction> = listOf(PreviewBottomAction.EDIT,
        PreviewBottomAction.SHARE,
        PreviewBottomAction.ASK),
    val onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },
) {
    // True only when enterFrom exactly matches one of three entry strings; the default empty
    // value, or any other value, gives false.
    fun isFromCommunity(): Boolean {
        return enterFrom == "discovery" || enterFrom == "moment_detail" || enterFrom == "personal_homepage"
    }
}
