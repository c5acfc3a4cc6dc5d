/*
 * Shared literal values for the artifact preview: padding, loading and icon sizes as plain Ints,
 * plus a logging tag.
 */
package com.garnolio.kimichat.preview.artifact

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
internal object ArtifactPreviewConstants {
    const val DEFAULT_PADDING = 16
    const val LOADING_SIZE = 32
    const val ICON_SIZE = 26
    const val LOG_TAG = "ArtifactPreviewViewModel"
}
