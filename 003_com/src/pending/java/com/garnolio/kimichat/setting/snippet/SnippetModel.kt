/*
 * Holds the snippet search, input and sample-loading state alongside an edit state. clear() resets
 * all of these to their starting values.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.snippet.model.SnippetItem

class SnippetModel(val editState: SnippetEditState = SnippetEditState()) : BaseModel() {

    var searchState by KimiMutableState<SnippetSearchState>(SnippetSearchState.Idle)

    var searchInput by KimiMutableState("")

    var sampleState by KimiMutableState<SampleState>(SampleState.Loading)

    /**
     * Mirrors the initializers, so the model ends up with an empty item, the Add type, Idle
     * search, empty input and Loading sample.
     */
    override fun clear() {
        super.clear()
        editState.item = SnippetItem()
        editState.type = SnippetEditState.SnippetEditType.Add
        searchState = SnippetSearchState.Idle
        searchInput = ""
        sampleState = SampleState.Loading
    }

    companion object {
        const val NAME_MAX_LENGTH = 20
    }
}
