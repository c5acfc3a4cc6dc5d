/*
 * Renders a LaTeX string to a BufferedImage with jlatexmath. The object's init clears some entries
 * in the library's symbol mapping table before any render. createBufferedImage parses with a
 * parser that falls back to plain text for characters it cannot convert, builds a display-style
 * icon and paints it onto a new canvas.
 */
package com.garnolio.kimichat.chat.latex

import com.garnolio.kimichat.common.log.Log
import java.awt.Color
import java.awt.Insets
import java.awt.image.BufferedImage
import org.scilab.forge.jlatexmath.Atom
import org.scilab.forge.jlatexmath.JavaFontRenderingAtom
import org.scilab.forge.jlatexmath.TeXConstants
import org.scilab.forge.jlatexmath.TeXFormula
import org.scilab.forge.jlatexmath.TeXParser

object LatexBitmap {
    init {
        // Exceptions while clearing the entries are only printed, so the object still loads.
        try {
            // ⇌ ⩽ ω Ω ⊗
            TeXFormula.symbolFormulaMappings[0x21CC] = null
            TeXFormula.symbolFormulaMappings[0x2A7D] = null
            TeXFormula.symbolFormulaMappings[0x03C9] = null
            TeXFormula.symbolFormulaMappings[0x03A9] = null
            TeXFormula.symbolFormulaMappings[0x2297] = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null when parsing or icon building fails; after the canvas exists, a later failure
     * still returns the partly painted image.
     */
    fun createBufferedImage(
        partial: Boolean,
        texFormula: String,
        textSize: Float,
        foreground: Color,
        background: Color?
    ): BufferedImage? {
        var createImage: BufferedImage? = null
        runCatching {
            Log.i("LatexBitmap") { "before create: TeXFormula=$texFormula" }
            val start = System.currentTimeMillis()
            // 替换align*
            val texFormulaStr = texFormula.replace("{align*}", "{align}")
            val formula = TeXFormula()
            val parser = object : TeXParser(
                partial,
                texFormulaStr,
                formula
            ) {
                // One unconvertible character becomes a plain-text atom instead of aborting the
                // whole formula.
                override fun convertCharacter(
                    ch: Char,
                    isPartial: Boolean
                ): Atom {
                    return try {
                        super.convertCharacter(ch, isPartial)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        JavaFontRenderingAtom(ch.toString(), null)
                    }
                }
            }
            // Parsing fills formula, which createTeXIcon reads next, so this must come first.
            parser.parse()
            Log.i("LatexBitmap") { "create: TeXFormula cost=${System.currentTimeMillis() - start}" }
            val icon = formula.createTeXIcon(TeXConstants.STYLE_DISPLAY, textSize)
            // 2px 边距
            icon.insets = Insets(2, 2, 2, 2)
            // Read after setting insets, so each size includes the 2px border on both sides.
            val width = icon.iconWidth
            val height = icon.iconHeight

            // 创建画布，无背景色时带透明通道
            createImage = BufferedImage(width, height, background?.let { BufferedImage.TYPE_INT_RGB } ?: BufferedImage.TYPE_INT_ARGB)
            val g2d = createImage!!.createGraphics()
            // 有背景色时填充背景
            if (background != null) {
                g2d.color = background
                g2d.fillRect(0, 0, width, height)
            }
            icon.setForeground(foreground)
            icon.paintIcon(null, g2d, 0, 0)
            g2d.dispose()
        }.onFailure {
            Log.e("LatexBitmap", it) { "create: error" }
        }
        return createImage
    }
}
