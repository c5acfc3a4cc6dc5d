/*
 * Sends analytics events for the welcome screen: greeting shows and taps, showcase case shows and
 * clicks, and a launch-activity event. Each method builds a new Tracker for one event name, chains
 * with calls to attach string properties, and finishes with track(). The showcase events also copy
 * via and trackVia from the supplied RecEventLog.
 */
package com.garnolio.kimichat.chat.welcome

import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.RecEventLog
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.route.RouteType
import com.garnolio.kimichat.track.Tracker
import kotlinx.serialization.json.JsonObject

object WelcomeTracker {
    private const val MSH_GREETING_SHOW = "msh_greeting_show"
    private const val MSH_GREETING_CLICK = "msh_greeting_click"
    private const val MSH_SHOWCASE_SHOW = "homepage_case_show"
    private const val MSH_SHOWCASE_CLICK = "homepage_case_click"
    /**
     * Event name for trackLaunchActiveEvent, whose property names come from the incoming JSON keys
     * rather than fixed ones.
     */
    private const val LAUNCH_ACTIVE = "utm_active"

    /**
     * Sends the same five properties as onShowCaseClick, only under the show event name.
     */
    fun onShowCaseShow(caseId: String, directedTo: String, title: String, recEventLog: RecEventLog) {
        Tracker(MSH_SHOWCASE_SHOW)
            .with("case_id", caseId)
            .with("directed_to", directedTo)
            .with("title", title)
            .with("via", recEventLog.via)
            .with("track_via", recEventLog.trackVia)
            .track()
    }

    fun onShowCaseClick(caseId: String, directedTo: String, title: String, recEventLog: RecEventLog) {
        // Scheme routes also record the community chain string
        if (RouteType.fromString(directedTo) == RouteType.ROUTE_SCHEME) {
            // This runs before the click event is built, using a fixed page name and object type.
            // Any other route type skips it.
            CommunityTracker.generateChainString(
                pageName = "homepage",
                objectType = "moment",
                trackVia = recEventLog.trackVia
            )
        }
        Tracker(MSH_SHOWCASE_CLICK)
            .with("case_id", caseId)
            .with("directed_to", directedTo)
            .with("title", title)
            .with("via", recEventLog.via)
            .with("track_via", recEventLog.trackVia)
            .track()
    }

    /** Reports that the welcome greeting with this id was shown. */
    fun onGreetingShow(greetingId: String) {
        Tracker(MSH_GREETING_SHOW)
            .with("greeting_id", greetingId)
            .track()
    }

    /** Reports a tap on the welcome greeting (its text or its entry title) with this id. */
    fun onGreetingClick(greetingId: String) {
        Tracker(MSH_GREETING_CLICK)
            .with("greeting_id", greetingId)
            .track()
    }

    fun trackLaunchActiveEvent(json: JsonObject) {
        val tracker = Tracker(LAUNCH_ACTIVE)
        // Each top-level key becomes a property whose value is the element's JSON text, so strings
        // keep their quotes. For example, {"src":"push","n":3} gives src = "\"push\"" and n = "3",
        // and nested objects stay as JSON text.
        json.forEach { (k, v) ->
            tracker.with(k, v.toString())
        }
        tracker.track()
    }
}
