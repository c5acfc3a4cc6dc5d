/*
 * Holds whether the snippet recommendations are visible and which list they show, exposing each as
 * a plain property that reads and writes its own KimiMutableState.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.snippet.model.SnippetList

class ChatSnippetState {

    private val visibleState = KimiMutableState(false)
    private val snippetRecommendListState = KimiMutableState(SnippetList())

    var visible: Boolean
        get() = visibleState.value
        set(value) {
            visibleState.value = value
        }

    var snippetRecommendList: SnippetList
        get() = snippetRecommendListState.value
        set(value) {
            snippetRecommendListState.value = value
        }


    /**
     * Returns both fields to their starting values: hidden, with a fresh default SnippetList.
     */
    fun reset() {
        visible = false
        snippetRecommendList = SnippetList()
    }
}
