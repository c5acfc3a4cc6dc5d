package com.garnolio.kimichat.route

import com.garnolio.kimichat.common.decodeListEfficient
import com.garnolio.kimichat.common.encodeListEfficient
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.order.v1.TimeUnit
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimichat.chat.viewmodel.sub.AskKimiViewModel
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.toIntOrNullEfficient
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.utils.buildUrl
import com.garnolio.kimichat.llm.ModelManager
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.router.ChatRouter
import com.garnolio.kimichat.route.router.CommunityRouter
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.web.WebPageConfig
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.util.toMap

/**
 * Every navigation goes through the safeNavigate lambda passed in here. Apart from that lambda the
 * router keeps no state, so it can be rebuilt freely.
 */
class KimiRouter(
    private val safeNavigate: (targetRoute: MainPages.BaseRoute) -> Unit,
) {
    companion object {
        const val TAG = "KimiRouter"
        /**
         * Base URL that the "model" action extends with internal_show_model_popup before handing
         * it to ChatRouter.
         */
        const val SCHEME_CHAT_CREATE_NEW = "kimi://page/chat?create_new=true"

        /**
         * kimi 跳转到 chat 页面，参数组装
         */
        fun toChatDeepLink(
            chatId: String = "",
            createNew: Boolean = false,
            prompt: String = "",
            kimiPlusId: String = "",
            shareId: String = "",
            mode: String = "",
            forceLogin: Boolean = false,
            miniProInfo: String = "",
            internalMediaResult: String = "",
            autoSend: Boolean = false,
            createNewToast: Boolean = false,
            autoKeyboard: Boolean = true,
            internalHasUploadInfo: Boolean = false,
            agentMode: KimiPlus.AgentMode.Type = KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED,
            taskAction: String = "",
            files: List<File> = emptyList(),
        ): String {
            // If buildUrl yields no builder, the caller gets an empty string instead of a link.
            // Parameters are appended in the order of the checks below. For example,
            // createNew=true with prompt="hi" and the other defaults gives a query of
            // create_new=true&auto_keyboard=true&prompt=hi.
            val builder = "kimi://page/chat".buildUrl() ?: return ""
            builder.parameters.run {
                if (createNew) {
                    append("create_new", createNew.toString())
                }
                if (autoSend) {
                    append("auto_send", autoSend.toString())
                }
                if (createNewToast) {
                    append("create_new_toast", createNewToast.toString())
                }
                // autoKeyboard defaults to true here, but toChatRouteInfo treats a missing
                // auto_keyboard as false. A link built with autoKeyboard=false therefore reads
                // back as false, and a hand-written link without the key also reads as false.
                if (autoKeyboard) {
                    append("auto_keyboard", autoKeyboard.toString())
                }
                if (internalHasUploadInfo) {
                    append("internal_has_upload_info", internalHasUploadInfo.toString())
                }
                if (prompt.isNotEmpty()) {
                    append("prompt", prompt)
                }
                if (chatId.isNotEmpty()) {
                    append("chat_id", chatId)
                }
                if (kimiPlusId.isNotEmpty()) {
                    append("kimiplus_id", kimiPlusId)
                }
                if (shareId.isNotEmpty()) {
                    append("share_id", shareId)
                }
                if (mode.isNotEmpty()) {
                    append("mode", mode)
                }
                if (forceLogin) {
                    append("force_login", forceLogin.toString())
                }
                if (miniProInfo.isNotEmpty()) {
                    append("internal_mini_pro_info", miniProInfo)
                }
                if (internalMediaResult.isNotEmpty()) {
                    append("internal_media_result", internalMediaResult)
                }
                if (taskAction.isNotEmpty()) {
                    append("task_action", taskAction)
                }
                if (files.isNotEmpty()) {
                    // The file list is serialised into one query value, which toChatRouteInfo
                    // turns back into a list with decodeListEfficient under the same
                    // internal_files key.
                    append("internal_files", encodeListEfficient(files))
                }
                if (agentMode != KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED) {
                    // The enum is written as its protobuf number. The parser reads it back with
                    // toIntOrNullEfficient and forNumber.
                    append("agent_mode", agentMode.number.toString())
                }
            }
            return builder.buildString()
        }

        /**
         * 根据【from名字】 获取第一个参数的值，拿不到返回默认值
         */
        fun Map<String, List<String>>.firstOrEmpty(
            from: String,
        ): String {
            // Gives "" both when the key is absent and when it is present with no values, so
            // callers cannot tell those two cases apart.
            return this[from]?.firstOrNull() ?: ""
        }

        /**
         *  deeplink 解析后的路由信息
         */
        suspend fun toChatRouteInfo(
            deeplink: String
        ): ChatRouteInfo {
            // Both an empty string and an unparsable one give a default ChatRouteInfo. The parse
            // failure is logged and never thrown.
            if (deeplink.isEmpty()) {
                return ChatRouteInfo()
            }
            val kimiUrl = runCatching {
                Url(deeplink)
            }.onFailure {
                Log.e(TAG) { "deepLink: $deeplink 解析失败: ${it.message}" }
            }.getOrNull() ?: return ChatRouteInfo()
            Log.d(TAG) { "toChatRouteInfo size: ${deeplink.length} deepLink：$deeplink" }
            val parameters = kimiUrl.parameters.toMap()

            // params
            val url = parameters.firstOrEmpty("url")
            val shareId = parameters.firstOrEmpty("share_id")
            val kimiPlusId = parameters.firstOrEmpty("kimiplus_id")
            val mode = parameters.firstOrEmpty("mode")
            val topic = parameters.firstOrEmpty("topic")
            val chatId = parameters.firstOrEmpty("chat_id")
            val taskAction = parameters.firstOrEmpty("task_action")
            val prompt = parameters.firstOrEmpty("prompt")

            // A kimiplus_id forces a new chat whatever create_new says.
            val createNew = if (kimiPlusId.isNotEmpty()) {
                true
            } else {
                // String.toBoolean is true only for "true", ignoring case, so values such as "1"
                // or "yes" read as false.
                parameters["create_new"]?.firstOrNull()?.toBoolean() ?: false
            }
            val autoSend = parameters["auto_send"]?.firstOrNull()?.toBoolean() ?: false
            val createNewToast =
                parameters["create_new_toast"]?.firstOrNull()?.toBoolean() ?: false

            // internal params
            val autoKeyboard =
                parameters["auto_keyboard"]?.firstOrNull()?.toBoolean() ?: false
            val miniProInfo = parameters.firstOrEmpty("internal_mini_pro_info")
            val forceLogin =
                parameters["force_login"]?.firstOrNull()?.toBoolean() ?: false
            val mediaResultStr = parameters.firstOrEmpty("internal_media_result")
            val internalHasUploadInfo =
                parameters["internal_has_upload_info"]?.firstOrNull()?.toBoolean()
                    ?: false
            val uploadInfo =  if (internalHasUploadInfo) {
                // The upload info is not carried in the link. Only a flag is, and when it is set
                // the current AskKimiViewModel.uploadInfo is read at parse time. That value must
                // already be set before the link is parsed.
                listOf(AskKimiViewModel.uploadInfo)
            } else {
                emptyList()
            }
            val mediaResults = if (mediaResultStr.isNotEmpty()) {
                // A value that fails to decode gives an empty list rather than an error.
                decodeListEfficient<MediaResult>(mediaResultStr) ?: emptyList()
            } else {
                emptyList()
            }
            val scene = parameters.firstOrEmpty("scene")
            val showModelPopup = parameters["internal_show_model_popup"]?.firstOrNull()?.toBoolean() ?: false
            val internalFile = parameters.firstOrEmpty("internal_files")
            val files = if (internalFile.isNotEmpty()) {
                decodeListEfficient<File>(internalFile) ?: emptyList()
            } else {
                emptyList()
            }
            // A missing or non-numeric agent_mode falls back to 0 before forNumber is applied.
            val agentMode = parameters["agent_mode"]?.firstOrNull()?.toIntOrNullEfficient() ?: 0
            val showcaseId = parameters.firstOrEmpty("showcase_id")
            val botId = parameters.firstOrEmpty("bot_id")
            val kimiClaw = parameters["kimi_claw"]?.firstOrNull()?.toBoolean() ?: false
            // A share_id overrides every other parameter: only the share id reaches
            // ChatRouteInfo.fromShare.
            return if (shareId.isNotEmpty()) {
                // share_id 存在 - 共享会话
                ChatRouteInfo.fromShare(shareId)
            } else {
                // 其他参数
                ChatRouteInfo.parse(
                    mode = mode,
                    modelType = topic,
                    chatId = chatId,
                    kimiPlusId = kimiPlusId,
                    createNew = createNew,
                    autoSend = autoSend,
                    createNewToast = createNewToast,
                    autoKeyboard = autoKeyboard,
                    action = taskAction,
                    prompts = prompt,
                    forceLogin = forceLogin || autoSend,
                    kimiMiniPro = miniProInfo,
                    url = url,
                    fileItems = mediaResults,
                    uploadInfo = uploadInfo,
                    scene = scene,
                    showModelPopup = showModelPopup,
                    files = files,
                    agentMode = KimiPlus.AgentMode.Type.forNumber(agentMode),
                    showcaseId = showcaseId,
                    kimiClaw = kimiClaw,
                    botId = botId,
                )
            }
        }
    }

    /**
     * Single entry point for navigation to a route. It only forwards to the constructor's
     * safeNavigate callback.
     */
    fun navigate(route: MainPages.BaseRoute) {
        safeNavigate(route)
    }

    /**
     * 处理 deepLink:
     * 格式1：http:// 格式的
     * 格式2：kimi:// 格式的
     */
    fun handleDeepLink(deepLink: String) {
        Log.d(TAG) { "handleDeepLink size: ${deepLink.length} deepLink：$deepLink" }
        // An empty link is logged and dropped before any parsing is tried.
        if (deepLink.isEmpty()) {
            Log.e(TAG) { "deepLink 为空，无法导航" }
            return
        }
        val url = runCatching {
            Url(deepLink)
        }.onFailure {
            Log.e(TAG) { "deepLink: $deepLink 解析失败: ${it.message}" }
        }.getOrNull() ?: return
        val deepLinkHost = url.host
        val deepLinkPath = url.segments
        val queryParams = url.parameters.toMap()

        Log.d(TAG) { "host: $deepLinkHost, pathList: $deepLinkPath, queryParams: $queryParams" }
        when (url.protocol.name) {
            "http", "https" -> {
                // Both http and https links open in the app's web page with the full URL, query
                // included.
                appService.openWebPageImpl(
                    WebPageConfig(
                        url = url.toString()
                    )
                )
            }

            "kimi" -> {
                routeKimi(url, deepLinkHost, deepLinkPath, queryParams)
            }

            else -> {
                // Any other scheme ends in handleUnknownDeepLink, which throws in debug builds.
                handleUnknownDeepLink(url)
            }
        }
    }

    /**
     * 路由 kimi 协议
     */
    private fun routeKimi(
        url: Url,
        deeplinkHost: String,
        deepLinkPath: List<String>,
        queryParams: Map<String, List<String>>,
    ) {
        val directly = deeplinkHost == "page" && deepLinkPath.isNotEmpty()
        when (deeplinkHost) {
            "page" -> {
                // The page branch always returns here, so handleUnknownDeepLink is never reached
                // for the "page" host. A page link with neither a path nor a name does nothing at
                // all.
                return if (directly) {
                    val routePageKey = deepLinkPath.getOrNull(0) ?: ""
                    routePage(routePageKey, url, deeplinkHost, deepLinkPath, queryParams)
                } else {
                    if (queryParams.containsKey("name")) {
                        val name = queryParams.firstOrEmpty("name")
                        routePage(name, url, deeplinkHost, deepLinkPath, queryParams)
                    } else {
                        Unit
                    }
                }
            }

            "action" -> {
                when (deepLinkPath.firstOrNull()) {
                    "membership" -> {
                        // Without a from parameter the membership page is opened as if from
                        // "upgrade_home".
                        val from = queryParams["from"]?.firstOrNull() ?: "upgrade_home"
                        val action = queryParams["action"]?.firstOrNull()
                        // A level that is missing or not an integer becomes null before reaching
                        // MembershipParams. billing_cycle below is handled the same way.
                        val membershipLevel =
                            queryParams["membership_level"]
                                ?.firstOrNull()
                                ?.toIntOrNullEfficient()
                                ?.let { Membership.Level.forNumber(it) }
                        val billingCycle =
                            queryParams["billing_cycle"]
                                ?.firstOrNull()
                                ?.toIntOrNullEfficient()
                                ?.let { TimeUnit.forNumber(it) }
                        // Only whether a discount key is present matters; its value is never
                        // passed on.
                        val discount = queryParams["discount"]?.firstOrNull()
                        navigate(
                            SubscriptionManager.buildMembershipsPageByConfig(
                                MembershipParams.buildMembershipParams(
                                    from,
                                    action,
                                    membershipLevel,
                                    billingCycle,
                                    discount != null,
                                    url.encodedQuery
                                )
                            )
                        )
                        return
                    }

                    "kimiclaw" -> {
                        // The original link is copied with kimi_claw=true appended, so
                        // toChatRouteInfo reads kimiClaw as true. If the copy cannot be built, the
                        // unmodified url is routed instead.
                        val kimiClawUrl = url.toString().buildUrl()?.apply {
                            parameters.run {
                                append("kimi_claw", "true")
                            }
                        }?.build() ?: url
                        return ChatRouter.route(
                            safeNavigate,
                            kimiClawUrl,
                            deeplinkHost,
                            deepLinkPath,
                            queryParams
                        )
                    }

                    "model" -> {
                        // Missing scenario, kimiplus_id and agent_mode values are passed to
                        // ModelManager.getModel as empty strings.
                        val preferredId = queryParams["scenario"]?.firstOrNull() ?: ""
                        val kimiPlusId = queryParams["kimiplus_id"]?.firstOrNull() ?: ""
                        val agentMode = queryParams["agent_mode"]?.firstOrNull() ?: ""
                        val thinking = queryParams["thinking"]?.firstOrNull()?.toBoolean() ?: false
                        // Unlike the other flags, show_popup defaults to true, so the model popup
                        // is shown unless the link sets show_popup to something other than "true".
                        val showModelPopup = queryParams["show_popup"]?.firstOrNull()?.toBoolean() ?: true
                        // 选中模型
                        ModelManager.updateSelectedModel(
                            ModelManager.getModel(
                                scenario = preferredId,
                                thinking = thinking,
                                kimiPluginId = kimiPlusId,
                                agentMode = agentMode
                            ),
                            true
                        )
                        // 跳转到chat页面
                        val chatUrl = SCHEME_CHAT_CREATE_NEW.buildUrl() ?: return
                        chatUrl.parameters.run {
                            // This hands the popup choice to the chat page. toChatRouteInfo reads
                            // it back as showModelPopup.
                            append("internal_show_model_popup", showModelPopup.toString())
                        }
                        return ChatRouter.route(
                            safeNavigate,
                            chatUrl.build(),
                            deeplinkHost,
                            deepLinkPath,
                            queryParams
                        )
                    }

                    "showdialog" -> {
                        // Only one scene value leads anywhere. It is routed as if it were a "page"
                        // link with an empty path. Any other scene is ignored without logging.
                        when (queryParams["scene"]?.firstOrNull()?.lowercase()) {
                            "christmas2025" -> {
                                ChatRouter.route(
                                    safeNavigate,
                                    url,
                                    "page",
                                    emptyList(),
                                    queryParams
                                )
                            }
                        }
                        return
                    }
                    else -> {
                        // 通用错误处理
                    }
                }
                // An unrecognised action path is only logged. It returns before
                // handleUnknownDeepLink, so debug builds do not throw for it.
                Log.e(TAG) { "当前页面未被导航，请检查！！！: $url" }
                return
            }

            "internal" -> {
                when (deepLinkPath.firstOrNull()) {
                    "webview" -> {
                        return navigate(
                            MainPages.KimiCommonWebPageRoute(queryParams.firstOrEmpty("url"))
                                .apply {
                                    // This web page is opened with needLogin set to false.
                                    needLogin = false
                                })
                    }

                    else -> {
                        // 通用错误处理
                    }
                }
                // An unrecognised internal path is only logged, the same way as unknown actions,
                // with no debug exception.
                Log.e(TAG) { "当前页面未被导航，请检查！！！: $url" }
                return
            }

            else -> {
            }
        }
        // Reached only for hosts other than page, action and internal, because each of those
        // branches returns.
        handleUnknownDeepLink(url)
    }

    /**
     * kimiapp 跳转到各个页面
     */
    private fun routePage(
        pageId: String,
        url: Url,
        deeplinkHost: String,
        deepLinkPath: List<String>,
        queryParams: Map<String, List<String>>,
    ) {
        // A pageId that matches none of these branches does nothing and logs nothing.
        when (pageId) {
            "chat" -> {
                ChatRouter.route(safeNavigate, url, deeplinkHost, deepLinkPath, queryParams)
            }

            "community" -> {
                CommunityRouter.route(safeNavigate, url, deeplinkHost, deepLinkPath, queryParams)
            }

            "webview" -> {
                val webviewUrl = queryParams.firstOrEmpty("url")
                // A missing force_login reads as "" and therefore false.
                val forceLogin = queryParams.firstOrEmpty("force_login").toBoolean()
                appService.openWebPageImpl(
                    WebPageConfig(
                        url = if (forceLogin) {
                            // With force_login, kflogin=true is appended to the target web URL.
                            // Any query the target URL already has is kept.
                            URLBuilder(webviewUrl).apply {
                                parameters.run {
                                    append("kflogin", "true")
                                }
                            }.buildString()
                        } else {
                            webviewUrl
                        }
                    )
                )
            }

            "share" -> {
                // A share link reaches MainRoute as the whole original URL string, not as separate
                // parameters.
                navigate(MainPages.MainRoute(url.toString()))
            }
        }
    }

    private fun handleUnknownDeepLink(url: Url) {
        Log.e(TAG) { "当前页面未被导航，请检查！！！: $url" }
        // In debug builds an unrouted link fails loudly. In release builds it is only logged.
        if (AppEnv.isDebug()) throw IllegalArgumentException("当前页面未被导航，请检查！！！: $url")
    }
}
