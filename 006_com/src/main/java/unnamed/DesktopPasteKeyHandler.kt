/*
 * Handles a desktop paste key event by taking an image from the system clipboard and uploading it
 * through the chat file manager callback. It returns true only after that upload, so the event is
 * consumed. Non-paste keys, clipboard text, non-Image data and any exception all return false.
 */
package unnamed

import androidx.compose.ui.input.key.KeyEvent

import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.isDesktopPaste
import com.garnolio.kimichat.chat.viewmodel.MainViewModel

import java.awt.Image
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.image.BufferedImage

class DesktopPasteKeyHandler(private val viewModel: MainViewModel) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (!keyEvent.isDesktopPaste()) {
            return false
        }
        return try {
            val t = Toolkit.getDefaultToolkit().systemClipboard.getContents(null)
            // Text wins: if the clipboard also offers a string flavor, the image is ignored and
            // the event is left unconsumed.
            if (!t.isDataFlavorSupported(DataFlavor.stringFlavor) && t.isDataFlavorSupported(
                    DataFlavor.imageFlavor
                )
            ) {
                val data = t.getTransferData(DataFlavor.imageFlavor)
                if (data is Image) {
                    // The Image is redrawn into an ARGB BufferedImage of the same size for the
                    // upload. A width or height that is not yet known (-1) makes the constructor
                    // throw, which ends in false.
                    val bufferedImage =
                        BufferedImage(data.getWidth(null), data.getHeight(null), BufferedImage.TYPE_INT_ARGB)
                    val result = bufferedImage.graphics.drawImage(data, 0, 0, null)
                    System.out.println("粘贴3:img : width" + data.getWidth(null) + ", height:" + data.getHeight(null) + ",result:" + result)
                    DesktopFileManager.uploadImgWithFile(bufferedImage, viewModel.chatViewModel.chatFile.chatFileManagerCallback)
                    return true
                }
            }
            false
        } catch (e: Exception) {
            false
        }
    }
}
