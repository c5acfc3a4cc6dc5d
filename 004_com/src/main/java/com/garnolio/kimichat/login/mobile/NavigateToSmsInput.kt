/*
 * Navigates to the SMS input screen: invoke builds the route from phone, country code and phone
 * type, unchanged, and hands it to safeNavigate.
 */
package com.garnolio.kimichat.login.mobile

import androidx.navigation.NavHostController
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

/**
 * 跳转到短信输入页面
 */
class NavigateToSmsInput(
    private val phone: String,
    private val countryCode: String,
    private val phoneType: String,
    private val navHostController: NavHostController
) {
    suspend operator fun invoke() {
        navHostController.safeNavigate(MainPages.buildSmsInputRoute(phone, countryCode, phoneType))
    }
}
