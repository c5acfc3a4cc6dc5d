/*
 * Sealed set of three singleton page states, so a when over them needs no else branch.
 */
package com.garnolio.kimichat.chat.ui.call.clone

sealed interface VoiceClonePageType {
    /**
     * 引导页
     */
    data object Guide : VoiceClonePageType

    /**
     * 主页
     */
    data object Main : VoiceClonePageType

    /**
     * 提交中
     */
    data object Submit : VoiceClonePageType
}
