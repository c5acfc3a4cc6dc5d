/*
 * Holds five lazily created maps, one per resource kind, and exposes each through a read-only
 * internal extension property on Res. Only this file can reach the private backing maps and none
 * of it adds entries, so every accessor returns an empty map.
 */
package kimi.common.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * by lazy builds the map on first read and returns that same instance afterwards.
 */
private val drawableResources: Map<String, DrawableResource> by lazy { mutableMapOf() }

private val stringResources: Map<String, StringResource> by lazy { mutableMapOf() }

private val stringArrayResources: Map<String, StringArrayResource> by lazy { mutableMapOf() }

private val pluralStringResources: Map<String, PluralStringResource> by lazy { mutableMapOf() }

private val fontResources: Map<String, FontResource> by lazy { mutableMapOf() }

/**
 * Each call returns the same map instance, not a copy.
 */
@OptIn(InternalResourceApi::class)
internal val Res.allDrawableResources: Map<String, DrawableResource>
    get() = drawableResources

@OptIn(InternalResourceApi::class)
internal val Res.allStringResources: Map<String, StringResource>
    get() = stringResources

@OptIn(InternalResourceApi::class)
internal val Res.allStringArrayResources: Map<String, StringArrayResource>
    get() = stringArrayResources

@OptIn(InternalResourceApi::class)
internal val Res.allPluralStringResources: Map<String, PluralStringResource>
    get() = pluralStringResources

@OptIn(InternalResourceApi::class)
internal val Res.allFontResources: Map<String, FontResource>
    get() = fontResources
