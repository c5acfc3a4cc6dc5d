package com.garnolio.kimichat.account.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * The logged-in account as the login endpoints return it and as it is kept on disk: the token pair,
 * the user, and the state of a WeChat login that still needs a phone number.
 *
 * Every field has a default, so a body with missing keys still decodes; [valid] tells whether the
 * account can be used.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class UserInfo(
    @SerialName("access_token")
    var accessToken: String = "",
    @SerialName("refresh_token")
    var refreshToken: String = "",
    var user: User = User(),
    /** The WeChat account of a WeChat login. */
    @SerialName("wx_user")
    var wxUser: WxUser = WxUser(),
    /** True when the login still has to be tied to a phone number. */
    @SerialName("need_phone")
    var needPhone: Boolean = false,
    /** True when this login created the account. */
    @SerialName("new_user")
    var newUser: Boolean = false,
) : BaseResponse() {

    /** Whether both tokens are present. */
    fun valid(): Boolean = accessToken.isNotEmpty() && refreshToken.isNotEmpty()

    /** The user's profile. */
    @Serializable
    data class User(
        val id: String = "",
        @JsonNames("nickname")
        val name: String = "",
        val avatar: String = "",
        val phone: String = "",
        val email: String = "",
        val bio: String = "",
        @SerialName("country_code")
        val countryCode: String = "",
        /** "overseas" for users outside mainland China. */
        val region: String = "",
        @SerialName("business_id")
        val businessId: String = "",
        /** Whether the user may change the profile. */
        @SerialName("enable_modify")
        val enableModify: Boolean = true,
        /** Whether the user may change the phone number. */
        @SerialName("enable_modify_phone")
        val enableModifyPhone: Boolean = true,
        @SerialName("wx_user")
        val wxUser: WxUser = WxUser(),
        /** The accounts of other services tied to this user. */
        @SerialName("third_accounts")
        val thirdAccounts: List<ThirdAccount> = emptyList(),
    ) : BaseResponse() {
        /** Whether this is a real user. */
        fun valid(): Boolean = id.isNotEmpty()
    }

    /** A WeChat account. */
    @Serializable
    data class WxUser(
        val id: String = "",
        @JsonNames("nickname")
        val name: String = "",
        val avatar: String = "",
    ) {
        /**
         * Only id counts; name and avatar are not checked. The default WxUser() has an empty id,
         * so a login without a WeChat account decodes to an invalid wxUser instead of null. Test
         * this rather than comparing with null.
         */
        fun valid(): Boolean = id.isNotEmpty()
    }

    /** An account of another service tied to the user. */
    @Serializable
    data class ThirdAccount(
        /** One of the [ThirdParty] values, e.g. "google". */
        @SerialName("third_party")
        val thirdParty: String = "",
        @SerialName("nick_name")
        @JsonNames("nickname")
        val nickName: String = "",
        val avatar: String = "",
    )

    /** Services a user can log in with; [value] is the name in the login route. */
    enum class ThirdParty(val value: String) {
        /**
         * The enum name is upper case, but value is lower case, and ThirdAccount.thirdParty holds
         * strings like "google". Code that matches a tied account to a service should compare
         * thirdParty with value, never with name. Changing a value changes the string used in the
         * login route and breaks that match.
         */
        WECHAT("wechat"),
        GOOGLE("google"),
        HUAWEI("huawei"),
        APPLE("apple"),
    }

    /** Login (or registration) with a phone number and the code sent to it. */
    @Serializable
    data class Req(
        val phone: String,
        @SerialName("verify_code")
        val verifyCode: String,
        @SerialName("country_code")
        val countryCode: String = "",
        val extra: String = "",
    )

    /** Asks for a verification code to log in. */
    @Serializable
    data class SendVerifyCodeReq(
        val phone: String,
        @SerialName("country_code")
        val countryCode: String = "",
        /** Why the code is sent, e.g. "register". */
        val action: String = "register",
        @SerialName("captcha_id")
        val captchaId: String = "",
        @SerialName("session_id")
        val sessionId: String = "",
    )

    /** Asks for a verification code to bind (or rebind) a phone number. */
    @Serializable
    data class SendVerifyCodeReqBind(
        @SerialName("captcha_id")
        val captchaId: String,
        @SerialName("session_id")
        val sessionId: String,
        @SerialName("country_code")
        val countryCode: String,
        val phone: String,
    )

    /** Binds a phone number with the code sent to it. */
    @Serializable
    data class BindPhoneReq(
        @SerialName("country_code")
        val countryCode: String,
        @SerialName("verify_code")
        val code: String,
        val phone: String,
    )

    /** Confirms the current phone number before it is replaced. */
    @Serializable
    data class RebindVerifyReq(
        @SerialName("verify_code")
        val verifyCode: String,
    )

    /** Login with the code of WeChat's authorization. */
    @Serializable
    data class WeChatLoginReq(
        val code: String,
        val state: String = "",
    )

    /** Login with the token of the carrier's one-click login. */
    @Serializable
    data class OneClickReq(
        val token: String,
    )

    /** Login with the token of another service (see [ThirdParty]). */
    @Serializable
    data class ThirdLoginReq(
        val token: String,
    )
}
