/*
 * Maps moment-source wire numbers to enum constants and serializes them through a custom
 * EnumKSerializer. forNumber sends any unlisted number to UNRECOGNIZED instead of failing. The
 * companion lazily caches two serializers. The public Serializer is built from the simple-enum
 * serializer, the entries and forNumber. generatedSerializer exposes that inner serializer, which
 * @KeepGeneratedSerializer retains.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlin.LazyThreadSafetyMode.PUBLICATION
import kotlinx.serialization.KSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.createSimpleEnumSerializer

@Serializable(with = MomentSource.Serializer::class)
@KeepGeneratedSerializer
@Suppress("ktlint")
public enum class MomentSource(
    public val number: Int,
) {
    /**
     * 未指定
     */
    MOMENT_SOURCE_UNSPECIFIED(0),
    /**
     * 用户主动发布
     */
    MOMENT_SOURCE_USER(1),
    /**
     * ai生成
     */
    MOMENT_SOURCE_AI(2),
    /**
     * Chat生成
     */
    MOMENT_SOURCE_CHAT(3),
    /**
     * Partner生成
     */
    MOMENT_SOURCE_PARTNER(4),
    MOMENT_SOURCE_ADMIN(5),
    /**
     * Researcher
     */
    MOMENT_SOURCE_RESEARCHER(6),
    /**
     * Koder
     */
    MOMENT_SOURCE_KODER(7),
    /**
     * Catch-all for numbers outside 0 to 7; for example, forNumber(9) and forNumber(-1) both
     * return this constant.
     */
    UNRECOGNIZED(-1),
    ;

    public companion object {
        public fun forNumber(number: Int): MomentSource = when (number) {
            0 -> MOMENT_SOURCE_UNSPECIFIED
            1 -> MOMENT_SOURCE_USER
            2 -> MOMENT_SOURCE_AI
            3 -> MOMENT_SOURCE_CHAT
            4 -> MOMENT_SOURCE_PARTNER
            5 -> MOMENT_SOURCE_ADMIN
            6 -> MOMENT_SOURCE_RESEARCHER
            7 -> MOMENT_SOURCE_KODER
            else -> UNRECOGNIZED
        }

        public fun serializer(): KSerializer<MomentSource> = cachedSerializer

        internal fun generatedSerializer(): KSerializer<MomentSource> = cachedKeepSerializer

        /**
         * With PUBLICATION, threads that race on the first access may each build an instance, but
         * only the first one stored is kept and returned.
         */
        private val cachedSerializer by lazy(PUBLICATION) {
            Serializer()
        }

        private val cachedKeepSerializer by lazy(PUBLICATION) {
            createSimpleEnumSerializer("com.garnolio.kimi.proto.moment.v1.MomentSource", values())
        }
    }

    public class Serializer : EnumKSerializer<MomentSource>(
        generatedSerializer(),
        entries,
        Companion::forNumber,
    )
}
