/*
 * Shows a screen where the signed-in user edits their display name and bio and can start an avatar
 * change. The name field starts from the account's current name and the bio field from the
 * `userBio` argument. Both fields cap input by UTF-8 byte length. `canSave` compares the fields
 * with those starting values and drives the save button, the exit dialog and which fields go into
 * the save event. Two flags on the view model's Android model close the screen or open the crop
 * page, and each effect resets its flag to false before acting.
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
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
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.tracker.SettingTracker
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.profile.AccountProfileEvent
import com.garnolio.kimichat.setting.profile.AccountProfileViewModel
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx

import io.ktor.utils.io.core.toByteArray

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.bio
import kimi.shared.generated.resources.continue_edit
import kimi.shared.generated.resources.edit_info
import kimi.shared.generated.resources.edit_profile_exit_hint
import kimi.shared.generated.resources.exit
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.name
import kimi.shared.generated.resources.profile_bio_length_tips
import kimi.shared.generated.resources.profile_name_length_tips
import kimi.shared.generated.resources.save
import kimi.shared.generated.resources.user_profile_edit_hint
import kimi.shared.generated.resources.username_not_empty

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * 社区中：个人主页编辑页
 *
 */
@Composable
fun EditProfileScreen(navController: NavHostController, userBio: String = "") {
    // Used to drop focus, and so hide the keyboard, when saving and when the keyboard's done
    // action fires.
    val fm = LocalFocusManager.current
    // The name is read from `AccountManager` once, when this state is first remembered, and the
    // cursor is placed after its last character. Later changes to the account name do not reset
    // the field.
    var userNameFieldValue by remember {
        KimiMutableState(
            TextFieldValue(
                text = AccountManager.getCurrentUser().name,
                selection = TextRange(AccountManager.getCurrentUser().name.length)
            )
        )
    }
    // Latches to true the first time any accepted or rejected input differs from the account name,
    // and is never reset. It only gates the too-long name toast: an unchanged name that is already
    // over the limit produces no toast.
    var userNameHasEdit by remember {
        KimiMutableState(false)
    }
    // The bio's cursor starts at offset 0, unlike the name field, whose cursor starts at the end.
    var userBioFieldValue by remember {
        KimiMutableState(
            TextFieldValue(
                text = userBio,
                selection = TextRange.Zero
            )
        )
    }
    // Recomputed when either field's state changes. Example: the name stays "Ann" and the bio goes
    // from "" to "hi", so the result is true. If the name field is empty, the result is false
    // whatever the bio holds.
    val canSave by remember {
        derivedStateOf { (userNameFieldValue.text.isNotEmpty() && (userNameFieldValue.text != AccountManager.getCurrentUser().name || userBioFieldValue.text != userBio)) }
    }
    // Set by the `selectImageReady` effect below and cleared only by the crop page's `onClose`.
    var showAvatarCropPage by remember { KimiMutableState(false) }

    // The factory lambda runs only when the current ViewModelStoreOwner has no instance yet, so
    // recomposition reuses the same model.
    val accountProfileModel = viewModel {
        AccountProfileViewModel()
    }
    // The returned object supplies the `backEvent` and `selectImageReady` values watched by the
    // effects below, and the root UI state.
    val accountProfileAndroidModel = accountProfileModel.collectAndroidModel()
    // The single exit path, shared by the dialog's left button, the no-changes cancel and the view
    // model's `backEvent`.
    fun onClose() {
       navController.safePopBackStack()
    }
    // `stringResource` is composable, so these texts are resolved here and captured by the
    // non-composable dialog builder.
    val exitHint = stringResource(Res.string.edit_profile_exit_hint)
    val cancel = stringResource(Res.string.exit)
    val ok = stringResource(Res.string.continue_edit)
    // With unsaved changes (`canSave` true), a confirm dialog appears, and only its left "exit"
    // button leaves the screen. With no changes, the screen closes at once.
    fun onCancel() {
        if (canSave) {
            accountProfileModel.showDialog {
                content(exitHint)
                leftButtonText(cancel)
                rightButtonText(ok)
                rightButtonColor(DialogColor.TextBrand)
                onLeftButtonClick {
                    onClose()
                }

            }
        } else {
            onClose()
        }
    }

    // The system back gesture takes the same path as the top bar's back icon, so both ask before
    // discarding edits.
    BackHandler {
        onCancel()
    }

    // Keyed on the flag's value. Resetting it to false before closing lets a later true start the
    // effect again, and `onClose` runs once per signal.
    LaunchedEffect(accountProfileAndroidModel.backEvent.value) {
        if (accountProfileAndroidModel.backEvent.value) {
            accountProfileAndroidModel.backEvent.value = false
            onClose()
        }
    }

    // Root and title state for `KimiPageRoot`, built from the Android model.
    val state = rememberRootUiState(accountProfileAndroidModel)
    val titleUiState = rememberTitleUiState()
    KimiPageRoot(
        screenInfo = PageInfo(name = "EditProfileScreen"),
        rootUiState = state,
        titleUIState = titleUiState,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgGpPrimary),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Top bar below the status bar: back icon at the start, title in the centre, save pill
            // at the end.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(44.dp)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painterResource(Res.drawable.left_c),
                    "chat popup",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterStart)
                        .kimiClick { onCancel() },
                    tint = KimiComposeTheme.colors.labelsPrimary,
                )

                KimiText(
                    text = stringResource(Res.string.edit_info),
                    modifier = Modifier.align(Alignment.Center),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = KdcTextStyles.uiT1.copy(color = KimiComposeTheme.colors.labelsPrimary)
                )


                // The pill's colour and its click both follow `canSave`, so a disabled pill
                // ignores taps.
                Row(
                    modifier = Modifier
                        .widthIn(min = 60.dp)
                        .background(
                            color = if (canSave) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.othersKMBlueDisabled,
                            shape = RoundedCornerShape(8.dp)
                        ).kimiClick(canSave) {
                            SettingTracker.saveProfilePageClick()
                            // Focus is cleared first so the keyboard closes as the save starts.
                            fm.clearFocus()

                            // Only changed fields are sent, and unchanged ones are null. Example:
                            // the name is unchanged and the bio changes to "new", so the event
                            // carries name=null and bio="new". An empty name is sent as null too.
                            val resultName =
                                if (userNameFieldValue.text.isNotEmpty() && userNameFieldValue.text != AccountManager.getCurrentUser().name) userNameFieldValue.text else null
                            val resultBio = if (userBioFieldValue.text != userBio) userBioFieldValue.text else null
                            accountProfileModel.take(AccountProfileEvent.KimiProfileEvent(name = resultName, bio = resultBio))

                        }
                        .padding(horizontal = 16.dp, vertical = 4.dp)
                        .align(Alignment.CenterEnd),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    KimiText(
                        text = stringResource(Res.string.save),
                        modifier = Modifier,
                        textAlign = TextAlign.Center,
                        color = if (canSave) {
                            KimiComposeTheme.colors.alwaysWhite
                        } else {
                            KimiComposeTheme.colors.othersWhiteOnDarkDisabled
                        },
                        maxLines = 1,
                        style = KdcTextStyles.uiB2Emphasized,
                    )
                }
            }


            // The avatar comes from the current account, not from local state. It is tappable only
            // when `enableModify()` is true and the app is not on desktop. A tap sends the
            // local-avatar event, and the flow continues through `selectImageReady`.
            AsyncImage(
                model = AccountManager.getCurrentUser().avatar,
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
                    .kimiClick(enabled = accountProfileModel.enableModify() && !isDesktop()) {
                        accountProfileModel.onEvent(
                            AccountProfileEvent.KimiProfileAvatarEvent(AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarLocal)
                        )
                    }
            )

            // 姓名、bio 输入框
            Column(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 16.dp)
                    .padding(top = 24.dp, bottom = 16.dp)
                    .background(
                        color = KimiComposeTheme.colors.bgGpSecondary, shape = RoundedCornerShape(16.dp)
                    )
                    .padding(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                KimiText(
                    text = stringResource(Res.string.name),
                    textAlign = TextAlign.Start,
                    style = KdcTextStyles.uiT2.copy(KimiComposeTheme.colors.labelsPrimary)
                )
                // Remembered so the same requester survives recomposition.
                val focusRequester = remember { FocusRequester() }
                // The height is 24.sp converted to px and then to dp, so the single-line box
                // follows the font scale.
                KimiTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 16.dp,
                        )
                        .height(24.sp.toPx().toDp())
                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            Log.d("EditProfile") { "focus 状态 $it , 是否有焦点：${it.hasFocus} -----" }
                        },
                    value = userNameFieldValue,
                    enabled = accountProfileModel.enableModify(),
                    onValueChange = { value ->
                        if (value.text.isBlank() && userNameFieldValue.text.isEmpty()) {
                            // Input is dropped while the field is empty and the new text is blank.
                            // Example: typing " " into an empty name field leaves it empty, so a
                            // name cannot start with whitespace.
                            return@KimiTextField
                        }
                        // Length is measured in UTF-8 bytes, falling back to chars on failure
                        val inputByteLen = try {
                            value.text.toByteArray(Charsets.UTF_8).size
                        } catch (e: Exception) {
                            Log.e("EditProfile") { "inputByteLen error: ${e.message}" }
                            value.text.length
                        }
                        if (inputByteLen == 0) {
                            // Deleting the whole name triggers this toast, but the empty value is
                            // still accepted below (0 ≤ 24). The field then becomes empty and
                            // `canSave` turns false.
                            showToast(Res.string.username_not_empty)
                        }
                        if (value.text != AccountManager.getCurrentUser().name) {
                            // Any input that differs from the account name sets the latch, even
                            // input that the length check then rejects.
                            userNameHasEdit = true
                        }
                        if (inputByteLen > 24) {
                            // The toast appears only after the name has been edited, not for an
                            // over-long name that still equals the account name.
                            if (userNameHasEdit) {
                                showToast(Res.string.profile_name_length_tips)
                            }
                            // Above 24 bytes, the new value is kept only if it has fewer chars
                            // than the current one, so deletions still apply while additions are
                            // rejected. Example: eight 3-byte CJK chars make 24 bytes and are
                            // accepted; a ninth makes 27 bytes and is rejected. A stored name of
                            // 30 bytes can still be shortened to 27 bytes.
                            userNameFieldValue =
                                if (userNameFieldValue.text.length > value.text.length) value else userNameFieldValue
                        } else {
                            // Within the limit, the value is taken as typed, including its
                            // selection and composition.
                            userNameFieldValue = value
                            Log.d("AccountProfilePage") { "new input: $userNameFieldValue" }
                        }
                    },
                    singleLine = true,
                    textStyle = KdcTextStyles.uiT2Emphasized.copy(KimiComposeTheme.colors.labelsPrimary),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text, imeAction = ImeAction.Default
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        Log.d("EditProfile") { "on keyboard done" }
                        fm.clearFocus()
                    }),
                    decorationBox = { innerTextField -> innerTextField() }
                )

                // Divides the name row from the bio row inside the card.
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 16.dp),
                    thickness = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )


                KimiText(
                    text = stringResource(Res.string.bio),
                    textAlign = TextAlign.Start,
                    style = KdcTextStyles.uiT2.copy(color = KimiComposeTheme.colors.labelsPrimary)
                )

                // Follows the same pattern as the name field, but with an 80-byte cap and no check
                // against an empty result.
                KimiTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 16.dp,
                        )
                        .height(24.sp.toPx().toDp())
                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            Log.d("AccountProfilePage") { "focus 状态 $it , 是否有焦点：${it.hasFocus} -----" }
                        },
                    value = userBioFieldValue,
                    enabled = accountProfileModel.enableModify(),
                    onValueChange = { value ->
                        if (value.text.isBlank() && userBioFieldValue.text.isEmpty()) {
                            // Same guard as the name field: blank input into an empty bio is
                            // dropped.
                            return@KimiTextField
                        }
                        val inputBioByteLen = try {
                            value.text.toByteArray(Charsets.UTF_8).size
                        } catch (e: Exception) {
                            Log.e("AccountProfilePage") { "inputBioByteLen error: ${e.message}" }
                            value.text.length
                        }
                        if (inputBioByteLen > 80) {
                            // Unlike the name field, this toast shows on every rejected change,
                            // with no edit latch.
                            showToast(Res.string.profile_bio_length_tips)
                            // Only shrinking values are accepted once the bio is over 80 bytes.
                            // Example: twenty-six 3-byte chars make 78 bytes and are accepted; a
                            // twenty-seventh makes 81 bytes and is rejected.
                            userBioFieldValue =
                                if (userBioFieldValue.text.length > value.text.length) value else userBioFieldValue
                        } else {
                            userBioFieldValue = value
                            Log.d("AccountProfilePage") { "new userBioFieldValue: $userBioFieldValue" }
                        }
                    },
                    singleLine = true,
                    textStyle = KdcTextStyles.uiT2Emphasized.copy(KimiComposeTheme.colors.labelsPrimary),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text, imeAction = ImeAction.Default
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        Log.d("AccountProfilePage") { "on keyboard done" }
                        fm.clearFocus()
                    }),
                    decorationBox = { innerTextField -> innerTextField() }
                )
            }

            // Hint text placed below the input card, outside its rounded background.
            KimiText(
                modifier = Modifier.padding(horizontal = 32.dp),
                text = stringResource(Res.string.user_profile_edit_hint),
                color = KimiComposeTheme.colors.labelsQuaternary,
                textAlign = TextAlign.Start,
                style = KdcTextStyles.uiB2
            )
        }
    }


    // Runs when the view model reports that an image is ready after the avatar tap. The flag is
    // reset first so the next pick can trigger the effect again, and then the crop page is shown.
    LaunchedEffect(accountProfileAndroidModel.selectImageReady.value) {
        if (accountProfileAndroidModel.selectImageReady.value) {
            accountProfileAndroidModel.selectImageReady.value = false
            showAvatarCropPage = true
        }
    }

    // The crop page shares this screen's view model, so it works on the image chosen here. Its
    // `onClose` only hides it, and the edit screen stays open.
    if (showAvatarCropPage) {
        CommonAvatarCropperPage(
            viewModel = accountProfileModel,
            onClose = {
                showAvatarCropPage = false
            },
        )
    }
}
