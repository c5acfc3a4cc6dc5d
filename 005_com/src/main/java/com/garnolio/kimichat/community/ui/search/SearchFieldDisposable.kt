/*
 * Cleanup result for a disposable effect that, on disposal, resets the search field and then asks
 * the search view model to clear its data.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.text.input.TextFieldValue
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.search.CommunitySearchViewModel

class SearchFieldDisposable(private val searchTextField: KimiMutableState<TextFieldValue>, private val searchViewModel: CommunitySearchViewModel) : DisposableEffectResult {
    override fun dispose() {
        // TextFieldValue() holds empty text.
        searchTextField.value = TextFieldValue()
        searchViewModel.clearData()
    }
}
