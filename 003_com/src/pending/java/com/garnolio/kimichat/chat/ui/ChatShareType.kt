/*
 * Lists share targets, each carrying a string value, with helper methods that decide share-dialog
 * behaviour and the label used for tracking.
 */
package com.garnolio.kimichat.chat.ui

enum class ChatShareType(val value: String) {
    WeChatSession("wechat"), // 微信好友
    WeChatTimeline("moment"), // 朋友圈
    Xhs("rednote"),// 小红书
    GenerateImage("gen_pic"), // 生成图片
    ExportWord("export_word"), // 导出Word
    GenerateKimiPlusCard("gen_kimi_plus_card"), // 生成KimiPlus卡片
    CopyLink("copy_link"), // 复制链接
    CopyText("copy_text"), // 复制文本
    SaveToAlbum("save_image"), // 保存到相册
    Community("community"),
    Other("other");

    // 是否需要关闭分享框
    fun needCloseShare(default: Boolean = false) = true

    // 是否展示成功提示
    fun needShowSuccessToast(): Boolean = this != ExportWord

    // 是否需要展示 Loading
    fun needShowLoading(): Boolean = this != SaveToAlbum && this != ExportWord

    /**
     * Most types get a fixed Chinese label. Xhs, GenerateKimiPlusCard and Other fall through to
     * their value, so Xhs yields "rednote".
     */
    fun getShareTypeNameUseTrack(): String =
    when (this) {
        WeChatSession -> "微信好友"
        WeChatTimeline -> "朋友圈"
        GenerateImage -> "生成图片"
        ExportWord -> "导出Word"
        CopyLink -> "复制链接"
        CopyText -> "复制文本"
        SaveToAlbum -> "保存相册"
        Community -> "我的动态"
        else ->value
    }
}
