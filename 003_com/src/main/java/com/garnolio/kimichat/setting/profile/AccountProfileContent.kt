/*
 * Renders the account profile screen by passing its view model to AccountProfileMain.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.runtime.Composable

@Composable
fun AccountProfileContent(
    viewModel: AccountProfileViewModel
) {
    AccountProfileMain(viewModel)
}
