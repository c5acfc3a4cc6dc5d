/*
 * Drives a phone-number sign-in screen: it keeps a filtered list of calling-code regions and a
 * selected region, and sends a verification code for a login, rebind or bind request. The init
 * block fetches disabled country codes from the server, merges them with the caller's blacklist,
 * and re-filters the model's list. Events arrive in doHandleEvents. On desktop, the code is sent
 * at once with an empty exchange code. Elsewhere, the event is stored in one of three fields, and
 * the captcha SDK's callback later sends the code using the captcha result.
 */
package com.garnolio.kimichat.login.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.json.optString
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.initCaptchaSDK
import com.garnolio.kimichat.destroyCaptchaSDK
import com.garnolio.kimichat.validateCaptcha
import com.garnolio.kimichat.login.Login
import com.garnolio.kimichat.login.LoginHelper
import com.garnolio.kimichat.login.Rebind
import com.garnolio.kimichat.login.SafetyBind
import com.garnolio.kimichat.model.CountryData
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray

class PhoneLoginViewModel(
    val phoneType: String,
    val countryCode: String = "",
    val countryCodeBlackList :List<String> = emptyList()
) : BaseViewModel<PhoneLoginViewModel.PhoneLoginModel>() {

    /**
     * The model is built with only the initial code. The constructor's blacklist reaches it only
     * through the success callback in init.
     */
    private val model = PhoneLoginModel(code = countryCode)
    /**
     * Only one of these three pending events is meant to be set at a time. The captcha callback
     * reads them to decide which send call to make.
     */
    private var loginEvent : Login? = null
    private var rebindEvent : Rebind? = null
    private var bindEvent : SafetyBind? = null

    init {
        // On success, the new blacklist is the constructor's list plus each item's "country_code"
        // string. Filtering is then applied again. On failure, the model keeps its current list
        // and selection.
        UserApiService.getDisabledCountryCode(success={
            val newBlackList = mutableListOf<String>()
            newBlackList.addAll(countryCodeBlackList)
            val resultList = it.data as JsonArray
            resultList.forEach {item ->
                newBlackList.add(item.optString("country_code"))
            }
            model.countryCodeBlackList = newBlackList
            model.updateListAndSelected()
        }, failure = {}) }
    /**
     * True only for the exact string "bind".
     */
    fun isBindPhone(type: String): Boolean {
        return type == "bind"
    }

    override fun provideModel(): PhoneLoginModel {
        return model
    }

    /**
     * Each instance gets its own state list and selected state. At construction, the blacklist is
     * usually empty, so the first filter pass only sets the selection.
     */
    data class PhoneLoginModel(
        val phone: String = "",
        val code: String = "",
        val list: SnapshotStateList<CountryData> = mutableStateListOf(),
        var countryCodeBlackList : List<String> = emptyList(),
        var selected: MutableState<CountryData> = KimiMutableState(AreaStore.list[0])
    ) : BaseModel() {

        init {
            list.addAll(AreaStore.list)
            updateListAndSelected()
        }

        /**
         * 根据BlackList更新List，并更新Selected
         */
        fun updateListAndSelected(){
            // Entries are matched by their code string, so a blacklist value must be written the
            // same way getCodeString() returns it.
            list.removeAll {
                countryCodeBlackList.contains(it.getCodeString())
            }
            // If the list is empty, the previous selection is kept.
            if (list.isNotEmpty()){
                //无传入code,修改selected
                if (code.isEmpty()){
                    selected.value = list[0]
                }else{
                    // Both the bare and the plus-prefixed form are accepted. For example, a code
                    // of "86" matches an entry whose code string is "+86". With no match, the
                    // first AreaStore entry is used, even if it was filtered out.
                    selected.value =
                        list.firstOrNull { it.getCodeString() == code || it.getCodeString() == "+$code" } ?: AreaStore.list[0]
                }
            }
        }
    }

    /**
     * 初始化验证码 SDK，回调中按当前事件发送验证码
     */
    fun initCaptcha() {
        initCaptchaSDK { captchaResult ->
            this.viewModelScope.launch {
                showLoading()
                // The branches are checked in the order rebind, bind, login, so only the first
                // non-null event is sent.
                when{
                    rebindEvent != null ->{
                        rebindEvent?.let {
                            LoginHelper.sendVerifyCodeReBind(
                                it,
                                captchaResult,
                                model.selected.value.getCodeString()
                            ) {
                                hideLoading()
                            }
                        }

                    }
                    bindEvent != null ->{
                        bindEvent?.let {
                            // This helper takes the country code before the captcha result, which
                            // is the reverse of the other two send calls.
                            LoginHelper.sendVerifyCodeBind(
                                it,
                                model.selected.value.getCodeString(),
                                captchaResult,
                            ) {
                                hideLoading()
                            }
                        }
                    }
                    loginEvent != null ->{
                        loginEvent?.let {
                            LoginHelper.sendVerifyCode(
                                it,
                                captchaResult,
                                model.selected.value.getCodeString()
                            ) {
                                hideLoading()
                            }
                        }
                    }

                }

            }
        }
    }

    fun destroyCaptcha() {
        destroyCaptchaSDK()
    }

    override suspend fun doHandleEvents(event: Event) {
        when (event) {
            is Login -> {
                // The desktop path skips the captcha and passes an empty exchange code. Only the
                // mobile path stores the event for the captcha callback.
                if (isDesktop()) {
                    LoginHelper.sendVerifyCode(event, exchangeCode = "" , model.selected.value.getCodeString()) {
                        hideLoading()
                    }
                } else {
                    loginEvent = event
                    initCaptcha()
                    validateCaptcha()
                }
            }
            is Rebind -> {
                if (isDesktop()) {
                    LoginHelper.sendVerifyCodeReBind(event, exchangeCode = "", model.selected.value.getCodeString()) {
                        hideLoading()
                    }
                } else {
                    // The other two events are cleared so the callback's priority order picks this
                    // rebind.
                    rebindEvent = event
                    loginEvent = null
                    bindEvent = null
                    initCaptcha()
                    validateCaptcha()
                }
            }

            is SafetyBind->{
                if (isDesktop()) {
                    LoginHelper.sendVerifyCodeBind(event, model.selected.value.getCodeString(), exchangeCode = "") {
                        hideLoading()
                    }
                } else {
                    // The other events are cleared, which lets this bind win over a pending login
                    // in the callback.
                    bindEvent = event
                    rebindEvent = null
                    loginEvent = null
                    initCaptcha()
                    validateCaptcha()
                }
            }
            else -> {
                // Unknown events are only logged, and no code is sent.
                Log.w("PhoneLoginViewModel", msg = { "doHandleEvents: Unsupported event type: ${event.getName()}" })
            }
        }
    }
}
