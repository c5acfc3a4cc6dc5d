/*
 * Measures a call's length from when this object is built, and keeps a running total of time spent
 * in the background; stop() reports both values together. The internal MultiplatformTimer is
 * driven separately through startOrResume and pause and does not affect what stop returns.
 */
package com.garnolio.kimichat.chat.call.util

import com.garnolio.kimichat.chat.call.CallDuration
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.time.MultiplatformTimer
import kotlinx.coroutines.CoroutineScope

class CallTimer(val scope: CoroutineScope) {

    /**
     * 整个通话时长的起始时刻，如果切换到后台/锁屏，也会继续计时
     */
    private val startTimestamp = currentTimeMillis()

    /**
     * 切换到后台隔离的时长：多次后台切换，累加和
     */
    private var backgroundDuration = 0L

    /**
     * 记录最新的切换到后台的时刻
     */
    private var intoBackgroundTimestamp = 0L

    /**
     * 通话时长内部计时器
     */
    private val timerInternal = MultiplatformTimer(scope)

    /**
     * 获取到通话时长信息
     */
    fun stop(): CallDuration {
        // A background period still open when stop is called is not added to the second value.
        return CallDuration(currentTimeMillis() - startTimestamp, backgroundDuration)
    }

    /**
     * 切换到后台时记录时刻
     */
    fun intoBackground() {
        // Calling this twice without intoForeground overwrites the earlier moment, so only the
        // latest background period is counted.
        intoBackgroundTimestamp = currentTimeMillis()
        Log.e("CallTimer") {
            "intoBackgroundTimestamp: $intoBackgroundTimestamp"
        }
    }


    /**
     * 切换到前台之后，进行相关时间的纠正
     */
    fun intoForeground() {
        Log.e("CallTimer") { "intoForeground1: $backgroundDuration" }
        // A foreground call with no matching background call does nothing, and the reset below
        // makes a repeated foreground call do nothing too.
        if (intoBackgroundTimestamp <= 0L) return

        // For example, going to the background at 10000 and back at 13000 adds 3000.
        backgroundDuration += currentTimeMillis() - intoBackgroundTimestamp
        intoBackgroundTimestamp = 0L
        Log.e("CallTimer") { "intoForeground2: $backgroundDuration" }
    }

    fun startOrResume() {
        timerInternal.startOrResume()
    }

    fun pause() {
        timerInternal.pause()
    }
}
