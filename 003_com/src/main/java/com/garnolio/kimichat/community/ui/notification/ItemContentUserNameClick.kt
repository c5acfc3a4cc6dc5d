/*
 * Adapts a user-name callback into a no-argument action that always passes it an empty string.
 */
package com.garnolio.kimichat.community.ui.notification

internal class ItemContentUserNameClick(private val onClickUserName: (String) -> Unit) :
    Function0<Unit> {
    override operator fun invoke() {
        this.onClickUserName("")
    }
}
