/*
 * Drives the phone login or bind screen by keeping a country list, seeded from AreaStore, and
 * pruning it of codes the server reports as disabled. When the composable sends a Login event, it
 * runs captcha verification, then builds an SMS verify-code request from the phone, the selected
 * area code and any captcha fields. It sends that request through LoginHelper and calls the
 * event's callback only when sending succeeds. The model object is shared between the init block,
 * the event handler and the composable that reads it.
 */
package com.garnolio.kimichat.login.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.destroyCaptchaSDK
import com.garnolio.kimichat.initCaptchaSDK
import com.garnolio.kimichat.setCaptchaSDKListenerAndVerify
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.account.model.UserInfo
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.optString
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.login.LoginHelper
import com.garnolio.kimichat.login.LoginTracker
import com.garnolio.kimichat.model.CountryData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray

class PhoneLoginViewModel : BaseViewModel<PhoneLoginViewModel.PhoneLoginModel>() {
    private val model = PhoneLoginModel()

    /**
     * True only for the exact string "bind"; any other link type counts as non-bind.
     */
    fun isBindPhone(linkType: String) = linkType == "bind"

    init {
        // Runs once per view model; on failure nothing is removed, so the full AreaStore list
        // stays selectable.
        UserApiService.getDisabledCountryCode(onSuccess = { response: KimiSuccessResponse ->
            val list = (response.data as JsonArray).map {
                it.optString("country_code")
            }
            Log.i("PhoneLoginViewModel", "onSuccess getDisabledCountryCode success: ${list.joinToString { it }}")
            // Drop the countries the server reports as disabled
            model.list.removeAll { list.contains(it.getCodeString()) }
        }, onFailure = { _: KimiFailureResponse -> })
    }

    fun initCaptcha() = initCaptchaSDK()

    fun destroyCaptcha() = destroyCaptchaSDK()

    @Composable
    override fun handleEvents(events: Flow<Event>): PhoneLoginModel {
        // Keying on Unit starts collection once while this composable stays in composition, and
        // each Login event starts its own captcha check.
        LaunchedEffect(Unit) {
            events.collect { event ->
                when (event) {
                    is Login -> {
                        setCaptchaSDKListenerAndVerify { result ->
                            viewModelScope.launch {
                                sendVerifyCode(event, result)
                            }
                        }
                    }
                }
            }
        }
        return model
    }

    private suspend fun sendVerifyCode(
        login: Login,
        result: String
    ) {
        showLoading()
        // The selection is read at send time, so a country changed after the event but before the
        // captcha finishes is the one used.
        val codeString = model.selected.value.getCodeString()
        // Without captcha fields, this request is sent when the result is empty or fails to
        // decode.
        var req = UserInfo.SendVerifyCodeReq(phone = login.phone, areaCode = codeString, "register")
        // The captcha result is a JSON payload carrying the verification fields
        if (result.isNotEmpty()) {
            // Inside apply, the captcha names come from the decoded object, while phone and area
            // code still come from the event and selection.
            KimiJson.decodeFromStringOrNull<UserInfo.SendVerifyCodeReq>(result)?.apply {
                req = UserInfo.SendVerifyCodeReq(
                    phone = login.phone,
                    areaCode = codeString,
                    "register",
                    captchaId = captchaId,
                    lotNumber = lotNumber,
                    passToken = passToken,
                    genTime = genTime,
                    captchaOutput = captchaOutput
                )
            }
        }
        // Loading is hidden whatever the outcome, and loginSuccess receives the area code string,
        // not the CountryData.
        LoginHelper.sendSms(req) {
            hideLoading()
            if (it) {
                login.loginSuccess(login.phone, codeString, login.phoneType)
            }
        }
        // Tracking runs after sendSms is called and does not depend on the callback's result.
        LoginTracker.sendVerifyCode()
    }


    data class PhoneLoginModel(
        val phone: String = "",
        val code: String = "",
        val list: SnapshotStateList<CountryData> = mutableStateListOf(),
        var selected: MutableState<CountryData> = mutableStateOf(AreaStore.list[0])
    ) : BaseModel() {
        init {
            // Copies the entries into this model's own list, so later removals change only this
            // list.
            list.addAll(AreaStore.list)
        }
    }

    data class Login(
        val phone: String,
        val phoneType: String,
        val loginSuccess: (phone: String, countryCode: String, phoneType: String) -> Unit
    ) : Event {
        override val name: String
            get() = "login"
    }
}
