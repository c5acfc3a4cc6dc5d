/*
 * Registers the settings-area destinations on a navigation graph, binding each typed route from
 * MainPages to its page through composableWithAnim. Most settings pages are wrapped in
 * RightSwipeDismiss with the shared controller, while the root settings, debug, AB test and
 * snippet pages are composed without it. Routes that carry arguments are decoded with toRoute
 * before their page is built. The extension is meant to be called inside a NavHost builder, with
 * the same controller that owns the back stack these pages pop.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.garnolio.kimichat.chat.call.voice.select.VoiceSelectPage
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.about.AboutPrivacyPage
import com.garnolio.kimichat.setting.accountsafety.AccountAndSafetyPage
import com.garnolio.kimichat.setting.authmanagement.ThirdBizAuthPage
import com.garnolio.kimichat.setting.debug.ABTestPage
import com.garnolio.kimichat.setting.debug.DebugPage
import com.garnolio.kimichat.setting.feedback.FeedbackPage
import com.garnolio.kimichat.setting.font.FontScaleSettingPage
import com.garnolio.kimichat.setting.general.GeneralSettingPage
import com.garnolio.kimichat.setting.language.LanguageSettingPage
import com.garnolio.kimichat.setting.memory.MemorySettingPage
import com.garnolio.kimichat.setting.profile.AccountProfilePage
import com.garnolio.kimichat.setting.push.PushSettingPage
import com.garnolio.kimichat.setting.snippet.SnippetSettingPage
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.setting.theme.ThemeSelectorPage
import com.garnolio.kimichat.ui.components.RightSwipeDismiss
import com.garnolio.kimichat.ui.composableWithAnim

const val PAGE_SETTING_AVATAR_CROP = "kimi_setting_avatar_crop"

fun NavGraphBuilder.settingPages(controller: NavHostController) {
    composableWithAnim<MainPages.PageSetting> {
        // Keyed on controller, so the same lambda instance is handed to AccountSetting across
        // recompositions and is only rebuilt when the controller changes; it pops first and then
        // logs at error level under the "MainActivity" tag.
        val onBack: () -> Unit = remember(controller) {
            {
                controller.safePopBackStack()
                Log.e("MainActivity") { "AccountSetting back" }
            }
        }
        AccountSetting(controller, onBack)
    }
    composableWithAnim<MainPages.PageSettingProfile> {
        RightSwipeDismiss(controller) {
            AccountProfilePage(controller)
        }
    }
    composableWithAnim<MainPages.PageAccountSafety> {
        RightSwipeDismiss(controller) {
            AccountAndSafetyPage(controller)
        }
    }
    // Debug and AB test pages are composed directly, without the RightSwipeDismiss wrapper the
    // neighbouring settings pages get.
    composableWithAnim<MainPages.PageDebug> {
        DebugPage(controller)
    }
    composableWithAnim<MainPages.PageABTest> {
        ABTestPage(controller)
    }
    composableWithAnim<MainPages.PageSettingTheme> {
        RightSwipeDismiss(controller) {
            ThemeSelectorPage(controller)
        }
    }
    composableWithAnim<MainPages.PageSettingFontScale> {
        RightSwipeDismiss(controller) {
            FontScaleSettingPage(controller)
        }
    }
    composableWithAnim<MainPages.PageSettingLanguage> {
        RightSwipeDismiss(controller) {
            LanguageSettingPage(controller)
        }
    }
    composableWithAnim<MainPages.PageSettingPush> {
        RightSwipeDismiss(controller) {
            PushSettingPage(controller)
        }
    }
    composableWithAnim<MainPages.PageAbout> {
        RightSwipeDismiss(controller) {
            AboutPrivacyPage(controller)
        }
    }
    composableWithAnim<MainPages.ThirdBizAuthManagement> {
        RightSwipeDismiss(controller) {
            ThirdBizAuthPage(controller)
        }
    }
    composableWithAnim<MainPages.PageSettingGeneral> {
        RightSwipeDismiss(controller) {
            GeneralSettingPage(controller)
        }
    }
    composableWithAnim<MainPages.SettingFeedbackRoute> {
        // toRoute rebuilds the SettingFeedbackRoute from this back stack entry's arguments;
        // enterFrom, type and tag are then passed by position, so their order must match
        // FeedbackPage's parameter order.
        val route = it.toRoute<MainPages.SettingFeedbackRoute>()
        RightSwipeDismiss(controller) {
            FeedbackPage(route.enterFrom, route.type, route.tag, controller)
        }
    }
    composableWithAnim<MainPages.VoiceSelectRoute> {
        val route = it.toRoute<MainPages.VoiceSelectRoute>()
        // remember without a key keeps the first decoded from value for as long as this entry
        // stays composed, so recompositions reuse it instead of reading route again.
        val from = remember { route.from }
        RightSwipeDismiss(controller) {
            VoiceSelectPage(controller, from)
        }
    }
    composableWithAnim<MainPages.PageSettingMemory> {
        RightSwipeDismiss(controller) {
            MemorySettingPage(controller)
        }
    }
    composableWithAnim<MainPages.SnippetSettingRoute> {
        // The selected item, which may be null, is ignored: any callback, with or without an item,
        // only pops back, and the lambda is reused while controller is unchanged.
        val onItem: (SnippetItem?) -> Unit = remember(controller) {
            { _: SnippetItem? ->
                controller.safePopBackStack()
            }
        }
        // SnippetSettingPage receives only onItem here, not the controller.
        SnippetSettingPage(onItem)
    }
}
