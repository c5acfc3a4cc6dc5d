/*
 * Builds name-keyed lookup tables of the drawable, string, string-array, plural and font resources
 * for Res by running per-chunk collector functions that each write their entries into one shared
 * mutable map. Each table is built on first read, and later reads return that same cached map.
 * Building a table also reads every resource property its collectors touch, which runs their lazy
 * initializers.
 */
package kimi.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The map is filled by calling the chunk collectors in sequence. Because put replaces an existing
 * key, a name registered by two chunks keeps the value from the later call, here chunk 7.
 */
@OptIn(InternalResourceApi::class)
internal val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
  val map = mutableMapOf<String, DrawableResource>()
  _collectCommonMainDrawable0Resources(map)
  _collectCommonMainDrawable1Resources(map)
  _collectCommonMainDrawable2Resources(map)
  _collectCommonMainDrawable3Resources(map)
  _collectCommonMainDrawable4Resources(map)
  _collectCommonMainDrawable5Resources(map)
  _collectCommonMainDrawable6Resources(map)
  _collectCommonMainDrawable7Resources(map)
  map
}

@OptIn(InternalResourceApi::class)
internal val Res.allStringResources: Map<String, StringResource> by lazy {
  val map = mutableMapOf<String, StringResource>()
  _collectCommonMainString0Resources(map)
  // The string collectors run in the lexical order of their names (0, 10, 11, 1, 2 and so on).
  // That order only matters if two chunks share a key.
  _collectCommonMainString10Resources(map)
  _collectCommonMainString11Resources(map)
  _collectCommonMainString1Resources(map)
  _collectCommonMainString2Resources(map)
  _collectCommonMainString3Resources(map)
  _collectCommonMainString4Resources(map)
  _collectCommonMainString5Resources(map)
  _collectCommonMainString6Resources(map)
  _collectCommonMainString7Resources(map)
  _collectCommonMainString8Resources(map)
  _collectCommonMainString9Resources(map)
  map
}

/**
 * No collectors feed the string-array and plural tables, so any lookup in them finds nothing.
 */
@OptIn(InternalResourceApi::class)
internal val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
  val map = mutableMapOf<String, StringArrayResource>()
  map
}

@OptIn(InternalResourceApi::class)
internal val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
  val map = mutableMapOf<String, PluralStringResource>()
  map
}

@OptIn(InternalResourceApi::class)
internal val Res.allFontResources: Map<String, FontResource> by lazy {
  val map = mutableMapOf<String, FontResource>()
  _collectCommonMainFont0Resources(map)
  map
}
