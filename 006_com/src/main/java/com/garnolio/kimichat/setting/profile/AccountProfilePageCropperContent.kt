/*
 * Composable function object that shows CommonAvatarCropperPage for the given view model and pops
 * the navigation back stack when the page calls its onBack.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.garnolio.kimichat.CommonAvatarCropperPage

class AccountProfilePageCropperContent(private val currentNavController: NavHostController, private val viewModel: AccountProfileViewModel) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CommonAvatarCropperPage(viewModel, onBack = { currentNavController.popBackStack() })
    }
}
