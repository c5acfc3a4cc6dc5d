/*
 * Sends analytics events for the desktop shortcut window: shown, left, and a button clicked.
 */
package com.garnolio.kimichat.common.tracker

import com.garnolio.kimichat.track.Tracker

object DesktopTracker {

    private const val DESKTOP_SHORTCUT_SHOW = "desktop_shortcut_show"

    private const val DESKTOP_SHORTCUT_LEAVE = "desktop_shortcut_leave"

    private const val DESKTOP_SHORTCUT_CLICK = "desktop_shortcut_click"

    /**
     * Every event built here carries enter_from=desktop, so callers only add their own fields.
     */
    private fun tracker(eventName: String): Tracker {
        return Tracker(eventName).with("enter_from", "desktop")
    }

    fun trackShortCutShow() {
        tracker(DESKTOP_SHORTCUT_SHOW).with("window_name", "ShortCut").track()
    }

    /**
     * duration defaults to 0 when the caller has no measured time.
     */
    fun trackShortCutLeave(duration: Long = 0L) {
        tracker(DESKTOP_SHORTCUT_LEAVE).with("window_name", "ShortCut").with("duration", duration).track()
    }

    /**
     * buttonName is sent as button_name to tell which shortcut button was clicked.
     */
    fun trackShortCutClick(buttonName: String) {
        tracker(DESKTOP_SHORTCUT_CLICK).with("window_name", "ShortCut").with("button_name", buttonName).track()
    }


}
