/*
 * Holds the home-screen showcase list in observable state and turns a tapped showcase into a
 * navigation or chat action. The list is restored from user key-value storage and refreshed from
 * the showcase service. The object's init block registers refreshes for language changes and the
 * first device-id load. Calling init() restores the cache, starts a refresh and registers another
 * refresh for forced logout. A network result replaces both the cache and homeCases only when it
 * has showcases, so an empty reply keeps the previous list. Kimi Claw bots get cases built from
 * their recommended prompts or from bundled greetings.
 */
package com.garnolio.kimichat.chat.welcome

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.Bot
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListMobileHomepageShowcasesRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListMobileHomepageShowcasesResponse
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ShowcaseService
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.account.runOnDeviceIdFirstLoaded
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.common.utils.isKimiScheme
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.route.RouteType
import com.garnolio.kimichat.setting.i18n.runOnLanguageChanged
import com.garnolio.kimichat.web.WebPageConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.claw_greeting_case_1
import kimi.shared.generated.resources.claw_greeting_case_2
import kimi.shared.generated.resources.claw_greeting_case_3
import kotlinx.coroutines.launch

object WelcomeServiceManager {

    const val TAG = "WelcomeScreenManager"
    internal val showCaseService = ShowcaseService()

    /**
     * Backed by KimiMutableState, so each assignment is visible to observers. It stays an empty
     * response until the cache or the network supplies one.
     */
    var homeCases: ListMobileHomepageShowcasesResponse by KimiMutableState(
        ListMobileHomepageShowcasesResponse()
    )

    val isColdStartSend = KimiMutableState(true)

    /**
     * The chat-page popup (image and event link) of the older chat page; version 0 means none.
     * Read by recordChatPopupDialogShown and openPopupEvent.
     */
    val chatPopupDialog = KimiMutableState(com.garnolio.kimichat.chat.welcome.model.ChatPopupDialog())

    init {
        runOnLanguageChanged {
            updateHomeCasesInfo()
        }
        runOnDeviceIdFirstLoaded {
            updateHomeCasesInfo()
        }
    }

    /**
     * The cache is read synchronously before the network request is launched, so stored cases can
     * appear first. A later non-empty network result then overwrites them.
     */
    fun init() {
        updateLocalHomecasesInfo()
        updateHomeCasesInfo()
        runOnLogout(force = true) {
            updateHomeCasesInfo()
        }
    }

    /**
     * Runs asynchronously on mainScope, so callers return before the result arrives. Overlapping
     * triggers can each launch a request, and the last non-empty reply to finish is the one kept.
     */
    fun updateHomeCasesInfo() {
        mainScope.launch {
            val request = ListMobileHomepageShowcasesRequest(
                KimiABConfigs.community()  // 数字社区A/B Test
            )
            // A null data field skips everything, leaving both the cache and homeCases unchanged.
            showCaseService.listMobileHomepageShowcases(request).data
                ?.let {
                    if (!it.showcases.isNullOrEmpty()) {
                        Log.d(TAG) { "queryHomeCaseList,result=$it" }
                        KimiKV.user.putString(
                            "homecases_tag",
                            KimiJson.encode(it)
                        )
                        homeCases = it
                    }
                }
        }
    }

    /**
     * On a first run the stored value is the empty default. Decode errors are caught and logged,
     * so homeCases keeps whatever it already had.
     */
    private fun updateLocalHomecasesInfo() {
        runCatching {
            KimiKV.user.getString("homecases_tag", "")
                .let {
                    KimiJson.decode<ListMobileHomepageShowcasesResponse?>(it)
                }
                ?.let {
                    homeCases = it
                }
        }.onFailure {
            Log.e(TAG) {
                "updateLocalHomecasesInfo failed: ${it.message}"
            }
        }
    }

    /**
     * Dispatches on the case's directedTo route. Chat sends go through onAction, deep links
     * through onUrl, and http pages straight to appService.
     */
    fun onSelectCase(
        homeCase: MobileHomepageShowcase,
        onAction: (Event) -> Unit,
        model: ChatModel,
        onUrl: (String) -> Unit
    ) {
        // On desktop a logged-out user is asked to log in and the tap is dropped. Other platforms
        // continue.
        if (!AccountManager.isLogin() && isDesktop()) {
            requestLogin(from = "onSelectCase")
            return
        }
        ChatContext.Current.updateChatEnterMethod(ChatContext.ChatEnterMethod.CASE)

        // Route types not matched below fall into the empty else branch and do nothing.
        when (RouteType.fromString(homeCase.directedTo)) {
            RouteType.ROUTE_CHAT_STREAM -> {
                // autoSend is true only when kimiPlusId is empty. For example, a case with prompt
                // "hi" and no kimiPlusId sends at once, while one with a kimiPlusId passes
                // autoSend = false.
                onUrl(
                    KimiRouter.toChatDeepLink(
                        autoSend = homeCase.kimiPlusId.isEmpty(),
                        prompt = homeCase.prompt,
                        kimiPlusId = homeCase.kimiPlusId,
                    )
                )
            }

            RouteType.ROUTE_KIMI_PLUS -> {
                onUrl(KimiRouter.toChatDeepLink(kimiPlusId = homeCase.kimiPlusId))
            }

            RouteType.ROUTE_COMMUNITY_CHAT_STREAM -> {
                onAction(ChatEvents.Send(homeCase.prompt, sendBy = ChatEvents.SendBy.CommunityAskKimi) {
                    model.setKeyboard(false)
                })
            }

            RouteType.ROUTE_ICE_BREAK_DIALOG_STREAM -> {
                onAction(ChatEvents.Send(homeCase.prompt, sendBy = ChatEvents.SendBy.IceBreakCase) {
                    model.setKeyboard(false)
                })
            }

            RouteType.ROUTE_WEBVIEW, RouteType.ROUTE_SCHEME -> {
                // Desktop prefers the http link and mobile prefers the native one, each falling
                // back to the other. If both are set, desktop gets httpScheme and mobile gets
                // nativeScheme.
                val scheme = if (isDesktop()) {
                    homeCase.httpScheme.ifEmpty { homeCase.nativeScheme }
                } else {
                    homeCase.nativeScheme.ifEmpty { homeCase.httpScheme }
                }
                if (scheme.isNotEmpty()) {
                    // Http URLs open in a web page and return. A non-empty scheme that is neither
                    // http nor a Kimi scheme is ignored.
                    if (scheme.isHttpUrl()) {
                        appService.openWebPageImpl(
                            WebPageConfig(scheme)
                        )
                        return
                    }
                    if (scheme.isKimiScheme()) {
                        // Logged-out users opening a link containing kimiplus_id=sale must log in
                        // first. The link opens only on LOGIN_SUCCESS; any other result drops it.
                        if (!AccountManager.isLogin() && scheme.contains("kimiplus_id=sale")) {
                            requestLogin(from = "onSelectCase") {
                                if (it == LoginResult.LOGIN_SUCCESS) {
                                    onUrl.invoke(scheme)
                                }
                            }
                            return
                        }
                        onUrl(scheme)
                    }
                }
            }

            RouteType.ROUTE_CREATE_NEW -> {
                onAction(ChatEvents.LoadShowCaseContent(homeCase))
            }

            else -> {}
        }
    }

    /**
     * Each recommended prompt becomes a case whose title and prompt are the same text. With no
     * prompts, three bundled greeting strings are used instead.
     */
    fun getKimiClawHomeCases(bot: Bot): List<MobileHomepageShowcase> {
        return if (bot.profile.recommendPrompts.isNotEmpty()) {
            bot.profile.recommendPrompts.map {
                MobileHomepageShowcase(title = it, prompt = it)
            }
        } else {
            listOf(
                getStringResource(Res.string.claw_greeting_case_1),
                getStringResource(Res.string.claw_greeting_case_2),
                getStringResource(Res.string.claw_greeting_case_3)
            ).map {
                MobileHomepageShowcase(title = it, prompt = it)
            }
        }
    }
}
