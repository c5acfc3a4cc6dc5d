/*
 * Maps integer business error codes to enum constants that keep their number.
 */
package com.garnolio.kimi.proto.moment.v1

enum class BizErrCode(
    val number: Int,
) {
    BIZ_ERR_CODE_UNSPECIFIED(0),
    BIZ_ERR_CODE_NEED_LOGIN(1),
    BIZ_ERR_CODE_NEED_LOGIN_RETRY(2),
    /**
     * forNumber(5) returns this constant, whose number reads -1, so the original 5 is lost.
     */
    UNRECOGNIZED(-1),
    ;

    companion object {
        fun forNumber(value: Int): BizErrCode =
            when (value) {
                0 -> BIZ_ERR_CODE_UNSPECIFIED
                1 -> BIZ_ERR_CODE_NEED_LOGIN
                2 -> BIZ_ERR_CODE_NEED_LOGIN_RETRY
                else -> UNRECOGNIZED
            }
    }
}
