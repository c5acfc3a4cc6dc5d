/*
 * Compose screen where the current user edits their display name and bio, and on Android taps the
 * avatar to start picking a new one. The two fields live in remembered KimiMutableState holders.
 * Their change handlers cap the name at 24 UTF-8 bytes and the bio at 80. A derived flag,
 * allowToConfirmSave, enables the save pill and also decides whether leaving asks for
 * confirmation. Saving sends an AccountProfileViewModel event carrying only the changed fields.
 * The screen watches two flags on the model state: backEvent pops the back stack, and
 * selectImageReady opens the avatar cropper.
 */
package com.garnolio.kimichat.community.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil3.compose.AsyncImage
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.CommonAvatarCropperPage
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.tracker.SettingTracker
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.getPlatformConfig
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.profile.AccountProfileEvent
import com.garnolio.kimichat.setting.profile.AccountProfileViewModel
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import io.ktor.utils.io.charsets.Charsets
import io.ktor.utils.io.core.toByteArray
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.bio
import kimi.shared.generated.resources.bio_hint
import kimi.shared.generated.resources.continue_edit
import kimi.shared.generated.resources.edit_info
import kimi.shared.generated.resources.edit_profile_exit_hint
import kimi.shared.generated.resources.exit
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.left_c_1
import kimi.shared.generated.resources.name
import kimi.shared.generated.resources.profile_bio_length_tips
import kimi.shared.generated.resources.profile_name_length_tips
import kimi.shared.generated.resources.save
import kimi.shared.generated.resources.user_profile_edit_hint
import kimi.shared.generated.resources.user_profile_edit_hint_appstore
import kimi.shared.generated.resources.username_not_empty
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.painterResource

@Composable
internal fun EditProfileScreen(
    navController: NavHostController,
    userBio: String = ""
) {
    // Captured during composition so the save action and the keyboard-done callbacks, which run
    // outside composition, can clear focus.
    val focusManager = LocalFocusManager.current
    // The name is read from AccountManager.currentUser once and the cursor is put at its end: for
    // "Ann" the selection is TextRange(3). Because remember has no keys, a later change to the
    // stored name does not reset the field.
    val userNameFieldValue = remember {
        val name = AccountManager.currentUser.name
        KimiMutableState(TextFieldValue(name, TextRange(name.length)))
    }
    // Set to true by onNameValueChange once the text differs from the stored name, and nothing
    // here sets it back. It only decides whether the over-length toast for the name is shown.
    val hasNameFieldModified = remember {
        KimiMutableState(false)
    }
    // The bio starts from the caller's userBio with the cursor at offset 0.
    val userBioFieldValue = remember {
        KimiMutableState(TextFieldValue(userBio, TextRange.Zero))
    }
    // True only when the name is non-empty and either the name or the bio differs from its
    // starting value. Example: name "Ann" unchanged and bio "" changed to "hi" gives true.
    // Clearing the name gives false even if the bio changed.
    val allowToConfirmSave by remember {
        derivedStateOf {
            (userNameFieldValue.value.text.isNotEmpty()
                    && (userNameFieldValue.value.text != AccountManager.currentUser.name
                    || userBioFieldValue.value.text != userBio))
        }
    }
    // Controls the cropper overlay at the end of this function. The selectImageReady effect sets
    // it, and the cropper's callback clears it.
    val showAvatarCropPage = remember { KimiMutableState(false) }
    val model = viewModel<AccountProfileViewModel> { AccountProfileViewModel() }
    val state = model.collectAndroidModel()
    // The dialog strings are resolved here because stringResource is composable, while onCancel
    // runs from click and back callbacks.
    val title = stringResource(Res.string.edit_profile_exit_hint)
    val leftButtonText = stringResource(Res.string.exit)
    val rightButtonText = stringResource(Res.string.continue_edit)
    // allowToConfirmSave is a delegated property, so the cached lambda reads its current value on
    // every call even though it is not a remember key.
    val cancelHandler = remember(model, title, leftButtonText, rightButtonText, navController) {
        {
            onCancel(
                model = model,
                dirty = allowToConfirmSave,
                title = title,
                leftButtonText = leftButtonText,
                rightButtonText = rightButtonText,
                navHostController = navController
            )
        }
    }
    // System back takes the same path as the top-left icon, so unsaved edits prompt for
    // confirmation in both cases.
    BackHandler {
        cancelHandler()
    }
    // The flag is reset to false before closing so that a later true value changes the key and
    // fires this effect again.
    LaunchedEffect(state.backEvent.value) {
        if (state.backEvent.value) {
            state.backEvent.value = false
            closeScreen(navController)
        }
    }
    KimiPageRoot(
        state = rememberRootUiState(state),
        info = PageInfo("EditProfileScreen"),
        option = rememberTitleUiState(keys = arrayOf(), visible = false)
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgGpPrimary),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 页面自带的标题栏：返回、标题、保存
            Box(
                Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(44.dp)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                // The back icon resource differs between Android and other platforms.
                Icon(
                    painter = painterResource(if (isAndroid()) Res.drawable.left_c else Res.drawable.left_c_1),
                    contentDescription = "chat popup",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterStart)
                        .kimiClick {
                            cancelHandler()
                        },
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
                KimiText(
                    text = stringResource(Res.string.edit_info),
                    modifier = Modifier.align(Alignment.Center),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiT1.copy(color = KimiComposeTheme.colors.labelsPrimary)
                )
                // The save pill's background, its text colour and the flag passed to kimiClick all
                // follow allowToConfirmSave.
                Row(
                    modifier = Modifier
                        .widthIn(min = 60.dp)
                        .background(
                            if (allowToConfirmSave) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.othersKMBlueDisabled,
                            RoundedCornerShape(8.dp)
                        )
                        .kimiClick(allowToConfirmSave) {
                            onConfirm(
                                focusManager = focusManager,
                                userBio = userBio,
                                model = model,
                                userNameFieldValue = userNameFieldValue,
                                userBioFieldValue = userBioFieldValue,
                            )
                        }
                        .padding(horizontal = 16.dp, vertical = 4.dp)
                        .align(Alignment.CenterEnd),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    KimiText(
                        text = stringResource(Res.string.save),
                        modifier = Modifier,
                        color = if (allowToConfirmSave) KimiComposeTheme.colors.alwaysWhite else KimiComposeTheme.colors.othersWhiteOnDarkDisabled,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = KimiComposeTheme.typography.uiB2Emphasized
                    )
                }
            }
            // One FocusRequester instance is attached to both the name field and the bio field
            // below.
            val requester = remember {
                FocusRequester()
            }
            // The avatar is drawn from the current user's avatar source. A tap is wired only on
            // Android and only when model.enableModify() allows edits; it sends a local-avatar
            // event to the model.
            AsyncImage(
                model = AccountManager.currentUser.avatar,
                contentDescription = "kimi 内容头像",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .padding(24.dp)
                    .size(100.dp)
                    .aspectRatio(1f)
                    .clipInnerBorder(CircleShape)
                    .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
                    .background(KimiComposeTheme.colors.fillsF1)
                    .align(Alignment.CenterHorizontally)
                    .then(
                        if (isAndroid()) {
                            Modifier.kimiClick(model.enableModify() && !isDesktop()) {
                                model.take(
                                    AccountProfileEvent.KimiProfileAvatarEvent(
                                        AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarLocal
                                    )
                                )
                            }
                        } else {
                            Modifier
                        }
                    )
            )
            // The card is capped at WidgetWidthSize.BIG, so on wide windows it stays centred
            // instead of stretching.
            Column(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 16.dp)
                    .padding(top = 24.dp, bottom = 16.dp)
                    .background(KimiComposeTheme.colors.bgGpSecondary, RoundedCornerShape(16.dp))
                    .padding(16.dp)
            ) {
                KimiText(
                    text = stringResource(Res.string.name),
                    textAlign = TextAlign.Start,
                    style = KimiComposeTheme.typography.uiT2.copy(color = KimiComposeTheme.colors.labelsPrimary)
                )
                // Every edit passes through onNameValueChange, which may keep the old value
                // instead of the new one.
                KimiTextField(
                    value = userNameFieldValue.value,
                    onValueChange = {
                        onNameValueChange(userNameFieldValue, hasNameFieldModified, it)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .height(24.sp.toPx().toDp())
                        .focusRequester(requester)
                        .onFocusChanged {
                            onNameFocusChanged(it)
                        },
                    enabled = model.enableModify(),
                    textStyle = KimiComposeTheme.typography.uiT2Emphasized.copy(color = KimiComposeTheme.colors.labelsPrimary),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Default
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            onNameKeyboardDone(focusManager)
                        }
                    ),
                    singleLine = true,
                    decorationBox = { innerTextField ->
                        innerTextField()
                    }
                )
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 16.dp),
                    thickness = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )
                KimiText(
                    text = stringResource(Res.string.bio),
                    textAlign = TextAlign.Start,
                    style = KimiComposeTheme.typography.uiT2.copy(color = KimiComposeTheme.colors.labelsPrimary)
                )
                // Edits pass through onBioValueChange, which applies the 80-byte limit.
                KimiTextField(
                    value = userBioFieldValue.value,
                    onValueChange = {
                        onBioValueChange(userBioFieldValue, it)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .height(24.sp.toPx().toDp())
                        .focusRequester(requester)
                        .onFocusChanged {
                            onBioFocusChanged(it)
                        },
                    enabled = model.enableModify(),
                    textStyle = KimiComposeTheme.typography.uiT2Emphasized.copy(color = KimiComposeTheme.colors.labelsPrimary),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Default
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            onBioKeyboardDone(focusManager)
                        }
                    ),
                    singleLine = true,
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier,
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // 简介为空时显示提示文案
                            if (userBioFieldValue.value.text.isEmpty()) {
                                KimiText(
                                    text = stringResource(Res.string.bio_hint),
                                    maxLines = 1,
                                    style = KimiComposeTheme.typography.uiT2.copy(color = KimiComposeTheme.colors.labelsQuaternary)
                                )
                            }
                            innerTextField()
                        }
                    }
                )
            }
            // The footer hint text depends on the build flavor reported by getPlatformConfig().
            KimiText(
                text = stringResource(
                    if (getPlatformConfig().isNormalFlavor) {
                        Res.string.user_profile_edit_hint
                    } else {
                        Res.string.user_profile_edit_hint_appstore
                    }
                ),
                modifier = Modifier.padding(horizontal = 32.dp),
                color = KimiComposeTheme.colors.labelsQuaternary,
                textAlign = TextAlign.Start,
                style = KimiComposeTheme.typography.uiB2
            )
        }
    }
    // The flag is reset first, then the cropper is shown, so the next image selection can trigger
    // this effect again.
    LaunchedEffect(state.selectImageReady.value) {
        if (state.selectImageReady.value) {
            state.selectImageReady.value = false
            showAvatarCropPage.value = true
        }
    }
    if (showAvatarCropPage.value) {
        // The cropper works on the same view model, and its callback hides the overlay.
        CommonAvatarCropperPage(model) {
            showAvatarCropPage.value = false
        }
    }
}

/**
 * With no pending changes the screen closes at once. Otherwise a dialog shows the exit hint. Only
 * its left ("exit") button is given a handler, and that handler closes the screen. The right
 * ("continue edit") button is only coloured with the brand text colour.
 */
private fun onCancel(
    model: AccountProfileViewModel,
    dirty: Boolean,
    title: String,
    leftButtonText: String,
    rightButtonText: String,
    navHostController: NavHostController,
) {
    if (dirty.not()) {
        closeScreen(navHostController)
    } else {
        model.showDialog {
            content(title)
            leftButtonText(leftButtonText)
            rightButtonText(rightButtonText)
            rightButtonColor(DialogColor.TextBrand)
            onLeftButtonClick {
                closeScreen(navHostController)
            }
        }
    }
}

/**
 * The single exit point shared by the clean cancel, the dialog's exit button and the backEvent
 * effect.
 */
private fun closeScreen(navHostController: NavHostController) {
    navHostController.safePopBackStack()
}

/**
 * The change checks are recomputed rather than taking allowToConfirmSave, and each unchanged field
 * is sent as null. Example: name unchanged and bio changed from "a" to "b" sends
 * KimiProfileEvent(null, "b"). The click is tracked and focus is cleared before the event goes to
 * the model.
 */
private fun onConfirm(
    focusManager: FocusManager,
    userBio: String,
    model: AccountProfileViewModel,
    userNameFieldValue: KimiMutableState<TextFieldValue>,
    userBioFieldValue: KimiMutableState<TextFieldValue>,
) {
    SettingTracker.saveProfilePageClick()
    focusManager.clearFocus()
    val nameChanged = userNameFieldValue.value.text.isNotEmpty()
            && userNameFieldValue.value.text != AccountManager.currentUser.name
    val bioChanged = userBioFieldValue.value.text != userBio
    // 只提交有变化的字段
    model.take(
        AccountProfileEvent.KimiProfileEvent(
            if (nameChanged) userNameFieldValue.value.text else null,
            if (bioChanged) userBioFieldValue.value.text else null
        )
    )
}

/**
 * Only logs the focus state, with no other effect.
 */
private fun onNameFocusChanged(focusState: FocusState) {
    Log.d("EditProfile"){
        "focus 状态 $focusState , 是否有焦点：${focusState.hasFocus} -----"
    }
}

/**
 * Clearing focus through the shared FocusManager ends editing of the name.
 */
private fun onNameKeyboardDone(focusManager: FocusManager) {
    Log.d("EditProfile"){
        "on keyboard done"
    }
    // 清除焦点
    focusManager.clearFocus()
}
/**
 * Keeps the name within 24 UTF-8 bytes. The first guard drops blank input while the field is
 * empty, so typing a space into an empty name is ignored. Byte length, not character count, is the
 * limit: 24 ASCII letters fit, and so do 8 three-byte CJK characters, but a 9th (27 bytes) is
 * over.
 */
private fun onNameValueChange(
    userNameFieldValue: KimiMutableState<TextFieldValue>,
    hasNameFieldModified: KimiMutableState<Boolean>,
    newVal: TextFieldValue,
) {
    if (newVal.text.isBlank() && userNameFieldValue.value.text.isEmpty()) {
        return
    }
    // If encoding throws, the character count stands in for the byte count, which makes the limit
    // more permissive for multi-byte text.
    val inputByteLen = try {
        newVal.text.toByteArray(Charsets.UTF_8).size
    } catch (e: Exception) {
        Log.e("EditProfile") {
            "inputByteLen error: ${e.message}"
        }
        newVal.text.length
    }
    // 无用户昵称提示
    if (inputByteLen == 0) {
        showToast(Res.string.username_not_empty)
    }
    // 名字修改过
    if (newVal.text != AccountManager.currentUser.name) {
        hasNameFieldModified.value = true
    }
    // 超过最大字节数
    if (inputByteLen > 24) {
        if (hasNameFieldModified.value) {
            showToast(Res.string.profile_name_length_tips)
        }
        userNameFieldValue.value =
            if (userNameFieldValue.value.text.length > newVal.text.length) {
                newVal // 内容变短时接受新值
            } else {
                userNameFieldValue.value // 其余情况下不更新
            }
    } else {
        userNameFieldValue.value = newVal
        Log.d("AccountProfilePage") {
            "new input: ${userNameFieldValue.value}"
        }
    }
}

/**
 * Only logs the bio field's focus state.
 */
private fun onBioFocusChanged(focusState: FocusState) {
    Log.d("AccountProfilePage"){
        "focus 状态 $focusState , 是否有焦点：${focusState.hasFocus} -----"
    }

}

/**
 * Same behaviour as the name field's done action: focus is cleared.
 */
private fun onBioKeyboardDone(focusManager: FocusManager) {
    Log.d("AccountProfilePage"){
        "on keyboard done"
    }
    // 清除焦点
    focusManager.clearFocus()
}

/**
 * Same rules as onNameValueChange, but with an 80-byte limit and no empty-text toast. The blank
 * guard drops leading whitespace typed into an empty bio.
 */
private fun onBioValueChange(
    userBioFieldValue: KimiMutableState<TextFieldValue>,
    newVal: TextFieldValue,
) {
    if (newVal.text.isBlank() && userBioFieldValue.value.text.isEmpty()) {
        return
    }
    // The fallback to character count on an encoding error matches the name handler.
    val inputBioByteLen = try {
        newVal.text.toByteArray(Charsets.UTF_8).size
    } catch (e: Exception) {
        Log.e("AccountProfilePage") {
            "inputBioByteLen error: ${e.message}"
        }
        newVal.text.length
    }
    // 超过最大字节数
    if (inputBioByteLen > 80) {
        showToast(Res.string.profile_bio_length_tips)
        userBioFieldValue.value = if (userBioFieldValue.value.text.length > newVal.text.length) {
            newVal // 内容变短时接受新值
        } else {
            userBioFieldValue.value // 其余情况下不更新
        }
    } else {
        userBioFieldValue.value = newVal
        Log.d("AccountProfilePage") {
            "new userBioFieldValue: ${userBioFieldValue.value}"
        }
    }
}
