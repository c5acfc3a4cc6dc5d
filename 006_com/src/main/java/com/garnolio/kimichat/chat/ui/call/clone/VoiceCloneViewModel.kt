/*
 * Runs the voice-clone page. It fetches a prompt text when created, records the user reading it
 * while a press-and-hold button is held, and uploads the joined audio for cloning. It then polls
 * the clone status until it finishes or times out. Press-and-hold events move
 * model.voiceRecordState between Idle, Recording, Submitting and SubmitFailed, and startRecord
 * must run before finishRecord because it creates the recorder and sets the start time. Recorded
 * frames collect in audioFrame, submitVoice reads them, and pollingCloneResult passes a ToneItem
 * to the model on success. A separate preview path plays the chosen tone and stops it when the
 * page is hidden.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import androidx.lifecycle.viewModelScope

import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.createAudioRecorder
import com.garnolio.kimichat.common.hasAudioRecordPermission
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.stream.asr.AudioSegment
import com.garnolio.kimichat.chat.stream.asr.IAudioRecorder
import com.garnolio.kimichat.chat.ui.call.track.CallTracker
import com.garnolio.kimichat.chat.ui.call.voice.VoiceApiService
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceClone
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreview
import com.garnolio.kimichat.chat.ui.call.voice.play.createStreamTtsAudioPlayer
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import com.garnolio.kimichat.chat.tts.IPlayer as PlayerIPlayer
import com.garnolio.kimichat.chat.tts.TtsAudioPlayerListener as PlayerListener

/**
 * createAudioPlayer builds the platform audio player that the clone preview plays through; the
 * page hands in its own, the desktop player is the default.
 */
class VoiceCloneViewModel(
    private val createAudioPlayer: (PlayerListener) -> PlayerIPlayer = { listener -> com.garnolio.kimichat.createAudioPlayer(listener) },
) : BaseViewModel<VoiceCloneModel>() {

    companion object {
        private const val TAG = "VoiceCloneViewModel"
    }

    // Created once per view model and passed to every tracker call and every recorder this
    // instance builds, so all events of one page session share it.
    private val recordId = randomUUID()

    private val model = VoiceCloneModel()
    private var audioRecorder: IAudioRecorder? = null
    // Before any recording starts, a duration computed from this value is negative, so the
    // 5-second check in finishRecord treats it as too short.
    private var startRecordTimestamp = Long.MAX_VALUE
    private var voicePreview: VoicePreview? = null

    // 录音数据
    private val audioFrame = mutableListOf<AudioSegment>()

    // A 60-second watchdog for one recording; each startRecord cancels the previous one before
    // launching a new one.
    private var timeoutCheckJob: Job? = null

    init {
        CallTracker.enterVoiceClonePage(recordId)

        // The text is fetched on IO and becomes an empty string when the response has no entry;
        // onPressAndHoldStateChange ignores every press while the text is empty, so recording
        // stays blocked until a text arrives.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val response = VoiceApiService.getToneCloneText()
                response.data?.data?.firstOrNull() ?: ""
            }.let { text ->
                model.voiceCloneText.value = text
            }
        }
    }

    private fun newAudioRecorder(): IAudioRecorder {
        return createAudioRecorder(
            recordId = recordId,
            onFrameBlock = { segment ->
                viewModelScope.launch {
                    Log.e(TAG) { "onFrameBlock: $segment" }
                    audioFrame.add(segment)
                }
            },
            onAmplitudeChange = { volume ->
                onRecordVolumeChange(volume)
            }, sampleRate = 24000
        )
    }

    override fun provideModel(): VoiceCloneModel = model

    override fun registerAllEvents() {
        register<ChangeToPageType> { event ->
            changeToPageType(event.pageType)
        }

        register<PressAndHoldStateChange> { event ->
            onPressAndHoldStateChange(event.pressAndHoldStatus)
        }

        // The old preview is stopped before it is replaced, so it does not keep playing under the
        // new one.
        register<ListenCloneVoice> { event ->
            // 用户主动点击了试听
            voicePreview?.stop()
            voicePreview = VoicePreview(
                scope = viewModelScope,
                toneItem = model.currentToneItem.value,
                silence = event.silence,
                createAudioPlayer = { listener -> createStreamTtsAudioPlayer(listener, createAudioPlayer) },
                onPreviewStateChange = {
                    model.voicePreviewStatus.value = it
                }
            )
            voicePreview?.play()
        }
    }

    private fun onRecordVolumeChange(volume: Float) {
        // Volume updates apply only while recording and keep the current pressInArea flag; in any
        // other state they are dropped.
        model.voiceRecordState.value.let {
            if (it is VoiceRecordState.Recording) {
                model.voiceRecordState.value = it.copy(userVolume = volume)
            }
        }
    }

    private fun onPressAndHoldStateChange(status: PressAndHoldStatus) {
        Log.e(TAG) { "onPressAndHoldStateChange: ${status}" }

        if (model.voiceCloneText.value.isEmpty()) {
            return
        }

        // Only the first press of a gesture opens the permission popup, and its result is ignored,
        // so after granting the user must press again.
        if (!hasAudioRecordPermission()) {
            if (status == PressAndHoldStatus.FirstPressed) {
                checkPermissionWithPopup(PermissionType.RecordAudio) { _ ->

                }
            }
            return
        }

        // While a submission runs, every press event is dropped, including Initial.
        if (model.voiceRecordState.value is VoiceRecordState.Submitting) {
            // 上一次的提交任务还未结束，忍忍！请稍等
            return
        }

        val currentState = model.voiceRecordState.value

        // This stops a late Initial event from resetting a submit state back to Idle.
        if (
            status == PressAndHoldStatus.Initial &&
            currentState.isSubmit()
        ) {
            // 残余的 Initial 状态返回，忽略
            return
        }

        when (status) {
            PressAndHoldStatus.Initial -> {
                model.voiceRecordState.value = VoiceRecordState.Idle
            }

            // Waiting for the first press changes nothing yet.
            PressAndHoldStatus.ReadyToFirstPressed -> {}

            // Each press builds a fresh recorder and clears old frames before the state switches
            // to Recording with zero volume, inside the area.
            PressAndHoldStatus.FirstPressed -> {
                startRecord()
                model.voiceRecordState.value = VoiceRecordState.Recording(0f, true)
                CallTracker.startVoiceCloneRecord(recordId)
            }

            PressAndHoldStatus.PressingInArea -> {
                if (currentState is VoiceRecordState.Recording) {
                    model.voiceRecordState.value = currentState.copy(pressInArea = true)
                }
            }

            PressAndHoldStatus.PressingOutArea -> {
                if (currentState is VoiceRecordState.Recording) {
                    model.voiceRecordState.value = currentState.copy(pressInArea = false)
                }
            }

            // Submitting is set before finishRecord, so a too-short recording overwrites it with
            // SubmitFailed, and a long enough one stays Submitting until the clone outcome is
            // known.
            PressAndHoldStatus.ReleasedInArea -> {
                if (currentState is VoiceRecordState.Recording) {
                    model.voiceRecordState.value = VoiceRecordState.Submitting
                    finishRecord(true)
                }
            }

            // Releasing outside the area cancels: the recorder stops, the tracker logs a cancel
            // and the state returns to Idle. The frames stay in the list until the next
            // startRecord clears them.
            PressAndHoldStatus.ReleasedOutArea -> {
                if (currentState is VoiceRecordState.Recording) {
                    finishRecord(false)
                    model.voiceRecordState.value = VoiceRecordState.Idle
                }
            }
        }
    }

    private fun startRecord() {
        audioFrame.clear()
        audioRecorder = newAudioRecorder()
        audioRecorder?.recordStart()
        startRecordTimestamp = currentTimeMillis()

        timeoutCheckJob?.cancel()
        timeoutCheckJob = viewModelScope.launch {
            // If still recording after 60 s, the recording is cancelled, which the tracker logs as
            // a cancel, and the state shows a timeout failure.
            delay(60_000)
            if (model.voiceRecordState.value is VoiceRecordState.Recording) {
                finishRecord(false)
                model.voiceRecordState.value = VoiceRecordState.SubmitFailed("录制超时")
            }
        }
    }

    private fun finishRecord(submit: Boolean) {
        audioRecorder?.recordStop()

        if (submit) {
            // For example, a press at 10_000 ms and a release at 13_200 ms give 3_200 ms, which is
            // under 5_000, so nothing is uploaded.
            val voiceDuration = currentTimeMillis() - startRecordTimestamp;
            if (voiceDuration < 5_000) {
                val tips = "录音时间过短，请重新录制"
                model.voiceRecordState.value = VoiceRecordState.SubmitFailed(tips)
            } else {
                submitVoice()
            }
        } else {
            CallTracker.cancelVoiceCloneRecord(recordId)
        }
    }

    private fun submitVoice() {
        viewModelScope.launch {

            // The same title is passed on to polling, so the finished ToneItem carries it.
            val voiceTitle = "我的声音 ${VoiceCloneModel.voiceCloneTimes}"
            val audioStream = audioFrame.map { it.data }
            // With no frames, the state moves to SubmitFailed and the coroutine returns, so the
            // user can record again.
            if (audioStream.isEmpty()) {
                // 没有录到音频数据
                model.voiceRecordState.value = VoiceRecordState.SubmitFailed()
                return@launch
            }

            // Byte arrays are joined in arrival order. For example, frames of 960, 960 and 480
            // bytes give one 2,400-byte array. reduce is only reached when the list is not empty.
            val voiceFile = audioStream.reduce { acc, bytes -> acc + bytes }
            val req = VoiceClone.Req(
                byteArray = voiceFile,
                title = voiceTitle,
                text = model.voiceCloneText.value
            )

            VoiceApiService.cloneTone(
                req = req,
                onSuccess = { response ->
                    if (response.data.valid()) {
                        // On a valid response the state stays Submitting while polling runs.
                        pollingCloneResult(voiceTitle, response.data)
                    } else {
                        model.voiceRecordState.value = VoiceRecordState.SubmitFailed()
                        CallTracker.voiceCloneResult(recordId, false)
                    }
                },
                onFailure = {
                    model.voiceRecordState.value = VoiceRecordState.SubmitFailed()
                    CallTracker.voiceCloneResult(recordId, false)
                }
            )


        }
    }

    private fun pollingCloneResult(title: String, resp: VoiceClone.Resp) {
        viewModelScope.launch {

            // 最多等待 30s
            val result = withTimeoutOrNull(30_000) {
                var status: VoiceClone.StatusResp
                do {
                    // Each poll asks once, and an unfinished status waits one second before the
                    // next request. This gives roughly thirty requests before the 30 s limit ends
                    // the block with null.
                    val response = withContext(Dispatchers.IO) {
                        VoiceApiService.getToneCloneStatus(resp.data.id)
                    }
                    // A response without data is treated as a default status instead of failing.
                    status = response.data ?: VoiceClone.StatusResp()
                    if (status.isFinished) {
                        break
                    }
                    delay(1000)
                } while (true)

                return@withTimeoutOrNull status
            }

            // A null result means the 30 s limit passed without a finished status.
            if (result == null) {
                model.voiceRecordState.value = VoiceRecordState.SubmitFailed("校验超时，请重新录制")
                showToast("克隆失败")
                CallTracker.voiceCloneResult(recordId, false)
            } else {
                if (result.isSuccess) {
                    // The page switches to Submit before the model receives the new tone, which is
                    // built from the id and kind in the upload response plus the local title.
                    changeToPageType(VoiceClonePageType.Submit)
                    model.onVoiceCloneFinish(
                        ToneItem(
                            id = resp.data.id,
                            kind = resp.data.kind,
                            title = title
                        )
                    )

                    CallTracker.voiceCloneResult(recordId, true)
                } else {
                    // A status that finished without success counts as a failed clone.
                    model.voiceRecordState.value = VoiceRecordState.SubmitFailed()
                    showToast("克隆失败")
                    CallTracker.voiceCloneResult(recordId, false)
                }
            }
        }
    }

    private fun changeToPageType(pageType: VoiceClonePageType) {
        model.pageType.value = pageType
    }

    // Only hiding the page acts here; becoming visible changes nothing.
    fun onVisibilityChange(visible: Boolean) {

        if (!visible) {
            // Dismiss 时如果正在试听结果，则应停止播放
            voicePreview?.stop()
        }
    }
}
