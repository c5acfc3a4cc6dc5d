/*
 * Action whose invoke does nothing and returns Unit; SearchPageClick uses it.
 */
package com.garnolio.kimichat.search

class SearchPageNoopAction : () -> Unit {
    override fun invoke() = Unit
}
