/*
 * Names a page; its value, entry source and entry method default to empty strings.
 */
package com.garnolio.kimichat.base.ui

data class PageInfo(
    val pageName: String,
    val pageValue: String = "",
    val enterFrom: String = "",
    val enterMethod: String = "",
)
