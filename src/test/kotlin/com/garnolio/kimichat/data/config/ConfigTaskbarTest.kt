/*
 * Checks that the task chips follow the fetched config and that their scores fade with time. Each
 * test prepares the key-value store and a guest token, then fetches the remote config. The first
 * test compares the fetched item types with those decoded from DEFAULT_CONFIG and with the sorted
 * chat tasks. The second test seeds every task's score, backdates the last sort and sorts again.
 */
package com.garnolio.kimichat.data.config

import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetConfigResponse
import com.garnolio.kimichat.account.AnonymousAccountManager
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.network.withStandIn
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.mainpage.task.TaskbarWithScore
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The task chips come from the fetched config, which the program also keeps for the next start. */
class ConfigTaskbarTest {
    @Test
    fun fetchedConfigKeepsTheDefaultTaskBar() = withStandIn {
        initKimiKV()
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        // The expected types are decoded from DEFAULT_CONFIG, and the !! fails at once if that
        // text does not decode.
        val defaults = KimiJson.decode<GetConfigResponse>(DEFAULT_CONFIG)!!.config.taskbar.items.map { it.type }

        ConfigManager.fetchRemoteConfig()
        assertEquals(defaults, ConfigManager.getConfig().taskbar.items.map { it.type })
        assertTrue(TaskbarType.TASKBAR_TYPE_KIMI_CLAW in defaults)
        ChatTasksDataCenter.updateChatTasks()
        // Compared as sets, since sorting by score may reorder the chips but must not add or drop
        // any.
        assertEquals(defaults.toSet(), ChatTasksDataCenter.sortedChatTasks.map { it.type }.toSet())
    }

    @Test
    fun taskScoresDecayWithTheDaysSinceTheLastSort() = withStandIn {
        initKimiKV()
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        ConfigManager.fetchRemoteConfig()
        ChatTasksDataCenter.updateChatTasks()
        val keys = ChatTasksDataCenter.sortedChatTasks.map { TaskbarWithScore(it).scoreKey() }
        keys.forEach { KimiKV.user.putDouble(it, 10.0) }
        // Two days in milliseconds (2 × 86,400,000) before now, so the next sort sees a two-day
        // gap since the last one.
        KimiKV.user.putLong("taskbar_last_timestamp", System.currentTimeMillis() - 2 * 86_400_000L)

        ChatTasksDataCenter.updateChatTasks()
        val scores = keys.map { KimiKV.user.getDouble(it, -1.0) }
        // The isNotEmpty guard keeps an empty list from passing the all() check.
        assertTrue(scores.isNotEmpty() && scores.all { it < 10.0 }, scores.toString())
    }
}
