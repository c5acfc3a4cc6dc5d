/*
 * Maps scenario numbers to enum values, and Wiki's default uses number 0.
 */
package com.garnolio.kimi.proto.kimi.wiki.v1

enum class WikiScenario(val number: Int) {
    WIKI_SCENARIO_UNSPECIFIED(0),
    WIKI_SCENARIO_PROBLEM_SOLVE(1),
    UNRECOGNIZED(-1);

    companion object {
        /**
         * Any other number, for example 5, gives UNRECOGNIZED, whose number is -1.
         */
        fun forNumber(number: Int): WikiScenario = when (number) {
            0 -> WIKI_SCENARIO_UNSPECIFIED
            1 -> WIKI_SCENARIO_PROBLEM_SOLVE
            else -> UNRECOGNIZED
        }
    }
}
