// Stands in for Jewel (org.jetbrains.jewel, IntelliJ's Compose theme and decorated window library), which
// Maven Central does not serve. Own code, written from the program's calls.
package org.jetbrains.jewel.foundation

import androidx.compose.runtime.Immutable

/**
 * How disabled content is drawn: [brightness] and [contrast] shifts (-100..100) and an [alpha]
 * (0..100) applied to it. The IntUi values come from `DisabledAppearanceValues.dark()` / `light()`.
 */
@Immutable
class DisabledAppearanceValues(
    val brightness: Int,
    val contrast: Int,
    val alpha: Int,
) {
    companion object
}
