/*
 * Pairs a section number with the list of indexes recorded under it.
 */
package com.garnolio.kimichat.markdown2.compose.elements.ref

data class Cache(
    val sectionIndex: Int, val list: MutableList<Int>
)
