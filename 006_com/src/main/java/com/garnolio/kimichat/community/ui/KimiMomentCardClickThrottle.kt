/*
 * Opens a moment's detail page from a card click. On an accepted click it stores the moment in the
 * view model's cache, then navigates with safeNavigate to a route built from the moment id and the
 * key that putCache returned. The route carries only the id and the key, not the moment object.
 */
package com.garnolio.kimichat.community.ui

import androidx.navigation.NavHostController
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.community.viewmodel.CommunityViewModel
import com.garnolio.kimichat.community.viewmodel.Feeds
import com.garnolio.kimichat.route.safeNavigate
import kotlin.jvm.internal.Ref

// Caches the moment and opens its detail page, dropping clicks within 500 ms of the previous one.
class KimiMomentCardClickThrottle(
    private val lastClickTime: Ref.LongRef,
    private val communityViewModel: CommunityViewModel,
    private val moment: Feeds.Moment,
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        invokeThrottled()
    }
    fun invokeThrottled() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            // putCache runs before navigation so that its key is known when the route is built.
            // Dropped clicks neither cache nor navigate.
            val momentKey = communityViewModel.putCache(moment)
            navController.safeNavigate(
                MainPages.buildCommunityMomentDetailPage(
                    moment.id,
                    momentKey
                )
            )
        }
        lastClickTime.element = currentTimeMillis()
    }
}
