/*
 * Keeps the taskbar list from remote config and a reordered copy ranked by per-task usage scores
 * held in user key-value storage. A sort reads the stored scores and seeds any missing one with
 * the stored score closest to the median. It then decays every score by the whole UTC days since
 * the last sort and writes the results back. Tasks with a valid fixed position take that slot and
 * the rest fill the free slots in descending score order. Clicks raise a task's stored score, and
 * the new order shows only after the next sort, which runs at initialization and on each config
 * emission that has a taskbar.
 */
package com.garnolio.kimichat.mainpage.task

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
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.time.Instant

object ChatTasksDataCenter {
    private const val TAG = "ChatTasksDataCenter"
    private const val TASKBAR_LAST_TIMESTAMP = "taskbar_last_timestamp"

    /**
     * Starts from the config snapshot available when the object is first used.
     */
    internal var chatTasks by KimiMutableState(ConfigManager.config.value.config.taskbar.itemsList)

    /**
     * Holds the unsorted list until the first sortTaskItem call replaces it with the ranked one.
     */
    var sortedChatTasks by KimiMutableState(chatTasks)
        private set

    fun hasPhotoMath(): Boolean {
        return KimiABConfigs.enablePhotoMath() && !isDesktop()
    }

    /**
     * Returns the first task of that type, or null when none matches.
     */
    fun getTask(item: TaskbarType) = sortedChatTasks.find { it.type == item }

    /**
     * Zero-based index in the sorted list, or -1 when the type is absent.
     */
    fun getTaskPosition(item: TaskbarType) = sortedChatTasks.indexOfFirst { it.type == item }

    init {
        mainScope.launch {
            ConfigManager.config.collect {
                if (it.config.hasTaskbar) {
                    chatTasks = it.config.taskbar.itemsList
                    sortTaskItem()
                    Log.i(TAG) {
                        "chatTasks: ${KimiJson.encode(chatTasks)}"
                    }
                }
            }
        }
        // Sorts once straight away, so the ranking does not wait for the config flow to emit.
        sortTaskItem()
        Log.i(TAG) {
            "chatTasks: ${KimiJson.encode(chatTasks)}"
        }
    }

    internal fun sortTaskItem() {
        val tempTask = chatTasks
            .mapIndexed { index, taskbar ->
                TaskbarWithScore(taskbar, index = index + 1)
            }
        // With no stored timestamp this defaults to now, so the first sort applies no decay.
        val lastTimestamp =
            KimiKV.user.getLong(TASKBAR_LAST_TIMESTAMP, currentTimeMillis())
        val currentTimeMillis = currentTimeMillis()

        // Computed before the seeding below, so tasks that have no stored score read as 0.0 here.
        val equilibrium = closestToMedian(tempTask)

        // Tasks without a stored score start at the median score
        val previousScore = tempTask.map {
            // -1.0 marks a missing score, which is then replaced by the median-nearest score.
            it.score = KimiKV.user.getDouble(it.scoreKey(), -1.0)
            if (it.score == -1.0) {
                it.score = equilibrium
            }
            it.score.coerceAtLeast(0.0)
        }
        val currentScore = timeDecay(
            lastTimestamp,
            currentTimeMillis,
            previousScore
        )
        Log.i(TAG) {
            "sortTaskItem: [median: $equilibrium] $previousScore -> $currentScore"
        }
        tempTask.forEachIndexed { index, taskbarWithScore ->
            taskbarWithScore.index = index + 1
            taskbarWithScore.score = currentScore[index]
            KimiKV.user.putDouble(taskbarWithScore.scoreKey(), currentScore[index])
        }
        // The sort is stable, so tasks with equal scores keep their config order.
        val sortedTaskbar = tempTask.sortedByDescending { it.score }
        KimiKV.user.putLong(TASKBAR_LAST_TIMESTAMP, currentTimeMillis)

        // Empty Taskbar placeholders mark free slots, which the fill loop finds by their
        // unspecified type.
        val result: MutableList<Taskbar> =
            MutableList(sortedTaskbar.size) { Taskbar() }

        // Tasks with a fixed position keep it; the others fill the free slots by score
        val keepResultTask = sortedTaskbar.filter {
            // Only positions inside the list are honoured, and any other task is ranked by score.
            it.taskbar.hasPosition && it.taskbar.position > -1 && it.taskbar.position < result.size
        }
        keepResultTask.forEach {
            result[it.taskbar.position] = it.taskbar
        }

        sortedTaskbar.forEachIndexed { index, taskbarWithScore ->
            if (taskbarWithScore !in keepResultTask) {
                // Each unpinned task takes the first slot still free, so score order fills the
                // gaps from the front.
                val position =
                    result.indexOfFirst { it.type == TaskbarType.TASKBAR_TYPE_UNSPECIFIED }
                if (position != -1) {
                    result[position] = taskbarWithScore.taskbar
                }
                taskbarWithScore.index = index + 1
            }
        }
        sortedChatTasks = result
    }

    private fun closestToMedian(sourceList: List<TaskbarWithScore>): Double {
        val scoreList = sourceList.map {
            it.score = KimiKV.user.getDouble(it.scoreKey(), 0.0)
            it.score.coerceAtLeast(0.0)
        }
        // With fewer than two tasks, new tasks are seeded with 0.0.
        if (scoreList.size < 2) {
            return 0.0
        }
        // For scores 2, 9 and 4 the sorted list is 2, 4, 9, so the median is 4 and 4 is returned.
        val median = run {
            val sortedList = scoreList.sorted()
            val center = sortedList.size / 2
            if (sortedList.size % 2 == 1) {
                sortedList[center]
            } else {
                (sortedList[center - 1] + sortedList[center]) / 2.0
            }
        }
        return scoreList.minBy { abs(it - median) }
    }

    private fun timeDecay(first: Long, second: Long, startScore: List<Double>): List<Double> {
        val firstInstant = Instant.fromEpochMilliseconds(first)
        val secondInstant = Instant.fromEpochMilliseconds(second)

        // Counts whole days only, so sorts less than 24 hours apart leave scores unchanged.
        val deltaT = firstInstant.daysUntil(secondInstant, TimeZone.UTC).toDouble()
        val lambda = 0.35
        Log.i(TAG) {
            "timeDecay: $firstInstant -> $secondInstant, deltaT: $deltaT"
        }
        return startScore.map {
            // Two days give a factor of exp(-0.7), about 0.497, so a score of 10 becomes about
            // 4.97.
            exp(-lambda * deltaT) * it
        }
    }

    // Score after a click, from the current score, the task count and the clicked rank
    private fun clickEvent(c: Double, n: Double, r: Double): Double {
        // With 5 tasks, rank 1 adds 3 (ln 1 is 0) and rank 5 adds 10, so tasks lower in the list
        // gain more per click.
        return c + 7 / ln(n) * ln(r) + 3
    }

    fun handleTaskItemClick(taskbar: Taskbar) {
        val tempTask = TaskbarWithScore(taskbar)
        // Rank is one-based, matching the r argument of clickEvent.
        val position = sortedChatTasks.indexOfFirst { it.type == taskbar.type } + 1
        val currentScore = KimiKV.user.getDouble(tempTask.scoreKey(), 0.0).coerceAtLeast(0.0)
        val newScore = clickEvent(currentScore, chatTasks.size.toDouble(), position.toDouble())
        KimiKV.user.putDouble(tempTask.scoreKey(), newScore)
        Log.i(TAG) { "handleTaskItemClick: ${taskbar.type}, $currentScore -> $newScore" }
    }
}
