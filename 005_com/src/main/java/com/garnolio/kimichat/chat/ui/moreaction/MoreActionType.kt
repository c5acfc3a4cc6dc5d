/*
 * Lists the kinds of entry a MoreActionParam can carry in its type field.
 */
package com.garnolio.kimichat.chat.ui.moreaction

enum class MoreActionType {
    Camera,
    Album,
    File,
    WechatFile,
    Call,
    Snippet
}
