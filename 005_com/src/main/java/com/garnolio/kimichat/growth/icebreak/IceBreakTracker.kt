/*
 * Sends ice-break dialog analytics. Each function builds a Tracker for one name from EventName,
 * adds at most one attribute and calls track.
 */
package com.garnolio.kimichat.growth.icebreak

import com.garnolio.kimichat.track.Tracker

object IceBreakTracker {
    const val TAG = "IceBreakTracker"

    // -- 弹窗打开 --
    fun trackDialogShow() {
        // The dialog-open event carries the fixed value ice_break under the notification_type key.
        Tracker(EventName.DIALOG_SHOW)
            .with("notification_type", "ice_break")
            .track()
    }

    // -- 弹窗 item 点击 --
    fun trackDialogItemClick(translationKey: String) {
        Tracker(EventName.DIALOG_ITEM_CLICK)
            .with("example_title", translationKey)
            .track()
    }

    // -- 弹窗 item 曝光 --
    fun trackDialogItemShow(translationKey: String) {
        // Item exposure sends its argument under the notification_type key, while the item click
        // event sends it under example_title.
        Tracker(EventName.DIALOG_ITEM_SHOW)
            .with("notification_type", translationKey)
            .track()
    }

    // -- 弹窗fresh按钮曝光 --
    fun trackFreshButtonShow() {
        Tracker(EventName.DIALOG_FRESH_BUTTON_SHOW)
            .track()
    }

    // -- 弹窗fresh按钮点击 --
    fun trackFreshButtonClick() {
        Tracker(EventName.DIALOG_FRESH__BUTTON_CLICK)
            .track()
    }


    /**
     * Event name strings passed to Tracker. The item and fresh-button show and click events share
     * the msh_icebreak prefix, while the open event uses msh_notification_show.
     */
    object EventName {
        const val DIALOG_SHOW = "msh_notification_show"
        const val DIALOG_ITEM_SHOW = "msh_icebreak_example_show"
        const val DIALOG_ITEM_CLICK = "msh_icebreak_example_click"
        const val DIALOG_FRESH_BUTTON_SHOW = "msh_icebreak_fresh_show"
        const val DIALOG_FRESH__BUTTON_CLICK = "msh_icebreak_fresh_click"
    }

}
