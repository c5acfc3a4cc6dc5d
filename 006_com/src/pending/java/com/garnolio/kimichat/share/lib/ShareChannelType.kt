/*
 * Share destinations, each holding a lowercase string key in type.
 */
package com.garnolio.kimichat.share.lib

enum class ShareChannelType(val type:String) {
    WeChatSession("wechat"),
    WeChatTimeline("moment"),
    WeChatMiniProgram("wechat_mini_program"),
    Xhs("xhs"),
    CopyContent("copy_link"),
    SaveToAlbum("save_image"),
    SystemShare("system_share"),
    Unknown("unknown")
}
