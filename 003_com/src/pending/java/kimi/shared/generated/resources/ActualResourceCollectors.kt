/*
 * Builds one name-keyed map per resource kind the first time that kind is requested. It does this
 * by running collector functions, each of which puts its entries into one shared mutable map. Each
 * extension property on Res only returns its lazy delegate's value, so later reads reuse the same
 * map object instead of rebuilding it. The maps are exposed as read-only Map, although the object
 * underneath is mutable. Plural strings have no collector, so their map is always empty.
 */
@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Order matters only if two collectors put the same key, because the later put replaces the
 * earlier value.
 */
private val allDrawableResourcesDelegate = lazy {
    val map = mutableMapOf<String, DrawableResource>()
    _collectCommonMainDrawable0Resources(map)
    _collectCommonMainDrawable1Resources(map)
    _collectCommonMainDrawable2Resources(map)
    _collectCommonMainDrawable3Resources(map)
    _collectCommonMainDrawable4Resources(map)
    _collectCommonMainDrawable5Resources(map)
    map
}

/**
 * Kotlin's default lazy mode is synchronized, so concurrent first reads still run the collectors
 * only once.
 */
public actual val Res.allDrawableResources: Map<String, DrawableResource>
    get() = allDrawableResourcesDelegate.value

private val allStringResourcesDelegate = lazy {
    val map = mutableMapOf<String, StringResource>()
    _collectCommonMainString0Resources(map)
    _collectCommonMainString1Resources(map)
    // String10 runs after String1 and before String2. That order changes the result only if these
    // collectors share a key.
    _collectCommonMainString10Resources(map)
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

public actual val Res.allStringResources: Map<String, StringResource>
    get() = allStringResourcesDelegate.value

/**
 * A single collector fills the string-array map.
 */
private val allStringArrayResourcesDelegate = lazy {
    val map = mutableMapOf<String, StringArrayResource>()
    _collectCommonMainArray0Resources(map)
    map
}

public actual val Res.allStringArrayResources: Map<String, StringArrayResource>
    get() = allStringArrayResourcesDelegate.value

/**
 * No collector is called here, so nothing is ever added.
 */
private val allPluralStringResourcesDelegate = lazy {
    val map = mutableMapOf<String, PluralStringResource>()

    map
}

public actual val Res.allPluralStringResources: Map<String, PluralStringResource>
    get() = allPluralStringResourcesDelegate.value

private val allFontResourcesDelegate = lazy {
    val map = mutableMapOf<String, FontResource>()
    _collectCommonMainFont0Resources(map)
    map
}

public actual val Res.allFontResources: Map<String, FontResource>
    get() = allFontResourcesDelegate.value
