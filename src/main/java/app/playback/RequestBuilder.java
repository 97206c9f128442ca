/*
 * Five Object fields are cast to a different type in each method, so a method only works on an
 * instance built by the matching constructor; on any other instance it fails with
 * ClassCastException or NullPointerException. The no-argument constructor starts an okhttp3
 * Request: setUrl, setMethod and addHeader fill it in, and build freezes it. The subtitle
 * constructor stores a sorted array of event times for the Subtitle methods to search, and getCues
 * turns the root's images and region texts into cues. b and a start, refresh and end an
 * ActionMode. One more constructor splits a header map and prepares data source factories.
 */
package app.playback;

import androidx.media3.extractor.text.Subtitle;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Pair;
import android.view.ActionMode;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import kotlin.collections.MapsKt;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

/**
 * Shared holder whose fields take a different role depending on the constructor used:
 * request builder, floating action mode controller, timed subtitle, or style values.
 */
public final class RequestBuilder implements Subtitle, u5.i_2 {

    public Object method;

    public Object extras;

    public Object url;

    public Object headers;

    public Object body;

    /**
     * Network role: method ends up holding the agent string and extras the remaining headers. url
     * and headers hold TimeoutDataSourceFactory wrappers, tagged 0 and 1, around factories from
     * DispatchAction, and body holds a third factory unwrapped. Example: headers {"user-agent":
     * "X", "Accept": "a"} with userAgent "D" give method "X" and extras {"Accept": "a"}.
     */
    public RequestBuilder(OkHttpClient httpClient, Map headerMap, String userAgent, LoadEventTracker loadEventTracker) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(httpClient, "client");
        // Stays null when no key matches, and userAgent is then kept as passed.
        Object entry = null;
        Iterator it = headerMap.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            // Only the first entry whose key matches "User-Agent" ignoring case is used. If its
            // value is null, userAgent is kept. In this role the method field holds that agent string.
            if (kotlin.text.StringsKt.equals((String) ((Map.Entry) next).getKey(), "User-Agent", true)) {
                entry = next;
                break;
            }
        }
        Map.Entry agentHeader = (Map.Entry) entry;
        if (agentHeader != null) {
            String headerValue = (String) agentHeader.getValue();
            if (headerValue != null) {
                userAgent = headerValue;
            }
        }
        this.method = userAgent;
        // The LinkedHashMap keeps headerMap's iteration order. Every key that matches User-Agent
        // in any case is dropped, so duplicates such as "User-Agent" and "user-agent" both stay
        // out of extras.
        LinkedHashMap otherHeaders = new LinkedHashMap();
        for (Map.Entry header : (Set<Map.Entry>) headerMap.entrySet()) {
            if (!kotlin.text.StringsKt.equals((String) header.getKey(), "User-Agent", true)) {
                otherHeaders.put(header.getKey(), header.getValue());
            }
        }
        this.extras = otherHeaders;
        // The same DispatchAction is invoked three times with 10000, 120000 and 20000, and each
        // result fills one field.
        DispatchAction dispatchAction = new DispatchAction(httpClient, this, loadEventTracker, 1);
        this.url = new TimeoutDataSourceFactory((OkHttpDataSource.Factory) dispatchAction.invoke(10000), 0);
        this.headers = new TimeoutDataSourceFactory((OkHttpDataSource.Factory) dispatchAction.invoke(120000), 1);
        this.body = (DataSource.Factory) dispatchAction.invoke(20000);
    }

    @Override
    public int getEventTimeCount() {
        // Number of distinct event times, since the subtitle constructor built the array from a
        // TreeSet.
        return ((long[]) this.extras).length;
    }

    /**
     * ActionMode role: the rectangle is stored in body. An existing mode is told to re-query its
     * content rectangle. Otherwise a new mode is started for the View held in method, with a u5.b
     * callback wrapping this. It is stored only when the start returns non-null, so a failed start
     * is retried on the next call.
     */
    @Override
    public void b(Rect rect) {
        this.body = rect;
        ActionMode actionMode = (ActionMode) this.headers;
        if (actionMode != null) {
            actionMode.invalidateContentRect();
        } else if (actionMode == null) {
            ActionMode started = t6.e_2.l((View) this.method, new u5.b(0, this));
            if (started != null) {
                u5.e_2.m((Context) this.url, started);
                this.headers = started;
            }
        }
    }

    public Request build() {
        // A url must have been set through setUrl first; with no url, build throws
        // IllegalStateException.
        HttpUrl requestUrl = (HttpUrl) this.url;
        if (requestUrl == null) {
            throw new IllegalStateException("url == null");
        }
        String requestMethod = (String) this.method;
        // Headers.Builder.build snapshots the builder, so headers added later do not reach this
        // Request.
        Headers requestHeaders = ((Headers.Builder) this.headers).build();
        RequestBody requestBody = (RequestBody) this.body;
        Map extraMap = (LinkedHashMap) this.extras;
        byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(extraMap, "<this>");
        Map frozenExtras;
        // Empty extras share kotlin.collections.EmptyMap. Non-empty extras are copied before wrapping, so later edits
        // to this builder do not reach the built request.
        if (extraMap.isEmpty()) {
            frozenExtras = MapsKt.emptyMap();
        } else {
            frozenExtras = Collections.unmodifiableMap(new LinkedHashMap<>(extraMap));
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(frozenExtras, "{\n    Collections.unmodi\u2026(LinkedHashMap(this))\n  }");
        }
        return new Request(requestUrl, requestMethod, requestHeaders, requestBody, frozenExtras);
    }

    /**
     * Both fields are assigned only after every check passes, so a rejected call leaves the
     * builder unchanged. An empty method is rejected. POST, PUT, PATCH, PROPPATCH and REPORT need
     * a body. A non-null body is accepted only when e0.e_2.O(method) returns true. Example:
     * ("GET", null) passes, and ("POST", null) throws IllegalArgumentException.
     */
    public void setMethod(String method, RequestBody requestBody) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(method, "method");
        if (method.length() <= 0) {
            throw new IllegalArgumentException("method.isEmpty() == true");
        }
        if (requestBody == null) {
            if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT")) {
                throw new IllegalArgumentException("method " + method + " must have a request body.");
            }
        } else if (!e0.e_2.O(method)) {
            throw new IllegalArgumentException("method " + method + " must not have a request body.");
        }
        this.method = method;
        this.body = requestBody;
    }

    public void setUrl(String url) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        String substring;
        if (kotlin.text.StringsKt.startsWith(url, "ws:", true)) {
            substring = url.substring(3);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            url = "http:".concat(substring);
        } else if (kotlin.text.StringsKt.startsWith(url, "wss:", true)) {
            substring = url.substring(4);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            url = "https:".concat(substring);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "<this>");
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.parse$okhttp(null, url);
        this.url = urlBuilder.build();
    }

    /**
     * Ends the current ActionMode and clears the field, so the next b call starts a fresh one.
     * Does nothing when no mode is active.
     */
    @Override
    public void a() {
        ActionMode actionMode = (ActionMode) this.headers;
        if (actionMode != null) {
            actionMode.finish();
            this.headers = null;
        }
    }

    /**
     * Headers.Builder.add appends rather than replaces, so repeated names produce several header
     * lines. This needs the no-argument constructor, which creates the builder.
     */
    public void addHeader(String name, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        ((Headers.Builder) this.headers).add(name, value);
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        long[] times = (long[]) this.extras;
        // Any index the helper returns past the end of the array becomes -1, the Subtitle
        // convention for "no later event".
        int index = g0.a0_2.a(times, timeUs, false);
        if (index < times.length) {
            return index;
        }
        return -1;
    }

    /**
     * index must be in the range 0 to getEventTimeCount() - 1.
     */
    @Override
    public long getEventTime(int index) {
        // An index outside the range throws ArrayIndexOutOfBoundsException from the array access.
        return ((long[]) this.extras)[index];
    }

    /**
     * Works in two passes. Image cues come first, from (region, image key) pairs the root collects
     * for timeUs. Text cues follow, one for each region in the TreeMap's key order. Each text is
     * cleaned of whitespace and then positioned from that region's fields.
     */
    @Override
    public List getCues(long timeUs) {
        i2.c_2 root = (i2.c_2) this.method;
        Map globalStyles = (Map) this.url;
        HashMap regionMap = (HashMap) this.headers;
        HashMap imageMap = (HashMap) this.body;
        ArrayList images = new ArrayList<>();
        // images is passed empty here and read in the loop below as a list of Pair(region id,
        // image key).
        root.g(timeUs, root.h, images);
        // A TreeMap, so the text cues come out sorted by region key.
        TreeMap regionTexts = new TreeMap<>();
        root.i(timeUs, false, root.h, regionTexts);
        root.h(timeUs, globalStyles, regionMap, root.h, regionTexts);
        ArrayList cues = new ArrayList<>();
        int size = images.size();
        int index = 0;
        while (index < size) {
            Object item = images.get(index);
            index++;
            Pair pair = (Pair) item;
            String encoded = (String) imageMap.get(pair.second);
            // An image whose key has no entry in imageMap is skipped without a cue.
            if (encoded == null) {
                continue;
            }
            // Flag 0 is Base64.DEFAULT. BitmapFactory.decodeByteArray returns null for bytes it
            // cannot decode, and that null goes into the cue.
            byte[] bytes = Base64.decode(encoded, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Every image's region id must be present in regionMap; a missing one throws
            // NullPointerException when region.b is read.
            i2.f_2 region = (i2.f_2) regionMap.get(pair.first);
            float position = region.b;
            float line = region.c;
            int lineAnchor = region.e;
            float width = region.f;
            float height = region.g;
            int verticalType = region.j;
            cues.add(new f0.b(null, null, null, bitmap, line, 0, lineAnchor, position, 0, Integer.MIN_VALUE, -3.4028235E38F,
                    width, height, false, -16777216, verticalType, 0.0F, 0));
        }
        for (Map.Entry entry : (Set<Map.Entry>) regionTexts.entrySet()) {
            i2.f_2 region = (i2.f_2) regionMap.get(entry.getKey());
            f0.a_2 value = (f0.a_2) entry.getValue();
            SpannableStringBuilder builder = (SpannableStringBuilder) value.a;
            // Text covered by i2.a_2 spans is removed entirely, before any whitespace cleanup.
            for (i2.a_2 span : builder.getSpans(0, builder.length(), i2.a_2.class)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "");
            }
            // Collapse runs of spaces into a single space.
            for (int pos = 0; pos < builder.length(); pos++) {
                if (builder.charAt(pos) == ' ') {
                    int end;
                    int start = end = pos + 1;
                    for (; end < builder.length() && builder.charAt(end) == ' '; end++) {}
                    int count = end - start;
                    if (count > 0) {
                        // Keeps the first space of a run and deletes the rest. Example: "a   b"
                        // has pos 1, start 2 and end 4, so count is 2, delete(1, 3) runs, and the
                        // result is "a b".
                        builder.delete(pos, count + pos);
                    }
                }
            }
            // After collapsing there is at most one leading space, so deleting a single character
            // is enough.
            if (builder.length() > 0 && builder.charAt(0) == ' ') {
                builder.delete(0, 1);
            }
            // Drop spaces that follow a line break.
            for (int pos = 0; pos < builder.length() - 1; pos++) {
                if (builder.charAt(pos) == '\n') {
                    int next = pos + 1;
                    if (builder.charAt(next) == ' ') {
                        // Runs are already single spaces here, so removing one character after
                        // each '\n' clears them.
                        builder.delete(next, pos + 2);
                    }
                }
            }
            // Only one trailing space can remain after collapsing.
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ' ') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // Drop spaces that precede a line break.
            for (int pos = 0; pos < builder.length() - 1; pos++) {
                if (builder.charAt(pos) == ' ') {
                    int next = pos + 1;
                    if (builder.charAt(next) == '\n') {
                        // Removes the single space before the break. Example: "a \nb" becomes
                        // "a\nb".
                        builder.delete(pos, next);
                    }
                }
            }
            // Strips just one trailing line break.
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // The region comes from regionMap by the text's key and must exist; its line, anchor,
            // position, size and vertical fields are copied into the builder before value.a()
            // makes the cue.
            float line = region.c;
            int lineType = region.d;
            value.e = line;
            value.f = lineType;
            value.g = region.e;
            value.h = region.b;
            value.l = region.f;
            float textSize = region.i;
            int textSizeType = region.h;
            value.k = textSize;
            value.j = textSizeType;
            value.p = region.j;
            cues.add(value.a());
        }
        return cues;
    }

    /**
     * Style role: the five values are stored as given, and any of them may be null.
     */
    public RequestBuilder(Integer foreground, Integer background, Integer window, Integer edge, Typeface typeface) {
        this.method = foreground;
        this.extras = background;
        this.url = window;
        this.headers = edge;
        this.body = typeface;
    }

    /**
     * The TreeSet sorts the event times ascending and drops duplicates, which gives the sorted
     * array that getNextEventTimeIndex, getEventTime and getEventTimeCount rely on. globalStyles is
     * kept as a read-only view.
     */
    public RequestBuilder(i2.c_2 root, HashMap globalStyles, HashMap regionMap, HashMap imageMap) {
        this.method = root;
        this.headers = regionMap;
        this.body = imageMap;
        this.url = Collections.unmodifiableMap(globalStyles);
        TreeSet eventTimes = new TreeSet<>();
        int index = 0;
        // root.d fills eventTimes; the TreeSet then yields them in ascending order with no
        // duplicates.
        root.d(eventTimes, false);
        long[] times = new long[eventTimes.size()];
        Iterator iterator = eventTimes.iterator();
        while (iterator.hasNext()) {
            // Unboxing copies each Long into the next slot, so times ends up sorted ascending.
            times[index] = (Long) iterator.next();
            index++;
        }
        this.extras = times;
    }

    /**
     * Request role: starts as GET with empty extras and a fresh Headers.Builder. url and body stay
     * null until setUrl or setMethod sets them.
     */
    public RequestBuilder() {
        this.extras = new LinkedHashMap();
        this.method = "GET";
        this.headers = new Headers.Builder();
    }

    /**
     * The argument is ignored and all five fields stay null.
     */
    public RequestBuilder(int marker) {}
}
