/*
 * Wraps the account and user endpoints of the backend behind one object, each method naming a
 * path, an HTTP verb, a request body and the type the reply is decoded into. Most methods hand
 * these to KimiNet2: the suspend inline ones return the reply to the awaiting caller, while the
 * Enqueue ones run in a given CoroutineScope and report through onSuccess and onFailure callbacks.
 * Several flows take more than one call, such as requesting an SMS code before binding or
 * rebinding a phone, or starting a WeChat register-login and then querying its status by code.
 * rebindVerifyCodeRequest builds its Ktor request directly and maps HTTP status codes to a
 * KimiResponse itself.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.model.AccountProfile
import com.garnolio.kimichat.account.model.AnonymousInfo
import com.garnolio.kimichat.account.model.ThirdAuthCode
import com.garnolio.kimichat.account.model.UserHuaweiUnionId
import com.garnolio.kimichat.account.model.UserInfo
import com.garnolio.kimichat.account.model.UserName
import com.garnolio.kimichat.account.model.UserWechat
import com.garnolio.kimichat.account.model.WxRegisterLoginResp
import com.garnolio.kimichat.chat.model.BodyEmpty
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.currentTimeZone
import com.garnolio.kimichat.common.jPushRegistrationID
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.common.platform
import com.garnolio.kimichat.common.volcanoDeviceId
import com.garnolio.kimichat.common.volcanoSsid
import com.garnolio.kimichat.setting.feedback.model.FeedbackRequest
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import okio.BufferedSource

/**
 * Stateless singleton: every member reads shared values such as AccountManager tokens or device
 * ids at call time and keeps nothing between calls.
 */
object UserApiService {
    /**
     * 获取申请短信验证码
     */
    suspend inline fun sendVerifyCode(req: UserInfo.SendVerifyCodeReq) =
        KimiNet2.apiPost<BaseResponse, _>("/api/user/sms/verify-code", body = req)

    /**
     * Posts the verify request of the rebind flow; rebindVerifyCodeRequest below can send the same
     * request type with a caller-chosen host, method and headers.
     */
    suspend inline fun rebindVerifyCode(req: UserInfo.RebindVerifyReq) =
        KimiNet2.apiPost<BaseResponse, _>("/api/user/rebind/verify", body = req)

    /**
     * Takes the same request type as bindPhone but uses PUT on the rebind path, so the two are not
     * interchangeable.
     */
    suspend inline fun rebindPhone(req: UserInfo.BindPhoneReq) =
        KimiNet2.apiPut<BaseResponse, _>("/api/user/rebind/phone", body = req)

    /**
     * Binding a new phone uses POST, while rebinding an already bound one goes through rebindPhone
     * with PUT.
     */
    suspend inline fun bindPhone(req: UserInfo.BindPhoneReq) =
        KimiNet2.apiPost<BaseResponse, _>("/api/user/bind/phone", body = req)

    // 1. 通过发送验证码
    suspend inline fun sendVerifyCodeBind(
        type: BindType = BindType.BIND,
        bind: UserInfo.SendVerifyCodeReqBind
    ) = KimiNet2.apiPost<BaseResponse, _>("/api/sms/send/${type.path}", body = bind)

    /**
     * path is the last URL segment used by sendVerifyCodeBind, so REBIND sends to
     * "/api/sms/send/rebind_phone" and the default BIND sends to "/api/sms/send/bind_phone".
     */
    enum class BindType(val path: String) {
        BIND("bind_phone"),
        REBIND("rebind_phone")
    }

    /**
     * The only login here that passes AccountManager's token-expire header map as extra request
     * values; the body goes to the trial register path.
     */
    fun loginByCode(
        scope: CoroutineScope = mainScope,
        req: UserInfo.Req,
        onSuccess: suspend (KimiSuccessResponse<UserInfo>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit,
    ) = KimiNet2.apiPostEnqueue(
        scope = scope,
        url = "/api/user/register/trial",
        values = AccountManager.getTokenExpireConfigHeaderMap(),
        body = req,
        kclass = UserInfo::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * party.value is placed into the URL as it stands, so a ThirdParty whose value is "x" posts to
     * "/api/auth/login/x".
     */
    fun loginByThirdParty(
        scope: CoroutineScope = mainScope,
        req: UserInfo.ThirdLoginReq,
        party: UserInfo.ThirdParty,
        onSuccess: suspend (KimiSuccessResponse<UserInfo>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit,
    ) = KimiNet2.apiPostEnqueue(
        scope = scope,
        url = "/api/auth/login/${party.value}",
        body = req,
        kclass = UserInfo::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * Has its own request type but posts to a fixed wechat login path.
     */
    fun loginByWeChat(
        scope: CoroutineScope = mainScope,
        req: UserInfo.WeChatLoginReq,
        onSuccess: suspend (KimiSuccessResponse<UserInfo>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit,
    ) = KimiNet2.apiPostEnqueue(
        scope = scope,
        url = "/api/auth/login/wechat",
        body = req,
        kclass = UserInfo::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * 一键登录
     */
    fun loginByOneClick(
        scope: CoroutineScope = mainScope,
        req: UserInfo.OneClickReq,
        onSuccess: suspend (KimiSuccessResponse<UserInfo>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit,
    ) = KimiNet2.apiPostEnqueue(
        scope = scope,
        url = "/api/user/register/shortcut",
        body = req,
        kclass = UserInfo::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * Suspends until the reply arrives and relies on KimiNet2's default authentication, unlike
     * anonymousGetUser.
     */
    suspend inline fun getUser() = KimiNet2.apiGet<UserInfo.User>("/api/user")

    /**
     * Sends isAuth = false together with caller-built headers, so the caller's header map decides
     * the identity used for "/api/user"; both callbacks may suspend.
     */
    fun anonymousGetUser(
        scope: CoroutineScope = mainScope,
        anonymousHeaderMap: StringValues,
        onSuccess: suspend (KimiSuccessResponse<UserInfo.User>) -> Unit,
        onFailure: suspend (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiGetEnqueue(
        scope = scope,
        url = "/api/user",
        values = anonymousHeaderMap,
        isAuth = false,
        kclass = UserInfo.User::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * Uses DELETE with an empty BodyEmpty body; success carries only a BaseResponse.
     */
    fun userLogoff(
        scope: CoroutineScope = mainScope,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiDeleteEnqueue<BaseResponse>(
        scope = scope,
        url = "/api/user/logoff",
        body = BodyEmpty(),
        kclass = BaseResponse::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * Takes no scope, so apiPostEnqueue's own default scope is used; headers are assembled here
     * instead of through isAuth.
     */
    fun logout(
        body: BodyEmpty = BodyEmpty(),
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) {
        // isAuth is false, so the Authorization header built below is the only token sent with
        // this logout request.
        KimiNet2.apiPostEnqueue<BaseResponse>(
            url = "/api/user/logout",
            values = StringValues.build {
                // Each value is read when logout is called; for example, a language switch made
                // afterwards does not change an already queued request.
                append("x-msh-device-id", volcanoDeviceId)
                append("x-msh-os-version", platform.osVersion)
                append("x-msh-device-model", platform.deviceMode)
                append("x-msh-platform", platform.name)
                append("R-Timezone", currentTimeZone())
                append("x-msh-version", AppEnv.versionName)
                append("x-msh-session-id", volcanoSsid)
                append("X-Language", I18NSwitch.language)
                // The access token is read at call time, so logout must run before the local token
                // is cleared or the header will carry whatever getAccessToken returns by then.
                append("Authorization", "Bearer ${AccountManager.getAccessToken()}")
            },
            isAuth = false,
            body = body,
            kclass = BaseResponse::class,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 获取短信禁用的国家代码
     */
    fun getDisabledCountryCode(
        scope: CoroutineScope = mainScope,
        onSuccess: (KimiSuccessResponse<JsonArray>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiGetEnqueue(
        scope = scope,
        url = "/api/user/sms/disabled-country-code",
        kclass = JsonArray::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * Unlike the other upload-style calls, this one is suspend and waits for uploadFile; progress
     * callbacks are dropped by the empty onProgress lambda.
     */
    suspend fun updateUserAvatar(
        name: String, mimeType: String, source: BufferedSource,
        onSuccess: suspend (KimiSuccessResponse<AccountProfile>) -> Unit,
        onFailure: suspend (KimiFailureResponse) -> Unit,
    ) {
        // The part's content type is derived from the file name, so mimeType is not sent separately.
        KimiNet2.uploadFile<AccountProfile>(
            path = "/api/user/avatar",
            name = "file",
            fileName = name,
            source = source,
            kclass = AccountProfile::class,
            onSuccess = onSuccess,
            onFailure = onFailure,
            onProgress = { _, _ -> }
        )
    }

    /**
     * 更新用户名称 异步
     */
    fun updateUserName(
        scope: CoroutineScope = MainScope(),
        name: UserName,
        onSuccess: suspend (KimiSuccessResponse<AccountProfile>) -> Unit,
        onFailure: suspend (KimiFailureResponse) -> Unit,
    ) = KimiNet2.apiPostEnqueue(
        scope = scope,
        url = "/api/user/name",
        body = name, kclass = AccountProfile::class, onSuccess = onSuccess, onFailure = onFailure
    )

    /**
     * 更新用户信息 异步
     */
    fun updateUserProfile(
        scope: CoroutineScope = MainScope(),
        map: Map<String, String>,
        onSuccess: suspend (KimiSuccessResponse<Boolean>) -> Unit,
        onFailure: suspend (KimiFailureResponse) -> Unit,
    ) = scope.launch(Dispatchers.Main) {
        // Runs on Dispatchers.Main whatever the scope's own dispatcher is; the call returns the
        // launched Job, and the outcome arrives through the callbacks.
        handleUpdateUserProfile(map, onSuccess, onFailure)
    }

    /**
     * Binds with a UserHuaweiUnionId body, while bindUserHuaweiByAuthCode binds the same account
     * type with a ThirdAuthCode on the "/code" path.
     */
    fun bindUserHuawei(
        scope: CoroutineScope = mainScope,
        id: UserHuaweiUnionId,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiPostEnqueue(
        scope = scope,
        url = "/api/user/bind/huawei",
        body = id,
        kclass = BaseResponse::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * Differs from bindUserHuawei only by path and by sending a ThirdAuthCode body.
     */
    fun bindUserHuaweiByAuthCode(
        scope: CoroutineScope = mainScope,
        code: ThirdAuthCode,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiPostEnqueue(
        scope = scope,
        url = "/api/user/bind/huawei/code",
        body = code,
        kclass = BaseResponse::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * Same ThirdAuthCode body and reply as the Huawei code binding, but posted to the Google path.
     */
    fun bindUserGoogleByAuthCode(
        scope: CoroutineScope = mainScope,
        code: ThirdAuthCode,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiPostEnqueue(
        scope = scope,
        url = "/api/user/bind/google/code",
        body = code,
        kclass = BaseResponse::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * The default MainScope() is evaluated on each call, so every call without a scope gets a
     * fresh scope rather than the shared mainScope.
     */
    fun bindUserWechat(
        scope: CoroutineScope = MainScope(),
        wechat: UserWechat,
        onSuccess: suspend (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: suspend (KimiFailureResponse) -> Unit,
    ) = KimiNet2.apiPostEnqueue(
        scope = scope,
        url = "/api/user/bind/wechat",
        body = wechat, kclass = BaseResponse::class, onSuccess = onSuccess, onFailure = onFailure
    )

    /**
     * Sends no body; the server works out which WeChat binding to remove from the authenticated
     * request.
     */
    fun unBindUserWechat(
        scope: CoroutineScope = MainScope(),
        onSuccess: suspend (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: suspend (KimiFailureResponse) -> Unit,
    ) = KimiNet2.apiPostEnqueue(
        scope = scope,
        url = "/api/user/unbind/wechat",
        kclass = BaseResponse::class, onSuccess = onSuccess, onFailure = onFailure
    )

    /**
     * Unlike unBindUserWechat, this defaults to the shared mainScope.
     */
    fun unBindUserHuawei(
        scope: CoroutineScope = mainScope,
        onSuccess: suspend (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: suspend (KimiFailureResponse) -> Unit,
    ) = KimiNet2.apiPostEnqueue(
        scope = scope,
        url = "/api/user/unbind/huawei",
        kclass = BaseResponse::class, onSuccess = onSuccess, onFailure = onFailure
    )

    /**
     * Fire-and-forget: no callbacks are given, so neither success nor failure reaches the caller.
     */
    fun deviceRegister() {
        // The body pairs the current jPushRegistrationID with the fixed label "jpush".
        KimiNet2.apiPostEnqueue<BaseResponse>(
            scope = mainScope,
            url = "/api/device/register",
            body = AnonymousInfo(jPushRegistrationID, "jpush"),
            kclass = BaseResponse::class
        )
    }

    /**
     * Posts the FeedbackRequest as it is and reports only a BaseResponse.
     */
    fun feedback(
        scope: CoroutineScope = mainScope,
        request: FeedbackRequest,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiPostEnqueue(
        scope = scope,
        url = "/api/user/feedback",
        body = request,
        kclass = BaseResponse::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * Posts with no body; the returned WxRegisterLoginResp starts a flow whose result is later
     * fetched through getWxRegisterLoginStatus.
     */
    fun wxRegisterLogin(
        scope: CoroutineScope = mainScope,
        onSuccess: (KimiSuccessResponse<WxRegisterLoginResp>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiPostEnqueue(
        scope = scope,
        url = "/api/user/wx/register_login",
        kclass = WxRegisterLoginResp::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * wxLoginCode becomes the last path segment, so "abc" is fetched from
     * "/api/user/wx/register_login/abc"; success decodes a full UserInfo.
     */
    fun getWxRegisterLoginStatus(
        scope: CoroutineScope = mainScope,
        wxLoginCode: String,
        onSuccess: (KimiSuccessResponse<UserInfo>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiGetEnqueue(
        scope = scope,
        url = "/api/user/wx/register_login/$wxLoginCode",
        kclass = UserInfo::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )


    /**
     * Result rule: a 2xx status gives that code with the decoded body, 400 or 401 gives that code
     * with the server's ErrorResponse and null data, and every other status or thrown error gives
     * code -1 with null data.
     */
    suspend fun rebindVerifyCodeRequest(
        host: Host,
        path: String,
        httpMethod: HttpMethod,
        useCommonHeader: Boolean = true,
        headerMap: StringValues? = null,
        body: UserInfo.RebindVerifyReq? = null,
        timeout: Long = 0,
        queryParams: Parameters? = null
    ): KimiResponse<BaseResponse> =
        try {
            // The full URL is the host's base URL with path appended as is.
            val client = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
                method = httpMethod
                // Query parameters are added only when given; null leaves the URL unchanged.
                url { if (queryParams != null) parameters.appendAll(queryParams) }
                // A null headerMap is replaced by an empty one, so only the common headers are
                // sent when useCommonHeader is true.
                headers(KimiNet2.addHeader(useCommonHeader, headerMap ?: StringValues.Empty))

                // The JSON content type is set only when there is a body, so a body-less call
                // sends no content type.
                if (body != null) {
                    contentType(ContentType.Application.Json)
                    if (body is OutgoingContent) {
                        setBody(body)
                    } else {
                        setBody(body)
                    }
                }

                // Zero or a negative value keeps the client's configured timeout; for example,
                // 5000 caps this one request at five seconds.
                if (timeout > 0) {
                    timeout { requestTimeoutMillis = timeout }
                }
            }

            // isSuccess covers 200 through 299, so a 204 is treated as success too and its body is
            // still decoded as BaseResponse.
            if (client.status.isSuccess()) {
                KimiResponse(
                    code = client.status.value,
                    message = client.status.description,
                    data = client.body<BaseResponse>(),
                )
            } else if (client.status.value == 400 || client.status.value == 401) {
                // Reached only for 400 and 401; other failing statuses fall to the generic branch
                // below.
                Log.e("KimiNet2") { "request failed: ${client.status}" }
                // If the error body cannot be decoded as ErrorResponse, the exception goes to the
                // catch block and the caller sees -1 instead of 400 or 401.
                val errorResponse = client.body<ErrorResponse>()
                KimiResponse(
                    code = client.status.value,
                    message = errorResponse.message,
                    data = null,
                    errorResponse = errorResponse
                )
            } else {
                // Statuses such as 403 or 500 lose their real code here: the caller gets -1 with
                // the generic network-error message.
                KimiResponse(-1, message = "网络连接错误，请稍后重试", data = null)
            }
        } catch (e: Throwable) {
            // Catching Throwable turns network failures and decode errors alike into the same -1
            // response, so callers only see the KimiResponse fields and never an exception.
            e.printStackTrace()
            KimiResponse(-1, message = "网络连接错误，请稍后重试", data = null)
        }
}
