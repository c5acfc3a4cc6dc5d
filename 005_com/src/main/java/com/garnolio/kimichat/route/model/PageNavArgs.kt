package com.garnolio.kimichat.route.model

/**
 * Key strings for page navigation arguments; sender and receiving page must use the same constant,
 * or the value reads as missing.
 */
object PageNavArgs {

    // kimiPlus id
    const val KIMI_PLUS_ID = "kimiPlusId"

    // kimiPlus 标签 id
    const val KIMI_PLUS_TAG_ID = "kimiPlusTagId"

    // kimiPlus 标签名称
    const val KIMI_PLUS_TAG_NAME = "kimiPlusTagName"

    // chat id
    const val CHAT_ID = "chatId"

    // 返回的 tab
    const val BACK_TAB = "backTab"
}
