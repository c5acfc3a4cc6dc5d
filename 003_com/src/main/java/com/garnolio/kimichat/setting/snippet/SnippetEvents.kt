/*
 * Groups the snippet actions as nested Event types, each reporting a fixed name string.
 * SearchInput, Delete and SaveSnippet carry data, while the rest are singletons.
 */
package com.garnolio.kimichat.setting.snippet

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.setting.snippet.model.SnippetItem

data object SnippetEvents {

    data object StartSearch : Event {
        override val name: String get() = "snippet_search_start"
    }

    data object CancelSearch : Event {
        override val name: String get() = "snippet_search_cancel"
    }

    data class SearchInput(val text: String) : Event {
        override val name: String get() = "snippet_search_opt"
    }

    data class Delete(val item: SnippetItem) : Event {
        override val name: String get() = "snippet_delete"
    }

    /**
     * resultBlock receives a Boolean outcome. Being a function, it makes data class equality
     * compare by reference.
     */
    data class SaveSnippet(
        val snippetName: String,
        val snippetContent: String,
        val resultBlock: (Boolean) -> Unit,
    ) : Event {
        override val name: String get() = "snippet_save"
    }

    data object LoadSample : Event {
        override val name: String get() = "snippet_goto_sample"
    }
}
