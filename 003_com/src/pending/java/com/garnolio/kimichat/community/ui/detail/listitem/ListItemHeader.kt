/*
 * Adds the moment detail header to a lazy list as one item: an 8dp top gap followed by the header
 * widget, which gets avatar and follow click handlers built from the UI state. An avatar click
 * logs a tracker event and then opens the author's profile. A follow click sends a follow event
 * through the state's event handler.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentDetailHeader
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

fun LazyListScope.listItemHeader(
    uiState: MomentDetailUIState
){
    val momentState = uiState.model
    // The moment id plus a suffix gives the header a stable item key across list updates.
    item(key = momentState.momentState.moment.id + "-header") {
        Spacer(
            modifier = Modifier
                .height(8.dp)
        )

        // Opening a profile only makes sense for other users' moments
        val onAvatarClick = remember(momentState,uiState){
            {
                // The author's id is compared with the signed-in account's id, and the tracking
                // call runs before navigation.
                if(momentState.momentState.moment.author.userBase.userId != AccountManager.userId) {
                    CommunityProfileTracker.momentDetailAvatarClick(momentState.momentState)
                    uiState.navController.safeNavigate(
                        MainPages.KimiOtherProfileRoute(momentState.momentState.moment.author.userBase.userId)
                    )
                }
            }
        }
        // This is remembered on uiState alone, so a new lambda is created only when the state
        // object changes.
        val onFollowClick = remember(uiState) { { uiState.onEvent(CommunityEvents.CommunityDetailEvent.FollowEvent()) } }

        KimiMomentDetailHeader(
            state = uiState,
            onAvatarClick = onAvatarClick,
            onFollowClick = onFollowClick
        )
    }
}
