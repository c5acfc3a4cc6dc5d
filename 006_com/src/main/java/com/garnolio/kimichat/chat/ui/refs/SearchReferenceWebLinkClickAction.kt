/*
 * Opens the reference document's url through openWebPage and then calls
 * RagRefTracker.trackOpenOtherBrowser, in that order, each time it is invoked;
 * SearchReferenceWebLinkClick calls it on its singleClick path.
 */
package com.garnolio.kimichat.chat.ui.refs

import com.garnolio.kimichat.chat.model.GetRagRefsV3
import com.garnolio.kimichat.web.WebPageConfig
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.openWebPage

class SearchReferenceWebLinkClickAction(
    private val refDoc: GetRagRefsV3.Resp.Item.RefDoc
) : () -> Unit {

    override fun invoke() {
        openWebPage(WebPageConfig(url = refDoc.url))
        RagRefTracker.trackOpenOtherBrowser()
    }
}
