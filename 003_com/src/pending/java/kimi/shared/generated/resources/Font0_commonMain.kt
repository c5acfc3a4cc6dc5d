/*
 * Declares four font resources as lazily built FontResource values and exposes each one as an
 * extension property on Res.font. A collector then registers all four by name, and the all-fonts
 * map in ActualResourceCollectors calls that collector. Each resource holds one ResourceItem with
 * an empty qualifier set. Its path is the shared prefix followed by font/ and the file name.
 */
@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Same directory prefix that Res.readBytes and Res.getUri use.
 */
private const val MD: String = "composeResources/kimi.shared.generated.resources/"

private val GeistMonoVFDelegate = lazy {
    FontResource(
  "font:GeistMonoVF",
    setOf(
      ResourceItem(setOf(),
    "${MD}font/GeistMonoVF.ttf", -1, -1),
    )
)
}

/**
 * The FontResource is built only when this property is first read.
 */
public val Res.font.GeistMonoVF: FontResource by GeistMonoVFDelegate

/**
 * The id and property use an underscore, while the file name uses a hyphen, for example
 * MiSansLatin-Demibold.otf.
 */
private val MiSansLatin_DemiboldDelegate = lazy {
    FontResource(
  "font:MiSansLatin_Demibold",
    setOf(
      ResourceItem(setOf(),
    "${MD}font/MiSansLatin-Demibold.otf", -1, -1),
    )
)
}

public val Res.font.MiSansLatin_Demibold: FontResource by MiSansLatin_DemiboldDelegate

private val MiSansLatin_MediumDelegate = lazy {
    FontResource(
  "font:MiSansLatin_Medium",
    setOf(
      ResourceItem(setOf(),
    "${MD}font/MiSansLatin-Medium.otf", -1, -1),
    )
)
}

public val Res.font.MiSansLatin_Medium: FontResource by MiSansLatin_MediumDelegate

private val MiSansLatin_RegularDelegate = lazy {
    FontResource(
  "font:MiSansLatin_Regular",
    setOf(
      ResourceItem(setOf(),
    "${MD}font/MiSansLatin-Regular.otf", -1, -1),
    )
)
}

public val Res.font.MiSansLatin_Regular: FontResource by MiSansLatin_RegularDelegate

/**
 * Keys are the bare names, while the resource ids carry a "font:" prefix. For example, key
 * "GeistMonoVF" maps to id "font:GeistMonoVF".
 */
@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  // Reading each property here forces its lazy delegate to build the resource.
  map.put("GeistMonoVF", Res.font.GeistMonoVF)
  map.put("MiSansLatin_Demibold", Res.font.MiSansLatin_Demibold)
  map.put("MiSansLatin_Medium", Res.font.MiSansLatin_Medium)
  map.put("MiSansLatin_Regular", Res.font.MiSansLatin_Regular)
}
