/*
 * Shows the avatar cropper page for the profile view model inside RightSwipeDismiss. Both use the
 * same navigation controller, and the cropper's callback leaves the page through safePopBackStack.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.garnolio.kimichat.CommonAvatarCropperPage
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.ui.components.RightSwipeDismiss

@Composable
fun AccountProfileSwipeContent(
    controller: NavHostController, viewModel: AccountProfileViewModel
) {
    RightSwipeDismiss(controller) {
        CommonAvatarCropperPage(viewModel) {
            controller.safePopBackStack()
        }
    }
}
