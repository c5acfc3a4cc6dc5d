/*
 * Holds the snippet settings state: an edit state passed in at construction, plus search status,
 * search text and sample status, each stored in a KimiMutableState and read or written through a
 * plain property. clear runs the base clear first, then puts every field back to its starting
 * value.
 */
package com.garnolio.kimichat.setting.snippet

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.snippet.model.SnippetItem

class SnippetModel(
    val editState: SnippetEditState = SnippetEditState(),
) : BaseModel() {

    companion object {
        const val NAME_MAX_LENGTH = 20
    }

    private val searchStateHolder = KimiMutableState<SnippetSearchState>(SnippetSearchState.Idle)
    var searchState: SnippetSearchState
        get() = searchStateHolder.value
        set(value) {
            searchStateHolder.value = value
        }

    private val searchInputHolder = KimiMutableState("")
    var searchInput: String
        get() = searchInputHolder.value
        set(value) {
            searchInputHolder.value = value
        }

    private val sampleStateHolder = KimiMutableState<SampleState>(SampleState.Loading)
    var sampleState: SampleState
        get() = sampleStateHolder.value
        set(value) {
            sampleStateHolder.value = value
        }

    override fun clear() {
        super.clear()
        // editState is a val, so it is reset in place by assigning its item and type rather than
        // being replaced.
        editState.item = SnippetItem()
        editState.type = SnippetEditState.SnippetEditType.Add
        searchState = SnippetSearchState.Idle
        searchInput = ""
        sampleState = SampleState.Loading
    }
}
