/*
 * Plain value holder for one search result; every field defaults to empty.
 */
package com.garnolio.kimichat.chat.ui.section

data class SearchItem(
    val icon: String = "",
    val title: String = "",
    val url: String = "",
    val siteName: String = ""
)
