/*
 * Starts account deletion through the view model; the given scope is not used.
 */
package com.garnolio.kimichat.setting.profile

import kotlinx.coroutines.CoroutineScope

/**
 * delete user account
 */
class DeleteAccountAction(
    private val model: AccountProfileViewModel
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        model.deleteAccount()
    }
}
