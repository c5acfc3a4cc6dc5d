/*
 * Sends analytics events: each method builds a Tracker for one fixed event name, attaches its
 * arguments as string parameters with with(), and sends it with track(). No state is kept between
 * calls, so the methods can be called in any order.
 */
package com.garnolio.kimichat.chat.welcome

import com.garnolio.kimichat.track.Tracker

object WelcomeTracker {

    private const val MSH_GREETING_SHOW = "msh_greeting_show"
    private const val MSH_GREETING_CLICK = "msh_greeting_click"
    private const val MSH_SHOWCASE_SHOW = "homepage_case_show"
    private const val MSH_SHOWCASE_CLICK = "homepage_case_click"
    private const val LAUNCH_ACTIVE = "utm_active"

    fun onGreetingShow(greetingId: String) {
        Tracker(MSH_GREETING_SHOW)
            .with("greeting_id", greetingId)
            .track()
    }

    fun onGreetingClick(greetingId: String) {
        Tracker(MSH_GREETING_CLICK)
            .with("greeting_id", greetingId)
            .track()
    }

    fun onShowcaseShow(caseId: String, directedTo: String, title: String) {
        Tracker(MSH_SHOWCASE_SHOW)
            .with("case_id", caseId)
            .with("directed_to", directedTo)
            .with("title", title)
            .track()
    }

    fun onShowcaseClick(caseId: String, directedTo: String, title: String) {
        Tracker(MSH_SHOWCASE_CLICK)
            .with("case_id", caseId)
            .with("directed_to", directedTo)
            .with("title", title)
            .track()
    }

    /**
     * Null values are replaced with empty strings so that every key in params is still sent, e.g.
     * {"source": null} goes out as source="".
     */
    fun trackLaunchActiveEvent(params: Map<String, String?>) {
        Tracker(LAUNCH_ACTIVE)
            .with(params.mapValues { it.value ?: "" })
            .track()
    }
}
