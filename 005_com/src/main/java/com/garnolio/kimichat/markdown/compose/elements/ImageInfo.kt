package com.garnolio.kimichat.markdown.compose.elements

/**
 * Image data holder
 */
internal data class ImageInfo(val label: CharSequence, val destination: CharSequence, val title: CharSequence?)
