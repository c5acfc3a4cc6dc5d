/*
 * Names each share target with the string value used for it, and decides per target whether the
 * share panel closes, whether a success toast or loading state appears, and which label goes to
 * tracking.
 */
package com.garnolio.kimichat.chat.ui

enum class ChatShareType(val value: String) {
    WeChatSession("wechat"), // 微信聊天
    WeChatTimeline("moment"), // 朋友圈
    Xhs("rednote"), // 小红书
    GenerateImage("gen_pic"), // 生成图片
    ExportWord("export_word"), // 内容导出为Word文件
    GenerateKimiPlusCard("gen_kimi_plus_card"),// 导出为kimi卡片
    CopyLink("copy_link"), // 复制链接
    CopyText("copy_text"), // 复制文本
    SaveToAlbum("save_image"), // 保存到相册

    Community("community"), // 我的动态
    Other("other"), // 其他
    ;

    fun needCloseShare(force: Boolean = false): Boolean {
        return when {
            this == CopyText -> true
            force -> true
            else -> true
        }
    }

    fun needShowSuccessToast(): Boolean {
        return when (this) {
            ExportWord -> false
            else -> true
        }
    }

    /**
     * Only SaveToAlbum skips the loading state.
     */
    fun needShowLoading(): Boolean {
        return this != SaveToAlbum
    }

    /**
     * Targets without a listed label, here Xhs, GenerateKimiPlusCard and Other, fall back to their
     * value string, so Xhs gives "rednote".
     */
    fun getShareTypeNameUseTrack(): String {
        return when (this) {
            WeChatSession -> "微信好友"
            WeChatTimeline -> "朋友圈"
            GenerateImage -> "生成图片"
            ExportWord -> "导出Word"
            CopyLink -> "复制链接"
            CopyText -> "复制文本"
            SaveToAlbum -> "保存相册"
            Community -> "我的动态"
            else -> value
        }
    }
}
