/*
 * Declares the module's font resources as lazily created FontResource extensions on Res.font. Each
 * one names a single .ttf or .otf file under the packaged resource root. The collector registers
 * all six by bare name, and it is the only font collector that allFontResources calls, so these
 * entries make up the whole font table.
 */
@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

// Root path of the packaged compose resources for this module.
private const val MD: String = "composeResources/kimi.shared.generated.resources/"

/**
 * The property and the id use underscores where the file name uses a hyphen, for example an id
 * ending in _Italic maps to a file ending in -Italic.ttf. So the path cannot be obtained by
 * swapping the "font:" prefix for the directory.
 */
@ResourceContentHash(-1093671686)
internal val Res.font.GeistMono_Italic: FontResource by
  lazy { FontResource("font:GeistMono_Italic",
        setOf(ResourceItem(setOf(), "${MD}font/GeistMono-Italic.ttf", -1, -1))) }

@ResourceContentHash(-1512590656)
internal val Res.font.GeistMono_Regular: FontResource by
  lazy { FontResource("font:GeistMono_Regular",
        setOf(ResourceItem(setOf(), "${MD}font/GeistMono-Regular.ttf", -1, -1))) }

/**
 * The .otf and .ttf files are wrapped the same way, and the extension appears only in the path
 * string.
 */
@ResourceContentHash(-577710248)
internal val Res.font.MiSansLatin_Demibold: FontResource by
  lazy { FontResource("font:MiSansLatin_Demibold",
        setOf(ResourceItem(setOf(), "${MD}font/MiSansLatin-Demibold.otf", -1, -1))) }

@ResourceContentHash(2005544186)
internal val Res.font.MiSansLatin_Medium: FontResource by
  lazy { FontResource("font:MiSansLatin_Medium",
        setOf(ResourceItem(setOf(), "${MD}font/MiSansLatin-Medium.otf", -1, -1))) }

@ResourceContentHash(175179515)
internal val Res.font.MiSansLatin_Regular: FontResource by
  lazy { FontResource("font:MiSansLatin_Regular",
        setOf(ResourceItem(setOf(), "${MD}font/MiSansLatin-Regular.otf", -1, -1))) }

@ResourceContentHash(370963906)
internal val Res.font.PixelifySans_Regular: FontResource by
  lazy { FontResource("font:PixelifySans_Regular",
        setOf(ResourceItem(setOf(), "${MD}font/PixelifySans-Regular.ttf", -1, -1))) }

/**
 * Keys equal the property names without the "font:" prefix. Putting the same key twice keeps the
 * last value, and each read of a property here runs its lazy initializer.
 */
@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("GeistMono_Italic", Res.font.GeistMono_Italic)
  map.put("GeistMono_Regular", Res.font.GeistMono_Regular)
  map.put("MiSansLatin_Demibold", Res.font.MiSansLatin_Demibold)
  map.put("MiSansLatin_Medium", Res.font.MiSansLatin_Medium)
  map.put("MiSansLatin_Regular", Res.font.MiSansLatin_Regular)
  map.put("PixelifySans_Regular", Res.font.PixelifySans_Regular)
}
