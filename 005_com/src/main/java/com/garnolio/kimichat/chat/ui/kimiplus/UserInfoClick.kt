package com.garnolio.kimichat.chat.ui.kimiplus

/**
 * Handler for the user info area, which does nothing on click.
 */
internal class UserInfoClick() : () -> Unit {
    override fun invoke() {
        // Clicking the user info area has no action.
    }
}
