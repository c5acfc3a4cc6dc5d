/*
 * Parses app-scheme URLs with Ktor's Url and turns them into Navigation Compose destinations on
 * the held NavHostController. handleDeepLinkOrScheme can first gate on login;
 * handleDeepLinkOrSchemeDirectly then rejects unparsable or foreign-scheme URLs. navigateToPage
 * picks the target from the host, then the first path segment, then for community links the second
 * segment, reading ids from the last remaining segment and extra options from query parameters.
 * Unmatched routes are only logged. rememberSchemaRouter keeps one router per controller across
 * recompositions.
 */
package com.garnolio.kimichat.route

import androidx.annotation.MainThread
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.subscription.SubscriptionManager
import io.ktor.http.Url
import io.ktor.util.toMap

class KimiComposeRouter(private val navController: NavHostController) {
    companion object {
        const val TAG = "KimiComposeRouter"
    }

    /**
     * 处理 deep link 或 scheme 跳转
     */
    fun handleDeepLinkOrScheme(schemaUrl: String, needCheckLogin: Boolean = true) {
        // With the check on, navigation happens only inside the login callback and only for
        // LOGIN_SUCCESS; any other result drops the link silently.
        if (needCheckLogin) {
            requestLogin(from = "deeplink_scheme") {
                if (it == LoginResult.LOGIN_SUCCESS) {
                    handleDeepLinkOrSchemeDirectly(schemaUrl)
                }
            }
        } else {
            handleDeepLinkOrSchemeDirectly(schemaUrl)
        }
    }

    /**
     * Returns false when the string cannot be parsed or its protocol is not KIMI_SCHEME, and true
     * once routing was attempted, even if no route matched.
     */
    fun handleDeepLinkOrSchemeDirectly(urlString: String): Boolean {
        // runCatching turns a parse exception into null, so a malformed string logs and returns
        // false instead of throwing to the caller.
        val parsedUrl = runCatching { Url(urlString) }
            .onFailure {
                Log.e(TAG) { "urlString: :$urlString 解析失败: ${it.message}" }
            }
            .getOrNull()
        if (parsedUrl == null || parsedUrl.protocol.name != KimiSchemeAndDeepLinkPath.KIMI_SCHEME) return false

        val host = parsedUrl.host
        val pathList = parsedUrl.segments
        val queryParams = parsedUrl.parameters.toMap()
        Log.d(TAG) { "host: $host, pathList: $pathList, queryParams: $queryParams" }

        // 路由解析
        navigateToPage(
            url = parsedUrl,
            host = host,
            pathList = pathList,
            queryParams = queryParams,
        )
        return true
    }

    private fun navigateToPage(
        url: Url,
        host: String,
        pathList: List<String>,
        queryParams: Map<String, List<String>>,
    ) {
        when (host) {
            KimiSchemeAndDeepLinkPath.KIMI_PAGE_HOST -> {
                when (pathList.firstOrNull()) {
                    KimiSchemeAndDeepLinkPath.COMMUNITY -> {
                        // For path segments [community, profile, 42], pageRouter is "profile" and
                        // pageRouterValue is [42]; a missing second segment becomes an empty
                        // string and falls to the else branch.
                        val pageRouter = pathList.drop(1).firstOrNull().orEmpty()
                        val pageRouterValue = pathList.drop(2)
                        when (pageRouter) {
                            KimiSchemeAndDeepLinkPath.Community.PROFILE -> {
                                // The last remaining segment is the id, so extra middle segments
                                // are ignored; with no segment the id is "0".
                                val userId = pageRouterValue.lastOrNull() ?: "0"
                                CommunityProfileTracker.momentJumpLinkClick(
                                    linkType = "user",
                                    linkId = userId,
                                )
                                // Linking to the signed-in user's own id opens the own-profile
                                // route instead of the other-user profile.
                                if (userId != AccountManager.userId) {
                                    navController.safeNavigate(MainPages.KimiOtherProfileRoute(userId = userId))
                                } else {
                                    navController.safeNavigate(MainPages.KimiMyRoute(""))
                                }
                            }

                            KimiSchemeAndDeepLinkPath.Community.MOMENT -> {
                                val momentId = pageRouterValue.lastOrNull() ?: "0"
                                // Builds a Feed carrying only the moment id so the tracker's
                                // feed-based overload can be called for this click.
                                val dummyFeed = Feed(
                                    feedId = momentId,
                                    _moment = Moment(id = momentId),
                                )
                                CommunityProfileTracker.momentJumpLinkClick(
                                    dummyFeed,
                                    linkType = "moment",
                                    linkId = momentId,
                                )
                                // An absent backtab parameter yields an empty string, which is
                                // passed on as the back tab.
                                val backTsString = queryParams["backtab"]?.firstOrNull().orEmpty()
                                navController.safeNavigate(
                                    MainPages.buildCommunityMomentDetailPage(
                                        momentId,
                                        0,
                                        backTab = backTsString,
                                    )
                                )
                            }

                            KimiSchemeAndDeepLinkPath.Community.HASHTAG -> {
                                try {
                                    val topicId = pageRouterValue.lastOrNull() ?: "0"
                                    // toLong throws NumberFormatException for a non-numeric id
                                    // such as "abc"; the catch below logs it and no navigation
                                    // happens.
                                    val topicInt = topicId.toLong()
                                    val backTsString = queryParams["backtab"]?.firstOrNull().orEmpty()
                                    navController.safeNavigate(
                                        MainPages.CommunityTopicFeedListRoute(
                                            topicId = topicInt,
                                            backTab = backTsString,
                                        )
                                    )
                                } catch (e: Exception) {
                                    Log.e(TAG) { "话题ID解析失败: ${e.message}" }
                                }
                            }

                            else -> {
                                Log.e(TAG) { "当前页面未被导航，请检查！！！: $url" }
                            }
                        }
                    }

                    else -> {
                        Log.e(TAG) { "当前页面未被导航，请检查！！！: $url" }
                    }
                }
            }

            KimiSchemeAndDeepLinkPath.KIMI_INTERNAL_HOST -> {
                when (pathList.firstOrNull()) {
                    "webview" -> {
                        // The target page address comes from the url query parameter; when
                        // missing, an empty string is passed to the web page route.
                        val schemeJumpWebView = queryParams["url"]?.firstOrNull().orEmpty()
                        navController.safeNavigate(MainPages.KimiCommonWebPageRoute(schemeJumpWebView))
                    }

                    else -> {
                        Log.e(TAG) { "当前页面未被导航，请检查！！！: $url" }
                    }
                }
            }

            KimiSchemeAndDeepLinkPath.KIMI_ACTION_HOST -> {
                when (pathList.firstOrNull()) {
                    "membership" -> {
                        // run gives the block SubscriptionManager as receiver so its
                        // buildMembershipsPage can be called directly.
                        SubscriptionManager.run {
                            // Without a from parameter the source is reported as "upgrade_home".
                            val from = queryParams["from"]?.firstOrNull() ?: "upgrade_home"
                            navController.safeNavigate(buildMembershipsPage(from = from))
                        }
                    }

                    else -> {
                        Log.e(TAG) { "当前页面未被导航，请检查！！！: $url" }
                    }
                }
            }

            else -> {
                Log.e(TAG) { "当前页面未被导航，请检查！！！: $url" }
            }
        }
    }

    /**
     * Lets callers navigate through the router without holding the controller; it forwards every
     * argument unchanged.
     */
    @MainThread
    fun <T : Any> safeNavigate(
        target: T,
        navOptions: NavOptions? = null,
        navigatorExtras: Navigator.Extras? = null,
    ) {
        navController.safeNavigate(target, navOptions, navigatorExtras)
    }

}

@Composable
fun rememberSchemaRouter(controller: NavHostController): KimiComposeRouter {
    // Keyed on the controller, so a new router is created only when a different NavHostController
    // is passed.
    return remember(controller) {
        KimiComposeRouter(controller)
    }
}
