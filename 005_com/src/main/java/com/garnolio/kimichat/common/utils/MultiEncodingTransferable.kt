/*
 * Offers one string to the clipboard in three forms: a String, a Reader, or a byte stream in the
 * charset that the requested text flavor names. getTransferData picks the form from the flavor.
 * Any other text flavor goes to getCharsetFromFlavor, which turns the flavor's charset parameter
 * into a Charset.
 */
package com.garnolio.kimichat.common.utils

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.StringReader
import java.nio.charset.Charset

class MultiEncodingTransferable(private val text: String) : Transferable {
    companion object {
        // GBK encoded plain text flavor
        val gbkFlavor = DataFlavor("text/plain; charset=GBK", "Plain Text (GBK)")
        
        // All supported flavors
        private val FLAVORS = arrayOf(
            DataFlavor.stringFlavor,       // java.lang.String
            DataFlavor.plainTextFlavor,    // java.io.Reader (plain text)
            gbkFlavor                      // GBK encoded text
        )
    }

    /**
     * Returns a copy so that callers cannot reorder or replace entries in the shared companion
     * array.
     */
    override fun getTransferDataFlavors(): Array<DataFlavor> = FLAVORS.clone()

    override fun isDataFlavorSupported(flavor: DataFlavor): Boolean {
        // Only exact matches against the supported flavors
        return FLAVORS.any { it == flavor }
    }

    @Throws(UnsupportedFlavorException::class, IOException::class)
    override fun getTransferData(flavor: DataFlavor): Any {
        println("getTransferData: ${flavor.mimeType},isFlavorTextType=${flavor.isFlavorTextType}")
        return when {
            flavor == DataFlavor.stringFlavor -> text
            flavor == DataFlavor.plainTextFlavor -> StringReader(text)
            // Text flavors that fail both equality checks above reach this branch, for example
            // gbkFlavor, which yields GBK bytes, or a flavor with charset=UTF-8, which yields
            // UTF-8 bytes.
            flavor.isFlavorTextType -> {
                // Extract charset from mime type (e.g., "charset=GBK")
                val charset = getCharsetFromFlavor(flavor)
                val bytes = text.toByteArray(charset)
                ByteArrayInputStream(bytes)
            }
            else -> throw UnsupportedFlavorException(flavor)
        }
    }

    /**
     * Lowercases the MIME type so that "charset=GBK" also matches. GBK and UTF-8 are found by
     * substring before any parsing. Other names are read with getParameter. A name that
     * Charset.forName rejects, or a type with no charset, falls back to the platform default.
     */
    private fun getCharsetFromFlavor(flavor: DataFlavor): Charset {
        val mimeType = flavor.mimeType.lowercase()
        return when {
            "charset=gbk" in mimeType -> Charset.forName("GBK")
            "charset=utf-8" in mimeType -> Charsets.UTF_8
            "charset=" in mimeType -> {
                val charsetName = flavor.getParameter("charset")
                try {
                    Charset.forName(charsetName)
                } catch (e: Exception) {
                    Charset.defaultCharset()
                }
            }
            else -> Charset.defaultCharset()
        }
    }
}
