/*
 * Renders the account settings screen and turns the state of several global managers into a list
 * of setting groups. AccountSetting refreshes user info once, obtains the view model, keeps a page
 * state object and wraps the page in KimiPageRoot with a titled back button. AccountSettingPage
 * then shows the upgrade dialog when both of its flags allow it, and lays out the groups from
 * buildSettingItems plus a footer in a width-capped lazy list. buildSettingItems resolves every
 * label during composition and builds the groups inside derivedStateOf, so the list is rebuilt
 * when the snapshot state it reads changes. The list ends with a login group or a logout group,
 * chosen by login status.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.fetchRemoteConfig
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.KimiTitleOption
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.call.VoiceManager
import com.garnolio.kimichat.chat.memory.MemoryManager
import com.garnolio.kimichat.chat.tracker.SettingTracker
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.font.FontScaleManager
import com.garnolio.kimichat.font.FontScaleManualConfig
import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.navigationToAboutSetting
import com.garnolio.kimichat.route.navigationToAuthManagementSetting
import com.garnolio.kimichat.route.navigationToFeedback
import com.garnolio.kimichat.route.navigationToFontSelector
import com.garnolio.kimichat.route.navigationToGeneralSetting
import com.garnolio.kimichat.route.navigationToLanguageSetting
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.navigationToMemorySetting
import com.garnolio.kimichat.route.navigationToPushSetting
import com.garnolio.kimichat.route.navigationToSnippet
import com.garnolio.kimichat.route.navigationToThemeSelector
import com.garnolio.kimichat.route.navigationToVoiceSelect
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.setting.snippet.SnippetManager
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.upgrade.UpgradeDialog
import com.garnolio.kimichat.upgrade.UpgradeManager
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.dark_side_of_moon
import kimi.shared.generated.resources.settings_title
import kimi.shared.generated.resources.logout_btn
import kimi.shared.generated.resources.logout_dialog_content
import kimi.shared.generated.resources.login_btn
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.follow_system_settings
import kimi.shared.generated.resources.light_side_of_moon
import kimi.shared.generated.resources.simple_chinese
import kimi.shared.generated.resources.english
import kimi.shared.generated.resources.font_follow_system
import kimi.shared.generated.resources.font_standard
import kimi.shared.generated.resources.font_small
import kimi.shared.generated.resources.font_large
import kimi.shared.generated.resources.font_extra_large
import kimi.shared.generated.resources.settings_personal
import kimi.shared.generated.resources.settings_account_safety
import kimi.shared.generated.resources.feedback
import kimi.shared.generated.resources.speaker_setting_title
import kimi.shared.generated.resources.kimi_launcher
import kimi.shared.generated.resources.theme_setting
import kimi.shared.generated.resources.font_setting
import kimi.shared.generated.resources.language
import kimi.shared.generated.resources.setting_feature_management
import kimi.shared.generated.resources.push_setting_title
import kimi.shared.generated.resources.third_biz_request_auth_management
import kimi.shared.generated.resources.setting_personalization_title
import kimi.shared.generated.resources.settings_general_title
import kimi.shared.generated.resources.about
import kimi.shared.generated.resources.about_kimi
import kimi.shared.generated.resources.check_upgrade
import kimi.shared.generated.resources.setting_personalization_to_memory_space
import kimi.shared.generated.resources.setting_personalization_snippet
import kimi.shared.generated.resources.info
import kimi.shared.generated.resources.update
import kimi.shared.generated.resources.memory
import kimi.shared.generated.resources.box
import kimi.shared.generated.resources.profile
import kimi.shared.generated.resources.safe
import kimi.shared.generated.resources.volon
import kimi.shared.generated.resources.lightmode
import kimi.shared.generated.resources.translate
import kimi.shared.generated.resources.project
import kimi.shared.generated.resources.notice
import kimi.shared.generated.resources.management
import kimi.shared.generated.resources.message
import kimi.shared.generated.resources.edit
import kimi.shared.generated.resources.font
import org.jetbrains.compose.resources.stringResource

const val TAG = "AccountSetting"

/**
 * Entry composable for the route. The same onBack is wired to the title bar's back button and to
 * the system back gesture, so both exits behave the same way.
 */
@Composable
fun AccountSetting(
    controller: NavHostController,
    onBack: () -> Unit,
) {
    // The Unit key makes this run once each time the screen enters composition, not on every
    // recomposition, so user info is fetched again on each visit.
    LaunchedEffect(Unit) {
        AccountManager.refreshUserInfo()
    }
    // The factory lambda is only used when the current ViewModelStoreOwner has no
    // AccountSettingViewModel yet, so recompositions reuse the same instance.
    val viewModel = viewModel<AccountSettingViewModel> {
        AccountSettingViewModel()
    }
    // remember has no keys, so the page state keeps the controller and view model from the first
    // composition even if later calls pass different ones.
    val uiState = remember {
        KimiMutableState(AccountSettingPageState(controller, viewModel))
    }
    val accountRootState = rememberRootUiState(viewModel.collectAndroidModel())
    // Keyed on onBack, so the title configuration lambda is rebuilt only when a different callback
    // arrives. Otherwise rememberTitleUiState receives the same lambda on every recomposition.
    val onBackConfig = remember(onBack) {
        { optionBuilder: KimiTitleOption.Builder ->
            optionBuilder.setOnBackClick {
                onBack()
            }
        }
    }
    val titleOption = rememberTitleUiState(
        title = stringResource(Res.string.settings_title),
        configB = onBackConfig,
    )
    KimiPageRoot(
        rootUiState = accountRootState,
        pageInfo = PageInfo("Account"),
        backgroundColor = KimiComposeTheme.colors.bgGpPrimary,
        titleOption = titleOption,
    ) {
        BackHandler {
            onBack()
        }
        // Reads the value from the remembered holder, so the page takes whatever state object is
        // stored there at recomposition time.
        AccountSettingPage(uiState.value)
    }
}

@Composable
fun AccountSettingPage(
    state: AccountSettingPageState,
) {
    // A bound method reference to the view model's take, passed to the footer so it can send
    // events without holding the view model itself.
    val onEvent = state.viewModel::take
    val focusManager = LocalFocusManager.current
    // Starts true and is only set to false when the content below is disposed. It sits in front of
    // the dialog manager's own flag.
    val showUpgrade = remember {
        KimiMutableState(true)
    }
    val upgradeDialogState = UpgradeManager.upgradeDialogState
    // Modifier order matters here. The background is applied before navigationBarsPadding, so the
    // colour also fills the area behind the navigation bar. The click that clears focus comes
    // before the horizontal padding, so tapping in the 16dp side margins also dismisses the
    // keyboard.
    Column(
        modifier = with(UIUtils2) { Modifier.recomposeDetect() }
            .background(KimiComposeTheme.colors.bgGpPrimary)
            .navigationBarsPadding()
            .noRippleClickable {
                focusManager.clearFocus()
            }
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Called in the Column scope because it is composable. It returns the value of a derived
        // state, so reading it subscribes this scope to rebuilds of the group list.
        val itemGroups = buildSettingItems(state.navController, state.viewModel)
        // The dialog is composed only while both the local flag and the manager's
        // showDialogInSetting are true.
        if (showUpgrade.value) {
            if (upgradeDialogState.value.showDialogInSetting.value) {
                UpgradeDialog(upgradeDialogState.value)
            }
        }
        // The Unit key means the effect is set up once. When this content leaves composition,
        // onDispose sets the flag to false, which closes the gate above.
        DisposableEffect(Unit) {
            onDispose {
                showUpgrade.value = false
            }
        }
        // Caps the list at WidgetWidthSize.BIG. On wider windows the parent's CenterHorizontally
        // centres it, and on narrow screens it still fills the width.
        LazyColumn(
            modifier = Modifier.widthIn(max = WidgetWidthSize.BIG).fillMaxSize(),
        ) {
            // Each group is keyed by its hashCode. LazyColumn needs keys to be unique among its
            // items, so two groups that hash the same would break this list.
            items(itemGroups.size, key = {
                itemGroups[it].hashCode()
            }) {
                SettingItemGroup(itemGroups[it], state)
            }
            // The footer is always the final item, after every group, whatever the login state.
            item {
                AccountSettingFooter(onEvent)
            }
        }
    }
}

/**
 * Each string is resolved here during composition because the click handler is not composable and
 * cannot call stringResource. The resolved text is then passed to onLogoutClick along with the
 * view model and page state.
 */
@Composable
private fun LogoutItem(state: AccountSettingPageState) {
    val viewModel = state.viewModel
    val logout = stringResource(Res.string.logout_btn)
    val logoutTip = stringResource(Res.string.logout_dialog_content)
    val logoutBtn = stringResource(Res.string.logout_btn)
    val cancelBtn = stringResource(Res.string.cancel)
    // clip comes before background and the ripple, so both the fill and the touch ripple keep the
    // 12dp rounded corners. The top padding sits outside the clip and spaces the card from the
    // item above.
    val modifier = Modifier.fillMaxWidth()
        .padding(top = 16.dp)
        .clip(shape = RoundedCornerShape(12.dp))
        .background(KimiComposeTheme.colors.bgGpSecondary)
        .roundRippleClickable {
            onLogoutClick(
                kimiMainViewModel = viewModel,
                logoutTitle = logout,
                logoutTip = logoutTip,
                logoutBtn = logoutBtn,
                cancelBtn = cancelBtn,
                state = state,
            )
        }
    // This padding is added after the clickable modifier, so the 16dp inner margin is part of the
    // tappable area.
    Row(
        modifier = modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        KimiText(
            text = logout,
            color = KimiComposeTheme.colors.labelsPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KdcTextStyles.uiT2Emphasized,
        )
    }
}

/**
 * Same card layout as the logout row. A tap opens the login route and passes the view model along
 * with the origin tag "setting".
 */
@Composable
private fun LogInItem(state: AccountSettingPageState) {
    val navController = state.navController
    val viewModel = state.viewModel
    val modifier = Modifier.fillMaxWidth()
        .padding(top = 16.dp)
        .clip(shape = RoundedCornerShape(12.dp))
        .background(KimiComposeTheme.colors.bgGpSecondary)
        .kimiClick {
            navigationToLogin(navController, viewModel, from = "setting")
        }
    Row(
        modifier = modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        KimiText(
            text = stringResource(Res.string.login_btn),
            color = KimiComposeTheme.colors.labelsPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KdcTextStyles.uiT2Emphasized,
        )
    }
}

/**
 * Every label is resolved before the remember blocks because stringResource is composable and
 * cannot run inside derivedStateOf. The remember calls have no keys, so the blocks keep the
 * strings, controller and model captured on the first call. A later locale change does not replace
 * those captured strings.
 */
@Composable
fun buildSettingItems(
    controller: NavHostController,
    model: AccountSettingViewModel,
): List<ItemGroup> {
    val followSystem = stringResource(Res.string.follow_system_settings)
    val lightMode = stringResource(Res.string.light_side_of_moon)
    val darkMode = stringResource(Res.string.dark_side_of_moon)
    // Maps the current theme setting to a label. The when has one branch per config value, so each
    // theme has its own label. The label changes when currentTheme.value changes.
    val titleTheme by remember {
        derivedStateOf {
            when (KimiThemeManager.currentTheme.value) {
                KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM -> followSystem
                KimiComposeTheme.ThemeConfig.LIGHT -> lightMode
                KimiComposeTheme.ThemeConfig.DARK -> darkMode
            }
        }
    }

    // 设置语言
    val zh = stringResource(Res.string.simple_chinese)
    val en = stringResource(Res.string.english)
    // Only two outcomes: any locale for which isChinese() is false shows the English label.
    val titleLanguage by remember {
        derivedStateOf {
            if (I18NSwitch.isChinese()) {
                zh
            } else {
                en
            }
        }
    }

    // 字号
    val fontSizeFollowText = getStringResource(Res.string.font_follow_system)
    val fontSizeStandard = getStringResource(Res.string.font_standard)
    val fontSizeSmall = getStringResource(Res.string.font_small)
    val fontSizeLarge = getStringResource(Res.string.font_large)
    val fontSizeExtraLarge = getStringResource(Res.string.font_extra_large)
    // A followSystem flag that is true overrides the manual choice. Otherwise SMALL, LARGE and
    // EXTRA_LARGE get their own labels and any other config falls to the standard label. For
    // example, followSystem false with LARGE gives fontSizeLarge.
    val fontText by remember {
        derivedStateOf {
            if (FontScaleManager.modifyFontConfig.followSystem) {
                fontSizeFollowText
            } else {
                when (FontScaleManager.modifyFontConfig.config) {
                    FontScaleManualConfig.SMALL -> fontSizeSmall
                    FontScaleManualConfig.LARGE -> fontSizeLarge
                    FontScaleManualConfig.EXTRA_LARGE -> fontSizeExtraLarge
                    else -> fontSizeStandard
                }
            }
        }
    }
    // The whole group list is one derived value. It is recomputed when snapshot state read inside
    // changes, including isLoginState and the three label states above. Values from plain calls
    // such as the voice title or app version are read only during that recompute.
    val itemGroups by remember {
        derivedStateOf {
            // An untitled first group. The profile and account-safety rows are visible only while
            // logged in, and feedback is always shown. The profile click reads the current user's
            // id, bio and avatar when tapped, not when the list is built.
            val personalGroup = ItemGroup(
                itemList = listOf(
                    Item(
                        isVisible = AccountManager.isLoginState.value,
                        iconRes = Res.drawable.profile,
                        titleRes = Res.string.settings_personal,
                        valueText = "",
                        onClick = {
                            SettingTracker.profileEnterClick()
                            controller.safeNavigate(
                                MainPages.KimiEditUserProfileRoute(
                                    AccountManager.currentUser.id,
                                    bio = AccountManager.currentUser.bio,
                                    avatar = AccountManager.currentUser.avatar,
                                ),
                            )
                        },
                    ),
                    Item(
                        isVisible = AccountManager.isLoginState.value,
                        iconRes = Res.drawable.safe,
                        titleRes = Res.string.settings_account_safety,
                        valueText = "",
                        onClick = {
                            SettingTracker.accountSecurityClick()
                            controller.safeNavigate(
                                MainPages.PageAccountSafety,
                            )
                        },
                    ),
                    Item(
                        iconRes = Res.drawable.message,
                        titleRes = Res.string.feedback,
                        valueText = "",
                        onClick = {
                            SettingTracker.feedbackEnterClick()
                            navigationToFeedback(controller, "setting")
                        },
                    ),
                ),
            )

            // Built as two groups, but only their items are used, flattened into one titled group
            // below. The voice row shows only on non-desktop platforms while logged in. The
            // launcher row shows only on desktop and joins the hot keys with " + ", so keys "Alt"
            // and "Space" read "Alt + Space".
            val normalGroup = buildList {
                add(
                    ItemGroup(
                        itemList = listOf(
                            Item(
                                isVisible = !isDesktop() && AccountManager.isLoginState.value,
                                iconRes = Res.drawable.volon,
                                titleRes = Res.string.speaker_setting_title,
                                valueText = VoiceManager.userSelectVoiceOrDefault().title,
                                onClick = {
                                    SettingTracker.voiceEnterClick()
                                    navigationToVoiceSelect(controller, "setting_page")
                                },
                            ),
                            Item(
                                isVisible = isDesktop(),
                                iconRes = Res.drawable.edit,
                                titleRes = Res.string.kimi_launcher,
                                type = ItemType.Input,
                                description = KimiDataCenter.globalHotKeySet.joinToString(" + "),
                            ),
                        ),
                    ),
                )
                // Theme, font and language rows show the derived labels. Before opening the font
                // selector, the font row calls initPreviewFontConfig so the preview config is set
                // first. The push row is hidden on desktop.
                add(
                    ItemGroup(
                        itemList = buildList {
                            addAll(
                                listOf(
                                    Item(
                                        iconRes = Res.drawable.lightmode,
                                        titleRes = Res.string.theme_setting,
                                        valueText = titleTheme,
                                        onClick = {
                                            SettingTracker.themeEnterClick()
                                            navigationToThemeSelector(controller)
                                        },
                                    ),
                                    Item(
                                        iconRes = Res.drawable.font,
                                        titleRes = Res.string.font_setting,
                                        valueText = fontText,
                                        onClick = {
                                            SettingTracker.fontSizeClick()
                                            FontScaleManager.initPreviewFontConfig()
                                            navigationToFontSelector(controller)
                                        },
                                    ),
                                    Item(
                                        iconRes = Res.drawable.translate,
                                        titleRes = Res.string.language,
                                        valueText = titleLanguage,
                                        onClick = {
                                            SettingTracker.languageEnterClick()
                                            navigationToLanguageSetting(controller)
                                        },
                                    ),
                                    Item(
                                        iconRes = Res.drawable.project,
                                        titleRes = Res.string.setting_feature_management,
                                        valueText = "",
                                        onClick = {
                                            SettingTracker.featureManageClick()
                                            navigationToGeneralSetting(controller)
                                        },
                                    ),
                                    Item(
                                        isVisible = !isDesktop(),
                                        iconRes = Res.drawable.notice,
                                        titleRes = Res.string.push_setting_title,
                                        valueText = "",
                                        onClick = {
                                            SettingTracker.notificationEnterClick()
                                            navigationToPushSetting(controller)
                                        },
                                    ),
                                ),
                            )
                            // The auth-management row is added only in the Chinese locale and is
                            // placed after the push row. Unlike the other rows, its click records
                            // no tracker event.
                            if (I18NSwitch.isChinese()) {
                                add(
                                    Item(
                                        iconRes = Res.drawable.management,
                                        titleRes = Res.string.third_biz_request_auth_management,
                                        valueText = "",
                                        onClick = {
                                            navigationToAuthManagementSetting(controller)
                                        },
                                    ),
                                )
                            }
                        },
                    ),
                )
            }

            // A titled personalization group. Its items come from buildPersonalItems, whose
            // visibility flags are read each time this block runs.
            val personalGroupList = ItemGroup(
                groupTitleRes = Res.string.setting_personalization_title,
                itemList = buildPersonalItems(controller),
            )
            // Joins the items of both normal groups in order: voice, launcher, theme, font,
            // language, feature management, push, then auth management when present.
            val generalGroupList = ItemGroup(
                groupTitleRes = Res.string.settings_general_title,
                itemList = normalGroup.flatMap { it.itemList },
            )

            // A titled "about" group holding the about page and the upgrade check.
            val agreementGroupList = ItemGroup(
                groupTitleRes = Res.string.about,
                itemList = buildAgreementItems(controller),
            )

            // Has no items; only its group type marks it as the logout entry.
            val logoutGroupList = ItemGroup(
                groupType = SettingsGroupType.GROUP_TYPE_LOGOUT,
                itemList = emptyList(),
            )

            // Also has no items; only its group type marks it as the login entry.
            val loginGroupList = ItemGroup(
                groupType = SettingsGroupType.GROUP_TYPE_LOGIN,
                itemList = emptyList(),
            )

            // The final order is the untitled group, personalization, general, about, then exactly
            // one of the logout or login groups. This choice uses AccountManager.isLogin(), while
            // the row visibility above reads isLoginState.value.
            buildList {
                add(personalGroup)
                add(personalGroupList)
                add(generalGroupList)
                add(agreementGroupList)
                if (AccountManager.isLogin()) {
                    add(logoutGroupList)
                } else {
                    add(loginGroupList)
                }
            }
        }
    }
    // Reading the delegated value returns the current list and subscribes the calling composition
    // to future rebuilds.
    return itemGroups
}

/**
 * Not composable; it runs inside the derived block. The upgrade row shows AppEnv.versionName. Its
 * click calls fetchRemoteConfig with forceUpdate and fromSetting both true, and does not navigate.
 */
private fun buildAgreementItems(navController: NavHostController) = listOf(
    Item(
        iconRes = Res.drawable.info,
        titleRes = Res.string.about_kimi,
        onClick = {
            navigationToAboutSetting(navController)
        },
    ),
    Item(
        iconRes = Res.drawable.update,
        titleRes = Res.string.check_upgrade,
        valueText = AppEnv.versionName,
        onClick = {
            SettingTracker.checkUpdatesClick()
            fetchRemoteConfig(
                forceUpdate = true,
                fromSetting = true,
            )
        },
    ),
)

/**
 * Not composable; each call reads MemoryManager.enableShowMemory() and SnippetManager.enable() for
 * row visibility. When both return false, the personalization group still exists but both of its
 * items are marked invisible.
 */
private fun buildPersonalItems(navController: NavHostController) = listOf(
    Item(
        isVisible = MemoryManager.enableShowMemory(),
        iconRes = Res.drawable.memory,
        titleRes = Res.string.setting_personalization_to_memory_space,
        onClick = {
            navigationToMemorySetting(navController, "setting_page")
        },
    ),
    Item(
        isVisible = SnippetManager.enable(),
        iconRes = Res.drawable.box,
        titleRes = Res.string.setting_personalization_snippet,
        onClick = {
            navigationToSnippet(navController)
        },
    ),
)
