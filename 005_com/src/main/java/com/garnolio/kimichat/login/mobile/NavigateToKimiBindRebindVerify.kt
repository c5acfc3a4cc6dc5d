/*
 * Navigates to the bind/rebind verification page with the chosen phone method and number.
 */
package com.garnolio.kimichat.login.mobile

import androidx.navigation.NavHostController
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

fun navigateToKimiBindRebindVerify(
    navController: NavHostController,
    countryCode: String,
    phoneType: String,
    phone: String
) {
    navController.safeNavigate(
        MainPages.KimiBindRebindVerify(
            method = phoneType,
            phone = phone,
            countryCode = "+$countryCode"
        )
    )
}
