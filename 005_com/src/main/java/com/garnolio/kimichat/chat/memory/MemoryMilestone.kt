package com.garnolio.kimichat.chat.memory

/**
 * How full the user's memory space is: plenty of room, close to the limit, or at the limit.
 */
enum class MemoryMilestone {
    ENOUGH,
    WARN,
    FULL,
}

/** Share of the limit from which the memory space counts as nearly full. */
private const val MEMORY_WARN_PERCENT = 80

/**
 * Milestone for usedSize memories out of maxSize. A limit of 0 or less means no limit is known,
 * which counts as ENOUGH.
 */
fun getUsedMemoryMilestone(maxSize: Int, usedSize: Int): MemoryMilestone {
    // Also guards the division in getMemorySizePercent.
    if (maxSize <= 0) return MemoryMilestone.ENOUGH
    return when {
        // Checked before the percent: usage past the limit is capped at 100 percent, which would
        // otherwise read as WARN, not FULL.
        usedSize >= maxSize -> MemoryMilestone.FULL
        // E.g. max 50, used 40 gives 80, so WARN; used 39 gives 78, so ENOUGH.
        getMemorySizePercent(maxSize, usedSize) >= MEMORY_WARN_PERCENT -> MemoryMilestone.WARN
        else -> MemoryMilestone.ENOUGH
    }
}

/** Same as getUsedMemoryMilestone(this, usedSize), with the receiver as the limit. */
@JvmName("usedMemoryMilestoneOf")
fun Int.getUsedMemoryMilestone(usedSize: Int): MemoryMilestone = getUsedMemoryMilestone(this, usedSize)

/**
 * Used share of the limit in whole percent, 0 to 100; 0 when no limit is known.
 */
fun getMemorySizePercent(maxSize: Int, usedSize: Int): Int {
    if (maxSize <= 0) return 0
    // Long keeps usedSize * 100 from overflowing; the division rounds down, e.g. 199 of 250 gives
    // 79.
    return (usedSize.coerceAtLeast(0).toLong() * 100 / maxSize).toInt().coerceIn(0, 100)
}

/** Same as getMemorySizePercent(this, usedSize), with the receiver as the limit. */
@JvmName("memorySizePercentOf")
fun Int.getMemorySizePercent(usedSize: Int): Int = getMemorySizePercent(this, usedSize)
