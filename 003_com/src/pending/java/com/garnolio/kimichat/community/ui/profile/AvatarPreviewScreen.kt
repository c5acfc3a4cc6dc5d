/*
 * Shows a full-screen avatar preview on a black backdrop that closes on system back, on the close
 * icon, or on a tap anywhere else. The image is the signed-in account's avatar when userId equals
 * the current user's id, and otherwise fallbackAvatar. For one's own profile, an edit bar sends a
 * local-avatar event to AccountProfileViewModel. When the view model raises selectImageReady, a
 * LaunchedEffect clears that flag and opens the cropper page, whose finish callback hides the
 * cropper and leaves the screen.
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil3.compose.AsyncImage
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.CommonAvatarCropperPage
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.profile.AccountProfileEvent
import com.garnolio.kimichat.setting.profile.AccountProfileViewModel
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.edit_avatar
import kimi.shared.generated.resources.icon_dialog_close
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * userId defaults to an empty string, so a missing id counts as the own profile only if the
 * current user's id equals that same value.
 */
@Composable
fun AvatarPreviewScreen(
    navController: NavHostController,
    userId: String? = "",
    fallbackAvatar: String? = "https://cdn.example/face/avatar.jpg",
) {
    // System back uses the same onClose path as the tap handlers, so every exit goes through
    // safePopBackStack.
    BackHandler {
        navController.onClose()
    }
    // remember has no key here, so the ownership check runs once and keeps its result even if
    // userId or the signed-in account later changes.
    val isOwnProfile = remember { KimiMutableState(AccountManager.currentUser.id == userId) }

    // This click handler covers the whole screen, so a tap on empty space, or on the image (which
    // has no click handler of its own), closes the preview.
    Box(
        Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.alwaysBlack)
            .noRippleClickable { navController.onClose() },
        contentAlignment = Alignment.TopStart,
    ) {
        // The bar height is 48dp plus 4dp, placed below the status bar inset.
        Row(
            Modifier
                .statusBarsPadding()
                .height(48.dp + 4.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(Res.drawable.icon_dialog_close),
                contentDescription = "chat popup",
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable { navController.onClose() },
                tint = KimiComposeTheme.colors.alwaysWhite,
            )
        }

        // fallbackAvatar is nullable, so a null value reaches AsyncImage as its model.
        val url = if (isOwnProfile.value) {
            AccountManager.currentUser.avatar
        } else {
            fallbackAvatar
        }
        // With 40dp padding and a 1:1 aspect ratio, the circle is a square as wide as the
        // available width minus 80dp, centred in the Box.
        AsyncImage(
            model = url,
            modifier = Modifier
                .padding(40.dp)
                .aspectRatio(1f)
                .clipInnerBorder(CircleShape)
                .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
                .background(Color(0xFFF5F5F5))
                .align(Alignment.Center),
            contentDescription = "kimi 内容头像",
            contentScale = ContentScale.Crop,
        )
        // The view model, its collected state and the selection flag exist only in this branch, so
        // other users' previews never create them.
        if (isOwnProfile.value) {
            val selectImage = remember { KimiMutableState(false) }
            val profileViewModel = viewModel { AccountProfileViewModel() }
            val viewModelState = profileViewModel.collectAndroidModel()
            Column(
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(start = 40.dp, end = 40.dp, bottom = 34.dp)
                    .heightIn(min = 54.dp)
                    .background(Color(0xFF454545).copy(0.7f), RoundedCornerShape(12.dp))
                    .clip(RoundedCornerShape(12.dp))
                    .align(Alignment.BottomCenter)
                    .kimiClick(profileViewModel.enableModify()) {
                        profileViewModel.take(
                            AccountProfileEvent.KimiProfileAvatarEvent(
                                AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarLocal,
                            )
                        )
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                KimiText(
                    text = stringResource(Res.string.edit_avatar),
                    maxLines = 1,
                    style = KdcTextStyles.uiT2Emphasized.copy(color = KimiComposeTheme.colors.alwaysWhite),
                )
            }

            // The effect is keyed on the flag's value. Resetting the flag to false right away lets
            // a later true start the effect again. Meanwhile the local selectImage keeps the
            // cropper open.
            LaunchedEffect(viewModelState.selectImageReady.value) {
                if (viewModelState.selectImageReady.value) {
                    viewModelState.selectImageReady.value = false
                    selectImage.value = true
                }
            }


            // The cropper is the last child of the Box, so it draws over the preview. Its callback
            // hides the cropper and then pops this screen.
            if (selectImage.value) {
                CommonAvatarCropperPage(profileViewModel) {
                    selectImage.value = false
                    navController.onClose()
                }
            }

        }
    }
}

/**
 * A single close helper keeps back, icon and backdrop taps on the same back-stack pop.
 */
private fun NavHostController.onClose(){
    safePopBackStack(this)
}
