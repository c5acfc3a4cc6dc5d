/*
 * Events of the chat search: editing the query text, running a search, loading more, opening a
 * result, and the steps of editing search history, each with a fixed name for its kind.
 */
package com.garnolio.kimichat.chat.search

import com.garnolio.kimichat.base.Event

object ChatSearchEvent {
    data class TextInput(
        val text: String,
        val userInput: Boolean = true
    ) : Event {
        override val name: String
            get() = "text_input"
    }

    data class Search(
        val clickSearchHistory: Boolean = false
    ) : Event {
        override val name: String
            get() = "search"
    }

    data object LoadMore : Event {
        override val name: String
            get() = "load_more"
    }

    data object ClickSearchResult : Event {
        override val name: String
            get() = "click_search_result"
    }

    data class DeleteHistoryOpt(val opt: SearchHistoryOpt) : Event {
        override val name: String
            get() = "delete_history"

        /**
         * The steps the history event carries: Start and Finish hold no data, Delete holds one
         * entry as a string, and DeleteAll holds none.
         */
        sealed interface SearchHistoryOpt

        data object Start : SearchHistoryOpt

        data class Delete(val item: String) : SearchHistoryOpt

        data object DeleteAll : SearchHistoryOpt

        data object Finish : SearchHistoryOpt
    }
}
