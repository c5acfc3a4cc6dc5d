/*
 * Deletes the account by calling deleteAccount on the given view model.
 */
package com.garnolio.kimichat.setting.profile

suspend fun revokeAccount(viewModel: AccountProfileViewModel) {
    viewModel.deleteAccount()
}
