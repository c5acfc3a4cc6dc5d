/*
 * Closes the drawer when the chat page mask is tapped, wrapping the call in singleClickAction when
 * singleClick is set.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.ui.singleClickAction

class ChatPageMaskClick(
    private val singleClick: Boolean,
    private val drawerController: DrawerController
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                drawerController.closeDrawer()
            }
        } else {
            drawerController.closeDrawer()
        }
    }
}
