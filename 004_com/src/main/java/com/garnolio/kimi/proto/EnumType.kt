package com.garnolio.kimi.proto

/**
 * 所有 Enum 类型的父类
 */
public abstract class EnumType<T>(
    public open val ordinal: Int,
    public open val number: Int,
    public open val name: String,
    public open val exactly: Boolean,
) : Comparable<EnumType<T>> {
    /**
     * 将自身转换为具体的枚举类型
     */
    public val self: T
        @Suppress("UNCHECKED_CAST")
        get() = this as T

    override fun toString(): String = "$name($number)"

    /**
     * Subtraction can overflow when the numbers lie at opposite extremes of Int.
     */
    override fun compareTo(other: EnumType<T>): Int = number - other.number

    /**
     * ### 更明确的表达该 Pb 枚举是否可用
     * 需要同时满足 [exactly] == true 且 [number] > 0
     */
    public fun isAvailable(): Boolean = exactly && number > 0

    /**
     * 编号不为 0 时表示已指定
     */
    public fun isSpecified(): Boolean = number != 0
}
