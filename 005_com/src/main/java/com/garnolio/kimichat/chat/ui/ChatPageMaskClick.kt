/*
 * Function object that closes the drawer through DrawerController when invoked, optionally inside
 * singleClickAction.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.ui.singleClickAction

class ChatPageMaskClick(
    private val singleClick: Boolean,
    private val drawerController: DrawerController
) : () -> Unit {
    override fun invoke() {
        // The flag is fixed at construction, so each instance always takes the same branch.
        if (singleClick) {
            singleClickAction { drawerController.closeDrawer() }
        } else {
            drawerController.closeDrawer()
        }
    }
}
