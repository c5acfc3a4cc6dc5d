/*
 * Desktop implementations of the shared platform functions. Some do nothing or return fixed
 * values: keep-screen-on, alarm, image capture and the channel "PC". Others use the JDK: image
 * sizes come from ImageIO, files are renamed or written under cacheDirectory, and screen size is
 * read from KimiDataCenter.globalWindowSize. initKimiKV installs a default store and a store named
 * after the current account, then keeps collecting login-status events on kimiScope to swap the
 * user store. Both scrollbar wrappers pass their state to rememberScrollbarAdapter2 and draw the
 * desktop VerticalScrollbar.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollbarAdapter2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.CommonDateUtils
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.cacheDirectory
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.kv.OtherMMKVWrapper
import com.garnolio.kimichat.common.platform.IDateUtil
import java.io.File
import javax.imageio.ImageIO
import javax.imageio.ImageReader
import javax.imageio.stream.ImageInputStream
import kotlinx.coroutines.launch

@Composable
actual fun KeepScreenOn(state: MutableState<Boolean>) {
}

actual fun openAlarm() {

}

/**
 * Reads the size of image index 0 with the first ImageIO reader that recognises the file. It
 * returns (0, 0) when the file is missing, no input stream can be created, or no reader matches.
 */
actual fun getImageWH(fileName: String): Pair<Int, Int>{
    val imageInputStream: ImageInputStream

    val file = File(fileName)
    if (!file.exists()) {
        return Pair(0, 0)
    }

    imageInputStream = ImageIO.createImageInputStream(file) ?: return Pair(0, 0)
    val readers: Iterator<ImageReader> = ImageIO.getImageReaders(imageInputStream)
    if (readers.hasNext()) {
        val reader = readers.next()
        // The finally block disposes the reader and closes the stream whether the read succeeds or
        // throws; an exception from the reader still reaches the caller.
        try {
            reader.setInput(imageInputStream)
            val width = reader.getWidth(0)
            val height = reader.getHeight(0)
            return Pair(width, height)
        } finally {
            reader.dispose()
            imageInputStream.close()
        }
    }
    // No reader matched the format, so the try block above never ran and the stream has to be
    // closed here.
    imageInputStream.close()
    return Pair(0, 0)
}


actual fun getScreenHeight(): Int {
    return KimiDataCenter.globalWindowSize.height
}

actual fun getScreenWidth(): Int {
    return KimiDataCenter.globalWindowSize.width
}

/**
 * Returns false when the source file does not exist; otherwise returns whatever File.renameTo
 * reports.
 */
actual fun renameFile(
    oldName: String,
    newName: String
): Boolean {
    val file = File(oldName)
    return if (file.exists()) {
        file.renameTo(File(newName))
    } else {
        false
    }
}


actual fun getDateUtil(): IDateUtil {
    return CommonDateUtils as IDateUtil
}

/**
 * For example, user id "42" gives <cacheDirectory>/42.preferences_pb next to
 * kimi-default.preferences_pb. At startup setUser is called on the object returned by setDefault,
 * but on later login changes it is called on KimiKV itself.
 */
actual fun initKimiKV() {
    val dir = File(cacheDirectory)
    val defaultMMKV =
        KimiKV.setDefault(OtherMMKVWrapper(path = dir.path + "/kimi-default.preferences_pb"))

    defaultMMKV.setUser(
        OtherMMKVWrapper(
            path = dir.path + "/" +
                AccountManager.currentUser.value.id.ifEmpty {
                    "kimi-user-default"
                } + ".preferences_pb"
        )
    )
    // 登录状态变化后切换到当前用户的存储
    kimiScope.launch {
        // An empty user id falls back to the same "kimi-user-default" name used at startup.
        KimiEventBusCore.collect<Boolean>(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE) {
            // The handler reads currentUser again so the file name follows the account after the
            // change; the Boolean payload is ignored.
            KimiKV.setUser(
                OtherMMKVWrapper(
                    path = dir.path + "/" +
                        AccountManager.currentUser.value.id.ifEmpty {
                            "kimi-user-default"
                        } + ".preferences_pb"
                )
            )
        }
    }
}


@Composable
actual fun ImageCapture(model: ChatViewModel) {
}


/**
 * The file is named after the current time in milliseconds. The function returns an empty string
 * when saveImageBitmapToFile reports failure.
 */
actual suspend fun saveImageToCache(imageBitmap: ImageBitmap): String {
    val imageFile = File(File(cacheDirectory), "${currentTimeMillis()}.png")
    val result = saveImageBitmapToFile(imageBitmap, imageFile)
    return if (result) imageFile.absolutePath else ""
}

/**
 * Uses the receiver as the String.format pattern, so every argument is a String; a specifier such
 * as %d fails the way String.format does.
 */
actual fun String.kimiStringFormat(vararg args: String): String {
    return String.format(this, *args)
}

actual fun getChannel(): String {
    return "PC"
}

/**
 * 桌面端不做处理，直接显示内容
 */
@Composable
actual fun ToolBarSelectionContainer(
    model: ChatModel,
    index: Int,
    item: MessageItem,
    assistantType: Boolean,
    markdownContent: Boolean,
    onEvent: (Event) -> Unit,
    content: @Composable () -> Unit
) {
    content()
}

/**
 * Hands the parsed file to DesktopFileManager; attachmentId may be null.
 */
actual suspend fun onFileParsed(attachmentId: String?, filePath: String) {
    DesktopFileManager.onFileParsed(attachmentId, filePath)
}

@Composable
actual fun KimiVerticalScrollbar(
    state: ScrollState,
    modifier: Modifier,
    reverseLayout: Boolean,
    interactionSource: MutableInteractionSource
) {
    // Builds the adapter from a ScrollState, for plain scrollable content.
    VerticalScrollbar(
        adapter = rememberScrollbarAdapter2(
            scrollState = state
        ),
        modifier = modifier,
        reverseLayout = reverseLayout,
        interactionSource = interactionSource,
    )
}

@Composable
actual fun KimiVerticalLazyScrollbar(
    state: LazyListState,
    modifier: Modifier,
    reverseLayout: Boolean,
    interactionSource: MutableInteractionSource
) {
    // Draws the same scrollbar, with the adapter built from a LazyListState for lazy lists.
    VerticalScrollbar(
        adapter = rememberScrollbarAdapter2(
            scrollState = state
        ),
        modifier = modifier,
        reverseLayout = reverseLayout,
        interactionSource = interactionSource,
    )
}
