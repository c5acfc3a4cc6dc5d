/*
 * Shows the account profile screen: avatar, display name, phone and WeChat binding, and account
 * deletion. It uses a nested NavHost that switches between the main profile page and an
 * avatar-crop page, and both pages share one AccountProfileViewModel. The UI does not navigate
 * directly. It sets boolean flags on the model returned by collectAndroidModel (backEvent,
 * delAccountEvent, selectImageReady), and LaunchedEffects in AccountProfilePage react to each
 * flag, reset it, and then navigate. User actions reach the view model as AccountProfileEvent
 * values through take, and the edited name travels through the model's inputText state until Save
 * sends it.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import coil3.compose.SubcomposeAsyncImage
import com.garnolio.kimichat.CommonAvatarCropperPage
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.pxToDp
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.hasCameraPermission
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.Item
import com.garnolio.kimichat.setting.ItemGroup
import com.garnolio.kimichat.setting.ItemType
import com.garnolio.kimichat.setting.ProfileAvatarSelectItem
import com.garnolio.kimichat.setting.SettingDialogEvent
import com.garnolio.kimichat.setting.SettingItemGroup
import com.garnolio.kimichat.setting.SettingsGroupType
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiBasicAlertDialog
import com.garnolio.kimichat.ui.composableWithAnim
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.RightSwipeDismiss
import com.garnolio.kimichat.ui.components.SimpleKimiButtonV2
import io.ktor.utils.io.core.toByteArray
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete_account_btn
import kimi.shared.generated.resources.delete_account_warning
import kimi.shared.generated.resources.description_avatar
import kimi.shared.generated.resources.description_avatar_default
import kimi.shared.generated.resources.description_edit_avatar
import kimi.shared.generated.resources.icon_profile_avatar_edit
import kimi.shared.generated.resources.icon_profile_phone
import kimi.shared.generated.resources.icon_profile_wechat
import kimi.shared.generated.resources.more_actions_camera
import kimi.shared.generated.resources.modify
import kimi.shared.generated.resources.profile_avatar_local
import kimi.shared.generated.resources.profile_avatar_wechat
import kimi.shared.generated.resources.profile_default
import kimi.shared.generated.resources.profile_edit_name
import kimi.shared.generated.resources.profile_name_length_tips
import kimi.shared.generated.resources.profile_phone_number
import kimi.shared.generated.resources.profile_third_apps
import kimi.shared.generated.resources.profile_unbound
import kimi.shared.generated.resources.save
import kimi.shared.generated.resources.wechat
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Log tag used by every Log call in this file. It is a public top-level constant, so other code in
 * the package can use it too.
 */
const val TAG = "AccountProfilePage"

@Composable
fun AccountProfilePage(navController: NavHostController) {
    // The same view model instance is passed to both nested destinations, so the crop page and the
    // main page work on shared state.
    val model = viewModel { AccountProfileViewModel() }
    val androidModel = model.collectAndroidModel()
    // A separate controller handles navigation inside this page. The outer navController is used
    // only to leave the profile page or to go to login.
    val subController = rememberNavController()
    // The main profile destination is the start destination, so the crop page is shown only after
    // an explicit navigate on subController.
    NavHost(subController, MainPages.PageAccountProfile::class, Modifier.fillMaxSize()) {
        composableWithAnim<MainPages.PageAccountProfile> {
            AccountProfileMain(model)
        }
        composableWithAnim<MainPages.PageAvatarCrop> {
            RightSwipeDismiss(subController) {
                // When cropping finishes, the callback pops the nested stack back to the main
                // profile page instead of leaving the whole screen.
                CommonAvatarCropperPage(model) {
                    subController.safePopBackStack()
                }
            }
        }
    }

    //页面返回处理
    LaunchedEffect(androidModel.backEvent.value) {
        // The effect is keyed on the flag's value and resets it to false before acting. This makes
        // the flag a one-shot event: a later true changes the key again and reruns the effect. If
        // the flag were not reset, the key would stay true and a second back request would do
        // nothing.
        if (androidModel.backEvent.value) {
            androidModel.backEvent.value = false
            navController.safePopBackStack()
        }
    }

    //账号注销成功，提示跳转到登陆页
    LaunchedEffect(androidModel.delAccountEvent.value) {
        // The order matters: the profile page is popped off the outer stack first, and then login
        // is opened. Login is given the "delete" extension and flag = true. The flag is reset
        // first, as with backEvent.
        if (androidModel.delAccountEvent.value) {
            androidModel.delAccountEvent.value = false
            navController.safePopBackStack()
            navController.navigationToLogin(model, extension = "delete", flag = true)
        }
    }

    // 当用户选中头像时，在子页面处理
    LaunchedEffect(androidModel.selectImageReady.value) {
        // When an image has been chosen, the nested controller moves to the crop route named by
        // this string. Resetting the flag first lets a later selection trigger the navigation
        // again.
        if (androidModel.selectImageReady.value) {
            androidModel.selectImageReady.value = false
            subController.safeNavigate("kimi_setting_avatar_crop")
        }
    }
}


@Composable
fun AccountProfileMain(viewModel: AccountProfileViewModel) {
    val androidModel = viewModel.collectAndroidModel()
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The Save button is enabled while the callback from the name field receives a non-empty
        // string. ProfileNameItem passes the save label when the input differs from the stored
        // user name, and "" otherwise. For example, with a stored name "Ann", typing "Anna"
        // enables Save, and deleting back to "Ann" disables it again.
        val enableSave = remember { KimiMutableState(false) }
        KimiPageRoot(
            state = rememberRootUiState(viewModel.collectAndroidModel()),
            info = PageInfo("AccountProfilePage"),
            titleBarColor = KimiComposeTheme.colors.bgGpPrimary,
            option = rememberTitleUiState(keys = arrayOf(), title = stringResource(Res.string.modify)) {
                // Back only raises backEvent. The actual pop of the outer stack happens in
                // AccountProfilePage's LaunchedEffect.
                onBackClick = {
                    androidModel.backEvent.value = true
                }
            }) {
            AccountProfilePageInternal(viewModel = viewModel) {
                enableSave.value = it.isNotEmpty()
            }
        }
        val focusManager = LocalFocusManager.current
        // Save is a sibling of KimiPageRoot inside the Box, drawn after it, so it sits on top of
        // the title bar at the top end rather than in the page content.
        SimpleKimiButtonV2(
            stringResource(Res.string.save), {
                // Focus is cleared before the event is sent so the keyboard closes when saving.
                focusManager.clearFocus()
                viewModel.take(AccountProfileEvent.KimiProfileNameEvent(viewModel.model.inputText.value))
            }, modifier = Modifier
                .padding(end = 16.dp, top = (pxToDp(WindowInsets.statusBars.getTop(LocalDensity.current)) + 10).dp)
                .align(Alignment.TopEnd)
                .widthIn(min = 60.dp)
                .heightIn(min = 28.dp), enableSave.value, RoundedCornerShape(8.dp)
        )
    }
}

@Composable
fun AccountProfilePageInternal(viewModel: AccountProfileViewModel, onTitleOptionConfig: (String) -> Unit = {}) {
    // The phone number is read from the view model once, when this composable first enters
    // composition. Nothing in this file writes phone.value afterwards.
    val phone = remember { KimiMutableState(viewModel.getPhone()) }
    // This holds the model's own state object, not a copy of its value. Reading weChatName.value
    // inside derivedStateOf therefore makes the item list follow WeChat binding changes.
    val weChatName = remember { viewModel.model.userWechatName }

    // Holds which dialog is open. Tapping the avatar or the edit badge sets EVENT_PROFILE_AVATAR,
    // and the when block at the end of this composable shows the dialog for that value.
    val dialogEvent = remember {
        KimiMutableState(
            SettingDialogEvent.EVENT_IDLE
        )
    }


    // The string is resolved here because stringResource is composable and cannot be called inside
    // the derivedStateOf lambda.
    val unBoundStr = stringResource(Res.string.profile_unbound)

    // The list is rebuilt only when phone.value or weChatName.value changes. A null WeChat name is
    // turned into "" so its row shows the unbound text.
    val dataItem = remember {
        derivedStateOf { buildProfileDataItems(viewModel, phone.value, weChatName.value ?: "", unBoundStr) }
    }
    val focusManager = LocalFocusManager.current
    // Tapping any empty part of the page clears focus, which also closes the keyboard opened by
    // the name field.
    Column(
        modifier = Modifier.padding(
            horizontal = 16.dp
        ).fillMaxSize().noRippleClickable(
            onClick = { focusManager.clearFocus() }
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .height(112.dp),
            contentAlignment = Alignment.TopStart
        ) {

            val shadowColor = KimiComposeTheme.colors.shadow
            // Avatar editing needs both enableModify and Android. On other platforms the edit
            // badge is not drawn and the avatar itself does not respond to taps.
            val avatarEditEnable = viewModel.enableModify() && isAndroid()
            // This modifier is remembered without keys, so shadowColor and avatarEditEnable keep
            // the values they had at first composition. The badge's modifier below is rebuilt on
            // every composition.
            val avatarModifier = remember {
                Modifier.size(96.dp)
                    .align(Alignment.TopCenter)
                    .shadow(16.dp, CircleShape, spotColor = shadowColor)
                    .clip(RoundedCornerShape(48.dp))
                    .noRippleClickable(
                        enabled = avatarEditEnable,
                        onClick = { dialogEvent.value = SettingDialogEvent.EVENT_PROFILE_AVATAR }
                    )
            }
            val userAvatar = viewModel.getAvatar()
            // An empty avatar URL shows the default picture directly. Otherwise Coil loads the URL
            // and shows the same default picture while loading and if loading fails.
            if (userAvatar.isNotEmpty()) {
                SubcomposeAsyncImage(
                    model = userAvatar,
                    contentDescription = stringResource(Res.string.description_avatar),
                    modifier = avatarModifier,
                    loading = {
                        Image(
                            painterResource(Res.drawable.profile_default),
                            contentDescription = stringResource(Res.string.description_avatar_default),
                        )
                    },
                    error = {
                        Image(
                            painterResource(Res.drawable.profile_default),
                            contentDescription = stringResource(Res.string.description_avatar_default),
                        )
                    }
                )
            } else {
                Image(
                    painterResource(Res.drawable.profile_default),
                    contentDescription = stringResource(Res.string.description_avatar_default),
                    modifier = avatarModifier,
                )
            }

            if (isAndroid()) {
                // The badge is 32dp, aligned to the bottom of the 112dp box, so it spans 80–112dp.
                // The avatar covers 0–96dp, so the badge overlaps the avatar's lower 16dp.
                Image(
                    painterResource(Res.drawable.icon_profile_avatar_edit),
                    stringResource(Res.string.description_edit_avatar),
                    modifier = Modifier.size(32.dp)
                        .align(Alignment.BottomCenter)
                        .noRippleClickable(
                            enabled = avatarEditEnable,
                            onClick = { dialogEvent.value = SettingDialogEvent.EVENT_PROFILE_AVATAR }
                        ),
                )
            }
        }

        // weight(1f) gives the list all height left over in the Column. This keeps the delete
        // button pinned at the bottom.
        LazyColumn(
            modifier = Modifier.padding(top = 20.dp)
                .widthIn(max = 800.dp)
                .weight(1f)
        ) {
            // The name group has an empty items list and is drawn by ProfileNameItem. Every other
            // group goes to the generic SettingItemGroup.
            items(dataItem.value, key = { it.hashCode() }) { item ->
                when (item.groupType) {
                    SettingsGroupType.GROUP_TYPE_PROFILE_NAME -> ProfileNameItem(viewModel, onTitleOptionConfig)
                    else -> SettingItemGroup(item)
                }
            }

        }

        Column(
            modifier = Modifier.padding(bottom = 34.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // This sits after the weighted list, so the delete button always appears below the
            // settings rows, 34dp above the bottom edge.
            ProfileRevokedAccount(viewModel)
        }
    }

    // The dialog is placed outside the Column and appears only while dialogEvent is
    // EVENT_PROFILE_AVATAR. Closing it resets the state to idle, and any other value shows
    // nothing.
    when (dialogEvent.value) {
        SettingDialogEvent.EVENT_PROFILE_AVATAR -> {
            Log.d(TAG) { "" }
            ProfileAvatarSelectDialog(viewModel) {
                dialogEvent.value = SettingDialogEvent.EVENT_IDLE
            }
        }

        else -> {}
    }
}


@Composable
fun ProfileAvatarSelectDialog(viewModel: AccountProfileViewModel, closeDialog: () -> Unit) {
    // The dialog's maximum width is the window width minus 20dp. usePlatformDefaultWidth = false
    // stops the platform's own width limit from overriding this.
    val dialogWidth = getKimiWindowSize().widthDp - 20.dp
    val clickItems = buildAvatarSelectItems(viewModel, closeDialog)
    // The enabled and disabled colours are the same, so the buttons look identical in either
    // state.
    val buttonColor = ButtonColors(
        containerColor = KimiComposeTheme.colors.buttonTertiaryNormal,
        contentColor = KimiComposeTheme.colors.textBrand,
        disabledContainerColor = KimiComposeTheme.colors.buttonTertiaryNormal,
        disabledContentColor = KimiComposeTheme.colors.textBrand
    )
    KimiBasicAlertDialog(
        closeDialog,
        properties = DialogProperties(usePlatformDefaultWidth = false),
        modifier = Modifier.widthIn(max = dialogWidth)
            .fillMaxHeight()
    ) {
        Column(
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only items with visibility true are drawn. The camera entry is built with visibility
            // false, so the local and WeChat entries appear. Together, the local entry's rounded
            // top corners and the WeChat entry's rounded bottom corners form one card.
            clickItems.forEach { item ->
                if (item.visibility) {
                    KimiButton(
                        Modifier.fillMaxWidth().height(56.dp),
                        style = KimiButtonStyle(
                            text = stringResource(item.text), textSize = 18.sp, fontWeight = FontWeight.W600,
                            shape = RoundedCornerShape(
                                item.topStartClip.dp,
                                item.topEndClip.dp,
                                item.bottomEndClip.dp,
                                item.bottomStartClip.dp
                            )
                        ),
                        colors = buttonColor,
                        onClick = item.onClick
                    )
                    if (item.hasNext) {
                        // A 0.6dp gap separates entries. The WeChat entry sets hasNext to false,
                        // so no gap follows it.
                        Spacer(Modifier.fillMaxWidth().height(0.6.dp))
                    }
                }
            }
            // A 12dp gap separates the option card from the Cancel button. Cancel uses the same
            // close callback as dismissing the dialog.
            Spacer(Modifier.fillMaxWidth().height(12.dp))
            KimiButton(
                Modifier.fillMaxWidth().height(56.dp),
                style = KimiButtonStyle(text = stringResource(Res.string.cancel), textSize = 18.sp, fontWeight = FontWeight.W600),
                colors = buttonColor,
                onClick = closeDialog
            )
        }
    }
}


@Composable
fun ProfileNameItem(
    viewModel: AccountProfileViewModel,
    onTitleOptionConfig: (String) -> Unit = {}
) {
    val androidModel = viewModel.collectAndroidModel()
    val focusManager = LocalFocusManager.current
    Column(horizontalAlignment = Alignment.Start) {
        val focusRequester = remember { FocusRequester() }
        val surfaceColor = KimiComposeTheme.colors.surface05
        val backgroundColor = remember { KimiMutableState(surfaceColor) }
        // A local TextFieldValue keeps the cursor and selection, while androidModel.inputText
        // holds only the text that Save sends. It is seeded once from the model, and both are
        // updated together whenever an edit is accepted.
        val inputText = remember { KimiMutableState(TextFieldValue(androidModel.inputText.value)) }
        KimiText(
            text = stringResource(Res.string.profile_edit_name),
            modifier = Modifier.padding(bottom = 8.dp),
            style = TextStyle(color = KimiComposeTheme.colors.textCaption, fontSize = 14.sp, fontWeight = FontWeight.W600, lineHeight = 20.sp)
        )
        val saveStr = stringResource(Res.string.save)
        // In onValueChange, a rejected edit returns without assigning inputText, so the field
        // keeps showing its previous value. Edits are rejected when they start with a space or
        // exceed 24 bytes.
        KimiTextField(
            value = inputText.value,
            onValueChange = { inputValue ->
                if (inputValue.text.isNotEmpty() && inputValue.text[0] == ' ') {
                    //第一个输入空格，输入被过滤
                    return@KimiTextField
                }
                val inputByteLen = try {
                    // The limit counts UTF-8 bytes, not characters. "Anna" is 4 bytes, and a CJK
                    // character takes 3 bytes, so 8 CJK characters (24 bytes) are accepted and a
                    // ninth (27 bytes) is refused.
                    inputValue.text.toByteArray(Charsets.UTF_8).size
                } catch (e: Exception) {
                    Log.e(TAG) { "inputByteLen error: ${e.message}" }
                    // If encoding fails, the fallback counts UTF-16 chars. This gives a smaller
                    // number than the byte count for multi-byte text.
                    inputValue.text.length
                }
                if (inputByteLen > 24) {
                    // Refusing the edit shows a toast with the length tip, and the old value stays
                    // in place.
                    showToast(Res.string.profile_name_length_tips)
                    return@KimiTextField
                }
                inputText.value = inputValue
                androidModel.inputText.value = inputValue.text
                Log.d(TAG) { "new input: ${androidModel.inputText}" }
                onTitleOptionConfig(if (androidModel.inputText.value != viewModel.getUserName()) saveStr else "")
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(58.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(color = backgroundColor.value)
                .padding(vertical = 8.dp)
                .focusRequester(focusRequester)
                .onFocusChanged { state ->
                    Log.d(TAG) { "focus 状态 $state , 是否有焦点：${state.hasFocus} -----" }
                },
            enabled = viewModel.enableModify(),
            readOnly = false,
            textStyle = TextStyle(color = KimiComposeTheme.colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Default,
            ),
            keyboardActions = KeyboardActions(onDone = {
                Log.d(TAG) { "on keyboard done" }
                focusManager.safeClearFocus()
            }),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The decoration only places the text at the vertical centre and start edge.
                    // There is no placeholder or label inside the field.
                    innerTextField.invoke()
                }
            }
        )
    }
}

@Composable
fun ProfileRevokedAccount(viewModel: AccountProfileViewModel) {
    // The strings are resolved during composition because the onClick lambda and the dialog
    // builder are not composable. The title and the confirm button use the same resource.
    val deleteAccountBtn = stringResource(Res.string.delete_account_btn)
    val deleteAccountWarning = stringResource(Res.string.delete_account_warning)
    val cancelBtn = stringResource(Res.string.cancel)
    val rightBtn = stringResource(Res.string.delete_account_btn)
    val coroutineScope = androidx.compose.runtime.rememberCoroutineScope()

    KimiButton(
        Modifier
            .padding(bottom = 1.dp)
            .widthIn(max = 800.dp),
        style = KimiButtonStyle(
            text = stringResource(Res.string.delete_account_btn),
            fontWeight = FontWeight.W600
        ),
        colors = ButtonDefaults.buttonColors(
            containerColor = KimiComposeTheme.colors.buttonSecondaryNormal,
            contentColor = KimiComposeTheme.colors.error,
            disabledContainerColor = KimiComposeTheme.colors.buttonPrimaryDisable,
            disabledContentColor = KimiComposeTheme.colors.textCaption
        ),
        onClick = {
            viewModel.showDialog {
                title(deleteAccountBtn)
                content(deleteAccountWarning)
                leftButtonText(cancelBtn)
                rightButtonText(rightBtn)
                // Deletion is tied to the right button, the one labelled delete, while the left,
                // labelled cancel, has no handler here. The coroutine runs in this composable's
                // scope, so it is cancelled if this page leaves composition.
                onRightButtonClick {
                    coroutineScope.launch {
                        viewModel.deleteAccount()
                    }
                }
                // Back press and outside taps are both disabled, so the confirmation closes only
                // through its buttons.
                dismissOnBackPress(false)
                dismissOnClickOutside(false)
            }
        }
    )
}


private fun buildProfileDataItems(
    viewModel: AccountProfileViewModel,
    phoneNumber: String = "",
    wechatName: String = "",
    unBound: String = ""
): List<ItemGroup> {
    // A method reference to take is captured so the row click lambdas can send events without
    // holding the whole view model call chain.
    val onEvent = viewModel::take
    // On Android the list holds three groups: name, phone, and third-party apps. The third-party
    // group exists only when I18NSwitch.isGeneralStrategy() is true; otherwise takeIf yields null
    // and listOfNotNull drops it. Other platforms get only the name and phone groups.
    return if (isAndroid()) {
        listOfNotNull(
            ItemGroup(Res.string.profile_edit_name, SettingsGroupType.GROUP_TYPE_PROFILE_NAME, listOf()),
            ItemGroup(
                groupName = Res.string.profile_phone_number, items = listOf(
                    Item(
                        icon = Res.drawable.icon_profile_phone,
                        title = Res.string.profile_phone_number,
                        type = ItemType.NO,
                        tip = phoneNumber.ifEmpty { unBound },
                        onClick = {}
                    )
                )
            ),
            ItemGroup(groupName = Res.string.profile_third_apps, items = listOf(
                Item(
                    icon = Res.drawable.icon_profile_wechat,
                    title = Res.string.wechat,
                    tip = wechatName.ifEmpty { unBound },
                    onClick = {
                        onEvent(
                            AccountProfileEvent.KimiProfileThirdAppsEvent(
                                if (wechatName.isEmpty()) {
                                    // An empty WeChat name means no binding, so a tap asks to
                                    // bind. Any non-empty name, for example "Ann", sends the
                                    // unbind event instead.
                                    AccountProfileEvent.KimiProfileThirdAppsEvent.KimiProfileBindWechat
                                } else {
                                    AccountProfileEvent.KimiProfileThirdAppsEvent.KimiProfileUnbindWechat
                                }
                            )
                        )
                    }
                )
            )
            ).takeIf { I18NSwitch.isGeneralStrategy() }
        )
    } else {
        // This branch has no WeChat group, and its phone row uses Item's default type instead of
        // ItemType.NO.
        listOf(
            ItemGroup(Res.string.profile_edit_name, SettingsGroupType.GROUP_TYPE_PROFILE_NAME, listOf()),
            ItemGroup(
                groupName = Res.string.profile_phone_number, items = listOf(
                    Item(
                        icon = Res.drawable.icon_profile_phone,
                        title = Res.string.profile_phone_number,
                        tip = phoneNumber.ifEmpty { unBound },
                        onClick = {}
                    )
                )
            ),
        )
    }
}

/**
 * The entries are, in order, camera, local album and WeChat. Each entry closes the dialog before
 * sending its avatar event to take, so the dialog is gone before the event is handled.
 */
private fun buildAvatarSelectItems(viewModel: AccountProfileViewModel, closeDialog: () -> Unit): List<ProfileAvatarSelectItem> {
    val onEvent = viewModel::take
    return listOf(
        ProfileAvatarSelectItem(
            Res.string.more_actions_camera,
            topStartClip = 16,
            topEndClip = 16,
            visibility = false,
        ) {
            // If the camera entry becomes visible, its tap chooses between two events. It sends
            // the camera event when permission is already granted and the permission-request event
            // otherwise.
            closeDialog()
            onEvent(
                AccountProfileEvent.KimiProfileAvatarEvent(
                    if (hasCameraPermission()) {
                        AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarCamera
                    } else {
                        AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarCameraPermission
                    }
                )
            )
        },
        ProfileAvatarSelectItem(Res.string.profile_avatar_local, topStartClip = 16, topEndClip = 16) {
            // Picking the local album sends KimiProfileAvatarLocal. Any crop step after selection
            // is driven by selectImageReady in AccountProfilePage, not by this callback.
            closeDialog()
            onEvent(AccountProfileEvent.KimiProfileAvatarEvent(AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarLocal))
        },
        ProfileAvatarSelectItem(Res.string.profile_avatar_wechat, bottomStartClip = 16, bottomEndClip = 16, hasNext = false) {
            closeDialog()
            onEvent(AccountProfileEvent.KimiProfileAvatarEvent(AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarWechat))
        }
    )
}
