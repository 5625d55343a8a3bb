/*
 * Tests for media player helpers reached through DispatchHandler kinds (via map), TaggedCallback
 * tags and ComponentHolder. They cover relaying child media-source events with offsets, weighted
 * endpoint picking, caption Bundle round trips, cue timing and subtitle samples, track and entry
 * mapping, decoder scoring, player event dispatch, frame indexing, image decoding and absent
 * extractors. A dynamic-proxy recorder stands in for listener interfaces and logs every call into
 * the shared calls and names fields, which assertions read in call order.
 */
package app;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.os.*;
import android.text.*;
import app.bridge.ComponentHolder;
import app.dispatch.DispatchHandler;
import app.dispatch2.*;
import b2.*;
import caption.*;
import codec.CodecInfo;
import java.io.*;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import player.*;
import subtitle.*;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private final List<List<Object>> calls = new ArrayList<>();
    private final StringBuilder names = new StringBuilder();

    private <T> T recorder(Class<?>... types) {
        // Each call records its argument list, or just the method name if there are none, and
        // returns null. It can only stand in for methods with void or reference return types,
        // since a null primitive result would throw.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), types, (p, m, a) -> {
            calls.add(new ArrayList<>(Arrays.asList(a == null ? new Object[] {m.getName()} : a)));
            names.append(m.getName()).append(' ');
            return null;
        });
    }

    private static Object map(int kind, Object input) {
        // The kind picks which mapping DispatchHandler applies to the input.
        return new DispatchHandler(kind).apply(input);
    }

    @Test
    public void relaysChildSourceEvents() {
        // One recorder implements both listener interfaces and sits in the list both dispatchers
        // share, so media and DRM events land in the same log.
        CopyOnWriteArrayList listeners = new CopyOnWriteArrayList(List.of((Object) recorder(MediaSourceEventListener.class, q1.DrmEventListener.class)));
        CompositeMediaSource composite = new CompositeMediaSource(new MediaSourceEventDispatcher(listeners, 0, null), new q1.DrmEventDispatcher(listeners, 0, null));
        MediaPeriodId period = new MediaPeriodId("p", 0);
        // The child gets window offset 2 and time offset 1000 ms, and the period is mapped to it.
        composite.windowOffsets.put("child", 2);
        composite.timeOffsets.put("child", 1000L);
        composite.periods.put(period, "child");
        ComponentHolder relay = new ComponentHolder("child", composite.eventDispatcher, composite.drmEventDispatcher, composite, 0);
        LoadEventInfo info = new LoadEventInfo();
        // Media start 500 becomes 500 + 1000 = 1500 after the time offset, while the
        // Long.MIN_VALUE + 1 end is passed through unchanged.
        MediaLoadData data = new MediaLoadData(1, 2, null, 0, null, 500, Long.MIN_VALUE + 1);
        IOException error = new IOException();
        relay.E(0, period, info, data);
        relay.G(0, period, info, data);
        relay.j(0, period, info, data);
        relay.x(0, period, info, data, error, true);
        relay.N(0, period, data);
        relay.O(0, period, data);
        Object dispatcher = relay.secondary;
        relay.Q(0, period);
        relay.d(0, period, 3);
        relay.h(0, period, error);
        relay.m(0, period);
        relay.r(0, period);
        relay.y(0, period);
        // All twelve callbacks are forwarded once, in the order they were called.
        assertEquals("E G j x N O Q d h m r y ", names.toString());
        // Window index 0 plus offset 2 gives 2 for every call, and the period is passed through.
        for (List<Object> call : calls) assertEquals(List.of(2, period), call.subList(0, 2));
        MediaLoadData mapped = (MediaLoadData) calls.get(0).get(3);
        assertEquals(List.of(1500L, Long.MIN_VALUE + 1, 2), List.of(mapped.mediaStartTimeMs, mapped.mediaEndTimeMs, mapped.trackType));
        assertEquals(List.of(error, true), calls.get(3).subList(4, 6));
        assertEquals(List.of(3, error), List.of(calls.get(7).get(2), calls.get(8).get(2)));
        // The dispatcher object is kept while the window index and offset stay the same.
        assertSame(dispatcher, relay.secondary);

        calls.clear();
        // This period is not in the composite's period map, so the event is not forwarded, and
        // only the next call appears in calls.
        relay.E(0, new MediaPeriodId("other", 0), info, data);
        composite.timeOffsets.put("child", 0L);
        // Window 1 plus offset 2 gives 3. With a zero time offset the same MediaLoadData instance
        // is passed on, and the changed window leads to a new dispatcher.
        relay.N(1, null, data);
        assertNotSame(dispatcher, relay.secondary);
        assertEquals(List.of(Arrays.asList(3, null, data)), calls);
    }

    @Test
    public void picksAnEndpointByWeight() {
        List<Integer> bounds = new ArrayList<>();
        // Draws always return bound - 1, and each bound is recorded so the test can count the
        // draws.
        ComponentHolder picker = new ComponentHolder(new Random() {
            public int nextInt(int bound) { bounds.add(bound); return bound - 1; }
        });
        p1.Endpoint far = new p1.Endpoint("c", 1, 9), light = new p1.Endpoint("a", 0, 1);
        a8.EndpointList items = new a8.EndpointList(), two = new a8.EndpointList();
        Collections.addAll(items, far, new p1.Endpoint("b", 0, 3), light, new p1.Endpoint("x", 0, 50));
        // Both maps hold elapsedRealtime deadlines: primary is keyed by endpoint name, and
        // secondary by the endpoint's second constructor value.
        Map<Object, Long> byName = (Map) picker.primary, byPriority = (Map) picker.secondary;
        long now = SystemClock.elapsedRealtime();
        byName.put("x", now + 60000);
        byName.put("a", now);
        assertSame(light, picker.selectWeightedItem(items));
        assertSame(light, picker.selectWeightedItem(items));
        // "x" is still excluded until its deadline, and "a"'s entry, whose deadline has been
        // reached, is removed.
        assertEquals(Set.of("x"), byName.keySet());

        // Excluding the second value 0 leaves only "far", so it is picked.
        byPriority.put(0, now + 60000);
        assertSame(far, picker.selectWeightedItem(items));
        byPriority.clear();
        Collections.addAll(two, far, light);
        assertSame(light, picker.selectWeightedItem(two));
        assertNull(picker.selectWeightedItem(new a8.EndpointList()));
        // Across all the picks only one random draw happens, with bound 4.
        assertEquals(List.of(4), bounds);
    }

    private static List<Object> fields(Caption c) {
        // Every field a Caption round trip must keep, in a fixed order for list comparison.
        return Arrays.asList(c.textAlignment, c.multiRowAlignment, c.line, c.lineType, c.lineAnchor, c.position,
                c.positionAnchor, c.textSizeType, c.textSize, c.size, c.bitmapHeight, c.windowColorSet, c.windowColor,
                c.verticalType, c.shearDegrees);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void captionsRoundTripThroughABundle() {
        SpannableString text = new SpannableString("漢字 ab");
        text.setSpan(new RubyTextSpan("かんじ", 1), 0, 2, 0);
        // Ruby covers 0 to 2, emphasis covers 1 to 2 with inclusive flags, and the horizontal span
        // covers 3 to 5; all three must survive the Bundle.
        text.setSpan(new EmphasisSpan(1, 2, 3), 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new HorizontalSpan(), 3, 5, 0);
        Caption cue = new Caption(text, Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_OPPOSITE,
                Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), 0.5f, 1, 2, 0.25f, 0, 2, 12f, 0.8f, 0.1f, true,
                0xff00ff00, 1, 15f);
        // Kind 11 turns the caption into a Bundle and kind 10 reads it back.
        Caption back = (Caption) map(10, map(11, cue));
        assertEquals(fields(cue), fields(back));
        assertEquals(List.of(4, 3), List.of(back.bitmap.getWidth(), back.bitmap.getHeight()));
        Spanned s = (Spanned) back.text;
        assertEquals("漢字 ab", s.toString());
        RubyTextSpan ruby = s.getSpans(0, 5, RubyTextSpan.class)[0];
        EmphasisSpan mark = s.getSpans(0, 5, EmphasisSpan.class)[0];
        assertEquals(List.of("かんじ", 1, 2, 1, 2, 3, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE, 3),
                List.of(ruby.text, ruby.position, s.getSpanEnd(ruby), mark.markShape, mark.markFill, mark.position,
                        s.getSpanStart(mark), s.getSpanFlags(mark), s.getSpanStart(s.getSpans(0, 5, HorizontalSpan.class)[0])));

        // Unset floats read as -Float.MAX_VALUE and unset ints as Integer.MIN_VALUE.
        float unset = -Float.MAX_VALUE;
        int none = Integer.MIN_VALUE;
        Caption empty = (Caption) map(10, new Bundle());
        // An empty Bundle gives defaults: no text or alignment, no window color flag, color
        // 0xff000000 and shear 0.
        assertEquals(Arrays.asList(null, null, unset, none, none, unset, none, none, unset, unset, unset, false,
                0xff000000, none, 0f), fields(empty));
        back = (Caption) map(10, map(11, empty));
        assertEquals(fields(empty), fields(back));
        assertNull(back.text);
        assertNull(back.bitmap);

        Bundle bundle = new Bundle();
        bundle.putCharSequence(Caption.FIELD_TEXT, "plain");
        bundle.putFloat(Caption.FIELD_LINE, 0.5f);
        bundle.putFloat(Caption.FIELD_TEXT_SIZE, 9f);
        bundle.putBoolean(Caption.FIELD_WINDOW_COLOR_SET, true);
        // The bundle has no line type, text size type or window color, so line, text size and the
        // color flag read back as unset.
        back = (Caption) map(10, bundle);
        assertEquals(List.of(unset, none, unset, false), List.of(back.line, back.lineType, back.textSize, back.windowColorSet));
        // Plain String text has no spans, so no custom-span entry is written.
        assertFalse(((Bundle) map(11, back)).containsKey(Caption.FIELD_CUSTOM_SPANS));
    }

    @Test
    public void cueTimesAndSubtitleSamples() {
        Caption hi = new Caption("hi", null, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, 0, 0, 0);
        // The cues start at 2,000,000 us and last 500,000 us. The second set uses Long.MIN_VALUE +
        // 1 as an unset start.
        TimedCues cues = new TimedCues(List.of(hi), 2_000_000, 500_000), unset = new TimedCues(List.of(), Long.MIN_VALUE + 1, 0);
        // Kinds 7 and 8 give start and duration, and kind 12 gives the start with the unset value
        // mapped to 0.
        assertEquals(List.of(2_000_000L, 500_000L, 2_000_000L, 0L, Long.MIN_VALUE + 1),
                List.of(map(7, cues), map(8, cues), map(12, cues), map(12, unset), map(7, unset)));

        List<CueSample> out = new ArrayList<>();
        SubtitleWriter writer = new SubtitleWriter(out);
        TaggedCallback sampler = new TaggedCallback(writer, 15);
        sampler.accept(cues);
        // After the seek, the second output entry has time 3,000,000, so the repeat of cues at
        // 2,000,000 is not the next output, while samples counts all three accepts.
        writer.seekTimeUs = 3_000_000;
        sampler.accept(cues);
        sampler.accept(new TimedCues(List.of(), 3_000_000, 0));
        assertEquals(3, writer.samples.size());
        assertEquals(List.of(2_000_000L, 3_000_000L), List.of(out.get(0).timeUs, out.get(1).timeUs));
        byte[] data = out.get(0).data;
        Parcel parcel = Parcel.obtain();
        // Sample data is a marshalled Parcel holding a Bundle, with the duration under "d" and
        // caption bundles under "c".
        parcel.unmarshall(data, 0, data.length);
        parcel.setDataPosition(0);
        Bundle sample = parcel.readBundle();
        assertEquals(500_000L, sample.getLong("d"));
        assertEquals("hi", ((Bundle) sample.getParcelableArrayList("c").get(0)).getString(Caption.FIELD_TEXT));

        collect.ImmutableSeq.Builder list = collect.ImmutableSeq.builder();
        new TaggedCallback(list, 0).accept(cues);
        assertEquals(List.of(cues), list.build());
    }

    @Test
    public void tracksAndEntries() {
        playback.TrackGroupList groups = new playback.TrackGroupList(
                List.of(new media.TrackSet(2), new media.TrackSet(1), new media.TrackSet(3)));
        period.LoadingPeriod loading = new period.LoadingPeriod();
        // Kind 2 throws until trackGroups is set on the loading period.
        assertThrows(IllegalStateException.class, () -> map(2, loading));
        loading.trackGroups = groups;
        assertEquals(List.of(2, 1, 3), map(2, loading));
        assertEquals(List.of(2, 1, 3), map(5, (playback.Period) () -> groups));
        assertEquals(List.of("v"), map(1, new source.SourceItem("v")));
        assertEquals(List.of("w"), map(3, new source.SourceItem("w")));
        assertEquals("StringBuilder", map(4, new extractor.ContainerExtractor(new StringBuilder())));
        selection.TrackChoice choice = new selection.TrackChoice();
        assertSame(choice, map(9, choice));
        util.TimeSource clock = () -> 7;
        assertSame(clock, ((analytics.ViewHolderState) map(0, clock)).clock);

        TrackGroupInfo group = new TrackGroupInfo(List.of(new TrackFormat("audio/opus", null), new TrackFormat("audio/flac", null)));
        trackselect.SelectionParams params = new trackselect.SelectionParams("en");
        List<Object> got = new ArrayList<>();
        // One entry per track in the group, each with renderer index 1, its track index, the
        // params and its value from the support array.
        for (Object e : new TaggedCallback(params, 0).createEntries(1, group, new int[] {4, 0})) {
            trackselect.TrackEntry entry = (trackselect.TrackEntry) e;
            got.addAll(List.of(entry.rendererIndex, entry.group, entry.trackIndex, entry.params, entry.support));
        }
        assertEquals(List.of(1, group, 0, params, 4, 1, group, 1, params, 0), got);
    }

    @Test
    public void scoresDecoders() {
        List<Integer> scores = new ArrayList<>();
        for (int sdk : new int[] {25, 35}) {
            util.Platform.SDK_INT = sdk;
            for (int kind : new int[] {13, 0})
                for (String name : List.of("c2.android.mp3", "OMX.google.mp3", "OMX.MTK.AUDIO.DECODER.RAW"))
                    scores.add(new DispatchHandler(kind).getCodecSupport(new CodecInfo(name, "audio/raw")));
        }
        // The only difference between SDK 25 and 35 is the MTK raw decoder under kind 13, which
        // scores -1 at 25 and 0 at 35.
        assertEquals(List.of(1, 1, -1, 0, 1, 0, 1, 1, 0, 0, 1, 0), scores);
        scores.clear();

        // Registering the decoder with Robolectric's codec list lets the capability lookup below
        // find it.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.eac3.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/eac3", 48000, 6)).build()).build());
        CodecInfo eac3 = new CodecInfo("c2.android.eac3.decoder", "audio/eac3");
        for (String mime : List.of("audio/eac3", "audio/eac3-joc", "audio/opus"))
            scores.add(new TaggedCallback(new TrackFormat(mime, null), 0).getCodecSupport(eac3));
        scores.add(new TaggedCallback(new TrackFormat("audio/eac3", null), 0).getCodecSupport(new CodecInfo("c2.x", "audio/eac3")));
        // E-AC-3 and E-AC-3 JOC score 1 on that decoder, Opus scores 0, and the unregistered
        // "c2.x" also scores 0.
        assertEquals(List.of(1, 1, 0, 0), scores);
    }

    @Test
    public void sendsPlayerEvents() {
        player.PlayerListener listener = recorder(player.PlayerListener.class);
        new DispatchHandler(4).invoke(listener);
        new DispatchHandler(0).invoke(listener);
        PlaybackError error = (PlaybackError) calls.get(0).get(0);
        // Kind 4 reports a PlaybackError whose cause is a TimeoutError, checked field by field.
        assertEquals(List.of(2, 1003, 1), List.of(error.type, error.errorCode, ((TimeoutError) error.getCause()).operation));
        assertEquals("onPlayerError onStateChanged ", names.toString());

        PlayerImpl player = new PlayerImpl();
        Object[] tags = {new TracksInfo(List.of()), new AudioSettings(1f), new MetadataInfo("a"), new PlayerHolder(player),
                new PlaybackSettings(2f), new captions.CaptionGroup(List.of(), 0), new DeviceDetails(3, false), new VideoDimensions(4, 3)};
        player.metadata = new MetadataInfo("now");
        calls.clear();
        // Tag i passes tags[i] to the listener as its first argument.
        for (int i = 0; i < tags.length; i++) new TaggedCallback(tags[i], i).invoke(listener);
        // For tag 3 the callback sends the player's current metadata instead of the holder.
        tags[3] = player.metadata;
        for (int i = 0; i < tags.length; i++) assertSame(tags[i], calls.get(i).get(0));

        DispatchHandler handler = new DispatchHandler(0);
        handler.onEvent(recorder(analytics.AnalyticsListener.class), new media.Flags());
        int[] released = {0};
        handler.accept(new playback.ReleasableEntry(() -> released[0]++));
        // Releasing the handler runs the accepted entry's release callback exactly once.
        handler.release();
        assertEquals(1, released[0]);
    }

    @Test
    public void convertsTimeToFrameIndex() {
        TaggedCallback frames = new TaggedCallback(new extractor.FrameSeeker(30, 100), 0);
        // At 30 frames per second, 2.5 s gives frame 75. A negative time clamps to 0, and 60 s
        // (1800 frames) clamps to 99, the last of 100 frames.
        assertEquals(List.of(75L, 0L, 99L),
                List.of(frames.convertTimestamp(2_500_000), frames.convertTimestamp(-1), frames.convertTimestamp(60_000_000)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void decodesImageBytes() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(5, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, png);
        byte[] bytes = png.toByteArray();
        assertEquals(5, DispatchHandler.decodeBitmap(bytes, bytes.length).getWidth());
        // Three zero bytes with an input length of 2 cannot be decoded; the message gives both
        // lengths and the cause is a ParseFailure.
        Exception e = assertThrows(image.ImageDecodeException.class, () -> DispatchHandler.decodeBitmap(new byte[3], 2));
        assertEquals("Could not decode image data with BitmapFactory. (data.length = 3, input length = 2)", e.getMessage());
        assertTrue(e.getCause() instanceof media.ParseFailure);
    }

    @Test
    public void optionalExtractorsAreAbsent() {
        // Kinds 16 and 17 look up extractor classes that are not on the test classpath, so the
        // lookup throws ClassNotFoundException.
        assertThrows(ClassNotFoundException.class, () -> new DispatchHandler(16).getExtractorConstructor());
        assertThrows(ClassNotFoundException.class, () -> new DispatchHandler(17).getExtractorConstructor());
    }
}
