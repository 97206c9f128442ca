package app.media2

/** The one check of a YouTube video id: 11 characters of the URL-safe base64 alphabet. */
object YoutubeIds {
    private val pattern = Regex("^[A-Za-z0-9_-]{11}$")

    @JvmStatic
    fun isValid(id: String): Boolean = pattern.matches(id)
}
