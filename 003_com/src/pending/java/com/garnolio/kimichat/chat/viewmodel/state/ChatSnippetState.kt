/*
 * Holds snippet recommendation state, a visibility flag and a SnippetList, both held through
 * KimiMutableState delegates.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.snippet.model.SnippetList

class ChatSnippetState {
    var visible: Boolean by KimiMutableState(false)

    var snippetRecommendList: SnippetList by KimiMutableState(SnippetList())

    /**
     * Puts both fields back to their starting values, with a new default SnippetList replacing the
     * old one.
     */
    fun reset() {
        visible = false
        snippetRecommendList = SnippetList()
    }
}
