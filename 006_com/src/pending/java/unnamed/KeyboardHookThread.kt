/*
 * Installs a Windows low-level keyboard hook and pumps this thread's messages so the hook gets
 * called. Each key event is checked for Space pressed while Alt is held. If the app's global
 * hotkey set is non-empty and equals the default hotkey, that event is blocked; every other event
 * is passed down the hook chain. When the message loop ends or throws, this hook and
 * WindowHooks.mouseHook are removed.
 */
package unnamed

import com.garnolio.kimichat.GlobalHotkey
import com.garnolio.kimichat.KimiDataCenter
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinDef
import com.sun.jna.platform.win32.WinDef.HINSTANCE
import com.sun.jna.platform.win32.WinDef.LPARAM
import com.sun.jna.platform.win32.WinDef.LRESULT
import com.sun.jna.platform.win32.WinUser
import com.sun.jna.platform.win32.WinUser.HHOOK
import com.sun.jna.platform.win32.WinUser.MSG

/**
 * 这个线程用来监听全局按键
 */
class KeyboardHookThread : Thread() {
  override fun run() {
    val user32 = User32.INSTANCE
    val hMod = Kernel32.INSTANCE.GetModuleHandle( null ) // For the current process
    var hook : HHOOK? = null

    // The callback reads hook each time it runs, so it sees the handle assigned once
    // SetWindowsHookEx returns.
    hook =
      user32.SetWindowsHookEx( WinUser.WH_KEYBOARD_LL , WinUser.LowLevelKeyboardProc { nCode : Int ,
        wParam : WinDef.WPARAM ,
        info : WinUser.KBDLLHOOKSTRUCT ->
        // Check for the Alt key + Space key combination
        var result : LRESULT? = null
        // GetAsyncKeyState sets bit 0x8000 while a key is down, so this tests that Alt is held as
        // Space arrives.
        if( info.vkCode == 0x20 && ( user32.GetAsyncKeyState( 0x12 ).toInt() and 0x8000 ) != 0 ) {
          if( KimiDataCenter.globalHotKeySet.isNotEmpty() && GlobalHotkey.defaultHotKey == KimiDataCenter.globalHotKeySet ) {
            // Default hotkey is in use: keep Alt + Space from reaching the focused window
            user32.CallNextHookEx( hook , nCode , wParam , LPARAM( Pointer.nativeValue( info.pointer ) ) )
            System.out.println( "Alt + Space \u6309\u4e0b\u88ab\u62e6\u622a" )
            // A nonzero return stops the event from reaching the target window.
            result = LRESULT( -1 )
          } else {
            result = user32.CallNextHookEx( hook , nCode , wParam , LPARAM( Pointer.nativeValue( info.pointer ) ) )
          }
        } else {
          result = user32.CallNextHookEx( hook , nCode , wParam , LPARAM( Pointer.nativeValue( info.pointer ) ) )
        }
        return@LowLevelKeyboardProc result
      } , hMod as HINSTANCE? , 0 )
    val msg = MSG()
    try {
      // Low-level hook callbacks run only while this thread keeps retrieving messages, so the loop
      // must stay alive.
      while( true ) {
        val getMessageResult = user32.GetMessage( msg , null , 0 , 0 )
        // GetMessage returns 0 on WM_QUIT and -1 on failure; both end the loop.
        if( getMessageResult == 0 ) {
          break
        } else if( getMessageResult == -1 ) {
          System.err.println( "error in get message" )
          break
        } else {
          user32.TranslateMessage( msg )
          user32.DispatchMessage( msg )
        }
      }
      user32.UnhookWindowsHookEx( hook )
      user32.UnhookWindowsHookEx( WindowHooks.mouseHook )
    } catch( ex : Exception ) {
      System.err.println( "error in getmessage loop" )
      user32.UnhookWindowsHookEx( hook )
      user32.UnhookWindowsHookEx( WindowHooks.mouseHook )
    }
  }
}
