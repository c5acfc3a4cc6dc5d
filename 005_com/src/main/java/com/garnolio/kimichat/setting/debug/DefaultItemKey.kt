/*
 * A key function that returns null for every item.
 */
package com.garnolio.kimichat.setting.debug

fun DefaultItemKey(item: Any?): Any? = null
