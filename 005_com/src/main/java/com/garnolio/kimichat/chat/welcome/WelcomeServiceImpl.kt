package com.garnolio.kimichat.chat.welcome

import androidx.compose.runtime.mutableStateOf

import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.api.WelcomeApiService
import com.garnolio.kimichat.chat.welcome.api.IWelcomeServiceImpl
import com.garnolio.kimichat.chat.welcome.model.Greetings
import com.garnolio.kimichat.chat.welcome.model.ShowCases
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.bean.RouteInInfoBean

import kotlinx.coroutines.launch

object WelcomeServiceImpl : IWelcomeServiceImpl {
    const val TAG = "WelcomeScreenManager"
    val showCases = mutableStateOf(ShowCases())

    val greetings = mutableStateOf(Greetings())

    private val routeInInfoBean = mutableStateOf(RouteInInfoBean())
    /**
     * Starts true for every process; nothing here resets it.
     */
    val isColdStartSend = mutableStateOf(true)
    override fun init() {
        updateShowcasesInfo()
        updateGreetingInfo()
    }

    override fun updateShowcasesInfo(block: (ShowCases) -> Unit) {
        // Work runs on kimiScope, so both the state update and block happen after this returns.
        kimiScope.launch {
            WelcomeApiService.queryShowCaseList()?.data?.let {
                // An empty list leaves the previous showcases in place and skips the callback for
                // that result.
                if (it.items.isNotEmpty()) {
                    Log.d(TAG) { "queryShowCaseList $it" }
                    showCases.value = it
                    block(it)
                }
            }
            // block always receives an empty result at the end
            block(ShowCases())
        }
    }

    override fun updateGreetingInfo(block: (Greetings) -> Unit) {
        kimiScope.launch {
            WelcomeApiService.queryGreetingInfo()?.data?.let {
                if (it.greetings.isNotEmpty()) {
                    greetings.value = it
                    block(it)
                }
            } ?: run {
                // Runs only when the response has no data; a non-empty body with an empty
                // greetings list keeps the previous value.
                greetings.value = Greetings(listOf(
                    Greetings.GreetingItem(name = KimiDataCenter.globalWelcomeText.value)
                ))
            }
            // block always receives an empty result at the end
            block(Greetings())
        }

    }

    fun setRouteIn(item: RouteInInfoBean) {
        routeInInfoBean.value = item
    }

    fun getRouteInInfo(): RouteInInfoBean {
        // With no route set, falls back to a plain route back into chat, and stores that default.
        // The route bean of this version carries no return/send/saved-list fields, so the default
        // bean (no new chat, no auto send) stands for "return to the chat".
        if (routeInInfoBean.value.isEmpty()) {
            routeInInfoBean.value = RouteInInfoBean()
        }
        return routeInInfoBean.value
    }

}
