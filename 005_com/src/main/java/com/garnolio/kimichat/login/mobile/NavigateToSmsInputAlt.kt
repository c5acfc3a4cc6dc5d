/*
 * Builds the SMS code input route from the phone details and navigates to it.
 */
package com.garnolio.kimichat.login.mobile

import androidx.navigation.NavHostController
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

fun NavigateToSmsInputAlt(phone: String, countryCode: String, phoneType: String, navController: NavHostController) {
    // Unlike the bind/rebind path, no plus is added to the country code here.
    val route = MainPages.buildSmsInputRoute(
        phone = phone,
        countryCode = countryCode,
        phoneType = phoneType
    )
    navController.safeNavigate(route)
}
