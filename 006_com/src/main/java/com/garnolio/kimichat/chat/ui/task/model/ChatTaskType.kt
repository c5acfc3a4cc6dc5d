package com.garnolio.kimichat.chat.ui.task.model

/**
 * Represents the different types of chat tasks.
 */
enum class ChatTaskType(val value: String) {
    Unknown("unknown"),
    Translate("translate"),
    /**
     * The enum name and its wire value differ; callers must match on "multi_step", not "research".
     */
    Research("multi_step"),
    PhotoMath("photo_math"),
    Call("call"),
    ImageGen("image_gen"),
    Writing("writing");

    companion object {
        /**
         * Parses a string value into a [ChatTaskType].
         *
         * @param s The string value to parse.
         * @return The parsed [ChatTaskType], or [Unknown] if no type matches.
         */
        fun parse(s: String): ChatTaskType {
            // Matching is exact and case-sensitive; any other string, including Unknown's own
            // value, falls through to Unknown.
            return when {
                s == Translate.value -> Translate
                s == Writing.value -> Writing
                s == Research.value -> Research
                s == PhotoMath.value -> PhotoMath
                s == ImageGen.value -> ImageGen
                s == Call.value -> Call
                else -> Unknown
            }
        }
    }
}
