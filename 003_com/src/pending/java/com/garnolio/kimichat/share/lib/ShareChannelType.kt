package com.garnolio.kimichat.share.lib

/**
 * The type string, not the enum name, is the value carried outside the code, so renaming a
 * constant keeps it but editing a string changes it.
 */
enum class ShareChannelType(val type: String) {
    WeChatSession("wechat"), // 微信
    WeChatTimeline("moment"), // 朋友圈
    WeChatMiniProgram("wechat_mini_program"), // 微信小程序
    WeChatTableFile("wechat_table_file"),   // 微信 - 电子表格
    ExportFile("export_file"),
    Xhs("xhs"), // 小红书
    CopyContent("copy_link"), // 复制
    SaveToAlbum("save_image"),   // 下载到本地
    SystemShare("system_share"), // 系统分享
    Community("community"),  // 我的社区
    SaveTableToFile("save_table_file"), // 下载电子表格文件
    Unknown("unknown")
}
