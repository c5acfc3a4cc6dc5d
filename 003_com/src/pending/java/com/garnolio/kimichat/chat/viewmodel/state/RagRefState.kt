/*
 * Holds the state of a reference view for one message: the selected reference, its loaded list and
 * document, the page and any error.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.model.GetRagRefs
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ReferenceData

/**
 * The defaults start hidden and unloaded, with all indices zero and an empty reference list.
 */
data class RagRefState(
    val show: Boolean = false,
    val loadFinish: Boolean = false,
    val msgId: String = "",
    val zIdx: Int = 0,
    val sIdx: Int = 0,
    val refIndex: Int = 0,
    val refId: String = "",
    val error: String = "",
    val refs: List<GetRagRefs.Resp.Item> = listOf(),
    val doc: GetRagRefs.Resp.Item.RefDoc = GetRagRefs.Resp.Item.RefDoc(),
    val pageIndex: Int = 0
) {
    /**
     * Wraps msgId in a new MessageItem and passes the indices positionally, so the order zIdx,
     * refIndex, refId, sIdx, pageIndex must match ReferenceData's constructor.
     */
    fun toReferenceData(): ReferenceData {
        return ReferenceData(
            MessageItem(id = msgId),
            zIdx, refIndex, refId, sIdx, pageIndex
        )
    }
}
