/*
 * Exposes one registry per kind of Compose resource as an extension property on Res, keyed by
 * String. Each registry is a LinkedHashMap created on first read. Later reads return the same
 * instance, and iteration keeps insertion order. Callers see it only as a read-only Map.
 */
package kimi.proto_kt.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Kotlin's lazy is synchronized by default, so concurrent first reads still create a single map.
 */
private val drawableResourcesLazy = lazy { LinkedHashMap<String, DrawableResource>() }

/**
 * Callers must opt in to ExperimentalResourceApi to read this property.
 */
@ExperimentalResourceApi
val Res.allDrawableResources: Map<String, DrawableResource>
    get() = drawableResourcesLazy.value

private val stringResourcesLazy = lazy { LinkedHashMap<String, StringResource>() }

@ExperimentalResourceApi
val Res.allStringResources: Map<String, StringResource>
    get() = stringResourcesLazy.value

private val stringArrayResourcesLazy = lazy { LinkedHashMap<String, StringArrayResource>() }

@ExperimentalResourceApi
val Res.allStringArrayResources: Map<String, StringArrayResource>
    get() = stringArrayResourcesLazy.value

private val pluralStringResourcesLazy = lazy { LinkedHashMap<String, PluralStringResource>() }

@ExperimentalResourceApi
val Res.allPluralStringResources: Map<String, PluralStringResource>
    get() = pluralStringResourcesLazy.value

private val fontResourcesLazy = lazy { LinkedHashMap<String, FontResource>() }

@ExperimentalResourceApi
val Res.allFontResources: Map<String, FontResource>
    get() = fontResourcesLazy.value
