/*
 * Tracks which feed cards in a list are shown and how long each stays focused, keyed by list
 * position. trackCardFocusStart records a start time and reports display once per position and
 * feed. trackCardFocusEnd, clearTrackUnMatch and trackCardAll turn that time into an elapsed
 * duration. They report it only when it reaches DURATION_REPORT_LIMIT milliseconds, then drop the
 * entry. All of them share exposedMap.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.getConcurrentHashMap

/**
 * @param trackCardDisplay 埋点卡片曝光
 * @param trackCardFocusDuration 埋点滑动列表卡片
 * @param feed 卡片的实体
 * @param position 卡片位置
 * @param duration 聚焦的停留时长
 */
class ListExposedTracker(
    val trackCardDisplay: (feed: Feed, position: Int, exposeRate: String) -> Unit,
    val trackCardFocusDuration: (feed: Feed, position: Int, duration: Long) -> Unit,
) {
    companion object {
        // 当卡片聚焦时间大于等于此值时上报事件
        val DURATION_REPORT_LIMIT = 1000
    }

    /**
     * Holds at most one entry per position, so a position must be ended or cleared before a new
     * focus there counts again.
     */
    private var exposedMap : MutableMap<Int, MomentLoggerWrapper> = getConcurrentHashMap()

    /**
     * 卡片聚焦时，放入Map中，用于计算停留时长
     * @param feed 卡片的实体
     * @param position 卡片位置
     * @param exposeRate 曝光类型
     */
    fun trackCardFocusStart(feed: Feed, position: Int, exposeRate: String) {
        // If the same feed is already stored here, nothing happens, so its original focusStart is
        // kept and display is not reported twice.
        val wrapper = exposedMap[position]
        // 如果Map中无卡片信息，上报曝光事件，放入Map中
        if (wrapper == null) {
            exposedMap[position] = MomentLoggerWrapper(
                feed = feed,
                exposeRate = exposeRate,
                focusStart = currentTimeMillis()
            )
            trackCardDisplay(feed, position, exposeRate)
        }
        else if (wrapper.feed != feed) {
            // 若该位置的卡片已变化，清空Map，上报卡片曝光事件，放入Map中
            exposedMap.clear()
            exposedMap[position] = MomentLoggerWrapper(
                feed = feed,
                exposeRate = exposeRate,
                focusStart = currentTimeMillis()
            )
            trackCardDisplay(feed, position, exposeRate)
        }
    }

    /**
     * 卡片聚焦结束，上报聚焦时长事件
     * @param feed 卡片的实体
     * @param position 卡片位置
     */
    fun trackCardFocusEnd(feed: Feed, position: Int) {
        val wrapper = exposedMap[position]
        if (wrapper != null && wrapper.feed == feed) {
            val focusStart = wrapper.focusStart
            // For example, focusStart 5000 and now 5800 gives 800, which is below 1000, so nothing
            // is reported, but the entry is still removed.
            val duration = currentTimeMillis() - focusStart
            if (duration >= DURATION_REPORT_LIMIT) {
                trackCardFocusDuration(feed, position, duration)
            }
            exposedMap.remove(position)
        }
        else if (wrapper != null) {
            // 否则仅清除该位置的Map信息
            exposedMap.remove(position)
        }
    }

    /**
     * 上报并清除位置在[start, end]范围之外的卡片的Map信息
     * @param start 聚焦开始位置
     * @param end 聚焦结束位置
     */
    fun clearTrackUnMatch(start: Int, end: Int) {
        for ((key, value) in exposedMap) {
            // The range is inclusive: with start 3 and end 6, positions 2 and 7 are reported and
            // removed.
            if (key !in start..end) {
                val duration = currentTimeMillis() - value.focusStart
                if (duration >= DURATION_REPORT_LIMIT) {
                    trackCardFocusDuration(value.feed, key, duration)
                }
                exposedMap.remove(key)
            }
        }
    }

    /**
     * 上报所有卡片的聚焦时长，并清空Map
     */
    fun trackCardAll() {
        for ((key, v) in exposedMap) {
            val duration = currentTimeMillis() - v.focusStart
            if (duration >= DURATION_REPORT_LIMIT) {
                trackCardFocusDuration(v.feed, key, duration)
            }
        }
        // After this, any card that starts focus again is reported as a new display.
        exposedMap.clear()
    }

    /**
     * 曝光卡片包装类
     * @param feed 卡片的实体
     * @param exposeRate 曝光类型
     * @param focusStart 开始聚焦的时间
     */
    data class MomentLoggerWrapper(
        val feed: Feed,
        val exposeRate: String,
        val focusStart: Long
    )
}
