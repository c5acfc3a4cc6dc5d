/*
 * Registers the settings screens in a navigation graph, each under a fixed route string through
 * composableWithAnim. Every route except voice selection first passes its route string to
 * onPageNavigate, then renders its page with the shared NavHostController so the page can navigate
 * on its own. The profile and feedback pages are wrapped in RightSwipeDismiss. The feedback and
 * voice selection routes read their arguments from the back stack entry.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController

import com.garnolio.kimichat.chat.ui.call.voice.select.VoiceSelectPage
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.navigationToMain
import com.garnolio.kimichat.setting.debug.DebugPage
import com.garnolio.kimichat.setting.general.GeneralSettingPage
import com.garnolio.kimichat.setting.profile.AccountProfilePage
import com.garnolio.kimichat.setting.push.PushSettingPage
import com.garnolio.kimichat.setting.feedback.FeedbackPage
import com.garnolio.kimichat.setting.theme.ThemeSelectorPage
import com.garnolio.kimichat.ui.composableWithAnim
import com.garnolio.kimichat.ui.components.RightSwipeDismiss

const val PAGE_SETTING_AVATAR_CROP = "kimi_setting_avatar_crop"

fun NavGraphBuilder.settingPages(navController: NavHostController, onPageNavigate: (String) -> Unit) {
    composableWithAnim("kimi_setting"){ _, _ ->
        onPageNavigate("kimi_setting")
        // Back from the root settings page goes to the main screen through navigationToMain, then
        // writes an error-level log under the tag MainActivity.
        AccountSetting(navController) {
            navigationToMain(navController)
            Log.e("MainActivity", "AccountSetting back")
        }
    }

    composableWithAnim("kimi_setting_profile"){_, _->
        onPageNavigate("kimi_setting_profile")
        RightSwipeDismiss(navController = navController ) {
            AccountProfilePage(navController)
        }
    }

    composableWithAnim("debug_screen"){ _, _ ->
        onPageNavigate("debug_screen")
        DebugPage(navController)
    }

    composableWithAnim("kimi_setting_theme") { _, _ ->
        onPageNavigate("kimi_setting_theme")
        ThemeSelectorPage(navController)
    }

    composableWithAnim("kimi_setting_push") { _, _ ->
        onPageNavigate("kimi_setting_push")
        PushSettingPage(navController)
    }

    composableWithAnim("kimi_setting_general") { _, _ ->
        onPageNavigate("kimi_setting_general")
        GeneralSettingPage(navController)
    }

    // The route pattern itself, placeholders included, is reported to onPageNavigate rather than
    // the concrete values, and the whole arguments bundle is handed to FeedbackPage.
    composableWithAnim("kimi_setting_feedback/{enterFrom}/{type}/{tag}") { _, entry ->
        onPageNavigate("kimi_setting_feedback/{enterFrom}/{type}/{tag}")
        RightSwipeDismiss(navController = navController) {
            FeedbackPage(entry.arguments, navController)
        }
    }

    // Both query arguments are optional, and remember reads each one once for this entry's
    // composition. shareToneId falls back to an empty string and from falls back to setting_page,
    // so kimi_voice_select?from=chat yields from chat and an empty shareToneId.
    composableWithAnim(
        route = "kimi_voice_select?shareToneId={shareToneId}&from={from}",
    ) { _, entry ->
        val shareToneId = remember {
            entry.arguments?.getString("shareToneId") ?: ""
        }
        val from = remember {
            entry.arguments?.getString("from") ?: "setting_page"
        }
        VoiceSelectPage(
            navController = navController,
            shareToneId = shareToneId,
            from = from,
        )
    }
}
