/*
 * Shows the liked and favorited moment lists of the user's own profile by passing each screen's
 * inputs unchanged to ListContent. Paging flags, exposure tracking, footer and card state all come
 * from the caller, and neither composable keeps any state of its own. The caller's listToEnd
 * callback is handed on as given, as are isInit, noMoreContent and isLoadingMore, which all
 * default to false.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.track.ListExposedTracker
import com.garnolio.kimichat.community.ui.common.widget.CardContentState
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.not_favorite_moment
import kimi.shared.generated.resources.not_liked_moment
import org.jetbrains.compose.resources.stringResource

// The two profile list screens, MyLikeList and MyFavoriteList, delegate to the shared list
// content with their own tab and empty-state text.
@Composable
fun MyLikeList(
    navController: NavController,
    isInit: Boolean = false,
    listFeedsResponse: ListFeedsResponse,
    listExposedTracker: ListExposedTracker,
    noMoreContent: Boolean = false,
    isLoadingMore: Boolean = false,
    profileCardFooterState: ProfileCardFooterState,
    cardContentState: CardContentState,
    listToEnd: () -> Unit,
) {
    // The title is resolved with stringResource during composition, so it follows the current
    // locale. MyViewModel.LIKE_TAB tells ListContent which list this is, and showHeader is fixed
    // to true instead of being a parameter.
    ListContent(
        controller = navController,
        tab = MyViewModel.LIKE_TAB,
        isInit = isInit,
        response = listFeedsResponse,
        tracker = listExposedTracker,
        noMoreContent = noMoreContent,
        isLoadingMore = isLoadingMore,
        title = stringResource(Res.string.not_liked_moment),
        showHeader = true,
        profileCardFooterState = profileCardFooterState,
        cardContentState = cardContentState,
        listToEnd = listToEnd,
    )
}

/**
 * Takes the same parameters and defaults as MyLikeList; only the tab constant and the title
 * resource differ.
 */
@Composable
fun MyFavoriteList(
    navController: NavController,
    isInit: Boolean = false,
    listFeedsResponse: ListFeedsResponse,
    listExposedTracker: ListExposedTracker,
    noMoreContent: Boolean = false,
    isLoadingMore: Boolean = false,
    profileCardFooterState: ProfileCardFooterState,
    cardContentState: CardContentState,
    listToEnd: () -> Unit,
) {
    // Every argument is passed by name, so a change to ListContent's parameters has to be made
    // here and in MyLikeList alike.
    ListContent(
        controller = navController,
        tab = MyViewModel.FAVORITE_TAB,
        isInit = isInit,
        response = listFeedsResponse,
        tracker = listExposedTracker,
        noMoreContent = noMoreContent,
        isLoadingMore = isLoadingMore,
        title = stringResource(Res.string.not_favorite_moment),
        showHeader = true,
        profileCardFooterState = profileCardFooterState,
        cardContentState = cardContentState,
        listToEnd = listToEnd,
    )
}
