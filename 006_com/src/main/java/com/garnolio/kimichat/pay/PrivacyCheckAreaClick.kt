/*
 * Opens a fixed privacy agreement web page on click. When singleClick is true, the page is opened
 * inside singleClickAction via PrivacyCheckAreaOpenPrivacy; otherwise it opens directly.
 */
package com.garnolio.kimichat.pay

import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.web.WebPageConfig
import com.garnolio.kimichat.ui.singleClickAction

internal class PrivacyCheckAreaClick(
    private val singleClick: Boolean
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { PrivacyCheckAreaOpenPrivacy()() }
        } else {
            openWebPage(WebPageConfig(url = "https://assistant.example/user/agreement/userPrivacy/reward"))
        }
    }
}
