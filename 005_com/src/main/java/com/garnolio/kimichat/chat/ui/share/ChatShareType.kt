/*
 * Maps each share action to the string value it carries, and decides whether that action closes
 * the share panel or shows loading.
 */
package com.garnolio.kimichat.chat.ui.share

enum class ChatShareType(val value: String) {
    WeChatSession("wechat"),
    WechatTimeline("moment"),
    GenerateImage("gen_pic"),
    GenerateKimiPlusCard("gen_kimi_plus_card"),
    CopyLink("copy_link"),
    CopyText("copy_text"),
    SaveToAlbum("save_image"),
    GenerateAward("gen_award_pic"),
    Other("other");

    /**
     * keepOpen affects only CopyLink; both WeChat targets close the panel whatever its value.
     */
    fun needCloseShare(keepOpen: Boolean = false) =
        this == WeChatSession || this == WechatTimeline || (!keepOpen && this == CopyLink)

    //保存到相册不用显示loading
    fun needShowLoading() = this != SaveToAlbum
}
