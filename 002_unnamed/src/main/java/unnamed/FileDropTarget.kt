/*
 * Acts as a Compose drag-and-drop target that accepts dropped files. It reads the AWT file list
 * and keeps only the names FileTypeUtils accepts. Those files are uploaded with a fresh
 * UploadContext through the chat file callback. The lifecycle overrides only call the default
 * handling and log their own names.
 */
package unnamed

import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.draganddrop.awtTransferable
import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.showToast
import java.awt.datatransfer.DataFlavor
import java.io.File

class FileDropTarget(private val viewModel: MainViewModel) : DragAndDropTarget {
    override fun onDrop(event: DragAndDropEvent): Boolean {
        return try {
            // Data that is not a list gives null and refuses the drop, and a drop without the
            // file-list flavor throws and ends in the catch.
            val fileList =
                event.awtTransferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<File> ?: return false
            // Filtering goes by file name only, so dropping three files where one is supported
            // uploads just that one.
            val supportFiles = fileList.filter {
                FileTypeUtils.isKimiSupportType(it.name)
            }
            if (supportFiles.isNotEmpty()) {
                DesktopFileManager.uploadFileWithFile(
                    UploadContext(),
                    supportFiles,
                    viewModel.chatViewModel.chatFile.chatFileManagerCallback
                )
                true
            } else {
                // Shows a toast but still returns true, so the drop counts as consumed even though
                // nothing is uploaded.
                showToast("不支持的文件类型")

                true
            }
        } catch (e: Exception) {
            false
        }
    }

    override fun onStarted(event: DragAndDropEvent) {
        super.onStarted(event)
        println("onStarted")
    }

    override fun onExited(event: DragAndDropEvent) {
        super.onExited(event)
        println("onExited")
    }

    override fun onEnded(event: DragAndDropEvent) {
        super.onEnded(event)
        println("onEnded")
    }

    override fun onChanged(event: DragAndDropEvent) {
        super.onChanged(event)
        println("onChanged")
    }

    override fun onEntered(event: DragAndDropEvent) {
        super.onEntered(event)
        println("onEntered")
    }

    override fun onMoved(event: DragAndDropEvent) {
        super.onMoved(event)
        println("onMoved")
    }
}
