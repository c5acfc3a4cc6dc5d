/*
 * Suspending effect that asks the view model to delete the account.
 */
package com.garnolio.kimichat.setting.accountsafety

suspend fun accountSafetyRevokeEffect(viewModel: AccountSafetyViewModel) {
    viewModel.deleteAccount()
}
