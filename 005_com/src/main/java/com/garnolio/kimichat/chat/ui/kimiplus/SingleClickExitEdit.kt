/*
 * Click that sets the edit status to false, going through singleClickAction when singleClick is
 * true and directly otherwise.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.ui.singleClickAction

internal class SingleClickExitEdit(
    private val singleClick: Boolean,
    private val onEditStatusChange: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                onEditStatusChange(false)
            }
        } else {
            onEditStatusChange(false)
        }
    }
}
