/*
 * Reports whether the device can reach the internet by checking for an active network interface
 * and then opening TCP connections to several DNS servers at once. NetworkStatusMonitor starts a
 * NetworkMonitor when it enters composition. It maps each reported status to a networkChangeFlow
 * value. startMonitoring repeats checkInternetConnectivity in a loop and calls back only when the
 * status changes. checkInternetConnectivity runs testServerConnectivity for every server in
 * parallel and keeps a success over any failure.
 */
package com.garnolio.kimichat.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.log.Log
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import com.garnolio.kimichat.utils.NetworkType
import com.garnolio.kimichat.utils.networkChangeFlow

@Composable
fun NetworkStatusMonitor() {
    // The Unit key starts the monitor once. Leaving composition cancels this coroutine, and the
    // monitoring loop stops with it because that loop is a child of it.
    LaunchedEffect(Unit) {
        val monitor = NetworkMonitor()
        monitor.startMonitoring { status ->
            Log.d(NetworkMonitor.TAG) { "NetworkStatusMonitor: $status" }
            // Only confirmed internet access counts as connected; LOCAL_ONLY and UNKNOWN are
            // reported as no network.
            when (status.status) {
                NetworkConnectivity.INTERNET_OK -> networkChangeFlow.emit(NetworkType.WIFI)
                else -> networkChangeFlow.emit(NetworkType.NONE)
            }
        }
    }
}

/**
 * 网络连接监控器
 * 
 * 周期性地检测设备的网络连接状态，支持：
 * - 检测局域网连接
 * - 检测互联网连接（通过 DNS 服务器可达性测试）
 * - 多服务器并行检测以提高可靠性
 * - 按需启动和停止监控
 * 
 * @property checkInterval 检测周期间隔
 * @property testServers 测试服务器列表（用于检测互联网连接）
 * @property testPort 测试端口
 * @property timeout 连接超时时间
 */
class NetworkMonitor(
    private val checkInterval: Duration = 5.seconds,
    private val testServers: List<String> = listOf(
        "1.1.1.1",       // Cloudflare
        "114.114.114.114", // 114 DNS
        "8.8.8.8"        // Google
    ),
    private val testPort: Int = 53,
    private val timeout: Duration = 3.seconds
) {

    companion object {
        const val TAG = "NetworkMonitor"
    }

    /**
     * 检测当前网络连接状态
     * 
     * 检测流程：
     * 1. 获取所有网络接口信息
     * 2. 过滤出处于活跃状态的接口
     * 3. 若无可用接口，返回 UNKNOWN
     * 4. 并行向多个测试服务器发起连接测试
     * 5. 若任一服务器可达，返回 INTERNET_OK
     * 6. 若所有测试均失败，返回 LOCAL_ONLY
     * 
     * @return 网络连接检测结果
     */
    private suspend fun checkInternetConnectivity(): ConnectivityResult = withContext(
        ioDispatcher) {
        Log.d(TAG){"checkInternetConnectivity: 开始检查"}
        try {
            // The interface lookup is bounded by checkInterval. A timeout or any lookup error ends
            // in the catch below and gives UNKNOWN. Returning null means at least one interface is
            // up, so the server tests go on.
            val noInterfaceResult = withTimeout(checkInterval) {
                // 1. 获取所有网络接口
                Log.d(TAG){"checkInternetConnectivity: 获取网卡链接信息"}
                val activeInterfaces = NetworkInterface.getNetworkInterfaces().toList()
                    .filter { it.isUp }

                if (activeInterfaces.isEmpty()) {
                    return@withTimeout ConnectivityResult(NetworkConnectivity.UNKNOWN, activeInterfaces = emptyList(), lastError = "无可用连接")
                }
                null
            }
            if (noInterfaceResult != null) return@withContext noInterfaceResult
        }catch (e: Exception) {
           Log.d(TAG){"checkInternetConnectivity: ${e.message}"}
            return@withContext ConnectivityResult(NetworkConnectivity.UNKNOWN, activeInterfaces = emptyList(), lastError = "无可用连接")
        }

        // 2. 并行测试多个DNS服务器连接
        Log.d(TAG){"checkInternetConnectivity: 并行测试多个服务器"}
        // Every server is tried at once on ioDispatcher. awaitAll waits for all of them, even
        // after one succeeds, so one check takes about as long as the slowest attempt.
        val testJobs = testServers.map { server ->
            async { testServerConnectivity(server, testPort) }
        }

        // Results follow testServers order. If none is INTERNET_OK, the first server's failure is
        // returned. An empty testServers list would make first() throw, so at least one server is
        // required.
        val results = testJobs.awaitAll()
        Log.d(TAG){"checkInternetConnectivity: 测试结果：${results.size}"}

        // 3. 综合判断结果
        results.firstOrNull { it.status == NetworkConnectivity.INTERNET_OK }
            ?: results.first()
    }

    /**
     * 测试特定DNS服务器的连接性
     */
    private suspend fun testServerConnectivity(host: String, port: Int): ConnectivityResult {
        val startTime = System.currentTimeMillis()
        try {
            // connect blocks. The socket's own connect timeout, the same `timeout` value, is what
            // limits it. A socket timeout is not a TimeoutCancellationException, so it is reported
            // through the generic "Failed to connect" branch.
            withTimeout(timeout) {
                Log.d(TAG){"testServerConnectivity: 被测服务器：$host:$port"}
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(host, port),
                        timeout.inWholeMilliseconds.toInt())
                }
            }
            // Latency is wall-clock time from before the socket was created until the connect
            // returned.
            val latency = System.currentTimeMillis() - startTime
            return ConnectivityResult(
                NetworkConnectivity.INTERNET_OK,
                activeInterfaces = NetworkInterface.getNetworkInterfaces().toList().filter { it.isUp },
                latencyMs = latency
            )
        } catch (e: TimeoutCancellationException) {
            return ConnectivityResult(NetworkConnectivity.LOCAL_ONLY, lastError = "Timeout connecting to $host:$port")
        } catch (e: Exception) {
            return ConnectivityResult(NetworkConnectivity.LOCAL_ONLY, lastError = "Failed to connect: ${e.message}")
        }
    }

    /**
     * 开始周期性监控网络连接
     * 
     * 监控逻辑：
     * 1. 按照配置的时间间隔定期检测网络状态
     * 2. 当状态发生变化时触发回调
     * 3. 若连续两次检测均为 INTERNET_OK，延长检测间隔至原来的 3 倍
     * 4. 协程取消时自动停止监控
     * 
     * @param onStatusChanged 网络状态变化回调函数，接收最新的连接检测结果
     * @return 监控任务的 Job 对象
     */
    suspend fun startMonitoring(
        onStatusChanged: suspend (ConnectivityResult) -> Unit
    ): Job = CoroutineScope(currentCoroutineContext()).run {
        // The loop is launched into the caller's context, so it becomes a child of the caller's
        // Job. The caller's coroutine does not complete until this loop is cancelled. The Job is
        // returned at once.
        launch {
            // The first check always differs from null, so the first result is always reported.
            var lastStatus: NetworkConnectivity? = null


            while (isActive) {
                val currentResult = checkInternetConnectivity()

                Log.d("dbg"){
                    "startMonitoring: ${currentResult.status}"
                }

                // 如果网络稳定，则增加检测间隔
                val nextInterval = if (lastStatus == currentResult.status &&
                    currentResult.status == NetworkConnectivity.INTERNET_OK) {
                    checkInterval * 3
                } else {
                    checkInterval
                }

                // Repeated statuses are not reported. For example, LOCAL_ONLY followed by
                // LOCAL_ONLY calls onStatusChanged once.
                if (lastStatus != currentResult.status) {
                    lastStatus = currentResult.status
                    onStatusChanged(currentResult)
                }

                // delay is cancellable, so cancellation usually ends the loop during this wait
                // rather than at the isActive check.
                delay(nextInterval)
            }
        }
    }

}
