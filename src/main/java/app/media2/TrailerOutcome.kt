package app.media2

/**
 * How a trailer request ends; DispatchAction kind 0 turns each kind into playback, a page event or
 * an error.
 */
sealed class TrailerOutcome

/**
 * Streams to play. source is where they came from: CacheLevel's label ("memoria", "disco") or "no"
 * for a fresh resolve; ms is how long the resolve took (0 for a cache hit).
 */
class TrailerResolved(@JvmField val streams: TrailerStreams, @JvmField val source: String, @JvmField val ms: Long) : TrailerOutcome()

/** The page plays the trailer in the embed at url; cause is the failure code that led here. */
class TrailerEmbed(@JvmField val url: String, @JvmField val cause: String) : TrailerOutcome()

/** A YouTube app took the video; cause is the failure code that led here. */
class TrailerExternal(@JvmField val cause: String) : TrailerOutcome()

/** The id is not a YouTube video id. */
class TrailerRejected : TrailerOutcome()
