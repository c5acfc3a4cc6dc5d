/*
 * Sends analytics events for the snippet feature: each public method builds one Tracker for a
 * fixed event name, attaches its fields with with(...) and calls track(). The list, edit, menu and
 * submit events carry only a caller-supplied entry source or snippet id. The recommend and select
 * events also read the current chat's conversation and bot fields from ChatContext.Current, so
 * they report whichever chat is current at call time.
 */
package com.garnolio.kimichat.setting.snippet.model

import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.track.Tracker

object SnippetTracker {
    /**
     * Shared field key, so the edit, menu, submit and select events all report the snippet id
     * under the same name.
     */
    private const val SNIPPET_ID = "snippet_id"
    private const val ENTER_SNIPPET_LIST = "msh_enter_snippet_list"
    private const val ENTER_SNIPPET_EDIT = "msh_enter_snippet_edit"
    private const val SNIPPET_MENU_EDIT_CLICK = "msh_snippet_menu_edit_click"
    private const val SNIPPET_MENU_DELETE_CLICK = "msh_snippet_menu_delete_click"
    private const val SNIPPET_SEARCH_CLICK = "msh_snippet_search_click"
    private const val SNIPPET_ADD_SAMPLE_CLICK = "msh_snippet_add_sample_click"
    private const val SNIPPET_EDIT_SUBMIT = "msh_snippet_edit_submit"
    private const val SNIPPET_RECOMMEND = "msh_snippet_recommend"
    private const val SNIPPET_SELECT = "msh_snippet_select"

    fun enterSnippetList(enterFrom: String) {
        Tracker(ENTER_SNIPPET_LIST).with("enter_from", enterFrom).track()
    }

    fun enterSnippetEdit(snippetId: String) {
        Tracker(ENTER_SNIPPET_EDIT).with(SNIPPET_ID, snippetId).track()
    }

    fun snippetMenuEditClick(snippetId: String) {
        Tracker(SNIPPET_MENU_EDIT_CLICK).with(SNIPPET_ID, snippetId).track()
    }

    fun snippetMenuDeleteClick(snippetId: String) {
        Tracker(SNIPPET_MENU_DELETE_CLICK).with(SNIPPET_ID, snippetId).track()
    }

    fun snippetSearchClick() {
        Tracker(SNIPPET_SEARCH_CLICK).track()
    }

    fun snippetAddSampleClick() {
        Tracker(SNIPPET_ADD_SAMPLE_CLICK).track()
    }

    fun snippetEditSubmit(snippetId: String) {
        Tracker(SNIPPET_EDIT_SUBMIT).with(SNIPPET_ID, snippetId).track()
    }

    /**
     * The ids are joined with commas and counted, so items with ids "a" and "b" give snippet_ids
     * "a,b" and result_num 2, and an empty list gives "" and 0.
     */
    fun snippetRecommend(snippets: List<SnippetItem>) {
        Tracker(SNIPPET_RECOMMEND)
            .with("snippet_ids", snippets.joinToString(",") { it.id })
            .with("result_num", snippets.size)
            .with("enter_from", ChatContext.Current.currentEnterFrom())
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_bot_id", ChatContext.Current.chat.kimiPlus.id)
            .with("msh_bot_name", ChatContext.Current.chat.kimiPlus.name)
            .track()
    }

    /**
     * enterMethod is passed through unchanged and is not checked here; the chat context fields
     * match those of snippetRecommend.
     */
    fun snippetSelect(
        enterMethod: String,
        snippetId: String,
    ) {
        Tracker(SNIPPET_SELECT)
            .with("enter_method", enterMethod)
            .with(SNIPPET_ID, snippetId)
            .with("enter_from", ChatContext.Current.currentEnterFrom())
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_bot_id", ChatContext.Current.chat.kimiPlus.id)
            .with("msh_bot_name", ChatContext.Current.chat.kimiPlus.name)
            .track()
    }
}
