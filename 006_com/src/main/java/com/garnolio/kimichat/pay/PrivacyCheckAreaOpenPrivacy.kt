/*
 * A function object that opens the same fixed privacy agreement page through openWebPage each time
 * it is invoked.
 */
package com.garnolio.kimichat.pay

import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.web.WebPageConfig

internal class PrivacyCheckAreaOpenPrivacy : () -> Unit {
    override fun invoke() {
        openWebPage(WebPageConfig(url = "https://assistant.example/user/agreement/userPrivacy/reward"))
    }
}
