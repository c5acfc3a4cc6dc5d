/*
 * Lists share targets with the string value for each, plus rules for whether choosing one closes
 * sharing and whether it shows loading.
 */
package com.garnolio.kimichat.chat.ui.share

import com.garnolio.kimichat.common.isAndroid

enum class ChatShareType(val value: String) {
    /**
     * 微信
     */
    WeChatSession("wechat"),

    /**
     * 朋友圈
     */
    WechatTimeline("moment"),

    GenerateImage("gen_pic"),

    GenerateKimiPlusCard("gen_kimi_plus_card"),

    CopyLink("copy_link"),

    CopyText("copy_text"),

    SaveToAlbum("save_image"),

    GenerateAward("gen_award_pic"),

    Other("other");


    fun needCloseShare(fromPanel: Boolean = false): Boolean {
        // Every type closes when not on Android; on Android, only the two WeChat types close, and
        // CopyLink does too unless fromPanel is true.
        return this == WeChatSession || this == WechatTimeline || (!fromPanel && this == CopyLink) || !isAndroid()
    }

    fun needShowLoading(): Boolean {
        return this != SaveToAlbum
    }
}
