/*
 * Declares six font resources as lazy extension properties on Res.font, plus a collector that
 * registers all six by name. allFontResources calls this collector to fill its map, and each
 * FontResource is built once on first read.
 */
package kimi.shared.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * This is the same prefix text as in the drawable file, but this copy is private to this file.
 */
private const val MD: String = "composeResources/kimi.shared.generated.resources/"

@OptIn(InternalResourceApi::class)
internal val Res.font.GeistMono_Italic: FontResource by lazy {
      // The file name swaps the underscore for a hyphen: property GeistMono_Italic gives id
      // "font:GeistMono_Italic" and path "font/GeistMono-Italic.ttf".
      FontResource("font:GeistMono_Italic",
    setOf(
      ResourceItem(setOf(),
    "${MD}font/GeistMono-Italic.ttf", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.font.GeistMono_Regular: FontResource by lazy {
      FontResource("font:GeistMono_Regular",
    setOf(
      ResourceItem(setOf(),
    "${MD}font/GeistMono-Regular.ttf", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.font.MiSansLatin_Demibold: FontResource by lazy {
      // The MiSansLatin files use the .otf extension, while GeistMono and PixelifySans use .ttf.
      // Each path spells out its own extension.
      FontResource("font:MiSansLatin_Demibold",
    setOf(
      ResourceItem(setOf(),
    "${MD}font/MiSansLatin-Demibold.otf", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.font.MiSansLatin_Medium: FontResource by lazy {
      FontResource("font:MiSansLatin_Medium",
    setOf(
      ResourceItem(setOf(),
    "${MD}font/MiSansLatin-Medium.otf", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.font.MiSansLatin_Regular: FontResource by lazy {
      FontResource("font:MiSansLatin_Regular",
    setOf(
      ResourceItem(setOf(),
    "${MD}font/MiSansLatin-Regular.otf", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.font.PixelifySans_Regular: FontResource by lazy {
      FontResource("font:PixelifySans_Regular",
    setOf(
      ResourceItem(setOf(),
    "${MD}font/PixelifySans-Regular.ttf", -1, -1),
    )
)
    }

@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("GeistMono_Italic", Res.font.GeistMono_Italic)
  map.put("GeistMono_Regular", Res.font.GeistMono_Regular)
  map.put("MiSansLatin_Demibold", Res.font.MiSansLatin_Demibold)
  map.put("MiSansLatin_Medium", Res.font.MiSansLatin_Medium)
  map.put("MiSansLatin_Regular", Res.font.MiSansLatin_Regular)
  map.put("PixelifySans_Regular", Res.font.PixelifySans_Regular)
}
