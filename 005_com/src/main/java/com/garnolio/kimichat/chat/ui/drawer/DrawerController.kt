/*
 * Declares how callers open, close and query a drawer and an optional side bar; the companion
 * object itself implements this, reporting everything closed or absent.
 */
package com.garnolio.kimichat.chat.ui.drawer

interface DrawerController {
    fun openDrawer()
    fun closeDrawer(animated: Boolean = true)
    fun isDrawerOpen(): Boolean
    fun isSideBarOpen(): Boolean
    fun hasSideBar(): Boolean

    // No-op controller for when no drawer is present
    companion object: DrawerController {
        override fun openDrawer() {}
        override fun closeDrawer(animated: Boolean) {}
        override fun isDrawerOpen(): Boolean = false
        override fun toString(): String = "DrawerController"
        override fun isSideBarOpen(): Boolean = false
        override fun hasSideBar(): Boolean = false
    }
}
