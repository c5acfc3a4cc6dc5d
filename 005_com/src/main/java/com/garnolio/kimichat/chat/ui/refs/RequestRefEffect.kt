/*
 * Asks RefManager to request one ref item for the state's message, together with the other refs.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.runtime.State
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.refs.RefManager
import com.garnolio.kimichat.chat.viewmodel.state.RagRefState

internal class RequestRefEffect(
    private val refItem: RefItem,
    private val ragRefState: RagRefState,
    private val refs: State<List<RefItem>>
) {
    suspend fun invoke() {
        // refs.value is read when invoke runs, so the latest list is passed.
        RefManager.request(refItem, ragRefState.messageItem, refs.value)
    }
}
