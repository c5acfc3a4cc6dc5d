/*
 * Saves the previewed font configuration, emits a font-scale refresh event, then navigates to the
 * main screen after a short pause.
 */
package com.garnolio.kimichat.setting.font

import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.tracker.SettingTracker
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.route.navigationToMain
import kotlinx.coroutines.delay

suspend fun saveFontScaleAndNavigate(navController: NavHostController) {
    SettingTracker.saveFontClick()
    FontScaleManager.savePreviewFontConfig()
    KimiEventBusCore.emit(KimiEventKeys.REFRESH_FONT_SCALE, Unit)
    // Suspends for 100 ms between the refresh event and navigation, so the caller must be in a
    // coroutine.
    delay(100)
    navController.navigationToMain()
}
