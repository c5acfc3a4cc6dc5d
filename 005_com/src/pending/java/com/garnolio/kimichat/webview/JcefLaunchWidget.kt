/*
 * Starts the embedded Chromium runtime when this composable enters composition and shuts it down
 * when it leaves. The launch effect builds OS-specific switches and a helper path from the running
 * Java home, fills in the shared CEF settings, then calls KCEF.init, printing and swallowing any
 * exception.
 */
package com.garnolio.kimichat.webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import com.jetbrains.cef.JCefAppConfig
import com.garnolio.kimichat.common.availableCacheFileDir
import dev.datlag.kcef.KCEF
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.cef.misc.Utils

/**
 * 初始化CEF
 * */
@Composable
fun JcefLaunchWidget(){

    // 初始化CEF
    LaunchedEffect(Unit){
        // Initialization runs on the IO dispatcher so blocking setup stays off the UI thread; the
        // Unit key runs it once per entry into composition.
        withContext(Dispatchers.IO){

            // 从系统属性中获取 java.home 目录.
            val sys_java_home = System.getProperty("java.home")
            // 获取操作系统名称, 用于判断是否是window系统
            val osName = System.getProperty("os.name")
            // 是否是 window
            val isOsWindow = osName.contains("windows", true)

            // Both branches disable same-origin policy and site isolation; only non-Windows also
            // passes the framework directory.
            val argv = if(isOsWindow){
                // 关闭同源策略与站点隔离
                arrayOf(
                    "--disable-web-security",
                    "--disable-site-isolation-trials"
                )
            }else{
                // Resolved beside the Java home, as in "<java.home>/../Frameworks".
                val frameworkDir = Utils.pathOf(sys_java_home, "../Frameworks/Chromium Embedded Framework.framework")
                arrayOf(
                    "--framework-dir-path=$frameworkDir",
                    "--disable-web-security",
                    "--disable-site-isolation-trials"
                )
            }

            // Executable CEF launches for its subprocesses.
            val jcefPath =  if(isOsWindow) "$sys_java_home/bin/jcef_helper.exe" else Utils.pathOf(sys_java_home, "../Frameworks/jcef Helper.app/Contents/MacOS/jcef Helper")
            try {
                // 初始化CEF
                val cefSettings = JCefAppConfig.getInstance().cefSettings
                cefSettings.windowless_rendering_enabled = false
                // Left false so the switches in argv take effect.
                cefSettings.command_line_args_disabled = false
                cefSettings.log_file = "jcef_122.log"
                cefSettings.cache_path = availableCacheFileDir.resolve("cef_cache").path
                cefSettings.browser_subprocess_path = jcefPath

                KCEF.init(
                    argv,
                    cefSettings,
                    KCEF.AppHandler(argv)
                )
            }catch(e: Exception){
                // 初始化失败时打印异常
                println(e)
            }
        }
    }

    // 关闭CEF
    DisposableEffect(Unit){
        onDispose {
            // Blocks the disposing thread until CEF shutdown finishes.
            KCEF.disposeBlocking()
        }
    }
}
