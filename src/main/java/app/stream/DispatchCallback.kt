/*
 * Routes many callback interfaces through one class: the constructor stores an integer kind and a
 * target object t, and each interface method branches on kind to decide what t is cast to and what
 * its argument means. A kind paired with the wrong type of t fails with a ClassCastException at
 * the cast. The branches cover codec matching, FLAC time clamping, cue collection, delimiter
 * search, supplied values, track candidates, listener delivery, caption parsing and process metric
 * sampling.
 */
package app.stream

import analytics.AnalyticsListener
import android.content.Context
import android.os.SystemClock
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.analytics.AnalyticsListener.Events
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelector
import app.engine2.EngineBridge
import app.playback.DelegatingLoadControl
import app.playback.StreamPlayer
import app.process.ProcessInfoProvider
import app.process.ProcessMetric
import codec.CodecInfo
import codec.CodecUtil
import codec.ScoreProvider
import com.google.common.base.Supplier
import collect.ImmutableList
import androidx.media3.common.text.CueGroup
import androidx.media3.container.ReorderingBufferQueue.OutputConsumer
import device.DeviceInfo
import extractor.CaptionUtil
import androidx.media3.extractor.FlacStreamMetadata
import extractor.TimestampConverter
import androidx.media3.common.Format
import media.StreamProfile
import net.telrodex.engine.ProcessMetric as ProcessSample
import net.telrodex.engine.XaiProcessMetrics
import net.telrodex.go.GoApp
import org.json.JSONObject
import player.PlaybackUpdate
import subtitle.CueSample
import subtitle.CueSampleWriter
import androidx.media3.extractor.text.CuesWithTiming
import text.CueEncoder
import ts.SectionList
import util.Consumer
import util.ListenerEvent
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util

class DispatchCallback(val kind: Int, val t: Any?) : TrackInfoFactory, Consumer<Any?>, (Any?, Any?) -> Any?, TimestampConverter, Supplier<Any?>, ListenerEvent<Any?>, OutputConsumer, ScoreProvider<Any?>, XaiProcessMetrics.Callback {

  /**
   * Fixes kind 18 with the Events report as t, so deliver falls to its final branch and hands that
   * report to the listener.
   */
  constructor(collector: DefaultAnalyticsCollector, report: Events) : this(18, report)

  /**
   * Returns 1 only when the codec's MIME type equals the format's sample MIME type or its
   * alternative, and the codec both supports the format and can switch to it seamlessly; otherwise
   * returns 0.
   */
  override fun matches(o: Any?): Int {
    val format = t as Format
    val codecInfo = o as CodecInfo
    val type = codecInfo.mimeType
    if ((type != format.sampleMimeType) && (type != CodecUtil.alternativeMimeType(format))) {
      return 0
    }
    return if (codecInfo.supportsFormat(format, false) && codecInfo.supportsSeamlessSwitch(format)) 1 else 0
  }

  /**
   * Maps a time in microseconds to a sample index, then clamps it into 0 until totalSamples - 1:
   * with sampleRate 44100, j = 2_000_000 gives 88200. Multiplying before dividing keeps sub-second
   * precision.
   */
  override fun clampTime(j: Long): Long {
    val metadata = (t as FlacStreamMetadata)
    return Util.constrainValue((j * metadata.sampleRate) / 1000000L, 0L, metadata.totalSamples - 1L)
  }

  override fun accept(a: Any?) {
    when (kind) {
      1 -> {
        val writer = t as CueSampleWriter
        val timed = a as CuesWithTiming
        // Kind 1 always keeps the cue in the writer's list, but writes it at once only when no
        // seek time is set or the cue ends at or after that time.
        val sample = CueSample(timed.startTimeUs, CueEncoder.encode(timed.cues, timed.durationUs))
        writer.samples.add(sample)
        val dur = writer.seekTimeUs
        // -9223372036854775807L marks an unset time
        if ((dur == C.TIME_UNSET) || (timed.endTimeUs >= dur)) {
          writer.writeSample(sample)
        }
      }
      else -> {
        (t as ImmutableList.Builder<CuesWithTiming>).add(a as CuesWithTiming)
      }
    }
  }

  /**
   * Kind 4 forwards a named event with its JSON payload to the player and returns Unit; every
   * other kind searches for a delimiter.
   */
  override fun invoke(a: Any?, b: Any?): Any? {
    when (kind) {
      4 -> {
        val event = a as String
        val data = b as JSONObject
        val player = (t as StreamPlayer)
        player.receiveCallEvent(event, data)
      }
      else -> {
        // next delimiter match as (index, length)
        val text = a as CharSequence
        // Searches case-sensitively from index b for any char held in t. The length is always 1
        // because each delimiter is a single char, and null means no further delimiter.
        val idx = text.indexOfAny((t as CharArray), b as Int, false)
        return if (idx < 0) null else Pair(idx, 1)
      }
    }
    return Unit
  }

  /** Kind 4: the player's load events, under the names its callers use. */
  fun apply(a: Any?, b: Any?): Any? = invoke(a, b)
  /**
   * A second alias for invoke, so it follows the same kind branching.
   */
  fun dispatch(a: Any?, b: Any?): Any? = invoke(a, b)

  /**
   * Kind 6 builds a new DeviceInfo from the context on every call; kinds 7 and 8 and the default
   * return t itself after the cast.
   */
  override fun get(): Any? = when (kind) {
    6 -> DeviceInfo.create(t as Context)
    7 -> t as DelegatingLoadControl
    8 -> t as TrackSelector
    else -> t as RenderersFactory
  }

  /**
   * Builds one candidate per track in the group, in track order, pairing track m with supports[m];
   * supports must hold at least group.length entries.
   */
  override fun createBatch(index: Int, group: TrackGroup, supports: IntArray): ImmutableList<TrackCandidate> {
    val b = ImmutableList.builder<TrackCandidate>()
    for (m in 0 until group.length) b.add(TrackCandidate(index, group, m, (t as DefaultTrackSelector.Parameters), supports[m]))
    return b.build()
  }

  /**
   * Kinds 10 to 15 pass t to the StreamProfile argument, and kind 13 unwraps the playback
   * parameters from the update's state. Any other kind, including 18, treats t as Events and a as
   * an analytics listener.
   */
  override fun deliver(a: Any?) {
    when (kind) {
      10 -> {
        val p = t as PlaybackParameters
        (a as StreamProfile).onPlaybackParametersChanged(p)
      }
      11 -> {
        val p = t as AudioAttributes
        (a as StreamProfile).onAudioAttributesChanged(p)
      }
      12 -> {
        val p = t as CueGroup
        (a as StreamProfile).onCueBundle(p)
      }
      13 -> {
        val p = t as PlaybackUpdate
        (a as StreamProfile).onPlaybackParametersChanged(p.state.playbackParameters)
      }
      14 -> {
        val p = t as Tracks
        (a as StreamProfile).onTracksChanged(p)
      }
      15 -> {
        val p = t as List<*>
        (a as StreamProfile).onCueList(p)
      }
      else -> {
        val m = t as Events
        val p = a as AnalyticsListener
        p.onEvent(m)
      }
    }
  }

  /**
   * Kind 19 reads the payload as SEI messages and every other kind reads it as raw CC data; both
   * write into the section list's outputs.
   */
  override fun consume(timeUs: Long, data: ParsableByteArray) {
    when (kind) {
      19 -> CaptionUtil.consumeSei(timeUs, data, (t as SectionList).outputs)
      else -> CaptionUtil.consumeCcData(timeUs, data, (t as SectionList).outputs)
    }
  }

  override fun onMetrics(samples: Array<ProcessSample>) {
    val bridge = t as EngineBridge
    // After the bridge reports released, incoming samples are dropped.
    if (bridge.released) return
    val ctx = bridge.activity.application as GoApp
    val provider = ctx.processInfoProvider.value as ProcessInfoProvider
    // One timestamp is taken before the loop, so every snapshot from a batch shares it.
    val nowMs = SystemClock.elapsedRealtime()
    for (c in samples) {
      // Skipped samples leave any earlier entry for that process in the cache untouched.
      if (c.type.startsWith("browser")) continue

      // Keying by type and pid means each new sample replaces the previous snapshot of the same
      // process.
      val key = "${c.type}:${c.pid}"
      val utime = c.cpuTime
      val statm = c.memory.toInt()
      // Scales CPU time by the bridge's clock ticks per second: cpuTime 2_500_000 with clockTicks
      // 100 gives 250.
      val jiffies = utime * bridge.clockTicks / 1_000_000
      val snap = ProcessMetric(key, jiffies, statm, nowMs)

      // Each write is made under the cache's lock, so it is serialized with any other code that
      // locks the same cache.
      synchronized(provider.metricsCache) { provider.metricsCache.snapshots[key] = snap }
    }
  }
}
