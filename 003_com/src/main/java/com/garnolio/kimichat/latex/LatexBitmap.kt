/*
 * Renders a LaTeX string into a BufferedImage with JLaTeXMath: the source is parsed into a
 * TeXFormula, laid out as a display-style icon and painted onto an image exactly the icon's size.
 * Any exception is logged and turned into a 1×1 transparent image, so callers always receive an
 * image.
 */
package com.garnolio.kimichat.latex

import com.garnolio.kimichat.common.log.Log
import java.awt.Color
import java.awt.Insets
import java.awt.image.BufferedImage
import org.scilab.forge.jlatexmath.TeXConstants
import org.scilab.forge.jlatexmath.TeXFormula

object LatexBitmap {
    fun createBufferedImage(
        latex: String,
        fontSize: Float,
        foregroundColor: Color,
        backgroundColor: Color?,
    ) = try {
        val start = System.currentTimeMillis()
        // The starred align environment is rewritten to plain align before parsing.
        val formula = TeXFormula(latex.replace(Regex("\\{align\\*}"), "{align}"))
        Log.i("LatexBitmap") { "create: TeXFormula cost=${System.currentTimeMillis() - start}" }
        formula.createTeXIcon(TeXConstants.STYLE_DISPLAY, fontSize).apply {
            // Two pixels of padding on each side, so a 100×40 formula yields a 104×44 image.
            insets = Insets(2, 2, 2, 2)
        }.let { icon ->
            val width = icon.iconWidth
            val height = icon.iconHeight
            BufferedImage(
                width,
                height,
                if (backgroundColor == null) BufferedImage.TYPE_INT_ARGB
                else BufferedImage.TYPE_INT_RGB,
            ).apply {
                createGraphics().apply {
                    backgroundColor?.run {
                        color = this
                        fillRect(0, 0, width, height)
                    }
                    icon.setForeground(foregroundColor)
                    icon.paintIcon(null, this, 0, 0)
                    dispose()
                }
            }
        }
    } catch (e: Exception) {
        Log.e("LatexBitmap", e) { "create: " }
        BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)
    }

}
