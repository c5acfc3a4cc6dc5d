/*
 * Moves the chat screen into and out of a bot-driven chat mode, reacting both to SWITCH_CLAW_BOT
 * messages on the event bus and to registered KimiClaw chat events. Entry passes a login check and
 * refreshes the bot list. It then settles on a bot id, reloads the bots synchronously if that bot
 * has no default chat id, selects the claw task and has the delegate prepare the chat. A collector
 * on KimiClawManager.clawBots keeps model.kimiClawState.bot in step with fresh bot data, and
 * suspended bots trigger an upgrade dialog. Exit stops bot polling and starts a new chat through
 * the delegate.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.Bot
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tracker.KimiClawTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.common.Constants
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.data.KimiClawManager
import com.garnolio.kimichat.data.config.isLocalBot
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.biz_no_upgrade
import kimi.shared.generated.resources.goto_upgrade
import kimi.shared.generated.resources.subscription_expired
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Immutable
class KimiClawViewModel(
    private val delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(delegate), ChatScreenViewModelListener {

    /**
     * Both collectors live as long as kimiViewModelScope; on the bus, an empty bot id means leave
     * the mode and any other id means enter it.
     */
    init {
        kimiViewModelScope.launch {
            KimiEventBusCore.collect(this, KimiEventKeys.SWITCH_CLAW_BOT) { botId ->
                if (botId.isNotEmpty()) {
                    enterKimiClawWithLoginCheck(botId)
                } else {
                    exitKimiClaw()
                }
                // This clears the isLoading flag set by EnterKimiClawSetting without waiting for
                // entry to finish, because entry runs in a coroutine launched separately inside
                // the login callback.
                model.kimiClawState = model.kimiClawState.copy(isLoading = false)
            }
        }
        kimiViewModelScope.launch {
            // On each emission the held bot is replaced by its fresh copy with the same id, so
            // status changes reach the state; with an empty id, or a bot no longer found, the
            // state is left as it is.
            KimiClawManager.clawBots.collect {
                if (model.kimiClawState.bot.id.isNotEmpty()) {
                    val bot = KimiClawManager.getBot(model.kimiClawState.bot.id)
                    bot?.let {
                        model.kimiClawState = model.kimiClawState.copy(bot = it)
                    }
                }
            }
        }
        // Bot data is reloaded after a subscription change; the clawBots collector above then
        // copies it into the state.
        SubscriptionManager.runOnSubscriptionChanged {
            KimiClawManager.updateBots()
        }
    }


    override fun onStreamServiceBind(scope: CoroutineScope, streamService: StreamService) {
        super.onStreamServiceBind(scope, streamService)
        scope.launch {
            launch { } // do nothing now
        }
    }

    override fun onRegisterAllEvents() {
        register(ChatEvents.KimiClawEvents.EnterKimiClaw::class) {
            enterKimiClawWithLoginCheck(it.botId)
        }

        // Polling stops here so the bot list is no longer refreshed in the background, and one
        // last update is still requested.
        register(ChatEvents.KimiClawEvents.ExitKimiClaw::class) {
            KimiClawManager.stopPollingBots()
            KimiClawManager.updateBots()
            // A new chat without a full reset: the input and the uploaded files are kept.
            delegate.handleDelegateEvents(
                ChatEvents.CreateNewChat(clearInput = false, clearUploadStatus = false)
            )
        }
        // The loading flag stays set until a later SWITCH_CLAW_BOT message clears it.
        register(ChatEvents.KimiClawEvents.EnterKimiClawSetting::class) {
            KimiClawManager.updateBots()
            model.kimiClawState = model.kimiClawState.copy(
                isLoading = true
            )
        }
        // Only the bot held in the state is checked; resultBlock(false) is returned at once,
        // before the user answers the dialog, while any other status returns true.
        register(ChatEvents.KimiClawEvents.CheckBotStatus::class) {
            if (model.kimiClawState.bot.status == Bot.Status.STATUS_SUSPENDED) {
                showDialog {
                    title(getStringResource(Res.string.subscription_expired))
                    content(KimiClawManager.getKimiClawExpiredTips())
                    leftButton(getStringResource(Res.string.biz_no_upgrade))
                    rightButton(getStringResource(Res.string.goto_upgrade)) {
                        kimiViewModelScope.launch {
                            navigate(
                                SubscriptionManager.buildMembershipsPageByConfig(
                                    MembershipParams.buildUpgradeParams(
                                        "kimiclaw_expired_upgrade",
                                        KimiClawManager.kimiClawMembershipLevel
                                    )
                                )
                            )
                        }
                    }
                }
                it.resultBlock(false)
            } else {
                it.resultBlock(true)
            }
        }
    }


    private suspend fun exitKimiClaw() {
        //切换到正常对话 则可能是手动切换，也可能是完全退出kimi claw
        delegate.handleDelegateEvents(ChatEvents.KimiClawEvents.ExitKimiClaw)
    }

    /**
     * Any login result other than LOGIN_SUCCESS leaves the current mode unchanged.
     */
    private fun enterKimiClawWithLoginCheck(botId: String) {
        requestLogin(kimiViewModelScope, "kimi_claw") {
            if (it == LoginResult.LOGIN_SUCCESS) {
                kimiViewModelScope.launch {
                    KimiClawManager.updateBots()
                    enterKimiClaw(botId)
                }
            }
        }
    }


    /**
     * Polling starts before any check, so it keeps running even when the steps below return early.
     */
    private suspend fun enterKimiClaw(botId: String) {
        KimiClawManager.startPollingBots()

        val clawTaskId = TaskbarType.TASKBAR_TYPE_KIMI_CLAW

        var newBotId = botId
        if (newBotId.isEmpty()) {
            // For example, a blank botId resolves to the last used id; if that is blank too, the
            // setup page is opened below.
            newBotId = KimiClawManager.getLastUsedBotId()
        }
        // The resolved id is stored even when it is empty.
        KimiClawManager.setLastUsedBotId(newBotId)

        //进入kimiClaw对话
        var bot: Bot? = null

        if (newBotId.isNotEmpty()) {
            bot = KimiClawManager.getBot(newBotId)
            // A safe call with isNullOrEmpty is true both for an unknown bot and for one without a
            // defaultChatId, so both cases get a blocking refresh and a second lookup.
            if (bot?.defaultChatId.isNullOrEmpty()) {// 没有该bot，先拉取下
                showLoading()
                KimiClawManager.updateBotsSync()
                hideLoading()
                bot = KimiClawManager.getBot(newBotId)
            }
        } else { // 需要先去创建bot
            navigate(MainPages.KimiCommonWebPageRoute(Constants.KimiClaw.CLAW_BOT_SETUP_URL, showTitleBar = false))
            return
        }

        // If the bot still has no default chat after the synchronous refresh, entry stops here
        // with a network error toast.
        if (bot?.defaultChatId.isNullOrEmpty()) { // 确保defaultChatId有值
            showNetErrorToast()
            return
        }

        // The task is selected before the chat is prepared, so PrepareKimiClaw runs with the claw
        // task already active.
        val clawTask = ChatTasksDataCenter.getTask(clawTaskId)
        delegate.handleDelegateEvents(ChatTaskEvent.SelectTask(clawTask))

        KimiClawTracker.enterKimiClaw(bot)
        delegate.handleDelegateEvents(ChatEvents.KimiClawEvents.PrepareKimiClaw(bot))

        // check bot状态
        val bots = KimiClawManager.clawBots.value.bots
        // Unlike CheckBotStatus, this check covers every non-local bot in the list, not just the
        // chosen one, so one suspended bot is enough to show the dialog.
        if (bots.any { !it.isLocalBot() && it.status == Bot.Status.STATUS_SUSPENDED }) {
            showDialog {
                title(getStringResource(Res.string.subscription_expired))
                content(KimiClawManager.getKimiClawExpiredTips())
                leftButton(getStringResource(Res.string.biz_no_upgrade))
                rightButton(getStringResource(Res.string.goto_upgrade)) {
                    kimiViewModelScope.launch {
                        navigate(
                            SubscriptionManager.buildMembershipsPageByConfig(
                                MembershipParams.buildUpgradeParams(
                                    "kimiclaw_expired_upgrade",
                                    KimiClawManager.kimiClawMembershipLevel
                                )
                            )
                        )
                    }
                }
            }
        }
    }
}
