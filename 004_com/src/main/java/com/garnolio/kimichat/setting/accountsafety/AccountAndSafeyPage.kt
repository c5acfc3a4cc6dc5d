/*
 * Builds the account and security settings screen: a page root with back handling, a list of
 * binding rows for phone, WeChat and (for overseas users) Google, and a delete-account link. The
 * page creates the AccountSafetyViewModel and wraps it, together with the nav controller, in an
 * AccountAndSafetyUiState that the inner content reads. Row clicks either send events through the
 * view model's take, navigate through bindPhone or rebindPhone, or open dialogs through
 * showDialog. Both title-bar back and system back only set backEvent, and LaunchedEffect blocks
 * keyed on backEvent and delAccountEvent run the matching effect functions whenever those flags
 * change.
 */
package com.garnolio.kimichat.setting.accountsafety

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.login.LoginTracker
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.tracker.SettingTracker
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.setting.Item
import com.garnolio.kimichat.setting.ItemGroup
import com.garnolio.kimichat.setting.ItemType
import com.garnolio.kimichat.setting.SettingItems
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.account_setting_change_phone_alert_confirm
import kimi.shared.generated.resources.account_setting_change_phone_alert_message
import kimi.shared.generated.resources.account_setting_change_phone_alert_title
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.delete_account_btn
import kimi.shared.generated.resources.delete_account_confirm_input
import kimi.shared.generated.resources.delete_account_warning
import kimi.shared.generated.resources.google
import kimi.shared.generated.resources.profile_phone_number
import kimi.shared.generated.resources.profile_unbound
import kimi.shared.generated.resources.settings_account_safety
import kimi.shared.generated.resources.wechat
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

const val TAG = "AccountAndSafetyPage"

@Composable
fun AccountAndSafetyPage(navController: NavHostController) {
    // The initializer lambda runs only when the owner has no AccountSafetyViewModel yet, so
    // recompositions get the same instance back.
    val accountViewModel = viewModel<AccountSafetyViewModel> { AccountSafetyViewModel() }
    val accountModel = accountViewModel.collectAndroidModel()
    // Built once when the page enters composition, so later recompositions keep the view model and
    // nav controller captured here.
    val state = remember {
        KimiMutableState(
            initialValue = AccountAndSafetyUiState(
                viewModel = accountViewModel,
                navController = navController
            )
        )
    }

    KimiPageRoot(
        state = rememberRootUiState(model = accountModel),
        info = PageInfo("Account"),
        titleBarColor = KimiComposeTheme.colors.bgGpPrimary,
        option = rememberTitleUiState(keys = arrayOf(), 
            title = stringResource(Res.string.settings_account_safety),
        ) {
            // The title-bar back only raises the flag; the actual navigation happens in the effect
            // keyed on backEvent below.
            onBackClick = {
                accountModel.backEvent.value = true
            }
        }
    ) {
        // A LaunchedEffect keyed on the flag's value restarts on every change and also runs once
        // on first composition, so accountSafetyBackEventEffect is called with the starting value
        // too.
        LaunchedEffect(accountModel.backEvent.value) {
            accountSafetyBackEventEffect(
                model = accountModel,
                navController = navController
            )
        }
        LaunchedEffect(accountModel.delAccountEvent.value) {
            accountSafetyDelAccountEffect(
                model = accountModel,
                navController = navController,
                viewModel = accountViewModel
            )
        }
        // System back goes through the same flag as the title bar, so both paths share one
        // handler.
        BackHandler {
            accountModel.backEvent.value = true
        }
        AccountAndSafetyPageInternal(state.value)
    }
}

@Composable
fun AccountAndSafetyPageInternal(
    uiState: AccountAndSafetyUiState
) {
    val viewModel = uiState.viewModel
    val onEvent = viewModel::take
    val unboundText = stringResource(Res.string.profile_unbound)
    // Read once on entry through remember; recomposition does not fetch the phone number again
    // from the view model.
    val phoneNumberWithOverseaCountryCode =
        remember { KimiMutableState(viewModel.getPhoneWithOverseaCountryCode()) }
    // Each remembered holder's .value is read below, so changes to these names recompose the rows
    // and rebuild the groups.
    val wechatName = remember { viewModel.model.userWechatName }
    val googleName = remember { viewModel.model.googleName }
    val showHoverIcon = isAndroid()

    // The tip falls back to the unbound text when the number is empty, and the row shows an arrow
    // only if the current user may modify the phone.
    val accountSafetyPhone = Item(
        icon = null,
        title = Res.string.profile_phone_number,
        tip = phoneNumberWithOverseaCountryCode.value.ifEmpty { unboundText },
        type = if (AccountManager.getCurrentUserInfo().user.enableModifyPhone) {
            ItemType.Arrow
        } else {
            ItemType.NO
        }
    ) {
        // Clicks do nothing on desktop or when phone changes are disabled; with a number present a
        // confirm dialog opens, otherwise the bind flow starts and is tracked.
        if (AccountManager.getCurrentUserInfo().user.enableModifyPhone && !isDesktop()) {
            if (phoneNumberWithOverseaCountryCode.value.isNotEmpty()) {
                uiState.rebindPhoneClick()
            } else {
                bindPhone(uiState)
                LoginTracker.accountSecurityBind(LoginTracker.LoginWay.Phone.value)
            }
        }
    }
    // No type is passed, so this row uses Item's default type.
    val accountSafetyWechat = Item(
        icon = null,
        title = Res.string.wechat,
        tip = wechatName.value.ifEmpty { unboundText }
    ) {

        // On desktop the click is ignored; elsewhere an empty name sends the bind event and a
        // non-empty one sends the unbind event, and only binding is tracked.
        if (!isDesktop()) {
            onEvent(
                AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent(
                    opt = if (wechatName.value.isEmpty()) {
                        AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent.KimiAccountSafetyBindWechat
                    } else {
                        AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent.KimiAccountSafetyUnbindWechat
                    }
                )
            )
            if(wechatName.value.isEmpty()){
                LoginTracker.accountSecurityBind(LoginTracker.LoginWay.Wechat.value)
            }
        }

    }
    // Google can only be bound here: once a name exists the row loses its arrow and its click does
    // nothing.
    val accountSafetyGoogle = Item(
        icon = null,
        title = Res.string.google,
        tip = googleName.value.ifEmpty { unboundText },
        type = if (googleName.value.isEmpty()) {
            ItemType.Arrow
        } else {
            ItemType.NO
        }
    ) {
        if (googleName.value.isEmpty()) {
            onEvent(
                AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent(
                    opt = AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent.KimiAccountSafetyBindGoogle
                )
            )
            LoginTracker.accountSecurityBind(LoginTracker.LoginWay.Google.value)
        }
    }
    // Keyed on the three displayed values, so the list is rebuilt when any of them changes. For
    // example, an overseas user gets Google, Phone and WeChat in one group, while any other user
    // gets only Phone and WeChat.
    val groups by remember(phoneNumberWithOverseaCountryCode.value, googleName.value, wechatName.value) {
        derivedStateOf {
            if (AccountManager.isUserOversea()) {
                listOf(
                    ItemGroup(
                        items = listOf(
                            accountSafetyGoogle,
                            accountSafetyPhone,
                            accountSafetyWechat
                        )
                    )
                )
            } else {
                listOf(
                    ItemGroup(
                        items = listOf(
                            accountSafetyPhone,
                            accountSafetyWechat
                        )
                    )
                )
            }
        }
    }

    val focusManager = LocalFocusManager.current
    // Tapping empty space clears focus, which also drops any keyboard focus held elsewhere on the
    // page.
    Column(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxSize()
            .noRippleClickable { focusManager.clearFocus() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The list is capped at 800dp wide and centered by the parent Column, so wide windows do
        // not stretch the rows.
        LazyColumn(modifier = Modifier.padding(top = 16.dp).widthIn(max = 800.dp)) {
            items(groups, key = { it.hashCode() }) {
                SettingItems(it.items, true)
            }
        }

        // The delete-account link sits 44dp below the binding list and is aligned to the start.
        Column(
            modifier = Modifier.padding(top = 44.dp),
            horizontalAlignment = Alignment.Start
        ) {
            ProfileRevokedAccount(
                viewModel = viewModel
            )
        }

    }
}

@Composable
fun ProfileRevokedAccount(viewModel: AccountSafetyViewModel) {

    // The texts are resolved here during composition because stringResource is composable and
    // cannot be called inside the click or dialog builder lambdas.
    val protectAccountTitleText =
        stringResource(Res.string.delete_account_btn)
    val protectAccountContentText =
        stringResource(Res.string.delete_account_warning)
    val protectAccountRightText =
        stringResource(Res.string.delete)
    val protectAccountLeftText =
        stringResource(Res.string.cancel)

    val scope = rememberCoroutineScope()
    val inputHintText = stringResource(Res.string.delete_account_confirm_input)
    // Holds what the user types into the dialog. It starts empty, so the delete button stays
    // disabled until matching text is entered.
    val inputTextState = remember { KimiMutableState("") }
    KimiText(
        modifier = Modifier.padding(bottom = 1.dp).widthIn(max = 800.dp).kimiClick {
            SettingTracker.deleteAccountClick()
            viewModel.showDialog {
                title(protectAccountTitleText)
                content(protectAccountContentText)
                leftButtonText(protectAccountLeftText)
                rightButtonText(protectAccountRightText)
                leftButtonColor(DialogColor.TextPrimary)
                rightButtonColor(DialogColor.TextError)
                inputEnable(true)
                inputHint(inputHintText)

                // Deletion runs in this composable's scope, and the confirm tracking fires right
                // after launching, without waiting for deleteAccount to finish.
                onRightButtonClick {
                    scope.launch {
                        viewModel.deleteAccount()
                    }
                    SettingTracker.deleteConfirmClick()
                }
                // The check trims the input and ignores letter case when comparing it with the
                // hint text. For example, the hint typed in another case with surrounding spaces
                // still enables the button.
                rightButtonEnable {
                    inputTextState.value.trim().equals(inputHintText, true)
                }
                inputTextChange {
                    inputTextState.value = it
                }
                // Outside taps cannot dismiss the dialog, so it closes only through its buttons.
                dismissOnClickOutside(false)
                contentTextAlign(TextAlign.Start)
            }
        },
        text = protectAccountTitleText,
        color = KimiComposeTheme.colors.colorsRed,
        style = KimiComposeTheme.typography.uiB2
    )
}

/**
 * This runs from a click handler outside composition, so it uses getStringResource and fills the
 * current number into the message at the moment of the click.
 */
fun AccountAndSafetyUiState.rebindPhoneClick() {
    viewModel.showDialog(
        KimiDialogOptions(
            title = getStringResource(Res.string.account_setting_change_phone_alert_title),
            content = getStringResource(
                Res.string.account_setting_change_phone_alert_message,
                viewModel.getPhoneWithOverseaCountryCode()
            ),
            leftButtonText = getStringResource(Res.string.cancel),
            rightButtonText = getStringResource(Res.string.account_setting_change_phone_alert_confirm),
            rightButtonColor = DialogColor.TextBrand,
            onRightButtonClick = {
                rebindPhone(this)
            }
        )
    )
}

/**
 * This opens the rebind screen, passing "rebind_verify" as the route's argument.
 */
private fun rebindPhone(state: AccountAndSafetyUiState){
    state.navController.safeNavigate(MainPages.KimiBindRebind("rebind_verify"))
}

/**
 * needLogin and from are set on the route object before it is passed to safeNavigate, so the phone
 * login screen is opened for binding from this page.
 */
private fun bindPhone(state: AccountAndSafetyUiState){
    state.navController.safeNavigate(MainPages.PhoneLoginRoute("bind_account_safety").apply {
        needLogin = false
        from = MainPages.PhoneLoginFrom.Normal.type
    })
}
