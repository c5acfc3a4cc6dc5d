/*
 * On desktop, sends slides and common web-page routes to the browser instead of in-app navigation.
 * shouldIntercept selects these routes, and onIntercepted shows a toast and opens the page,
 * waiting 3 seconds first for slides.
 */
package com.garnolio.kimichat.route

import com.garnolio.kimichat.common.Constants
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.web.WebPageConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 桌面版会员依赖与登录一致性拦截器
 */
internal class DesktopMembershipInterceptor : NavInterceptor {

    override fun shouldIntercept(route: MainPages.BaseRoute): Boolean {
        // Other route types, and every route when not on desktop, are not intercepted.
        return (route is MainPages.KimiCommonWebPageRoute || route is MainPages.SlidesRoute) && isDesktop()
    }

    override fun onIntercepted(route: MainPages.BaseRoute) {
        if (route is MainPages.SlidesRoute) {
            // Runs in mainScope because delay suspends, so onIntercepted returns before the page
            // opens.
            mainScope.launch {
                showToast("为了让您体验完整PPT制作能力，我们邀请您前往网页端「登录」后进行生成、浏览和下载～")
                delay(3000)
                val url = "https://www.chat-app.example/chat/" + route.chatId
                openWebPage(WebPageConfig(url))
            }
        } else if (route is MainPages.KimiCommonWebPageRoute) {
            // Prefix match: any pricing URL, whatever its query, opens one fixed pricing page
            // instead.
            if (route.url.startsWith(Constants.OtherWebUrls.MEMBERSHIP_PRICING_URL)) {
                showToast("请确保网页登录的账号和app一致哦～")
                openWebPage(WebPageConfig("https://www.chat-app.example/membership/pricing?from=upgrade_plan"))
            } else {
                // 默认处理，直接打开网页
                openWebPage(WebPageConfig(route.url))
            }
        }
    }
}
