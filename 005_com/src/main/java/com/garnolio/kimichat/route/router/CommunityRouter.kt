/*
 * Sends community links to a moment detail, user profile or hashtag topic page, choosing by the
 * second path segment and taking the id from the last remaining segment. The moment and profile
 * branches report the click to the community tracker before navigating, and the hashtag branch
 * does not. Unknown sub-pages and unparsable topic ids are only logged, so navigate is not called
 * for them.
 */
package com.garnolio.kimichat.route.router

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.route.RouteConstants
import com.garnolio.kimichat.route.model.MainPages
import io.ktor.http.Url

object CommunityRouter : IRouter {

    const val TAG = "CommunityRouter"

    override fun route(
        navigate: (MainPages.BaseRoute) -> Unit,
        url: Url,
        host: String,
        pathSegments: List<String>,
        queries: Map<String, List<String>>
    ) {
        // For segments [community, moment, 42] this gives sub-page "moment" and remaining [42]; a
        // link with a single segment yields "" and falls to the else branch.
        val subPathSegment = pathSegments.drop(1).getOrNull(0) ?: ""
        val leftPathSegments = pathSegments.drop(2)
        when (subPathSegment) {
            RouteConstants.Page.Community.MOMENT -> {
                // With no id segment the id defaults to "0", and the moment page is opened without
                // requiring login.
                val momentId = leftPathSegments.lastOrNull() ?: "0"
                CommunityProfileTracker.momentJumpLinkClick(
                    feed = Feed(feedId = momentId, _moment = Moment(id = momentId)),
                    linkType = "moment",
                    linkId = momentId
                )
                val backTab = queries["backtab"]?.getOrNull(0) ?: ""
                navigate(
                    MainPages.buildCommunityMomentDetailPage(
                        momentId = momentId,
                        0,
                        backTab = backTab
                    ).also { it.needLogin = false })
            }

            RouteConstants.Page.Community.PROFILE -> {
                val userId = leftPathSegments.lastOrNull() ?: "0"
                CommunityProfileTracker.momentJumpLinkClick(
                    linkType = "user",
                    linkId = userId
                )
                // A link to one's own user id opens the personal page instead of the other-user
                // profile.
                val isMySelf = userId == AccountManager.userId
                if (isMySelf) {
                    navigate(MainPages.KimiMyRoute(""))
                } else {
                    navigate(MainPages.KimiOtherProfileRoute(userId))
                }
            }

            RouteConstants.Page.Community.HASHTAG -> {
                try {
                    // A non-numeric id such as "abc" makes toLong throw; the catch logs it and
                    // skips navigation.
                    val topicId = (leftPathSegments.lastOrNull() ?: "0").toLong()
                    val backTab = queries["backtab"]?.getOrNull(0) ?: ""
                    navigate(MainPages.CommunityTopicFeedListRoute(topicId, backTab))
                } catch (e: Exception) {
                    Log.e(TAG) { "话题ID解析失败: ${e.message}" }
                }
            }

            else -> {
                Log.e(TAG) { "当前页面未被导航，请检查！！！: $url" }
            }
        }
    }
}
