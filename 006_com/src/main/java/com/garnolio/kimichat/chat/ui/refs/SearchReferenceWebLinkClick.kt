/*
 * Handles a web link click on a reference document by opening refDoc.url as a web page and then
 * recording the open with RagRefTracker.trackOpenOtherBrowser.
 */
package com.garnolio.kimichat.chat.ui.refs

import com.garnolio.kimichat.chat.model.GetRagRefsV3
import com.garnolio.kimichat.web.WebPageConfig
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.ui.singleClickAction

class SearchReferenceWebLinkClick(
    private val singleClick: Boolean,
    private val refDoc: GetRagRefsV3.Resp.Item.RefDoc
) : () -> Unit {

    override fun invoke() {
        // When singleClick is true, the work is handed to SearchReferenceWebLinkClickAction inside
        // singleClickAction, which runs the same two steps; otherwise they run inline here.
        if (singleClick) {
            singleClickAction {
                SearchReferenceWebLinkClickAction(refDoc).invoke()
            }
        } else {
            openWebPage(WebPageConfig(url = refDoc.url))
            RagRefTracker.trackOpenOtherBrowser()
        }
    }
}
