package com.garnolio.kimichat.chat.memory

import com.garnolio.kimichat.track.Tracker

/**
 * Tracking events of the memory feature.
 */
object MemoryTracker {

    /**
     * Event names as Tracker receives them; renaming one starts a new event.
     */
    private object EventName {
        const val MEMORY_SPACE_OPEN = "memory_space_open"
        const val MEMORY_DELETE = "memory_delete"
        const val MEMORY_TOGGLE = "memory_toggle"
        const val MEMORY_EDUCATION_POPUP_CLICK = "memory_education_popup_click"
    }

    /** The memory space page was opened; from names where it was opened from. */
    fun onOpenMemorySpace(from: String) {
        // from is sent as given, even when empty.
        Tracker(EventName.MEMORY_SPACE_OPEN)
            .with("enter_from", from)
            .track()
    }

    /**
     * Memories were deleted; the place is given as from (memory space) or type (chat tip), and
     * type wins when both are set.
     */
    fun onDeleteItems(from: String = "", type: String = "") {
        // An empty type falls back to from; with both empty, enter_from is sent empty.
        Tracker(EventName.MEMORY_DELETE)
            .with("enter_from", type.ifEmpty { from })
            .track()
    }

    /** Memory was switched "on" or "off". */
    fun onToggle(status: String) {
        Tracker(EventName.MEMORY_TOGGLE)
            .with("status", status)
            .track()
    }

    /** The action button of the memory education dialog was clicked. */
    fun onEducationPopupClick() {
        // Sent without properties; the event alone is the signal.
        Tracker(EventName.MEMORY_EDUCATION_POPUP_CLICK).track()
    }
}
