/*
 * Turns a kimi deep-link string into a call on the NavHostController. handleDeepLinkOrSchema
 * parses the URL, requires host "page" and at least one path segment, and copies the query
 * parameters into a map. It then passes the first segment as the page name, plus the remaining
 * segments, to navigateToPage. navigateToPage only navigates for the community moment and profile
 * sub-pages, sending a tracking event before each navigation, and logs anything else.
 */
package com.garnolio.kimichat.route

import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.KimiSchemaAndDeepLinkPath.COMMUNITY
import com.garnolio.kimichat.route.KimiSchemaAndDeepLinkPath.Community
import com.garnolio.kimichat.route.KimiSchemaAndDeepLinkPath.KIMI_PAGE_HOST
import io.ktor.http.Url
import io.ktor.util.flattenForEach

class KimiComposeRouter(
    private val navController: NavHostController,
) {
    companion object {
        const val TAG = "KimiComposeRouter"
    }

    /**
     * 通过deepLink 或者 schema 跳转页面
     */
    fun handleDeepLinkOrSchema(urlString: String): Boolean {
        // A string that Url cannot parse is logged and reported as false rather than thrown.
        val url = try {
            Url(urlString)
        } catch (e: Exception) {
            Log.e(TAG) { "urlString: :${urlString} 解析失败: ${e.message}" }
            return false
        }
        val host = url.host
        Log.e(TAG) { "host: :$host" }
        if (host != KIMI_PAGE_HOST) {
            Log.e(TAG) { "当前host不满足处理条件: $host" }
            return false
        }
        val pathSegments = url.segments
        if (pathSegments.isEmpty()) {
            Log.e(TAG) { "当前host的path为空，不满足处理条件: $host" }
            return false
        }
        val pageName = pathSegments.first()
        Log.e(TAG) { "pageName: :$pageName" }
        val pathSegmentsExceptPageName = pathSegments.drop(1)
        Log.e(TAG) { "pathSegmentsExceptPageName: :$pathSegmentsExceptPageName" }
        val params = mutableMapOf<String, String>()
        // If a query key repeats, each value overwrites the previous one, so the last value seen
        // is kept.
        url.parameters.flattenForEach { key, value ->
            Log.e(TAG) { "key: :$key" }
            params[key] = value
        }
        navigateToPage(pageName, pathSegmentsExceptPageName, params)
        // True only means the link passed the host and path checks, even when navigateToPage then
        // matches no page and just logs.
        return true
    }

    /**
     * goToCommunityPath
     */
    private fun navigateToPage(
        pageName: String,
        pathSegments: List<String>,
        params: Map<String, String> = emptyMap(),
    ) {
        when (pageName) {
            COMMUNITY -> {
                // If no segment follows "community", subPage becomes an empty string and falls
                // into the else branch below.
                val subPage = pathSegments.firstOrNull().orEmpty()
                when (subPage) {
                    Community.MOMENT -> {
                        // The trailing segment is the id, for example 42 in [moment, 42]; it fills
                        // both feedID and momentID of the tracked Feed.
                        val momentId = pathSegments.lastOrNull() ?: "0"
                        val feed = Feed(feedID = momentId, moment = Moment(momentID = momentId))
                        CommunityProfileTracker.momentJumpLinkClick(feed, source = "moment", linkType = "moment", linkId = momentId)
                        // A link without a backtab query parameter passes an empty string.
                        val backTab = params["backtab"].orEmpty()
                        navController.safeNavigate(MainPages.buildCommunityMomentDetailPage(momentId, 0, backTab = backTab))
                    }

                    Community.PROFILE -> {
                        val momentId = pathSegments.lastOrNull() ?: "0"
                        CommunityProfileTracker.momentJumpLinkClick(source = "moment", linkType = "user", linkId = momentId)
                        // The trailing segment is compared with AccountManager.userId, so a link
                        // to the current account's own id opens KimiMyRoute instead of the
                        // other-profile route.
                        if (momentId != AccountManager.userId) {
                            navController.safeNavigate(MainPages.KimiOtherProfileRoute(momentId))
                        } else {
                            navController.safeNavigate(MainPages.KimiMyRoute(""))
                        }
                    }

                    else -> {
                        Log.e(TAG) { "当前页面未被导航，请检查！！！: $pageName" }
                    }
                }
            }

            else -> {
                Log.e(TAG) { "当前页面未被导航，请检查！！！: $pageName" }
            }
        }
    }
}
