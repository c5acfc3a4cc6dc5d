/*
 * Defines the resume-subscription result codes with their wire numbers and maps any unlisted
 * number to UNRECOGNIZED. Serialization goes through two lazily cached serializers. The generated
 * simple enum serializer is wrapped by Serializer, which also gets the entries and forNumber.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlin.LazyThreadSafetyMode.PUBLICATION
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.createSimpleEnumSerializer

@OptIn(ExperimentalSerializationApi::class)
@KeepGeneratedSerializer
@Serializable(ResumeSubscriptionStatus.Serializer::class)
public enum class ResumeSubscriptionStatus(
  public val number: Int,
) {
  /**
   * Current status is unspecified
   */
  RESUME_SUBSCRIPTION_STATUS_UNSPECIFIED(0),
  /**
   * Current status is success
   */
  RESUME_SUBSCRIPTION_STATUS_SUCCESS(1),
  /**
   * Current status is fail
   */
  RESUME_SUBSCRIPTION_STATUS_FAIL(2),
  /**
   * Sentinel returned by forNumber for any number without its own case, such as 7 or -5.
   */
  UNRECOGNIZED(-1),
  ;

  public companion object {
    public fun forNumber(`value`: Int): ResumeSubscriptionStatus = when(value) {
      0 -> RESUME_SUBSCRIPTION_STATUS_UNSPECIFIED
      1 -> RESUME_SUBSCRIPTION_STATUS_SUCCESS
      2 -> RESUME_SUBSCRIPTION_STATUS_FAIL
      else -> UNRECOGNIZED
    }

    public fun serializer(): KSerializer<ResumeSubscriptionStatus> = cachedSerializer

    /**
     * PUBLICATION lets concurrent first callers each run the initializer, but only the first
     * stored result is returned afterwards.
     */
    private val cachedSerializer by lazy(PUBLICATION) { Serializer() }

    internal fun generatedSerializer(): KSerializer<ResumeSubscriptionStatus> =
        cachedKeepSerializer

    private val cachedKeepSerializer by lazy(PUBLICATION) {
        createSimpleEnumSerializer<ResumeSubscriptionStatus>(
      "com.garnolio.kimi.proto.kimi.gateway.order.v1.ResumeSubscriptionStatus",
      values())
    }
  }

  /**
   * Constructing Serializer calls generatedSerializer(), so the keep serializer is always
   * initialized before this wrapper exists.
   */
  public class Serializer :
      EnumKSerializer<ResumeSubscriptionStatus>(generatedSerializer(), entries, Companion::forNumber)
}
