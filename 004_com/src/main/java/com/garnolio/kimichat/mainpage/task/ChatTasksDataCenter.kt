/*
 * Keeps the chat taskbar list ordered by per-user scores held in the user key-value store. Config
 * emissions, subscription changes and first access each call updateChatTasks, which filters config
 * items by membership level and then calls sortTaskItem. Sorting loads each task's stored score,
 * decays all scores by the whole days since the last sort, writes scores and timestamp back, then
 * places fixed-position tasks before filling the other slots by descending score.
 * handleTaskItemClick raises one task's stored score, which changes the order only at the next
 * sort.
 */
package com.garnolio.kimichat.mainpage.task

import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.subscription.SubscriptionManager
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.time.Instant

private const val TAG = "ChatTasksDataCenter"

object ChatTasksDataCenter {
    /**
     * Filtered but unsorted config items; only updateChatTasks writes this.
     */
    private var chatTasks: List<Taskbar> by KimiMutableState(emptyList())

    /**
     * Callers read this list; sortTaskItem replaces it whole, and it starts as the empty list
     * chatTasks holds during construction.
     */
    var sortedChatTasks: List<Taskbar> by KimiMutableState(chatTasks)
        private set

    init {
        mainScope.launch {
            ConfigManager.configFlow.collect { updateChatTasks() }
        }
        SubscriptionManager.runOnSubscriptionChanged {
            Log.i(TAG) { "onSubscriptionChanged" }
            updateChatTasks()
        }
        Log.i(TAG) { "init" }
        // Sorts synchronously on first access, while the flow collector above runs later on
        // mainScope.
        updateChatTasks()
    }

    fun hasPhotoMath() = KimiABConfigs.enablePhotoMath() && !isDesktop()

    fun getTask(type: TaskbarType): Taskbar? {
        return sortedChatTasks.find { it.type == type }
    }

    fun getTaskPosition(type: TaskbarType): Int {
        return sortedChatTasks.indexOfFirst { it.type == type }
    }

    private fun sortTaskItem() {
        val currentList = chatTasks
        val taskScoreList = currentList.mapIndexed { index, taskbar ->
            TaskbarWithScore(taskbar, 0.0, index + 1)
        }
        // With no stored timestamp the default is now, so the first sort applies no decay.
        val lastTimestamp = KimiKV.user.getLong(TASKBAR_LAST_TIMESTAMP, currentTimeMillis())
        val currentTimestamp = currentTimeMillis()
        val medianScore = taskScoreList.closestToMedian()
        // Tasks without a stored score start from the median score
        val scoreList =
            taskScoreList.map {
                // -1.0 marks a score that was never stored.
                it.score = KimiKV.user.getDouble(it.scoreKey(), -1.0)
                if (it.score == -1.0) it.score = medianScore
                // The decay input is clamped to zero, though it.score keeps the raw value until it
                // is overwritten below.
                it.score.coerceAtLeast(0.0)
            }
        val newScoreList = timeDecay(lastTimestamp, currentTimestamp, scoreList)

        Log.i(TAG) {
            "sortTaskItem: [median: $medianScore] $scoreList -> $newScoreList"
        }
        // Scores and the timestamp are stored together, so each elapsed day is decayed only once
        // across repeated sorts.
        taskScoreList.forEachIndexed { index, taskbarWithScore ->
            taskbarWithScore.index = index + 1
            taskbarWithScore.score = newScoreList[index]
            KimiKV.user.putDouble(taskbarWithScore.scoreKey(), newScoreList[index])
        }
        // The sort is stable, so tasks with equal scores keep config order.
        val sortedTaskList = taskScoreList.sortedByDescending { it.score }
        KimiKV.user.putLong(TASKBAR_LAST_TIMESTAMP, currentTimestamp)

        // Tasks with a fixed position go first, the rest fill the remaining empty slots by score
        val newChatTaskList = MutableList(sortedTaskList.size) { Taskbar() }
        val positionRequiredTasks =
            sortedTaskList.filter {
                // A position outside 0 until size is ignored, and that task is placed by score
                // instead.
                it.taskbar.hasPosition && it.taskbar.position > -1 && it.taskbar.position < newChatTaskList.size
            }

        positionRequiredTasks.forEach {
            newChatTaskList[it.taskbar.position] = it.taskbar
        }

        // Example: A=5, B=3, C=1 with B fixed at position 0 gives [B, A, C].
        sortedTaskList.forEachIndexed { index, taskbarWithScore ->
            if (taskbarWithScore !in positionRequiredTasks) {
                val emptyIndex =
                    newChatTaskList.indexOfFirst { it.type == TaskbarType.TASKBAR_TYPE_UNSPECIFIED }
                if (emptyIndex != -1) {
                    newChatTaskList[emptyIndex] = taskbarWithScore.taskbar
                }
                taskbarWithScore.index = index + 1
            }
        }

        sortedChatTasks = newChatTaskList
    }

    // Returns the stored score that lies closest to the median of all stored scores
    private fun List<TaskbarWithScore>.closestToMedian(): Double {
        val scoreList =
            map {
                // Missing scores count as 0.0 here, unlike the -1.0 sentinel in sortTaskItem.
                it.score = KimiKV.user.getDouble(it.scoreKey(), 0.0)
                it.score.coerceAtLeast(0.0)
            }
        val size = scoreList.size
        // With fewer than two tasks a missing score starts at 0.0.
        if (size < 2) return 0.0
        val sorted = scoreList.sorted()
        val middle = if (sorted.size % 2 == 1) {
            sorted[sorted.size / 2]
        } else (sorted[sorted.size / 2 - 1] + sorted[sorted.size / 2]) / 2.0
        // Ties go to the earlier task in list order: for scores [9, 1, 3, 8] the middle is 5.5 and
        // 3 wins over 8. The list has at least two entries, so the result is non-null.
        return scoreList.minByOrNull { abs(it - middle) }!!
    }

    // Scales every score by an exponential factor of the whole days elapsed since the last sort
    private fun timeDecay(lastTime: Long, currentTime: Long, scoreList: List<Double>): List<Double> {
        val date1 = Instant.fromEpochMilliseconds(lastTime)
        val date2 = Instant.fromEpochMilliseconds(currentTime)
        // Whole UTC calendar days, so the negative lambda times it gives a negative exponent for
        // later times; a clock moved back yields a negative deltaT and raises scores.
        val deltaT = date1.daysUntil(date2, TimeZone.UTC).toDouble()
        Log.i(TAG) {
            "timeDecay: $date1 -> $date2, deltaT: $deltaT"
        }
        // Example: two days give exp(-0.7) ≈ 0.497, so a score of 10 becomes about 4.97.
        return scoreList.map { exp(lambda * deltaT) * it }
    }

    fun handleTaskItemClick(task: Taskbar) {
        val item = TaskbarWithScore(task)
        // 1-based position in the displayed list.
        val index = sortedChatTasks.indexOfFirst { it.type == task.type } + 1
        val oldScore = KimiKV.user.getDouble(item.scoreKey(), 0.0).coerceAtLeast(0.0)
        // Example: with 5 tasks, a click at position 3 adds 7·ln3/ln5 + 3 ≈ 7.78, position 1 adds
        // exactly 3, and position 5 adds 10, so lower positions gain more.
        val newScore = clickEvent(oldScore, chatTasks.size.toDouble(), index.toDouble())
        // Only the stored score changes; sortedChatTasks stays as it is until the next
        // updateChatTasks.
        KimiKV.user.putDouble(item.scoreKey(), newScore)
        Log.i(TAG) {
            "handleTaskItemClick: ${task.type}, $oldScore -> $newScore"
        }
    }

    // A click adds a fixed bonus plus a bonus that grows with the log of the clicked position
    private fun clickEvent(
        originalScore: Double,
        totalSize: Double,
        index: Double,
    ) = originalScore + (gamma * ln(index) / ln(totalSize) + beta)

    internal fun updateChatTasks() {
        val taskbarConfig = ConfigManager.configFlow.value.config
        if (!taskbarConfig.hasTaskbar) {
            Log.w(TAG) { "no taskbar config" }
            return
        }
        val itemList = taskbarConfig.taskbar.itemsList
        // Membership levels are compared by their enum numbers, so a task is kept when the user's
        // level is at least its minimum.
        chatTasks = itemList.filter { SubscriptionManager.membershipLevel.number >= it.minMembershipLevel.number }
        Log.i(TAG) { "chatTasks: ${KimiJson.encode(chatTasks)}" }
        sortTaskItem()
    }

    private const val TASKBAR_LAST_TIMESTAMP = "taskbar_last_timestamp"
    private const val lambda = -0.35
    private const val gamma = 7
    private const val beta = 3
}
