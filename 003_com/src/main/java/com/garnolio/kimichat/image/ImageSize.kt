/*
 * Generic width and height pair; ImageStrategy fills it with Int values and uses -1 to mean no
 * resize.
 */
package com.garnolio.kimichat.image

data class ImageSize<A, B>(val width: A, val height: B)
