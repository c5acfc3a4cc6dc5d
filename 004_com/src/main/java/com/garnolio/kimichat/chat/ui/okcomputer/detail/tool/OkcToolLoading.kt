/*
 * Shows a loading placeholder for a tool block, chosen by tool kind. Browser tools get a skeleton.
 * Every other tool gets a centered column with a 48dp animated icon picked for the tool, an
 * animated 160dp bar and a "Loading..." caption. The tool kind is worked out once per block in a
 * remember and reused on later recompositions.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.pixelifySansFontFamily
import com.garnolio.kimichat.ui.components.KimiSkeleton
import com.garnolio.kimichat.ui.components.rememberGifImageState
import kimi.shared.generated.resources.Res

@Composable
fun OkcToolLoading(block: Block? = null) {
    // Keyed on block, so fromToolName runs again only when a different block is passed. A null
    // block, tool or name is passed as an empty string. What that maps to is decided inside
    // fromToolName.
    val define = remember(block) {
        ToolDefine.fromToolName(block?.tool?.name ?: "")
    }

    // For browser tools this branch returns the skeleton alone, so none of the animations below
    // are built.
    if (define.isBrowserTool()) {
        KimiSkeleton()
    } else {
        // Speech and sound-effect tools share one audio animation. Any tool not listed here uses
        // the default animation, including names that map to some other ToolDefine value. For
        // example, GENERATE_IMAGE resolves to the image animation.
        val path = when (define) {
            ToolDefine.GENERATE_IMAGE -> "drawable/okc_loading_image.webp"
            ToolDefine.GENERATE_SPEECH -> "drawable/okc_loading_audio.webp"
            ToolDefine.GENERATE_SOUND_EFFECTS -> "drawable/okc_loading_audio.webp"
            else -> "drawable/okc_loading_default.webp"
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Res.getUri turns the chosen resource path into a URI. FillWidth scales the animation
            // to the 48dp box width.
            GifImage(
                Modifier.size(48.dp),
                rememberGifImageState(
                    Res.getUri(path),
                    contentScale = ContentScale.FillWidth
                )
            )
            Spacer(Modifier.height(12.dp))
            // This bar animation is the same for every non-browser tool. Only the icon above it
            // changes with the tool.
            GifImage(
                Modifier
                    .width(160.dp)
                    .height(12.dp),
                rememberGifImageState(
                    Res.getUri("drawable/okc_loading_jindutiao.webp"),
                    contentScale = ContentScale.FillWidth
                )
            )
            Spacer(Modifier.height(12.dp))
            // The caption is a fixed string in the same pixel font as the error view. It is larger
            // than the error view's caption, at 14sp on 20sp lines.
            Text(
                text = "Loading...",
                fontFamily = pixelifySansFontFamily(),
                style = TextStyle(
                    color = KimiComposeTheme.colors.labelsTertiary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                ),
            )
        }
    }
}
