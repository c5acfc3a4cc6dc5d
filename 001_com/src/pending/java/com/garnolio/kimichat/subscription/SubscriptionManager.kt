/*
 * Keeps the signed-in user's subscription state in memory and on disk, refreshes it from the
 * server, and runs the purchase flow. On first access the object loads the last response saved in
 * KimiKV and passes it through updateData. updateData keeps `data` and the per-feature
 * `membershipMap` in step, and every helper reads from those two. init() registers the triggers
 * that refresh the state: login, logout, language change and app visibility.
 * fetchRemoteConfigAsync saves and broadcasts a response only when it differs from the current
 * one. launchSubscriptionFlow reports each purchase step through its callback and picks WeChat or
 * Google Play by the app channel.
 */
package com.garnolio.kimichat.subscription

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.common.error.v1.Reason
import com.garnolio.kimi.proto.kimi.gateway.config.v1.ConfigService
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetAvailableModelsRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CreateSubscriptionRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetSubscriptionRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetSubscriptionResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GoodsService
import com.garnolio.kimi.proto.kimi.gateway.order.v1.SubscriptionService
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimi.proto.kimi.order.v1.Membership
import com.garnolio.kimi.proto.userctx.v1.Membership.Level
import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.runOnLogin
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.Constants
import com.garnolio.kimichat.common.PayStatus
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorDetailContent
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.config.ModelManager
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.setting.i18n.runOnLanguageChanged
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.biz_area_not_matched_ds
import kimi.shared.generated.resources.biz_area_not_matched_os
import kimi.shared.generated.resources.biz_subscribed
import kimi.shared.generated.resources.network_error_1
import kimi.shared.generated.resources.wechat_has_not_been_installed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A process-wide singleton, so the cached subscription and the membership map are shared by every
 * caller.
 */
object SubscriptionManager {
    const val TAG = "SubscriptionManager"

    /**
     * Sentinel returned by totalCount and leftCount whenever any membership in the map is
     * unlimited, so it must be checked before treating a count as a number.
     */
    const val MEMBERSHIP_UNLIMIT = -1
    /**
     * Key in the per-user KimiKV store that holds the JSON-encoded last changed
     * GetSubscriptionResponse.
     */
    private const val CACHE_KEY = "key.subscription.cache"

    internal val subscriptionService = SubscriptionService()
    internal val configService = ConfigService()
    internal val goodsService = GoodsService()

    // Cache data
    var data by KimiMutableState(GetSubscriptionResponse())
        private set
    /**
     * Maps feature to level to membership and is rebuilt wholesale by updateData, so collectors
     * receive a new map on every update rather than in-place edits.
     */
    val membershipMap = MutableStateFlow<Map<Feature, Map<Level, Membership>>>(emptyMap())
    /**
     * Shared empty fallbacks let the lookup helpers return a non-null value for unknown features
     * or levels.
     */
    private val emptyMembership = Membership()
    private val emptyMembershipMap: Map<Level, Membership> = emptyMap()
    /**
     * Stamped on every successful subscription fetch, even when the returned data is unchanged.
     */
    internal var lastFetchedTime = 0L

    /**
     * Runs on first access to the object, before any network call, so the helpers immediately
     * reflect the last known subscription; a missing or undecodable cache falls back to an empty
     * response.
     */
    init {
        val json = KimiKV.user.getString(CACHE_KEY)
        val response = KimiJson.decode<GetSubscriptionResponse>(json) ?: GetSubscriptionResponse()
        updateData(response)
        Log.d(TAG) { "loadCache: $response" }
    }

    /**
     * Registers listeners and starts the first fetch; each call adds another set of listeners, so
     * it is meant to run once.
     */
    fun init() {
        // load model config
        ModelManager.init()

        // fetch from http, update config
        fetchRemoteConfig("init")
        // login
        runOnLogin(true) {
            // Clears state before refetching so the previous account's memberships are not shown
            // while the new request is in flight.
            updateData(GetSubscriptionResponse())
            fetchRemoteConfig("logout", false)
        }
        // logout
        runOnLogout(true) {
            updateData(GetSubscriptionResponse())
            fetchRemoteConfig("logout", false)
        }
        // language change
        runOnLanguageChanged {
            fetchRemoteConfig("language")
        }
        // Every visibility change triggers a refresh, which keeps quotas current after the app
        // returns to the foreground.
        KimiEventBusCore.collect(mainScope, KimiEventKeys.APP_VISIBLE_CHANGE) { _, _ ->
            fetchRemoteConfig("app_visible", false)
        }

        // 从免费升级为会员后刷新首页案例
        KimiEventBusCore.collect(mainScope, KimiEventKeys.FETCHED_SUBSCRIPTION) { eventBus, (old, new) ->
            val oldLevel = old.goods.membershipLevel
            val newLevel = new.goods.membershipLevel
            // A paid old level can never become a free-to-paid upgrade, so the collector stops
            // listening. Unavailable or free-to-free pairs keep it subscribed. Example: FREE to a
            // paid level refreshes the home cases once and then unsubscribes.
            if (oldLevel.isAvailable && oldLevel != Level.LEVEL_FREE) {
                eventBus.unCollect()
            } else if (oldLevel == Level.LEVEL_FREE && newLevel.isAvailable && newLevel != Level.LEVEL_FREE) {
                Log.e(TAG) { "updateHomeCasesInfo" }
                WelcomeServiceManager.updateHomeCasesInfo()
                eventBus.unCollect()
            }
        }
    }

    /**
     * If two memberships share a feature and level, the later one wins. The map is published
     * before `data`, so observers of `data` find a matching map.
     */
    fun updateData(response: GetSubscriptionResponse) {
        val map = mutableEfficientMap<Feature, MutableMap<Level, Membership>>()
        response.memberships.forEach {
            map.getOrPut(it.feature) { mutableEfficientMap() }[it.level] = it
        }
        membershipMap.value = map
        data = response
    }

    // MARK: ------------------------------------------------------- Helper ----------------------------------------------------------------

    val membershipTitle get() = data.subscription.goods.title

    /**
     * Every membership getter below is derived from `data` on each read, so it reflects the latest
     * updateData without caching.
     */
    val membershipLevel get() = data.subscription.goods.membershipLevel

    val isAvailable get() = membershipLevel.isAvailable

    val isFreeLevel get() = membershipLevel == Level.LEVEL_FREE

    /**
     * A paid member needs both an available level and a level other than FREE.
     */
    val isVip get() = membershipLevel.isAvailable && membershipLevel != Level.LEVEL_FREE

    /**
     * Taken as-is from the server response, not computed from the level.
     */
    val isHighestLevel get() = data.highestLevel

    fun getMemberships(feature: Feature): Map<Level, Membership> {
        // An unknown feature yields the shared empty map, whose totals are 0.
        return membershipMap.value[feature] ?: emptyMembershipMap
    }

    /**
     * The default level is read when the call is made, so it follows the current subscription.
     */
    fun getMembership(feature: Feature, level: Level = membershipLevel): Membership {
        return getMembershipOrNull(feature, level) ?: emptyMembership
    }

    fun getMembershipOrNull(feature: Feature, level: Level = membershipLevel): Membership? {
        return membershipMap.value[feature]?.get(level)
    }

    fun getFreeMembership(feature: Feature): Membership {
        return getMembership(feature, Level.LEVEL_FREE)
    }

    /**
     * Sums across all levels unless any is unlimited. Example: FREE total 5 plus a paid level
     * total 10 gives 15; if either is unlimited the result is -1.
     */
    fun Map<Level, Membership>.totalCount(): Int {
        return if (values.any { it.unlimited }) MEMBERSHIP_UNLIMIT else values.sumOf { it.totalCount }
    }

    /**
     * Same rule as totalCount, applied to the remaining counts.
     */
    fun Map<Level, Membership>.leftCount(): Int {
        return if (values.any { it.unlimited }) MEMBERSHIP_UNLIMIT else values.sumOf { it.leftCount }
    }

    fun Map<Level, Membership>.unlimited(): Boolean {
        return values.any { it.unlimited }
    }

    // MARK: ------------------------------------------------------- WebPage ----------------------------------------------------------------

    fun buildMembershipsPage(from: String, action: String? = null): MainPages.KimiCommonWebPageRoute {
        // A fresh id per page build lets the load listener match only this page instance.
        val trackId = randomUUID()
        // `action` is appended only when non-null, and track_id is always appended last.
        val url =
            Constants.OtherWebUrls.MEMBERSHIP_PRICING_URL + "?hidenavbar=true" + "&from=${from}${if (action != null) "&action=$action" else ""}&track_id=$trackId"
        // The listener stays registered until a page with this trackId reports loaded, then logs
        // the visit, refreshes the subscription and removes itself.
        KimiEventBusCore.collect(mainScope, KimiEventKeys.KIMI_WEB_PAGE_LOADED) { obs, id ->
            if (id == trackId) {
                BizTracker.showMembership(mapOf("enter_method" to from, "msh_track_id" to trackId))
                fetchRemoteConfig("membership")
                obs.unCollect()
            }
        }
        return MainPages.KimiCommonWebPageRoute(
            url = url,
            tag = trackId,
        )
    }

    /**
     * Same page with the "upgrade" action added.
     */
    fun buildMembershipsUpgradePage(from: String) = buildMembershipsPage(from, "upgrade")

    // MARK: ------------------------------------------------------- Check ----------------------------------------------------------------

    fun checkImageGen(): Boolean {
        val memberships = getMemberships(Feature.FEATURE_GEN_IMAGE)
        // Blocks only a capped, used-up quota. Example: total 10 and left 0 shows the toast with
        // 10 and returns false. An unlimited map (total -1) or an empty map (total 0) always
        // returns true.
        if (memberships.totalCount() > 0 && memberships.leftCount() <= 0) {
            showToast(
                "抱歉，生图次数已经到达今日上限（${memberships.totalCount()}）张，请明天继续进行创作",
            )
            return false
        }
        return true
    }


    // MARK: ------------------------------------------------------- Main Flow ----------------------------------------------------------------

    fun fetchRemoteConfig(from: String, force: Boolean = true) {
        // Fire-and-forget on mainScope: the returned response is discarded and the `force` flag is
        // not consulted.
        mainScope.launch {
            fetchRemoteConfigAsync(from)
        }
    }

    /**
     * Returns the new response only when it changed and null otherwise, including on a failed
     * request.
     */
    suspend fun fetchRemoteConfigAsync(from: String = "") = withContext(Dispatchers.Main) {
        Log.d(TAG) { "fetchRemoteConfig ($from): begin" }
        var result: GetSubscriptionResponse? = null
        val old = data
        // A response that is not successful is treated like no response, leaving cached data
        // untouched.
        val response = subscriptionService.getSubscription(GetSubscriptionRequest()).takeIf { it.successful }
        if (response != null) {
            lastFetchedTime = currentTimeMillis()
            // Launched as a child of the withContext scope, so the model config loads alongside
            // the rest, but the function does not return until that child finishes.
            launch {
                // load model config
                val modelConfig = configService.getAvailableModels(GetAvailableModelsRequest()).data
                if (modelConfig != null) {
                    ModelManager.onConfigReceived(modelConfig)
                }
            }

            // Change detection uses equality with the old data, so an identical response skips
            // persisting and the FETCHED_SUBSCRIPTION event.
            val new = response.takeIf { it.data != null && it.data != old }?.data
            if (new != null) {
                updateData(new)
                val json = KimiJson.encode(new)
                KimiKV.user.putString(CACHE_KEY, json)
                // Emits the old and new subscription as a pair, which the upgrade collector in
                // init() compares.
                KimiEventBusCore.emit(KimiEventKeys.FETCHED_SUBSCRIPTION, old.subscription to new.subscription)
                Log.d(TAG) { "updateConfig: $response" }
                result = new
            }
        }
        Log.d(TAG) { "fetchRemoteConfig ($from): end" }
        result
    }

    /**
     * Kept as an overload that passes an empty discountId, which becomes no discount downstream.
     */
    @Deprecated("Deprecated")
    fun launchSubscriptionFlow(
        goodsId: String,
        tracker: Map<String, String>,
        fnResult: (Map<String, String>, SubscriptionState, String) -> Unit,
    ) {
        launchSubscriptionFlow(goodsId, "", tracker, fnResult)
    }

    /**
     * Reports states roughly in this order: CHECKING, CHECKED_*, CREATING, CREATED_*, LAUNCHING,
     * then LAUNCHED_*. Each early return stops the sequence after the failure state.
     */
    fun launchSubscriptionFlow(
        goodsId: String,
        discountId: String,
        params: Map<String, String>,
        callback: (Map<String, String>, SubscriptionState, String) -> Unit,
    ) {
        mainScope.launch {
            val mTracker = params.toMutableMap()
            Log.e(TAG) { "launchSubscriptionFlow(${AppEnv.channel}) goodsId=$goodsId" }

            // CHECK 是否支持支付
            callback(mTracker, SubscriptionState.CHECKING, "")
            // Refreshing first lets the already-subscribed check compare against current server
            // data; the returned value is ignored.
            fetchRemoteConfigAsync("checking")
            Log.e(TAG) { "launchSubscriptionFlow(${AppEnv.channel}) fetchRemoteConfigAsync status=${data.subscription.status}, goods=${data.subscription.goods.id}" }
            // 安装包地区与用户地区不一致时不能支付（海外用户的华为渠道除外）
            if (AppEnv.isOverseaPackage() != AccountManager.isUserOversea() && (!AccountManager.isUserOversea() || AppEnv.channel != "huawei")) {
                val resId =
                    if (AppEnv.isOverseaPackage()) Res.string.biz_area_not_matched_os else Res.string.biz_area_not_matched_ds
                callback(mTracker, SubscriptionState.CHECKED_FAILED, getStringResource(resId))
                return@launch
            }

            Log.e(TAG) { "launchSubscriptionFlow(${AppEnv.channel}) useRegion=${data.subscription.goods.useRegion}, level=${data.subscription.goods.membershipLevel}" }
            // The user already holds exactly this goods, so the flow ends with the subscribed
            // message instead of creating an order.
            if (data.subscription.goods.id == goodsId) {
                callback(mTracker, SubscriptionState.CHECKED_SUBSCRIBED, getStringResource(Res.string.biz_subscribed))
                return@launch
            }
            when {
                // Every channel except googleplay pays through WeChat.
                AppEnv.channel != "googleplay" -> {
                    // CHECK 是否安装微信
                    if (!appService.checkWxAvailable()) {
                        callback(mTracker, SubscriptionState.CHECKED_FAILED, getStringResource(Res.string.wechat_has_not_been_installed))
                        return@launch
                    }
                    callback(mTracker, SubscriptionState.CHECKED_SUCCESS, "")

                    // - 获取订单信息
                    callback(mTracker, SubscriptionState.CREATING, "")
                    // An empty discountId is sent as null, so the request carries no discount.
                    val response = subscriptionService.createSubscription(
                        CreateSubscriptionRequest(
                            goodsId = goodsId,
                            paymentChannel = PaymentChannel.PAYMENT_CHANNEL_WECHAT,
                            discountId = discountId.ifEmpty { null },
                        )
                    )
                    val data = response.data
                    if (data != null) {
                        Log.e(TAG) { "launchSubscriptionFlow(${AppEnv.channel}) wxParams=${data.wechatPassthroughParams}, orderId=${data.orderId}" }
                    }
                    // Both mini-program fields must be non-empty; a response with data but a blank
                    // username or path takes the error path.
                    if (data != null && data.wechatPassthroughParams.miniprogramUsername.isNotEmpty() && data.wechatPassthroughParams.miniprogramPath.isNotEmpty()) {
                        // The tracker map is shared with all later callbacks, so they carry the
                        // order id from here on.
                        mTracker["msh_order_id"] = data.orderId
                        callback(mTracker, SubscriptionState.CREATED_SUCCESS, "wxParams=${data.wechatPassthroughParams}, orderId=${data.orderId}")
                    } else {
                        handleErrorResponse("createSubscription", response) {
                            callback(mTracker, SubscriptionState.CREATED_FAILED, it)
                        }
                        return@launch
                    }
                    // - 显示会员页
                    callback(mTracker, SubscriptionState.LAUNCHING, "")
                    // The result lambdas may fire after this call returns, separately from the
                    // launch result checked below.
                    val isLaunched = appService.launchWxSubscriptionFlow(data.wechatPassthroughParams.miniprogramUsername,
                        data.wechatPassthroughParams.miniprogramPath,
                        onOpenWxResult = {
                            if (!it) {
                                callback(mTracker, SubscriptionState.LAUNCHED_FAILED, "Open WeChat failed!")
                            }
                        },
                        onWxPayResult = { success, action ->
                            if (success) {
                                callback(mTracker, SubscriptionState.LAUNCHED_COMPLETED, "")
                            } else {
                                callback(mTracker, SubscriptionState.LAUNCHED_CANCELED, action)
                            }
                        })
                    if (isLaunched) {
                        callback(mTracker, SubscriptionState.LAUNCHED_WAITING, "")
                    } else {
                        callback(mTracker, SubscriptionState.LAUNCHED_FAILED, "Open WeChat failed!")
                    }
                }
                else -> {
                    // CHECK 是否支持Google Play
                    if (!appService.checkGooglePayAvailable()) {
                        callback(mTracker, SubscriptionState.CHECKED_FAILED, "Google Play is not available!")
                        return@launch
                    }
                    callback(mTracker, SubscriptionState.CHECKED_SUCCESS, "")

                    // - 获取订单信息
                    callback(mTracker, SubscriptionState.CREATING, "")
                    // Google Play creates no order here; it only fetches the goods, and the order
                    // id arrives later as the success message.
                    val response = goodsService.getGoods(
                        GetGoodsRequest(
                            goodsId = goodsId,
                            paymentChannel = PaymentChannel.PAYMENT_CHANNEL_GOOGLE_PLAY,
                        ),
                    )
                    val data = response.data
                    if (data != null) {
                        callback(mTracker, SubscriptionState.CREATED_SUCCESS, "")
                    } else {
                        handleErrorResponse("createSubscription", response) {
                            callback(mTracker, SubscriptionState.CREATED_FAILED, it)
                        }
                        return@launch
                    }

                    // - 显示会员页
                    callback(mTracker, SubscriptionState.LAUNCHING, "")
                    // The purchase is identified by the goods id plus the group and product ids
                    // from the goods' third-party pay parameters.
                    val isLaunched = appService.launchGooglePlayIapSubscriptionFlow(data.goods.id, data.goods.thirdPayParam.groupId, data.goods.thirdPayParam.productId) { status, msg ->
                        when (status) {
                            PayStatus.FAIL -> {
                                callback(mTracker, SubscriptionState.LAUNCHED_CANCELED, msg)
                            }
                            PayStatus.ACKNOWLEDGING -> {
                                callback(mTracker, SubscriptionState.LAUNCHED_RECEIPTED, msg)
                            }
                            PayStatus.SUCCESS -> {
                                // On success the status message is the order id, recorded for the
                                // tracker.
                                mTracker["msh_order_id"] = msg
                                callback(mTracker, SubscriptionState.LAUNCHED_COMPLETED, "")
                            }
                        }
                    }
                    if (isLaunched) {
                        callback(mTracker, SubscriptionState.LAUNCHED_WAITING, "")
                    } else {
                        callback(mTracker, SubscriptionState.LAUNCHED_FAILED, "Open Google Play failed!")
                    }
                }
            }
        }
    }

    /**
     * Maps a server reason to a tracker name. A quota reason with a null feature yields
     * "null_limit_notification" because Kotlin's nullable string plus turns null into "null".
     */
    fun getUpgradeReasonName(reason: Reason, memberFeature: Feature?): String {
        return when (reason) {
            Reason.REASON_QUOTA_EXCEEDED -> {
                memberFeature?.getTrackerName() + "_limit_notification"
            }

            // Both overload reasons share the same name, whether or not the user is on the free
            // tier.
            Reason.REASON_SERVER_OVERLOADED_FOR_FREE_USER -> {
                "chat_429"
            }

            Reason.REASON_SERVER_OVERLOADED -> {
                "chat_429"
            }

            else -> ""
        }
    }

    /**
     * Logs the full failure, then passes the caller one user-facing message.
     */
    private fun handleErrorResponse(from: String, response: KimiResponse<*>, fnResult: (String) -> Unit) {
        Log.d(TAG) { "launchSubscriptionFlow(${AppEnv.channel}) $from failed! reason: code=${response.code}, message=${response.message}, errorResponse=${response.errorResponse}, errorV2=${response.errorV2}" }
        // Uses the first error detail's localized message only when its reason has a positive
        // number and is not REASON_INTERNAL_ERROR. Otherwise, or when any step is null, the
        // generic network error string is used.
        val msg = (response.errorV2.details.firstOrNull() as ErrorDetailContent?)?.debug?.takeIf { it.reason.number > 0 && it.reason != Reason.REASON_INTERNAL_ERROR }?.localizedMessage?.message
            ?: getStringResource(Res.string.network_error_1)
        fnResult(msg)
    }
}
