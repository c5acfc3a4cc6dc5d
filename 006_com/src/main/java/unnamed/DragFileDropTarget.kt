/*
 * Handles files dropped onto a Compose desktop area. It reads the AWT file list from the drop,
 * keeps files whose names pass FileTypeUtils.isKimiSupportType, and passes them to
 * DesktopFileManager with a new UploadContext and the view model's chat file callback. The other
 * drag callbacks run the default behavior and then print their own name.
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

/**
 *  @description: 拖拽文件到指定区域
 *
 */
class DragFileDropTarget(private val viewModel: MainViewModel) : DragAndDropTarget {

    /**
     * Returns true whenever the drop carries a file list, even if every file is filtered out.
     * Returns false when there is no list or when any step throws.
     */
    override fun onDrop(event: DragAndDropEvent): Boolean {

        // getTransferData throws if the drop has no file-list flavor, and the catch turns that
        // into false.
        try {
            //下面代码，保证了只有文件才触发
            val androidEvent = event.awtTransferable
            // 尝试获取文件列表
            val fileList =
                androidEvent.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
            if (fileList != null) {
                // An element that is not a File makes this cast throw, so the drop is reported as
                // unhandled.
                val files = fileList.map { it as File }.
                filter { FileTypeUtils.isKimiSupportType(it.name) }
                if (files.isNotEmpty()) {
                    DesktopFileManager.uploadFileWithFile(
                        context = UploadContext(),
                        files = files,
                        callback = viewModel.chatViewModel.chatFile.chatFileManagerCallback
                    );
                }else{
                    showToast("不支持的文件类型")
                }
                return true
            }
        } catch (e: Exception) {
            // 出错时视为未处理
        }
        return false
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
