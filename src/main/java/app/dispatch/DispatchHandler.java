/*
 * Gathers many small, unrelated callbacks into one final class. The int kind given to the
 * constructor picks the branch that runs in setEnabled, apply, createService, getCodecSupport,
 * parseParameters, getExtractorConstructor and invoke; the other methods ignore it. The branches
 * cover SDK feature toggles, media helpers and Firebase component factories, and they turn
 * protobuf-serialized Tink keys into key objects. The media helpers map track groups, read cue
 * timing, convert captions to and from Bundle, rank codecs, look up extractors by reflection and
 * raise player listener events. Instances hold no state beyond kind; shared state lives in static
 * fields of other classes, such as the SDK option flags and the filter enabled flags. A kind that
 * no case matches falls into that switch's default branch instead of failing.
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import app.bridge.ComponentHolder;

import playback.ReleasableEntry;
import playback.TrackGroupList;

import channel.reply.FipsCompatibility;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.firestore.FirestoreRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import app.dispatch2.PlayerImpl;
import app.dispatch2.PlaybackError;
import app.dispatch2.TimeoutError;

import media.TrackSet;

import analytics.ViewHolderState;

import events.TaskUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Pattern;

import common.DependencyContainer;
import common.CmacParamsTag;
import common.CmacKeyTag;
import common.KeyBuilder;

import org.json.JSONException;

import secret.SecretData;

import proto.PrefixType;
import proto.XChaChaKeyProto;

/**
 * Implements fourteen callback interfaces, so one instance can be passed wherever any of them is
 * expected. What that instance actually does is settled by kind, and the same number means
 * different things in different methods.
 */
public final class DispatchHandler implements util.ListenerEvent, util.ListenerFlush, util.ElementConsumer,
        transform.Mapper, codec.ScoreProvider, extractor.ConstructorSupplier, widget.ViewCheck,
        features.FeatureCallback, serialization.KeyParser, serialization.PrimitiveFactory, resources.Releasable,
        components.ComponentFactory, invocation.Invoker, functional.Applier {
    /**
     * Branch selector for every switch in the class. It is final, so an instance keeps one
     * behaviour for its whole life. For example, kind 20 selects the crash-report toggle in
     * setEnabled and the XChaCha20-Poly1305 key parser in parseParameters.
     */
    public final int kind;

    public DispatchHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Decodes the first length bytes of data through BitmapDecoder and turns both failure types
     * into ImageDecodeException. A ParseFailure gets a message with the array size and the
     * requested length, so a mismatch such as data.length = 100 with input length = 400 shows in
     * the log; an IOException is wrapped as it is.
     */
    public static Bitmap decodeBitmap(byte[] data, int length) throws image.ImageDecodeException {
        try {
            return imaging.BitmapDecoder.decode(data, length);
        } catch (media.ParseFailure failure) {
            throw new image.ImageDecodeException("Could not decode image data with BitmapFactory. (data.length = "
                    + data.length + ", input length = " + length + ")", failure);
        } catch (IOException e) {
            throw new image.ImageDecodeException(e);
        }
    }

    /**
     * Turns a ProtoSerialization carrying an AES-CTR-HMAC AEAD key into a CtrHmacKey. It first
     * checks the type URL, then parses the protobuf value and validates each size in turn. Next it
     * maps the output prefix type to a variant, builds the parameters and pairs them with both
     * secret keys and the id requirement. Each failed check throws before any key object exists.
     */
    private static aead.CtrHmacKey parseAesCtrHmacKey(serialization.Serialization input)
            throws GeneralSecurityException {
        serialization.ProtoSerialization protoSerialization = (serialization.ProtoSerialization) input;
        // A mismatched type URL throws IllegalArgumentException outside the try block, so it is
        // not turned into GeneralSecurityException here.
        if (!protoSerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseKey");
        }
        try {
            // Parses with the empty extension registry, so only the fields known to the key proto
            // are read.
            proto.AesCtrHmacKeyProto keyProto = proto.AesCtrHmacKeyProto.parseFrom(protoSerialization.value,
                    com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
            // Only version 0 is accepted; a key with any other version number is refused, even
            // when the rest of its data is well formed.
            if (keyProto.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            builders.AeadParametersBuilder parametersBuilder = new builders.AeadParametersBuilder();
            int aesKeySize = keyProto.getAesCtrKey().getKeyValue().size();
            // The AES key length in bytes must be exactly 16, 24 or 32; a 20-byte key, for
            // instance, throws InvalidAlgorithmParameterException with its size in the message.
            if (aesKeySize != 16 && aesKeySize != 24 && aesKeySize != 32) {
                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", aesKeySize));
            }
            parametersBuilder.aesKeySize = aesKeySize;
            int hmacKeySize = keyProto.getHmacKey().getKeyValue().size();
            // The HMAC key only has a lower bound: 16 bytes or more passes, so a 64-byte HMAC key
            // is accepted while a 15-byte one throws.
            if (hmacKeySize < 16) {
                throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; HMAC key must be at least 16 bytes", hmacKeySize));
            }
            parametersBuilder.hmacKeySize = hmacKeySize;
            int tagSize = keyProto.getHmacKey().getParams().getTagSize();
            // A tag shorter than 10 bytes is refused with GeneralSecurityException; there is no
            // upper bound in this check.
            if (tagSize < 10) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize));
            }
            parametersBuilder.tagSize = tagSize;
            // The hash function comes from the HMAC params and is converted by
            // HashTypes.fromProto, which also decides what happens with a hash it cannot map.
            parametersBuilder.hashType = aead.HashTypes.fromProto(keyProto.getHmacKey().getParams().getHash());
            PrefixType prefixType = protoSerialization.prefixType;
            // The enum ordinal picks the variant: 1 gives TINK, 2 and 4 both give CRUNCHY, and 3
            // gives NO_PREFIX. Any other ordinal throws, and the message reports the prefix type's
            // wire number rather than the ordinal.
            int ordinal = prefixType.ordinal();
            aead.CtrHmacVariant variant;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        variant = aead.CtrHmacVariant.NO_PREFIX;
                    } else {
                        if (ordinal != 4) {
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                        }
                        variant = aead.CtrHmacVariant.CRUNCHY;
                    }
                } else {
                    variant = aead.CtrHmacVariant.CRUNCHY;
                }
            } else {
                variant = aead.CtrHmacVariant.TINK;
            }
            parametersBuilder.variant = variant;
            aead.CtrHmacParams parameters = parametersBuilder.build();
            // The holder's slots are used positionally: primary takes the parameters, secondary
            // the AES key, tertiary the HMAC key and quaternary the id requirement.
            // buildAesCtrHmacKey reads them in that arrangement.
            ComponentHolder keyBuilder = new ComponentHolder();
            keyBuilder.primary = parameters;
            byte[] aesKeyBytes = keyProto.getAesCtrKey().getKeyValue().toByteArray();
            // The raw key bytes are copied into a ByteSequence and wrapped in SecretData before
            // the key is built.
            keyBuilder.secondary = new SecretData(bytes.ByteSequence.copyOf(aesKeyBytes), 10);
            byte[] hmacKeyBytes = keyProto.getHmacKey().getKeyValue().toByteArray();
            keyBuilder.tertiary = new SecretData(bytes.ByteSequence.copyOf(hmacKeyBytes), 10);
            // The id requirement is taken from the serialization unchanged, so the key keeps the
            // same identifier the serialized form carried.
            keyBuilder.quaternary = protoSerialization.idRequirement;
            return keyBuilder.buildAesCtrHmacKey();
        } catch (com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Parsing AesCtrHmacAeadKey failed");
        }
    }

    /**
     * Reacts to a feature flag callback; kind picks which SDK feature is being switched on. Most
     * branches do work only when featureEnabled is true and otherwise just return.
     */
    @Override
    public void setEnabled(boolean featureEnabled) {
        switch (this.kind) {
            case 20:
                {
                    sdk.SdkCore sdkCore = sdk.SdkCore.INSTANCE;
                    // Runs only when the feature is on and crash support is available. It then
                    // queries the gate three times, each FeatureQuery pairing a fresh
                    // FeatureHandler (13, 14 and 15) with the crash, error and ANR report
                    // features, in that order.
                    if (featureEnabled && sdk.CrashSupport.isAvailable()) {
                        features.Feature crashFeature = features.Feature.CrashReport;
                        analytics.FeatureHandler crashHandler = new analytics.FeatureHandler(13);
                        features.FeatureChecker checker = features.FeatureChecker.INSTANCE;
                        features.FeatureGate.check(new features.FeatureQuery(crashHandler, crashFeature));
                        features.Feature errorFeature = features.Feature.ErrorReport;
                        analytics.FeatureHandler errorHandler = new analytics.FeatureHandler(14);
                        features.FeatureGate.check(new features.FeatureQuery(errorHandler, errorFeature));
                        features.Feature anrFeature = features.Feature.AnrReport;
                        analytics.FeatureHandler anrHandler = new analytics.FeatureHandler(15);
                        features.FeatureGate.check(new features.FeatureQuery(anrHandler, anrFeature));
                    }
                    return;
                }
            case 21:
                {
                    sdk.SdkCore sdkCore = sdk.SdkCore.INSTANCE;
                    // Follows the CrashShield pattern used across this method: skip the work when
                    // the guarded class is disabled, and hand any throwable to CrashShield.handle
                    // instead of letting it escape the callback.
                    if (featureEnabled && !guard.CrashShield.isDisabled(events.EventWatcher.class)) {
                        try {
                            events.EventListener listener = new events.EventListener();
                            // The listener is added to the registry's handlers before start is
                            // called, so it is already present when the registry starts.
                            features.InstrumentRegistry.handlers.add(listener);
                            features.InstrumentRegistry.start();
                        } catch (Throwable e) {
                            guard.CrashShield.handle(events.EventWatcher.class, e);
                        }
                    }
                    return;
                }
            case 22:
                // Kinds 22, 23 and 24 only ever raise their static SdkCore flag. A false argument
                // leaves the flag as it was, so once set the flag stays true for the life of the
                // process as far as this method goes.
                if (featureEnabled) {
                    sdk.SdkCore.firstOptionEnabled = true;
                } else {
                    sdk.SdkCore sdkCore = sdk.SdkCore.INSTANCE;
                }
                return;
            case 23:
                if (featureEnabled) {
                    sdk.SdkCore.secondOptionEnabled = true;
                } else {
                    sdk.SdkCore sdkCore = sdk.SdkCore.INSTANCE;
                }
                return;
            case 24:
                if (featureEnabled) {
                    sdk.SdkCore.thirdOptionEnabled = true;
                } else {
                    sdk.SdkCore sdkCore = sdk.SdkCore.INSTANCE;
                }
                return;
            case 26:
                // Submits an EventTask of kind 4 to the SDK executor when the feature is on and
                // the guarded settings class is not disabled.
                if (featureEnabled && !guard.CrashShield.isDisabled(cloud.CloudBridgeSettings.class)) {
                    try {
                        try {
                            // An Exception from getting the executor or submitting the task is
                            // swallowed by the inner catch. Only non-Exception throwables reach
                            // the outer catch and CrashShield.handle.
                            sdk.SdkCore.getExecutor().execute(new events.EventTask(4));
                        } catch (Exception e) {
                            sdk.SdkCore sdkCore = sdk.SdkCore.INSTANCE;
                        }
                    } catch (Throwable e) {
                        guard.CrashShield.handle(cloud.CloudBridgeSettings.class, e);
                    }
                }
                return;
            case 27:
                if (featureEnabled) {
                    rules.EventFilter filter = rules.EventFilter.INSTANCE;
                    if (!guard.CrashShield.isDisabled(rules.EventFilter.class)) {
                        try {
                            // reload runs first so that the emptiness check below sees the freshly
                            // loaded entries.
                            rules.EventFilter.INSTANCE.reload();
                            // enabled is set to true only when entries exist. An empty result
                            // leaves enabled at its previous value instead of clearing it, unlike
                            // the parameter filter in kind 28.
                            if (!rules.EventFilter.entries.isEmpty()) {
                                rules.EventFilter.enabled = true;
                            }
                        } catch (Throwable e) {
                            guard.CrashShield.handle(rules.EventFilter.class, e);
                        }
                    }
                }
                return;
            case 28:
                if (featureEnabled) {
                    rules.ParamFilter filter = rules.ParamFilter.INSTANCE;
                    if (!guard.CrashShield.isDisabled(rules.ParamFilter.class)) {
                        try {
                            rules.ParamFilter.INSTANCE.reload();
                            // The parameter filter counts as enabled if either list has entries.
                            // With both empty it is explicitly set to false, so a reload that
                            // removes all rules switches the filter off.
                            if (rules.ParamFilter.entries.isEmpty() && rules.ParamFilter.extraEntries.isEmpty()) {
                                rules.ParamFilter.enabled = false;
                            } else {
                                rules.ParamFilter.enabled = true;
                            }
                        } catch (Throwable e) {
                            guard.CrashShield.handle(rules.ParamFilter.class, e);
                        }
                    }
                }
                return;
            // Handles every kind not listed above, including 25, by fetching cloud bridge
            // settings.
            default:
                if (featureEnabled) {
                    sdk.LogCategory category = sdk.LogCategory.APP_EVENTS;
                    try {
                        // lets the JSONException handler below compile
                        if (false) {
                            throw (JSONException) null;
                        }
                        callbacks.RequestCallback callback = new callbacks.RequestCallback(0);
                        // Builds a GET request whose path is the SDK path prefix followed by
                        // /cloudbridge_settings. No parameters are sent, and RequestCallback(0)
                        // receives the response.
                        sdk.ApiRequest request = new sdk.ApiRequest(null,
                                sdk.SdkCore.getPathPrefix().concat("/cloudbridge_settings"), null,
                                sdk.RequestMethod.GET, callback);
                        logging.LogWriter writer = features.SdkLog.WRITER;
                        sdk.SdkCore.isLoggingEnabled(category);
                        // The request runs asynchronously, so this method returns before any
                        // response arrives; everything done with the result happens in the
                        // callback.
                        request.executeAsync();
                    } catch (JSONException e) {
                        logging.LogWriter writer = features.SdkLog.WRITER;
                        // A JSONException is passed to TaskUtils.report and then dropped, so the
                        // callback never propagates it.
                        TaskUtils.report(e);
                        sdk.SdkCore.isLoggingEnabled(category);
                    }
                }
                return;
        }
    }

    /**
     * Releases the resource held by a ReleasableEntry. An input of another type throws
     * ClassCastException, and an entry with a null resource throws NullPointerException.
     */
    @Override
    public void accept(Object value) {
        ((ReleasableEntry) value).resource.release();
    }

    /**
     * Maps one input to one output according to kind. Several branches only read a field, while
     * kinds 10 and 11 convert captions from and to a Bundle. Each branch casts the input to the
     * type it expects, so a wrong input type throws ClassCastException.
     */
    @Override
    public Object apply(Object input) {
        int kind = this.kind;
        // Starts as true and is cleared only by the caption branch when no window color key is
        // stored; no other branch reads it.
        boolean hasWindowColor = true;
        switch (kind) {
            case 0:
                return new ViewHolderState((util.TimeSource) input);
            case 1:
                {
                    source.SourceItem sourceItem = (source.SourceItem) input;
                    Pattern pattern = parsing.TextParser.PATTERN;
                    // Wraps the item's value in a single-element immutable sequence; kind 3 does
                    // the same without the extra local.
                    return collect.ImmutableSeq.of(sourceItem.value);
                }
            case 2:
                {
                    period.LoadingPeriod loadingPeriod = (period.LoadingPeriod) input;
                    // assertPrepared runs before the track groups are read, so asking an
                    // unprepared loading period fails at once instead of reading groups that are
                    // not ready.
                    loadingPeriod.assertPrepared();
                    TrackGroupList trackGroups = loadingPeriod.trackGroups;
                    // getClass acts as a null check: a null track group list throws
                    // NullPointerException here, before the mapping starts.
                    trackGroups.getClass();
                    // Maps each group through a new handler of kind 6, which returns the group's
                    // type, then copies the lazily mapped list into an immutable sequence so the
                    // result no longer depends on the source list.
                    return collect.ImmutableSeq.copyOf(lists.Transforms.map(new DispatchHandler(6), trackGroups.groups));
                }
            case 3:
                return collect.ImmutableSeq.of(((source.SourceItem) input).value);
            case 4:
                // Returns the simple class name of the extractor's underlying implementation, not
                // of the wrapper itself.
                return ((extractor.ContainerExtractor) input).getUnderlying().getClass().getSimpleName();
            case 5:
                {
                    // Same mapping as kind 2, but it reads the groups from a Period without any
                    // prepared check.
                    TrackGroupList trackGroups = ((playback.Period) input).getTrackGroups();
                    trackGroups.getClass();
                    return collect.ImmutableSeq.copyOf(lists.Transforms.map(new DispatchHandler(6), trackGroups.groups));
                }
            case 6:
                {
                    TrackSet trackSet = (TrackSet) input;
                    TrackGroupList empty = TrackGroupList.EMPTY;
                    // Returns only the track set's type; this is the per-element function that
                    // kinds 2 and 5 apply.
                    return trackSet.type;
                }
            case 7:
                {
                    subtitle.TimedCues timedCues = (subtitle.TimedCues) input;
                    collect.Comparison order = merge.CueReplacer.ORDER;
                    // Returns the cue start time in microseconds unchanged; the default branch
                    // returns the same field with a sentinel replaced.
                    return timedCues.startTimeUs;
                }
            case 8:
                {
                    subtitle.TimedCues timedCues = (subtitle.TimedCues) input;
                    collect.Comparison order = merge.CueReplacer.ORDER;
                    // Returns the cue duration in microseconds.
                    return timedCues.durationUs;
                }
            case 9:
                {
                    selection.TrackChoice trackChoice = (selection.TrackChoice) input;
                    int mode = selection.TrackSelector.DEFAULT_MODE;
                    // Returns the input unchanged after the cast, so the cast is the only check
                    // made.
                    return trackChoice;
                }
            case 10:
                {
                    // Rebuilds a Caption from a Bundle written by kind 11. A missing key falls
                    // back to a sentinel: -Float.MAX_VALUE for floats and Integer.MIN_VALUE for
                    // ints. The fallbacks differ for the window color, which defaults to black,
                    // and shear, which defaults to zero.
                    Bundle bundle = (Bundle) input;
                    CharSequence text = bundle.getCharSequence(caption.Caption.FIELD_TEXT);
                    // A missing text key leaves text null and skips span restoration entirely.
                    if (text != null) {
                        ArrayList spanBundles = bundle.getParcelableArrayList(caption.Caption.FIELD_CUSTOM_SPANS);
                        // Spans are restored only when a span list was stored. The plain text is
                        // then replaced by a SpannableString, so the spans below attach to the
                        // same object that is passed to the Caption.
                        if (spanBundles != null) {
                            SpannableString spannable = SpannableString.valueOf(text);
                            text = spannable;
                            for (Bundle spanBundle : (ArrayList<Bundle>) spanBundles) {
                                int start = spanBundle.getInt(caption.SpanBundler.FIELD_START);
                                int end = spanBundle.getInt(caption.SpanBundler.FIELD_END);
                                int flags = spanBundle.getInt(caption.SpanBundler.FIELD_FLAGS);
                                // A span bundle without a type gets -1. Like any type other than
                                // 1, 2 or 3, it is silently skipped by the continue below.
                                int spanType = spanBundle.getInt(caption.SpanBundler.FIELD_TYPE, -1);
                                BaseBundle spanParams = spanBundle.getBundle(caption.SpanBundler.FIELD_PARAMS);
                                // Type numbers match the tags kind 11 writes: 1 for ruby text, 2
                                // for emphasis and 3 for horizontal spans. Each span is reapplied
                                // with its stored start, end and flags.
                                if (spanType != 1) {
                                    if (spanType != 2) {
                                        if (spanType != 3) {
                                            continue;
                                        }
                                        spannable.setSpan(new caption.HorizontalSpan(), start, end, flags);
                                        continue;
                                    }
                                    // Emphasis spans need their params bundle; a null bundle
                                    // throws NullPointerException here.
                                    spanParams.getClass();
                                    spannable.setSpan(new caption.EmphasisSpan(spanParams.getInt(caption.EmphasisSpan.FIELD_MARK_SHAPE),
                                            spanParams.getInt(caption.EmphasisSpan.FIELD_MARK_FILL),
                                            spanParams.getInt(caption.EmphasisSpan.FIELD_POSITION)), start, end, flags);
                                    continue;
                                }
                                spanParams.getClass();
                                // Ruby spans need both a params bundle and a non-null ruby text
                                // string; either missing throws NullPointerException.
                                spannable.setSpan(new caption.RubyTextSpan(Objects.requireNonNull(spanParams.getString(caption.RubyTextSpan.FIELD_TEXT)),
                                        spanParams.getInt(caption.RubyTextSpan.FIELD_POSITION)), start, end, flags);
                            }
                        }
                    } else {
                        text = null;
                    }
                    Layout.Alignment textAlignmentValue = (Layout.Alignment) bundle.getSerializable(caption.Caption.FIELD_TEXT_ALIGNMENT);
                    Layout.Alignment textAlignment = textAlignmentValue != null ? textAlignmentValue : null;
                    Layout.Alignment multiRowAlignmentValue = (Layout.Alignment) bundle.getSerializable(caption.Caption.FIELD_MULTI_ROW_ALIGNMENT);
                    Layout.Alignment multiRowAlignment = multiRowAlignmentValue != null ? multiRowAlignmentValue : null;
                    // A Bitmap stored directly as a parcelable wins. The byte array field is read
                    // only when no parcelable bitmap exists.
                    Bitmap bitmap = (Bitmap) bundle.getParcelable(caption.Caption.FIELD_BITMAP_PARCELABLE);
                    if (bitmap == null) {
                        byte[] bitmapBytes = bundle.getByteArray(caption.Caption.FIELD_BITMAP_BYTES);
                        // Decodes the stored PNG bytes. BitmapFactory returns null for bytes it
                        // cannot decode, so a corrupt image yields a caption without a bitmap
                        // rather than an exception.
                        bitmap = bitmapBytes != null ? BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length)
                                : null;
                    }
                    String lineKey = caption.Caption.FIELD_LINE;
                    float line;
                    int lineType;
                    // Line and line type are taken only as a pair. If either key is missing, both
                    // fall back to their sentinels, so a stored line without a type is discarded.
                    if (bundle.containsKey(lineKey)) {
                        String lineTypeKey = caption.Caption.FIELD_LINE_TYPE;
                        if (bundle.containsKey(lineTypeKey)) {
                            line = bundle.getFloat(lineKey);
                            lineType = bundle.getInt(lineTypeKey);
                        } else {
                            line = -Float.MAX_VALUE;
                            lineType = Integer.MIN_VALUE;
                        }
                    } else {
                        line = -Float.MAX_VALUE;
                        lineType = Integer.MIN_VALUE;
                    }
                    String lineAnchorKey = caption.Caption.FIELD_LINE_ANCHOR;
                    // Line anchor, position and position anchor are independent: each falls back
                    // to its own sentinel when its key is missing.
                    int lineAnchor = bundle.containsKey(lineAnchorKey) ? bundle.getInt(lineAnchorKey) : Integer.MIN_VALUE;
                    String positionKey = caption.Caption.FIELD_POSITION;
                    float position = bundle.containsKey(positionKey) ? bundle.getFloat(positionKey) : -Float.MAX_VALUE;
                    String positionAnchorKey = caption.Caption.FIELD_POSITION_ANCHOR;
                    int positionAnchor = bundle.containsKey(positionAnchorKey) ? bundle.getInt(positionAnchorKey) : Integer.MIN_VALUE;
                    String textSizeKey = caption.Caption.FIELD_TEXT_SIZE;
                    float textSize;
                    int textSizeType;
                    // Text size follows the same pair rule as line: a size without a size type is
                    // dropped and both become sentinels.
                    if (bundle.containsKey(textSizeKey)) {
                        String textSizeTypeKey = caption.Caption.FIELD_TEXT_SIZE_TYPE;
                        if (bundle.containsKey(textSizeTypeKey)) {
                            textSize = bundle.getFloat(textSizeKey);
                            textSizeType = bundle.getInt(textSizeTypeKey);
                        } else {
                            textSize = -Float.MAX_VALUE;
                            textSizeType = Integer.MIN_VALUE;
                        }
                    } else {
                        textSize = -Float.MAX_VALUE;
                        textSizeType = Integer.MIN_VALUE;
                    }
                    String sizeKey = caption.Caption.FIELD_SIZE;
                    float size = bundle.containsKey(sizeKey) ? bundle.getFloat(sizeKey) : -Float.MAX_VALUE;
                    String bitmapHeightKey = caption.Caption.FIELD_BITMAP_HEIGHT;
                    float bitmapHeight = bundle.containsKey(bitmapHeightKey) ? bundle.getFloat(bitmapHeightKey) : -Float.MAX_VALUE;
                    String windowColorKey = caption.Caption.FIELD_WINDOW_COLOR;
                    int windowColor;
                    // With no color key stored, the color defaults to Color.BLACK and
                    // hasWindowColor becomes false.
                    if (bundle.containsKey(windowColorKey)) {
                        windowColor = bundle.getInt(windowColorKey);
                    } else {
                        windowColor = Color.BLACK;
                        hasWindowColor = false;
                    }
                    // windowColorSet is true only when the flag is stored as true and a color key
                    // exists. For example, a stored flag of true with no color key gives false.
                    boolean windowColorSet = !bundle.getBoolean(caption.Caption.FIELD_WINDOW_COLOR_SET, false) ? false : hasWindowColor;
                    String verticalTypeKey = caption.Caption.FIELD_VERTICAL_TYPE;
                    int verticalType = bundle.containsKey(verticalTypeKey) ? bundle.getInt(verticalTypeKey) : Integer.MIN_VALUE;
                    String shearDegreesKey = caption.Caption.FIELD_SHEAR_DEGREES;
                    // Shear defaults to 0 degrees, not to a sentinel, so an absent value means no
                    // shear.
                    float shearDegrees = bundle.containsKey(shearDegreesKey) ? bundle.getFloat(shearDegreesKey) : 0.0F;
                    // The constructor takes textSizeType before textSize, and windowColorSet
                    // before windowColor; keep this order if fields are added.
                    return new caption.Caption(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor,
                            position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet,
                            windowColor, verticalType, shearDegrees);
                }
            case 11:
                {
                    // Writes a Caption into a Bundle that kind 10 can read back. getClass on the
                    // cue throws NullPointerException for a null input before anything is written.
                    caption.Caption cue = (caption.Caption) input;
                    cue.getClass();
                    Bundle bundle = new Bundle();
                    CharSequence text = cue.text;
                    if (text != null) {
                        // The text goes in as a CharSequence. Custom spans are written separately
                        // as a list of span bundles, so kind 10 does not depend on those spans
                        // surviving inside the CharSequence itself.
                        bundle.putCharSequence(caption.Caption.FIELD_TEXT, text);
                        if (text instanceof Spanned) {
                            Spanned spanned = (Spanned) text;
                            String startKey = caption.SpanBundler.FIELD_START;
                            ArrayList list = new ArrayList<>();
                            // Ruby spans are collected first, then emphasis spans, then horizontal
                            // spans, each tagged with the type number kind 10 expects (1, 2, 3).
                            // Each span's params bundle holds the fields needed to rebuild it.
                            for (caption.RubyTextSpan rubySpan : spanned.getSpans(0, spanned.length(), caption.RubyTextSpan.class)) {
                                rubySpan.getClass();
                                Bundle spanParams = new Bundle();
                                spanParams.putString(caption.RubyTextSpan.FIELD_TEXT, rubySpan.text);
                                spanParams.putInt(caption.RubyTextSpan.FIELD_POSITION, rubySpan.position);
                                list.add(caption.SpanBundler.bundleSpan(spanned, rubySpan, 1, spanParams));
                            }
                            for (caption.EmphasisSpan emphasisSpan : spanned.getSpans(0, spanned.length(), caption.EmphasisSpan.class)) {
                                emphasisSpan.getClass();
                                Bundle spanParams = new Bundle();
                                spanParams.putInt(caption.EmphasisSpan.FIELD_MARK_SHAPE, emphasisSpan.markShape);
                                spanParams.putInt(caption.EmphasisSpan.FIELD_MARK_FILL, emphasisSpan.markFill);
                                spanParams.putInt(caption.EmphasisSpan.FIELD_POSITION, emphasisSpan.position);
                                list.add(caption.SpanBundler.bundleSpan(spanned, emphasisSpan, 2, spanParams));
                            }
                            caption.HorizontalSpan[] horizontalSpans = spanned.getSpans(0, spanned.length(), caption.HorizontalSpan.class);
                            for (caption.HorizontalSpan horizontalSpan : horizontalSpans) {
                                // Horizontal spans carry no parameters, so null is passed in place
                                // of a params bundle.
                                list.add(caption.SpanBundler.bundleSpan(spanned, horizontalSpan, 3, null));
                            }
                            // The span list is stored only when non-empty. Kind 10 treats an
                            // absent list as having no spans, so both cases decode the same way.
                            if (!list.isEmpty()) {
                                bundle.putParcelableArrayList(caption.Caption.FIELD_CUSTOM_SPANS, list);
                            }
                        }
                    }
                    // Every layout field is written unconditionally, sentinels included. A round
                    // trip therefore finds all the keys present, and kind 10 takes the stored
                    // values instead of its own fallbacks.
                    bundle.putSerializable(caption.Caption.FIELD_TEXT_ALIGNMENT, cue.textAlignment);
                    bundle.putSerializable(caption.Caption.FIELD_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment);
                    bundle.putFloat(caption.Caption.FIELD_LINE, cue.line);
                    bundle.putInt(caption.Caption.FIELD_LINE_TYPE, cue.lineType);
                    bundle.putInt(caption.Caption.FIELD_LINE_ANCHOR, cue.lineAnchor);
                    bundle.putFloat(caption.Caption.FIELD_POSITION, cue.position);
                    bundle.putInt(caption.Caption.FIELD_POSITION_ANCHOR, cue.positionAnchor);
                    bundle.putInt(caption.Caption.FIELD_TEXT_SIZE_TYPE, cue.textSizeType);
                    bundle.putFloat(caption.Caption.FIELD_TEXT_SIZE, cue.textSize);
                    bundle.putFloat(caption.Caption.FIELD_SIZE, cue.size);
                    bundle.putFloat(caption.Caption.FIELD_BITMAP_HEIGHT, cue.bitmapHeight);
                    bundle.putBoolean(caption.Caption.FIELD_WINDOW_COLOR_SET, cue.windowColorSet);
                    bundle.putInt(caption.Caption.FIELD_WINDOW_COLOR, cue.windowColor);
                    bundle.putInt(caption.Caption.FIELD_VERTICAL_TYPE, cue.verticalType);
                    bundle.putFloat(caption.Caption.FIELD_SHEAR_DEGREES, cue.shearDegrees);
                    Bitmap bitmap = cue.bitmap;
                    // A bitmap is stored as compressed bytes, not as a parcelable; kind 10 decodes
                    // these bytes when no parcelable is present.
                    if (bitmap != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument 0 does not reduce image
                        // quality. checkState fails when compress reports failure, so no partial
                        // byte array is ever stored.
                        checks.Checks.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream));
                        bundle.putByteArray(caption.Caption.FIELD_BITMAP_BYTES, stream.toByteArray());
                    }
                    return bundle;
                }
            default:
                {
                    // Default kind: returns the cue start time, turning one sentinel into zero.
                    subtitle.TimedCues timedCues = (subtitle.TimedCues) input;
                    collect.SortOrder order = subtitle.CueSorter.ORDER;
                    long startTimeUs = timedCues.startTimeUs;
                    // Only -9223372036854775807 is replaced: a start of that value yields 0L,
                    // while a start of 5000000 is returned as 5000000.
                    return startTimeUs == -9223372036854775807L ? 0L : startTimeUs;
                }
        }
    }

    /**
     * View.hasFocus is true when the view itself or any of its descendants holds focus, so a
     * parent of the focused view also passes.
     */
    @Override
    public boolean isViewFocused(View view) {
        return view.hasFocus();
    }

    /**
     * Supplies a service to the dependency container, chosen by kind. Kinds 0 to 2 return shared
     * executors, kind 3 returns an inline executor, and kinds 4 to 8 delegate to the registrar
     * factories. Every other kind builds a user agent publisher.
     */
    @Override
    public Object createService(DependencyContainer container) {
        switch (this.kind) {
            case 0:
                // Each lazy value creates its executor on the first get and returns it on later
                // calls; the cast only fixes the static type.
                return (ScheduledExecutorService) ExecutorsRegistrar.BACKGROUND.get();
            case 1:
                return (ScheduledExecutorService) ExecutorsRegistrar.BLOCKING.get();
            case 2:
                return (ScheduledExecutorService) ExecutorsRegistrar.LITE.get();
            case 3:
                {
                    components.LazyValue lazyExecutor = ExecutorsRegistrar.BACKGROUND;
                    // Reads the background lazy value without calling get, then returns the inline
                    // executor singleton.
                    return execution.InlineExecutor.INSTANCE;
                }
            case 4:
                // The three transport kinds call three different TransportRegistrar factories with
                // the same container; they differ only in which factory builds the transport.
                return TransportRegistrar.plainFactory(container);
            case 5:
                return TransportRegistrar.defaultFactory(container);
            case 6:
                return TransportRegistrar.legacyFactory(container);
            case 7:
                return FirestoreRegistrar.firestore(container);
            case 8:
                return FirebaseInstallationsRegistrar.installations(container);
            default:
                {
                    // Collects every LibraryVersion registered under that qualifier into a set,
                    // which the publisher receives with the registrar.
                    Set versions = container.setOf(components.Qualifier.of(platforminfo.LibraryVersion.class));
                    platforminfo.VersionRegistrar registrar = platforminfo.VersionRegistrar.instance;
                    // Double-checked locking: the unsynchronized read skips the lock once an
                    // instance exists, and the second read inside the lock stops two threads from
                    // each creating a registrar.
                    if (registrar == null) {
                        synchronized (platforminfo.VersionRegistrar.class) {
                            registrar = platforminfo.VersionRegistrar.instance;
                            if (registrar == null) {
                                registrar = new platforminfo.VersionRegistrar(0);
                                platforminfo.VersionRegistrar.instance = registrar;
                            }
                        }
                    }
                    // A new publisher is created on each call, but all publishers share the one
                    // registrar instance.
                    return new platforminfo.UserAgentPublisher(versions, registrar);
                }
        }
    }

    /**
     * Creates an AES-CMAC primitive for the given key. The primitive is constructed before the
     * FIPS check, so a constructor failure surfaces before the FIPS error does.
     */
    @Override
    public Object createCmacPrimitive(crypto.CryptoKey key) throws GeneralSecurityException {
        mac.CmacKey cmacKey = (mac.CmacKey) key;
        macimpl.CmacPrimitive primitive = new macimpl.CmacPrimitive(cmacKey);
        // When FipsCompatibility reports incompatibility, the already built primitive is discarded
        // and GeneralSecurityException is thrown, so the caller never receives it.
        if (!FipsCompatibility.isCompatible(1)) {
            throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
        }
        return primitive;
    }

    /**
     * Scores a codec by its name, for ranking codecs against each other. Kind 13 can return -1, 0
     * or 1; any other kind returns only 0 or 1.
     */
    @Override
    public int getCodecSupport(Object value) {
        switch (this.kind) {
            case 13:
                {
                    codec.CodecInfo codecInfo = (codec.CodecInfo) value;
                    Pattern pattern = codec.CodecUtil.NAME_PATTERN;
                    String name = codecInfo.name;
                    // Names starting with OMX.google or c2.android score 1. On SDK levels below
                    // 26, the name OMX.MTK.AUDIO.DECODER.RAW scores -1. Everything else scores 0;
                    // for example, c2.android.aac.decoder gives 1 on any SDK level.
                    return !name.startsWith("OMX.google") && !name.startsWith("c2.android")
                            ? util.Platform.SDK_INT < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0 : 1;
                }
            default:
                {
                    codec.CodecInfo codecInfo = (codec.CodecInfo) value;
                    Pattern pattern = codec.CodecUtil.NAME_PATTERN;
                    // Only the OMX.google prefix scores 1 here; c2.android names score 0 in this
                    // branch.
                    return codecInfo.name.startsWith("OMX.google") ? 1 : 0;
                }
        }
    }

    /**
     * Parses a serialized Tink key of the type selected by kind. Kind 0 is AES-CTR-HMAC, 4 EAX, 8
     * GCM, 12 GCM-SIV, 16 ChaCha20-Poly1305, 20 XChaCha20-Poly1305 and 24 AES-SIV; all other kinds
     * parse AES-CMAC. Each branch checks the type URL, parses the proto, requires version 0,
     * validates sizes, maps the prefix type and builds the key with its id requirement.
     */
    @Override
    public crypto.CryptoKey parseParameters(serialization.Serialization input) throws GeneralSecurityException {
        try {
            crypto.SecretAccess secretAccess = crypto.SecretAccess.INSTANCE;
            // The tag size is fixed at 16 bytes for EAX and GCM and is not read from the proto.
            Integer tagSize = 16;
            switch (this.kind) {
                case 0:
                    return parseAesCtrHmacKey(input);
                case 4:
                    {
                        serialization.ProtoSerialization protoSerialization = (serialization.ProtoSerialization) input;
                        serialization.SerializationBinding binding = aead.EaxSerialization.BINDING;
                        // As in every branch, a wrong type URL throws IllegalArgumentException
                        // before parsing, and the outer catch rethrows it unchanged.
                        if (!protoSerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                            throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
                        }
                        try {
                            proto.AesEaxKeyProto keyProto = proto.AesEaxKeyProto.parseFrom(protoSerialization.value,
                                    com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
                            if (keyProto.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            // the typed null only selects which builder constructor runs
                            ComponentHolder parametersBuilder = new ComponentHolder((Object) null);
                            // EAX keys must be 16, 24 or 32 bytes; the size is the length of the
                            // stored key value.
                            int keySize = keyProto.getKeyValue().size();
                            if (keySize != 16 && keySize != 24 && keySize != 32) {
                                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySize));
                            }
                            parametersBuilder.primary = keySize;
                            int ivSize = keyProto.getParams().getIvSize();
                            // The IV size comes from the proto params and must be 12 or 16 bytes;
                            // for example, 8 throws GeneralSecurityException.
                            if (ivSize != 12 && ivSize != 16) {
                                throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", ivSize));
                            }
                            parametersBuilder.secondary = ivSize;
                            parametersBuilder.tertiary = tagSize;
                            PrefixType prefixType = protoSerialization.prefixType;
                            int ordinal = prefixType.ordinal();
                            aead.EaxVariant variant;
                            // Same ordinal mapping as for AES-CTR-HMAC: 1 gives TINK, 2 and 4 give
                            // CRUNCHY, 3 gives NO_PREFIX, and anything else throws.
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal == 3) {
                                        variant = aead.EaxVariant.NO_PREFIX;
                                    } else {
                                        if (ordinal != 4) {
                                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: "
                                                    + prefixType.getNumber());
                                        }
                                        variant = aead.EaxVariant.CRUNCHY;
                                    }
                                } else {
                                    variant = aead.EaxVariant.CRUNCHY;
                                }
                            } else {
                                variant = aead.EaxVariant.TINK;
                            }
                            parametersBuilder.quaternary = variant;
                            aead.EaxParams parameters = parametersBuilder.buildEaxParameters();
                            KeyBuilder keyBuilder = new KeyBuilder();
                            keyBuilder.first = parameters;
                            // SecretData.copyFrom copies the key bytes using the SecretAccess
                            // token fetched at the top of the method.
                            keyBuilder.second = SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), secretAccess);
                            keyBuilder.third = protoSerialization.idRequirement;
                            return keyBuilder.buildEaxKey();
                        } catch (com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException e) {
                            throw new GeneralSecurityException("Parsing AesEaxcKey failed");
                        }
                    }
                case 8:
                    {
                        serialization.ProtoSerialization protoSerialization = (serialization.ProtoSerialization) input;
                        serialization.SerializationBinding binding = aead.GcmSerialization.BINDING;
                        if (!protoSerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                            throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
                        }
                        try {
                            proto.AesGcmKeyProto keyProto = proto.AesGcmKeyProto.parseFrom(protoSerialization.value,
                                    com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
                            if (keyProto.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            ComponentHolder parametersBuilder = new ComponentHolder((common.GcmTag) null);
                            int keySize = keyProto.getKeyValue().size();
                            if (keySize != 16 && keySize != 24 && keySize != 32) {
                                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySize));
                            }
                            parametersBuilder.primary = keySize;
                            // The GCM IV size is always set to 12 bytes here; the proto carries no
                            // IV size for this key type.
                            parametersBuilder.secondary = 12;
                            parametersBuilder.tertiary = tagSize;
                            PrefixType prefixType = protoSerialization.prefixType;
                            int ordinal = prefixType.ordinal();
                            aead.GcmVariant variant;
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal == 3) {
                                        variant = aead.GcmVariant.NO_PREFIX;
                                    } else {
                                        if (ordinal != 4) {
                                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: "
                                                    + prefixType.getNumber());
                                        }
                                        variant = aead.GcmVariant.CRUNCHY;
                                    }
                                } else {
                                    variant = aead.GcmVariant.CRUNCHY;
                                }
                            } else {
                                variant = aead.GcmVariant.TINK;
                            }
                            parametersBuilder.quaternary = variant;
                            aead.GcmParams parameters = parametersBuilder.buildGcmParameters();
                            KeyBuilder keyBuilder = new KeyBuilder((Object) null);
                            keyBuilder.first = parameters;
                            keyBuilder.second = SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), secretAccess);
                            keyBuilder.third = protoSerialization.idRequirement;
                            return keyBuilder.buildGcmKey();
                        } catch (com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException e) {
                            throw new GeneralSecurityException("Parsing AesGcmKey failed");
                        }
                    }
                case 12:
                    {
                        serialization.ProtoSerialization protoSerialization = (serialization.ProtoSerialization) input;
                        serialization.SerializationBinding binding = aead.GcmSivSerialization.BINDING;
                        if (!protoSerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                            throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters");
                        }
                        try {
                            proto.AesGcmSivKeyProto keyProto = proto.AesGcmSivKeyProto.parseFrom(protoSerialization.value,
                                    com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
                            if (keyProto.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            params.ParamsBuilder parametersBuilder = new params.ParamsBuilder((markers.GcmSivTag) null);
                            int keySize = keyProto.getKeyValue().size();
                            // GCM-SIV allows only 16- or 32-byte keys; a 24-byte key, valid for
                            // GCM and EAX, is refused here.
                            if (keySize != 16 && keySize != 32) {
                                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", keySize));
                            }
                            parametersBuilder.first = keySize;
                            PrefixType prefixType = protoSerialization.prefixType;
                            int ordinal = prefixType.ordinal();
                            aead.GcmSivVariant variant;
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal == 3) {
                                        variant = aead.GcmSivVariant.NO_PREFIX;
                                    } else {
                                        if (ordinal != 4) {
                                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: "
                                                    + prefixType.getNumber());
                                        }
                                        variant = aead.GcmSivVariant.CRUNCHY;
                                    }
                                } else {
                                    variant = aead.GcmSivVariant.CRUNCHY;
                                }
                            } else {
                                variant = aead.GcmSivVariant.TINK;
                            }
                            parametersBuilder.second = variant;
                            aead.GcmSivParams parameters = parametersBuilder.buildGcmSivParameters();
                            KeyBuilder keyBuilder = new KeyBuilder((common.GcmTag) null);
                            keyBuilder.first = parameters;
                            keyBuilder.second = SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), secretAccess);
                            keyBuilder.third = protoSerialization.idRequirement;
                            return keyBuilder.buildGcmSivKey();
                        } catch (com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException e) {
                            throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
                        }
                    }
                case 16:
                    {
                        serialization.ProtoSerialization protoSerialization = (serialization.ProtoSerialization) input;
                        serialization.SerializationBinding binding = aead.ChaChaSerialization.BINDING;
                        if (!protoSerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                            throw new IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
                        }
                        try {
                            proto.ChaChaKeyProto keyProto = proto.ChaChaKeyProto.parseFrom(protoSerialization.value,
                                    com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
                            if (keyProto.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            PrefixType prefixType = protoSerialization.prefixType;
                            int ordinal = prefixType.ordinal();
                            aead.ChaChaVariant variant;
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal == 3) {
                                        variant = aead.ChaChaVariant.NO_PREFIX;
                                    } else {
                                        if (ordinal != 4) {
                                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: "
                                                    + prefixType.getNumber());
                                        }
                                        variant = aead.ChaChaVariant.CRUNCHY;
                                    }
                                } else {
                                    variant = aead.ChaChaVariant.CRUNCHY;
                                }
                            } else {
                                variant = aead.ChaChaVariant.TINK;
                            }
                            // ChaCha20-Poly1305 has no size or parameter checks in this branch;
                            // the key is created directly from variant, secret bytes and id
                            // requirement.
                            return aead.ChaChaKey.create(variant, SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), secretAccess),
                                    protoSerialization.idRequirement);
                        } catch (com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException e) {
                            throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
                        }
                    }
                case 20:
                    {
                        serialization.ProtoSerialization protoSerialization = (serialization.ProtoSerialization) input;
                        serialization.SerializationBinding binding = aead.XChaChaSerialization.BINDING;
                        if (!protoSerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                            throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
                        }
                        try {
                            XChaChaKeyProto keyProto = XChaChaKeyProto.parseFrom(protoSerialization.value,
                                    com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
                            if (keyProto.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            PrefixType prefixType = protoSerialization.prefixType;
                            int ordinal = prefixType.ordinal();
                            aead.XChaChaVariant variant;
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal == 3) {
                                        variant = aead.XChaChaVariant.NO_PREFIX;
                                    } else {
                                        if (ordinal != 4) {
                                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: "
                                                    + prefixType.getNumber());
                                        }
                                        variant = aead.XChaChaVariant.CRUNCHY;
                                    }
                                } else {
                                    variant = aead.XChaChaVariant.CRUNCHY;
                                }
                            } else {
                                variant = aead.XChaChaVariant.TINK;
                            }
                            // XChaCha20-Poly1305 follows the ChaCha branch exactly, differing only
                            // in type URL, proto class and variant enum.
                            return aead.XChaChaKey.create(variant, SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), secretAccess),
                                    protoSerialization.idRequirement);
                        } catch (com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException e) {
                            throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                        }
                    }
                case 24:
                    {
                        serialization.ProtoSerialization protoSerialization = (serialization.ProtoSerialization) input;
                        serialization.SerializationBinding binding = daead.SivSerialization.BINDING;
                        if (!protoSerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                            throw new IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters");
                        }
                        try {
                            proto.AesSivKeyProto keyProto = proto.AesSivKeyProto.parseFrom(protoSerialization.value,
                                    com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
                            if (keyProto.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            params.ParamsBuilder parametersBuilder = new params.ParamsBuilder((params.SivParamsTag) null);
                            int keySize = keyProto.getKeyValue().size();
                            // AES-SIV keys must be 32, 48 or 64 bytes; a 16-byte AES key is
                            // refused.
                            if (keySize != 32 && keySize != 48 && keySize != 64) {
                                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", keySize));
                            }
                            parametersBuilder.first = keySize;
                            PrefixType prefixType = protoSerialization.prefixType;
                            // Unlike the other branches, the variant is looked up in a map keyed
                            // by prefix type. A prefix type missing from the map throws with its
                            // wire number.
                            Map variants = daead.SivSerialization.VARIANTS;
                            if (!variants.containsKey(prefixType)) {
                                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                            }
                            parametersBuilder.second = (daead.SivVariant) variants.get(prefixType);
                            daead.SivParams parameters = parametersBuilder.buildSivParameters();
                            KeyBuilder keyBuilder = new KeyBuilder((common.SivTag) null);
                            keyBuilder.first = parameters;
                            keyBuilder.second = SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), secretAccess);
                            keyBuilder.third = protoSerialization.idRequirement;
                            return keyBuilder.buildSivKey();
                        } catch (com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException e) {
                            throw new GeneralSecurityException("Parsing AesSivKey failed");
                        }
                    }
                // Every kind not listed above reaches this branch and is parsed as an AES-CMAC
                // key, so an unexpected kind fails on the type URL check rather than on the
                // switch.
                default:
                    {
                        serialization.ProtoSerialization protoSerialization = (serialization.ProtoSerialization) input;
                        serialization.SerializationBinding binding = mac.CmacSerialization.BINDING;
                        if (!protoSerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                            throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
                        }
                        try {
                            proto.AesCmacKeyProto keyProto = proto.AesCmacKeyProto.parseFrom(protoSerialization.value,
                                    com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
                            if (keyProto.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            KeyBuilder parametersBuilder = new KeyBuilder((CmacParamsTag) null);
                            // Key and tag sizes are checked by the builder setters rather than
                            // here. Their IllegalArgumentException, like one from toVariant, is
                            // caught below and becomes GeneralSecurityException.
                            parametersBuilder.setKeySize(keyProto.getKeyValue().size());
                            parametersBuilder.setTagSize(keyProto.getParams().getTagSize());
                            parametersBuilder.third = mac.CmacSerialization.toVariant(protoSerialization.prefixType);
                            mac.CmacParams parameters = parametersBuilder.buildCmacParameters();
                            KeyBuilder keyBuilder = new KeyBuilder((CmacKeyTag) null);
                            keyBuilder.first = parameters;
                            keyBuilder.second = SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), secretAccess);
                            keyBuilder.third = protoSerialization.idRequirement;
                            return keyBuilder.buildCmacKey();
                        } catch (com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException | IllegalArgumentException e) {
                            throw new GeneralSecurityException("Parsing AesCmacKey failed");
                        }
                    }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves the method as it was thrown, with no wrapping;
            // GeneralSecurityException therefore reaches the caller unchanged.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void onEvent(Object listener, media.Flags flags) {
        analytics.AnalyticsListener analyticsListener = (analytics.AnalyticsListener) listener;
    }

    /**
     * Returns the constructor of an optional extractor class found by name through reflection.
     * Kind 16 returns the FLAC extractor constructor, or null when its native library is not
     * available; any other kind returns the MIDI extractor constructor. A missing class throws
     * ClassNotFoundException.
     */
    public Constructor getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        switch (kind) {
            case 16:
                {
                    int[] order = extractor.ExtractorFactory.DEFAULT_ORDER;
                    // Boolean.TRUE.equals also treats a null result from isAvailable as
                    // unavailable. The FLAC constructor takes an int argument, while the MIDI one
                    // below takes none.
                    return Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                            .getMethod("isAvailable").invoke(null))
                            ? Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(extractor.ContainerExtractor.class)
                            .getConstructor(int.class) : null;
                }
            default:
                {
                    int[] order = extractor.ExtractorFactory.DEFAULT_ORDER;
                    // asSubclass throws ClassCastException if the loaded class does not extend
                    // ContainerExtractor, so only a compatible constructor is ever returned.
                    return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(extractor.ContainerExtractor.class)
                            .getConstructor();
                }
        }
    }

    /**
     * Delivers one event to a player listener, chosen by kind: kind 4 reports a timeout error and
     * every other kind reports a state change.
     */
    @Override
    public void invoke(Object listener) {
        int kind = this.kind;
        media.PlayerListener playerListener = (media.PlayerListener) listener;
        switch (kind) {
            case 4:
                {
                    int count = PlayerImpl.instanceCount;
                    TimeoutError timeoutError = new TimeoutError(1);
                    // The listener receives a PlaybackError built from the codes 2 and 1003 and
                    // wrapping a TimeoutError; a new error object is created for each listener.
                    playerListener.onPlayerError(new PlaybackError(2, 1003, timeoutError));
                    return;
                }
            default:
                // Only signals that the state changed; the listener has to query the player itself
                // for the new state.
                playerListener.onStateChanged();
                return;
        }
    }

    /**
     * Does nothing, so releasing a handler has no effect and it can still be used afterwards.
     */
    @Override
    public void release() {
    }

    // rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions need no throws
        // clause. The RuntimeException return type lets callers write throw rethrowUnchecked(...),
        // which tells the compiler that the branch ends there.
        throw (T) thrown;
    }
}
