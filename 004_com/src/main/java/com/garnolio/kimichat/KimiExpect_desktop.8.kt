package com.garnolio.kimichat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.animate.rive.RiveState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.allselected
import kimi.shared.generated.resources.browser
import kimi.shared.generated.resources.data
import kimi.shared.generated.resources.document
import kimi.shared.generated.resources.icon_default_seach_list
import kimi.shared.generated.resources.imagecreate
import kimi.shared.generated.resources.k15
import kimi.shared.generated.resources.k15_b
import kimi.shared.generated.resources.kforkimi_f
import kimi.shared.generated.resources.kimi_model_avatar
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.locate
import kimi.shared.generated.resources.mcp
import kimi.shared.generated.resources.memory
import kimi.shared.generated.resources.ppt
import kimi.shared.generated.resources.search
import kimi.shared.generated.resources.sounds
import org.jetbrains.compose.resources.painterResource

/**
 * Shows a static image for a Rive file path, keyed only on the exact path string, including its
 * "files/" prefix.
 */
@Composable
fun ComposeRiveAnimation(
    modifier: Modifier,
    tintColor: Color = KimiComposeTheme.colors.labelsSecondary,
    resourcePath: String,
    riveState: RiveState,
    alignment: Alignment? = Alignment.Center,
    intercept: Boolean = false,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // Paths in this list are drawn without a tint, so they skip the tinted icon branch below;
        // every other path ends up as a tinted Icon.
        if (riveFileNoTintList.contains(resourcePath)) {
            if (resourcePath == "files/kimiavator_topbar.riv" || resourcePath == "files/kimiavator_homepage.riv") {
                Image(
                    painter = painterResource(Res.drawable.kimi_model_avatar),
                    "",
                    Modifier
                )
            } else {
                Log.d("hzd") {
                    "ComposeRiveAnimation: 未支持的rive：$resourcePath"
                }
            }
        } else {
            // Desktop shows a static drawable in place of each Rive animation, so riveState and
            // alignment do not change what is drawn. Paths that share an icon are grouped, and any
            // path not listed falls back to the kforkimi_f drawable.
            when (resourcePath) {
                "files/icon-k2thinking.riv",
                "files/icon-lightbulb-loading.riv",
                -> painterResource(Res.drawable.k15)

                "files/icon-browser.riv",
                "files/icon-code.riv",
                -> painterResource(Res.drawable.browser)

                "files/searchloading.riv",
                "files/icon-searchloading2.riv",
                -> painterResource(Res.drawable.search)

                "files/k1loading.riv" -> painterResource(Res.drawable.k15_b)
                "files/likeanimation.riv" -> painterResource(Res.drawable.like)
                "files/likeanimationred.riv" -> painterResource(Res.drawable.like)
                "files/tool-locate.riv" -> painterResource(Res.drawable.locate)
                "files/tool-image.riv" -> painterResource(Res.drawable.imagecreate)
                "files/tool-data.riv" -> painterResource(Res.drawable.data)
                "files/tool-memory.riv" -> painterResource(Res.drawable.memory)
                "files/tool-ppt.riv" -> painterResource(Res.drawable.ppt)
                "files/tool-todo.riv" -> painterResource(Res.drawable.allselected)
                "files/tool-mcp.riv" -> painterResource(Res.drawable.mcp)
                "files/tool-web.riv" -> painterResource(Res.drawable.icon_default_seach_list)
                "files/tool-sounds.riv" -> painterResource(Res.drawable.sounds)
                "files/tool-doc.riv" -> painterResource(Res.drawable.document)
                else -> painterResource(Res.drawable.kforkimi_f)
            }.let {
                // The content description is empty, so screen readers get no label for this icon.
                Icon(
                    painter = it,
                    contentDescription = "",
                    modifier = Modifier,
                    tint = tintColor,
                )
            }
        }
    }

}


@Composable
fun ShakeDetector(onShake: () -> Unit) {}


fun googleLogin(
    viewModel: BaseViewModel<*>,
    bind: Boolean = false,
    resultCallback: (Boolean, String) -> Unit = { _, _ -> },
) {
}
