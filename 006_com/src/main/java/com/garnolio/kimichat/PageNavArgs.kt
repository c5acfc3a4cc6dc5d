/*
 * Defines three constant string keys, grouped in one object for shared use.
 */
package com.garnolio.kimichat

object PageNavArgs {
    const val KIMI_PLUS_ID = "kimiPlusId"
    const val KIMI_PLUS_TAG_ID = "kimiPlusTagId"
    const val KIMI_PLUS_TAG_NAME = "kimiPlusTagName"
}
