/*
 * Exposes, on the Res object, maps from keys to each kind of Compose resource: drawables, strings,
 * string arrays, plurals and fonts. Each map is built on first access as an empty LinkedHashMap
 * behind the read-only Map type.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Because the lazy delegate sits on a top-level extension property, every caller shares one map
 * instance, and LinkedHashMap keeps iteration in insertion order.
 */
internal val Res.allDrawableResources: Map<String, DrawableResource> by lazy { LinkedHashMap<String, DrawableResource>() }
internal val Res.allStringResources: Map<String, StringResource> by lazy { LinkedHashMap<String, StringResource>() }
internal val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy { LinkedHashMap<String, StringArrayResource>() }
internal val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy { LinkedHashMap<String, PluralStringResource>() }
internal val Res.allFontResources: Map<String, FontResource> by lazy { LinkedHashMap<String, FontResource>() }
