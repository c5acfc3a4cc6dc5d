/*
 * A callable action that opens one fixed privacy agreement web page, either directly or wrapped in
 * singleClickAction.
 */
package com.garnolio.kimichat.pay

import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.ui.singleClickAction
import com.garnolio.kimichat.web.WebPageConfig

private class PrivacyClickAction(private val singleClick: Boolean):()->Unit{

    override fun invoke() {
        // When singleClick is false, every invoke opens the page directly, without passing through
        // singleClickAction.
        if (singleClick) {
            singleClickAction {
                openWebPage(WebPageConfig(url = "https://app.example/user/agreement/userPrivacy/reward?version=v2"))
            }
        } else {
            openWebPage(WebPageConfig(url = "https://app.example/user/agreement/userPrivacy/reward?version=v2"))
        }
    }

}
