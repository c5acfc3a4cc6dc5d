/*
 * Exposes five String-keyed lookup maps on Res, one per resource kind; each is created empty on
 * first access, then reused, and nothing here adds entries.
 */
package kimi.feature.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The lazy delegate is one top-level instance, so every Res receiver shares this same map.
 */
internal val Res.allDrawableResources: Map<String, DrawableResource> by
    lazy { mutableMapOf() }

internal val Res.allStringResources: Map<String, StringResource> by
    lazy { mutableMapOf() }

internal val Res.allStringArrayResources: Map<String, StringArrayResource> by
    lazy { mutableMapOf() }

internal val Res.allPluralStringResources: Map<String, PluralStringResource> by
    lazy { mutableMapOf() }

internal val Res.allFontResources: Map<String, FontResource> by
    lazy { mutableMapOf() }
