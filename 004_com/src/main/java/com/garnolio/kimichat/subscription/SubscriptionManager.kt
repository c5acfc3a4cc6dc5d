/*
 * Holds the current user's subscription snapshot and turns it into quota and level answers for the
 * rest of the app. It also runs the Google Play, WeChat and Alipay purchase flows. At object
 * start-up the snapshot is decoded from a key-value cache. Later it is replaced by responses from
 * subscriptionService, fetched whenever init()'s hooks fire. Every replacement goes through
 * updateData, which regroups memberships by feature and level into membershipMap; the quota
 * helpers read that map together with the current membershipLevel. Each payment flow reports to a
 * progress callback in the order check, create, launch, then the launch outcome. The top-level
 * Feature extensions delegate to the object and build tracker names.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimi.proto.common.error.v1.Reason
import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel
import com.garnolio.kimi.proto.kimi.gateway.config.v1.ConfigService
import com.garnolio.kimi.proto.kimi.gateway.order.v1.CreateSubscriptionRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetGoodsRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetSubscriptionRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetSubscriptionResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GoodsService
import com.garnolio.kimi.proto.kimi.gateway.order.v1.SubscriptionService
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimi.proto.kimi.order.v1.FeatureStrategy
import com.garnolio.kimi.proto.kimi.order.v1.Membership
import com.garnolio.kimi.proto.kimi.order.v1.Subscription
import com.garnolio.kimi.proto.kimi.order.v1.SubscriptionStatus
import com.garnolio.kimi.proto.userctx.v1.Membership as UserMembership
import com.garnolio.kimichat.account.runOnLogin
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskState
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.Constants
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.buildUrl
import com.garnolio.kimichat.llm.ModelManager
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.service.PayParams
import com.garnolio.kimichat.service.PayStatus
import com.garnolio.kimichat.setting.i18n.runOnLanguageChanged
import io.ktor.http.parseQueryString
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.alipay_has_not_been_installed
import kimi.shared.generated.resources.alipay_pay_failed
import kimi.shared.generated.resources.biz_beta_title
import kimi.shared.generated.resources.biz_ppt_upgrade
import kimi.shared.generated.resources.goto_upgrade
import kimi.shared.generated.resources.network_error_1
import kimi.shared.generated.resources.wechat_has_not_been_installed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlin.collections.firstOrNull
import kotlin.collections.listOf
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.userctx.v1.Membership.Level
import com.garnolio.kimichat.common.getDateUtil
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter

/**
 * Singleton: all subscription state lives in its fields. Members below read that state at call
 * time, so results follow the latest updateData.
 */
object SubscriptionManager {
    const val TAG = "SubscriptionManager"
    private const val CACHE_KEY = "key.subscription.cache"

    /**
     * Matches the -1 sentinel that totalCount and leftCount return when the current level's
     * strategy is unlimited.
     */
    const val MEMBERSHIP_UNLIMIT = -1

    internal val subscriptionService = SubscriptionService()
    private val configService = ConfigService()

    private val goodsService = GoodsService()
    /**
     * Shared fallback instance returned by getMembership when no entry exists, so callers receive
     * the same object each time.
     */
    private val emptyMembership = Membership()
    private val emptyMembershipMap = emptyMap<UserMembership.Level, Membership>()

    /**
     * Epoch milliseconds of the last fetch that returned data; it stays 0 until one succeeds.
     */
    internal var lastFetchedTime = 0L
    /**
     * Order id of the most recently created WeChat or Alipay order. Payment callbacks compare
     * their own order id against it, so a result for an older order arriving after a newer one was
     * created is ignored.
     */
    internal var lastActiveOrderId: String? = null

    // MARK : 状态处理
    private val dataState = KimiMutableState(
        GetSubscriptionResponse(),
    )
    /**
     * Current snapshot; every derived getter below reads through it rather than caching.
     */
    val data get() = dataState.value

    /**
     * Only updateData calls this, which keeps data and membershipMap built from the same response.
     */
    private fun setData(value: GetSubscriptionResponse) {
        dataState.value = value
    }

    // 套餐可用性缓存 map， feature -> map(level, Membership)
    val membershipMap = MutableStateFlow(emptyMap<Feature, Map<UserMembership.Level, Membership>>())

    // 启动时从本地缓存恢复订阅信息
    init {
        // When decoding yields null, an empty response is used, so the object always starts with a
        // non-null snapshot. This runs once, on first access to the object.
        val cached = KimiJson.decode<GetSubscriptionResponse>(KimiKV.user.getString(CACHE_KEY))
            ?: GetSubscriptionResponse()
        updateData(cached)
        Log.d(TAG) { "loadCache: $cached" }
    }

    /**
     * Starts one fetch immediately, then registers re-fetches for login, language change, app
     * visibility change and FETCHED_SUBSCRIPTION events. On logout the snapshot is reset to an
     * empty response, which also empties membershipMap.
     */
    fun init() {
        ModelManager.init()

        fetchRemoteConfig(trigger = "init")

        runOnLogin {
            fetchRemoteConfig(trigger = "login")
        }
        runOnLogout {
            updateData(GetSubscriptionResponse())
        }
        runOnLanguageChanged { _ ->
            fetchRemoteConfig(trigger = "language_changed")
        }
        // The event payload is ignored, so every visibility change, in either direction, triggers
        // a request.
        KimiEventBusCore.collect(mainScope, KimiEventKeys.APP_VISIBLE_CHANGE) {
            fetchRemoteConfig(trigger = "app_visible_change")
        }
        KimiEventBusCore.collect(mainScope, KimiEventKeys.FETCHED_SUBSCRIPTION) {
            fetchRemoteConfig(trigger = "fetched_subscription")
        }
    }

    /**
     * Builds a new map instead of mutating the old one, so assigning it to the StateFlow publishes
     * a distinct value. For example, memberships (GEN_IMAGE, FREE), (GEN_IMAGE, X),
     * (DEEP_RESEARCH, FREE) become {GEN_IMAGE: {FREE, X}, DEEP_RESEARCH: {FREE}}. A repeated
     * feature and level pair keeps the later entry.
     */
    fun updateData(data: GetSubscriptionResponse) {
        // 使用高效 map 按 feature、level 分组 memberships
        val newMap = mutableEfficientMap<Feature, MutableMap<UserMembership.Level, Membership>>()
        data.memberships.forEach { membership ->
            newMap.getOrPut(membership.feature) { mutableEfficientMap() }[membership.level] = membership
        }
        membershipMap.value = newMap
        setData(data)
    }

    /**
     * Launches a collector on mainScope that runs for the scope's lifetime. StateFlow delivers its
     * current value first, so the callback fires once right away and then on each new map. Equal
     * maps are conflated, so a response that changes only non-membership fields does not fire it.
     */
    fun runOnSubscriptionChanged(onSubscriptionChanged: () -> Unit) {
        mainScope.launch {
            membershipMap.collect { onSubscriptionChanged() }
        }
    }

    // 当前身份是否有某个层级的权限
    fun matchLevel(level: UserMembership.Level?): Boolean {
        // A null requirement always matches. Otherwise the proto enum numbers are compared: a
        // required level numbered 2 fails for a current level numbered 1 and passes for 2 or
        // higher.
        return level == null || membershipLevel.number >= level.number
    }

    /**
     * The upgrade entrance stays hidden only when the task's agent mode level is met and the
     * feature still has quota. The upgrade text becomes the slides-specific string only for banana
     * slides on the free level.
     */
    fun getTaskDisplayUpgradeSubscriptionEntrance(task: ChatTaskState): ChatTaskDisplaySubscriptionInfo {
        val feature = task.getFeature()
        val isMatchLevel = matchLevel(task.agentMode?.minMembershipLevel)
        // Users at the highest level, and tasks without a feature, never count as short of quota.
        // Otherwise the summed left count across all levels must be above 0: free 0 plus another
        // level 2 gives 2, which is enough.
        val notEnoughLeftCount = feature != null && !isHighestLevel && feature.getMemberships().notEnoughLeftCount()
        return if (isMatchLevel && !notEnoughLeftCount) {
            ChatTaskDisplaySubscriptionInfo(false, "")
        } else {
            ChatTaskDisplaySubscriptionInfo(
                true, if (feature == Feature.FEATURE_BANANA_SLIDES && isFreeLevel) {
                    getStringResource(Res.string.biz_ppt_upgrade)
                } else {
                    getStringResource(Res.string.goto_upgrade)
                }
            )
        }
    }

    val goodsId get() = data.subscription.goods.id
    /**
     * Internal (beta) subscriptions show a fixed localized title instead of the goods title.
     */
    val membershipTitle get() = if (isBeta) getStringResource(Res.string.biz_beta_title) else data.subscription.goods.title
    val membershipLevel get() = data.subscription.goods.membershipLevel
    val isAvailable get() = membershipLevel.isSpecified()
    val isFreeLevel get() = membershipLevel == UserMembership.Level.LEVEL_FREE
    /**
     * Any specified level other than free counts as VIP, while isAvailable also accepts free.
     */
    val isVip get() = membershipLevel.isSpecified() && membershipLevel != UserMembership.Level.LEVEL_FREE
    val isHighestLevel get() = data.highestLevel
    val isBeta get() = data.subscription.type == Subscription.Type.TYPE_INTERNAL
    val hasSubscribed get() = data.subscribed
    val subscriptionStatus get() = data.subscription.status
    /**
     * A cancel status is only reported for VIP users; a non-VIP snapshot returns "free" whatever
     * its status.
     */
    fun getSubscriptionStatus(): String =
        if (isVip) {
            if (subscriptionStatus == SubscriptionStatus.SUBSCRIPTION_STATUS_CANCEL) "cancel" else "active"
        } else {
            "free"
        }

    /**
     * 获取某个能力的套餐权益 map（level -> Membership），如果找不到，返回空 map
     */
    fun getMemberships(feature: Feature): Map<UserMembership.Level, Membership> = membershipMap.value[feature] ?: emptyMembershipMap
    // 获取某个能力的某个层级的权益（层级可选，默认获取当前身份的权益，如果不存在返回一个空权益对象）
    fun getMembership(feature: Feature, key: UserMembership.Level = membershipLevel): Membership = getMembershipOrNull(feature, key) ?: emptyMembership
    /**
     * The default key is evaluated at each call from the current level. Returns null when the
     * feature or that level has no entry, whereas getMembership substitutes the shared empty
     * object.
     */
    fun getMembershipOrNull(feature: Feature, key: UserMembership.Level = membershipLevel): Membership? = membershipMap.value[feature]?.get(key)
    // 获取某个能力的免费权益（如果不存在返回一个空权益对象）
    fun getFreeMembership(feature: Feature): Membership = getMembership(feature, UserMembership.Level.LEVEL_FREE)
    // 当前能力的总权益额度（vip + 免费），无限额返回-1
    fun Map<UserMembership.Level, Membership>.totalCount(): Int {
        // Unlimited is judged only by the current level's entry, so one unlimited level turns the
        // whole map into -1 even if other levels are finite. Otherwise free total 3 plus another
        // level's total 10 gives 13.
        return if (unlimited()) -1 else values.sumOf { it.totalCount }
    }
    // 当前能力总剩余额度（vip剩余额度 + 免费剩余额度），无限额返回-1
    fun Map<UserMembership.Level, Membership>.leftCount(): Int {
        // Same rule as totalCount: free left 1 plus another level's left 4 gives 5, and an
        // unlimited current level gives -1.
        return if (unlimited()) -1 else values.sumOf { it.leftCount }
    }
    // 当前能力的当前Level是否是无限额
    fun Map<UserMembership.Level, Membership>.unlimited(): Boolean {
        // A missing current-level entry, or a null strategy, counts as limited, so the finite sums
        // are used.
        val membership = get(membershipLevel) ?: return false
        return membership.strategy?.isUnlimited() ?: false
    }
    // 当前能力的当前Level是否为高优先级策略
    fun Map<UserMembership.Level, Membership>.isHighPriorityStrategy(): Boolean {
        // Priority and downgrade strategies both count as unlimited via isUnlimited, so a map with
        // either at the current level also reports -1 counts.
        val membership = get(membershipLevel) ?: return false
        return membership.strategy == FeatureStrategy.FEATURE_STRATEGY_PRIORITY
    }
    // 当前能力的当前Level是否为低优先级策略
    fun Map<UserMembership.Level, Membership>.isLowPriorityStrategy(): Boolean {
        val membership = get(membershipLevel) ?: return false
        return membership.strategy == FeatureStrategy.FEATURE_STRATEGY_DOWNGRADE
    }
    // 能力剩余额度是否不足 threshold 次消耗
    fun Map<UserMembership.Level, Membership>.notEnoughLeftCount(threshold: Int = 0): Boolean {
        // The unlimited check comes first so the -1 sentinel is never compared. With threshold 2,
        // a left count of 2 returns true and 3 returns false.
        return !unlimited() && leftCount() <= threshold
    }

    // MARK : 会员付费相关逻辑

    @Deprecated("请使用 buildMembershipsPageByConfig")
    fun buildMembershipsPage(from: String, action: String? = null, level: UserMembership.Level? = null): MainPages.KimiCommonWebPageRoute {
        // Thin wrapper that converts the loose arguments into MembershipParams.
        return buildMembershipsPageByConfig(MembershipParams.buildMembershipParams(from, action, level))
    }

    /**
     * A fresh UUID serves as both the track_id query parameter and the route's eventId. Built-in
     * parameters are appended first, so extra parameters cannot override them. If buildUrl returns
     * null, the route gets an empty URL.
     */
    fun buildMembershipsPageByConfig(params: MembershipParams): MainPages.KimiCommonWebPageRoute {
        val eventId = randomUUID()
        val url = Constants.OtherWebUrls.MEMBERSHIP_PRICING_URL.buildUrl()?.apply {
            parameters.append("hidenavbar", "true")
            parameters.append("from", params.from)
            params.action?.let { parameters.append("action", it) }
            params.level?.let { parameters.append("membership_level", "${it.number}") }
            params.cycle?.let { parameters.append("billing_cycle", "${it.number}") }
            parameters.append("track_id", eventId)
            // 额外参数只补充尚未存在的 key，已有的参数优先
            params.extraParams?.let { parseQueryString(it) }?.forEach { key, values ->
                if (!parameters.contains(key)) {
                    // A key present without a value is appended with an empty string. With
                    // extraParams "from=x&coupon=a" and from already set, only coupon=a is added.
                    parameters.append(key, values.firstOrNull() ?: "")
                }
            }
        }

        val webRoute = MainPages.KimiCommonWebPageRoute(
            url = url?.buildString() ?: "",
            eventId = eventId,
        )
        // Registered before the route is returned, so a load event that arrives later can still be
        // matched. The collector stays active until an event carrying this exact eventId arrives.
        KimiEventBusCore.collect(mainScope, KimiEventKeys.KIMI_WEB_PAGE_LOADED) { loadedPageId ->
            if (loadedPageId == eventId) {
                unCollect()
            }
        }
        return webRoute
    }

    @Deprecated("请使用 buildMembershipsPageByConfig")
    fun buildMembershipsUpgradePage(from: String, level: UserMembership.Level? = null): MainPages.KimiCommonWebPageRoute {
        val route = buildMembershipsPageByConfig(MembershipParams.buildUpgradeParams(from, level))
        // Same URL building with upgrade params; the route additionally drops its login
        // requirement.
        route.needLogin = false
        return route
    }

    // 当前身份今日生图次数是否还有剩余
    fun checkImageGen(): Boolean {
        val map = getMemberships(Feature.FEATURE_GEN_IMAGE)
        // Requiring totalCount above 0 lets unlimited (-1) and zero-quota maps pass. With total 5
        // and left 0, the toast names 5 and the method returns false.
        if (map.totalCount() > 0 && map.leftCount() <= 0) {
            showToast("抱歉，生图次数已经到达今日上限（${map.totalCount()}）张，请明天继续进行创作")
            return false
        }
        return true
    }

    // MARK : 远程配置相关逻辑
    fun fetchRemoteConfig(trigger: String, needCheckLogin: Boolean = true) {
        // Fire-and-forget: the fetched response is discarded and callers only see its effect
        // through data and membershipMap.
        mainScope.launch {
            fetchRemoteConfigAsync(trigger)
        }
    }

    /**
     * When the request returns no data, the previous snapshot and lastFetchedTime stay untouched
     * and null is returned. The trigger only appears in the log.
     */
    suspend fun fetchRemoteConfigAsync(trigger: String = ""): GetSubscriptionResponse? {
        return withContext(Dispatchers.Main) { // 确保在主线程执行
            Log.d(TAG) { "fetchRemoteConfig: trigger=$trigger" }
            val response = subscriptionService.getSubscription(GetSubscriptionRequest()).data
            if (response != null) {
                lastFetchedTime = Clock.System.now().toEpochMilliseconds()
                updateData(response)
            }
            response
        }
    }

    // MARK : 付费相关逻辑
    fun launchSubscriptionFlow(
        paymentType: PaymentType,
        goodsId: String,
        activityId: String,
        eventProperties: Map<String, Any>,
        progress: (eventProperties: Map<String, Any>, state: SubscriptionState, message: String?) -> Unit,
    ) {
        // The copy lets the flows add msh_order_id without changing the caller's map. The same
        // mutable map is passed to every progress call, so later states see keys added earlier.
        mainScope.launch {
            val properties = eventProperties.toMutableMap()
            when (paymentType) {
                PaymentType.GOOGLE_PLAY_IAP -> launchGooglePlayIapSubscriptionFlow(goodsId, activityId, properties, progress)
                PaymentType.WECHAT -> launchWxSubscriptionFlow(goodsId, activityId, properties, progress)
                PaymentType.ALIPAY -> launchAlipaySubscriptionFlow(goodsId, activityId, properties, progress)
            }
        }
    }

    /**
     * Unlike the other two flows, this one fetches goods instead of creating an order and does not
     * set lastActiveOrderId, so its callbacks are not filtered by order.
     */
    private suspend fun launchGooglePlayIapSubscriptionFlow(
        goodsId: String,
        activityId: String,
        eventProperties: MutableMap<String, Any>,
        progress: (eventProperties: Map<String, Any>, state: SubscriptionState, message: String?) -> Unit,
    ) {
        val paymentType = PaymentType.GOOGLE_PLAY_IAP
        // An unavailable store stops the flow after CHECKED_FAILED, before any network call.
        if (appService.checkGooglePayAvailable()) {
            progress(eventProperties, SubscriptionState.CHECKED_SUCCESS, "")
        } else {
            progress(eventProperties, SubscriptionState.CHECKED_FAILED, "Google Play is not available!")
            return
        }

        progress(eventProperties, SubscriptionState.CREATING, "")
        val createRequest = GetGoodsRequest(
            goodsId,
            PaymentChannel.PAYMENT_CHANNEL_GOOGLE_PLAY,
            activityId,
        )
        val createResponse = goodsService.getGoods(createRequest)
        val wechatParams = createResponse.data
        if (wechatParams == null) {
            // Missing goods data ends the flow with CREATED_FAILED and a message picked by
            // handleErrorResponse.
            handleErrorResponse(paymentType, "createSubscription", createResponse) { message ->
                progress(eventProperties, SubscriptionState.CREATED_FAILED, message)
            }
            return
        } else {
            progress(eventProperties, SubscriptionState.CREATED_SUCCESS, "")
        }

        progress(eventProperties, SubscriptionState.LAUNCHING, "")
        // Store identifiers come from the fetched goods, not from the goodsId argument. In the
        // callback, fail, cancel and acknowledge pass the order id as the message, while success
        // stores it under msh_order_id and passes an empty message.
        val launchState = appService.launchGooglePlayIapSubscriptionFlow(
            PayParams(
                productId = wechatParams.goods.id,
                appUserId = activityId,
                subsId = wechatParams.goods.thirdPayParam.groupId,
                prodId = wechatParams.goods.thirdPayParam.productId,
                priceId = wechatParams.goods.discount.money.priceId,
            ),
        ) { state: PayStatus, orderId: String ->
            when (state) {
                PayStatus.FAIL -> {
                    progress(eventProperties, SubscriptionState.LAUNCHED_FAILED, orderId)
                }

                PayStatus.CANCEL -> {
                    progress(eventProperties, SubscriptionState.LAUNCHED_CANCELED, orderId)
                }

                PayStatus.ACKNOWLEDGING -> {
                    progress(eventProperties, SubscriptionState.LAUNCHED_RECEIPTED, orderId)
                }

                PayStatus.SUCCESS -> {
                    eventProperties["msh_order_id"] = orderId
                    progress(eventProperties, SubscriptionState.LAUNCHED_COMPLETED, "")
                }
            }
        }
        // launchState only says whether the purchase screen could be started; the final result
        // arrives through the callback.
        if (launchState) {
            progress(eventProperties, SubscriptionState.LAUNCHED_WAITING, "")
        } else {
            progress(eventProperties, SubscriptionState.LAUNCHED_FAILED, "Open Google Play failed!")
        }
    }

    private suspend fun launchWxSubscriptionFlow(
        goodsId: String,
        activityId: String,
        eventProperties: MutableMap<String, Any>,
        progress: (eventProperties: Map<String, Any>, state: SubscriptionState, message: String?) -> Unit,
    ) {
        val paymentType = PaymentType.WECHAT
        if (appService.checkWxAvailable()) {
            progress(eventProperties, SubscriptionState.CHECKED_SUCCESS, "")
        } else {
            progress(eventProperties, SubscriptionState.CHECKED_FAILED, getStringResource(Res.string.wechat_has_not_been_installed))
            return
        }

        progress(eventProperties, SubscriptionState.CREATING, "")
        // An empty activityId is sent as a null discount id, so no discount is applied.
        val createResponse = subscriptionService.createSubscription(
            CreateSubscriptionRequest(
                goodsId = goodsId,
                paymentChannel = PaymentChannel.PAYMENT_CHANNEL_WECHAT,
                _discountId = activityId.takeIf { it.isNotEmpty() },
            )
        )
        // Data alone is not enough: both mini program fields must be non-empty, otherwise the
        // response is handled as a creation failure.
        val wechatParams = createResponse.data?.also {
            Log.e(TAG) { "launch $paymentType(${AppEnv.channel}) subscription flow -> wxParams=${it.wechatPassthroughParams}, orderId=${it.orderId}" }
        }?.takeIf {
            it.wechatPassthroughParams.miniprogramUsername.isNotEmpty() && it.wechatPassthroughParams.miniprogramPath.isNotEmpty()
        }
        if (wechatParams == null) {
            handleErrorResponse(paymentType, "createSubscription", createResponse) { message ->
                progress(eventProperties, SubscriptionState.CREATED_FAILED, message)
            }
            return
        } else {
            // Recorded before launching so the callbacks below can recognise results for this
            // order.
            lastActiveOrderId = wechatParams.orderId
            eventProperties["msh_order_id"] = wechatParams.orderId
            progress(eventProperties, SubscriptionState.CREATED_SUCCESS, "wxParams=${wechatParams.wechatPassthroughParams}, orderId=${wechatParams.orderId}")
        }

        progress(eventProperties, SubscriptionState.LAUNCHING, "")
        // The mini program username and path are passed in the productId and userId slots.
        val launchState = appService.launchWxSubscriptionFlow(
            productId = wechatParams.wechatPassthroughParams.miniprogramUsername,
            userId = wechatParams.wechatPassthroughParams.miniprogramPath,
            onStart = { opened ->
                if (!opened) {
                    progress(eventProperties, SubscriptionState.LAUNCHED_FAILED, "Open WeChat failed!")
                }
            },
            callback = { success, message ->
                if (lastActiveOrderId == wechatParams.orderId) {
                    if (success) {
                        progress(eventProperties, SubscriptionState.LAUNCHED_COMPLETED, "")
                    } else {
                        progress(eventProperties, SubscriptionState.LAUNCHED_CANCELED, message)
                    }
                }
            },
        )
        if (launchState) {
            progress(eventProperties, SubscriptionState.LAUNCHED_WAITING, "")
        } else {
            progress(eventProperties, SubscriptionState.LAUNCHED_FAILED, "Open WeChat failed!")
        }
    }

    private suspend fun launchAlipaySubscriptionFlow(
        goodsId: String,
        activityId: String,
        eventProperties: MutableMap<String, Any>,
        progress: (eventProperties: Map<String, Any>, state: SubscriptionState, message: String?) -> Unit,
    ) {
        val paymentType = PaymentType.ALIPAY
        if (appService.checkAlipayAvailable()) {
            progress(eventProperties, SubscriptionState.CHECKED_SUCCESS, "")
        } else {
            progress(eventProperties, SubscriptionState.CHECKED_FAILED, getStringResource(Res.string.alipay_has_not_been_installed))
            return
        }

        progress(eventProperties, SubscriptionState.CREATING, "")
        val createResponse = subscriptionService.createSubscription(
            CreateSubscriptionRequest(
                goodsId = goodsId,
                paymentChannel = PaymentChannel.PAYMENT_CHANNEL_ALIPAY,
                _discountId = activityId.takeIf { it.isNotEmpty() },
            )
        )
        val alipayParams = createResponse.data?.also {
            Log.e(TAG) { "launch $paymentType(${AppEnv.channel}) subscription flow -> alipayParams=${it}, orderId=${it.orderId}" }
        }?.takeIf {
            // Alipay responses count as valid only with a non-empty redirect URL, which is later
            // passed as productId.
            it.redirectUrl.isNotEmpty()
        }
        if (alipayParams == null) {
            handleErrorResponse(paymentType, "createSubscription", createResponse) { message ->
                progress(eventProperties, SubscriptionState.CREATED_FAILED, message)
            }
            return
        } else {
            // Same order bookkeeping as WeChat: the id is saved for callback filtering and added
            // to the event properties.
            lastActiveOrderId = alipayParams.orderId
            eventProperties["msh_order_id"] = alipayParams.orderId
            progress(eventProperties, SubscriptionState.CREATED_SUCCESS, "alipayParams=${alipayParams}, orderId=${alipayParams.orderId}")
        }

        progress(eventProperties, SubscriptionState.LAUNCHING, "")
        val launchState = appService.launchAlipaySubscriptionFlow(
            productId = alipayParams.redirectUrl,
            callback = { success, message ->
                if (lastActiveOrderId == alipayParams.orderId) {
                    if (success) {
                        progress(eventProperties, SubscriptionState.LAUNCHED_COMPLETED, "")
                    } else {
                        progress(eventProperties, SubscriptionState.LAUNCHED_CANCELED, message)
                    }
                }
            },
        )
        if (launchState) {
            progress(eventProperties, SubscriptionState.LAUNCHED_WAITING, "")
        } else {
            progress(eventProperties, SubscriptionState.LAUNCHED_FAILED, getStringResource(Res.string.alipay_pay_failed))
        }
    }

    /**
     * Quota exceeded maps to the feature's tracker name, e.g. DEEP_RESEARCH gives
     * "researcher_limit_notification" and a null feature gives "null_limit_notification". Both
     * overload reasons give "chat_429", and any other reason gives an empty string.
     */
    fun getUpgradeReasonName(reason: Reason, feature: Feature?): String {
        return when (reason) {
            Reason.REASON_QUOTA_EXCEEDED -> {
                val name = feature?.getTrackerName("limit_notification") ?: "null_limit_notification"
                name
            }

            Reason.REASON_SERVER_OVERLOADED_FOR_FREE_USER -> {
                "chat_429"
            }

            Reason.REASON_SERVER_OVERLOADED -> {
                "chat_429"
            }

            else -> {
                ""
            }
        }
    }

    private fun handleErrorResponse(paymentType: PaymentType, xciFunctionName: String, response: KimiResponse<*>, handle: (msg: String) -> Unit) {
        Log.d(TAG) { "launch $paymentType(${AppEnv.channel}) subscription flow -> $xciFunctionName failed! reason: code=${response.code}, message=${response.message}, errorResponse=${response.errorResponse}, errorV2=${response.errorV2}" }
        // Only the first error detail is considered. Its localized message is used unless the
        // reason is unspecified or internal error, or the message is empty; in those cases the
        // generic network error string is used.
        val message = response
            .errorV2
            .details
            .firstOrNull()
            ?.takeIf { errorDetail ->
                errorDetail.debug.reason !in arrayOf(
                    Reason.REASON_UNSPECIFIED,
                    Reason.REASON_INTERNAL_ERROR,
                )
            }
            ?.debug
            ?.localizedMessage
            ?.message
            ?.takeIf { it.isNotEmpty() }
            ?: getStringResource(Res.string.network_error_1)
        handle(message)
    }

    /**
     * The first supported type wins: GOOGLE_PLAY_IAP on the googleplay channel, WECHAT otherwise.
     */
    val defaultPaymentType get() = supportedPaymentTypeList.firstOrNull() ?: PaymentType.WECHAT
    /**
     * The channel must equal "googleplay" exactly; every other channel offers WeChat and Alipay in
     * that order.
     */
    val supportedPaymentTypeList get() = if (AppEnv.channel == "googleplay") listOf(PaymentType.GOOGLE_PLAY_IAP) else listOf(PaymentType.WECHAT, PaymentType.ALIPAY)
}

/**
 * Both slide features share one taskbar type; features not listed map to UNSPECIFIED.
 */
private fun mapping(feature: Feature): TaskbarType = when (feature) {
    Feature.FEATURE_DEEP_RESEARCH -> TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH
    Feature.FEATURE_OK_COMPUTER -> TaskbarType.TASKBAR_TYPE_OK_COMPUTER
    Feature.FEATURE_BANANA_SLIDES, Feature.FEATURE_NORMAL_SLIDES -> TaskbarType.TASKBAR_TYPE_SLIDES
    else -> TaskbarType.TASKBAR_TYPE_UNSPECIFIED
}

/**
 * Takes the first sorted chat task with the mapped type and returns an empty string when none
 * matches.
 */
fun Feature.getDisplayName(): String {
    val type = mapping(this)
    return ChatTasksDataCenter.sortedChatTasks
        .find { it.type == type }
        ?.displayName.orEmpty()
}

/**
 * OK_COMPUTER with "global_limit" gives "OKC_global_limit", BANANA_SLIDES gives
 * "ppt_global_limit_banana", and an unlisted feature uses its enum name as the prefix.
 */
fun Feature.getTrackerName(suffix: String): String = when (this) {
    Feature.FEATURE_DEEP_RESEARCH -> "researcher_$suffix"
    Feature.FEATURE_OK_COMPUTER -> "OKC_$suffix"
    Feature.FEATURE_BANANA_SLIDES -> "ppt_${suffix}_banana"
    Feature.FEATURE_NORMAL_SLIDES -> "ppt_${suffix}_basic"
    else -> "${name}_$suffix"
}

/**
 * Rate limiting returns a fixed "chat_limit" for every feature; a null or unlisted reason returns
 * null.
 */
fun Feature.getErrorReason(reason: Reason?): String? = when (reason) {
    Reason.REASON_QUOTA_EXCEEDED -> getTrackerName("limit_notification")
    Reason.REASON_SERVER_OVERLOADED_FOR_FREE_USER -> getTrackerName("global_limit")
    Reason.REASON_SERVER_OVERLOADED -> getTrackerName("global_limit")
    Reason.REASON_RATE_LIMIT_EXCEEDED -> "chat_limit"
    Reason.REASON_FEATURE_NO_PERMISSION -> getTrackerName("global_limit")
    else -> null
}

/**
 * This and the next two delegate to the object, so results follow the current level and snapshot
 * at call time.
 */
fun Feature.getMemberships(): Map<Level, Membership> =
    SubscriptionManager.getMemberships(this)

fun Feature.getCurrentMembership(): Membership =
    SubscriptionManager.getMembership(this)

fun Feature.getFreeMembership(): Membership =
    SubscriptionManager.getFreeMembership(this)

fun Feature.getNextUpdatingDate(): String =
    getNextUpdatingDate(SubscriptionManager.membershipLevel)

fun Feature.getFreeNextUpdatingDate(): String =
    getNextUpdatingDate(Level.LEVEL_FREE)

private fun Feature.getNextUpdatingDate(level: Level): String {
    // Uses the level's own end time when that level has an entry, otherwise the subscription's
    // current end time. An end of 23:59:59.000 becomes 00:00:00.000 of the next day before
    // formatting.
    val ms = SubscriptionManager.getMembershipOrNull(this, level)?.endTimeMillis ?: SubscriptionManager.data.subscription.currentEndTimeMillis
    // Format one second past the end time
    return getDateUtil().convertISO8601ToDateString(ms + 1000, IDateUtil.DateStyle.M_D_OR_MMM_D)
}

/**
 * with(SubscriptionManager) is required because leftCount is a member extension of the object; the
 * result is -1 when the current level is unlimited.
 */
fun Feature.getTotalLeftCount(): Int = getMemberships().let { with(SubscriptionManager) { it.leftCount() } }

/**
 * Reads the per-message membership snapshot stored under key. A missing key returns 0, the same
 * value as an exhausted quota, and an unlimited current level gives -1.
 */
fun getMessageDataCenterLeftCount(key: String): Int {
    return KimiDataCenter.streamingMessageMembershipsSnapshotMap[key]
        ?.let { with(SubscriptionManager) { it.leftCount() } }
        ?: 0
}

fun Level.isFreeLevel() = this == Level.LEVEL_FREE

/**
 * Only the downgrade and priority strategies count as unlimited; every other strategy is treated
 * as a finite quota.
 */
fun FeatureStrategy.isUnlimited() = this == FeatureStrategy.FEATURE_STRATEGY_DOWNGRADE || this == FeatureStrategy.FEATURE_STRATEGY_PRIORITY
