/*
 * Pairs a page name with a page value, both defaulting to empty.
 */
package com.garnolio.kimichat.base.ui

data class PageInfo(
    val pageName: String = "",
    val pageValue: String = "",
)
