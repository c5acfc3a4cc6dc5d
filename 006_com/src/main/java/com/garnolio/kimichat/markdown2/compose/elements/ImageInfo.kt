/*
 * Holds an image's label, destination and optional title as character sequences.
 */
package com.garnolio.kimichat.markdown2.compose.elements

data class ImageInfo(val label: CharSequence, val destination: CharSequence, val title: CharSequence?)
