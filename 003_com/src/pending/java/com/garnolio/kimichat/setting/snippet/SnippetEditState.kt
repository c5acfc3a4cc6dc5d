/*
 * Holds the snippet being worked on and whether the work is an add or an edit, both in
 * KimiMutableState delegates. The edit type supplies the loading, success and failure text
 * resources.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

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

    var item: SnippetItem by KimiMutableState(SnippetItem())

    var type by KimiMutableState(SnippetEditType.Add)

    /**
     * Loading a sample replaces the item and always sets the type back to Add, so an earlier Edit
     * mode does not carry over.
     */
    fun loadSample(item: SnippetItem) {
        this.item = item
        type = SnippetEditType.Add
    }

    /**
     * Each constant bundles the three messages shown for its operation's progress and outcome.
     */
    enum class SnippetEditType(val loading: StringResource, val success: StringResource, val failure: StringResource) {
        Add(
            Res.string.adding,
            Res.string.add_success,
            Res.string.add_failed
        ),
        Edit(
            Res.string.editing,
            Res.string.edit_success,
            Res.string.edit_failed
        ),
    }
}
