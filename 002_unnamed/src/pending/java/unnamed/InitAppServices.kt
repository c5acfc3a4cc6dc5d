/*
 * Each step runs once per call, strictly in call order, so an exception from an earlier step stops
 * every later one, including the model config fetch.
 */
package unnamed

import com.garnolio.kimichat.JavaAudioPlayer
import com.garnolio.kimichat.chat.selectmodel.SelectChatModelManager
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.garnolio.kimichat.setting.snippet.SnippetManager

// 桌面端服务初始化（三方/日志、音频、模型配置、Snippet）。
fun initAppServices() {
    KimiAppThirdNativeLauncher.initSentry()
    KimiAppThirdNativeLauncher.initParfait()
    KimiAppThirdNativeLauncher.initAppLog()
    JavaAudioPlayer.init()
    // 启动时拉取一次远程模型配置
    SelectChatModelManager.updateModelListConfig()
    SnippetManager.init()
}
