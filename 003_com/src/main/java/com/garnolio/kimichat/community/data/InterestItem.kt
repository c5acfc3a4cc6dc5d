/*
 * Holds an icon and title heading a list of strings.
 */
package com.garnolio.kimichat.community.data

data class InterestItem(
    val icon: String = "",
    val title: String = "",
    val items: List<String> = emptyList()
)
