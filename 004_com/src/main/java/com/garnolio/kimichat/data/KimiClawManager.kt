/*
 * Keeps the user's Claw bot list in a state flow. The list is restored from per-user key-value
 * storage on login, cleared on logout, and refreshed from the Claw service on demand or every 30
 * seconds while polling runs. Each refresh keeps only active or suspended bots, clears a stored
 * last-used bot id that matches none of them, and writes the list back to storage. Readers use
 * that flow to look up a bot by id, to get the last-used id, and to build a suspended-subscription
 * notice. init must run first so the login and logout hooks exist.
 */
package com.garnolio.kimichat.data

import com.garnolio.kimi.proto.kimi.gateway.claw.v1.Bot
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.ClawService
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.ListBotsRequest
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.ListBotsResponse
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimichat.account.runOnLogin
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.common.Constants
import com.garnolio.kimichat.common.dateUtil
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.data.config.isLocalBot
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.claw_subscription_expired_dialog_content
import kimi.shared.generated.resources.claw_subscription_expired_dialog_content_without_expired_time
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object KimiClawManager {

    private const val KEY_CLAW_BOTS = "key.claw.bots"
    private const val KEY_CLAW_LAST_USED_BOT_ID = "key.claw.last.used.bot.id"

    /**
     * 30000 ms, so a refresh runs every 30 seconds.
     */
    private const val POLLING_INTERVAL_MS = 30000L

    private val clawService = ClawService()

    val kimiClawMembershipLevel: Membership.Level.LEVEL_INTERMEDIATE = Membership.Level.LEVEL_INTERMEDIATE

    /**
     * Starts empty and is only ever replaced as a whole, by restore, refresh or logout.
     */
    val clawBots: MutableStateFlow<ListBotsResponse> = MutableStateFlow(ListBotsResponse())

    fun init() {
        runOnLogout {
            clawBots.value = ListBotsResponse()
        }

        // Publishes the cached list first, then launches a network refresh without waiting for it.
        runOnLogin {
            withContext(Dispatchers.Default) {
                val bots = KimiKV.user.getString(KEY_CLAW_BOTS)
                // A null decode result falls back to an empty list.
                clawBots.value = KimiJson.decode<ListBotsResponse?>(bots) ?: ListBotsResponse()
            }
            // 拉取新数据
            updateBots()
        }
    }

    fun updateBots() {
        mainScope.launch {
            updateBotsSync()
        }
    }

    /**
     * Holds the current polling loop; startPollingBots cancels any previous loop first, so only
     * one loop is kept here.
     */
    private var pollingJob: Job? = null

    fun startPollingBots() {
        stopPollingBots()
        Log.d("KimiClawManager") { "startPollingBots" }
        pollingJob = mainScope.launch {
            // Waits before each fetch, so the first poll runs 30 seconds after start; the loop
            // ends only when the job is cancelled.
            while (true) {
                delay(POLLING_INTERVAL_MS)
                Log.d("KimiClawManager") { "startPollingBots: updateBotsSync" }
                updateBotsSync()
            }
        }
    }

    fun stopPollingBots() {
        Log.d("KimiClawManager") { "stopPollingBots" }
        pollingJob?.cancel()
        pollingJob = null
    }

    /**
     * 更新 Claw Bots 信息
     */
    suspend fun updateBotsSync() {

        // A response without data leaves the flow and the cache untouched.
        val listBotsResponse = clawService.listBots(ListBotsRequest()).data ?: return

        // Bots with any other status are dropped here, so getBot and the cache never see them.
        val bots = listBotsResponse.bots.filter {
            it.status == Bot.Status.STATUS_ACTIVE || it.status == Bot.Status.STATUS_SUSPENDED
        }

        val newBots = ListBotsResponse(bots)
        clawBots.value = newBots

        // 校验最后使用的 bot id，不存在则清空
        val bot = KimiKV.user.getString(KEY_CLAW_LAST_USED_BOT_ID)
        // For example, if the stored id is "b2" and the kept bots are [b1], the stored id is reset
        // to an empty string.
        if (clawBots.value.bots.none { it.id == bot }) {
            KimiKV.user.putString(KEY_CLAW_LAST_USED_BOT_ID, "")
        }

        withContext(Dispatchers.Default) {
            KimiKV.user.putString(KEY_CLAW_BOTS, KimiJson.encode(clawBots.value))
        }
    }

    /**
     * 获取上次使用的 Claw Bot id，如果没有则返回第一个 Bot 的 id
     */
    fun getLastUsedBotId(): String {
        val lastUsedBotId = KimiKV.user.getString(KEY_CLAW_LAST_USED_BOT_ID)
        // For example, with bots [b1, b2], a stored "b2" returns "b2"; a stored empty id or "b9"
        // returns "b1"; with no bots the result is "".
        return if ((lastUsedBotId != null && lastUsedBotId.isNotEmpty()) && clawBots.value.bots.any { it.id == lastUsedBotId }) lastUsedBotId else clawBots.value.bots.firstOrNull()?.id
            ?: ""
    }

    /**
     * 设置上次使用的 Claw Bot id
     */
    fun setLastUsedBotId(id: String) {
        KimiKV.user.putString(KEY_CLAW_LAST_USED_BOT_ID, id)
    }

    /**
     * 获取 Kimi Claw 设置页面 URL
     */
    fun getKimiClawSettingPageUrl(botId: String): String {
        return Constants.KimiClaw.CLAW_BOT_MANAGE_URL_PREFIX + botId
    }

    fun getBot(id: String): Bot? {
        return clawBots.value.bots.firstOrNull { it.id == id }
    }

    fun getKimiClawExpiredTips(): String {
        var result = ""
        // Only the first non-local suspended bot counts; if there is none, the result is an empty
        // string.
        val expiredBot = clawBots.value.bots.firstOrNull {
            !it.isLocalBot && it.status == Bot.Status.STATUS_SUSPENDED
        } ?: return result

        // A non-positive expiry means no time is known, so the text without a time is used.
        if (expiredBot.membershipExpiredAtMillis <= 0) {
            result = Res.string.claw_subscription_expired_dialog_content_without_expired_time.getStringResource()
        } else {
            val dateStyle = if (I18NSwitch.isChinese()) {
                IDateUtil.DateStyle.YYYY_MM_DD_CN
            } else {
                IDateUtil.DateStyle.YYYY_MM_DD
            }
            val expiredAt = dateUtil.convertISO8601ToDateString(
                expiredBot.membershipExpiredAtMillis,
                dateStyle
            ) + " " + dateUtil.convertISO8601ToDateString(
                expiredBot.membershipExpiredAtMillis,
                IDateUtil.DateStyle.HH_MM
            )

            // The end is 7 days later: 7*24*60*60*1000 = 604,800,000 ms. Like the expiry, it is
            // shown as a date plus HH_MM, joined by a space.
            val endAt = dateUtil.convertISO8601ToDateString(
                expiredBot.membershipExpiredAtMillis + 7 * 24 * 60 * 60 * 1000,
                dateStyle
            ) + " " + dateUtil.convertISO8601ToDateString(
                expiredBot.membershipExpiredAtMillis + 7 * 24 * 60 * 60 * 1000,
                IDateUtil.DateStyle.HH_MM
            )

            // The expiry time and the end time fill the string's two arguments in that order.
            result = Res.string.claw_subscription_expired_dialog_content.getStringResource(
                expiredAt,
                endAt
            )
        }

        return result
    }
}
