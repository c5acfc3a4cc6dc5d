/*
 * Callbacks for screen visibility, drawer visibility and activity creation, each defaulting to a
 * no-op.
 */
package com.garnolio.kimichat.chat.viewmodel.base

interface ChatScreenViewModelListener {

    fun onVisibleChange(visible: Boolean) {}

    fun onDrawerVisibleChange(drawerVisible: Boolean) {}

    fun onActivityCreate() {}
}
