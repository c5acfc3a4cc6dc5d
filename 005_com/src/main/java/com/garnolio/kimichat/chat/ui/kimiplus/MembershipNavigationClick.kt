/*
 * Debounced side bar click that opens the memberships page built from the subscription config,
 * adding the auto trial guide parameter only when isTrial is true.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.navigation.NavHostController
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager
import kotlin.jvm.internal.Ref

internal class MembershipNavigationClick(
    private val lastClickTime: Ref.LongRef,
    private val navController: NavHostController,
    private val isTrial: Boolean,
) :
    () -> Unit {
    override fun invoke() {
        // Navigates only if at least 500 ms have passed since the recorded tap; lastClickTime is a
        // shared LongRef, so every handler holding it uses the same window.
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            navController.safeNavigate(
                SubscriptionManager.buildMembershipsPageByConfig(
                    MembershipParams.buildMembershipParams(
                        from = "side_bar",
                        // The trial guide flag travels as an extra query parameter of the page.
                        extraParams = if (isTrial) "auto_trial_guide=true" else null,
                    ),
                ),
            )
        }
        // Updated even for ignored taps: with a last tap at 0, taps at 1000, 1300 and 1700
        // navigate once, because the gaps of 300 and 400 stay under 500.
        lastClickTime.element = currentTimeMillis()
    }
}
