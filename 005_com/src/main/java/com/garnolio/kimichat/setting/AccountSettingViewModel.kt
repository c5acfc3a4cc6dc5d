/*
 * Backs the account settings screens with the signed-in user's avatar, name and masked phone, the
 * push-notification switch and the speaker voice list held in Model. Events arrive through the
 * base class's register calls: a model-info tap runs the hidden log toggle, and a voice tap goes
 * to SpeakerManager. On creation the view model reads the notification permission, and it reads it
 * again whenever the app reports it is visible. Logout clears the account, requests anonymous
 * usage and then hands off to platform logout with the caller's callback.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.AnonymousMessageCountManager
import com.garnolio.kimichat.account.login.LoginTracker
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.SpeakerItem
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.isNotificationEnabled
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.platformLogout
import com.garnolio.kimichat.setting.speaker.SpeakerManager
import com.garnolio.kimichat.showToast
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AccountSettingViewModel : BaseViewModel<AccountSettingViewModel.Model>() {
    /**
     * isPushOpen starts true until fetchStatus overwrites it from init's coroutine.
     * countOfClickAvatar is a plain var, so changing it triggers no redraw.
     */
    data class Model(
        var countOfClickAvatar: Int = 0,
        val isPushOpen: MutableState<Boolean> = KimiMutableState(true),
        val debugOpen: MutableState<Boolean> = KimiMutableState(false)
    ) : BaseModel() {
        /**
         * The voices the speaker page lists, read from SpeakerManager's cache on first use; a
         * state list, so a new selection redraws the rows.
         */
        val speakerList: MutableList<SpeakerItem> by lazy {
            mutableStateListOf<SpeakerItem>().apply { addAll(SpeakerManager.getSpeakerList()) }
        }
    }

    object ClickModelInfo : Event {
        override val name: String
            get() = "click_model_info"
    }

    /** The speaker page's tap on a voice. */
    data class SelectSpeaker(val speaker: SpeakerItem) : Event {
        override val name: String
            get() = "select_speaker"
    }

    val model = Model()

    override fun registerAllEvents() {
        register<ClickModelInfo> {
            onClickModelInfo()
        }
    }

    override fun provideModel(): Model = model

    val avatar get() = AccountManager.currentUser.avatar
    val userName get() = AccountManager.currentUser.name
    val phone: String
        get() {
            val phone = AccountManager.currentUser.phone
            // Only 11-character numbers are masked, so 13812345678 keeps its first three and last
            // four characters and becomes 138****5678. Any other length, including empty, is
            // returned unchanged.
            return if (phone.length == 11) {
                phone.take(3) + "****" + phone.substring(7)
            } else {
                phone
            }
        }

    private var resetJob: Job? = null

    // Eight clicks in quick succession toggle log output; the counter resets after a second without a click.
    private fun onClickModelInfo() {
        model.countOfClickAvatar++
        if (model.countOfClickAvatar >= 8) {
            val newLoggable = !KimiKV.default.getBoolean("loggable", false)
            KimiKV.default.putBoolean("loggable", newLoggable)
            Log.isLoggable = newLoggable
            model.countOfClickAvatar = 0
            val envName = AppEnv.appApiEnvUrl
            showToast("已${if (newLoggable) "开启" else "关闭"}日志输出($envName)")
            return
        }
        // Restarting the timer means only a full second without a click clears the count. On the
        // eighth click the early return skips this line, and the timer from the seventh click
        // still runs, zeroing a counter that is already zero.
        resetJob?.cancel()
        resetJob = mainScope.launch {
            delay(1000)
            model.countOfClickAvatar = 0
        }
    }

    init {
        // collect suspends for the life of this scope, so fetchStatus must come before it to run
        // at all on creation.
        kimiViewModelScope.launch {
            fetchStatus()
            KimiEventBusCore.collect(KimiEventKeys.APP_VISIBLE_CHANGE) { visible ->
                if (visible) {
                    fetchStatus()
                }
            }
        }
    }

    internal fun fetchStatus() {
        model.isPushOpen.value = isNotificationEnabled()
    }

    fun logout(onLogout: () -> Unit) {
        // This is set first, so the login method is already "logout" before the account is cleared
        // and the platform callback runs.
        LoginTracker.loginEnterMethod = "logout"
        AccountManager.logout()
        AnonymousMessageCountManager.requestAnonymousUsage()
        platformLogout(onLogout)
    }

    init {
        // This handler is registered here rather than in registerAllEvents. This init runs after
        // model is initialized, because initializers and init blocks execute in declaration order.
        register<SelectSpeaker> { event -> onSelectSpeaker(event.speaker) }
    }

    // SpeakerManager stores the choice and flags its cached items; the list is then refilled so
    // the rows show the new flags.
    private fun onSelectSpeaker(speaker: SpeakerItem) {
        SpeakerManager.selectSpeaker(speaker)
        model.speakerList.clear()
        model.speakerList.addAll(SpeakerManager.getSpeakerList())
    }
}
