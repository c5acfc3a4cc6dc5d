/*
 * Private, memberless implementation of the DialogInfo type.
 */
package com.garnolio.kimichat.webview

import com.garnolio.kimichat.webview.WebViewProxy.WebPageChromeClient.DialogInfo

private class WebPageInlineDialogInfo : DialogInfo
