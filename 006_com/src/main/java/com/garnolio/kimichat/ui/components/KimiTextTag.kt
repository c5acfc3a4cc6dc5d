/*
 * Maps each text tag constant to its tag-name string; one entry, em.
 */
package com.garnolio.kimichat.ui.components

enum class KimiTextTag(val value:String) {
    EmTag("em")
}
