/*
 * Copies a Feedback into mutable fields so they can be edited, then build() produces a new
 * Feedback.
 */
package com.garnolio.kimi.proto.kimi.config.v1

class FeedbackBuilder (feedback: Feedback = Feedback()) {
  var type: FeedbackType = feedback.type

  var description: CharSequence = feedback.description

  /**
   * Copied on construction, so editing the builder never changes the source Feedback.
   */
  var positiveOptions: MutableList<String> = feedback.positiveOptions.toMutableList()

  var negativeOptions: MutableList<String> = feedback.negativeOptions.toMutableList()

  /**
   * Each call snapshots the lists, so later builder edits never reach a Feedback already built.
   */
  fun build(): Feedback = Feedback(
      type = type,
      description = description.toString(),
      positiveOptions = positiveOptions.toList(),
      negativeOptions = negativeOptions.toList(),
  )
}
