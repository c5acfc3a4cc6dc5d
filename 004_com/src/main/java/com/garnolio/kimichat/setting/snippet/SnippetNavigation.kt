package com.garnolio.kimichat.setting.snippet

import androidx.navigation.NavHostController

/** Route of the snippet list inside the snippet page's own nav host. */
internal const val SNIPPET_LIST_PAGE = "snippet_list_page"

/** Route of the snippet editor inside the snippet page's own nav host. */
internal const val SNIPPET_EDIT_PAGE = "snippet_edit_page"

/**
 * Back to the snippet list: pops to it when it is already on the stack (edit opened from the
 * list), otherwise opens it in place of the editor (the editor was the start page).
 */
fun NavHostController.navigationToSnippetList() {
    // popBackStack returns false and pops nothing when the list is not on the back stack.
    if (!popBackStack(SNIPPET_LIST_PAGE, inclusive = false)) {
        navigate(SNIPPET_LIST_PAGE) {
            // The editor is removed, so pressing back on the list does not return to it.
            popUpTo(SNIPPET_EDIT_PAGE) { inclusive = true }
        }
    }
}
