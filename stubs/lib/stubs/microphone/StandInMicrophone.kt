/*
 * Stand-in microphone for Java Sound (javax.sound.sampled), for machines without one (a device this
 * project can't have). It is our own small replacement, registered as a MixerProvider service
 * (src/main/resources/META-INF/services/javax.sound.sampled.spi.MixerProvider).
 *
 * Only while the system property `stubs.microphone.wav` names a WAV file does it offer one mixer with
 * a TargetDataLine (16-bit signed little-endian PCM, mono, any sample rate): the line "records" that
 * file, converted to the format it is opened with, in real time, and silence once the file has been
 * played. Without the property it offers no mixer, and Java Sound is unchanged.
 */
package stubs.microphone

import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Control
import javax.sound.sampled.DataLine
import javax.sound.sampled.Line
import javax.sound.sampled.LineListener
import javax.sound.sampled.LineUnavailableException
import javax.sound.sampled.Mixer
import javax.sound.sampled.TargetDataLine
import javax.sound.sampled.spi.MixerProvider
import java.io.File

/** The WAV file the stand-in microphone plays, or null when the property is not set. */
internal fun microphoneWav(): File? = System.getProperty("stubs.microphone.wav")?.takeIf { it.isNotBlank() }?.let(::File)

class StandInMixerProvider : MixerProvider() {
    override fun getMixerInfo(): Array<Mixer.Info> = if (microphoneWav() != null) arrayOf(StandInMixer.INFO) else emptyArray()

    override fun getMixer(info: Mixer.Info?): Mixer {
        require(info == StandInMixer.INFO && microphoneWav() != null) { "not a mixer of this provider: $info" }
        return StandInMixer
    }
}

internal object StandInMixer : Mixer {
    val INFO = object : Mixer.Info("Stand-in microphone", "stubs", "Plays the WAV file of stubs.microphone.wav", "1.0") {}

    private val FORMAT = AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED.toFloat(), 16, 1, 2,
        AudioSystem.NOT_SPECIFIED.toFloat(), false)
    val LINE_INFO = DataLine.Info(TargetDataLine::class.java, arrayOf(FORMAT), AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED)

    override fun getMixerInfo(): Mixer.Info = INFO
    override fun getSourceLineInfo(): Array<Line.Info> = emptyArray()
    override fun getTargetLineInfo(): Array<Line.Info> = arrayOf(LINE_INFO)
    override fun getSourceLineInfo(info: Line.Info?): Array<Line.Info> = emptyArray()
    override fun getTargetLineInfo(info: Line.Info?): Array<Line.Info> = if (isLineSupported(info)) arrayOf(LINE_INFO) else emptyArray()
    override fun isLineSupported(info: Line.Info?): Boolean = info != null && info.matches(LINE_INFO)

    override fun getLine(info: Line.Info?): Line {
        if (!isLineSupported(info)) throw IllegalArgumentException("not supported: $info")
        return WavTargetLine()
    }

    override fun getMaxLines(info: Line.Info?): Int = if (isLineSupported(info)) AudioSystem.NOT_SPECIFIED else 0
    override fun getSourceLines(): Array<Line> = emptyArray()
    override fun getTargetLines(): Array<Line> = emptyArray()
    override fun synchronize(lines: Array<out Line>?, maintainSync: Boolean) = throw IllegalArgumentException("no synchronization")
    override fun unsynchronize(lines: Array<out Line>?) = throw IllegalArgumentException("no synchronization")
    override fun isSynchronizationSupported(lines: Array<out Line>?, maintainSync: Boolean) = false
    override fun getLineInfo(): Line.Info = Line.Info(Mixer::class.java)
    override fun open() {}
    override fun close() {}
    override fun isOpen(): Boolean = true
    override fun getControls(): Array<Control> = emptyArray()
    override fun isControlSupported(control: Control.Type?) = false
    override fun getControl(control: Control.Type?): Control = throw IllegalArgumentException("no controls")
    override fun addLineListener(listener: LineListener?) {}
    override fun removeLineListener(listener: LineListener?) {}
}

/** A capture line that delivers the WAV file at the pace of real time, then silence. */
internal class WavTargetLine : TargetDataLine {
    private var format: AudioFormat? = null
    private var stream: AudioInputStream? = null
    private var bufferSize = 0
    @Volatile private var running = false
    /** Bytes handed out so far, and the time from which the pace is counted. */
    private var delivered = 0L
    private var startNanos = 0L

    override fun open(format: AudioFormat, bufferSize: Int) {
        if (stream != null) return
        val file = microphoneWav() ?: throw LineUnavailableException("stubs.microphone.wav is not set")
        val source = runCatching { AudioSystem.getAudioInputStream(file) }.getOrElse { throw LineUnavailableException("cannot read $file: ${it.message}") }
        stream = if (source.format.matches(format)) source else AudioSystem.getAudioInputStream(format, source)
        this.format = format
        this.bufferSize = if (bufferSize > 0) bufferSize else format.frameSize * format.sampleRate.toInt() / 2
        delivered = 0
    }

    override fun open(format: AudioFormat) = open(format, AudioSystem.NOT_SPECIFIED)
    override fun open() = open(AudioFormat(16000f, 16, 1, true, false))

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val f = format ?: throw IllegalStateException("the line is not open")
        val n = len - len % f.frameSize
        if (n <= 0 || !running) return 0
        // Waits until as much time has passed as the audio handed out so far lasts.
        val bytesPerSecond = f.frameSize * f.frameRate.toDouble()
        val due = startNanos + ((delivered + n) / bytesPerSecond * 1e9).toLong()
        val wait = due - System.nanoTime()
        if (wait > 0) Thread.sleep(wait / 1_000_000, (wait % 1_000_000).toInt())
        var got = 0
        val s = stream
        while (s != null && got < n) {
            val r = s.read(b, off + got, n - got)
            if (r <= 0) break
            got += r
        }
        b.fill(0, off + got, off + n)
        delivered += n
        return n
    }

    override fun start() {
        if (!running) {
            running = true
            startNanos = System.nanoTime() - (delivered / (format?.let { it.frameSize * it.frameRate.toDouble() } ?: 1.0) * 1e9).toLong()
        }
    }

    override fun stop() { running = false }
    override fun close() {
        running = false
        runCatching { stream?.close() }
        stream = null
        format = null
    }

    override fun drain() {}
    override fun flush() {}
    override fun isRunning() = running
    override fun isActive() = running
    override fun getFormat(): AudioFormat = format ?: AudioFormat(16000f, 16, 1, true, false)
    override fun getBufferSize() = bufferSize
    override fun available() = 0
    override fun getFramePosition() = (longFramePosition).toInt()
    override fun getLongFramePosition(): Long = format?.let { delivered / it.frameSize } ?: 0L
    override fun getMicrosecondPosition(): Long = format?.let { (longFramePosition * 1_000_000 / it.frameRate).toLong() } ?: 0L
    override fun getLevel() = AudioSystem.NOT_SPECIFIED.toFloat()
    override fun getLineInfo(): Line.Info = StandInMixer.LINE_INFO
    override fun isOpen() = format != null
    override fun getControls(): Array<Control> = emptyArray()
    override fun isControlSupported(control: Control.Type?) = false
    override fun getControl(control: Control.Type?): Control = throw IllegalArgumentException("no controls")
    override fun addLineListener(listener: LineListener?) {}
    override fun removeLineListener(listener: LineListener?) {}
}
