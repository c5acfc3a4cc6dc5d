/*
 * Holds the snippet being edited and whether it is being added or edited, each backed by a
 * KimiMutableState and exposed through the item and type properties. The type chooses which
 * loading, success and failure strings apply.
 */
package com.garnolio.kimichat.setting.snippet

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.snippet.model.SnippetItem

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.add_failed
import kimi.shared.generated.resources.add_success
import kimi.shared.generated.resources.adding
import kimi.shared.generated.resources.edit_failed
import kimi.shared.generated.resources.edit_success
import kimi.shared.generated.resources.editing

import org.jetbrains.compose.resources.StringResource

class SnippetEditState {

    /**
     * Each mode carries its three messages: one while saving, one on success and one on failure.
     */
    enum class SnippetEditType(val loading: StringResource, val success: StringResource, val failure: StringResource) {
        Add(Res.string.adding, Res.string.add_success, Res.string.add_failed),
        Edit(Res.string.editing, Res.string.edit_success, Res.string.edit_failed),
    }

    private val itemState = KimiMutableState(SnippetItem())

    var item: SnippetItem
        get() = itemState.value
        set(value) {
            itemState.value = value
        }

    private val typeState = KimiMutableState(SnippetEditType.Add)

    var type: SnippetEditType
        get() = typeState.value
        set(value) {
            typeState.value = value
        }

    /**
     * Fills the editor with the given item but sets the mode to Add, so the Add strings apply to
     * it.
     */
    fun loadSample(item: SnippetItem) {
        this.item = item
        type = SnippetEditType.Add
    }

}
