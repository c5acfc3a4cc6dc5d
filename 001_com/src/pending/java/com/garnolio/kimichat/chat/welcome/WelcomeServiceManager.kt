/*
 * Keeps the home-screen case list in observable state and turns a tapped case into a chat event, a
 * page or an in-app route. The cached list is read from user key-value storage first, and a
 * network fetch then replaces it and rewrites the cache. A logout clears the state, and a language
 * change fetches the list again. A selected case is routed by the type in its directedTo field.
 */
package com.garnolio.kimichat.chat.welcome

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.api.Extra
import com.garnolio.kimichat.api.ExtraUtm
import com.garnolio.kimichat.api.HitExp
import com.garnolio.kimichat.api.WelcomeApiService
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.welcome.model.HomeCaseItem
import com.garnolio.kimichat.chat.welcome.model.HomeCases
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.common.utils.isKimiScheme
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.route.bean.RouteType
import com.garnolio.kimichat.setting.i18n.runOnLanguageChanged
import com.garnolio.kimichat.web.WebPageConfig
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

object WelcomeServiceManager {
    const val TAG = "WelcomeScreenManager"

    var homeCases: HomeCases by KimiMutableState(HomeCases())
    val isColdStartSend = KimiMutableState(true)

    /**
     * This block runs once, when the object is first accessed, so the language listener is
     * registered even if init() is never called.
     */
    init {
        // Reload the cases whenever the app language changes
        runOnLanguageChanged {
            updateHomeCasesInfo()
        }
    }

    fun init() {
        // The cached list is loaded before the fetch is launched, so the screen can show cases
        // before the network replies.
        updateLocalHomecasesInfo()
        updateHomeCasesInfo()
        runOnLogout(runOnMain = true) {
            homeCases = HomeCases()
        }
    }

    fun updateHomeCasesInfo(extraUtm: JsonObject? = null, onSuccess:(HomeCases)->Unit={})
    {
        mainScope.launch {
            // The experiment flag is "1" when the community config is on, otherwise "0".
            val hitExpId = if(KimiABConfigs.community()) "1" else "0"
            val result = WelcomeApiService.queryHomeCaseList(
                extraUtm = Extra(
                    utm = ExtraUtm(
                        utm = extraUtm ?: JsonObject(emptyMap()),
                        hitExp = HitExp(hitExpId)
                    )
                )
            ).data
            // Only a non-empty case list replaces the state and the cache. A null or empty reply
            // leaves homeCases as it was, while onSuccess still receives an empty HomeCases.
            result?.let {
                if(it.cases.isNotEmpty()){
                    Log.d(TAG){"queryHomeCaseList $it"}
                    // This key must match the one read in updateLocalHomecasesInfo.
                    KimiKV.user.putString("homecases_tag", KimiJson.encode(it))
                    homeCases = it
                    onSuccess(it)
                    return@launch
                }
            }
            onSuccess(HomeCases())
        }
    }

    private fun updateLocalHomecasesInfo()
    {
        // Any read or decode failure is logged, and the current state is kept.
        try {
            val homeCasesStr = KimiKV.user.getString("homecases_tag", "")
            KimiJson.decode<HomeCases?>(homeCasesStr)?.let { cases->
                homeCases = cases
            }
        }catch (e:Throwable){
            Log.e(TAG){"updateLocalHomecasesInfo failed: ${e.message}"}
        }
    }

    fun onSelectCase(
        case: HomeCaseItem,
        dispatch:(Event)->Unit,
        model : ChatModel
    ) {
        // On desktop a logged-out user is asked to log in and the case is dropped. Other platforms
        // go on without a login.
        if(!AccountManager.isLogin && isDesktop()){
            requestLogin(preErrorMsg = "onSelectCase")
            return
        }
        when(RouteType.fromString(case.directedTo)){
            RouteType.ROUTE_COMMUNITY_CHAT_STREAM->{
                dispatch(ChatEvents.Send(
                    text = case.prompt,
                    sendBy = ChatEvents.SendBy.CommunityAskKimi
                ){
                    // This callback on the Send event hides the keyboard.
                    model.keyboard = false
                })
            }

            RouteType.ROUTE_ICE_BREAK_DIALOG_STREAM->{
                dispatch(ChatEvents.Send(
                    text = case.prompt,
                    sendBy = ChatEvents.SendBy.IceBreakCase
                ){
                    model.keyboard = false
                })
            }

            RouteType.ROUTE_CHAT_STREAM->{
                dispatch(ChatEvents.RouteIn(
                    routeIn = RouteInInfoBean(
                        isDefaultKimi = case.kimiPlusId.isEmpty(),
                        isNewChat = false,
                        chatId = "",
                        kimiPlusId = case.kimiPlusId,
                        autoSend = true,
                        prompt = case.prompt,
                        fileList = emptyList()
                    )
                ))
            }

            RouteType.ROUTE_KIMI_PLUS -> {
                dispatch(ChatEvents.RouteIn(
                    routeIn = RouteInInfoBean(
                        kimiPlusId = case.kimiPlusId
                    ),
                    openKimiPlusPage = true
                ))
            }

            RouteType.ROUTE_WEBVIEW,RouteType.ROUTE_SCHEME->{
                // Desktop prefers httpScheme and mobile prefers nativeScheme, and each falls back
                // to the other when its choice is empty. For example, on mobile with nativeScheme
                // "" the httpScheme is used.
                val helpUrl= if(isDesktop()) case.httpScheme.ifEmpty { case.nativeScheme } else case.nativeScheme.ifEmpty { case.httpScheme }
                // Targets that are neither an http URL nor the app's own scheme are ignored.
                if(helpUrl.isNotEmpty()){
                    if(helpUrl.isHttpUrl()){
                        appService.openWebPageImpl(WebPageConfig(helpUrl))
                    }else if(helpUrl.isKimiScheme()){
                        appService.routeInImpl(helpUrl)
                    }
                }
            }

            RouteType.ROUTE_CREATE_NEW->{
                // The case itself is passed on, so the handler can load its showcase content.
                dispatch(ChatEvents.LoadShowCaseContent(case))
            }

            else->{}
        }
    }



}
