/*
 * Backs the account settings screen by exposing the current user's avatar, name and masked phone,
 * tracking whether notifications are enabled, and handling a hidden click gesture and logout. On
 * creation it reads the notification status once, then again each time the event bus reports the
 * app became visible. handleEvents collects UI events inside a LaunchedEffect, routes
 * ClickModelInfo to the click counter, and returns the same Model instance that the screen
 * observes.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.account.AnonymousMessageCountManager
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.isNotificationEnabled
import com.garnolio.kimichat.login.LoginTracker
import com.garnolio.kimichat.platformLogout
import com.garnolio.kimichat.showToast
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class AccountSettingViewModel : BaseViewModel<AccountSettingViewModel.Model>() {

    /**
     * countOfClickAvatar is a plain var rather than Compose state, so changing it triggers no
     * recomposition; only the click handler reads it.
     */
    data class Model(
        var countOfClickAvatar: Int = 0,
        val isPushOpen: MutableState<Boolean> = mutableStateOf(true),
        val debugOpen: MutableState<Boolean> = mutableStateOf(false),
    ) : BaseModel()

    val model: Model = Model()
        /**
         * Holds the pending counter reset so that each new click can cancel it and start a fresh
         * timer.
         */
        private var resetJob: Job? = null

    init {
        viewModelScope.launch {
            fetchStatus()
            // Refresh the push status whenever the app becomes visible again
            KimiEventBusCore.collect(KimiEventKeys.APP_VISIBLE_CHANGE) {
                if (it) {
                    fetchStatus()
                }
            }
        }
    }

  private  fun fetchStatus() {
        model.isPushOpen.value = isNotificationEnabled()
    }

    val avatar: String get() = AccountManager.currentUser.value.avatar

    val userName: String get() = AccountManager.currentUser.value.name

    val phone: String get() {
            val phone = AccountManager.currentUser.value.phone
            // Masks only 11-character numbers, so "13812345678" becomes "138****5678"; any other
            // length is returned unchanged.
            return if (phone.length != 11) phone else phone.substring(0, 3) + "****" + phone.substring(7)
        }


    @Composable
    override fun handleEvents(flow: Flow<Event>): Model {
        LaunchedEffect(Unit) {
            flow.collect {
                when (it) {

                    ClickModelInfo -> {
                        onClickModelInfo()
                    }

                    else -> {}
                }
            }
        }
        return model
    }


   // Eight quick clicks toggle log output; the counter resets after a second without clicks
   private fun onClickModelInfo() {
        model.countOfClickAvatar += 1
        if (model.countOfClickAvatar >= 8) {
            // Reads the stored flag, inverts it, writes it back and applies it to Log, so the
            // stored value and the live logger stay in step.
            val switch = !KimiKV.default.getBoolean("loggable", false)
            KimiKV.default.putBoolean("loggable", switch)
            Log.setLoggable(switch)
            model.countOfClickAvatar = 0

            showToast("已${if (switch) "开启" else "关闭"}日志输出(${AppEnv.appApiEnvUrl})")
        } else {
            // Each click below eight restarts the 1000 ms timer, so eight clicks spaced 300 ms
            // apart reach the toggle, while a 1.2 s pause drops the count to zero.
            resetJob?.cancel()
            resetJob = kimiScope.launch {
                delay(1000)
                model.countOfClickAvatar = 0
            }
        }
    }

    fun logout() {
        // Set before the account is cleared, so the login flow that follows can see that it
        // started from logout.
        LoginTracker.loginEnterMethod = "logout"

        AccountManager.logout() // 清除登录信息
        platformLogout() // 平台登出能力
        AnonymousMessageCountManager.requestAnonymousUsage()
    }


    /**
     * handleEvents matches this event by object identity, not by its name.
     */
    object ClickModelInfo : Event {

        override val name: String
            get() = "click_model_info"
    }
}
