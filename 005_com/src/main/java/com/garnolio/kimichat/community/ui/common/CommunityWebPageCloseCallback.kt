/*
 * Handles actions sent from a community web page. A ClosePageAction closes the page through the
 * NavController given at construction, and every other action falls through to the base
 * ActionCallback handling.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.navigation.NavController
import com.garnolio.kimichat.webview.ActionCallback
import com.garnolio.kimichat.webview.ClosePageAction
import com.garnolio.kimichat.webview.WebAction
import com.garnolio.kimichat.webview.WebViewProxy

class CommunityWebPageCloseCallback(private val navController: NavController) : ActionCallback() {
    override fun onAction(proxy: WebViewProxy?, actionName: String, args: WebAction) {
        if (args is ClosePageAction) {
            closePage(navController)
        } else {
            super.onAction(proxy, actionName, args)
        }
    }
}
