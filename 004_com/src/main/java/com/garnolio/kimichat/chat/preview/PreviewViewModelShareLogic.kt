/*
 * Exports a document through the converter service, polls the export job until it finishes, then
 * passes the resulting download URL to a share channel so the file can be saved. downloadMdFile
 * shows a loading indicator and runs the request and polling loop in the view model's coroutine
 * scope. A successful job goes to onDownload, which chooses a share path based on isHarmony. A
 * failed request or job goes to onFailed. Both branches end by hiding the loader. toType rewrites
 * the file extension to match the requested export type.
 */
package com.garnolio.kimichat.chat.preview

import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ConverterService
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentExportStatus
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentSource
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentType
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ExportDocumentRequest
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.GetExportDocumentJobRequest
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.model.ExportFileInfo

import io.ktor.http.HttpMethod

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.generating

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The export filename keeps only the text before the first dot, so "report.v2.md" is sent as
 * "report". downloadCallback defaults to a no-op and is called only from the share path, never on
 * failure.
 */
fun <T : BaseModel> BaseViewModel<T>.downloadMdFile(
    converterService: ConverterService,
    sourceFileName: String,
    source: DocumentSource,
    exportType: DocumentType,
    downloadCallback: (Boolean) -> Unit = {}
) {
    Log.d("OutputPreview") {
        "downloadMdFile"
    }

    showLoading(getStringResource(Res.string.generating), true)

    kimiViewModelScope.launch {
        val exportResp = converterService.exportDocument(
            ExportDocumentRequest(
                _source = source,
                exportType = exportType,
                _filename = sourceFileName.substringBefore('.')
            )
        )
        Log.d("downloadArtifact") { "exportResp: ${exportResp.data}" }

        val responseData = exportResp.data
        if (exportResp.successful.not() || responseData == null) {
            // An unsuccessful response or missing data ends the coroutine before any polling
            // starts, with the message only logged by onFailed.
            return@launch onFailed(this@downloadMdFile, "Unexpected req error(code=${exportResp.code}): ${exportResp.message}")
        }
        val jobId = responseData.jobId
        // Poll the export job once per second until it succeeds or fails
        while (true) {
            // Each iteration fetches the job by its id. A response without a job is neither
            // success nor failure, so it is logged and retried after the delay.
            val getExportDocumentJobResp =
                converterService.getExportDocumentJob(GetExportDocumentJobRequest(jobId))
            val job = getExportDocumentJobResp.data?.job
            if (job != null) {
                // Statuses other than success or failure fall through to the delay and keep the
                // loop running.
                when {
                    job.status == DocumentExportStatus.DOCUMENT_EXPORT_STATUS_SUCCESS -> {
                        // onDownload suspends, so break runs only after the share call has been
                        // issued. The presigned URL is requested with GET.
                        onDownload(
                            sourceFileName,
                            exportType,
                            downloadCallback,
                            this@downloadMdFile,
                            job.outputFilePresignedUrl
                        )

                        break
                    }

                    job.status == DocumentExportStatus.DOCUMENT_EXPORT_STATUS_FAILED -> {
                        Log.e("downloadArtifact") { "loopJob Error details: ${job.details}" }
                        onFailed(this@downloadMdFile, job.details.localizedMessage.message)
                        break
                    }
                }
            }

            Log.d("downloadArtifact") { "loopJob: ${job}" }
            delay(1000L)
        }
    }
}

/**
 * Keeps the text before the first dot and appends the extension for PDF, DOCX or Markdown. For
 * example, "notes.txt" with DOCUMENT_TYPE_DOCX becomes "notes.docx". Any other type returns the
 * original name unchanged, dots included.
 */
private fun String.toType(type: DocumentType): String {
    val fileName = this.substringBefore('.')
    val newName = when (type) {
        DocumentType.DOCUMENT_TYPE_PDF -> {
            "$fileName.pdf"
        }

        DocumentType.DOCUMENT_TYPE_DOCX -> {
            "$fileName.docx"
        }

        DocumentType.DOCUMENT_TYPE_MARKDOWN -> {
            "$fileName.md"
        }

        else -> {
            this
        }
    }

    return newName
}

private suspend fun <T : BaseModel> onDownload(
    sourceFileName: String,
    exportType: DocumentType,
    downloadCallback: (Boolean) -> Unit,
    model: BaseViewModel<T>,
    url: String
) {
    Log.d("downloadArtifact") {
        "onDownload: ${url}"
    }
    // On Harmony the share call returns the saved flag directly, so the callback and hideLoading
    // run right after it. Elsewhere they run inside onResult once the share implementation reports
    // back.
    if (isHarmony()) {
        val saved = appService.shareByType(
            IShare.ShareData.ExportFile(
                ExportFileInfo(
                    url = url,
                    fileName = sourceFileName.toType(exportType),
                    requestBlock = {
                        method = HttpMethod.Get
                    },
                )
            ),
            ShareChannelType.ExportFile
        )
        downloadCallback(saved)
        model.hideLoading()
        return
    }
    val share = appService.createShareImpl()
    share.shareByType(
        model = model,
        data = IShare.ShareData.ExportFile(
            ExportFileInfo(
                url = url,
                fileName = sourceFileName.toType(exportType),
                requestBlock = {
                    method = HttpMethod.Get
                },
            )
        ),
        type = ShareChannelType.ExportFile,
        onResult = { _, isSuccess, _ ->
            downloadCallback(isSuccess)
            model.hideLoading()
        }
    )
}

private fun <T : BaseModel> onFailed(model: BaseViewModel<T>, msg: String) {
    Log.d("downloadArtifact") {
        "onFailed: ${msg}"
    }
    model.hideLoading()
    // The toast text is fixed, so msg appears only in the debug log and never reaches the user.
    showToast("生成失败")
}
