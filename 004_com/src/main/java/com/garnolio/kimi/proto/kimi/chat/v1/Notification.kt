/*
 * A serializable chat notification pairs a kind, a message text and an optional paywall action.
 * The nullable `_paywall` field is the only record of whether an action is present: `paywall`,
 * `hasPaywall` and `actionCase` all read it. `Type` is a closed set of singleton values plus an
 * `UNRECOGNIZED` holder for anything else. Its companion maps wire numbers and names to instances,
 * and the nested `Serializer` is built from that companion.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.common.action.v1.PaywallAction
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so `Notification()` with no arguments yields the shared `default`
 * instance declared in the companion.
 */
@Serializable
@Stable
public data class Notification(
  @SerialName(value = "type")
  public val type: Type = Type.forNumber(0),
  @SerialName(value = "message")
  public val message: String = "",
  @SerialName(value = "paywall")
  val _paywall: PaywallAction? = null,
) {
  /**
   * Delegates to `type.number`, so an unknown kind still reports its raw number; for example,
   * `UNRECOGNIZED(42, "X")` gives 42.
   */
  public val typeValue: Int by type::number

  /**
   * Never null: an unset action returns `PaywallAction.default`, so callers must check
   * `hasPaywall` to tell an absent action from an empty one.
   */
  public val paywall: PaywallAction
    get() = _paywall ?: PaywallAction.default

  public val hasPaywall: Boolean
    get() = _paywall != null

  /**
   * With only one possible action, the case depends solely on whether `_paywall` is set.
   */
  public val actionCase: ActionCase
    get() = if (_paywall != null) ActionCase.PAYWALL else ActionCase.ACTION_NOT_SET

  public enum class ActionCase(
    public val number: Int,
  ) {
    ACTION_NOT_SET(0),
    PAYWALL(3),
    ;

    public companion object {
      /**
       * Any number except 3, including 0 and negatives, maps to `ACTION_NOT_SET`.
       */
      public fun forNumber(number: Int): ActionCase = when (number) {
        3 -> PAYWALL
        else -> ACTION_NOT_SET
      }
    }
  }

  @Serializable(with = Type.Serializer::class)
  public sealed class Type(
    index: Int,
    number: Int,
    name: String,
    isKnown: Boolean = true,
  ) : EnumType<Type>(index, number, name, isKnown) {
    public object TYPE_UNSPECIFIED : Type(index = 0, number = 0, name = "TYPE_UNSPECIFIED")

    public object TYPE_REWARD : Type(index = 1, number = 1, name = "TYPE_REWARD")

    public object TYPE_UPGRADE : Type(index = 2, number = 2, name = "TYPE_UPGRADE")

    public object TYPE_UPGRADE_K2_TURBO : Type(index = 3, number = 3, name =
        "TYPE_UPGRADE_K2_TURBO")

    public object TYPE_UPGRADE_K2_THINKING : Type(index = 4, number = 4, name =
        "TYPE_UPGRADE_K2_THINKING")

    public object TYPE_ROUTE_TO_SLIDES : Type(index = 5, number = 5, name =
        "TYPE_ROUTE_TO_SLIDES")

    public object TYPE_ROUTE_TO_DOC : Type(index = 6, number = 6, name =
        "TYPE_ROUTE_TO_DOC")

    public object TYPE_ROUTE_TO_SHEET : Type(index = 7, number = 7, name =
        "TYPE_ROUTE_TO_SHEET")

    public object TYPE_ROUTE_TO_WEBSITE : Type(index = 8, number = 8, name =
        "TYPE_ROUTE_TO_WEBSITE")

    public object TYPE_ROUTE_TO_DEEP_RESEARCH : Type(index = 9, number = 9,
        name = "TYPE_ROUTE_TO_DEEP_RESEARCH")

    public object TYPE_ROUTE_TO_AGENT : Type(index = 10, number = 10, name =
        "TYPE_ROUTE_TO_AGENT")

    public object TYPE_MODEL_DEGRADE : Type(index = 11, number = 11, name =
        "TYPE_MODEL_DEGRADE")

    /**
     * Index 12 comes right after the last known index, 11, and `isKnown` is false. Being a data
     * class, two instances with the same number and name are equal.
     */
    public data class UNRECOGNIZED(
      override val number: Int,
      override val name: String,
    ) : Type(index = 12, number = number, name = name, isKnown = false)

    public class Serializer : EnumTypeKSerializer<Type>(Type)

    public companion object : EnumCompanion<Type>() {
      public val _entriesForJs: List<Type>
        get() = entries

      // The list order matches each object's index, 0 through 11.
      override fun buildEntries(): List<Type> = kimiListOf(
          TYPE_UNSPECIFIED,
          TYPE_REWARD,
          TYPE_UPGRADE,
          TYPE_UPGRADE_K2_TURBO,
          TYPE_UPGRADE_K2_THINKING,
          TYPE_ROUTE_TO_SLIDES,
          TYPE_ROUTE_TO_DOC,
          TYPE_ROUTE_TO_SHEET,
          TYPE_ROUTE_TO_WEBSITE,
          TYPE_ROUTE_TO_DEEP_RESEARCH,
          TYPE_ROUTE_TO_AGENT,
          TYPE_MODEL_DEGRADE
      )

      override fun unrecognized(number: Int, name: String): Type =
          UNRECOGNIZED(number, name)

      // Matching is exact and case-sensitive, so "type_reward" goes to `unrecognized` instead of
      // `TYPE_REWARD`.
      override fun forName(name: String): Type = when (name) {
        "TYPE_UPGRADE_K2_TURBO" -> TYPE_UPGRADE_K2_TURBO
        "TYPE_MODEL_DEGRADE" -> TYPE_MODEL_DEGRADE
        "TYPE_ROUTE_TO_DOC" -> TYPE_ROUTE_TO_DOC
        "TYPE_UPGRADE_K2_THINKING" -> TYPE_UPGRADE_K2_THINKING
        "TYPE_ROUTE_TO_DEEP_RESEARCH" -> TYPE_ROUTE_TO_DEEP_RESEARCH
        "TYPE_UNSPECIFIED" -> TYPE_UNSPECIFIED
        "TYPE_UPGRADE" -> TYPE_UPGRADE
        "TYPE_ROUTE_TO_SLIDES" -> TYPE_ROUTE_TO_SLIDES
        "TYPE_REWARD" -> TYPE_REWARD
        "TYPE_ROUTE_TO_WEBSITE" -> TYPE_ROUTE_TO_WEBSITE
        "TYPE_ROUTE_TO_AGENT" -> TYPE_ROUTE_TO_AGENT
        "TYPE_ROUTE_TO_SHEET" -> TYPE_ROUTE_TO_SHEET
        else -> unrecognized(name = name)
      }

      // An unlisted number such as 12 becomes an `UNRECOGNIZED` value here instead of throwing.
      override fun forNumber(number: Int): Type = when (number) {
        0 -> TYPE_UNSPECIFIED
        1 -> TYPE_REWARD
        2 -> TYPE_UPGRADE
        3 -> TYPE_UPGRADE_K2_TURBO
        4 -> TYPE_UPGRADE_K2_THINKING
        5 -> TYPE_ROUTE_TO_SLIDES
        6 -> TYPE_ROUTE_TO_DOC
        7 -> TYPE_ROUTE_TO_SHEET
        8 -> TYPE_ROUTE_TO_WEBSITE
        9 -> TYPE_ROUTE_TO_DEEP_RESEARCH
        10 -> TYPE_ROUTE_TO_AGENT
        11 -> TYPE_MODEL_DEGRADE
        else -> unrecognized(number)
      }
    }
  }

  public companion object {
    /**
     * Java callers see this as `getDefaultInstance()`.
     */
    @get:JvmName("getDefaultInstance")
    public val default: Notification = Notification()
    /**
     * An alias that returns the same instance as `default`.
     */
    val Default: Notification get() = default
  }
}
