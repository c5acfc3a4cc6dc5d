/*
 * Binds the Objective-C runtime functions of the Cocoa framework through JNA and uses them to
 * bring the application to the front on macOS. Each call looks up a class or registers a selector,
 * then sends it with objc_msgSend, and ID carries the returned object pointers as native longs.
 * The library is loaded once into a companion-held instance that setBehavior reuses for every
 * call.
 */
package com.garnolio.kimichat.jna

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.NativeLong
import com.sun.jna.Pointer
import java.awt.Window
import java.util.Collections

interface AppKit : Library {

  fun objc_getClass(className: String?): ID?
  fun sel_registerName(sel: String?): Pointer?
  fun objc_msgSend(receiver: ID?, selector: Pointer?, vararg args: Any?): ID?

  class ID : NativeLong {
    constructor() : super()
    constructor(value: Long) : super(value)

    // Any nonzero value counts as true, so a NIL (0) result reads as false.
    fun booleanValue(): Boolean = toInt() != 0

    // Narrows through the Int value, so for example 256 becomes byte 0.
    override fun toByte(): Byte = toInt().toByte()

    override fun toShort(): Short = toInt().toShort()

    override fun toInt(): Int = super.toInt()

    override fun toDouble(): Double = super.toDouble()

    override fun toFloat(): Float = super.toFloat()

    override fun toLong(): Long = super.toLong()

    companion object {
      @JvmField
      val NIL = ID(0)
    }
  }

  companion object {
    val NSWindowStyleMaskBorderless = 0
    var NSWindowStyleMaskUtilityWindow = 1 shl 4
    var NSWindowStyleMaskNonactivatingPanel = 1 shl 7
    private val CanJoinAllSpaces = 1 shl 0
    private val FullScreenAuxiliary = 1 shl 8
    private val CanJoinAllApplications = 1 shl 18

    /**
     * The encoding option makes JNA convert String arguments such as class and selector names to
     * UTF-8 C strings.
     */
    private val INSTANCE = Native.load("Cocoa", AppKit::class.java, Collections.singletonMap("jna.encoding", "UTF8")) as AppKit

    fun setBehavior(window: Window) {
      try {
        println("NSWindow collection behavior is setting..")

        val clsNSApplication = AppKit.INSTANCE!!.objc_getClass("NSApplication")
        val selSharedApplication = AppKit.INSTANCE!!.sel_registerName("sharedApplication")
        val NSApp = AppKit.INSTANCE!!.objc_msgSend(clsNSApplication, selSharedApplication)
        // Passing true asks the shared application to activate even while another application is
        // frontmost.
        AppKit.INSTANCE!!.objc_msgSend(
          NSApp,
          AppKit.INSTANCE!!.sel_registerName("activateIgnoringOtherApps:"),
          true)

        MacUtil.getWindowFromJavaWindow(window)
        AppKit.INSTANCE!!
          .sel_registerName("performSelectorOnMainThread:withObject:waitUntilDone:")
      } catch (e: Exception) {
        // Failures are only printed, so the caller never sees them.
        e.printStackTrace()
      }
    }
  }
}
