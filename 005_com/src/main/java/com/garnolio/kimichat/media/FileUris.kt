package com.garnolio.kimichat.media

import com.garnolio.kimi.proto.kimi.gateway.file.v1.File

/*
 * The display URLs of an uploaded file. The server signs one full-size URL and, for images, a
 * smaller preview URL; the small forms fall back to the full one when no preview was made.
 */

/** The smallest form, used in image grids and chips. */
internal fun File.miniUri(): String = blob.previewUrl.ifEmpty { blob.signUrl }

/** The thumbnail shown in message bubbles. */
internal fun File.thumbnailUri(): String = blob.previewUrl.ifEmpty { blob.signUrl }

/** The image shown in the full-screen preview before the original is loaded. */
internal fun File.previewUri(): String = blob.previewUrl.ifEmpty { blob.signUrl }
