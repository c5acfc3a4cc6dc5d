/*
 * Registers the settings screens on a navigation graph. One NavGraphBuilder extension adds a
 * destination for each MainPages route type through composableWithAnim and hands the same
 * NavHostController to every page, so all of them share one back stack. Most pages are wrapped in
 * RightSwipeDismiss. The top-level setting, debug, A/B test and snippet pages are registered bare.
 * Two routes carry arguments, which are decoded from the back stack entry with toRoute before the
 * page is built.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import com.garnolio.kimichat.chat.ui.call.voice.select.VoiceSelectPage
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.model.MainPages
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
import com.garnolio.kimichat.setting.theme.ThemeSelectorPage
import com.garnolio.kimichat.ui.composableWithAnim
import com.garnolio.kimichat.ui.components.RightSwipeDismiss

/**
 * Plain string route name, unlike the typed MainPages destinations registered below.
 */
const val PAGE_SETTING_AVATAR_CROP = "kimi_setting_avatar_crop"

/**
 * Each destination is keyed by its MainPages type, and every page lambda captures the same
 * navController.
 */
fun NavGraphBuilder.settingPages(navController: NavHostController) {
  composableWithAnim<MainPages.PageSetting> {
    // The back callback pops this screen through safePopBackStack first and only then logs the
    // exit.
    AccountSetting(navController) {
      navController.safePopBackStack()
      Log.e("MainActivity") { "AccountSetting back" }
    }
  }
  composableWithAnim<MainPages.PageSettingProfile> {
    RightSwipeDismiss(navController) {
      AccountProfilePage(navController)
    }
  }
  composableWithAnim<MainPages.PageAccountSafety> {
    RightSwipeDismiss(navController) {
      AccountAndSafetyPage(navController)
    }
  }
  // The debug and A/B test pages are registered without the RightSwipeDismiss wrapper.
  composableWithAnim<MainPages.PageDebug> {
    DebugPage(navController)
  }
  composableWithAnim<MainPages.PageABTest> {
    ABTestPage(navController)
  }
  composableWithAnim<MainPages.PageSettingTheme> {
    RightSwipeDismiss(navController) {
      ThemeSelectorPage(navController)
    }
  }
  composableWithAnim<MainPages.PageSettingFontScale> {
    RightSwipeDismiss(navController) {
      FontScaleSettingPage(navController)
    }
  }
  composableWithAnim<MainPages.PageSettingLanguage> {
    RightSwipeDismiss(navController) {
      LanguageSettingPage(navController)
    }
  }
  composableWithAnim<MainPages.PageSettingPush> {
    RightSwipeDismiss(navController) {
      PushSettingPage(navController)
    }
  }

  composableWithAnim<MainPages.PageAbout> {
    RightSwipeDismiss(navController) {
      AboutPrivacyPage(navController)
    }
  }

    composableWithAnim<MainPages.ThirdBizAuthManagement> {
        RightSwipeDismiss(navController) {
            ThirdBizAuthPage(navController)
        }
    }

  composableWithAnim<MainPages.PageSettingGeneral> {
    RightSwipeDismiss(navController) {
      GeneralSettingPage(navController)
    }
  }

  composableWithAnim<MainPages.SettingFeedbackRoute> { entry ->
    val route: MainPages.SettingFeedbackRoute = entry.toRoute()
    RightSwipeDismiss(navController) {
      FeedbackPage(
        enterFrom = route.enterFrom,
        type = route.type,
        tag = route.tag,
        navHost = navController
      )
    }
  }

  composableWithAnim<MainPages.VoiceSelectRoute> { entry ->
    val route = entry.toRoute<MainPages.VoiceSelectRoute>()
    // remember keeps the values read on first composition of this entry, so the page keeps the
    // same arguments across recompositions.
    val shareToneId = remember { route.shareToneId }
    val from = remember { route.from }
    RightSwipeDismiss(navController) {
      VoiceSelectPage(navController, shareToneId, from)
    }
  }

  composableWithAnim<MainPages.PageSettingMemory> {
    RightSwipeDismiss(navController) {
      MemorySettingPage(navController)
    }
  }

  // The snippet page gets only a back callback that pops the stack, instead of the controller
  // itself, and has no swipe-dismiss wrapper.
  composableWithAnim<MainPages.SnippetSettingRoute> {
    SnippetSettingPage(
      onNavigateBack = {
        navController.safePopBackStack()
      }
    )
  }
}
