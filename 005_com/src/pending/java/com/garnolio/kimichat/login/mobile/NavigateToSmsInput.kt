/*
 * Builds the SMS code input route from phone, country code and phone type and navigates to it.
 */
package com.garnolio.kimichat.login.mobile

import androidx.navigation.NavHostController
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

fun NavigateToSmsInput(phone: String, countryCode: String, phoneType: String, navController: NavHostController) {
    // The country code goes in as given, with no plus added.
    val route = MainPages.buildSmsInputRoute(
        phone = phone,
        countryCode = countryCode,
        phoneType = phoneType
    )
    navController.safeNavigate(route)
}
