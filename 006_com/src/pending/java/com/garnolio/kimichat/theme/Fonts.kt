/*
 * Supplies the monospace font family for code spans and a shared default text style. It also holds
 * a private helper that reads an embedded design-token JSON and logs one Kotlin TextStyle
 * declaration per font style, using toName and toWeight to turn token values into identifiers.
 */
package com.garnolio.kimichat.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.util.fastJoinToString
import io.ktor.util.toLowerCasePreservingASCIIRules
import com.garnolio.kimichat.common.log.Log
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.geistMonoVF
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.jetbrains.compose.resources.Font

/**
 * Composable because the resource Font loader it calls is composable, so this can only be called
 * during composition.
 */
@Composable
fun codeSpanFontFamily() = FontFamily(
    Font(Res.font.geistMonoVF, FontWeight.Normal, FontStyle.Normal)
)

/**
 * Base style that the logged declarations copy from.
 */
val DefaultTextStyle = TextStyle()

// Turns a design-token export into TextStyle declarations and logs them.
private fun convertJson2TextStyles() {
    val jsonStr = """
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
    // Returns silently when "fontStyles" is absent; a value that is not an array makes the
    // jsonArray access below throw.
    val jsonArray = Json.parseToJsonElement(jsonStr).jsonObject["fontStyles"] ?: return
    jsonArray.jsonArray.forEach {
        // A missing field leaves its value null, which is printed as "null" in the logged line.
        // Lineheight units, letter spacing and the other keys are ignored.
        val name = it.jsonObject["name"]?.jsonPrimitive?.content?.toName()
        val fontSize = it.jsonObject["fontSize"]?.jsonPrimitive?.int
        val lineSpacing = it.jsonObject["lineHeight"]?.jsonObject?.get("value")?.jsonPrimitive?.int
        val fontWeight = it.jsonObject["fontStyle"]?.jsonPrimitive?.content?.toWeight()
        // For the embedded entry this logs "val uiT1 = DefaultTextStyle.copy(fontSize = 18.sp,
        // lineHeight = 26.sp, fontWeight = FontWeight.Medium)".
        Log.i(
            "colors.gen",
            "val $name = DefaultTextStyle.copy(fontSize = $fontSize.sp, lineHeight = $lineSpacing.sp, fontWeight = FontWeight.$fontWeight)"
        )
    }
}

/**
 * Renames only the two style names that differ from FontWeight constants; others such as "Medium"
 * pass through unchanged.
 */
private fun String.toWeight() = when (this) {
    "Regular" -> "Normal"
    "Semibold" -> "SemiBold"
    else -> this
}

private fun String.toName(): String {
    // Splits on space, slash, underscore or hyphen, lowercases every word and capitalises all but
    // the first, so "UI/T1" becomes "ui" + "T1" = "uiT1"; repeated separators give empty words
    // that add nothing.
    return trim().split(Regex("[ /_-]"))
        .mapIndexed { index, word ->
            val lower = word.toLowerCasePreservingASCIIRules()
            if (index == 0) lower else lower.replaceFirstChar { it.uppercaseChar() }
        }
        .fastJoinToString("")
}
