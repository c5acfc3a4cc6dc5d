/*
 * Handles a desktop paste keystroke when the clipboard holds an image but no text. The image is
 * redrawn into an ARGB BufferedImage and handed to DesktopFileManager for upload through the chat
 * file callback. Returning true consumes the key event, while false lets other handlers, such as a
 * normal text paste, receive it.
 */
package unnamed

import androidx.compose.ui.input.key.KeyEvent
import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.isDesktopPaste
import java.awt.Image
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.image.BufferedImage

class ClipboardImagePasteHandler(private val viewModel: MainViewModel) : (KeyEvent) -> Boolean {
    override operator fun invoke(event: KeyEvent): Boolean {
        if (!event.isDesktopPaste()) {
            return false
        }

        return try {
            val clipboard = Toolkit.getDefaultToolkit().systemClipboard
            val contents: Transferable = clipboard.getContents(null)
            // Text takes priority: a clipboard holding both text and an image returns false, so
            // the text paste goes through.
            if (!contents.isDataFlavorSupported(DataFlavor.stringFlavor) && contents.isDataFlavorSupported(
                    DataFlavor.imageFlavor
                )
            ) {
                val clipboardData = contents.getTransferData(DataFlavor.imageFlavor)
                if (clipboardData is Image) {
                    val image = BufferedImage(
                        clipboardData.getWidth(null), clipboardData.getHeight(null), BufferedImage.TYPE_INT_ARGB
                    )
                    val result = image.graphics.drawImage(clipboardData, 0, 0, null)
                    println("粘贴3:img : width" + clipboardData.getWidth(null) + ", height:" + clipboardData.getHeight(null) + ",result:" + result)
                    DesktopFileManager.uploadImgWithFile(image, viewModel.chatViewModel.chatFile.chatFileManagerCallback)

                    true
                } else false
            } else false
        } catch (e: Exception) {
            // Any failure leaves the event unhandled, including null clipboard contents or an
            // image whose size is not yet known.
            false
        }
    }
}
