/*
 * Bundles the navigation controller, focus handler, detail model, event callback and entry-page
 * string that the moment-detail screen passes around as one value.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.runtime.Stable
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.ui.common.widget.FocusHandler

@Stable
data class MomentDetailUIState(
    val navController: NavHostController,
    val focusHandler: FocusHandler,
    val model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    val onEvent: (Event) -> Unit,
    val enterPage: String
)
