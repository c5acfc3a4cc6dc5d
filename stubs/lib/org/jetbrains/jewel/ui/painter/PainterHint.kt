// Stands in for Jewel's painter hints (org.jetbrains.jewel.ui.painter), which Maven Central does not serve.
// Own code, written from the program's calls.
package org.jetbrains.jewel.ui.painter

/** Extra information for how an icon is painted (its size, for instance). */
interface PainterHint
