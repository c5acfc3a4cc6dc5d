/*
 * Keeps one lazily filled map per resource kind. Each map is filled by calling its collector the
 * first time its all*Resources getter is read, and later reads return the same map. The getters
 * type the maps as read-only Map, but the map objects stay the mutable ones built here.
 */
@file:OptIn(InternalResourceApi::class)

package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The collector fills this map in place and the lazy block returns it, so the collector runs at
 * most once.
 */
private val drawableResourceMap by lazy {
   val map = mutableMapOf<String, DrawableResource>()
   _collectCommonMainDrawable0Resources(map)
   map
}

private val stringResourceMap by lazy {
   val map = mutableMapOf<String, StringResource>()
   _collectCommonMainString0Resources(map)
   map
}

private val stringArrayResourceMap by lazy {
   val map = mutableMapOf<String, StringArrayResource>()
   _collectCommonMainArray0Resources(map)
   map
}

// No plural resources are generated, so this map stays empty
private val pluralStringResourceMap by lazy {
   val map = mutableMapOf<String, PluralStringResource>()
   map
}

private val fontResourceMap by lazy {
   val map = mutableMapOf<String, FontResource>()
   _collectCommonMainFont0Resources(map)
   map
}

/**
 * The getter returns the stored map rather than a copy, so each call sees the same instance.
 */
@ExperimentalResourceApi
internal val Res.allDrawableResources: Map<String, DrawableResource>
  get() = drawableResourceMap

@ExperimentalResourceApi
internal val Res.allStringResources: Map<String, StringResource>
  get() = stringResourceMap

@ExperimentalResourceApi
internal val Res.allStringArrayResources: Map<String, StringArrayResource>
  get() = stringArrayResourceMap

/**
 * The getter always returns the empty map built above.
 */
@ExperimentalResourceApi
internal val Res.allPluralStringResources: Map<String, PluralStringResource>
  get() = pluralStringResourceMap

@ExperimentalResourceApi
internal val Res.allFontResources: Map<String, FontResource>
  get() = fontResourceMap
