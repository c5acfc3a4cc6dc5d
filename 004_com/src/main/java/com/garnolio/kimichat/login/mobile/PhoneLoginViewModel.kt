/*
 * Runs phone login, phone rebinding and safety binding through a captcha step. Each flow event is
 * stored as the pending flow, then the captcha SDK is started and validation is triggered. The
 * captcha result then sends a verification code for that flow, using the selected country's code
 * string. The nested model holds the country list, the current selection and a desktop captcha
 * flag. The list shrinks as blacklisted codes arrive from the constructor and from the server.
 */
package com.garnolio.kimichat.login.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.account.login.H5CaptchaResult
import com.garnolio.kimichat.account.login.Login
import com.garnolio.kimichat.account.login.LoginHelper
import com.garnolio.kimichat.account.login.Rebind
import com.garnolio.kimichat.account.login.SafetyBind
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.destroyCaptchaSDK
import com.garnolio.kimichat.initCaptchaSDK
import com.garnolio.kimichat.login.mobile.model.CountryData
import com.garnolio.kimichat.validateCaptcha
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class PhoneLoginViewModel(
    val phoneType: String,
    val countryCode: String = "",
    val countryCodeBlackList: List<String> = emptyList()
) : BaseViewModel<PhoneLoginViewModel.PhoneLoginModel>() {
    companion object {
        private const val TAG = "PhoneLoginViewModel"
        const val CAPTCHA_TYPE_BUTTON = "captcha_button_click"
    }

    /**
     * Built with the constructor country code, so the selection prefers that country over the
     * first list entry.
     */
    private val model = PhoneLoginModel(code = countryCode)
    fun isBindPhone(type: String): Boolean {
        return type == "bind"
    }

    fun initCaptcha(type: String = "") {
        // The flag is raised only for button-triggered captcha on desktop, and setCaptchaResult
        // lowers it again for the same type.
        if (type == CAPTCHA_TYPE_BUTTON && isDesktop()) {
            model.captchaDetecting = true
        }
        initCaptchaSDK {
            setCaptchaResult(it, type)
        }
    }

    private var loginEvent: Login? = null
    private var rebindEvent: Rebind? = null
    private var bindEvent: SafetyBind? = null

    /**
     * Sends the code for the one pending event, checked as rebind, then bind, then login; with
     * none stored, no code is sent.
     */
    private fun setCaptchaResult(result: String, from: String = "") {
        viewModelScope.launch {
            showLoading()
            when {
                rebindEvent != null -> {
                    LoginHelper.sendVerifyCodeReBind(
                        rebindEvent!!,
                        result,
                        model.selected.value.getCodeString()
                    ) {
                        hideLoading()
                    }
                }

                bindEvent != null -> {
                    LoginHelper.sendVerifyCodeBind(
                        bindEvent!!,
                        model.selected.value.getCodeString(),
                        result
                    ) {
                        hideLoading()
                    }
                }

                loginEvent != null -> {
                    LoginHelper.sendVerifyCode(loginEvent!!, result, model.selected.value.getCodeString()) {
                        hideLoading()
                    }
                }
            }
            // This reset comes after the when block, outside the helpers' completion callbacks
            // that hide loading.
            if (from == CAPTCHA_TYPE_BUTTON) model.captchaDetecting = false
        }
    }

    fun destroyCaptcha() {
        destroyCaptchaSDK()
    }

    /**
     * Server failure is ignored, leaving only the constructor blacklist. Any entry without a
     * readable country_code is added as an empty string.
     */
    init {
        // Merge the server-side disabled country codes into the blacklist
        UserApiService.getDisabledCountryCode(onSuccess = {
            this.model.countryCodeBlackList = countryCodeBlackList + it.data.map {
                kotlin.runCatching {

                    it.jsonObject["country_code"]?.jsonPrimitive?.content ?: ""
                }.getOrElse { "" }
            }
            this.model.updateListAndSelected()
        }, onFailure = {})
    }

    override fun provideModel(): PhoneLoginModel = model

    data class PhoneLoginModel(
        val phone: String = "",
        val code: String = "",
        val list: SnapshotStateList<CountryData> = mutableStateListOf(),
        var countryCodeBlackList: List<String> = emptyList(),
        var selected: MutableState<CountryData> = KimiMutableState(
            AreaStore.list[0],
        )
    ) : BaseModel() {
        /**
         * Fills from AreaStore and filters right away, so the first selection already honours the
         * constructor blacklist.
         */
        init {
            list.addAll(AreaStore.list)
            updateListAndSelected()
        }

        fun updateListAndSelected() {
            // Removal is in place and never undone, so repeated calls only ever shrink the list.
            list.removeAll { countryCodeBlackList.contains(it.getCodeString()) }
            // If every country is blacklisted, the previous selection is kept.
            if (list.isNotEmpty()) {

                if (code.isNotEmpty()) {
                    // A code given as "86" also matches an entry whose code string is "+86". With
                    // no match, it falls back to the first AreaStore entry rather than the
                    // filtered list.
                    selected.value =
                        list.find { it.getCodeString() == code || it.getCodeString() == "+$code" }
                            ?: AreaStore.list[0]
                } else {
                    selected.value = list[0]
                }
            }
        }

        var captchaDetecting: Boolean by KimiMutableState(false)
    }

    override fun registerAllEvents() {
        // Each handler stores its event and clears the other two, so at most one flow is pending
        // when the captcha result arrives.
        register<Login> {
            this.loginEvent = it
            this.rebindEvent = null
            this.bindEvent = null
            initCaptcha(CAPTCHA_TYPE_BUTTON)
            validateCaptcha()
        }
        register<Rebind> {
            this.rebindEvent = it
            this.loginEvent = null
            this.bindEvent = null
            initCaptcha(CAPTCHA_TYPE_BUTTON)
            validateCaptcha()
        }
        register<SafetyBind> {
            this.bindEvent = it
            this.rebindEvent = null
            this.loginEvent = null
            initCaptcha(CAPTCHA_TYPE_BUTTON)
            validateCaptcha()
        }
        // A web captcha result goes through the same handler as the SDK callback, marked as a
        // button capture so the detecting flag is reset.
        register<H5CaptchaResult> {
            setCaptchaResult(it.data, CAPTCHA_TYPE_BUTTON)
        }
    }
}
