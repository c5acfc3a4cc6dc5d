/*
 * Builds the lookup tables that map a resource name to its Compose resource object, one lazy
 * extension property on Res per resource type. Drawables, strings and fonts each create one
 * mutable map and pass it in turn to every collector function for that type. Each collector adds
 * its own entries, and the filled map is returned as a read-only Map. String arrays and plurals
 * have no collectors here, so their maps stay empty.
 */
package kimi.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

// Each map is filled once, on first access, from every generated collector of its resource type.
@OptIn(InternalResourceApi::class)
internal actual val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
    // The map is shared by all eight calls below; put overwrites, so if two collectors used the
    // same key the later call would win.
    val map = mutableMapOf<String, DrawableResource>()
    // mutableMapOf keeps insertion order, so iterating the result lists collector 0's entries
    // first and collector 7's last.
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
internal actual val Res.allStringResources: Map<String, StringResource> by lazy {
    val map = mutableMapOf<String, StringResource>()
    // Calls run in text-sort order (0, 1, 10, 11, 2 …), which sets iteration order and decides
    // which collector wins on a duplicate key.
    _collectCommonMainString0Resources(map)
    _collectCommonMainString1Resources(map)
    _collectCommonMainString10Resources(map)
    _collectCommonMainString11Resources(map)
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
 * Nothing fills this map, so a lookup for any name returns null.
 */
internal actual val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
    mutableMapOf<String, StringArrayResource>()
}

internal actual val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
    mutableMapOf<String, PluralStringResource>()
}

@OptIn(InternalResourceApi::class)
internal actual val Res.allFontResources: Map<String, FontResource> by lazy {
    // One collector supplies every font entry.
    val map = mutableMapOf<String, FontResource>()
    _collectCommonMainFont0Resources(map)
    map
}
