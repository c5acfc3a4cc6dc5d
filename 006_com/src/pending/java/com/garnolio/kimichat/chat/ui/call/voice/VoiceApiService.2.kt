/*
 * Wraps the voice-tone endpoints as suspend calls through KimiNet2: listing, renaming, deleting,
 * auditioning, cloning, checking clone status, sharing and receiving tones. Every call except
 * cloning returns a KimiResponse wrapper for the caller to inspect. Cloning instead uploads raw
 * audio as multipart form data and reports its result through callbacks. Calls that act on an
 * existing tone build their path from its kind and id, so both must be set.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceClone
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.BinaryData
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse

object VoiceApiService {

    suspend fun getToneList(item: ToneItem.Req): KimiResponse<ToneItem.Resp> =
        KimiNet2.apiPost(
            "/api/rtc/tone/list",
            item
        )


    // 删除音色
    suspend fun deleteTone(item: ToneItem): KimiResponse<BaseResponse> =
        KimiNet2.apiDelete(
            "/api/rtc/tone/delete/${item.kind}/${item.id}"
        )

    /**
     * The PUT body carries only the new title; the tone itself is picked out by kind and id in the
     * path.
     */
    suspend fun updateTone(item: ToneItem, name: String): KimiResponse<BaseResponse> {
        val req = mapOf(
            "title" to name
        )
        return KimiNet2.apiPut(
            "/api/rtc/tone/update/${item.kind}/${item.id}",
            req
        )
    }

    suspend fun getToneAuditionUrl(item: ToneItem): KimiResponse<ToneItem.AuditionResp> =
        KimiNet2.apiGet(
            "/api/rtc/tone/audition/${item.kind}/${item.id}"
        )

    /**
     * Nothing is returned here: the parsed VoiceClone.Resp goes to agree, and a failure goes to
     * reject. The recording is sent as one part named audio, with file name audio.pcm and type
     * audio/pcm. Title and text go as plain form fields, and upload progress is ignored.
     */
    suspend fun cloneTone(
        req: VoiceClone.Req,
        agree: (KimiSuccessResponse<VoiceClone.Resp>) -> Unit,
        reject: (KimiFailureResponse) -> Unit
    ) {
        Log.debug("cloneTone req: ${req.text}, ${req.title}")
        KimiNet2.submitFormWithBinaryData(
            path = "/api/rtc/tone/clone",
            formData = BinaryData(
                req.byteArray,
                "audio/pcm",
                "audio",
                "audio.pcm"
            ),
            formFields = mapOf(
                "title" to req.title,
                "text" to req.text
            ),
            cls = VoiceClone.Resp::class,
            agree = agree,
            reject = reject,
            progress = { _, _ -> }
        )
    }

    /**
     * Clone status is looked up by a record id passed in by the caller, not by a ToneItem.
     */
    suspend fun getToneCloneStatus(recordId: String): KimiResponse<VoiceClone.StatusResp> =
        KimiNet2.apiGet(
            "/api/rtc/tone/clone/status/${recordId}"
        )

    // 获取音色克隆的朗读文本
    suspend fun getToneCloneText(): KimiResponse<VoiceClone.TextResp> =
        KimiNet2.apiPost(
            "/api/rtc/tone/clone/options",
            mapOf(
                "require" to 1
            )
        )

    // 分享音色
    suspend fun shareTone(req: VoiceShare.Req): KimiResponse<VoiceShare.Resp> =
        KimiNet2.apiPost(
            "/api/rtc/tone/share",
            req
        )

    // 领取音色
    suspend fun receiveTone(shareId: String): KimiResponse<BaseResponse> =
        KimiNet2.apiGet(
            "/api/rtc/tone/share/receive/${shareId}"
        )
}
