package app.media2

/** The YouTube apps a trailer is handed to on low-RAM devices, tried in this order. */
object CodecSource {
    val players = listOf("com.google.android.youtube.tv", "com.google.android.youtube.googletv", "com.google.android.youtube")
}
