/*
 * Drives a desktop region capture. Drag callbacks build a selection rectangle, and a release large
 * enough grabs the screen with AWT Robot, crops it and passes the image to onScreenshotCaptured. A
 * floating content board is placed beside the selection or near the bottom of the usable area.
 * Screen sizes are multiplied by the ScreenInfo scale factors, so the selection, the usable area
 * and the board share one pixel space. Calls are expected in the order handleDragStart, handleDrag
 * repeatedly, then handleDragEnd. updateManualOffset and updateMovingTargetAfterDelay write
 * movingTargetRect, which calculateTargetOffset reads. captureFullScreenWithMarkers instead grabs
 * the whole screen, hides the UI through isCapturingScreenshot while it does so, and paints arrows
 * on the image.
 */
package com.garnolio.kimichat.shortcut

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.ui.launcher.ui.ArrowPathData
import com.garnolio.kimichat.ui.launcher.ui.toAwtPolygon
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Graphics2D
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.toComposeImageBitmap
import com.garnolio.kimichat.permission.DesktopScreenRecorderPermission
import java.awt.RenderingHints
import java.awt.Robot
import java.awt.image.BufferedImage
import kotlin.math.abs
import kotlinx.coroutines.delay

/**
 * The default is null, so readers must handle composition trees that never provide a state.
 */
val LocalScreenshotState = compositionLocalOf<ScreenshotState?> { null }

@Composable
fun rememberScreenshotState(
    screenInfo: ScreenInfo,
    onScreenshotCaptured: (ImageBitmap) -> Unit
): ScreenshotState {
    // The state is rebuilt only when screenInfo changes. Until then it keeps the
    // onScreenshotCaptured passed at creation, and all selection and board state is lost on
    // rebuild. The default sizes are a 30 margin and a 40 by 600 board, each scaled by the
    // matching factor.
    return remember(screenInfo) {
        println("rememberScreenshotState: $screenInfo")
        ScreenshotState(
            screenInfo = screenInfo,
            defaultBottomPx = (30 * screenInfo.scaleFactorY).toFloat(),
            defaultContentBoardHeightPx = (40f * screenInfo.scaleFactorY).toFloat(),
            defaultContentBoardWidthPx = (600f * screenInfo.scaleFactorX).toFloat(),
            onScreenshotCaptured = onScreenshotCaptured
        )
    }
}


/**
 * 在Graphics2D图形上下文上绘制箭头标记
 *
 * @param graphics Graphics2D图形上下文
 * @param x 箭头的x坐标
 * @param y 箭头的y坐标
 * @param color 箭头颜色，默认橙色
 * @param size 箭头大小
 * @param strokeWidth 线条宽度
 */
fun drawArrowMarkerOnGraphics(
    graphics: Graphics2D,
    x: Float,
    y: Float,
    color: Color = Color(255, 140, 0),
    size: Float = 40f,
    strokeWidth: Float = 2f
) {
    val arrowPath = ArrowPathData.create(
        x = x,
        y = y,
        size = size,
    )

    val awtPolygon = arrowPath.toAwtPolygon()
    // The outline is drawn first, two units wider than strokeWidth. The fill then covers the inner
    // half of that stroke, leaving a white rim. The graphics keep this color and stroke after the
    // call.
    graphics.color = Color.WHITE
    graphics.stroke = BasicStroke(strokeWidth + 2f) // 稍微粗一点的白色描边
    graphics.drawPolygon(awtPolygon)
    graphics.color = color
    graphics.fillPolygon(awtPolygon)
}

/**
 * 截图功能的状态类
 */
@Stable
class ScreenshotState(
    val screenInfo: ScreenInfo,
    private val defaultBottomPx: Float,
    val defaultContentBoardHeightPx: Float,
    val defaultContentBoardWidthPx: Float,
    private val onScreenshotCaptured: (ImageBitmap) -> Unit
) {

    // 选区起点坐标
    var startPoint by mutableStateOf<Offset?>(null)

    // 选区当前坐标
    var currentPoint by mutableStateOf<Offset?>(null)

    // 最后一次有效的选区
    var lastRect by mutableStateOf<Rect?>(null)

    // 是否正在拖拽中
    var isDragging by mutableStateOf(false)

    // 是否有选区
    var hasSelection by mutableStateOf(false)

    // 需要移动到的目标位置(用于控制延迟动画)
    var movingTargetRect by mutableStateOf<Rect?>(null)

    // 内容板跟随鼠标的基础位置
    var mousePosition by mutableStateOf(Offset.Zero)

    // 截图结果
    var capturedImage by mutableStateOf<ImageBitmap?>(null)

    // 保存错误信息
    var errMessage by mutableStateOf("")

    // 控件高度(由UI层设置)
    var contentBoardHeight by mutableStateOf(0f)

    // 控件宽度（由UI层设置）
    var contentBoardWidth by mutableStateOf(0f)

    // 标记用户是否正在手动拖拽内容板
    var isManuallyDragging by mutableStateOf(false)

    // 用户手动拖拽的偏移量（null表示使用智能计算的位置）
    var manualOffset by mutableStateOf<Offset?>(null)

    // 是否开启截图拖拽功能
    var enableDragCapture by mutableStateOf(true)

    // 截图过程中的标记
    var isCapturingScreenshot by mutableStateOf(false)

    // 标记是否进窗口因为去截图变了位置
    var windowSizeBecomeSmall by mutableStateOf(false)

    /**
     * Whether the content board shows: at its resting place or beside a selection, and hidden only
     * while the user drags out a new selection.
     */
    val showContentBoard: Boolean
        get() = !isDragging

    // 屏幕基础参数(基于 screenInfo 及缩放比例)
    val screenWidth = screenInfo.width * screenInfo.scaleFactorX.toFloat()
    val screenHeight = screenInfo.height * screenInfo.scaleFactorY.toFloat()

    /**
     * The usable area is the screen minus system bars, scaled like screenWidth.
     */
    val usableWidth = screenInfo.usableWidth * screenInfo.scaleFactorX.toFloat()
    val usableHeight = screenInfo.usableHeight * screenInfo.scaleFactorY.toFloat()

    // 可用区域相对于屏幕原点的坐标
    val usableX = (screenInfo.usableX - screenInfo.x) * screenInfo.scaleFactorX.toFloat()
    /**
     * For example, usableY - y = 25 at scale 2 gives 50, the usable top measured from the screen's
     * own origin.
     */
    val usableY = (screenInfo.usableY - screenInfo.y) * screenInfo.scaleFactorY.toFloat()

    /**
     * 处理拖拽开始
     */
    fun handleDragStart(offset: Offset) {
        // The start point is not clamped; only later drag points are.
        startPoint = offset
        currentPoint = offset
        isDragging = true
    }

    /**
     * 处理拖拽移动
     */
    fun handleDrag(offset: Offset) {
        // 限制坐标在屏幕范围内
        val clampedX = offset.x.coerceIn(0f, screenWidth)
        // Dragging outside the screen clamps to its edge. For example, x = -20 becomes 0.
        val clampedY = offset.y.coerceIn(0f, screenHeight)
        currentPoint = Offset(clampedX, clampedY)
    }

    /**
     * 处理拖拽结束
     */
    fun handleDragEnd() {
        val start = startPoint
        val current = currentPoint
        if (start != null && current != null) {
            val left = minOf(start.x, current.x)
            val top = minOf(start.y, current.y)
            val right = maxOf(start.x, current.x)
            val bottom = maxOf(start.y, current.y)
            val finalRect = Rect(
                left = left, top = top, right = right, bottom = bottom
            )

            // Both sides must exceed 10 pixels. A drag from (100,100) to (105,300) is 5 wide, so
            // it clears the selection instead of capturing. Any earlier manual board offset is
            // dropped so the board follows the new selection.
            if (finalRect.right - finalRect.left > 10 && finalRect.bottom - finalRect.top > 10) {
                manualOffset = null
                lastRect = finalRect
                hasSelection = true
                captureScreenshot(finalRect)
            } else {
                // 取消选区
                cancelSelect()
            }
        }
        isDragging = false
    }

    /**
     * 捕获屏幕截图
     */
    private fun captureScreenshot(rect: Rect) {
        if (DesktopScreenRecorderPermission.hasPermission()) {
            try {
                val robot = Robot(screenInfo.graphicsDevice)
                val multiResolutionImage = robot.createMultiResolutionScreenCapture(screenInfo.graphicsDevice.defaultConfiguration.bounds)
                val resolutionVariants = multiResolutionImage.resolutionVariants
                // This prefers the second resolution variant when one exists and otherwise uses
                // the first. The selection rect is cropped from it as is, in that image's pixels.
                val screenshot = resolutionVariants.getOrNull(1) ?: resolutionVariants[0]
                val cropScreenshot = cropImage(
                    screenshot as BufferedImage,
                    rect.left.toInt(),
                    rect.top.toInt(),
                    (rect.right - rect.left).toInt(),
                    (rect.bottom - rect.top).toInt()
                )
                capturedImage = cropScreenshot
                onScreenshotCaptured(cropScreenshot)
            } catch (e: Exception) {
                errMessage = "截图失败: ${e.message}"
            }
        } else {
            // Without permission, the selection is cleared before the error is shown and the
            // request is made.
            cancelSelect()
            errMessage = "没有屏幕录制权限，请在系统设置中开启"
            DesktopScreenRecorderPermission.requestPermission()
        }
    }

    /**
     * 取消选区
     */
    fun cancelSelect() {
        hasSelection = false
        startPoint = null
        currentPoint = null
        lastRect = null
        movingTargetRect = null
        manualOffset = null
    }

    /**
     * 更新手动拖拽偏移量
     */
    fun updateManualOffset(delta: Offset) {
        // On the first manual drag there is no manualOffset yet, so the board starts from its
        // computed place. For example, a target of (400,900) with a delta of (10,-5) gives
        // (410,895).
        val (targetX, targetY) = calculateTargetOffset()
        val currentX = manualOffset?.x ?: targetX
        val currentY = manualOffset?.y ?: targetY

        val newX = currentX + delta.x
        val newY = currentY + delta.y

        val newOffset = Offset(newX, newY)
        manualOffset = newOffset

        // 更新 movingTargetRect 以便 Canvas 正确检测输入框冲突
        val actualHeight = if (contentBoardHeight > 0) contentBoardHeight else defaultContentBoardHeightPx
        val actualWidth = if (contentBoardWidth > 0) contentBoardWidth else defaultContentBoardWidthPx

        // The rect treats the offset as the board's top-left corner: bottom = y + height. This
        // matches the rect the canvas uses for collision checks.
        movingTargetRect = Rect(
            left = newOffset.x,
            top = newOffset.y,
            right = newOffset.x + actualWidth,
            bottom = newOffset.y + actualHeight
        )
    }

    /**
     * 延迟更新移动目标（用于窗口调整期间）
     */
    suspend fun updateMovingTargetAfterDelay() {
        if (!isDragging && hasSelection && lastRect != null) {
            // With a selection, the target moves to lastRect after 200 ms, so the board follows
            // late. With neither a selection nor any drag, the target is cleared at once. In every
            // other case it is left unchanged.
            delay(200L)
            movingTargetRect = lastRect
        } else if (!isDragging && !hasSelection && !isManuallyDragging) {
            movingTargetRect = null
        }
    }

    /**
     * 计算内容板目标偏移量
     */
    fun calculateTargetOffset(): Pair<Float, Float> {
        // The margin applies only with no target rect. Beside a selection the board touches it
        // directly, because the margin is 0.
        val bottom = if (movingTargetRect == null) defaultBottomPx else 0f
        val actualHeight = if (contentBoardHeight > 0) contentBoardHeight else defaultContentBoardHeightPx
        val actualWidth = if (contentBoardWidth > 0) contentBoardWidth else defaultContentBoardWidthPx

        return if (movingTargetRect != null) {
            // 有选区时计算水平居中位置
            val selectionCenterX = (movingTargetRect!!.left + movingTargetRect!!.right) / 2
            // The board is centered on the selection horizontally, then kept inside the usable
            // width.
            val centeredX = (selectionCenterX - actualWidth / 2).coerceIn(
                usableX,
                usableX + usableWidth - actualWidth
            )

            // Y坐标：默认放在选区下方，放不下时放在选区上方
            val selectionBottom = movingTargetRect!!.bottom
            val selectionTop = movingTargetRect!!.top

            // With no manual offset, baseY equals candidateBottom. So when both sides fit, the
            // bottom always wins, since its distance is 0.
            val baseY = manualOffset?.y ?: selectionBottom + bottom


            // 选区下方和上方的候选位置
            val candidateBottom = selectionBottom + bottom
            val candidateTop = selectionTop - bottom - actualHeight
            // 可用区域的上下边界
            val boundTop = usableY + bottom
            val boundBottom = usableY + usableHeight - actualHeight - bottom

            // 确定最终Y坐标：如果手动拖拽，使用baseY并约束在合法范围内
            // 否则，直接使用最佳候选位置（只检查底部和顶部的优先级）
            val finalY = if (manualOffset != null) {
                baseY.coerceIn(boundTop,boundBottom)
            } else {
                // 先检查底部是否合法
                val isBottomValid = candidateBottom <= boundBottom
                // 再检查顶部是否合法
                val isTopValid = candidateTop >= boundTop
                // For example, with usableY 0, usableHeight 1000, board height 40 and a selection
                // from 900 to 980, candidateBottom 980 exceeds boundBottom 960. candidateTop is
                // 860, which fits, so the board goes above.
                when {
                    // 两个都合法，选择离基准位置更近的一侧
                    isBottomValid && isTopValid -> {
                        if (abs(baseY - candidateBottom) < abs(baseY - candidateTop)) {
                            candidateBottom
                        } else {
                            candidateTop
                        }
                    }

                    isBottomValid -> candidateBottom  // 只有下方放得下

                    isTopValid -> candidateTop  // 只有上方放得下

                    // 上下都放不下，约束在可用区域内
                    else -> baseY.coerceIn(boundTop,boundBottom)
                }
            }

            Pair(centeredX, finalY)
        } else {
            // 无选区时的默认位置，贴近可用区域底部
            val defaultX = usableX + (usableWidth - actualWidth) / 2
            // With no target the board sits centered, one margin above the usable bottom. For
            // example, 0 + 1000 - 40 - 30 gives 970.
            val defaultY = usableY + usableHeight  - actualHeight - bottom
            Pair(defaultX, defaultY)
        }
    }

    /**
     * 裁剪图片
     */
    fun cropImage(
        original: BufferedImage,
        x: Int,
        y: Int,
        width: Int,
        height: Int
    ): ImageBitmap {
        val adjustedOffset = 2
        // The origin moves 2 pixels in and the size shrinks by 4, trimming 2 pixels from each
        // edge. For example, x 100 with width 200 becomes x 102 with width 196.
        val safeX = (x + adjustedOffset).coerceIn(0, original.width - 1)
        val safeY = (y + adjustedOffset).coerceIn(0, original.height - 1)

        val widthShrink = 4
        val heightShrink = 4
        // The size is capped by what is left of the image after safeX, so getSubimage stays in
        // bounds. Near the right edge, for example, x 1919 on a width of 1920 leaves 1.
        val safeWidth = (width - widthShrink).coerceAtMost(original.width - safeX)
        val safeHeight = (height - heightShrink).coerceAtMost(original.height - safeY)

        // A selection of 4 pixels or less would give 0 or less here, so 1 is the smallest size
        // sent to getSubimage.
        val finalWidth = safeWidth.coerceAtLeast(1)
        val finalHeight = safeHeight.coerceAtLeast(1)

        val cropped = original.getSubimage(safeX, safeY, finalWidth, finalHeight)
        return cropped.toComposeImageBitmap()
    }
    

    /**
     * 直接在屏幕截图上绘制标记（无透明窗口、无闪烁）
     * 原理：隐藏 UI → 截图 → 在截图上绘制箭头
     *
     * @param markers 图标位置列表
     * @return 是否成功
     */
    suspend fun captureFullScreenWithMarkers(
        markers: List<Offset>
    ): Boolean {
        // 检查权限
        if (!DesktopScreenRecorderPermission.hasPermission()) {
            errMessage = "没有屏幕录制权限，请在系统设置中开启"
            DesktopScreenRecorderPermission.requestPermission()
            return false
        }

        // The markers are drawn into the captured image in that image's pixels, after the UI has
        // been restored, so they appear only in the result.
        return try {
            // 1. 设置截图标志，隐藏 Compose UI
            isCapturingScreenshot = true

            // 2. 等待画面更新
            // 防止 UI 在隐藏过程中的动画出框
            delay(100)

            // 3. 截取整个屏幕
            val robot = Robot(screenInfo.graphicsDevice)
            val multiResolutionImage = robot.createMultiResolutionScreenCapture(
                screenInfo.graphicsDevice.defaultConfiguration.bounds
            )
            val resolutionVariants = multiResolutionImage.resolutionVariants
            // This uses the same variant choice as the region capture: the second variant when
            // present, otherwise the first.
            val screenshot = (resolutionVariants.getOrNull(1) ?: resolutionVariants[0]) as BufferedImage

            // 4. 截图后立即恢复 UI（在绘制标记之前，不影响截图中的标记）
            isCapturingScreenshot = false

            // 5. 在截图上绘制箭头标记
            val g2d = screenshot.createGraphics()
            // Antialiasing is set once before the loop, so it smooths every arrow drawn with this
            // graphics.
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

            for (marker in markers) {
                drawArrowMarkerOnGraphics(g2d, marker.x, marker.y)
            }

            // 6. 释放画布
            g2d.dispose()

            // 7. 转换为 ImageBitmap
            val composeImage = screenshot.toComposeImageBitmap()

            // 8. 设置为截图结果
            capturedImage = composeImage
            // 回调截图结果
            onScreenshotCaptured(composeImage)
            return true

        }catch (e: Exception){
            // The hide flag is reset here too, so a failure between hiding and restoring does not
            // leave the UI hidden.
            isCapturingScreenshot = false
            errMessage = "截图失败: ${e.message}"
            return false
        }
    }
}
