package com.garnolio.kimichat.route

import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.web.WebPageConfig

/** The slides (PPT) page of the site of the current environment. */
internal val PPTX_WEB_PAGE_URL: String get() = "${AppEnv.appApiEnvUrl}/slides"

/**
 * Desktop has no in-app slides page: the slides route is opened in the system browser instead
 * (see DesktopMembershipInterceptor).
 */
internal fun openPptxWebPage() {
    // The URL getter is read at each call, so the environment current at that moment is used.
    openWebPage(WebPageConfig(url = PPTX_WEB_PAGE_URL))
}
