/*
 * String keys for passing arguments between pages; the side that sets a value and the side that
 * reads it must use the same constant.
 */
package com.garnolio.kimichat.model

object PageNavArgs {
    const val KIMI_PLUS_ID = "kimiPlusId"
    const val KIMI_PLUS_TAG_ID = "kimiPlusTagId"
    const val KIMI_PLUS_TAG_NAME = "kimiPlusTagName"
    const val CHAT_ID = "chatId"
    const val BACK_TAB = "backTab"
}
