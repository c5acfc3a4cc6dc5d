/*
 * Wraps the view model's suspending deleteAccount as an operator call, so it must be invoked from
 * a coroutine.
 */
package com.garnolio.kimichat.setting.profile

import kotlinx.coroutines.CoroutineScope

internal class DeleteAccountAction(private val viewModel: AccountProfileViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.deleteAccount()
    }
}
