package com.garnolio.kimichat.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import com.garnolio.kimichat.base.ui.KimiWindowWidthSize
import com.garnolio.kimichat.base.ui.currentKimiWindowAdaptiveInfo
import com.garnolio.kimichat.getKimiWindowSize
import kotlinx.coroutines.coroutineScope
import kotlin.math.min
import kotlin.reflect.KType

private var lastClickTime = 0L

@Composable
fun isSmallScreen():Boolean{
    val windowSizeClass = currentKimiWindowAdaptiveInfo()
    // Both Compact and Medium width classes count as small, so only wider classes are treated as
    // large.
    return  windowSizeClass.widthSizeClass == KimiWindowWidthSize.Compact || windowSizeClass.widthSizeClass == KimiWindowWidthSize.Medium
}

@Composable
fun isSuperSmallScreen(
    widthThresholdDp: Dp = 360.dp,
    heightThresholdDp: Dp = 480.dp
): Boolean {
    val windowSize = getKimiWindowSize()
    // Both dimensions must be under their thresholds; a narrow but tall window does not count.
    return windowSize.widthDp < widthThresholdDp &&
            windowSize.heightDp < heightThresholdDp
}

// 全局可复用的左右页面变换动画
fun NavGraphBuilder.composableWithAnim(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit)
) {
    // Routes the four transition hooks to the shared helpers so every screen built through this
    // gets the same animation rules.
    composable(
        route = route,
        arguments = arguments,
        deepLinks = deepLinks,
        enterTransition = {
            this.enterTransition()
        },
        exitTransition = {
            this.exitTransition()
        },
        popEnterTransition = {
            this.popEnterTransition()
        },
        popExitTransition = {
            this.popExitTransition()
        },
        content = content
    )
}

inline fun <reified T : Any> NavGraphBuilder.composableWithAnim(
    typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
    deepLinks: List<NavDeepLink> = emptyList(),
    noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    composable<T>(
        typeMap = typeMap,
        deepLinks = deepLinks,
        enterTransition = {
            this.enterTransition()
        },
        exitTransition = {
            this.exitTransition()
        },
        popEnterTransition = {
            this.popEnterTransition()
        },
        popExitTransition = {
            this.popExitTransition()
        },
        content = content
    )
}

/** 全局复用，针对页面匹配匹配键值，可以针对不同页面做不同动画效果 */
object PageMatchKey {
    const val disableExit = "disableExit"  /** 动画只有fadeIn */
    const val slideVertical = "slideVertical"  /** 垂直方向动画*/
}

fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition {
    return when {
        // Forward enter is chosen by the destination being opened (targetState); disableExit is
        // tested first, so a route carrying both keys only fades.
        targetState.destination.arguments.containsKey(PageMatchKey.disableExit) -> fadeIn()
        targetState.destination.arguments.containsKey(PageMatchKey.slideVertical) -> fadeIn() + slideInVertically(initialOffsetY = { it })
        else -> slideInHorizontally(initialOffsetX = { it })
    }
}

/**
 * Also keyed on targetState, so the outgoing page's exit is set by the page being pushed over it,
 * not by its own arguments.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition {
    return when {
        targetState.destination.arguments.containsKey(PageMatchKey.disableExit) -> fadeOut()
        targetState.destination.arguments.containsKey(PageMatchKey.slideVertical) -> fadeOut()
        else -> slideOutHorizontally(targetOffsetX = { -it })
    }
}

/**
 * Pop transitions read initialState, the page being popped, so a page's own keys shape both its
 * arrival and its departure.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.popEnterTransition(): EnterTransition {
    return when {
        initialState.destination.arguments.containsKey(PageMatchKey.disableExit) -> fadeIn()
        initialState.destination.arguments.containsKey(PageMatchKey.slideVertical) -> fadeIn()
        else -> slideInHorizontally(initialOffsetX = { -it })
    }
}

fun AnimatedContentTransitionScope<NavBackStackEntry>.popExitTransition(): ExitTransition {
    return when {
        initialState.destination.arguments.containsKey(PageMatchKey.disableExit) -> fadeOut()
        // Mirrors enterTransition: a slideVertical page that entered from below slides back down
        // by its full height while fading.
        initialState.destination.arguments.containsKey(PageMatchKey.slideVertical) -> fadeOut() + slideOutVertically(targetOffsetY = { it })
        else -> slideOutHorizontally(targetOffsetX = { it })
    }
}

fun Modifier.mouseRightClick(
    enabled:Boolean = true,
    onClick: (Offset) -> Unit,
): Modifier {
    // When disabled the modifier chain is returned unchanged, so no pointer handler is installed
    // at all.
    return if (enabled){
        // The Unit key keeps the pointer handler from restarting on recomposition, so the onClick
        // captured on first composition stays in use.
        this.pointerInput(Unit) {
            coroutineScope {
                mouseRightClickAction(this@pointerInput, onClick)
            }
        }
    }else this
}

fun Modifier.noRippleClickable(
    enabled:Boolean = true,
    singleClick: Boolean = false, // 是否开启防抖
    showHoverIcon: Boolean = false, //是否 手型
    interactionSource: MutableInteractionSource? = null,
    onClick: () -> Unit,
) : Modifier = composed(
    factory = {
        noRippleClickableFactory(
            interactionSource,
            enabled,
            showHoverIcon,
            singleClick,
            onClick
        )
    }
)

 val FillWithAspectRadio = object : ContentScale {
    override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor {
        // Taking the smaller of the two ratios fits the whole source inside the destination with
        // aspect ratio kept. Example: 200x100 into 100x100 gives min(0.5, 1.0) = 0.5, so the
        // result is 100x50.
        val scale = min(srcSize.computeFillWidth(dstSize), srcSize.computeFillHeight(dstSize))
        return ScaleFactor(scale, scale)
    }

     // A zero width or height gives an infinite or NaN ratio; no guard is applied here.
     private fun Size.computeFillWidth(dstSize: Size): Float = dstSize.width / width
     private fun Size.computeFillHeight(dstSize: Size): Float = dstSize.height / height
}

/**
 * One stiff spring shared by shared-element bounds animations; the Rect visibility threshold lets
 * the animation settle once bounds are close.
 */
val DefaultBoundsTransform = BoundsTransform { _, _ ->
    spring(stiffness = 1000f, visibilityThreshold = Rect.VisibilityThreshold)
}

@Composable
expect fun Modifier.textSelectableAsState(state: Boolean): Modifier
