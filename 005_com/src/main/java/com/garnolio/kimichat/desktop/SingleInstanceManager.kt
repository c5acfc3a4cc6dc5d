/*
 * Lets only one instance run, except on macOS. Windows uses a named kernel mutex, and other
 * systems use an exclusive lock on a file in the cache directory. When this process wins,
 * lockInstanceAndInit registers a shutdown hook that frees the lock and returns true. Otherwise it
 * tries to bring the running window forward, creates a marker file and returns false. The held
 * handle or lock stays in the fields until the hook releases it.
 */
package com.garnolio.kimichat.desktop

import com.garnolio.kimichat.common.cacheDirectory
import com.sun.jna.Platform
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinNT
import java.io.File

object SingleInstanceManager {

    /**
     * This one string is both the mutex name and the window title that FindWindow searches for.
     */
    private const val MUTEX_NAME = "Kimi"
    private var mutex: WinNT.HANDLE? = null
    // Outside Windows a lock on a file in the cache directory stands in for the named mutex.
    private var fileLock: java.nio.channels.FileLock? = null

    fun lockInstanceAndInit(): Boolean {
        // On macOS no lock is taken, so every launch counts as the first instance.
        if(Platform.isMac()) return true
        return if (!acquireMutex()) {
            bringExistingInstanceToFront()
            // 这里新建一个文件作为标识
            val file = File(cacheDirectory, "freefile.txt")
            if (!file.exists()) {
                file.createNewFile()
            }
            false
        } else {
            // The hook runs at JVM exit, so the mutex or file lock is held for the whole life of
            // the process.
            Runtime.getRuntime().addShutdownHook(Thread { releaseMutex() })
            true
        }
    }

    private fun acquireMutex(): Boolean {
        if (!Platform.isWindows()) return acquireFileLock()
        return try {
            mutex = Kernel32.INSTANCE.CreateMutex(null, false, MUTEX_NAME)
            mutex?.let {
                // 互斥体已存在，说明已有实例在运行
                if (Kernel32.INSTANCE.GetLastError() != 0) {
                    Kernel32.INSTANCE.CloseHandle(it)
                    mutex = null
                    return false
                }
                // A zero timeout makes this a poll. The result 0 (WAIT_OBJECT_0) means this thread
                // now owns the mutex; any other result closes the handle and reports another
                // instance.
                val ws = Kernel32.INSTANCE.WaitForSingleObject(it, 0)
                if (ws == 0) {
                    return true
                } else {
                    Kernel32.INSTANCE.CloseHandle(it)
                    mutex = null
                    return false
                }
            } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun acquireFileLock(): Boolean = try {
        val channel = java.io.RandomAccessFile(File(cacheDirectory, "kimi.lock"), "rw").channel
        // tryLock returns null when another process holds the lock, and the channel is then
        // closed. On success the channel stays open, because closing it would drop the lock.
        fileLock = channel.tryLock()
        if (fileLock == null) channel.close()
        fileLock != null
    } catch (e: java.nio.channels.OverlappingFileLockException) {
        false
    } catch (e: java.io.IOException) {
        e.printStackTrace()
        true // the lock file can't be used: don't keep the app from starting
    }

    private fun releaseMutex() {
        // runCatching swallows release errors, so the mutex below is still released.
        fileLock?.let { runCatching { it.release(); it.channel().close() }; fileLock = null }
        if (mutex != null) {
            try {
                Kernel32.INSTANCE.ReleaseMutex(mutex)
                Kernel32.INSTANCE.CloseHandle(mutex)
                mutex = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun bringExistingInstanceToFront() {
        // Elsewhere the running instance sees the marker file and shows its window itself.
        if (!Platform.isWindows()) return
        // If no top-level window has this title, nothing is done.
        val hWnd = User32.INSTANCE.FindWindow(null, MUTEX_NAME)
        if (hWnd != null) {
            // Restoring first makes a minimized window visible before it is raised.
            User32.INSTANCE.ShowWindow(hWnd, User32.SW_RESTORE)
            User32.INSTANCE.SetForegroundWindow(hWnd)
            User32.INSTANCE.BringWindowToTop(hWnd)
        }
    }
}
