/*
 * Models snippet search as three states; only Idle hides the search header, so ReadyToSearch and
 * Success both show it.
 */
package com.garnolio.kimichat.setting.snippet

import com.garnolio.kimichat.setting.snippet.model.SnippetList

sealed class SnippetSearchState {

    object Idle : SnippetSearchState()

    object ReadyToSearch : SnippetSearchState()

    data class Success(val result: SnippetList) : SnippetSearchState()

    fun showSearchHeader(): Boolean {
        return this !is Idle
    }
}
