/*
 * Reports wiki-screen analytics events. Each function builds a Tracker under its own private event
 * name, attaches its arguments as named parameters through chained with calls, and ends with
 * track. The functions share no state, so they can be called in any order.
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimichat.track.Tracker

object WikiTracker {
    private const val WIKI_BUTTON_CLICK = "wiki_button_click"

    fun onWikiButtonClick(content: String) {
        Tracker(WIKI_BUTTON_CLICK)
            .with("content", content)
            .track()
    }

    private const val WIKI_INFO_QUERY = "wiki_info_query"

    fun onQueryInfo(status: Int) {
        Tracker(WIKI_INFO_QUERY)
            .with("status", status)
            .track()
    }

    private const val WIKI_PAGE_STAY_DURATION = "wiki_page_stay_duration"
    // duration is given in ms and reported in seconds
    fun onPageStayDuration(duration: Long) {
        // Integer division truncates, so 2500 ms is reported as 2 and anything under 1000 ms as 0.
        Tracker(WIKI_PAGE_STAY_DURATION)
            .with("duration", duration/1000)
            .track()
    }

    private const val WIKI_ACTION_POPOVER_SHOW = "wiki_action_popover_show"
    fun onPopoverShow() {
        Tracker(WIKI_ACTION_POPOVER_SHOW).track()
    }

    private const val WIKI_OPERATION_CLICK = "wiki_operation_click"
    /**
     * These are public so callers can pass one of them as the from argument of onOperationClick.
     */
    const val FROM_POPOVER = "popover"
    const val FROM_OPERATION = "operation"
    fun onOperationClick(type: String, from: String) {
        Tracker(WIKI_OPERATION_CLICK)
            .with("type", type)
            .with("from", from)
            .track()
    }
}
