/*
 * On desktop only, sends slides and common web page routes to web pages opened through openWebPage
 * instead of in-app screens. shouldIntercept picks these routes, and onIntercepted handles each
 * one by its type, replacing membership pricing links with a fixed pricing address.
 */
package com.garnolio.kimichat.route

import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.common.Constants
import com.garnolio.kimichat.common.coroutine.getMainScope
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.web.WebPageConfig
import kotlinx.coroutines.launch

internal class DesktopMembershipInterceptor : NavInterceptor {

    override fun shouldIntercept(route: MainPages.BaseRoute): Boolean {
        return (route is MainPages.KimiCommonWebPageRoute || route is MainPages.SlidesRoute) && isDesktop
    }

    override fun onIntercepted(route: MainPages.BaseRoute) {
        if (route is MainPages.SlidesRoute) {
            getMainScope().launch {
                openPptxWebPage()
            }
        } else if (route is MainPages.KimiCommonWebPageRoute) {
            // This is a prefix match, so a pricing URL with an extra path or query still takes
            // this branch, and its own query is dropped.
            if (route.url.startsWith(Constants.OtherWebUrls.MEMBERSHIP_PRICING_URL)) {
                showToast("请确保网页登录的账号和app一致哦～")
                openWebPage(WebPageConfig(url = "https://www.app.example/membership/pricing?from=upgrade_plan"))
            } else {
                openWebPage(WebPageConfig(url = route.url))
            }
        }
    }
}
