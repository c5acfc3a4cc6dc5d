package com.garnolio.kimichat.community.ui.follow

import androidx.navigation.NavHostController
import kotlin.jvm.internal.Ref

/**
 * Back-button click of the like-user list: leaves the page through SafeBackClick, which ignores
 * taps within 500 ms of the previous one.
 */
internal class LikeUserListOnClick(
    private val lastClickTime: Ref.LongRef,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        // The Ref is held, not copied, so SafeBackClick's update to it carries over to the next
        // tap.
        SafeBackClick(lastClickTime, navController)
    }
}
