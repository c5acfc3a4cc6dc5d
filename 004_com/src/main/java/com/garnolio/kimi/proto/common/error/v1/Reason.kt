/*
 * Defines a closed set of error reasons, each a singleton that pairs a position index, a wire
 * number and a name, plus an UNRECOGNIZED case that carries values outside that set. The companion
 * resolves values in two directions: forNumber maps a number and forName maps an exact name to its
 * singleton, and each falls back to an unrecognized result when nothing matches. The companion
 * also lists the known singletons in index order through buildEntries, and the nested Serializer
 * is built on that companion so kotlinx.serialization handles Reason through it. Each known value
 * appears in four places that must stay in step: its object declaration, the entries list, the
 * number lookup and the name lookup.
 */
package com.garnolio.kimi.proto.common.error.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Points kotlinx.serialization at the nested Serializer rather than a plugin-generated one, so
 * every property typed Reason goes through EnumTypeKSerializer. The four constructor arguments
 * pass straight to EnumType; isPreserved defaults to true, but every subclass in this class passes
 * false explicitly.
 */
@Serializable(with = Reason.Serializer::class)
public sealed class Reason(
    index: Int,
    number: Int,
    name: String,
    `isPreserved`: Boolean = true,
) : EnumType<Reason>(index, number, name, `isPreserved`) {

    /**
     * Index 0 and number 0 coincide only here. From the next value on, the index counts positions
     * in the entries list while the number follows its own ranges, so the two arguments must not
     * be swapped when a value is added.
     */
    public object REASON_UNSPECIFIED : Reason(
        0,
        0,
        "REASON_UNSPECIFIED",
        false,
    )

    /**
     * The number goes from 0 to 100 and then skips to 102, so no singleton has number 101.
     * forNumber(101) reaches the else branch and yields the fallback rather than a known value.
     */
    public object REASON_INVALID_AUTH_TOKEN : Reason(
        1,
        100,
        "REASON_INVALID_AUTH_TOKEN",
        false,
    )

    /**
     * From this value through index 18 the number is the index plus 100: index 2 gives 102 and
     * index 18 gives 118.
     */
    public object REASON_INTERNAL_ERROR : Reason(
        2,
        102,
        "REASON_INTERNAL_ERROR",
        false,
    )

    /**
     * This value and REASON_ACCOUNT_INVALID_PARAMETER (number 20002) are separate singletons with
     * different numbers. forName needs the full string, so "REASON_INVALID_PARAMETER" never
     * resolves to the ACCOUNT one.
     */
    public object REASON_INVALID_PARAMETER : Reason(
        3,
        103,
        "REASON_INVALID_PARAMETER",
        false,
    )

    public object REASON_CHAT_NOT_FOUND : Reason(
        4,
        104,
        "REASON_CHAT_NOT_FOUND",
        false,
    )

    public object REASON_CHAT_MESSAGE_NOT_FOUND : Reason(
        5,
        105,
        "REASON_CHAT_MESSAGE_NOT_FOUND",
        false,
    )

    public object REASON_ANONYMOUS_REQUIRE_LOGIN : Reason(
        6,
        106,
        "REASON_ANONYMOUS_REQUIRE_LOGIN",
        false,
    )

    public object REASON_FEATURE_NOT_AVAILABLE : Reason(
        7,
        107,
        "REASON_FEATURE_NOT_AVAILABLE",
        false,
    )

    public object REASON_SHARE_NOT_ALLOWED : Reason(
        8,
        108,
        "REASON_SHARE_NOT_ALLOWED",
        false,
    )

    public object REASON_UPDATE_CHAT_FAILED : Reason(
        9,
        109,
        "REASON_UPDATE_CHAT_FAILED",
        false,
    )

    /**
     * REASON_REQUEST_RATE_EXCEEDED (110) and REASON_RATE_LIMIT_EXCEEDED (112) are distinct values,
     * so checks against one do not match the other.
     */
    public object REASON_REQUEST_RATE_EXCEEDED : Reason(
        10,
        110,
        "REASON_REQUEST_RATE_EXCEEDED",
        false,
    )

    public object REASON_TEXT_USAGE_EXCEEDED : Reason(
        11,
        111,
        "REASON_TEXT_USAGE_EXCEEDED",
        false,
    )

    public object REASON_RATE_LIMIT_EXCEEDED : Reason(
        12,
        112,
        "REASON_RATE_LIMIT_EXCEEDED",
        false,
    )

    /**
     * REASON_SERVER_OVERLOADED (113) and REASON_SERVER_OVERLOADED_FOR_FREE_USER (117) are separate
     * singletons. Code that reacts to either must test both.
     */
    public object REASON_SERVER_OVERLOADED : Reason(
        13,
        113,
        "REASON_SERVER_OVERLOADED",
        false,
    )

    public object REASON_CHAT_IN_PROGRESS : Reason(
        14,
        114,
        "REASON_CHAT_IN_PROGRESS",
        false,
    )

    public object REASON_CHAT_CONCURRENCY_EXCEEDED : Reason(
        15,
        115,
        "REASON_CHAT_CONCURRENCY_EXCEEDED",
        false,
    )

    public object REASON_QUOTA_EXCEEDED : Reason(
        16,
        116,
        "REASON_QUOTA_EXCEEDED",
        false,
    )

    public object REASON_SERVER_OVERLOADED_FOR_FREE_USER : Reason(
        17,
        117,
        "REASON_SERVER_OVERLOADED_FOR_FREE_USER",
        false,
    )

    public object REASON_CHAT_SHARE_NOT_FOUND : Reason(
        18,
        118,
        "REASON_CHAT_SHARE_NOT_FOUND",
        false,
    )

    /**
     * A new number block starts at 200 while the index simply continues at 19. Numbers 119 to 199
     * have no singleton and decode through the fallback.
     */
    public object REASON_DUPLICATED_ORDER : Reason(
        19,
        200,
        "REASON_DUPLICATED_ORDER",
        false,
    )

    public object REASON_PAYMENT_CHANNEL_NOT_MATCH : Reason(
        20,
        201,
        "REASON_PAYMENT_CHANNEL_NOT_MATCH",
        false,
    )

    public object REASON_FEATURE_NO_PERMISSION : Reason(
        21,
        202,
        "REASON_FEATURE_NO_PERMISSION",
        false,
    )

    public object REASON_SUBSCRIPTION_REGION_NOT_ALLOWED : Reason(
        22,
        203,
        "REASON_SUBSCRIPTION_REGION_NOT_ALLOWED",
        false,
    )

    public object REASON_SUBSCRIPTION_IN_PROCESSING : Reason(
        23,
        204,
        "REASON_SUBSCRIPTION_IN_PROCESSING",
        false,
    )

    public object REASON_SUBSCRIPTION_ACTIVE_ON_ANOTHER_ACCOUNT : Reason(
        24,
        205,
        "REASON_SUBSCRIPTION_ACTIVE_ON_ANOTHER_ACCOUNT",
        false,
    )

    public object REASON_DISCOUNT_URL_INVALID : Reason(
        25,
        206,
        "REASON_DISCOUNT_URL_INVALID",
        false,
    )

    public object REASON_SUBSCRIPTION_DISCOUNT_CONFLICT : Reason(
        26,
        207,
        "REASON_SUBSCRIPTION_DISCOUNT_CONFLICT",
        false,
    )

    public object REASON_ACTIVITY_DAILY_BONUS_RECEIVED : Reason(
        27,
        208,
        "REASON_ACTIVITY_DAILY_BONUS_RECEIVED",
        false,
    )

    public object REASON_ACTIVITY_NO_BONUS_AVAILABLE : Reason(
        28,
        209,
        "REASON_ACTIVITY_NO_BONUS_AVAILABLE",
        false,
    )

    /**
     * The next block opens at 300; numbers 210 to 299 have no singleton.
     */
    public object REASON_MEMORY_SPACE_FULL : Reason(
        29,
        300,
        "REASON_MEMORY_SPACE_FULL",
        false,
    )

    public object REASON_MEMORY_NOT_FOUND : Reason(
        30,
        301,
        "REASON_MEMORY_NOT_FOUND",
        false,
    )

    public object REASON_MEMORY_INTERNAL_ERROR : Reason(
        31,
        302,
        "REASON_MEMORY_INTERNAL_ERROR",
        false,
    )

    /**
     * The API_KEY values sit at 350 to 352 and the SMS values below at 370 and 371. The numbers
     * between, and 303 to 349, resolve only through the fallback.
     */
    public object REASON_API_KEY_NOT_FOUND : Reason(
        32,
        350,
        "REASON_API_KEY_NOT_FOUND",
        false,
    )

    public object REASON_API_KEY_REVOKED : Reason(
        33,
        351,
        "REASON_API_KEY_REVOKED",
        false,
    )

    public object REASON_API_KEY_LIMIT_EXCEEDED : Reason(
        34,
        352,
        "REASON_API_KEY_LIMIT_EXCEEDED",
        false,
    )

    public object REASON_SMS_REGION_NOT_SUPPORTED : Reason(
        35,
        370,
        "REASON_SMS_REGION_NOT_SUPPORTED",
        false,
    )

    public object REASON_SMS_LIMIT_EXCEEDED : Reason(
        36,
        371,
        "REASON_SMS_LIMIT_EXCEEDED",
        false,
    )

    /**
     * Numbers jump to 1000 here, and 1000 to 1008 run in step with indices 37 to 45. For example,
     * number 1003 belongs to index 40.
     */
    public object REASON_CHATTY_MODEL_OVERLOAD : Reason(
        37,
        1000,
        "REASON_CHATTY_MODEL_OVERLOAD",
        false,
    )

    public object REASON_CHATTY_CONTENT_FILTER : Reason(
        38,
        1001,
        "REASON_CHATTY_CONTENT_FILTER",
        false,
    )

    public object REASON_CHATTY_EXCEED_MODEL_CONTEXT : Reason(
        39,
        1002,
        "REASON_CHATTY_EXCEED_MODEL_CONTEXT",
        false,
    )

    public object REASON_CHATTY_MODEL_SSE_IDLE_TIMEOUT : Reason(
        40,
        1003,
        "REASON_CHATTY_MODEL_SSE_IDLE_TIMEOUT",
        false,
    )

    public object REASON_CHATTY_EXCEED_TOOL_LIMIT : Reason(
        41,
        1004,
        "REASON_CHATTY_EXCEED_TOOL_LIMIT",
        false,
    )

    public object REASON_CHATTY_EXCEED_REACT_MAX_ROUNDS : Reason(
        42,
        1005,
        "REASON_CHATTY_EXCEED_REACT_MAX_ROUNDS",
        false,
    )

    public object REASON_CHATTY_AGENT_LOOP_INTERRUPTED : Reason(
        43,
        1006,
        "REASON_CHATTY_AGENT_LOOP_INTERRUPTED",
        false,
    )

    public object REASON_CHATTY_AGENT_LOOP_FATAL_ERROR : Reason(
        44,
        1007,
        "REASON_CHATTY_AGENT_LOOP_FATAL_ERROR",
        false,
    )

    public object REASON_CHATTY_MODEL_UNAVAILABLE : Reason(
        45,
        1008,
        "REASON_CHATTY_MODEL_UNAVAILABLE",
        false,
    )

    /**
     * The WAITLIST values take 2000 to 2002, and the two KIMI_FILE values after them take 3000 and
     * 3001, each block starting on a round thousand.
     */
    public object REASON_WAITLIST_NOT_FOUND : Reason(
        46,
        2000,
        "REASON_WAITLIST_NOT_FOUND",
        false,
    )

    public object REASON_WAITLIST_FULL : Reason(
        47,
        2001,
        "REASON_WAITLIST_FULL",
        false,
    )

    public object REASON_WAITLIST_ENDED : Reason(
        48,
        2002,
        "REASON_WAITLIST_ENDED",
        false,
    )

    public object REASON_KIMI_FILE_PARSE_JOB_FAIL : Reason(
        49,
        3000,
        "REASON_KIMI_FILE_PARSE_JOB_FAIL",
        false,
    )

    public object REASON_KIMI_FILE_MODERATION_FAIL : Reason(
        50,
        3001,
        "REASON_KIMI_FILE_MODERATION_FAIL",
        false,
    )

    /**
     * Number 20000 at index 51 opens the five-digit range. The ACCOUNT values spread over 20000 to
     * 22002 in sub-blocks, with holes between them such as 20004 to 20099 and 20101 to 20999.
     */
    public object REASON_ACCOUNT_DATABASE_ERROR : Reason(
        51,
        20000,
        "REASON_ACCOUNT_DATABASE_ERROR",
        false,
    )

    public object REASON_ACCOUNT_FORBIDDEN : Reason(
        52,
        20001,
        "REASON_ACCOUNT_FORBIDDEN",
        false,
    )

    public object REASON_ACCOUNT_INVALID_PARAMETER : Reason(
        53,
        20002,
        "REASON_ACCOUNT_INVALID_PARAMETER",
        false,
    )

    public object REASON_ACCOUNT_SERVICE_MAINTENANCE : Reason(
        54,
        20003,
        "REASON_ACCOUNT_SERVICE_MAINTENANCE",
        false,
    )

    public object REASON_ACCOUNT_VERIFY_CODE_INVALID : Reason(
        55,
        20100,
        "REASON_ACCOUNT_VERIFY_CODE_INVALID",
        false,
    )

    /**
     * Numbers 21000 to 21010 map to indices 56 to 66, one number per index with no gaps inside
     * this sub-block.
     */
    public object REASON_ACCOUNT_NOT_FOUND : Reason(
        56,
        21000,
        "REASON_ACCOUNT_NOT_FOUND",
        false,
    )

    public object REASON_ACCOUNT_NICKNAME_LIMIT : Reason(
        57,
        21001,
        "REASON_ACCOUNT_NICKNAME_LIMIT",
        false,
    )

    public object REASON_ACCOUNT_PROFILE_INVALID : Reason(
        58,
        21002,
        "REASON_ACCOUNT_PROFILE_INVALID",
        false,
    )

    public object REASON_ACCOUNT_PHONE_ALREADY_BOUND : Reason(
        59,
        21003,
        "REASON_ACCOUNT_PHONE_ALREADY_BOUND",
        false,
    )

    public object REASON_ACCOUNT_PHONE_ALREADY_REGISTERED : Reason(
        60,
        21004,
        "REASON_ACCOUNT_PHONE_ALREADY_REGISTERED",
        false,
    )

    public object REASON_ACCOUNT_PHONE_REGION_LIMIT : Reason(
        61,
        21005,
        "REASON_ACCOUNT_PHONE_REGION_LIMIT",
        false,
    )

    public object REASON_ACCOUNT_EMAIL_NOT_BOUND : Reason(
        62,
        21006,
        "REASON_ACCOUNT_EMAIL_NOT_BOUND",
        false,
    )

    public object REASON_ACCOUNT_DISABLED : Reason(
        63,
        21007,
        "REASON_ACCOUNT_DISABLED",
        false,
    )

    public object REASON_ACCOUNT_BANNED : Reason(
        64,
        21008,
        "REASON_ACCOUNT_BANNED",
        false,
    )

    public object REASON_ACCOUNT_SUSPENDED : Reason(
        65,
        21009,
        "REASON_ACCOUNT_SUSPENDED",
        false,
    )

    public object REASON_ACCOUNT_ACCESS_DENIED : Reason(
        66,
        21010,
        "REASON_ACCOUNT_ACCESS_DENIED",
        false,
    )

    public object REASON_ACCOUNT_OAUTH_CLIENT_INVALID : Reason(
        67,
        22000,
        "REASON_ACCOUNT_OAUTH_CLIENT_INVALID",
        false,
    )

    public object REASON_ACCOUNT_OAUTH_CLIENT_UNAUTHORIZED : Reason(
        68,
        22001,
        "REASON_ACCOUNT_OAUTH_CLIENT_UNAUTHORIZED",
        false,
    )

    public object REASON_ACCOUNT_OAUTH_CLIENT_UNBIND_FAILED : Reason(
        69,
        22002,
        "REASON_ACCOUNT_OAUTH_CLIENT_UNBIND_FAILED",
        false,
    )

    /**
     * The PROJECT values take 30000 to 30002; numbers between 22003 and 29999 have no singleton.
     */
    public object REASON_PROJECT_NOT_FOUND : Reason(
        70,
        30000,
        "REASON_PROJECT_NOT_FOUND",
        false,
    )

    public object REASON_PROJECT_NAME_REJECTED : Reason(
        71,
        30001,
        "REASON_PROJECT_NAME_REJECTED",
        false,
    )

    public object REASON_PROJECT_PROMPT_REJECTED : Reason(
        72,
        30002,
        "REASON_PROJECT_PROMPT_REJECTED",
        false,
    )

    public object REASON_CLAW_BOT_DISCONNECTED : Reason(
        73,
        40000,
        "REASON_CLAW_BOT_DISCONNECTED",
        false,
    )

    /**
     * This is the last known value, at index 74 and number 40001. UNRECOGNIZED below uses index
     * 75, one past it. A value appended after this one would share index 75 with UNRECOGNIZED
     * unless that index moved up as well.
     */
    public object REASON_CLAW_MAINTENANCE_IN_PROGRESS : Reason(
        74,
        40001,
        "REASON_CLAW_MAINTENANCE_IN_PROGRESS",
        false,
    )

    /**
     * Holds a number and name that match none of the known singletons, keeping both exactly as
     * passed to the two-argument unrecognized. Its constructor values override the inherited
     * number and name properties, while the index is fixed at 75 and isPreserved at false for
     * every instance. It is not in buildEntries, because it has no single instance to list. For
     * example, unrecognized(999, "X") gives a Reason whose number is 999, whose name is "X" and
     * whose index is 75.
     */
    public data class UNRECOGNIZED(
        override val number: Int,
        override val name: String,
    ) : Reason(
        75,
        number,
        name,
        false,
    )

    /**
     * Binds the generic EnumTypeKSerializer to Reason by passing the companion object. That
     * companion holds the entries list and the forNumber, forName and unrecognized overrides
     * defined below.
     */
    public class Serializer : EnumTypeKSerializer<Reason>(Reason)

    /**
     * Serves as the lookup table for the singletons above. Serializer receives this object, so
     * changes to the lookups here affect every serialized Reason.
     */
    public companion object : EnumCompanion<Reason>() {
        // Exposes the inherited entries list under a public property. The getter reads
        // super.entries on every access and returns it as is.
        public val _entriesForJs: List<Reason>
            get() = super.entries

        // Lists all 75 known singletons in the same order as their indices, so position n holds
        // the singleton built with index n; for example, position 3 is REASON_INVALID_PARAMETER
        // and position 74 is REASON_CLAW_MAINTENANCE_IN_PROGRESS. UNRECOGNIZED is left out. A new
        // known value must go here at the position that matches its index, or the list and the
        // indices fall out of step.
        protected override fun buildEntries(): List<Reason> = kimiListOf(
            REASON_UNSPECIFIED, REASON_INVALID_AUTH_TOKEN, REASON_INTERNAL_ERROR,
            REASON_INVALID_PARAMETER, REASON_CHAT_NOT_FOUND, REASON_CHAT_MESSAGE_NOT_FOUND,
            REASON_ANONYMOUS_REQUIRE_LOGIN, REASON_FEATURE_NOT_AVAILABLE,
            REASON_SHARE_NOT_ALLOWED, REASON_UPDATE_CHAT_FAILED, REASON_REQUEST_RATE_EXCEEDED,
            REASON_TEXT_USAGE_EXCEEDED, REASON_RATE_LIMIT_EXCEEDED, REASON_SERVER_OVERLOADED,
            REASON_CHAT_IN_PROGRESS, REASON_CHAT_CONCURRENCY_EXCEEDED, REASON_QUOTA_EXCEEDED,
            REASON_SERVER_OVERLOADED_FOR_FREE_USER, REASON_CHAT_SHARE_NOT_FOUND,
            REASON_DUPLICATED_ORDER, REASON_PAYMENT_CHANNEL_NOT_MATCH,
            REASON_FEATURE_NO_PERMISSION, REASON_SUBSCRIPTION_REGION_NOT_ALLOWED,
            REASON_SUBSCRIPTION_IN_PROCESSING, REASON_SUBSCRIPTION_ACTIVE_ON_ANOTHER_ACCOUNT,
            REASON_DISCOUNT_URL_INVALID, REASON_SUBSCRIPTION_DISCOUNT_CONFLICT,
            REASON_ACTIVITY_DAILY_BONUS_RECEIVED, REASON_ACTIVITY_NO_BONUS_AVAILABLE,
            REASON_MEMORY_SPACE_FULL, REASON_MEMORY_NOT_FOUND, REASON_MEMORY_INTERNAL_ERROR,
            REASON_API_KEY_NOT_FOUND, REASON_API_KEY_REVOKED, REASON_API_KEY_LIMIT_EXCEEDED,
            REASON_SMS_REGION_NOT_SUPPORTED, REASON_SMS_LIMIT_EXCEEDED,
            REASON_CHATTY_MODEL_OVERLOAD, REASON_CHATTY_CONTENT_FILTER,
            REASON_CHATTY_EXCEED_MODEL_CONTEXT, REASON_CHATTY_MODEL_SSE_IDLE_TIMEOUT,
            REASON_CHATTY_EXCEED_TOOL_LIMIT, REASON_CHATTY_EXCEED_REACT_MAX_ROUNDS,
            REASON_CHATTY_AGENT_LOOP_INTERRUPTED, REASON_CHATTY_AGENT_LOOP_FATAL_ERROR,
            REASON_CHATTY_MODEL_UNAVAILABLE, REASON_WAITLIST_NOT_FOUND, REASON_WAITLIST_FULL,
            REASON_WAITLIST_ENDED, REASON_KIMI_FILE_PARSE_JOB_FAIL,
            REASON_KIMI_FILE_MODERATION_FAIL, REASON_ACCOUNT_DATABASE_ERROR,
            REASON_ACCOUNT_FORBIDDEN, REASON_ACCOUNT_INVALID_PARAMETER,
            REASON_ACCOUNT_SERVICE_MAINTENANCE, REASON_ACCOUNT_VERIFY_CODE_INVALID,
            REASON_ACCOUNT_NOT_FOUND, REASON_ACCOUNT_NICKNAME_LIMIT,
            REASON_ACCOUNT_PROFILE_INVALID, REASON_ACCOUNT_PHONE_ALREADY_BOUND,
            REASON_ACCOUNT_PHONE_ALREADY_REGISTERED, REASON_ACCOUNT_PHONE_REGION_LIMIT,
            REASON_ACCOUNT_EMAIL_NOT_BOUND, REASON_ACCOUNT_DISABLED, REASON_ACCOUNT_BANNED,
            REASON_ACCOUNT_SUSPENDED, REASON_ACCOUNT_ACCESS_DENIED,
            REASON_ACCOUNT_OAUTH_CLIENT_INVALID, REASON_ACCOUNT_OAUTH_CLIENT_UNAUTHORIZED,
            REASON_ACCOUNT_OAUTH_CLIENT_UNBIND_FAILED, REASON_PROJECT_NOT_FOUND,
            REASON_PROJECT_NAME_REJECTED, REASON_PROJECT_PROMPT_REJECTED,
            REASON_CLAW_BOT_DISCONNECTED, REASON_CLAW_MAINTENANCE_IN_PROGRESS,
        )

        // Builds a new UNRECOGNIZED from exactly the number and name given. Each call creates a
        // separate instance, whereas each known value is a single object.
        public override fun unrecognized(number: Int, name: String): Reason = UNRECOGNIZED(number, name)

        // Maps a number to its singleton by matching it against the 75 listed constants. Any other
        // number goes to the one-argument unrecognized overload inherited from EnumCompanion, and
        // its result is returned unchanged; that includes gaps such as 101 or 119, negative
        // numbers and anything above 40001. Example: forNumber(1003) returns
        // REASON_CHATTY_MODEL_SSE_IDLE_TIMEOUT, whose index is 40. Each number here must match the
        // number its object was constructed with, or forNumber would return a singleton that
        // reports a different number.
        public override fun forNumber(number: Int): Reason = when (number) {
            // A number of 0 resolves to the index-0 singleton rather than the fallback, so a zero
            // number still yields a known value.
            0 -> REASON_UNSPECIFIED
            100 -> REASON_INVALID_AUTH_TOKEN
            102 -> REASON_INTERNAL_ERROR
            103 -> REASON_INVALID_PARAMETER
            104 -> REASON_CHAT_NOT_FOUND
            105 -> REASON_CHAT_MESSAGE_NOT_FOUND
            106 -> REASON_ANONYMOUS_REQUIRE_LOGIN
            107 -> REASON_FEATURE_NOT_AVAILABLE
            108 -> REASON_SHARE_NOT_ALLOWED
            109 -> REASON_UPDATE_CHAT_FAILED
            110 -> REASON_REQUEST_RATE_EXCEEDED
            111 -> REASON_TEXT_USAGE_EXCEEDED
            112 -> REASON_RATE_LIMIT_EXCEEDED
            113 -> REASON_SERVER_OVERLOADED
            114 -> REASON_CHAT_IN_PROGRESS
            115 -> REASON_CHAT_CONCURRENCY_EXCEEDED
            116 -> REASON_QUOTA_EXCEEDED
            117 -> REASON_SERVER_OVERLOADED_FOR_FREE_USER
            118 -> REASON_CHAT_SHARE_NOT_FOUND
            200 -> REASON_DUPLICATED_ORDER
            201 -> REASON_PAYMENT_CHANNEL_NOT_MATCH
            202 -> REASON_FEATURE_NO_PERMISSION
            203 -> REASON_SUBSCRIPTION_REGION_NOT_ALLOWED
            204 -> REASON_SUBSCRIPTION_IN_PROCESSING
            205 -> REASON_SUBSCRIPTION_ACTIVE_ON_ANOTHER_ACCOUNT
            206 -> REASON_DISCOUNT_URL_INVALID
            207 -> REASON_SUBSCRIPTION_DISCOUNT_CONFLICT
            208 -> REASON_ACTIVITY_DAILY_BONUS_RECEIVED
            209 -> REASON_ACTIVITY_NO_BONUS_AVAILABLE
            300 -> REASON_MEMORY_SPACE_FULL
            301 -> REASON_MEMORY_NOT_FOUND
            302 -> REASON_MEMORY_INTERNAL_ERROR
            350 -> REASON_API_KEY_NOT_FOUND
            351 -> REASON_API_KEY_REVOKED
            352 -> REASON_API_KEY_LIMIT_EXCEEDED
            370 -> REASON_SMS_REGION_NOT_SUPPORTED
            371 -> REASON_SMS_LIMIT_EXCEEDED
            1000 -> REASON_CHATTY_MODEL_OVERLOAD
            1001 -> REASON_CHATTY_CONTENT_FILTER
            1002 -> REASON_CHATTY_EXCEED_MODEL_CONTEXT
            1003 -> REASON_CHATTY_MODEL_SSE_IDLE_TIMEOUT
            1004 -> REASON_CHATTY_EXCEED_TOOL_LIMIT
            1005 -> REASON_CHATTY_EXCEED_REACT_MAX_ROUNDS
            1006 -> REASON_CHATTY_AGENT_LOOP_INTERRUPTED
            1007 -> REASON_CHATTY_AGENT_LOOP_FATAL_ERROR
            1008 -> REASON_CHATTY_MODEL_UNAVAILABLE
            2000 -> REASON_WAITLIST_NOT_FOUND
            2001 -> REASON_WAITLIST_FULL
            2002 -> REASON_WAITLIST_ENDED
            3000 -> REASON_KIMI_FILE_PARSE_JOB_FAIL
            3001 -> REASON_KIMI_FILE_MODERATION_FAIL
            20000 -> REASON_ACCOUNT_DATABASE_ERROR
            20001 -> REASON_ACCOUNT_FORBIDDEN
            20002 -> REASON_ACCOUNT_INVALID_PARAMETER
            20003 -> REASON_ACCOUNT_SERVICE_MAINTENANCE
            20100 -> REASON_ACCOUNT_VERIFY_CODE_INVALID
            21000 -> REASON_ACCOUNT_NOT_FOUND
            21001 -> REASON_ACCOUNT_NICKNAME_LIMIT
            21002 -> REASON_ACCOUNT_PROFILE_INVALID
            21003 -> REASON_ACCOUNT_PHONE_ALREADY_BOUND
            21004 -> REASON_ACCOUNT_PHONE_ALREADY_REGISTERED
            21005 -> REASON_ACCOUNT_PHONE_REGION_LIMIT
            21006 -> REASON_ACCOUNT_EMAIL_NOT_BOUND
            21007 -> REASON_ACCOUNT_DISABLED
            21008 -> REASON_ACCOUNT_BANNED
            21009 -> REASON_ACCOUNT_SUSPENDED
            21010 -> REASON_ACCOUNT_ACCESS_DENIED
            22000 -> REASON_ACCOUNT_OAUTH_CLIENT_INVALID
            22001 -> REASON_ACCOUNT_OAUTH_CLIENT_UNAUTHORIZED
            22002 -> REASON_ACCOUNT_OAUTH_CLIENT_UNBIND_FAILED
            30000 -> REASON_PROJECT_NOT_FOUND
            30001 -> REASON_PROJECT_NAME_REJECTED
            30002 -> REASON_PROJECT_PROMPT_REJECTED
            40000 -> REASON_CLAW_BOT_DISCONNECTED
            // 40001 is the highest number with a singleton; any larger number falls through to the
            // else branch below.
            40001 -> REASON_CLAW_MAINTENANCE_IN_PROGRESS
            else -> unrecognized(number)
        }

        // Matches by exact, case-sensitive string equality against the same strings each singleton
        // was constructed with. For every known singleton, passing its constructor name here
        // returns that same object. Anything else goes to the name-only unrecognized overload
        // inherited from EnumCompanion, through a named argument so the String is not taken as a
        // number. Examples are "reason_chat_not_found" in lower case, a name with extra spaces, or
        // the text "UNRECOGNIZED". The strings here must stay identical to the names in the object
        // declarations; a typo in either place silently routes that name to the fallback.
        public override fun forName(name: String): Reason = when (name) {
            "REASON_UNSPECIFIED" -> REASON_UNSPECIFIED
            "REASON_INVALID_AUTH_TOKEN" -> REASON_INVALID_AUTH_TOKEN
            "REASON_INTERNAL_ERROR" -> REASON_INTERNAL_ERROR
            "REASON_INVALID_PARAMETER" -> REASON_INVALID_PARAMETER
            "REASON_CHAT_NOT_FOUND" -> REASON_CHAT_NOT_FOUND
            "REASON_CHAT_MESSAGE_NOT_FOUND" -> REASON_CHAT_MESSAGE_NOT_FOUND
            "REASON_ANONYMOUS_REQUIRE_LOGIN" -> REASON_ANONYMOUS_REQUIRE_LOGIN
            "REASON_FEATURE_NOT_AVAILABLE" -> REASON_FEATURE_NOT_AVAILABLE
            "REASON_SHARE_NOT_ALLOWED" -> REASON_SHARE_NOT_ALLOWED
            "REASON_UPDATE_CHAT_FAILED" -> REASON_UPDATE_CHAT_FAILED
            "REASON_REQUEST_RATE_EXCEEDED" -> REASON_REQUEST_RATE_EXCEEDED
            "REASON_TEXT_USAGE_EXCEEDED" -> REASON_TEXT_USAGE_EXCEEDED
            "REASON_RATE_LIMIT_EXCEEDED" -> REASON_RATE_LIMIT_EXCEEDED
            "REASON_SERVER_OVERLOADED" -> REASON_SERVER_OVERLOADED
            "REASON_CHAT_IN_PROGRESS" -> REASON_CHAT_IN_PROGRESS
            "REASON_CHAT_CONCURRENCY_EXCEEDED" -> REASON_CHAT_CONCURRENCY_EXCEEDED
            "REASON_QUOTA_EXCEEDED" -> REASON_QUOTA_EXCEEDED
            "REASON_SERVER_OVERLOADED_FOR_FREE_USER" -> REASON_SERVER_OVERLOADED_FOR_FREE_USER
            "REASON_CHAT_SHARE_NOT_FOUND" -> REASON_CHAT_SHARE_NOT_FOUND
            "REASON_DUPLICATED_ORDER" -> REASON_DUPLICATED_ORDER
            "REASON_PAYMENT_CHANNEL_NOT_MATCH" -> REASON_PAYMENT_CHANNEL_NOT_MATCH
            "REASON_FEATURE_NO_PERMISSION" -> REASON_FEATURE_NO_PERMISSION
            "REASON_SUBSCRIPTION_REGION_NOT_ALLOWED" -> REASON_SUBSCRIPTION_REGION_NOT_ALLOWED
            "REASON_SUBSCRIPTION_IN_PROCESSING" -> REASON_SUBSCRIPTION_IN_PROCESSING
            "REASON_SUBSCRIPTION_ACTIVE_ON_ANOTHER_ACCOUNT" -> REASON_SUBSCRIPTION_ACTIVE_ON_ANOTHER_ACCOUNT
            "REASON_DISCOUNT_URL_INVALID" -> REASON_DISCOUNT_URL_INVALID
            "REASON_SUBSCRIPTION_DISCOUNT_CONFLICT" -> REASON_SUBSCRIPTION_DISCOUNT_CONFLICT
            "REASON_ACTIVITY_DAILY_BONUS_RECEIVED" -> REASON_ACTIVITY_DAILY_BONUS_RECEIVED
            "REASON_ACTIVITY_NO_BONUS_AVAILABLE" -> REASON_ACTIVITY_NO_BONUS_AVAILABLE
            "REASON_MEMORY_SPACE_FULL" -> REASON_MEMORY_SPACE_FULL
            "REASON_MEMORY_NOT_FOUND" -> REASON_MEMORY_NOT_FOUND
            "REASON_MEMORY_INTERNAL_ERROR" -> REASON_MEMORY_INTERNAL_ERROR
            "REASON_API_KEY_NOT_FOUND" -> REASON_API_KEY_NOT_FOUND
            "REASON_API_KEY_REVOKED" -> REASON_API_KEY_REVOKED
            "REASON_API_KEY_LIMIT_EXCEEDED" -> REASON_API_KEY_LIMIT_EXCEEDED
            "REASON_SMS_REGION_NOT_SUPPORTED" -> REASON_SMS_REGION_NOT_SUPPORTED
            "REASON_SMS_LIMIT_EXCEEDED" -> REASON_SMS_LIMIT_EXCEEDED
            "REASON_CHATTY_MODEL_OVERLOAD" -> REASON_CHATTY_MODEL_OVERLOAD
            "REASON_CHATTY_CONTENT_FILTER" -> REASON_CHATTY_CONTENT_FILTER
            "REASON_CHATTY_EXCEED_MODEL_CONTEXT" -> REASON_CHATTY_EXCEED_MODEL_CONTEXT
            "REASON_CHATTY_MODEL_SSE_IDLE_TIMEOUT" -> REASON_CHATTY_MODEL_SSE_IDLE_TIMEOUT
            "REASON_CHATTY_EXCEED_TOOL_LIMIT" -> REASON_CHATTY_EXCEED_TOOL_LIMIT
            "REASON_CHATTY_EXCEED_REACT_MAX_ROUNDS" -> REASON_CHATTY_EXCEED_REACT_MAX_ROUNDS
            "REASON_CHATTY_AGENT_LOOP_INTERRUPTED" -> REASON_CHATTY_AGENT_LOOP_INTERRUPTED
            "REASON_CHATTY_AGENT_LOOP_FATAL_ERROR" -> REASON_CHATTY_AGENT_LOOP_FATAL_ERROR
            "REASON_CHATTY_MODEL_UNAVAILABLE" -> REASON_CHATTY_MODEL_UNAVAILABLE
            "REASON_WAITLIST_NOT_FOUND" -> REASON_WAITLIST_NOT_FOUND
            "REASON_WAITLIST_FULL" -> REASON_WAITLIST_FULL
            "REASON_WAITLIST_ENDED" -> REASON_WAITLIST_ENDED
            "REASON_KIMI_FILE_PARSE_JOB_FAIL" -> REASON_KIMI_FILE_PARSE_JOB_FAIL
            "REASON_KIMI_FILE_MODERATION_FAIL" -> REASON_KIMI_FILE_MODERATION_FAIL
            "REASON_ACCOUNT_DATABASE_ERROR" -> REASON_ACCOUNT_DATABASE_ERROR
            "REASON_ACCOUNT_FORBIDDEN" -> REASON_ACCOUNT_FORBIDDEN
            "REASON_ACCOUNT_INVALID_PARAMETER" -> REASON_ACCOUNT_INVALID_PARAMETER
            "REASON_ACCOUNT_SERVICE_MAINTENANCE" -> REASON_ACCOUNT_SERVICE_MAINTENANCE
            "REASON_ACCOUNT_VERIFY_CODE_INVALID" -> REASON_ACCOUNT_VERIFY_CODE_INVALID
            "REASON_ACCOUNT_NOT_FOUND" -> REASON_ACCOUNT_NOT_FOUND
            "REASON_ACCOUNT_NICKNAME_LIMIT" -> REASON_ACCOUNT_NICKNAME_LIMIT
            "REASON_ACCOUNT_PROFILE_INVALID" -> REASON_ACCOUNT_PROFILE_INVALID
            "REASON_ACCOUNT_PHONE_ALREADY_BOUND" -> REASON_ACCOUNT_PHONE_ALREADY_BOUND
            "REASON_ACCOUNT_PHONE_ALREADY_REGISTERED" -> REASON_ACCOUNT_PHONE_ALREADY_REGISTERED
            "REASON_ACCOUNT_PHONE_REGION_LIMIT" -> REASON_ACCOUNT_PHONE_REGION_LIMIT
            "REASON_ACCOUNT_EMAIL_NOT_BOUND" -> REASON_ACCOUNT_EMAIL_NOT_BOUND
            "REASON_ACCOUNT_DISABLED" -> REASON_ACCOUNT_DISABLED
            "REASON_ACCOUNT_BANNED" -> REASON_ACCOUNT_BANNED
            "REASON_ACCOUNT_SUSPENDED" -> REASON_ACCOUNT_SUSPENDED
            "REASON_ACCOUNT_ACCESS_DENIED" -> REASON_ACCOUNT_ACCESS_DENIED
            "REASON_ACCOUNT_OAUTH_CLIENT_INVALID" -> REASON_ACCOUNT_OAUTH_CLIENT_INVALID
            "REASON_ACCOUNT_OAUTH_CLIENT_UNAUTHORIZED" -> REASON_ACCOUNT_OAUTH_CLIENT_UNAUTHORIZED
            "REASON_ACCOUNT_OAUTH_CLIENT_UNBIND_FAILED" -> REASON_ACCOUNT_OAUTH_CLIENT_UNBIND_FAILED
            "REASON_PROJECT_NOT_FOUND" -> REASON_PROJECT_NOT_FOUND
            "REASON_PROJECT_NAME_REJECTED" -> REASON_PROJECT_NAME_REJECTED
            "REASON_PROJECT_PROMPT_REJECTED" -> REASON_PROJECT_PROMPT_REJECTED
            "REASON_CLAW_BOT_DISCONNECTED" -> REASON_CLAW_BOT_DISCONNECTED
            "REASON_CLAW_MAINTENANCE_IN_PROGRESS" -> REASON_CLAW_MAINTENANCE_IN_PROGRESS
            else -> unrecognized(name = name)
        }

    }
}
