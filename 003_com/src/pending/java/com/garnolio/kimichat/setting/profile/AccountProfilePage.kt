/*
 * Builds the account profile screen: an outer page that runs an inner NavHost switching between
 * the profile form and the avatar crop page, with one AccountProfileViewModel shared by both. User
 * actions reach the view model in two ways: as AccountProfileEvent values passed to take, or as
 * boolean flags (backEvent, delAccountEvent, selectImageReady) written into its collected state.
 * AccountProfilePage watches these flags with LaunchedEffect, resets each one and turns it into
 * navigation. The name field checks and reports each edit upward so the overlaid save button is
 * enabled only while the name differs from the stored one. Two builder functions produce the
 * settings groups and the avatar menu entries, and both depend on the platform.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import coil3.compose.SubcomposeAsyncImage
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.pxToDp
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.hasCameraPermission
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.model.MainPages.PageAccountProfile
import com.garnolio.kimichat.model.MainPages.PageAvatarCrop
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.Item
import com.garnolio.kimichat.setting.ItemGroup
import com.garnolio.kimichat.setting.ItemType
import com.garnolio.kimichat.setting.ProfileAvatarSelectItem
import com.garnolio.kimichat.setting.SettingDialogEvent
import com.garnolio.kimichat.setting.SettingsGroupType
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiBasicAlertDialog
import com.garnolio.kimichat.ui.composableWithAnim
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.SimpleKimiButtonV2
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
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
import kimi.shared.generated.resources.modify
import kimi.shared.generated.resources.profile_avatar_camera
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
     * Used as the PageInfo name for the page root and as the tag for every log call here.
     */
    const val TAG = "AccountProfilePage"

    /**
     * The outer destination. The crop page and the profile form live in a nested NavHost with its
     * own controller, while leaving the screen or going to login uses the outer controller passed
     * in.
     */
    @Composable
    fun AccountProfilePage(controller: NavHostController) {
        // The factory runs only when the current ViewModelStoreOwner has no instance yet, so
        // recompositions reuse the same view model. Both inner destinations receive this instance
        // as a parameter and do not create their own, which is how the crop page sees state set on
        // the profile form.
        val accountProfileViewModel: AccountProfileViewModel = viewModel(factory = viewModelFactory {
            initializer {
                AccountProfileViewModel()
            }
        })
        val uiSate = accountProfileViewModel.collectAndroidModel()

        val navController = rememberNavController()
        NavHost(navController = navController, startDestination = PageAccountProfile::class, modifier = Modifier.fillMaxSize()) {
            composableWithAnim(PageAccountProfile::class) {
                AccountProfileMain(accountProfileViewModel)
            }
            composableWithAnim(PageAvatarCrop::class) {
                AvatarCropPage(navController, accountProfileViewModel)
            }
        }

        // Keyed on the flag value, so the effect restarts each time it changes. It sets the flag
        // back to false before popping, so a later write of true changes the key again and fires
        // once more. Without the reset, a second back press would leave the key at true and
        // nothing would run.
        LaunchedEffect(uiSate.backEvent.value) {
            if (uiSate.backEvent.value) {
                uiSate.backEvent.value = false
                safePopBackStack(controller)
            }
        }

        // Same reset pattern. This screen is popped from the outer stack first, and then the login
        // route is opened with the "delete" reason and the view model.
        LaunchedEffect(uiSate.delAccountEvent.value) {
            if (uiSate.delAccountEvent.value) {
                uiSate.delAccountEvent.value = false
                safePopBackStack(controller)
                navigationToLogin(controller, accountProfileViewModel, "delete", true)
            }
        }

        // Becomes true once an image is ready for cropping. After the reset, the inner controller
        // moves to the crop destination, and the outer stack is left unchanged.
        LaunchedEffect(uiSate.selectImageReady.value) {
            if (uiSate.selectImageReady.value) {
                uiSate.selectImageReady.value = false
                navController.safeNavigate("kimi_setting_avatar_crop")
            }
        }
    }

    @Composable
    fun AccountProfileMain(viewModel: AccountProfileViewModel) {
        val uiState = viewModel.collectAndroidModel()
        Box(Modifier.fillMaxSize()) {
            // Enabled state of the save button. It is driven only by the callback passed to
            // AccountProfilePageInternal, which receives an empty string while the typed name
            // equals the stored one.
            val showSaveBtn = remember { KimiMutableState(false) }
            val uiRootState = rememberRootUiState(viewModel.collectAndroidModel())
            // The back arrow only raises backEvent. The actual pop happens in AccountProfilePage's
            // effect, so the title bar does not need the outer controller.
            val titleState = rememberTitleUiState(title = stringResource(Res.string.modify)) {
                setOnBackClick {
                    uiState.backEvent.value = true
                }
            }

            KimiPageRoot(state = uiRootState, pageInfo = PageInfo(TAG), bgColor = KimiComposeTheme.colors.bgGpPrimary, titleUiOption = titleState) {
                AccountProfilePageInternal(viewModel) {
                    // Any non-empty string enables saving. ProfileNameItem passes the save label
                    // when the name changed and "" when it matches userName again.
                    showSaveBtn.value = it.isNotEmpty()
                }
            }

            val focusManager = LocalFocusManager.current
            // Clears focus first so the keyboard closes, then sends the current inputText from the
            // model as a name-change event.
            SimpleKimiButtonV2(
                text = stringResource(Res.string.save),
                onClick = {
                    focusManager.clearFocus()
                    viewModel.take(AccountProfileEvent.KimiProfileNameEvent(viewModel.model.inputText.value))
                },
                modifier = Modifier
                    .padding(top = (WindowInsets.statusBars.getTop(LocalDensity.current).pxToDp() + 10).dp, end = 16.dp)
                    .align(Alignment.TopEnd)
                    .widthIn(min = 60.dp)
                    .heightIn(min = 28.dp),
                enable = showSaveBtn.value,
                shape = RoundedCornerShape(8.dp)
            )
        }
    }

    @Composable
    fun AccountProfilePageInternal(kimiProfileModal: AccountProfileViewModel, onInputTextChange: (String) -> Unit = {}) {
        // Captured once on first composition from the view model's phone value. Later changes
        // reach dataList only if this state object is written.
        val phoneString = remember {
            KimiMutableState(kimiProfileModal.phone)
        }
        // Keeps the model's WeChat name state itself, not a copy of its text. Reading .value
        // inside derivedStateOf then subscribes the list to changes of the bound account.
        val wechatString = remember {
            kimiProfileModal.model.userWechatName
        }

        val showEventDialog = remember {
            KimiMutableState(SettingDialogEvent.EVENT_IDLE)
        }

        // Resolved here because stringResource is composable and cannot be called inside the
        // derivedStateOf block below.
        val unBound = stringResource(Res.string.profile_unbound)

        // Rebuilt only when a state read inside buildProfileDataItems changes, such as phoneString
        // or wechatString. It is not rebuilt on every recomposition of this function.
        val dataList by remember {
            derivedStateOf {
                buildProfileDataItems(kimiProfileModal, phoneString.value, wechatString.value, unBound)
            }
        }

        val focusManager = LocalFocusManager.current
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxSize()
                .noRippleClickable {
                    // Tapping any empty part of the page drops focus from the name field, which
                    // also hides the keyboard.
                    focusManager.clearFocus()
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The box is 112dp tall while the avatar is 96dp, so the 32dp edit icon aligned to the
            // bottom spans 80dp to 112dp and overlaps the avatar's lower edge by 16dp.
            Box(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(96.dp + 16.dp)
            ) {
                // Avatar taps open the menu only when the view model allows edits and the app runs
                // on Android. Both the avatar and the edit icon use this same gate.
                val canModify = kimiProfileModal.enableModify() && isAndroid()
                val shadowColor = KimiComposeTheme.colors.shadow
                // Shadow and clip chain built once and shared by the remote image and the fallback
                // image. The 48dp corner radius on a 96dp square makes a circle, and the shadow
                // comes before the clip so it follows the circular outline.
                val underLayeringModifier = remember {
                    Modifier.shadow(16.dp, CircleShape, spotColor = shadowColor)
                }
                val modifier = remember {
                    Modifier
                        .align(alignment = Alignment.TopCenter)
                        .size(96.dp)
                        .then(underLayeringModifier)
                        .clip(RoundedCornerShape(48.dp))
                        .noRippleClickable(canModify) { // 点击头像展示选项
                            showEventDialog.value = SettingDialogEvent.EVENT_PROFILE_AVATAR
                        }
                }
                // An empty avatar URL skips loading and shows the bundled default picture. A
                // non-empty URL goes through Coil, which shows the same default while loading and
                // after a failure.
                if (kimiProfileModal.avatar.isNotEmpty()) {
                    SubcomposeAsyncImage(
                        model = kimiProfileModal.avatar,
                        contentDescription = stringResource(Res.string.description_avatar),
                        modifier = modifier,
                        loading = {
                            Image(painterResource(Res.drawable.profile_default), contentDescription = null)
                        },
                        error = {
                            Image(painterResource(Res.drawable.profile_default), contentDescription = null)
                        }
                    )
                } else {
                    Image(painterResource(Res.drawable.profile_default), contentDescription = stringResource(Res.string.description_avatar_default), modifier = modifier)
                }

                // The edit badge is drawn only on Android, matching the platform check in
                // canModify.
                if (isAndroid()) {
                    Image(
                        painter = painterResource(Res.drawable.icon_profile_avatar_edit),
                        contentDescription = stringResource(Res.string.description_edit_avatar),
                        modifier = Modifier
                            .align(alignment = Alignment.BottomCenter)
                            .size(32.dp)
                            .noRippleClickable(canModify) {
                                showEventDialog.value = SettingDialogEvent.EVENT_PROFILE_AVATAR
                            }
                    )
                }
            }

            // The weight gives the list all leftover height, which pushes the delete-account
            // column to the bottom of the page. The 800dp cap keeps rows narrow on wide windows.
            LazyColumn(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .widthIn(max = 800.dp)
                    .weight(1f)
            ) {
                // Only the name-edit group produces UI here. Every other group type falls into the
                // empty branch and takes no space.
                items(dataList, key = { group -> group.hashCode() }) { group ->
                    when (group.type) {
                        SettingsGroupType.GROUP_TYPE_PROFILE_NAME -> ProfileNameItem(kimiProfileModal, onInputTextChange)
                        else -> {}
                    }
                }
            }

            // Holds the delete-account button at the bottom. The 34dp bottom padding keeps it
            // clear of the screen edge.
            Column(modifier = Modifier.padding(bottom = 34.dp), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.Start) {
                ProfileRevokedAccount(kimiProfileModal)
            }
        }

        // The dialog stays open while the state is EVENT_PROFILE_AVATAR. Its close callback sets
        // IDLE, which removes it on the next recomposition.
        if (showEventDialog.value == SettingDialogEvent.EVENT_PROFILE_AVATAR) {
            Log.d(TAG) {
                ""
            }
            ProfileAvatarSelectDialog(kimiProfileModal) {
                showEventDialog.value = SettingDialogEvent.EVENT_IDLE
            }
        }
    }

    @Composable
    fun ProfileAvatarSelectDialog(kimiProfileModal: AccountProfileViewModel, closeDialog: () -> Unit) {
        val windowSize = kimiWindowSize
        // Built on every recomposition, with closeDialog captured so each choice closes the menu
        // before sending its event.
        val avatarSelectList =  buildAvatarSelectItems(kimiProfileModal, closeDialog)
        // Template style with empty text. Each button copies it and fills in its own label and
        // corner shape.
        val style = KimiButtonStyle(
            textContent = "",
            textSize = 18.sp,
            textWeight = FontWeight(600),
            fullSize = true
        )
        // The disabled colors match the enabled ones, so a disabled entry looks the same as an
        // active one.
        val buttonColors = ButtonColors(
            containerColor = KimiComposeTheme.colors.buttonTertiaryNormal,
            contentColor = KimiComposeTheme.colors.textBrand,
            disabledContainerColor = KimiComposeTheme.colors.buttonTertiaryNormal,
            disabledContentColor = KimiComposeTheme.colors.textBrand
        )
        // usePlatformDefaultWidth is off, so the width cap here decides the size instead of the
        // platform's dialog width. The dialog is kept 20dp narrower than the window.
        KimiBasicAlertDialog(
            closeDialog, modifier = Modifier
                .widthIn(max = windowSize.widthDp - 20.dp)
                .fillMaxHeight(),
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Column(verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.Start) {
                // Entries with visibility false get no button. The camera entry is built that way,
                // so the local-image entry is the first one shown, which is why it also carries
                // the 16dp top corners.
                avatarSelectList.filter { it.visibility }.forEach {
                    KimiButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp),
                        style = style.copy(
                            textContent = stringResource(it.text),
                            clipShape = RoundedCornerShape(it.topStartClip.dp, it.topEndClip.dp, it.bottomEndClip.dp, it.bottomStartClip.dp)
                        ), colors = buttonColors, onClick = it.onClick)
                    // A 0.6dp gap sits between entries and is left out after the last one, so the
                    // next space before cancel is exactly the 12dp spacer.
                    if (it.hasNext) {
                        Spacer(modifier = Modifier
                            .fillMaxWidth()
                            .height(0.6.dp))
                    }
                }
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(12.dp))

                KimiButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    style = style.copy(textContent = stringResource(Res.string.cancel)),
                    colors = buttonColors,
                    onClick = { closeDialog.invoke() })
            }
        }
    }


    @Composable
    fun ProfileNameItem(kimiProfileModal: AccountProfileViewModel, onInputTextChange: (String) -> Unit = {}) {
        val uiState = kimiProfileModal.collectAndroidModel()
        val focusManager = LocalFocusManager.current
        Column(horizontalAlignment = Alignment.Start) {
            // Requester attached to the field's modifier chain so focus can be targeted at this
            // field.
            val textFieldFocusRequester = remember { FocusRequester() }
            val normalColor = KimiComposeTheme.colors.surface05
            val leftTitleTextColor = remember {
                KimiMutableState(normalColor)
            }

            // Seeded once from inputText. After that, the field shows only edits that pass the
            // checks in onValueChange.
            var inputName by remember {
                KimiMutableState(TextFieldValue(uiState.inputText.value))
            }

            val textStyle = TextStyle(
                color = KimiComposeTheme.colors.textCaption,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                lineHeight = 20.sp
            )

            // title
            KimiText(text = stringResource(Res.string.profile_edit_name), modifier = Modifier.padding(bottom = 8.dp), style = textStyle)
            // input box
            val saveBtnText = stringResource(Res.string.save)
            // This is a controlled field: when a check returns early, inputName keeps its previous
            // value, so the rejected keystroke never appears on screen.
            KimiTextField(
                value = inputName,
                onValueChange = { input ->
                    if (input.text.isNotEmpty() && input.text[0] == ' ') {
                        // Only the first character is checked. " abc" is refused, while "a bc" and
                        // an empty field are accepted.
                        return@KimiTextField
                    }
                    // 名称最大 24 个字节数 包括中文
                    val inputByteLen = try {
                        // In UTF-8, ASCII letters take 1 byte and common Chinese characters take
                        // 3. Eight Chinese characters use 24 bytes and pass, and a ninth makes 27
                        // and is refused, while 24 Latin letters still fit.
                        input.text.toByteArray(Charsets.UTF_8).size
                    } catch (e: Exception) {
                        Log.e(TAG) {
                            "inputByteLen error: ${e.message}"
                        }
                        // If encoding throws, the check falls back to counting UTF-16 characters,
                        // which allows longer non-ASCII names than the byte rule.
                        input.text.length
                    }
                    if (inputByteLen > 24) {
                        // The edit is dropped and a toast explains the length limit. The field
                        // keeps its previous text.
                        showToast(Res.string.profile_name_length_tips)
                        return@KimiTextField
                    }
                    inputName = input
                    uiState.inputText.value = inputName.text
                    Log.d(TAG) {
                        "new input: ${uiState.inputText}"
                    }
                    onInputTextChange(
                        if (uiState.inputText.value == kimiProfileModal.userName) {
                            ""
                        } else {
                            // Any non-empty value enables the save button in AccountProfileMain.
                            // Typing back the original name sends "" and disables it again.
                            saveBtnText
                        }
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp + 2.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(leftTitleTextColor.value)
                    .padding(vertical = 8.dp)
                    .focusRequester(textFieldFocusRequester)
                    .onFocusChanged { focusState ->
                        Log.d(TAG) {
                            "focus 状态 $focusState , 是否有焦点：${focusState.hasFocus} -----"
                        }
                    },
                enable = kimiProfileModal.enableModify(),
                textStyle = TextStyle(color = KimiComposeTheme.colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Default
                ),
                keyboardActions = KeyboardActions(onDone = {
                    Log.d(TAG) {
                        "on keyboard done"
                    }
                    focusManager.safeClearFocus()
                    }),
                singleLine = true
            ) {}
        }
    }

    @Composable
    fun ProfileRevokedAccount(kimiProfileModal: AccountProfileViewModel) {
        // All labels are resolved here because the showDialog builder lambda is not composable and
        // cannot call stringResource.
        val deleteAccountBtn = stringResource(Res.string.delete_account_btn)
        val deleteAccountWarning = stringResource(Res.string.delete_account_warning)
        val deleteAccountCancelBtn = stringResource(Res.string.cancel)
        // The confirm button reuses the delete button's label, so the destructive choice carries
        // the same wording as the button that opened the dialog.
        val deleteAccountConfirmBtn = stringResource(Res.string.delete_account_btn)
        // The scope is tied to this composable, so a revokeAccount call launched from it is
        // cancelled if the composable leaves the composition.
        val scope = rememberCoroutineScope()
        KimiButton(
            style = KimiButtonStyle(textContent = stringResource(Res.string.delete_account_btn), textWeight = FontWeight(600)),
            modifier = Modifier
                .padding(bottom = 1.dp)
                .widthIn(max = 800.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = KimiComposeTheme.colors.buttonSecondaryNormal,
                contentColor = KimiComposeTheme.colors.error,
                disabledContainerColor = KimiComposeTheme.colors.buttonPrimaryDisable,
                disabledContentColor = KimiComposeTheme.colors.textCaption
            ),
            onClick = {
                kimiProfileModal.showDialog {
                    title(deleteAccountBtn)
                    content(deleteAccountWarning)
                    leftButtonText(deleteAccountConfirmBtn)
                    rightButtonText(deleteAccountCancelBtn)
                    // The left button confirms deletion. The right button only has a label and no
                    // handler in this builder.
                    onLeftButtonClick { scope.launch { revokeAccount(kimiProfileModal) } }
                    // Back press and outside taps are both disabled, so the dialog closes only
                    // through one of its buttons.
                    dismissOnBackPress(false)
                    dismissOnClickOutside(false)
                }
            }
        )

    }

    /**
     * Produces the settings groups for the profile list. Phone and WeChat rows show unBound when
     * their value is empty, for example an empty phone string shows the unbound label.
     */
    private fun buildProfileDataItems(
        kimiProfileModal: AccountProfileViewModel,
        phoneString: String = "",
        wechatString: String = "",
        unBound: String = ""
    ): List<ItemGroup> {
        // Android adds ItemType.NO to the phone row and may add the third-party group. Other
        // platforms get only the name and phone groups.
        if (isAndroid()) {
            val profileEditName = ItemGroup(
                itemTitle = Res.string.profile_edit_name,
                type = SettingsGroupType.GROUP_TYPE_PROFILE_NAME,
                itemList = emptyList()
            )
            val profilePhoneNumber = ItemGroup(
                itemTitle = Res.string.profile_phone_number,
                itemList = listOf(
                    Item(
                        icon = Res.drawable.icon_profile_phone,
                        text = Res.string.profile_phone_number,
                        subText = phoneString.ifEmpty { unBound },
                        type = ItemType.NO,
                        onClick = {}
                    )
                )
            )
            // The bind or unbind choice is fixed when the list is built, from the WeChat name
            // passed in. It flips once wechatString changes and dataList is rebuilt.
            val profileThirdApps = ItemGroup(
                itemTitle = Res.string.profile_third_apps,
                itemList = listOf(
                    Item(
                        icon = Res.drawable.icon_profile_wechat,
                        text = Res.string.wechat,
                        subText = wechatString.ifEmpty { unBound },
                        onClick = {
                            kimiProfileModal.take(
                                AccountProfileEvent.KimiProfileThirdAppsEvent(
                                    if (wechatString.isEmpty())
                                        AccountProfileEvent.KimiProfileThirdAppsEvent.KimiProfileBindWechat
                                    else
                                        AccountProfileEvent.KimiProfileThirdAppsEvent.KimiProfileUnbindWechat
                                )
                            )
                        }
                    )
                )
            )
            // The WeChat group is included only when I18NSwitch reports the general strategy.
            // Otherwise the Android list has the same two groups as the other platforms.
            return if (I18NSwitch.isGeneralStrategy())
                listOf(profileEditName, profilePhoneNumber, profileThirdApps)
            else
                listOf(profileEditName, profilePhoneNumber)
        } else {
            val profileEditName = ItemGroup(
                itemTitle = Res.string.profile_edit_name,
                type = SettingsGroupType.GROUP_TYPE_PROFILE_NAME,
                itemList = emptyList()
            )
            val profilePhoneNumber = ItemGroup(
                itemTitle = Res.string.profile_phone_number,
                itemList = listOf(
                    Item(
                        icon = Res.drawable.icon_profile_phone,
                        text = Res.string.profile_phone_number,
                        subText = phoneString.ifEmpty { unBound },
                        onClick = {}
                    )
                )
            )
            return listOf(profileEditName, profilePhoneNumber)
        }
    }

    /**
     * Each entry closes the dialog first and then sends its avatar event. The top entries carry
     * 16dp top corners and the WeChat entry carries 16dp bottom corners, and hasNext false on the
     * WeChat entry drops the trailing gap.
     */
    private fun buildAvatarSelectItems(kimiProfileModal: AccountProfileViewModel, closeDialog: () -> Unit): List<ProfileAvatarSelectItem> = listOf(
        ProfileAvatarSelectItem(text = Res.string.profile_avatar_camera, topStartClip = 16, topEndClip = 16, visibility = false, onClick = {
            closeDialog()
            kimiProfileModal.take(AccountProfileEvent.KimiProfileAvatarEvent(
                if (hasCameraPermission()) {
                    // With permission already granted, the camera event is sent directly. Without
                    // it, a permission event is sent instead, leaving the request flow to the view
                    // model.
                    AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarCamera
                } else {
                    AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarCameraPermission
                }
            ))
        }),
        ProfileAvatarSelectItem(text = Res.string.profile_avatar_local, topStartClip = 16, topEndClip = 16, onClick = {
            closeDialog()
            kimiProfileModal.take(AccountProfileEvent.KimiProfileAvatarEvent(AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarLocal))
        }),
        ProfileAvatarSelectItem(text = Res.string.profile_avatar_wechat, bottomEndClip = 16, bottomStartClip = 16, hasNext = false, onClick = {
            closeDialog()
            kimiProfileModal.take(AccountProfileEvent.KimiProfileAvatarEvent(AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarWechat))
        })
    )
