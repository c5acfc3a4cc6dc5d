/*
 * Renders the account settings screen: a route composable refreshes the user's account data once,
 * gets or creates a view model and wraps both in a remembered page-state holder inside the page
 * scaffold. The page asks buildSettingItems for an ordered list of item groups and draws them in a
 * width-capped lazy column: a profile card for the profile group, and an optional caption plus
 * rows for every other group. buildSettingItems reads string resources first, then builds the
 * groups inside derived state, so a change of theme rebuilds the whole list. Row clicks go to the
 * navigation controller, the view model's event and dialog calls, a remote-config fetch or a web
 * page. An upgrade dialog is drawn over the list only while the shared upgrade state requests it
 * in settings and the page is still composed.
 */
package com.garnolio.kimichat.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil3.compose.AsyncImage
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.fetchRemoteConfig
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.getUpgradeDialogState
import com.garnolio.kimichat.route.navigationToFeedback
import com.garnolio.kimichat.route.navigationToGeneralSetting
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.navigationToPushSetting
import com.garnolio.kimichat.route.navigationToThemeSelector
import com.garnolio.kimichat.route.navigationToVoiceSelect
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.upgrade.UpgradeDialog
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.about
import kimi.composeapp.generated.resources.cancel
import kimi.composeapp.generated.resources.check_upgrade
import kimi.composeapp.generated.resources.dark_side_of_moon
import kimi.composeapp.generated.resources.feedback_title
import kimi.composeapp.generated.resources.follow_system_settings
import kimi.composeapp.generated.resources.ic_rocket_launch
import kimi.composeapp.generated.resources.icon_arrow_right
import kimi.composeapp.generated.resources.icon_item_push_setting
import kimi.composeapp.generated.resources.icon_setting_feedback
import kimi.composeapp.generated.resources.icon_setting_general
import kimi.composeapp.generated.resources.icon_setting_logout
import kimi.composeapp.generated.resources.icon_setting_privacy
import kimi.composeapp.generated.resources.icon_setting_speaker
import kimi.composeapp.generated.resources.icon_setting_theme
import kimi.composeapp.generated.resources.icon_setting_user_service
import kimi.composeapp.generated.resources.icon_setting_version
import kimi.composeapp.generated.resources.kimi_launcher
import kimi.composeapp.generated.resources.light_side_of_moon
import kimi.composeapp.generated.resources.logout_btn
import kimi.composeapp.generated.resources.logout_dialog_content
import kimi.composeapp.generated.resources.model_info
import kimi.composeapp.generated.resources.personal_information_list
import kimi.composeapp.generated.resources.preferences
import kimi.composeapp.generated.resources.privacy_policy
import kimi.composeapp.generated.resources.profile_default
import kimi.composeapp.generated.resources.push_setting_title
import kimi.composeapp.generated.resources.sdk_sharing_list
import kimi.composeapp.generated.resources.service_agreement
import kimi.composeapp.generated.resources.settings_general_title
import kimi.composeapp.generated.resources.settings_title
import kimi.composeapp.generated.resources.speaker_setting_title
import kimi.composeapp.generated.resources.theme_setting
import kimi.composeapp.generated.resources.user_service
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

const val TAG = "AccountSetting"

/**
 * Route-level entry point: the same onBack is wired to the title's left icon and to the system
 * back handler, so both ways out of the page behave the same.
 */
@Composable
fun AccountSetting(controller: NavHostController, onBack: () -> Unit) {
    // Keyed on Unit, this runs once when the screen enters composition, not on every
    // recomposition, so the account data is requested once per visit.
    LaunchedEffect(Unit) {
        AccountManager.refreshUserInfo()
    }

    // The factory lambda runs only when the current ViewModelStoreOwner has no stored instance
    // yet; later recompositions get the same view model back.
    val viewModel = viewModel { AccountSettingViewModel() }
    // Remembered without keys, so the holder keeps the controller and view model from the first
    // composition even if the caller later passes a different controller.
    val pageState = remember { mutableStateOf(AccountSettingPageState(controller, viewModel)) }

    // The scaffold supplies the title bar, background colour and the root UI state built from the
    // view model's model; the settings content is drawn inside its content slot.
    KimiPageRoot(
        rootUiState = rememberRootUiState(viewModel.getModel()),
        titleUiState = rememberTitleUiState(
            title = stringResource(Res.string.settings_title),
            onLeftIconTapped = { onBack() },
        ),
        backgroundColor = KimiComposeTheme.colors.mainSurface,
        pageInfo = PageInfo("Account"),
    ) {
        // Declared inside the page content, so a system back gesture while this page is shown goes
        // to the same onBack as the title icon.
        BackHandler { onBack() }
        AccountSettingPage(pageState.value)
    }
}

@Composable
fun AccountSettingPage(pageState: AccountSettingPageState) {
    // Bound method reference, so event objects such as the footer's model-info event go straight
    // to the view model's take.
    val onEvent = pageState.viewModel::take
    val focusManager = LocalFocusManager.current
    // The modifier chain is built first and handed to the Column through run, so `this` below is
    // the whole chain. A tap that no child consumes clears keyboard focus without showing a
    // ripple.
    with(UIUtils2) { Modifier.recomposeDetect() }
        .background(KimiComposeTheme.colors.mainSurface)
        .navigationBarsPadding()
        .noRippleClickable { focusManager.clearFocus() }
        .run {
            Column(
                modifier = this
                    .padding(start = 16.dp, end = 16.dp)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Called inside the Column so that its stringResource reads and remembered derived
                // state belong to this call site and stay in place across recompositions.
                val items = buildSettingItems(pageState.navController, pageState.viewModel)
                // Hides the upgrade dialog once the page has left the composition
                var isAtSettingPage by remember { mutableStateOf(true) }
                // Upgrade dialog state is obtained from a shared function rather than from this
                // page's view model; the dialog is composed only when both the page flag and the
                // state's in-settings flag are true.
                val upgradeDialogState = getUpgradeDialogState()
                if (isAtSettingPage && upgradeDialogState.value.showDialogInSetting.value) {
                    UpgradeDialog(upgradeDialogState.value)
                }
                // The Unit key sets the effect up once; its onDispose runs a single time, when
                // this content leaves composition.
                DisposableEffect(Unit) {
                    onDispose {
                        isAtSettingPage = false
                    }
                }
                // The list fills the available space but never grows wider than the BIG widget
                // width; on wider windows the Column's centre alignment keeps it in the middle.
                LazyColumn(
                    modifier = Modifier.widthIn(max = WidgetWidthSize.BIG).fillMaxSize()
                ) {
                    // Each group is keyed by its hashCode, so a rebuilt group whose hash differs
                    // is treated as a new list item and is recomposed from scratch rather than
                    // updated.
                    items(items, key = { it.hashCode() }) {
                        // The profile group's own items list is ignored; it always renders the
                        // profile card. Any other group gets a caption only when groupName is not
                        // null, followed by its rows.
                        when (it.groupType) {
                            SettingsGroupType.GROUP_TYPE_PROFILE -> {
                                ProfileItem(pageState)
                            }

                            else -> {
                                if (it.groupName != null) {
                                    KimiText(
                                        text = stringResource(it.groupName),
                                        modifier = Modifier.padding(bottom = 8.dp),
                                        style = TextStyle(
                                            color = KimiComposeTheme.colors.textCaption,
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight(600),
                                            lineHeight = 20.sp
                                        )
                                    )
                                }
                                SettingItems(it.items)
                            }
                        }
                        // Added after every group, the profile card included, giving 12dp between
                        // groups.
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                    // Footer item placed after all groups; the text is centred across the full
                    // width and a tap sends the model-info event to the view model.
                    item {
                        KimiText(
                            text = stringResource(Res.string.model_info),
                            modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp).noRippleClickable {
                                onEvent(ModelInfoClickEvent)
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
}

/**
 * Profile card: it clips to a 16dp rounded shape before the background is drawn, so the tinted
 * surface follows the rounded corners; tapping anywhere on it opens the profile route through
 * safeNavigate.
 */
@Composable
private fun ProfileItem(pageState: AccountSettingPageState) {
    val viewModel = pageState.viewModel
    Modifier
        .fillMaxWidth()
        .padding(top = 20.dp)
        .clip(RoundedCornerShape(16.dp))
        .background(KimiComposeTheme.colors.surface05)
        .run {
            // clickable is applied before the inner padding, so the 16dp padding is part of the
            // touch target, and the earlier clip keeps the press indication inside the rounded
            // corners.
            Row(
                modifier = this.clickable {
                    pageState.navController.safeNavigate("kimi_setting_profile")
                }.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Loads the avatar from the view model asynchronously; the default profile picture
                // is shown while loading and whenever loading fails. A 36dp size with an 18dp
                // corner radius makes the image a circle.
                AsyncImage(
                    model = viewModel.getAvatar(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(36.dp)
                        .clip(RoundedCornerShape(18.dp)),
                    placeholder = painterResource(Res.drawable.profile_default),
                    error = painterResource(Res.drawable.profile_default),
                )
                // weight(1f) gives the text column all width left between the avatar and the
                // arrow, so a long name or phone number is cut off with an ellipsis on one line
                // instead of pushing the arrow off the card.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    KimiText(
                        text = viewModel.getUserName(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Start
                        ),
                    )
                    KimiText(
                        text = viewModel.getPhone(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textInvert,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Start
                        ),
                    )
                }
                Image(
                    painter = painterResource(Res.drawable.icon_arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                )
            }
        }
}

/**
 * Groups come back in a fixed order: profile, general, feedback, preferences, service agreement,
 * about and logout. All strings are read up front because stringResource is composable and cannot
 * be called inside the derivedStateOf lambdas below.
 */
@Composable
fun buildSettingItems(controller: NavHostController, viewModel: AccountSettingViewModel): List<ItemGroup> {
    val followSystemStr = stringResource(Res.string.follow_system_settings)
    val lightOfMoonStr = stringResource(Res.string.light_side_of_moon)
    val darkOfMoonStr = stringResource(Res.string.dark_side_of_moon)
    // Because derivedStateOf reads currentTheme.value, the label recomputes whenever the theme
    // state changes; for example, switching to DARK turns the value into the dark-side string.
    val theme2String by remember {
        derivedStateOf {
            // Used as an expression with no else branch, this when must cover every ThemeConfig
            // value, so adding a value to ThemeConfig fails compilation here until the value is
            // mapped to a label.
            when (KimiThemeManager.currentTheme.value) {
                KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM -> {
                    followSystemStr
                }

                KimiComposeTheme.ThemeConfig.LIGHT -> {
                    lightOfMoonStr
                }

                KimiComposeTheme.ThemeConfig.DARK -> {
                    darkOfMoonStr
                }
            }
        }
    }
    // The dialog title and its confirm button both use the logout_btn string, so they always read
    // the same.
    val logoutTitle = stringResource(Res.string.logout_btn)
    val logoutContent = stringResource(Res.string.logout_dialog_content)
    val logoutBtnText = stringResource(Res.string.logout_btn)
    val cancelText = stringResource(Res.string.cancel)
    // Reading theme2String inside this derivedStateOf ties the whole list to the theme: a theme
    // switch builds new Item objects for every group, which the lazy list then re-keys by hash.
    val items by remember {
        derivedStateOf {
            // Beyond what is seen here, the about group's check-upgrade row shows the app version
            // name and forces a remote-config fetch flagged as coming from settings. The logout
            // row opens a confirmation dialog; on confirm it calls the view model's logout first
            // and only then navigates to login with the previous entries cleared, while cancel and
            // dismiss do nothing.
            listOf(
                ItemGroup(
                    groupType = SettingsGroupType.GROUP_TYPE_PROFILE,
                    items = emptyList()
                ),
                ItemGroup(
                    items = listOf(
                        Item(
                            icon = Res.drawable.icon_setting_general,
                            text = Res.string.settings_general_title,
                            value = "",
                            onClick = {
                                controller.navigationToGeneralSetting()
                            }
                        ),
                    )
                ),
                ItemGroup(
                    items = listOf(
                        Item(
                            icon = Res.drawable.icon_setting_feedback,
                            text = Res.string.feedback_title,
                            value = "",
                            onClick = {
                                controller.navigationToFeedback(from = "setting")
                            }
                        ),
                    )
                ),
                ItemGroup(
                    groupName = Res.string.preferences,
                    items = buildList {
                        // The theme row's value is the derived label, so the row always shows the
                        // theme currently selected.
                        add(
                            Item(
                                icon = Res.drawable.icon_setting_theme,
                                text = Res.string.theme_setting,
                                value = theme2String,
                                onClick = {
                                    controller.navigationToThemeSelector()
                                }
                            )
                        )
                        // Off desktop, the group gains a voice row showing the selected voice's
                        // title and a push-settings row. On desktop it gains one launcher row
                        // instead, so the group has two rows on desktop and three elsewhere.
                        if (!isDesktop()) {
                            add(
                                Item(
                                    icon = Res.drawable.icon_setting_speaker,
                                    text = Res.string.speaker_setting_title,
                                    value = VoiceManager.userSelectVoice.value.title,
                                    onClick = {
                                        controller.navigationToVoiceSelect(from = "setting_page")
                                    }
                                )
                            )
                            add(
                                Item(
                                    icon = Res.drawable.icon_item_push_setting,
                                    text = Res.string.push_setting_title,
                                    value = "",
                                    onClick = {
                                        controller.navigationToPushSetting()
                                    }
                                ),
                            )
                        } else {
                            // Input-type row whose click does nothing; it displays the global hot
                            // keys joined with " + ", so a set holding Ctrl and K reads "Ctrl +
                            // K". The set is read each time the list is rebuilt.
                            add(
                                Item(
                                    icon = Res.drawable.ic_rocket_launch,
                                    text = Res.string.kimi_launcher,
                                    itemType = ItemType.Input,
                                    onClick = { },
                                    inputValue = KimiDataCenter.globalHotKeySet.joinToString(" + "),
                                )
                            )
                        }
                    }
                ),
                ItemGroup(
                    groupName = Res.string.service_agreement,
                    items = buildAgreementItems()
                ),
                ItemGroup(
                    groupName = Res.string.about,
                    items = listOf(
                        Item(
                            icon = Res.drawable.icon_setting_version,
                            text = Res.string.check_upgrade,
                            value = AppEnv.versionName,
                            onClick = {
                                fetchRemoteConfig(
                                    force = true,
                                    fromSetting = true
                                )
                            }
                        ),
                    )
                ),
                ItemGroup(
                    items = listOf(
                        Item(
                            icon = Res.drawable.icon_setting_logout,
                            text = Res.string.logout_btn,
                            value = "",
                            onClick = {
                                viewModel.showDialog(
                                    options = KimiDialogOptions(
                                        title = logoutTitle,
                                        content = logoutContent,
                                        btnText = logoutBtnText,
                                        cancelText = cancelText,
                                        onConfirm = {
                                            viewModel.logout()
                                            controller.navigationToLogin(
                                                from = "setting", clearPrevious = true
                                            )
                                        },
                                        onCancel = {
                                            // 用户取消退出登录，无需额外处理
                                        },
                                        onDismiss = { },
                                    )
                                )
                            },
                            itemType = ItemType.NO
                        ),
                    )
                )
            )
        }
    }
    // Reading the delegated derived state returns the current group list; the caller's composition
    // is subscribed, so a change of theme recomposes the page with the rebuilt list.
    return items
}

/**
 * A plain, non-composable helper that returns four agreement rows with empty values; each click
 * opens its own agreement page in the browser through openWebPage. It runs inside the derived
 * state, so every rebuild creates new Item instances.
 */
private fun buildAgreementItems(): List<Item> =
    listOf(
        Item(
            icon = Res.drawable.icon_setting_user_service,
            text = Res.string.user_service,
            value = "",
            onClick = {
                openWebPage("https://service.example/user/agreement/modeluse")
            }
        ),
        Item(
            icon = Res.drawable.icon_setting_privacy,
            text = Res.string.privacy_policy,
            value = "",
            onClick = {
                openWebPage("https://service.example/user/agreement/userprivacy")
            }
        ),
        Item(
            icon = Res.drawable.personal_information_list,
            text = Res.string.personal_information_list,
            value = "",
            onClick = {
                openWebPage("https://service.example/user/agreement/personalInformation")
            }
        ),
        Item(
            icon = Res.drawable.sdk_sharing_list,
            text = Res.string.sdk_sharing_list,
            value = "",
            onClick = {
                openWebPage("https://service.example/user/agreement/SDKSharing")
            }
        )
    )
