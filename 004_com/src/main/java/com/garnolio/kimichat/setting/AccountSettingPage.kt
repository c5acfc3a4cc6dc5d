/*
 * Builds and shows the account settings screen. AccountSetting sets up the page frame, asks for a
 * refresh of the user info, and creates the view model plus one page state that holds the nav
 * controller and that view model. AccountSettingPage gets grouped entries from buildSettingItems
 * and shows them in a width-capped lazy list, then adds a model-info footer whose tap sends an
 * event to the view model. The entries depend on login state, platform, app flavor and language.
 * Their tips come from the theme, font-scale, language, voice and subscription managers, and most
 * taps log a tracker event before navigating.
 */
package com.garnolio.kimichat.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.call.VoiceManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.account.rememberIsLoginState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.platformConfig
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.navigationToFeedback
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.navigationToMemorySetting
import com.garnolio.kimichat.route.navigationToVoiceSelect
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.setting.font.FontScaleManager
import com.garnolio.kimichat.setting.font.FontScaleManualConfig
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.setting.snippet.SnippetManager
import com.garnolio.kimichat.setting.upgrade.UpgradeDialog
import com.garnolio.kimichat.setting.upgrade.UpgradeManager
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.*
import org.jetbrains.compose.resources.stringResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

const val TAG = "AccountSetting"
/**
 * Screen entry point. onBack is called by both the title bar's back click and BackHandler, so both
 * routes leave the page the same way.
 */
@Composable
fun AccountSetting(
    controller: NavHostController,
    onBack: () -> Unit
) {
    // The effect is keyed on Unit, so the refresh runs once each time this screen enters
    // composition and is not repeated on recomposition.
    LaunchedEffect(Unit) {
        AccountManager.refreshUserInfo()
    }
    // The factory lambda runs only when the owner has no AccountSettingViewModel yet, so
    // recompositions reuse the same instance.
    val viewModel = viewModel<AccountSettingViewModel> {
        AccountSettingViewModel()
    }
    // This is remembered without keys, so the page state is built once with the first controller
    // and view model. It sits outside the language key below, so it survives the rebuild that key
    // triggers.
    val state = remember {
        KimiMutableState(AccountSettingPageState(navController = controller, viewModel = viewModel))
    }
    KimiPageRoot(
        state = rememberRootUiState(viewModel.collectAndroidModel()),
        info = PageInfo(pageName = "Account"),
        option = rememberTitleUiState(keys = arrayOf(), title = stringResource(Res.string.settings_title)) {
            onBackClick = {
                onBack()
            }
        },
        titleBarColor = KimiComposeTheme.colors.bgGpPrimary
    ) {
        BackHandler {
            onBack()
        }
        // Rebuild the page when the app language changes
        key(I18NSwitch.language) {
            // Only the content inside the key is discarded on a language change. That includes the
            // remembered derivations in buildSettingItems, which hold strings resolved at their
            // first composition. Without the rebuild, the tips would keep the old language.
            AccountSettingPage(state.value)
        }
    }
}

@Composable
fun AccountSettingPage(state: AccountSettingPageState) {
    val viewModel = state.viewModel
    // The function reference is remembered per view model, so the footer's click lambda does not
    // get a new reference on every recomposition.
    val onEvent = remember(viewModel) { viewModel::take }
    val focusManager = LocalFocusManager.current
    // The clickable comes before the horizontal padding, so taps anywhere on the page, padded
    // edges included, clear focus from any focused field such as the launcher input. The
    // background also comes before the padding, so the padded strip is tinted too.
    Column(
        with(UIUtils2) { Modifier.recomposeDetect() }
            .background(KimiComposeTheme.colors.bgGpPrimary)
            .navigationBarsPadding()
            .noRippleClickable {
                focusManager.clearFocus()
            }.padding(start = 16.dp, end = 16.dp).fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This is called on every composition, but it returns a remembered derived list, so the
        // groups are only rebuilt when state read in that derivation changes.
        val items = buildSettingItems(state.navController, state.viewModel)
        val isFirstCompose = remember {
            KimiMutableState(true)
        }
        val upgradeDialogState = UpgradeManager.upgradeDialogState
        // The upgrade dialog shows only while both flags are true: isFirstCompose for this page,
        // and the upgrade manager's showDialogInSetting.
        if (isFirstCompose.value && upgradeDialogState.value.showDialogInSetting.value) {
            UpgradeDialog(upgradeDialogState.value)
        }
        // When this content leaves composition, isFirstCompose is set to false.
        DisposableEffect(Unit) {
            onDispose {
                isFirstCompose.value = false
            }
        }
        // The list width is capped at WidgetWidthSize.BIG and centred by the Column's horizontal
        // alignment.
        LazyColumn(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .fillMaxSize()
        ) {
            // LazyColumn keys must be unique among its items, so this relies on no two groups
            // having the same hashCode.
            items(items.size, key = {
                items[it].hashCode()
            }) {
                AccountSettingItemGroup(item = items[it], uiState = state)
            }
            // The footer comes after every group. Tapping it sends ClickModelInfo through onEvent
            // instead of navigating here.
            item {
                KimiText(
                    text = stringResource(Res.string.model_info),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 40.dp)
                        .noRippleClickable {
                            onEvent(AccountSettingViewModel.ClickModelInfo)
                        },
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textCaption,
                        fontSize = 10.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 20.sp
                    )
                )
            }
        }
    }
}

/**
 * Tapping this item does not log out. It asks the view model to show a confirmation dialog. The
 * strings are resolved during composition because stringResource cannot be called inside the
 * onClick lambda. The logout label is used both as the dialog title and as its left button.
 */
@Composable
internal fun LogoutItem(uiState: AccountSettingPageState) {
    val viewModel = uiState.viewModel
    val title = stringResource(Res.string.logout_btn)
    val content = stringResource(Res.string.logout_dialog_content)
    val leftButtonText = stringResource(Res.string.logout_btn)
    val rightButtonText = stringResource(Res.string.cancel)
    // clip comes before background so the fill takes the 12dp rounded corners. The ripple's 4dp
    // corner radius is converted to pixels. The inner padding comes after the clickable, so the
    // whole row is the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.bgGpSecondary)
            .roundRippleClickable(isCircle = false, cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()), pressColor =  KimiComposeTheme.colors.fillsF2, normalColor = KimiComposeTheme.colors.fillsF1, onClick = {
                viewModel.showLogoutDialog(
                    title = title,
                    content = content,
                    leftButtonText = leftButtonText,
                    rightButtonText = rightButtonText,
                    navController = uiState.navController
                )
            })
            .padding(16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        KimiText(
            text = title,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Shown instead of LogoutItem when signed out. Tapping it goes to login, passing the view model
 * and the source string "setting".
 */
@Composable
internal fun LogInItem(state: AccountSettingPageState) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.bgGpSecondary)
            .kimiClick {
                state.navController.navigationToLogin(state.viewModel, "setting")
            }
            .padding(16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        KimiText(
            text = stringResource(Res.string.login_btn),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * This is composable because it resolves string resources and remembers state. It returns five
 * groups in order: account, personalization, general, about, then a login or logout group.
 */
@Composable
fun buildSettingItems(
    controller: NavHostController,
    viewModel: AccountSettingViewModel
): List<ItemGroup> {
    // This scope is tied to the composition. It is passed to the check-upgrade entry, so a check
    // launched from there is cancelled when the screen leaves composition.
    val coroutineScope = androidx.compose.runtime.rememberCoroutineScope()
    val followSystemSettings = stringResource(Res.string.follow_system_settings)
    val lightModeTitle = stringResource(Res.string.light_side_of_moon)
    val darkModeTitle = stringResource(Res.string.dark_side_of_moon)
    // Maps the current theme config to its label. For example, DARK gives the dark_side_of_moon
    // string. derivedStateOf recomputes it when the theme state read through
    // getCurrentTheme().value changes.
    val themeTitle = remember { derivedStateOf {
        when (KimiThemeManager.getCurrentTheme().value) {
            KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM -> followSystemSettings
            KimiComposeTheme.ThemeConfig.LIGHT -> lightModeTitle
            KimiComposeTheme.ThemeConfig.DARK -> darkModeTitle
        }
    } }
    val chineseLanguage = stringResource(Res.string.simple_chinese)
    val englishLanguage = stringResource(Res.string.english)
    // Any language for which isChinese() is false gets the English label.
    val languageTitle = remember {
        derivedStateOf {
            if (I18NSwitch.isChinese()) {
                chineseLanguage
            } else {
                englishLanguage
            }
        }
    }
    val fontFollowSystem = stringResource(Res.string.follow_system_settings)
    val fontStandard = stringResource(Res.string.font_standard)
    val fontSmall = stringResource(Res.string.font_small)
    val fontLarge = stringResource(Res.string.font_large)
    val fontExtraLarge = stringResource(Res.string.font_extra_large)
    // followSystem takes priority over the manual config. With followSystem false and config
    // LARGE, the tip is the font_large string. Any config other than SMALL, LARGE or EXTRA_LARGE
    // falls back to the standard label.
    val fontTitle = remember {
        derivedStateOf {
            if (FontScaleManager.modifyFontConfig.followSystem) {
                fontFollowSystem
            } else {
                when (FontScaleManager.modifyFontConfig.config) {
                    FontScaleManualConfig.SMALL -> {
                        fontSmall
                    }
                    FontScaleManualConfig.LARGE -> {
                        fontLarge
                    }
                    FontScaleManualConfig.EXTRA_LARGE -> {
                        fontExtraLarge
                    }
                    else -> {
                        fontStandard
                    }
                }
            }
        }
    }
    // isLogin controls the profile, subscription, account-safety and voice entries. The memory
    // entry and the final login/logout group call AccountManager.isLogin() directly.
    val isLogin = AccountManager.rememberIsLoginState()
    // The groups are recomputed only when snapshot state read inside this block changes, for
    // example the themeTitle, fontTitle or languageTitle values. The caller reads groups.value, so
    // it recomposes with each new list.
    val groups = remember { derivedStateOf { listOf(
        ItemGroup(
            items = listOf(
                Item(
                    visible = isLogin,
                    icon = Res.drawable.profile,
                    title = Res.string.settings_personal,
                    tip = ""
                ) {
                    // The user's id, bio and avatar are read when the entry is tapped, not when
                    // the list is built.
                    com.garnolio.kimichat.chat.tracker.SettingTracker.profileEnterClick()
                    controller.safeNavigate(
                        MainPages.KimiEditUserProfileRoute(
                            userId = AccountManager.currentUser.id,
                            bio = AccountManager.currentUser.bio,
                            avatar = AccountManager.currentUser.avatar
                        )
                    )
                },
                Item(
                    visible = isLogin,
                    icon = Res.drawable.music,
                    title = Res.string.iap_subscription_plan,
                    tip = SubscriptionManager.membershipTitle
                ) {
                    // The destination is built by SubscriptionManager from membership params
                    // created with "billing". The tip shows SubscriptionManager.membershipTitle.
                    controller.safeNavigate(
                        SubscriptionManager.buildMembershipsPageByConfig(
                            MembershipParams.buildMembershipParams(
                                "billing"
                            )
                        )
                    )
                },
                Item(
                    visible = isLogin,
                    icon = Res.drawable.safe,
                    title = Res.string.settings_account_safety,
                    tip = ""
                ) {
                    com.garnolio.kimichat.chat.tracker.SettingTracker.accountSecurityClick()
                    controller.safeNavigate(MainPages.PageAccountSafety)
                },
                Item(
                    icon = Res.drawable.message,
                    title = Res.string.feedback,
                    tip = ""
                ) {
                    com.garnolio.kimichat.chat.tracker.SettingTracker.feedbackEnterClick()
                    controller.navigationToFeedback("setting")
                }
            )
        ),
        ItemGroup(
            items = buildPersonalItems(controller),
            groupName = Res.string.setting_personalization_title

        ),
        ItemGroup(
            groupName = Res.string.settings_general_title,
            items = listOf(
                // only in mobile
                Item(
                    visible = !isDesktop() && isLogin,
                    icon = Res.drawable.volon,
                    title = Res.string.speaker_setting_title,
                    tip = VoiceManager.selectedVoice.displayName,
                ) {
                    // The voice entry needs a mobile platform and a logged-in user. The launcher
                    // entry below it needs desktop and the normal flavor, so at most one of the
                    // two is visible.
                    com.garnolio.kimichat.chat.tracker.SettingTracker.voiceEnterClick()
                    // The launcher entry has no click action. It is an Input item prefilled with
                    // the global hot keys joined by " + ", so a two-entry list such as [A, B]
                    // shows "A + B".
                    controller.navigationToVoiceSelect("setting_page")
                },
                Item(
                    visible = isDesktop() && platformConfig.isNormalFlavor,
                    icon = Res.drawable.edit,
                    title = Res.string.kimi_launcher,
                    type = ItemType.Input,
                    input = KimiDataCenter.globalHotKeyList.joinToString(separator = " + "), // 设置默认值
                ),
            ) + listOf(
                Item(
                    icon = Res.drawable.lightmode,
                    title = Res.string.theme_setting,
                    tip = themeTitle.value
                ) {
                    // The theme, font and language entries start the second list, which is
                    // appended after the platform-specific entries. Each shows its current value
                    // as a tip.
                    com.garnolio.kimichat.chat.tracker.SettingTracker.themeEnterClick()
                    controller.safeNavigate(
                        MainPages.PageSettingTheme
                    )
                },
                Item(
                    icon = Res.drawable.font,
                    title = Res.string.font_setting,
                    tip = fontTitle.value
                ) {
                    com.garnolio.kimichat.chat.tracker.SettingTracker.fontSizeClick()
                    // The preview font config is set up before the navigate call, so the
                    // font-scale page opens after this step has run.
                    FontScaleManager.initPreviewFontConfig()
                    controller.safeNavigate(
                        MainPages.PageSettingFontScale
                    )
                },
                Item(
                    icon = Res.drawable.translate,
                    title = Res.string.language,
                    tip = languageTitle.value
                ) {
                    com.garnolio.kimichat.chat.tracker.SettingTracker.languageEnterClick()
                    controller.safeNavigate(
                        MainPages.PageSettingLanguage
                    )
                },

                Item(
                    visible = platformConfig.isNormalFlavor,
                    icon = Res.drawable.project,
                    title = Res.string.setting_feature_management,
                    tip = ""
                ) {
                    // Feature management appears only in the normal flavor.
                    com.garnolio.kimichat.chat.tracker.SettingTracker.featureManageClick()
                    controller.safeNavigate(
                        MainPages.PageSettingGeneral
                    )
                },

                Item(
                    visible = !isDesktop(),
                    icon = Res.drawable.notice,
                    title = Res.string.push_setting_title,
                    tip = ""
                ) {
                    // Push settings are hidden on desktop.
                    com.garnolio.kimichat.chat.tracker.SettingTracker.notificationEnterClick()
                    controller.safeNavigate(
                        MainPages.PageSettingPush
                    )
                },
            ).let { list ->
                if (I18NSwitch.isChinese() && !isDesktop()) {
                    // The third-party authorization entry is appended last, and only when the
                    // language is Chinese and the platform is not desktop. Otherwise the list
                    // passes through unchanged.
                    list + Item(
                        icon = Res.drawable.management,
                        title = Res.string.third_biz_request_auth_management,
                        tip = ""
                    ) {
                        controller.safeNavigate(MainPages.ThirdBizAuthManagement)
                    }
                } else {
                    list
                }
            }
        ),
        ItemGroup(
            items = buildAgreementItems(coroutineScope, controller, viewModel),
            groupName = Res.string.about
        ),
        // Logout entry when logged in, login entry otherwise
        if (AccountManager.isLogin()) {
            // Login status is read when the groups are derived. Both the login and logout groups
            // carry no items and differ only by group type.
            ItemGroup(
                groupType = SettingsGroupType.GROUP_TYPE_LOGOUT,
                items = emptyList()
            )
        } else {
            ItemGroup(
                groupType = SettingsGroupType.GROUP_TYPE_LOGIN,
                items = emptyList()
            )
        }
    )
    } }
    return groups.value
}
/**
 * A plain function, not composable, so the caller passes in the coroutine scope. The check-upgrade
 * entry appears only in the normal flavor, shows AppEnv.versionName as its tip, and on tap
 * launches the view model's checkUpgrade in that scope.
 */
private fun buildAgreementItems(
    coroutineScope: CoroutineScope,
    navController: NavHostController,
    viewModel: AccountSettingViewModel
): List<Item> {
    return listOf(
        Item(
            icon = Res.drawable.info,
            title = Res.string.about_kimi
        ) {
            navController.safeNavigate(
                MainPages.PageAbout
            )
        },
        Item(
            visible = platformConfig.isNormalFlavor,
            icon = Res.drawable.update,
            title = Res.string.check_upgrade,
            tip = AppEnv.versionName
        ) {
            coroutineScope.launch {
                viewModel.checkUpgrade()
            }
        }
    )
}

/**
 * Each entry's visibility is worked out when this list is built. The memory space entry needs a
 * logged-in user, and the snippet entry needs SnippetManager.enable() to return true.
 */
private fun buildPersonalItems(
    navController: NavHostController
): List<Item> {
    return listOf(
        Item(
            visible = AccountManager.isLogin(),
            icon = Res.drawable.memory,
            title = Res.string.setting_personalization_to_memory_space
        ) {
            navController.navigationToMemorySetting("setting_page")
        },
        Item(
            visible = SnippetManager.enable(),
            icon = Res.drawable.box,
            title = Res.string.setting_personalization_snippet
        ) {
            navController.safeNavigate(MainPages.SnippetSettingRoute)
        },
    )
}
