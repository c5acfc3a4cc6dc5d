package com.garnolio.kimichat.jna

import com.sun.jna.Library

/**
 * JNA binding to the Parfait native SDK; the methods map to C exports of the same name.
 */
interface JnaParfaitSdk : Library {
  /**
   * 初始化Parfait SDK
   */
  fun InitParfaitSDK(config: ParfaitConfig): Boolean

  fun DestroyParfaitSDK()

  /**
   * 给自定义crash日志添加上下文信息
   */
  fun AddCrashContext(key: String, value: String)

  fun FlushCrashContext()

  /**
   * Two overloads share one exported name, and JNA resolves both to that symbol whatever
   * parameters they declare.
   */
  fun InitCrashMonitor(filterLog: String): Boolean

  fun InitCrashMonitor(prefix: String, param: String)

  /**
   * 给客户行为日志添加上下文信息
   */
  fun AddRecordContext(key: String, value: String)

  /**
   * 输出一条自定义事件
   */
  fun WriteACustomEvent(event: String, category: String, details: String)

  /**
   * 普通log落盘接口
   * @param tag 标签
   * @param value 内容
   */
  fun WriteACustomLog(tag: String, value: String)

  /**
   * 初始化alog
   * @param dir         alog输出路径
   * @param prefix      alog输出前缀
   */
  fun InitAlog(dir: String, prefix: String, debuggable: Boolean)

  /**
   * 输出一条Alog
   * @param msg   日志内容
   */
  fun WriteAlog(level: String, msg: String)

  /**
   * 上传Alog文件
   */
  fun UploadAlog(beginTime: Long, endTime: Long)

  /**
   * 打开云消息
   */
  fun OpenCloudMessage()

  /**
   * 要求Parfait上传指定路径下的文件
   * @param filePath 上传文件的路径
   */
  fun UploadCustomFile(filePath: String)

  /**
   * 开启Parfait的debug模式
   */
  fun EnableParfaitDebugMode(enable: Boolean)
}
