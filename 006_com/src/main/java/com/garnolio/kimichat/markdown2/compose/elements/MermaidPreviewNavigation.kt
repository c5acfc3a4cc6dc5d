package com.garnolio.kimichat.markdown2.compose.elements

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.route.model.MainPages
import kotlinx.coroutines.launch

/**
 * Records the Mermaid preview event and opens the code preview page for [code] with the Mermaid
 * highlight and renderer, at pager page [index]. The route goes through the app's navigate flow,
 * which the app's router collects (asking for login where the route needs it).
 */
internal fun enterMermaidPreviewPage(code: String, index: Int = 0) {
    // The event is recorded right away, before the route is emitted.
    KimiVTracker.enterMermaidPreview()
    // emit suspends, so it runs in a coroutine on the main scope. The caller returns before the
    // page opens.
    mainScope.launch {
        BaseViewModel.navigateFlow.emit(
            MainPages.CodePreviewData(
                code = code,
                codeLanguage = "mermaid",
                type = "Mermaid",
                preferredPageIndex = index,
            )
        )
    }
}
