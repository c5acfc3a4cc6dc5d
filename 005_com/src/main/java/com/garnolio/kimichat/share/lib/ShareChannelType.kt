/*
 * Maps each share destination to a reporting key and the ChatShareType used to carry it out. Six
 * channels share ChatShareType.Other, so shareMethod alone cannot tell them apart, while each type
 * string is distinct.
 */
package com.garnolio.kimichat.share.lib

import com.garnolio.kimichat.chat.ui.ChatShareType

/**
 * 分享类型
 * [type] 后端统计类型，分享到哪里去统计
 * [shareMethod] 分享方式，打开微信分享、复制链接
 */
enum class ShareChannelType(val type: String, val shareMethod: ChatShareType) {
    WeChatSession("wechat", ChatShareType.WeChatSession), // 微信聊天
    WeChatTimeline("moment", ChatShareType.WeChatTimeline), // 微信朋友圈

    WeChatMiniProgram("wechat_mini_program", ChatShareType.Other), // 微信小程序
    WeChatTableFile("wechat_table_file", ChatShareType.Other), // 分享文件

    ExportFile("export_file", ChatShareType.Other), // 保存文件

    Xhs("xhs", ChatShareType.Xhs), // 小红书

    /**
     * The reported key is "copy_link" although the entry name speaks of content.
     */
    CopyContent("copy_link", ChatShareType.CopyLink), // 复制内容
    SaveToAlbum("save_image", ChatShareType.SaveToAlbum),
    SystemShare("system_share", ChatShareType.Other),

    Community("community", ChatShareType.Community), // 社区

    SaveTableToFile("save_table_file", ChatShareType.Other),
    /**
     * Like most channels without a dedicated method, this maps to ChatShareType.Other.
     */
    Unknown("unknown", ChatShareType.Other)
}
