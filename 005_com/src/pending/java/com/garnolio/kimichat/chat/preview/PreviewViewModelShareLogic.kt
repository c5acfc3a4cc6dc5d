/*
 * Exports a document through the converter service and hands the result to the share flow as a
 * downloadable file. downloadMdFile shows a loading indicator, submits an export request and polls
 * the returned job id inside kimiViewModelScope. A successful job sends its presigned URL to
 * onDownload, and a failed job or a failed request goes to onFailed. Both paths end by hiding the
 * loading indicator, but onDownload waits for the share callback first. toType builds the shared
 * file name from the source name and the requested type.
 */
package com.garnolio.kimichat.chat.preview

import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ConverterService
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentExportStatus
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentSource
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentType
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ExportDocumentRequest
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ExportDocumentResponse
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.GetExportDocumentJobRequest
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.model.ExportFileInfo
import io.ktor.http.HttpMethod
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.generating
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * With the default UNRECOGNIZED exportType, toType keeps sourceFileName unchanged when naming the
 * shared file.
 */
fun <T : BaseModel> BaseViewModel<T>.downloadMdFile(
    converterService: ConverterService,
    sourceFileName: String,
    source: DocumentSource,
    exportType: DocumentType = DocumentType.UNRECOGNIZED,
    downloadCallback: (Boolean) -> Unit = {}
) {
    showLoading(getStringResource(Res.string.generating), true)
    kimiViewModelScope.launch {
        // The base name is cut at the first dot, so "report.v2.md" is sent as "report".
        val exportReq = ExportDocumentRequest(
            source = source,
            output = exportType,
            fileNameWithoutExtension = sourceFileName.substringBefore('.')
        )
        val exportResp = converterService.exportDocument(exportReq)
        Log.d("downloadArtifact") { "exportResp: ${exportResp.data}" }
        if (exportResp.successful && exportResp.data != null) {
            // The cast only runs after the null check on data above.
            val exportRespData = exportResp.data as ExportDocumentResponse
            val jodId = exportRespData.jobId
            // Poll the export job once a second until it succeeds or fails.
            while (true) {
                val newJobStateResp = converterService.getExportDocumentJob(
                    GetExportDocumentJobRequest(jodId)
                )
                val job = newJobStateResp.data?.job
                // A null job, from a failed poll or missing data, is not treated as a failure: the
                // loop waits and polls the same job again.
                if (job != null) {
                    // Any status other than success or failed, such as one still in progress,
                    // falls through to the one-second delay.
                    when (job.status) {
                        DocumentExportStatus.DOCUMENT_EXPORT_STATUS_SUCCESS -> {
                            // The loading indicator stays visible here; onDownload's share
                            // callback hides it.
                            onDownload(
                                this@downloadMdFile,
                                sourceFileName,
                                exportType,
                                downloadCallback,
                                job.outputFilePresignedUrl
                            )
                            break
                        }

                        DocumentExportStatus.DOCUMENT_EXPORT_STATUS_FAILED -> {
                            Log.e("downloadArtifact") { "loopJob Error details: ${job.details}" }
                            // The job's localized message only reaches the log; the user sees the
                            // fixed toast from onFailed.
                            onFailed(
                                this@downloadMdFile,
                                job.details.localizedMessage.message
                            )
                            break
                        }

                        else -> {}
                    }
                }
                Log.d("downloadArtifact") { "loopJob: ${job}" }
                delay(1000)
            }
        } else {
            // Covers both an unsuccessful response and a successful one that carries no data.
            onFailed(
                this@downloadMdFile,
                "Unexpected req error(code=${exportResp.code}): ${exportResp.message}"
            )
        }
    }
}

private fun <T : BaseModel> onFailed(
    model: BaseViewModel<T>,
    errorStr: String?
) {
    Log.d("downloadArtifact") { "onFailed: $errorStr" }
    model.hideLoading()
    // The toast text is the same whatever errorStr holds.
    showToast("生成失败")
}

private suspend fun <T : BaseModel> onDownload(
    model: BaseViewModel<T>,
    sourceFileName: String,
    type: DocumentType,
    downloadCallback: (Boolean) -> Unit,
    downloadUrl:String?) {
    Log.d("downloadArtifact") { "onDownload: $downloadUrl" }
    // The share result's success flag goes to downloadCallback before loading is hidden, and both
    // happen only when shareByType invokes this callback.
    appService.createShareImpl().shareByType(
        model,
        IShare.ShareData.ExportFile(
            ExportFileInfo(
                url = downloadUrl,
                fileName = sourceFileName.toType(type),
                requestBuild = {
                    it.method = HttpMethod.Get
                }
            )
        ), ShareChannelType.ExportFile,
        { _, succeed, _ ->
            downloadCallback(succeed)
            model.hideLoading()
        }
    )
}

/**
 * For example, "notes.txt" with DOCX gives "notes.docx", while an unmatched type returns the
 * receiver unchanged with its original extension.
 */
internal fun String.toType(type: DocumentType): String {
    val name = substringBefore('.')
    return when (type) {
        DocumentType.DOCUMENT_TYPE_PDF -> {
            "$name.pdf"
        }

        DocumentType.DOCUMENT_TYPE_DOCX -> {
            "$name.docx"
        }

        DocumentType.DOCUMENT_TYPE_MARKDOWN -> {
            "$name.md"
        }

        else -> {
            this
        }
    }
}
