/*
 * Runs a debug screen in which a producer coroutine appends text, image and mixed messages to a
 * shared snapshot list, and a polling loop scrolls the list so the newest message stays in view.
 * The producer and the loop share three things: the `messages` list, the `isGenerating` flag and
 * `listState`. The producer sets the flag before it launches and clears it at the end. Because the
 * flag is the key of the `LaunchedEffect`, each change cancels the running loop and starts a new
 * one. The loop reads `listState.layoutInfo` about every 5 ms and scrolls by a fixed step with a
 * linear 600 ms tween, so the scroll speed is the same for tall and short messages.
 * `MessageItemView` draws each item according to its subtype.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 自动滚动 LazyColumn + 图文消息类型
 *
 * 核心机制：
 * 1. 生产者-消费者：生产者模拟图文消息流入，持续生产新内容
 * 2. 消费者-渲染器：消费者监听消息列表，当内容超出屏幕时触发滚动
 * 3. 匀速滚动：消费者使用固定像素 + 固定动画时长，保证滚动速度恒定，不受消息高度影响
 */
@Composable
fun AutoScrollLazyColumn() {
    // The producer appends to this observable list, and the LazyColumn reads it. Each change
    // recomposes both the list and the message counter.
    val messages = remember { mutableStateListOf<MessageItem>() }
    // This flag disables the start button and keys the scroll effect, so each true/false flip
    // restarts the polling loop.
    val isGenerating = remember { mutableStateOf(false) }
    // The LazyColumn and the polling loop share this state: the loop reads its layoutInfo and
    // animates scrolling through it.
    val listState = rememberLazyListState()
    // The producer coroutine runs in this scope, so it is cancelled when this composable leaves
    // the composition.
    val coroutineScope = rememberCoroutineScope()
    // Converts the dp parameters to pixels. For example, at density 2.75, 100.dp is 275 px and
    // 50.dp is 137.5 px.
    val density = LocalDensity.current

    // ==================== 滚动参数（可调）====================
    /** 触发滚动的距底部阈值（像素） */
    val scrollThresholdPx = with(density) { 100.dp.toPx() }
    /** 每次滚动的固定像素 —— 保证滚动速度恒定 */
    val scrollStepPx = with(density) { 50.dp.toPx() }
    /** 每次滚动的动画时长（毫秒）—— 固定时长确保速度匀速 */
    val scrollAnimationDuration = 600

    // The mutex is remembered so it survives recomposition. `withLock` suspends until any current
    // holder releases it, so at most one guarded scroll animation runs at a time.
    val scrollMutex = remember { Mutex() }

    // ==================== 消费者：滚动触发器 ====================
    // 当 isGenerating 变化时重启此协程，负责监听列表并按需滚动
    LaunchedEffect(isGenerating.value) {
        // `delay(5)` is the loop's suspension point, where cancellation from a key change is seen
        // between polls.
        while (true) {
            delay(5)
            val info = listState.layoutInfo
            // Skips polls before the first layout or when no rows are laid out.
            if (info.visibleItemsInfo.isEmpty() || info.totalItemsCount == 0) continue

            // The `?: continue` branch cannot run after the isEmpty check above; it only narrows
            // the type.
            val lastVisible = info.visibleItemsInfo.lastOrNull() ?: continue
            // Worked case, with the viewport end at 1000 px, a threshold of 275 and a step of
            // 137.5. If the last row sits at offset 900 with size 400, the overflow is 300, which
            // is over 275, so it scrolls 137.5. An overflow of 200 scrolls 0. If the last visible
            // index is 5 of 10 rows, it scrolls a full step.
            val totalCount = info.totalItemsCount

            // 判断是否需要滚动：最后一条消息不可见，或者被截断（底部露出）
            val scrollPx = if (lastVisible.index == totalCount - 1) {
                // 计算最后一条消息的底部超出可视区域的距离
                val bottomOverflow = (lastVisible.offset + lastVisible.size) - info.viewportEndOffset
                // The comparison is strict, so up to the threshold of the last message may stay
                // below the viewport until it grows or another message arrives.
                if (bottomOverflow > scrollThresholdPx) {
                    // 匀速滚动：即使超出较多，也只滚一个固定步进
                    // 这样速度不会因为消息变长而加快
                    scrollStepPx.coerceAtMost(bottomOverflow.toFloat())
                } else 0f
            } else {
                // 最后一条消息尚未进入可视区域，持续向上滚动
                scrollStepPx
            }

            // Each step takes the full tween duration, so sustained scrolling runs at about 50dp
            // per 600 ms, roughly 83 dp/s.
            if (scrollPx > 0) {
                // 使用 Mutex 防止动画冲突（快速连续滚动时确保顺序执行）
                scrollMutex.withLock {
                    // An interrupted animation throws a CancellationException, which this catch
                    // swallows. If the coroutine itself was cancelled, the next `delay(5)` throws
                    // again and ends the loop.
                    try {
                        // animateScrollBy 使用固定动画时长 → 每次滚动速度一致（匀速）
                        listState.animateScrollBy(
                            value = scrollPx,
                            animationSpec = tween(
                                durationMillis = scrollAnimationDuration,
                                easing = LinearEasing
                            )
                        )
                    } catch (e: Exception) {
                        // 滚动动画被中断时忽略，继续下一轮
                    }
                }
            }

            // 若生产线已停止且已滚到末尾，消费完成，退出
            if (!isGenerating.value && lastVisible.index == messages.size - 1) {
                // The loop ends only after the producer has cleared the flag and the last visible
                // row index (read before this pass's scroll) equals the last message index.
                break
            }
        }
    }

    // Stacks the control row, the parameter card and the list card vertically.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
    ) {
        // ==================== 控制栏 ====================
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The button stays disabled while the flag is true, so a second producer cannot be
            // started from here during a run.
            Button(
                onClick = { startMessageGeneration(messages, coroutineScope, isGenerating) },
                enabled = !isGenerating.value
            ) {
                // The label follows the flag, which switches it between "generating" and "start".
                Text(if (isGenerating.value) "生成中..." else "开始生成")
            }

            // Empties the list and clears the flag, which restarts the scroll effect with key
            // false.
            Button(
                onClick = {
                    messages.clear()
                    isGenerating.value = false
                }
            ) {
            }

            // Counts only real messages; the empty-state placeholder row is not included.
            Text(
                text = "消息: ${messages.size}",
                style = MaterialTheme.typography.bodySmall
            )
        }

        // Gap between the control row and the parameter card.
        Spacer(modifier = Modifier.height(8.dp))

        // ==================== 滚动参数展示卡片 ====================
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = KimiComposeTheme.colors.bgSecondary
            ),
        ) {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                KimiText(
                    text = "滚动参数设置",
                    color = KimiComposeTheme.colors.labelsPrimary,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiT2
                )
                // Only the duration is read from `scrollAnimationDuration`; the dp figures in this
                // string are fixed text.
                KimiText(
                    text = "触发阈值: 150dp | 步进: 50dp | 速度: ${scrollAnimationDuration}ms",
                    color = KimiComposeTheme.colors.labelsPrimary,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiT2
                )

            }
        }
        // Gap between the parameter card and the message list.
        Spacer(modifier = Modifier.height(8.dp))

        // With `fillMaxSize`, this card takes the remaining height of the Column, and that height
        // becomes the list viewport the loop measures.
        Card(
            modifier = Modifier.fillMaxSize(),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
        ) {
            // The 12dp item spacing is part of each row's offset, so it adds to the overflow the
            // loop computes.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // 以消息 id 作为 key
                items(
                    messages,
                    key = { it.id }
                ) { item ->
                    MessageItemView(item)
                }
                // While the list is empty, a 200dp blank row is emitted, so `totalItemsCount` is 1
                // rather than 0.
                if (messages.isEmpty()) {
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(200.dp)
                                .padding(16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                        }
                    }
                }
            }
        }
    }
}

/**
 * 单条消息渲染 —— 按类型分发
 */
@Composable
fun MessageItemView(item: MessageItem, modifier: Modifier = Modifier) {
    // Every message sits in a card with the secondary background, and its content is chosen by
    // subtype.
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = KimiComposeTheme.colors.bgSecondary
        ),
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Heights differ by subtype: text grows with its lines, an image is a fixed 180dp, and
            // a mixed message is text plus an optional 140dp block.
            when (item) {
                is MessageItem.TextMessage -> {
                    KimiText(
                        text = item.text,
                        color = KimiComposeTheme.colors.labelsPrimary,
                        style = KimiComposeTheme.typography.uiB2
                    )
                }

                is MessageItem.ImageMessage -> {
                    // 图片占位：固定高度
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(180.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // A tertiary-colored Surface fills the fixed box as an image placeholder.
                        Surface(
                            modifier = Modifier.fillMaxSize(),
                            color = KimiComposeTheme.colors.bgTertiary
                        ) {
                        }
                    }
                }

                is MessageItem.MixedMessage -> {
                    KimiText(
                        text = item.text,
                        color = KimiComposeTheme.colors.labelsPrimary,
                        style = KimiComposeTheme.typography.uiT2
                    )
                    // The Spacer adds to the 8dp arrangement gap, giving 12dp between the text and
                    // the image block.
                    if (item.hasImage) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(140.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // 图片占位
                            Surface(
                                modifier = Modifier.fillMaxSize(),
                                color = KimiComposeTheme.colors.bgTertiary
                            ) {
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * ==================== 生产者 ====================
 * 模拟文本 + 图片 + 混合消息流入
 */
private fun startMessageGeneration(
    messages: androidx.compose.runtime.snapshots.SnapshotStateList<MessageItem>,
    coroutineScope: CoroutineScope,
    isGenerating: MutableState<Boolean>
) {
    // Setting the flag before launching disables the start button and restarts the scroll effect
    // with key true.
    isGenerating.value = true
    // Clears the previous run, so each run starts from an empty list.
    messages.clear()
    // The pacing below paces arrival: the delays are 0.5 + 0.8 + 1.0 s, plus 20 × 0.7, 5 × 0.9 and
    // 4 × 1.0 s, plus 2 s, about 26.8 s in all.
    coroutineScope.launch {
        // 第一条欢迎
        messages.add(MessageItem.TextMessage("开始生成消息..."))
        delay(500)

        // 1. 混合消息示范
        messages.add(
            MessageItem.MixedMessage(
                text = "这是一条包含图片的消息：",
                hasImage = true
            )
        )
        delay(800)

        // 2. 较长文本（多行，用于高度变化测试）
        val longText = buildString {
            append("这是一条很长的文本消息。\n")
            append("它包含多行内容，用于测试自动滚动功能。\n")
            append("当内容超出屏幕时，列表应该持续匀速向上滚动。\n")
            append("滚动速度是恒定的，不会因为内容增加而突然加速。")
        }
        // A multi-line message that tests how the scroll handles a taller row.
        messages.add(MessageItem.TextMessage(longText))
        delay(1000)

        // 3. 批量追加消息
        for (i in 1..20) {
            val content = "消息 #$i: 这是自动生成的消息内容。" +
                "生产者持续生产新内容，消费者持续消费高度并滚动。" +
                "这样可以保持恒定的阅读速度。"

            messages.add(MessageItem.TextMessage(content))
            delay(700)

            // 每隔4条插入一个图片占位
            if (i % 4 == 0) {
                messages.add(MessageItem.ImageMessage())
                delay(900)
            }

            // 每隔5条插入一条混合消息
            if (i % 5 == 0) {
                messages.add(
                    MessageItem.MixedMessage(
                        text = "这是第 ${i / 5} 个混合内容消息",
                        hasImage = true
                    )
                )
                delay(1000)
            }
        }

        // 结束提示
        messages.add(MessageItem.TextMessage("✅ 消息生成完成！"))
        delay(2000)
        // Clearing the flag after the final pause restarts the scroll effect with key false. That
        // loop exits once the last message is the last visible row.
        isGenerating.value = false
    }
}
