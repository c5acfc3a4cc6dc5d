/*
 * Supplies the app's Compose font families from bundled font resources, an empty default text
 * style, and a helper that passes a style's font size and line height through dpAsSp. The
 * font-family builders are composable because each Font is loaded from generated resources within
 * composition. Private helpers parse an embedded style export and turn its style and weight names
 * into identifier-style strings.
 */
package com.garnolio.kimichat.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.util.fastJoinToString
import com.garnolio.kimichat.ui.dpAsSp
import io.ktor.util.toLowerCasePreservingASCIIRules
import kimi.shared.generated.resources.GeistMonoVF
import kimi.shared.generated.resources.MiSansLatin_Demibold
import kimi.shared.generated.resources.MiSansLatin_Medium
import kimi.shared.generated.resources.MiSansLatin_Regular
import kimi.shared.generated.resources.Res
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.jetbrains.compose.resources.Font

@Composable
fun codeSpanFontFamily(): FontFamily {
    return FontFamily(
        Font(Res.font.GeistMonoVF, FontWeight.Normal, FontStyle.Normal)
    )
}

/**
 * Only regular, medium and semibold faces are bundled, so Compose's font matching resolves
 * requests for other weights to one of these three.
 */
@Composable
fun MiSansFontFamily(): FontFamily {
    return FontFamily(
        Font(Res.font.MiSansLatin_Regular, FontWeight.Normal, FontStyle.Normal),
        Font(Res.font.MiSansLatin_Medium, FontWeight.Medium, FontStyle.Normal),
        Font(Res.font.MiSansLatin_Demibold, FontWeight.SemiBold, FontStyle.Normal),
    )
}

/**
 * Every attribute is unspecified, so merging this style into another changes nothing.
 */
val DefaultTextStyle = TextStyle()

// Parses an exported design-style description; the parsed entries are not used further.
private fun convertJson2TextStyles() {
    val str = """
        {
    "gridSystems": {

            },
            "fontStyles": [
                {
                    "name": "UI/T1",
                    "fontFamily": "PingFang SC",
                    "fontStyle": "Medium",
                    "fontSize": 18,
                    "lineHeight": {
                        "unit": "PIXELS",
                        "value": 26
                    },
                    "letterSpacing": {
                        "unit": "PERCENT",
                        "value": 0
                    },
                    "paragraphSpacing": 0,
                    "textCase": "ORIGINAL",
                    "textDecoration": "NONE"
                }
            ],
            "colors": [

    ]
}
    """.trimIndent()
    val map = Json.Default.parseToJsonElement(str)
    val fontStyles = map.jsonObject["fontStyles"]
    if (fontStyles != null) {
        val array = fontStyles.jsonArray
    }
}


private fun toName(s: String): String {
    // The hyphen is last in the class, so it is literal. Adjacent separators yield empty pieces,
    // which stay empty. Example: "UI/T1" splits into "UI" and "T1", is lowercased to "ui" and
    // "t1", and joins as "uiT1".
    val names = s.trim().split("[ /_-]".toRegex())
    return names.mapIndexed { index, s ->
        val v = s.toLowerCasePreservingASCIIRules()
        if (index == 0) {
            v
        } else {
            if (v.isNotEmpty()) v[0].uppercaseChar() + v.substring(1) else v
        }
    }.fastJoinToString("")
}

private fun toWeight(s: String): String {
    // Matching is case-sensitive, and any other text, such as "Medium", is returned unchanged.
    return when (s) {
        "Regular" -> "Normal"
        "Semibold" -> "SemiBold"
        else -> s
    }
}

@Composable
fun copyToDpSize(style: TextStyle): TextStyle {
    // Only each numeric value is kept and its unit is dropped, so a size of 18 in any unit reaches
    // dpAsSp as 18.
    return style.copy(
        fontSize = style.fontSize.value.dpAsSp(),
        lineHeight = style.lineHeight.value.dpAsSp(),
    )
}
