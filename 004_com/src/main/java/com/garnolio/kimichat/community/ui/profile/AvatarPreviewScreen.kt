/*
 * Shows a user's avatar full screen on a black backdrop, and for the signed-in account adds an
 * edit button that starts local image selection through AccountProfileViewModel. The back key, the
 * close icon and a tap on the backdrop all pop the navigation stack. For the signed-in account the
 * image comes from AccountManager instead of the avatarUrl argument. The edit flow runs in order:
 * the button sends the local-avatar event, the model raises selectImageReady, an effect clears
 * that flag and opens the cropper, and the cropper's callback hides it and closes this screen.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.profile.AccountProfileEvent
import com.garnolio.kimichat.setting.profile.AccountProfileViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.edit_avatar
import kimi.shared.generated.resources.icon_dialog_close
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun AvatarPreviewScreen(
    navController: NavHostController,
    userId: String? = "",
    avatarUrl: String? = "https://i2.hdslb.com/bfs/face/e856210f34c16eecddd151fea2bb38e88d0cf662.jpg",
) {
    // Local function so that the back key, the backdrop tap and the close icon all leave the
    // screen the same way.
    fun onClose() {
        navController.safePopBackStack()
    }

    BackHandler {
        onClose()
    }

    // Wrapped in remember, so the comparison runs only on first composition and is not redone if
    // the current user or userId changes while the screen stays shown.
    val isSelf by remember { KimiMutableState(AccountManager.currentUser.id == userId) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.alwaysBlack)
            .noRippleClickable {
                // The avatar image has no click handler of its own, so tapping it also reaches
                // this handler and closes the screen.
                onClose()
            },
        contentAlignment = Alignment.TopStart,
    ) {

        Row(
            modifier = Modifier
                .statusBarsPadding()
                .height(52.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // title bar
            Icon(
                modifier = Modifier.size(24.dp).noRippleClickable {
                    onClose()
                },
                painter = painterResource(Res.drawable.icon_dialog_close),
                contentDescription = "chat popup",
                tint = KimiComposeTheme.colors.alwaysWhite,
            )
        }

        // For the signed-in account the avatarUrl argument is ignored and the account's stored
        // avatar is shown instead.
        val currentAvatarUrl = if (!isSelf) avatarUrl else AccountManager.currentUser.avatar

        // Horizontal padding of 40dp on each side, then aspect ratio 1, gives a centered square
        // 80dp narrower than the screen. The gray background comes after the circle clip, so it
        // fills only the circle while the image loads. Crop scaling fills that circle without
        // letter-boxing.
        AsyncImage(
            model = currentAvatarUrl,
            contentDescription = "kimi 内容头像",
            modifier = Modifier
                .padding(40.dp)
                .aspectRatio(1f)
                .clipInnerBorder(CircleShape)
                .border(
                    width = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1,
                    CircleShape
                )
                .background(color = Color(0xFFF5F5F5))
                .align(Alignment.Center),
            contentScale = ContentScale.Crop,
        )

        // The edit controls and the view model are created only for the signed-in account's own
        // avatar.
        if (isSelf) {
            var showAvatarCropPage by remember { KimiMutableState(false) }
            val viewModel = viewModel { AccountProfileViewModel() }
            val model = viewModel.collectAndroidModel()

            // Padding comes before background and clip, so the translucent rounded panel sits 40dp
            // in from each side and 34dp above the navigation bar.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(start = 40.dp, top = 0.dp, end = 40.dp, bottom = 34.dp)
                    .heightIn(min = 54.dp)
                    .background(
                        color = Color(0xFF454545).copy(0.7f),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .clip(RoundedCornerShape(12.dp))
                    .align(Alignment.BottomCenter)
                    .kimiClick(enabled = viewModel.enableModify()) {
                        // Runs only while enableModify() returns true. It asks the view model to
                        // pick a local image, and the result comes back through
                        // model.selectImageReady.
                        viewModel.take(
                            AccountProfileEvent.KimiProfileAvatarEvent(
                                AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarLocal
                            )
                        )
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                KimiText(
                    text = stringResource(Res.string.edit_avatar),
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiT2Emphasized.copy(
                        color = KimiComposeTheme.colors.alwaysWhite
                    )
                )
            }

            // The effect is keyed on the flag. Resetting it to false lets a later selection, which
            // sets it true again, change the key and rerun the effect. Without the reset the key
            // would stay true and a second pick would not reopen the cropper.
            LaunchedEffect(model.selectImageReady.value) {
                if (model.selectImageReady.value) {
                    model.selectImageReady.value = false
                    showAvatarCropPage = true
                }
            }

            if (showAvatarCropPage) {
                // The cropper shares this view model, so it sees the image selected above. Its
                // callback hides the cropper and also leaves the preview screen.
                CommonAvatarCropperPage(viewModel) {
                    showAvatarCropPage = false
                    onClose()
                }
            }
        }
    }
}
