/*
 * Kinds of education dialog media: an image, a video, or an activity image tagged with where it
 * came from.
 */
package com.garnolio.kimichat.education

sealed class EducationDialogType {
    data class Image(val imageUrl: String = "") : EducationDialogType()
    data class Video(val videoUrl: String = "") : EducationDialogType()
    data class Activity(val from: String, val imageUrl: String = "") : EducationDialogType()
}
