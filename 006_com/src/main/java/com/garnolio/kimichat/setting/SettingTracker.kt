/*
 * Reports a feedback submission by building a Tracker event that carries the entry point and
 * feedback type, then tracking it.
 */
package com.garnolio.kimichat.setting

import com.garnolio.kimichat.track.Tracker

object SettingTracker {
    private const val FEEDBACK_SUBMIT = "msh_feedback_submit"

    fun feedbackSubmit(enterFrom: String, type: String) {
        Tracker(FEEDBACK_SUBMIT)
            .with("enter_from", enterFrom)
            .with("type", type)
            .track()
    }
}
