/*
 * Declares the two events the square view model handles: opening a Kimi Plus entry, with its tag
 * context and a navigation callback, and removing an entry.
 */
package com.garnolio.kimichat.chat.kimiplus.square

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

object KimPlusEvents {

    /**
     * 前往 Kimi Plus 页面事件
     */
    data class GotoKimiPlus(val kimiPlusInfo: KimiPlusInfo,
                            val tagName: String,
                            val tagId: String,
                            val navigationCallback: () -> Unit
    ) : Event {
        override val name: String
            get() = "goto_kimi_plus"
    }

    /**
     * 从 History 中删除 KimiPlus
     */
    data class DeleteKimiPlus(val kimiPlus: KimiPlusInfo) : Event {
        override val name: String
            get() = "delete_kimi_plus"
    }


}
