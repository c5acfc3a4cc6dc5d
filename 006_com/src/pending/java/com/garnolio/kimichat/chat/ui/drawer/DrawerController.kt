/*
 * Declares drawer and side-bar operations; the companion object doubles as a do-nothing
 * implementation for callers that need a controller when none exists.
 */
package com.garnolio.kimichat.chat.ui.drawer

interface DrawerController {

    fun openDrawer()

    fun closeDrawer(animated: Boolean = true)

    fun isDrawerOpen(): Boolean

    val isSideBarOpen: Boolean

    fun hasSideBar(): Boolean

    /**
     * Since the companion implements the interface, the bare name DrawerController works as a
     * value: open and close calls are ignored, and every query returns false.
     */
    companion object : DrawerController {
        override fun openDrawer() {}
        override fun closeDrawer(animated: Boolean) {}
        override fun isDrawerOpen(): Boolean = false
        override val isSideBarOpen: Boolean = false
        override fun hasSideBar(): Boolean = false
        override fun toString(): String = "DrawerController"

    }
}
