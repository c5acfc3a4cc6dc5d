/*
 * Tracks which list cards are focused, keyed by list index, and reports through the two supplied
 * callbacks. Starting focus stores the feed and a start time and reports a display event. Ending
 * focus, clearing an index range or flushing everything computes elapsed time, reports it only
 * when it reaches the limit, and drops the entry.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.concurrentHashMap
import com.garnolio.kimichat.common.currentTimeMillis

/**
 * exposed: index -> MomentLoggerWrapper
 */
class ListExposedTracker constructor(
    val trackCardDisplay: (moment: Feed, index: Int, exposeRate: String) -> Unit,
    val trackCardFocusDuration: (moment: Feed, index: Int, duration: Long) -> Unit
) {

    private var exposedMap = concurrentHashMap<Int, MomentLoggerWrapper>()

    /**
     * A repeat start for the same feed at an already tracked index changes nothing, so display is
     * reported once until the entry is removed.
     */
    fun trackCardFocusStart(newFeed: Feed, newIndex: Int, exposeRate: String) {
        val momentLoggerWrapper = exposedMap[newIndex]
        if (momentLoggerWrapper == null) {
            exposedMap[newIndex] =
                MomentLoggerWrapper(newFeed, exposeRate, currentTimeMillis())
            trackCardDisplay(newFeed, newIndex, exposeRate)
        } else if (momentLoggerWrapper.feed != newFeed) {
            exposedMap.clear()
            exposedMap[newIndex] =
                MomentLoggerWrapper(newFeed, exposeRate, currentTimeMillis())
            trackCardDisplay(newFeed, newIndex, exposeRate)
        }
    }

    fun trackCardFocusEnd(feed: Feed, index: Int) {
        val momentLoggerWrapper = exposedMap[index]
        if (momentLoggerWrapper != null && momentLoggerWrapper.feed == feed) {
            val duration = currentTimeMillis() - momentLoggerWrapper.focusStart
            // A card focused for 999 is dropped silently, while 1000 is reported.
            if (duration >= DURATION_REPORT_LIMIT) {
                trackCardFocusDuration(feed, index, duration)
            }
            exposedMap.remove(index)
        } else if (momentLoggerWrapper != null) {
            exposedMap.remove(index)
        }
    }

    /**
     * 清理未曝光的，也就是不在当前显示化内的卡片
     */
    fun clearTrackUnMatch(start: Int, end: Int) {
        exposedMap.entries.forEach {
            // The range is inclusive, so with start 2 and end 5 only keys 0, 1, 6 and above are
            // reported and removed.
            if (it.key < start || it.key > end) {
                val duration = currentTimeMillis() - it.value.focusStart
                if (duration >= DURATION_REPORT_LIMIT) {
                    trackCardFocusDuration(it.value.feed, it.key, duration)
                }
                exposedMap.remove(it.key)
            }
        }
    }

    /**
     * Flushes every tracked card, as when the whole list stops being visible.
     */
    fun trackCardAll() {
        exposedMap.entries.forEach {
            val duration = currentTimeMillis() - it.value.focusStart
            if (duration >= DURATION_REPORT_LIMIT) {
                trackCardFocusDuration(it.value.feed, it.key, duration)
            }
        }
        exposedMap.clear()
    }

    companion object {
        const val DURATION_REPORT_LIMIT = 1000
    }

    data class MomentLoggerWrapper(
        val feed: Feed,
        val exposeRate: String,
        val focusStart: Long
    )
}
