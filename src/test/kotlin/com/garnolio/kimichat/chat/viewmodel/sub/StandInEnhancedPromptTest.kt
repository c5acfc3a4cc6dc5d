/*
 * Writes two small text files to a temporary folder and uploads them through FileUploader, passing
 * the file view model's own callback. The test then follows the view model's recommendPromptHint
 * as files are added and deleted. awaitHint is the only sync point: it polls the hint every 50 ms
 * until its user prompt equals the expected text.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimichat.account.AnonymousAccountManager
import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.common.network.withStandIn
import com.garnolio.kimichat.media.MediaResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

/**
 * Prompt enhancement: once the attached files are uploaded and parsed, the chat's file view model asks
 * the stand-in's PromptService for the prompt it shows as the input's placeholder; removing the last
 * file takes it back.
 */
class StandInEnhancedPromptTest {
    /**
     * All three of uri, path and localPath are the file's absolute path, and the size is read from
     * disk when the result is built.
     */
    private fun media(file: File) =
        MediaResult(uri = file.absolutePath, path = file.absolutePath, type = "text/plain", size = file.length(), name = file.name, from = "test")
            .apply { localPath = file.absolutePath }

    /**
     * If the text never matches, withTimeout throws after 20 seconds and the test fails.
     */
    private suspend fun ChatFileViewModel.awaitHint(expected: String) =
        withTimeout(20_000) { while (fileModel.recommendPromptHint.userPrompt != expected) delay(50) }

    @Test
    fun uploadedFilesGetAnEnhancedPrompt() = withStandIn {
        // A guest token is registered first, before any upload or prompt request.
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        val dir = kotlin.io.path.createTempDirectory("enhance").toFile()
        val notes = File(dir, "notes.txt").apply { writeText("Rivers carve valleys.\nGlaciers shape mountains.\n") }
        val plan = File(dir, "plan.md").apply { writeText("# Trip\nWalk the ridge.\n") }
        val vm = ChatFileViewModel()

        FileUploader.uploadFile(UploadContext(), media(notes), vm.chatFileManagerCallback)
        vm.awaitHint("Summarize notes.txt in three sentences")
        FileUploader.uploadFile(UploadContext(), media(plan), vm.chatFileManagerCallback)
        // With two files the hint becomes a comparison that names both files in upload order.
        vm.awaitHint("Compare notes.txt and plan.md")

        // Deleting the first file (notes.txt) leaves plan.md, and the hint falls back to a
        // one-file summary of it.
        vm.chatFileManagerCallback.onDelete(vm.fileModel.uploadFiles.first().mediaResult!!.id)
        vm.awaitHint("Summarize plan.md in three sentences")
        // Nothing waits after this last delete, so the hint must already be empty when onDelete
        // returns.
        vm.chatFileManagerCallback.onDelete(vm.fileModel.uploadFiles.single().mediaResult!!.id)
        assertEquals("", vm.fileModel.recommendPromptHint.userPrompt)
        dir.deleteRecursively()
    }
}
