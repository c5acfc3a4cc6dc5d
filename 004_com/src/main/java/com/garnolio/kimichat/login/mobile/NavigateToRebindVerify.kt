/*
 * Wraps one navigation step: invoke turns the country code into a plus-prefixed form and opens the
 * rebind-verify route through safeNavigate.
 */
package com.garnolio.kimichat.login.mobile

import androidx.navigation.NavHostController
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

/**
 * 跳转到重新绑定验证页面
 */
class NavigateToRebindVerify(
    private val navHostController: NavHostController,
    private val countryCode: String,
    private val phoneType: String,
    private val phone: String
) {
    suspend operator fun invoke() {
        // Example: countryCode "86" is passed on as "+86".
        val formattedCountryCode = "+$countryCode"

        // The route takes phone type, phone, code: not the constructor's order.
        navHostController.safeNavigate(
            MainPages.KimiBindRebindVerify(
                phoneType,
                phone,
                formattedCountryCode
            )
        )
    }
}
