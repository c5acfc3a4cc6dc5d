/*
 * Pops the back stack when the model's back event is set, clearing the flag first so a later run
 * does not pop again.
 */
package com.garnolio.kimichat.setting.accountsafety

import androidx.navigation.NavHostController
import com.garnolio.kimichat.route.safePopBackStack

suspend fun accountSafetyBackEventEffect(model: AccountSafetyModel, navController: NavHostController) {
    // Consume the one-shot back event before navigating
    if (model.backEvent.value) {
        model.backEvent.value = false
        navController.safePopBackStack()
    }
}
