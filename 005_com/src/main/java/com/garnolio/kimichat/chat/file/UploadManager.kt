/*
 * Builds the upload pipelines for chat and community files. Interceptors run in the order they are
 * added, and preprocessing comes first so later steps see the local path.
 */
package com.garnolio.kimichat.chat.file

object UploadManager {
    const val TAG = "upload_file"

    suspend fun uploadFile(input: UploadInput) {
        UploadPipeline()
            .add(PreprocessInterceptor())
            .add(PostInterceptor())
            .add(ParseInterceptor())
            .upload(input)
    }

    suspend fun uploadCommunityFile(input: UploadInput) {
        UploadPipeline()
            .add(PreprocessInterceptor())
            .add(CommunityPreSignInterceptor())
            .add(PostInterceptorCommunity())
            .add(CommunityAttachmentInterceptor())
            .add(CommunityParseInterceptor())
            .upload(input)
    }
}
