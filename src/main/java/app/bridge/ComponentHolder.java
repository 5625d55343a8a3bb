/*
 * Bundles unrelated roles into one mutable holder: a constructor sets kind and fills the four
 * untyped slots, and each method then casts those slots to the types its role needs. Roles include
 * a fragment store (an added list plus an id-to-record map), a weighted endpoint picker with
 * expiring exclusions, and a forwarder that remaps media and DRM events to child coordinates
 * before dispatch. Others are serialization registries and key-parameter builders, a Bundle cache
 * persisted as JSON in SharedPreferences, ImageView tint handling, callable-function and token
 * continuations, and Flutter channel wiring. Nothing checks that the slot layout matches the
 * method, so each method must only be called on a holder built for its role.
 */
package app.bridge;

import android.Manifest;
import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.widget.ImageView;

import b2.MediaPeriodId;
import b2.MediaSourceEventDispatcher;
import b2.MediaSourceEventListener;

import com.google.android.gms.internal.auth.zze;
import com.google.android.gms.internal.firebase_auth_api.zzaei;
import com.google.android.gms.internal.measurement.zzql;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Executor;

import le.Job;

import n.Tint;
import n.StyledAttributes;

import nc.NullChecks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p0.JobCompletionHandler;
import p0.LifecycleOwner;
import p0.DirectExecutor;

import s7.AnalyticsLogger;
import s7.FeatureFlag;
import s7.AnalyticsPreferences;
import s7.KindValue;
import s7.AnalyticsService;

import app.transition.FragmentRecord;
import app.transition.RetainedFragments;

/**
 * Value holder whose four slots are interpreted according to {@link #kind}.
 */
public final class ComponentHolder
        implements MediaSourceEventListener, q1.DrmEventListener, q6.ServiceCall, Continuation, SuccessContinuation {
    /**
     * Set only by getInstance, which builds it lazily with kind 0. That lands in the constructor's
     * default branch, so the shared holder starts with an empty ArrayDeque in quaternary and null
     * in the other three slots.
     */
    public static ComponentHolder instance;
    /**
     * The four slots carry no declared type; each method casts them where it reads them, so the
     * type a slot holds must match the role the constructor chose.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object quaternary;
    /**
     * Among the methods, only then(Task) reads kind: 18 runs the first recaptcha step, and every
     * other value runs the retry step. The other methods decide behaviour from the slot contents
     * alone.
     */
    public int kind;

    /**
     * Delegates to kind 12, which leaves all four slots null, so each slot must be assigned before
     * any method that reads it is called.
     */
    public ComponentHolder() {
        this(12);
    }

    /**
     * A null filter or a different field never matches. On the same field, the result is true
     * exactly when s0.KindCheck.matches(change.kind, 3) agrees with the filter being one of the two
     * array-contains operators.
     */
    public static boolean matchesArrayFilter(y9.FieldFilter filter, ba.FieldChange documentChange) {
        // documentChange is dereferenced only after the filter null check, so a null filter
        // returns false even when the change is also null.
        if (filter != null) {
            ba.FieldPath key = documentChange.field;

            if (filter.field.equals(key)) {
                boolean isArrayOperation =
                        filter.operator.equals(y9.FilterOperator.ARRAY_CONTAINS) ||
                                filter.operator.equals(y9.FilterOperator.ARRAY_CONTAINS_ANY);
                // Worked case: an EQUAL filter on the same field gives isArrayOperation false, so
                // a change whose kind fails the check against 3 returns true, and one whose kind
                // passes returns false.
                return s0.KindCheck.matches(documentChange.kind, 3) ==
                        isArrayOperation;
            }
        }
        return false;
    }

    /**
     * Returns true if the field of the `filter` matches the field of the `change` and both
     * share the same ordering kind.
     *
     * @param filter the filter that needs to be matched.
     * @param change the change that needs trigger update
     */
    public static boolean matchesTypedFilter(
            y9.OrderBy filter,
            ba.FieldChange change) {
        // Unlike matchesArrayFilter, the filter is dereferenced without a null check, so a null
        // filter throws NullPointerException here.
        if (!filter.field.equals(change.field)) {
            return false;
        }
        // Both sides must pass the check for the same value, 1 or 2. For example, a change passing
        // for 1 with a filter passing only for 2 returns false.
        return (s0.KindCheck.matches(change.kind, 1) && s0.KindCheck.matches(filter.kind, 1)) ||
                (s0.KindCheck.matches(change.kind, 2) && s0.KindCheck.matches(filter.kind, 2));
    }

    /**
     * Deletes every entry whose deadline is at or before now. The deadlines must use the same
     * clock as now; filterAvailable passes SystemClock.elapsedRealtime.
     */
    public static void removeExpired(long now, Map<?, Long> timestamps) {
        // Keys are gathered first and removed in a second pass, because removing from a HashMap
        // while iterating its entrySet throws ConcurrentModificationException.
        List<Object> expiredKeys = new ArrayList<>();
        for (Map.Entry<?, Long> timestampEntry :
                timestamps.entrySet()) {
            // The comparison includes equality. With now = 100 and deadlines {a: 90, b: 100, c:
            // 150}, a and b are removed and c stays.
            if (timestampEntry.getValue() <= now) {
                expiredKeys.add(timestampEntry.getKey());
            }
        }

        for (int i = 0; i < expiredKeys.size(); i++) {
            timestamps.remove(expiredKeys.get(i));
        }
    }

    /**
     * Synchronized so that two first callers racing on the null check still share one holder. The
     * field is public, though, so a direct assignment can replace it.
     */
    public static synchronized ComponentHolder getInstance() {
        if (instance == null) {
            instance = new ComponentHolder(0);
        }

        return instance;
    }

    /**
     * primary must hold the ImageView. The drawable slot is read at index 1, the tint list at 2
     * and the tint mode at 3 of g.ImageViewAttrs.ATTRS.
     */
    public final void applyImageAttributes(AttributeSet attrs, int defStyleAttr) {
        StyledAttributes view = StyledAttributes.obtain(((ImageView) primary).getContext(),
                attrs,
                g.ImageViewAttrs.ATTRS,
                defStyleAttr);

        try {
            Drawable drawable = ((ImageView) primary).getDrawable();
            // The resource attribute is used only when the view has no drawable yet, so a drawable
            // set earlier in code is kept.
            if (drawable == null) {
                // -1 is the default when the attribute is absent, so no load is attempted in that
                // case.
                int id = view.getResourceId(1, -1);
                if (id != -1) {
                    drawable = i.DrawableLoader.load(
                            ((ImageView) primary).getContext(),
                            id);
                    // A resource that fails to load leaves the view without a drawable, and the
                    // tint attributes below are still stored.
                    if (drawable != null) {
                        ((ImageView) primary).setImageDrawable(drawable);
                    }
                }
            }

            if (drawable != null) {
                // Reads the shared insets field; the value itself is not used.
                Rect emptyInsets = n.DrawableUtils.EMPTY_INSETS;
            }

            if (view.hasValue(2)) {
                k0.ImageViewTint.setTintList((ImageView) primary, view.getColorStateList(2));
            }

            if (view.hasValue(3)) {
                // The raw int is converted by n.DrawableUtils.parseTintMode, with null passed as
                // its fallback argument.
                k0.ImageViewTint.setTintMode((ImageView) primary, n.DrawableUtils.parseTintMode(view.getInt(3, -1),
                        null));
            }
        } finally {
            // recycle runs in finally, so the styled attributes are released even when loading the
            // drawable or setting the tint throws.
            view.recycle();
        }
    }

    /**
     * secondary maps fragment id to record. The first record stored for an id wins, and a second
     * record with the same id is ignored, retained handling included.
     */
    public final void addActiveFragment(FragmentRecord record) {
        w0.Fragment trackedFragment = record.fragment;
        String key = trackedFragment.id;
        // A key whose value is null, left behind by removeActiveFragment, also passes this check,
        // so a fragment can be re-added under an id that was removed earlier.
        if (((HashMap<String, FragmentRecord>) this.secondary).get(
                key) !=
                null) {
            return;
        }
        ((HashMap<String, FragmentRecord>) this.secondary).put(trackedFragment.id, record);

        // retainChanged is cleared after handling, so the retained check runs once per flagged fragment.
        if (trackedFragment.retainChanged) {
            if (trackedFragment.retained) {
                ((RetainedFragments) this.quaternary).add(trackedFragment);
            } else {
                ((RetainedFragments) this.quaternary).remove(trackedFragment);
            }
            trackedFragment.retainChanged = false;
        }
        // The message is built only when verbose logging is enabled for the tag, so the fragment's
        // toString is not run otherwise.
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Added fragment to active set " + trackedFragment);
        }
    }

    /**
     * The retained branch runs even when the record is no longer the current one for its key.
     */
    public final void removeActiveFragment(FragmentRecord record) {
        w0.Fragment trackedFragment = record.fragment;
        if (trackedFragment.retained) {
            ((RetainedFragments) this.quaternary).remove(trackedFragment);
        }

        // The check compares by identity, so removing a stale record never removes a newer record
        // stored under the same id.
        if (((HashMap<String, FragmentRecord>) this.secondary).get(
                trackedFragment.id) !=
                record) {
            return;
        }

        // The id is kept with a null value rather than removed. getFragmentsOrNulls reports such
        // keys as null, while findActiveFragment, findFragmentRecursive and getActiveFragments
        // skip them.
        FragmentRecord previous = ((HashMap<String, FragmentRecord>) this.secondary).put(
                trackedFragment.id, null);
        // This is reached with a null previous only when record itself is null and the id is
        // absent or maps to null; nothing is logged then.
        if (previous == null) {
            return;
        }

        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Removed fragment from active set " + trackedFragment);
        }
    }

    @Override
    public final void E(
            int windowIndex,
            MediaPeriodId mediaPeriodId,
            b2.LoadEventInfo loadEventInfo,
            b2.MediaLoadData mediaLoadData) {
        // updateEventState runs first and may replace secondary, so the dispatcher is read from
        // the field only after it returns, and the event goes to the child-coordinate dispatcher's
        // d.
        if (updateEventState(windowIndex, mediaPeriodId)) {
            ((MediaSourceEventDispatcher) this.secondary).d(loadEventInfo,
                    adjustMediaTimes(mediaLoadData, mediaPeriodId));
        }
    }

    @Override
    public final void G(
            int windowIndex,
            MediaPeriodId mediaPeriodId,
            b2.LoadEventInfo loadEventInfo,
            b2.MediaLoadData mediaLoadData) {
        // Same pattern as E, forwarded to the dispatcher's g.
        if (updateEventState(windowIndex, mediaPeriodId)) {
            ((MediaSourceEventDispatcher) this.secondary).g(loadEventInfo,
                    adjustMediaTimes(mediaLoadData, mediaPeriodId));
        }
    }

    /**
     * Must run before every forward, because it may replace the dispatchers in secondary and
     * tertiary. A non-null period id that quaternary.mapPeriodId cannot translate returns false, and the
     * event is dropped. A null period id stays null and the event still goes through.
     */
    public final boolean updateEventState(int windowIndex, MediaPeriodId mediaPeriodId) {
        MediaPeriodId childPeriodId;
        if (mediaPeriodId != null) {
            // primary holds the child identifier that the composite source in quaternary uses to
            // translate ids and times.
            childPeriodId = ((b2.CompositeMediaSource) this.quaternary).mapPeriodId(
                    this.primary, mediaPeriodId);
            if (childPeriodId == null) {
                return false;
            }
        } else {
            childPeriodId = null;
        }
        // The window index is mapped even when the period id is null, so window-only events still
        // reach a dispatcher with child coordinates.
        int childWindowIndex = ((b2.CompositeMediaSource) this.quaternary).mapWindowIndex(
                windowIndex, this.primary);
        MediaSourceEventDispatcher eventDispatcher = (MediaSourceEventDispatcher) this.secondary;
        // A dispatcher is rebuilt only when the window index differs or h1.ObjectsCompat.equals rejects the
        // cached period id. Repeated events for the same child therefore reuse one instance.
        if (eventDispatcher.windowIndex != childWindowIndex ||
                !h1.ObjectsCompat.equals(eventDispatcher.mediaPeriodId, childPeriodId)) {
            // The replacement is built from the parent dispatcher's listeners, with the child
            // window index and period id.
            MediaSourceEventDispatcher parentDispatcher = ((b2.CompositeMediaSource) this.quaternary).eventDispatcher;
            this.secondary =
                    new MediaSourceEventDispatcher(parentDispatcher.listeners, childWindowIndex, childPeriodId);
        }
        // The DRM dispatcher in tertiary is checked and rebuilt separately, so the media and DRM
        // dispatchers can each be reused or rebuilt on their own.
        q1.DrmEventDispatcher drmEventDispatcher = (q1.DrmEventDispatcher) this.tertiary;
        if (drmEventDispatcher.windowIndex != childWindowIndex ||
                !h1.ObjectsCompat.equals(drmEventDispatcher.mediaPeriodId, childPeriodId)) {
            q1.DrmEventDispatcher parentDrmDispatcher = ((b2.CompositeMediaSource) this.quaternary).drmEventDispatcher;
            this.tertiary =
                    new q1.DrmEventDispatcher(parentDrmDispatcher.listeners, childWindowIndex, childPeriodId);
        }
        return true;
    }

    /**
     * The same instance is returned when neither mapped time changes, so no copy is made.
     * Otherwise only the media start and end times are replaced; the rest is carried over unchanged.
     */
    public final b2.MediaLoadData adjustMediaTimes(b2.MediaLoadData mediaLoadData, MediaPeriodId mediaPeriodId) {
        // Start and end are mapped separately through the composite source, using the child
        // identifier in primary.
        long windowStartTimeMs =
                ((b2.CompositeMediaSource) this.quaternary).mapMediaTime(
                        this.primary, mediaLoadData.mediaStartTimeMs);
        long windowEndTimeMs =
                ((b2.CompositeMediaSource) this.quaternary).mapMediaTime(
                        this.primary, mediaLoadData.mediaEndTimeMs);
        // For example, if mapping keeps 1000 and 5000 unchanged, the same object comes back. If
        // the start maps to 1500 instead, a new MediaLoadData with 1500 and 5000 is built.
        return (windowStartTimeMs == mediaLoadData.mediaStartTimeMs && windowEndTimeMs == mediaLoadData.mediaEndTimeMs)
                ? mediaLoadData
                : new b2.MediaLoadData(mediaLoadData.dataType,
                mediaLoadData.trackType, mediaLoadData.trackFormat, mediaLoadData.trackSelectionReason,
                mediaLoadData.trackSelectionData, windowStartTimeMs, windowEndTimeMs);
    }

    /**
     * secondary holds the parser map, keyed by serialization class plus object identifier.
     * Registering a callback equal to the stored one changes nothing, and the first instance stays
     * stored.
     */
    public final void registerParser(
            n8.ParserRegistration callback) throws GeneralSecurityException {
        n8.ParserIndex objectIdentifier =
                new n8.ParserIndex(callback.serializationClass, callback.objectIdentifier);
        if (!((Map) this.secondary).containsKey(objectIdentifier)) {
            ((Map) this.secondary).put(objectIdentifier, callback);
        } else {
            n8.ParserRegistration originalCallback =
                    (n8.ParserRegistration) ((Map) this.secondary).get(
                            objectIdentifier);
            // Equality is tested in both directions, so a callback whose equals accepts the stored
            // one while the stored one's equals rejects it is still refused with
            // GeneralSecurityException.
            if (!originalCallback.equals(callback) || !callback.equals(originalCallback)) {
                throw new GeneralSecurityException(
                        "Attempt to register non-equal parser for already existing object of type: "
                                + objectIdentifier);
            }
        }
    }

    /**
     * Same rule for serializers in primary, keyed by key class plus serialization class.
     */
    public final void registerSerializer(
            n8.SerializerRegistration callback) throws GeneralSecurityException {
        n8.SerializerIndex objectIdentifier =
                new n8.SerializerIndex(callback.keyClass, callback.serializationClass);
        if (!((Map) this.primary).containsKey(objectIdentifier)) {
            ((Map) this.primary).put(objectIdentifier, callback);
        } else {
            n8.SerializerRegistration originalCallback = (n8.SerializerRegistration) ((Map) this.primary).get(
                    objectIdentifier);
            if (!originalCallback.equals(callback) || !callback.equals(originalCallback)) {
                throw new GeneralSecurityException(
                        "Attempt to register non-equal serializer for already existing object of type: "
                                + objectIdentifier);
            }
        }
    }

    /**
     * Same rule for lite parsers in quaternary, with the parser-style key.
     */
    public final void registerLiteParser(
            n8.LiteParserRegistration callback) throws GeneralSecurityException {
        n8.ParserIndex objectIdentifier =
                new n8.ParserIndex(callback.serializationClass, callback.objectIdentifier);
        if (!((Map) this.quaternary).containsKey(objectIdentifier)) {
            ((Map) this.quaternary).put(objectIdentifier, callback);
        } else {
            n8.LiteParserRegistration originalCallback =
                    (n8.LiteParserRegistration) ((Map) this.quaternary).get(
                            objectIdentifier);
            if (!originalCallback.equals(callback) || !callback.equals(originalCallback)) {
                throw new GeneralSecurityException(
                        "Attempt to register non-equal parser for already existing object of type: "
                                + objectIdentifier);
            }
        }
    }

    /**
     * Same rule for lite serializers in tertiary, with the serializer-style key.
     */
    public final void registerLiteSerializer(
            n8.LiteSerializerRegistration callback) throws GeneralSecurityException {
        n8.SerializerIndex objectIdentifier =
                new n8.SerializerIndex(callback.keyClass, callback.serializationClass);
        if (!((Map) this.tertiary).containsKey(objectIdentifier)) {
            ((Map) this.tertiary).put(objectIdentifier, callback);
        } else {
            n8.LiteSerializerRegistration originalCallback =
                    (n8.LiteSerializerRegistration) ((Map) this.tertiary).get(
                            objectIdentifier);
            if (!originalCallback.equals(callback) || !callback.equals(originalCallback)) {
                throw new GeneralSecurityException(
                        "Attempt to register non-equal serializer for already existing object of type: "
                                + objectIdentifier);
            }
        }
    }

    @Override
    public final void N(
            int windowIndex, MediaPeriodId mediaPeriodId, b2.MediaLoadData mediaLoadData) {
        // Same forwarding pattern, without a LoadEventInfo; only the adjusted load data goes to
        // the dispatcher's m.
        if (updateEventState(windowIndex, mediaPeriodId)) {
            ((MediaSourceEventDispatcher) this.secondary).m(
                    adjustMediaTimes(mediaLoadData, mediaPeriodId));
        }
    }

    @Override
    public final void O(
            int windowIndex, MediaPeriodId mediaPeriodId, b2.MediaLoadData mediaLoadData) {
        // Same forwarding pattern, sending the adjusted load data to the dispatcher's b.
        if (updateEventState(windowIndex, mediaPeriodId)) {
            ((MediaSourceEventDispatcher) this.secondary).b(adjustMediaTimes(mediaLoadData, mediaPeriodId));
        }
    }

    @Override
    public final void Q(int windowIndex, MediaPeriodId mediaPeriodId) {
        // DRM events carry no load data, so only the remapped DRM dispatcher in tertiary is called
        // after the state update.
        if (updateEventState(windowIndex, mediaPeriodId)) {
            ((q1.DrmEventDispatcher) this.tertiary).c();
        }
    }

    /**
     * The list in primary is also its own lock. The added flag is cleared even when the fragment
     * was not in the list.
     */
    public final void removeFromActiveList(w0.Fragment fragment) {
        synchronized (primary) {
            ((ArrayList) primary).remove(fragment);
        }
        fragment.added = false;
    }

    /**
     * Returns one endpoint from the available items: only the leading run that shares a priority
     * after sorting competes, and within it an item is drawn with probability proportional to its
     * weight. The draw is cached per candidate set in tertiary.
     */
    public final p1.Endpoint selectWeightedItem(
            a8.EndpointList selectableItems) {
        // filterAvailable also purges expired exclusions from primary and secondary as a side
        // effect.
        List<p1.Endpoint> filteredItems = filterAvailable(
                selectableItems);
        p1.Endpoint chosenItem;


        // Fewer than two available items skips sorting, weighting and caching; e6.ListItems.firstOrDefault is called
        // with null as its second argument.
        if (filteredItems.size() >= 2) {
            // The sort reorders the fresh list from filterAvailable, so the caller's input keeps
            // its order.
            Collections.sort(
                    filteredItems,
                    new d0.PriorityComparator(1));
            List<Pair<String, Integer>> availableIndexedItemTypeIds = new ArrayList<>();
            // After sorting, only the leading run of items sharing the first item's priority competes.
            // Later items are never chosen while that run exists.
            int smallestAvailableTypeIndex = filteredItems.get(0).priority;
            List<p1.Endpoint> itemSubset;
            int concatenatedItemTypeId = 0;
            // The loop ends at the first item whose priority differs, so
            // availableIndexedItemTypeIds holds exactly the leading run, in sorted order.
            for (; concatenatedItemTypeId < filteredItems.size(); concatenatedItemTypeId++) {
                p1.Endpoint item = filteredItems.get(concatenatedItemTypeId);
                if (smallestAvailableTypeIndex == item.priority) {
                    availableIndexedItemTypeIds.add(
                            new Pair<>(
                                    item.address, item.weight));
                } else {
                    if (availableIndexedItemTypeIds.size() == 1) { // only one item of preferred type
                        return filteredItems.get(0);
                    }
                    break;
                }
            }

            // The cache key is the list of (address, weight) pairs of the candidate run, so the same
            // candidate set keeps returning the same chosen item. A new draw happens only when
            // that set changes. Nothing in this class ever clears the cache.
            chosenItem =
                    (p1.Endpoint) ((Map) this.tertiary).get(
                            availableIndexedItemTypeIds);


            // On a miss the run's first items are taken again as a sublist, which matches the
            // pairs list because both come from the same leading run.
            if (chosenItem == null) {
                itemSubset = filteredItems.subList(0, availableIndexedItemTypeIds.size());
                // The weights are summed in int arithmetic.
                int totalWeight = 0;
                for (int i = 0; i < itemSubset.size(); i++) {
                    totalWeight += itemSubset.get(i).weight;
                }

                // [0, totalWeight)
                int randomWeight = ((Random) this.quaternary).nextInt(totalWeight);

                int weightSum = 0;
                // The cumulative sum passes the draw at the chosen item; the loop index is left at
                // that item's position.
                for (concatenatedItemTypeId = 0; concatenatedItemTypeId < itemSubset.size(); concatenatedItemTypeId++) {
                    chosenItem = itemSubset.get(concatenatedItemTypeId);
                    weightSum += chosenItem.weight;
                    if (randomWeight < weightSum) {
                        break;
                    }
                }

                // we've not chosen any item:
                if (concatenatedItemTypeId == itemSubset.size()) {
                    chosenItem =
                            (p1.Endpoint) e6.ListItems.last(
                                    itemSubset);
                }
                ((Map) this.tertiary).put(
                        availableIndexedItemTypeIds, chosenItem);
            }
        } else {
            chosenItem =
                    (p1.Endpoint) e6.ListItems.firstOrDefault(filteredItems, null);
        }

        return chosenItem;
    }

    /**
     * Zero clears the drawable. A non-zero id that loads null also clears it, because the null
     * drawable is set as well.
     */
    public final void setImageResourceOrClear(int resId) {
        Drawable dr = null;
        if (resId != 0) {
            dr = i.DrawableLoader.load(((ImageView) primary).getContext(), resId);
            if (dr != null) {
                // Reads the shared insets field; the value itself is not used.
                Rect emptyInsets = n.DrawableUtils.EMPTY_INSETS;
            }
            ((ImageView) primary).setImageDrawable(dr);
        } else {
            ((ImageView) primary).setImageDrawable(null);
        }
        // The tint is applied again because the new drawable carries none of the earlier tint.
        applyImageTint();
    }

    /**
     * Stores the saved state under the key, or removes the key when the state is null.
     */
    public final Bundle putOrRemoveBundle(String key, Bundle fragmentInstanceState) {
        // The HashMap return gives back the previous Bundle for the key, or null when there was
        // none.
        if (fragmentInstanceState != null) {
            return ((HashMap<String, Bundle>) this.tertiary).put(
                    key, fragmentInstanceState);
        } else {
            return ((HashMap<String, Bundle>) this.tertiary).remove(
                    key);
        }
    }

    /**
     * The Tint in tertiary is created on first use. hasList is set even for a null list, so an
     * explicit null still counts as set and makes applyImageTint use tertiary over secondary.
     */
    public final void setImageTintList(ColorStateList tint) {
        if ((Tint) this.tertiary == null) {
            this.tertiary = new Tint(0);
        }
        Tint tintInfo = (Tint) this.tertiary;
        tintInfo.list = tint;
        tintInfo.hasList = true;

        applyImageTint();
    }

    /**
     * Same as setImageTintList, for the mode half of the same Tint object.
     */
    public final void setImageTintMode(PorterDuff.Mode tintMode) {
        if ((Tint) this.tertiary == null) {
            this.tertiary = new Tint(0);
        }
        Tint tintInfo = (Tint) this.tertiary;
        tintInfo.mode = tintMode;
        tintInfo.hasMode = true;

        applyImageTint();
    }

    public final ga.RemoteCall buildFunctionsCallable(Object data) {
        // The two kind-24 constructors set either a name in primary or a URL in tertiary, and a
        // non-null name selects the name path.
        if (((String) this.primary) != null) {
            ga.FunctionsClient functionsClient = (ga.FunctionsClient) this.secondary;
            String name = (String) this.primary;
            ga.CallOptions options = (ga.CallOptions) this.quaternary;
            // getClass on the client acts as its null check; it throws NullPointerException when
            // the client is null.
            functionsClient.getClass();
            NullChecks.checkParameterIsNotNull(name, "name");
            NullChecks.checkParameterIsNotNull(options, "options");
            // The name path resolves its URL through the client's urlOf before building the call.
            return functionsClient.newCall(functionsClient.urlOf(name), data, options);
        } else {
            ga.FunctionsClient functionsClient = (ga.FunctionsClient) this.secondary;
            URL url = (URL) this.tertiary;
            // The URL path throws IllegalArgumentException when no URL was given, and no call is
            // built.
            if (url != null) {
                return functionsClient.newCall(url, data, (ga.CallOptions) this.quaternary);
            } else {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
        }
    }

    /**
     * Loads the Bundle from SharedPreferences and populates {@link #tertiary} with it.
     */
    public final Bundle loadBundleFromPrefs() {
        // tertiary caches the loaded Bundle, so preferences are read only until it is set, by this
        // method or by saveBundleToPrefs.
        if ((Bundle) this.tertiary == null) {
            AnalyticsPreferences preferenceManager = (AnalyticsPreferences) this.quaternary;
            String key = (String) this.primary;
            String famStr = preferenceManager.preferences()
                    .getString(key, null);
            if (famStr != null) {
                try {
                    Bundle bundle = new Bundle();
                    // The stored text is a JSON array of objects with the fields n (name), t (type
                    // code) and v (value as text). For example, an entry with n "x", t "l" and v
                    // "5" becomes a long 5 under x.
                    JSONArray array = new JSONArray(famStr);
                    for (int i = 0; i < array.length(); i++) {
                        // Each entry has its own try, so a bad entry drops only that value and the
                        // rest of the array still loads.
                        try {
                            JSONObject entry = array.getJSONObject(i);
                            String name = entry.getString("n");
                            String type = entry.getString("t");
                            Object value;
                            // The codes s, l, d, ia and la match those written by
                            // saveBundleToPrefs; any other code is logged and its entry is left
                            // out.
                            switch (type) {
                                case "s":
                                    value = entry.getString("v");
                                    bundle.putString(name, (String) value);
                                    break;
                                case "l":
                                    value = entry.getString("v");
                                    bundle.putLong(name, Long.parseLong((String) value));
                                    break;
                                case "d":
                                    value = entry.getString("v");
                                    bundle.putDouble(name, Double.parseDouble((String) value));
                                    break;
                                // Array entries hold their own JSON array text, such as "[1, 2]"
                                // as written by Arrays.toString. When the FeatureFlag.ARRAY_PARAMS check fails, the
                                // entry is skipped without a log line. optInt and optLong store 0
                                // for elements that are not numbers.
                                case "ia":
                                    zzql.zza();
                                    if (preferenceManager.service
                                            .config.isEnabled(null, FeatureFlag.ARRAY_PARAMS)) {
                                        value = entry.getString("v");
                                        JSONArray jsonArray = new JSONArray((String) value);
                                        int[] arrayValue = new int[jsonArray.length()];
                                        for (int i2 = 0; i2 < arrayValue.length; i2++) {
                                            arrayValue[i2] = jsonArray.optInt(i2);
                                        }
                                        bundle.putIntArray(name, arrayValue);
                                    }
                                    break;
                                case "la":
                                    zzql.zza();
                                    if (preferenceManager.service
                                            .config.isEnabled(null, FeatureFlag.ARRAY_PARAMS)) {
                                        value = entry.getString("v");
                                        JSONArray jsonArray = new JSONArray((String) value);
                                        long[] arrayValue = new long[jsonArray.length()];
                                        for (int i2 = 0; i2 < arrayValue.length; i2++) {
                                            arrayValue[i2] = jsonArray.optLong(i2);
                                        }
                                        bundle.putLongArray(name, arrayValue);
                                    }
                                    break;
                                default:
                                    AnalyticsLogger logger = preferenceManager.service.logger;
                                    AnalyticsService.checkCreated(logger);
                                    logger.error.logValue(
                                            type, "Unrecognized persisted bundle type. Type");
                            }
                        } catch (JSONException | NumberFormatException e) {
                            AnalyticsLogger logger = ((AnalyticsPreferences) this.quaternary).service.logger;
                            AnalyticsService.checkCreated(logger);
                            logger.error.log("Error reading value from SharedPreferences. Value dropped");
                        }
                    }
                    // The cache is set only after the whole array is walked, so a failure to parse
                    // the outer text leaves tertiary null.
                    this.tertiary = bundle;
                } catch (JSONException e) {
                    AnalyticsLogger logger = ((AnalyticsPreferences) this.quaternary).service.logger;
                    AnalyticsService.checkCreated(logger);
                    logger.error.log(
                            "Error loading bundle from SharedPreferences. Values will be lost");
                }
            }
            // A missing key or unreadable text falls back to the default Bundle in secondary,
            // which the AnalyticsPreferences constructor sets to an empty Bundle.
            if ((Bundle) this.tertiary == null) {
                this.tertiary = (Bundle) this.secondary;
            }
        }

        Bundle result = (Bundle) this.tertiary;
        za.Preconditions.checkNotNull(result);
        // A copy is returned, so changes by the caller touch neither the cache nor the shared
        // default it may point to.
        return new Bundle(result);
    }

    /**
     * Stores the Bundle in {@link SharedPreferences}.
     */
    public final void saveBundleToPrefs(Bundle newDefaultBundle) {
        // A null argument becomes an empty Bundle, and any other is copied, so later changes by
        // the caller do not reach the cache.
        newDefaultBundle = newDefaultBundle == null ? new Bundle() : new Bundle(newDefaultBundle);

        AnalyticsPreferences prefManager = (AnalyticsPreferences) this.quaternary;
        SharedPreferences.Editor editor = prefManager.preferences()
                .edit();
        // An empty Bundle deletes the key rather than storing an empty array, and
        // loadBundleFromPrefs then falls back to the default.
        if (newDefaultBundle.size() == 0) {
            editor.remove((String) this.primary);
        } else {
            JSONArray fam = new JSONArray();
            for (String key : newDefaultBundle.keySet()) {
                Object value = newDefaultBundle.get(key);
                // Keys whose value is null are skipped, so they are absent after a reload.
                if (value != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("n", key);
                        zzql.zza();
                        if (prefManager.service
                                .config.isEnabled(null, FeatureFlag.ARRAY_PARAMS)) {
                            // With the flag on, arrays are written too. For example, a Long 3
                            // under count and int[]{1, 2} under tags become entries with v "3" and
                            // t "l", and v "[1, 2]" and t "ia".
                            if (value instanceof String) {
                                jsonObject.put("v", value.toString());
                                jsonObject.put("t", "s");
                                fam.put(jsonObject);
                            } else if (value instanceof Long) {
                                jsonObject.put("v", value.toString());
                                jsonObject.put("t", "l");
                                fam.put(jsonObject);
                            } else if (value instanceof int[]) {
                                jsonObject.put("v", Arrays.toString((int[]) value));
                                jsonObject.put("t", "ia");
                                fam.put(jsonObject);
                            } else if (value instanceof long[]) {
                                jsonObject.put("v", Arrays.toString((long[]) value));
                                jsonObject.put("t", "la");
                                fam.put(jsonObject);
                            } else if (value instanceof Double) {
                                jsonObject.put("v", value.toString());
                                jsonObject.put("t", "d");
                                fam.put(jsonObject);
                            } else {
                                AnalyticsLogger logger = prefManager.service.logger;
                                AnalyticsService.checkCreated(logger);
                                logger.error.logValue(
                                        value.getClass(), "Cannot serialize bundle value to SharedPreferences. Type");
                            }
                        } else {
                            // Without the FeatureFlag.ARRAY_PARAMS check, arrays are not written at all. The
                            // continue keeps an object of unsupported type out of the array.
                            jsonObject.put("v", value.toString());
                            if (value instanceof String) {
                                jsonObject.put("t", "s");
                            } else if (value instanceof Long) {
                                jsonObject.put("t", "l");
                            } else if (value instanceof Double) {
                                jsonObject.put("t", "d");
                            } else {
                                AnalyticsLogger logger = prefManager.service.logger;
                                AnalyticsService.checkCreated(logger);
                                logger.error.logValue(
                                        value.getClass(),
                                        "Cannot serialize bundle value to SharedPreferences. Type");
                                continue;
                            }
                            fam.put(jsonObject);
                        }
                    } catch (JSONException e) {
                        AnalyticsLogger logger = ((AnalyticsPreferences) this.quaternary).service.logger;
                        AnalyticsService.checkCreated(logger);
                        logger.error.logValue(e, "Cannot serialize bundle value to SharedPreferences");
                    }
                }
            }

            editor.putString((String) this.primary, fam.toString());
        }
        // apply writes asynchronously, but the cache below is replaced at once, so the next
        // loadBundleFromPrefs returns this Bundle without reading preferences.
        editor.apply();
        this.tertiary = newDefaultBundle;
    }

    /**
     * Adds a Fragment to the list of added fragments.
     */
    public final void addToActiveList(w0.Fragment fragment) {
        // A fragment already in the list throws IllegalStateException, and the list and the added
        // flag are left unchanged.
        if (((ArrayList) primary).contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        synchronized (primary) {
            ((ArrayList) primary).add(fragment);
        }
        fragment.added = true;
    }

    @Override
    public final Object b(
            IBinder iBinder) throws RemoteException, h4.RecoverableAuthException, IOException {
        // The slots hold account, scope string, options Bundle and Context, in the layout the
        // constructor for this call filled.
        Account account = (Account) this.secondary;
        String scope = (String) this.primary;
        Bundle options = (Bundle) this.tertiary;
        Context context = (Context) this.quaternary;
        String[] accountTypes = q6.AuthTokenReply.ACCOUNT_TYPES;
        Bundle result = zze.zzb(iBinder).zze(account, scope, options);
        // A null reply from the service is turned into IOException rather than passed to
        // tokenFrom.
        if (result == null) throw new IOException("Service call returned null");
        return q6.AuthTokenReply.tokenFrom(context, result);
    }

    public final ArrayList filterAvailable(
            a8.EndpointList input) {
        // primary maps endpoint address to an exclusion deadline, and secondary maps priority to
        // one. Both use the elapsed-realtime clock, and deadlines that have passed are cleared
        // first.
        long nowElapsedRealtime = SystemClock.elapsedRealtime();
        removeExpired(nowElapsedRealtime, (Map) this.primary);
        removeExpired(nowElapsedRealtime, (Map) this.secondary);
        ArrayList<p1.Endpoint> filtered = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            // An item is excluded if its address is a key in primary or its priority is a key in secondary.
            p1.Endpoint inputItem = input.get(i);
            // An endpoint survives only when neither its address nor its priority is currently
            // excluded. For example, one excluded priority removes every endpoint with that
            // priority.
            if (!((Map) this.primary).containsKey(
                    inputItem.address) &&
                    !((Map) this.secondary).containsKey(
                            inputItem.priority)) {
                filtered.add(inputItem);
            }
        }
        return filtered;
    }

    @Override
    public final void d(
            int windowIndex, MediaPeriodId mediaPeriodId, int bytesTransferred) {
        // Forwards a byte count to the remapped DRM dispatcher's d once the state update accepts
        // the event.
        if (updateEventState(windowIndex, mediaPeriodId)) {
            ((q1.DrmEventDispatcher) this.tertiary).d(bytesTransferred);
        }
    }

    public final void applyImageTint() {
        // Tints are chosen in this order: the view's own tint when an internal tint exists in
        // secondary, then the explicit tint in tertiary, then the internal tint. Nothing is done
        // without a drawable.
        final Drawable drawable = ((ImageView) primary).getDrawable();
        if (drawable != null) {
            // Reads the shared insets field; the value itself is not used.
            Rect emptyInsets = n.DrawableUtils.EMPTY_INSETS;
        }

        if (drawable != null) {
            // With an internal tint present, the view's own tint takes precedence
            if ((Tint) this.secondary != null) {
                if ((Tint) this.quaternary == null) {
                    this.quaternary = new Tint(0);
                }
                // quaternary is a scratch Tint reused across calls; it is reset first so values
                // from an earlier call never leak in.
                Tint tintInfo = (Tint) this.quaternary;

                // First clear the current info
                tintInfo.list = null;
                tintInfo.hasList = false;

                tintInfo.mode = null;
                tintInfo.hasMode = false;

                // Now check the view itself
                ColorStateList tintList = k0.ImageViewTint.getTintList((ImageView) primary);
                if (tintList != null) {
                    tintInfo.hasList = true;
                    tintInfo.list = tintList;
                }

                PorterDuff.Mode mode = k0.ImageViewTint.getTintMode((ImageView) primary);
                if (mode != null) {
                    tintInfo.hasMode = true;
                    tintInfo.mode = mode;
                }

                // Apply the view's tint only if it has one
                if (tintInfo.hasList || tintInfo.hasMode) {
                    // The return skips the explicit and internal tints, so the view's tint wins
                    // only while secondary is non-null.
                    n.DrawableTinter.apply(drawable, tintInfo, ((ImageView) primary).getDrawableState());
                    return;
                }
            }

            // Otherwise apply the explicitly set tint, falling back to the internal one
            if ((Tint) this.tertiary != null) {
                n.DrawableTinter.apply(drawable, (Tint) this.tertiary,
                        ((ImageView) primary).getDrawableState());
            } else if ((Tint) this.secondary != null) {
                n.DrawableTinter.apply(drawable, (Tint) this.secondary,
                        ((ImageView) primary).getDrawableState());
            }
        }
    }

    public final aead.CtrHmacKey buildAesCtrHmacKey() throws GeneralSecurityException {
        // Checks run in this order: parameters, both keys, the two sizes, then the id rule, so the
        // first missing or mismatched piece decides the message.
        if (((g8.AesCtrHmacParams) this.primary) == null) {
            throw new GeneralSecurityException("Cannot build without parameters");
        }
        if (((KindValue) this.secondary) == null
                || ((KindValue) this.tertiary) == null) {
            throw new GeneralSecurityException("Cannot build without key material");
        }
        // aesKeySize is checked against the key in secondary and hmacKeySize against the key in tertiary.
        // Swapping the two keys fails here unless their sizes are equal.
        if (((g8.AesCtrHmacParams) this.primary).aesKeySize
                != ((KindValue) this.secondary).size()) {
            throw new GeneralSecurityException("AES key size mismatch");
        }
        if (((g8.AesCtrHmacParams) this.primary).hmacKeySize
                != ((KindValue) this.tertiary).size()) {
            throw new GeneralSecurityException("HMAC key size mismatch");
        }

        g8.AesCtrHmacParams parameters = (g8.AesCtrHmacParams) this.primary;
        g8.AesCtrHmacVariant noPrefix = g8.AesCtrHmacVariant.NO_PREFIX;
        // The id in quaternary must be present exactly when the variant is not NO_PREFIX. Both
        // mismatches are rejected before any prefix is built.
        if (parameters.variant != noPrefix && (Integer) this.quaternary == null) {
            throw new GeneralSecurityException(
                    "Cannot create key without ID requirement with parameters with ID requirement");
        }
        if (parameters.variant == noPrefix && (Integer) this.quaternary != null) {
            throw new GeneralSecurityException(
                    "Cannot create key with ID requirement with parameters without ID requirement");
        }
        g8.AesCtrHmacVariant variant = parameters.variant;
        bytes.ByteSequence outputPrefix;
        // NO_PREFIX gives an empty output prefix; the other two variants give five bytes.
        if (variant == noPrefix) {
            outputPrefix = u8.ByteSequences.copyOf(new byte[0]);
        } else if (variant == g8.AesCtrHmacVariant.CRUNCHY) {
            // The five-byte prefix is a marker byte followed by the id in big-endian order, which
            // is ByteBuffer's default. For example, id 0x01020304 with variant CRUNCHY gives 00 01 02 03
            // 04, and with variant TINK gives 01 01 02 03 04.
            outputPrefix = u8.ByteSequences.copyOf(ByteBuffer.allocate(5).put((byte) 0)
                    .putInt(((Integer) this.quaternary).intValue()).array());
        } else {
            // A variant other than the three handled throws IllegalStateException, not
            // GeneralSecurityException.
            if (variant != g8.AesCtrHmacVariant.TINK) {
                throw new IllegalStateException(
                        "Unknown AesCtrHmacAeadParameters.Variant: " + ((g8.AesCtrHmacParams) this.primary).variant);
            }
            outputPrefix = u8.ByteSequences.copyOf(ByteBuffer.allocate(5).put((byte) 1)
                    .putInt(((Integer) this.quaternary).intValue()).array());
        }
        // The id in quaternary is passed through as given, null for NO_PREFIX.
        return new aead.CtrHmacKey(parameters, (KindValue) this.secondary, (KindValue) this.tertiary, (Integer) this.quaternary, outputPrefix);
    }

    public final g8.AesEaxParams buildEaxParameters() throws GeneralSecurityException {
        // Checks run key size, IV size, variant, tag size; the first one missing names itself in
        // the message.
        if (((Integer) this.primary) == null) {
            throw new GeneralSecurityException("Key size is not set");
        }

        if (((Integer) this.secondary) == null) {
            throw new GeneralSecurityException("IV size is not set");
        }

        if (((g8.AesEaxVariant) this.quaternary) == null) {
            throw new GeneralSecurityException("Variant is not set");
        }

        if (((Integer) this.tertiary) == null) {
            throw new GeneralSecurityException("Tag size is not set");
        }

        // The slot order differs from the argument order: the tag size comes from tertiary and the
        // variant from quaternary.
        return new g8.AesEaxParams((Integer) this.primary,
                (Integer) this.secondary,
                (Integer) this.tertiary,
                (g8.AesEaxVariant) this.quaternary);
    }

    @Override
    public final void h(
            int windowIndex, MediaPeriodId mediaPeriodId, Exception error) {
        // Forwards the session error to the remapped DRM dispatcher's sessionError.
        if (updateEventState(windowIndex, mediaPeriodId)) {
            ((q1.DrmEventDispatcher) this.tertiary).sessionError(error);
        }
    }

    public final g8.AesGcmParams buildGcmParameters() throws GeneralSecurityException {
        // Same checks as buildEaxParameters, but the variant is checked before the IV size.
        if (((Integer) this.primary) == null) {
            throw new GeneralSecurityException("Key size is not set");
        }

        if (((g8.AesGcmVariant) this.quaternary) == null) {
            throw new GeneralSecurityException("Variant is not set");
        }

        if (((Integer) this.secondary) == null) {
            throw new GeneralSecurityException("IV size is not set");
        }

        if (((Integer) this.tertiary) == null) {
            throw new GeneralSecurityException("Tag size is not set");
        }

        return new g8.AesGcmParams((Integer) this.primary,
                (Integer) this.secondary,
                (Integer) this.tertiary,
                (g8.AesGcmVariant) this.quaternary);
    }

    @Override
    public final void j(
            int windowIndex,
            MediaPeriodId mediaPeriodId,
            b2.LoadEventInfo loadEventInfo,
            b2.MediaLoadData mediaLoadData) {
        // Same forwarding pattern, sending the load info and adjusted data to the dispatcher's l.
        if (updateEventState(windowIndex, mediaPeriodId)) {
            ((MediaSourceEventDispatcher) this.secondary).l(loadEventInfo,
                    adjustMediaTimes(mediaLoadData, mediaPeriodId));
        }
    }

    public final o8.HmacParams buildHmacParameters() throws GeneralSecurityException {
        // All four slots are checked for null before any range check, so a missing value is
        // reported before a bad one.
        if (((Integer) this.primary) == null) {
            throw new GeneralSecurityException("key size is not set");
        }

        if (((Integer) this.secondary) == null) {
            throw new GeneralSecurityException("tag size is not set");
        }

        if (((o8.HashType) this.tertiary) == null) {
            throw new GeneralSecurityException("hash type is not set");
        }

        if (((o8.HmacVariant) this.quaternary) == null) {
            throw new GeneralSecurityException("variant is not set");
        }

        // InvalidAlgorithmParameterException is a GeneralSecurityException subtype, so callers
        // that catch the general type also catch this.
        if (((Integer) this.primary).intValue() < 16) {
            throw new InvalidAlgorithmParameterException(
                    String.format("Invalid key size in bytes %d; must be at least 16 bytes",
                            (Integer) this.primary));
        }

        int tagSize = ((Integer) this.secondary).intValue();
        o8.HashType hashType = ((o8.HashType) this.tertiary);

        // Tag sizes must be at least 10 bytes, with an upper bound set by the hash: 20 for SHA1,
        // 28 for SHA224, 32 for SHA256, 48 for SHA384 and 64 for SHA512. For example, SHA256
        // accepts 32 and rejects 33.
        if (tagSize < 10) {
            throw new GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; must be at least 10 bytes",
                            Integer.valueOf(tagSize)));
        } else if (hashType == o8.HashType.SHA1) {
            if (tagSize > 20) {
                throw new GeneralSecurityException(
                        String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1",
                                Integer.valueOf(tagSize)));
            }
        } else if (hashType == o8.HashType.SHA224) {
            if (tagSize > 28) {
                throw new GeneralSecurityException(
                        String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224",
                                Integer.valueOf(tagSize)));
            }
        } else if (hashType == o8.HashType.SHA256) {
            if (tagSize > 32) {
                throw new GeneralSecurityException(
                        String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256",
                                Integer.valueOf(tagSize)));
            }
        } else if (hashType == o8.HashType.SHA384) {
            if (tagSize > 48) {
                throw new GeneralSecurityException(
                        String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384",
                                Integer.valueOf(tagSize)));
            }
        } else if (hashType == o8.HashType.SHA512) {
            if (tagSize > 64) {
                throw new GeneralSecurityException(
                        String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512",
                                Integer.valueOf(tagSize)));
            }
        } else {
            throw new GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512");
        }

        // The constructor takes variant before hash type, the reverse of their slot order.
        return new o8.HmacParams((Integer) this.primary,
                (Integer) this.secondary,
                (o8.HmacVariant) this.quaternary, (o8.HashType) this.tertiary);
    }

    /**
     * Like buildFunctionsCallable, the name in primary or the URL in tertiary selects the path,
     * but here the call is chained as tasks instead of built directly.
     */
    public final Task fetchCallableTask(Object data) {
        Task result;
        if (((String) this.primary) != null) {
            ga.FunctionsClient functionsClient = (ga.FunctionsClient) this.secondary;
            String name = (String) this.primary;
            ga.CallOptions options = (ga.CallOptions) this.quaternary;
            functionsClient.getClass();
            NullChecks.checkParameterIsNotNull(name, "name");
            NullChecks.checkParameterIsNotNull(options, "options");
            // Both paths start from the task of ga.FunctionsClient.providerInstalled, so the call
            // waits for that task to finish.
            Task task = ga.FunctionsClient.providerInstalled.getTask();
            ga.IdTokenStep urlCont = new ga.IdTokenStep(functionsClient, options, 2);
            Executor ea = functionsClient.executor;
            // Both steps run on the client's executor, after the task from ga.FunctionsClient.providerInstalled.
            result = task.continueWithTask(ea, urlCont)
                    .continueWithTask(ea, new x5.CallStep(name, functionsClient, data, options));
            NullChecks.checkNotNullExpressionValue(result, "providerInstalled.task\n \u2026context, options)\n      }");
        } else {
            ga.FunctionsClient functionsClient = (ga.FunctionsClient) this.secondary;
            URL url = (URL) this.tertiary;
            // The URL path fails here with a null URL before any task is chained.
            NullChecks.checkNotNull(url);
            ga.CallOptions options = (ga.CallOptions) this.quaternary;
            functionsClient.getClass();
            NullChecks.checkParameterIsNotNull(options, "options");
            Task task = ga.FunctionsClient.providerInstalled.getTask();
            ga.IdTokenStep urlCont = new ga.IdTokenStep(functionsClient, options, 1);
            Executor ea = functionsClient.executor;
            result = task.continueWithTask(ea, urlCont)
                    .continueWithTask(ea, new x5.CallStep(functionsClient, url, data, options, 4));
            NullChecks.checkNotNullExpressionValue(result, "providerInstalled.task\n \u2026context, options)\n      }");
        }
        return result;
    }

    @Override
    public final void m(int windowIndex, MediaPeriodId mediaPeriodId) {
        // Forwards to the remapped DRM dispatcher's f once the state update accepts the event.
        if (updateEventState(windowIndex, mediaPeriodId)) {
            ((q1.DrmEventDispatcher) this.tertiary).f();
        }
    }

    /**
     * secondary holds the FlutterJNI set by the accessibility-channel constructor; this only
     * forwards to it.
     */
    public final void dispatchSemanticsAction(int id, io.flutter.view.AccessibilityAction arguments) {
        ((FlutterJNI) this.secondary).dispatchSemanticsAction(
                id, arguments);
    }

    /**
     * Same forwarding, with an extra payload passed on as given.
     */
    public final void dispatchSemanticsActionWithData(int id, io.flutter.view.AccessibilityAction arguments, Serializable data) {
        ((FlutterJNI) this.secondary).dispatchSemanticsAction(
                id, arguments, data);
    }

    /**
     * Returns the active fragment with the given id, or null if there is none.
     */
    public final w0.Fragment findActiveFragment(String who) {
        // A removed fragment's id maps to null, so it gives the same null result as an id never
        // added.
        FragmentRecord result = ((HashMap<String, FragmentRecord>) this.secondary).get(
                who);
        return result != null ? result.fragment : null;
    }

    /**
     * Depth-first search: each active fragment's own id is checked first, then its child store is
     * searched. The first hit in HashMap iteration order wins.
     */
    public final w0.Fragment findFragmentRecursive(String id) {
        for (FragmentRecord record :
                ((HashMap<String, FragmentRecord>) this.secondary).values()) {
            if (record != null) {
                w0.Fragment found = record.fragment;
                // The child store is searched only when this fragment's own id does not match.
                if (!id.equals(found.id)) {
                    found = found.childManager.store.findFragmentRecursive(id);
                }
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public final void r(int windowIndex, MediaPeriodId mediaPeriodId) {
        // Forwards to the remapped DRM dispatcher's b once the state update accepts the event.
        if (updateEventState(windowIndex, mediaPeriodId)) {
            ((q1.DrmEventDispatcher) this.tertiary).b();
        }
    }

    /**
     * Returns the non-null records of the active fragments.
     */
    public final ArrayList getActiveFragments() {
        // A new list is built on each call, so changes to it do not reach the store.
        ArrayList<FragmentRecord> records = new ArrayList<>();
        for (FragmentRecord record :
                ((HashMap<String, FragmentRecord>) this.secondary).values()) {
            if (record != null) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Keeps one entry per key, with null for ids removed through removeActiveFragment, so its size
     * counts removed ids as well.
     */
    public final ArrayList getFragmentsOrNulls() {
        ArrayList<w0.Fragment> fragments = new ArrayList<>();
        for (FragmentRecord record :
                ((HashMap<String, FragmentRecord>) this.secondary).values()) {
            fragments.add(record != null ? record.fragment : null);
        }
        return fragments;
    }

    @Override
    public final Task then(Object result) {
        // Runs as a SuccessContinuation: the incoming result is the token string, and primary and
        // tertiary give the authorized entity and scope that form the storage key.
        FirebaseInstanceId firebaseInstanceId = (FirebaseInstanceId) this.secondary;
        String authorizedEntity = (String) this.primary;
        String scope = (String) this.tertiary;
        String token = (String) result;
        ja.TokenStore registrationReference = FirebaseInstanceId.store;
        String keyPrefix = firebaseInstanceId.keyPrefix();
        String appVersion = firebaseInstanceId.metadata.appVersion();
        // The write runs under the shared token store's lock, so concurrent saves to the same
        // preferences do not interleave.
        synchronized (registrationReference) {
            String storedToken = ja.StoredToken.toJson(System.currentTimeMillis(), token, appVersion);
            // When ja.StoredToken.toJson returns null, nothing is stored, but the token is still returned.
            if (storedToken != null) {
                SharedPreferences.Editor edit = registrationReference.prefs.edit();
                edit.putString(ja.TokenStore.tokenKey(keyPrefix, authorizedEntity, scope), storedToken);
                // commit writes synchronously, so the token is on disk before the returned task
                // completes.
                edit.commit();
            }
        }
        // The returned task is already complete with the token.
        return Tasks.forResult(new ja.TokenResponse(token));
    }

    public final List getAddedFragments() {
        // The empty case returns Collections.emptyList without locking; otherwise a copy is taken
        // under the list's lock.
        if (((ArrayList) primary).isEmpty()) {
            return Collections.emptyList();
        }
        synchronized (primary) {
            return new ArrayList((ArrayList) primary);
        }
    }

    public final boolean hasNetworkStatePermission(Context context) {
        // The permission result is cached in tertiary on first call, so later calls reuse it even
        // if the grant changes.
        if ((Boolean) this.tertiary == null) {
            this.tertiary = context.checkCallingOrSelfPermission(
                    Manifest.permission.ACCESS_NETWORK_STATE) ==
                    PackageManager.PERMISSION_GRANTED;
        }
        // The debug message is logged on every call while the permission is missing and debug
        // logging is enabled.
        if (!(Boolean) this.tertiary && Log.isLoggable("FirebaseMessaging",
                Log.DEBUG)) {

            Log.d(
                    "FirebaseMessaging",
                    "Missing Permission: "
                            + Manifest.permission.ACCESS_NETWORK_STATE
                            + " this should normally be included by the manifest merger, but may needed"
                            + " to be manually added to your manifest");
        }
        return (Boolean) this.tertiary;
    }

    @Override
    public final void x(
            int windowIndex,
            MediaPeriodId mediaPeriodId,
            b2.LoadEventInfo loadEventInfo,
            b2.MediaLoadData mediaLoadData,
            IOException error,
            boolean wasCanceled) {
        // Forwards a load error, with the adjusted load data, the exception and the cancel flag,
        // to the dispatcher's loadError.
        if (updateEventState(windowIndex, mediaPeriodId)) {
            ((MediaSourceEventDispatcher) this.secondary).loadError(loadEventInfo,
                    adjustMediaTimes(mediaLoadData, mediaPeriodId), error, wasCanceled);
        }
    }

    @Override
    public final void y(int windowIndex, MediaPeriodId mediaPeriodId) {
        // Forwards to the remapped DRM dispatcher's a once the state update accepts the event.
        if (updateEventState(windowIndex, mediaPeriodId)) {
            ((q1.DrmEventDispatcher) this.tertiary).a();
        }
    }

    public final boolean hasWakeLockPermission(Context context) {
        // Same caching as hasNetworkStatePermission, but in secondary.
        if ((Boolean) this.secondary == null) {
            this.secondary = context.checkCallingOrSelfPermission(
                    Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED;
        }
        if (!(Boolean) this.secondary && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                    "FirebaseMessaging",
                    "Missing Permission: "
                            + Manifest.permission.WAKE_LOCK
                            + " this should normally be included by the manifest merger, but may needed"
                            + " to be manually added to your manifest");
        }
        return (Boolean) this.secondary;
    }

    /**
     * Sets up the slot layout for each listed kind; any other kind, including the 0 used by
     * getInstance, falls to the default branch.
     */
    public ComponentHolder(int i) {
        this.kind = i;
        switch (i) {
            case 5:
                // Kind 5 layout: the added list, the active id-to-record map and the saved-state
                // map used by putOrRemoveBundle.
                this.primary = new ArrayList();
                this.secondary = new HashMap();
                this.tertiary = new HashMap();
                return;
            case 6:
                // Kind 6 layout for selectWeightedItem: a pick cache, a Random, and the address
                // and priority exclusion maps.
                this.tertiary = new HashMap();
                this.quaternary = new Random();
                this.primary = new HashMap();
                this.secondary = new HashMap();
                return;
            case 8:
                this.primary = new t.SmallMap();
                this.secondary = new SparseArray();
                this.tertiary = new t.LongKeyMap();
                this.quaternary = new t.SmallMap();
                return;
            case 9:
                // Kind 9 starts with an empty string in primary and an empty list in tertiary.
                this.primary = "";
                this.secondary = null;
                this.tertiary = new ArrayList();
                this.quaternary = null;
                return;
            case 12:
                this.primary = null;
                this.secondary = null;
                this.tertiary = null;
                this.quaternary = null;
                return;
            case 13:
                this.primary = null;
                this.secondary = null;
                this.tertiary = null;
                // The variant is preset, so buildEaxParameters fails on the variant only if it
                // is cleared again.
                this.quaternary = g8.AesEaxVariant.NO_PREFIX;
                return;
            case 14:
                this.primary = null;
                this.secondary = null;
                this.tertiary = null;
                // The variant is preset in the same way for buildGcmParameters.
                this.quaternary = g8.AesGcmVariant.NO_PREFIX;
                return;
            case 15:
                // Kind 15 starts with four empty registries, in the slots used by the four
                // register methods.
                this.primary = new HashMap();
                this.secondary = new HashMap();
                this.tertiary = new HashMap();
                this.quaternary = new HashMap();
                return;
            case 16:
                this.primary = null;
                this.secondary = null;
                this.tertiary = null;
                // The HMAC variant is preset, so buildHmacParameters fails on the variant only if
                // it is cleared.
                this.quaternary = o8.HmacVariant.NO_PREFIX;
                return;
            case 21:
                // Kind 21 starts with fixed defaults and a main-thread executor; quaternary stays
                // null.
                this.primary = v9.MetadataChanges.EXCLUDE;
                this.secondary = v9.ListenSource.DEFAULT;
                this.tertiary = fa.DefaultExecutors.MAIN_THREAD;
                this.quaternary = null;
                return;
            default:
                this.primary = null;
                this.secondary = null;
                this.tertiary = null;
                // Any other kind gets an empty ArrayDeque in quaternary and nulls elsewhere.
                this.quaternary = new ArrayDeque();
                return;
        }
    }

    @Override
    public final Object then(Task task) {
        // Kind 18 runs the first step: a failure that zzaei.zzd accepts switches to a token fetch.
        // The retry holder it chains has kind 19 and runs the default branch.
        switch (kind) {
            case 18:
                RecaptchaAction action = (RecaptchaAction) this.secondary;
                FirebaseAuth firebaseAuth = (FirebaseAuth) this.tertiary;
                String tenantId = (String) this.primary;
                Continuation continuation = (Continuation) this.quaternary;
                String tag = "RecaptchaCallWrapper";
                Task task2;
                if (task.isSuccessful()) {
                    // On success the result is rewrapped in a new completed task rather than the
                    // original being returned.
                    task2 = Tasks.forResult(task.getResult());
                } else {
                    Exception sanitizedException = task.getException();
                    za.Preconditions.checkNotNull(sanitizedException);
                    // An exception that zzaei.zzd does not accept is logged and passed on as a
                    // failed task, with no token fetch.
                    if (!zzaei.zzd(
                            sanitizedException)) {
                        String valueOf = String.valueOf(action);
                        String message = sanitizedException.getMessage();
                        // The capacity is only a sizing hint; the builder grows if the message is
                        // longer.
                        StringBuilder sb = new StringBuilder(
                                valueOf.length() + 59 + String.valueOf(message).length());
                        sb.append("Initial task failed for action ");
                        sb.append(valueOf);
                        sb.append("with exception - ");
                        sb.append(message);
                        Log.e(tag, sb.toString());
                        task2 = Tasks.forException(sanitizedException);
                    } else {
                        if (Log.isLoggable(tag, Log.INFO)) {
                            String valueOf2 = String.valueOf(action);
                            StringBuilder sb2 = new StringBuilder(valueOf2.length() + 55);
                            sb2.append("Falling back to recaptcha enterprise flow for action ");
                            sb2.append(valueOf2);
                            Log.i(tag, sb2.toString());
                        }
                        // The token client is created on first need and stored under the
                        // FirebaseAuth lock; it is read back afterwards instead of the local being
                        // used.
                        if (firebaseAuth.getBotCheck() == null) {
                            n.BotCheckTokens recaptchaClient =
                                    new n.BotCheckTokens(firebaseAuth.app, firebaseAuth);
                            synchronized (firebaseAuth) {
                                firebaseAuth.botCheck = recaptchaClient;
                            }
                        }
                        n.BotCheckTokens recaptchaClient2 = firebaseAuth.getBotCheck();
                        // The fetch is made with false, its result goes through the caller's
                        // continuation, and the retry holder gets the same tenant, client, action
                        // and continuation.
                        task2 =
                                recaptchaClient2.getToken(
                                        tenantId, Boolean.FALSE, action).continueWithTask(
                                        continuation).continueWithTask(
                                        new ComponentHolder(
                                                tenantId, recaptchaClient2, action,
                                                continuation, 19));
                    }
                }
                return task2;
            default:
                // A successful task, or a failure that zzaei.zzc does not accept, is returned
                // unchanged.
                if (!task.isSuccessful()) {
                    Exception sanitizedException = task.getException();
                    za.Preconditions.checkNotNull(sanitizedException);
                    if (zzaei.zzc(sanitizedException)) {
                        if (Log.isLoggable(
                                "RecaptchaCallWrapper", Log.INFO)) {
                            String valueOf3 = String.valueOf((String) this.primary);
                            StringBuilder sb4 = new StringBuilder(
                                    valueOf3.length() + 88);
                            sb4.append(
                                    "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant ");
                            sb4.append(valueOf3);
                            Log.i("RecaptchaCallWrapper", sb4.toString());
                        }
                        // The retry repeats the fetch with true and the same continuation, once;
                        // the new task is not followed by another retry holder.
                        task = ((n.BotCheckTokens) this.secondary).getToken(
                                (String) this.primary, Boolean.TRUE, (RecaptchaAction) this.tertiary).continueWithTask(
                                (Continuation) this.quaternary);
                    }
                }
                return task;
        }
    }

    /**
     * The name goes to primary and second to secondary, so this order differs from the
     * five-argument Object constructor, which takes first for primary.
     */
    public ComponentHolder(int kind, String name, Object second, Object third, Object fourth) {
        this.kind = kind;
        this.secondary = second;
        this.primary = name;
        this.tertiary = third;
        this.quaternary = fourth;
    }

    /**
     * Builds the kind-18 first step of then(Task): action in secondary, FirebaseAuth in tertiary,
     * tenant id in primary, continuation in quaternary.
     */
    public ComponentHolder(RecaptchaAction recaptchaAction, FirebaseAuth firebaseAuth, String tenantId,
                           Continuation continuation) {
        this.kind = 18;
        this.secondary = recaptchaAction;
        this.tertiary = firebaseAuth;
        this.primary = tenantId;
        this.quaternary = continuation;
    }

    /**
     * Kind 23 keeps a source, an entry list, a value list and a TaskCompletionSource; none of the
     * methods shown read this layout.
     */
    public ComponentHolder(ea.EntrySource source, ArrayList entries,
                           List values, TaskCompletionSource taskCompletionSource) {
        this.kind = 23;
        this.quaternary = source;
        this.primary = entries;
        this.secondary = values;
        this.tertiary = taskCompletionSource;
    }

    /**
     * Name-based callable: tertiary is null, so buildFunctionsCallable and fetchCallableTask take
     * the name path.
     */
    public ComponentHolder(ga.FunctionsClient functionsClient, String name,
                           ga.CallOptions options) {
        this.kind = 24;
        NullChecks.checkParameterIsNotNull(functionsClient, "functionsClient");
        this.secondary = functionsClient;
        this.primary = name;
        this.tertiary = null;
        this.quaternary = options;
    }

    /**
     * URL-based callable: primary is null, so both callable methods take the URL path.
     */
    public ComponentHolder(ga.FunctionsClient functionsClient, URL url,
                           ga.CallOptions options) {
        this.kind = 24;
        NullChecks.checkParameterIsNotNull(functionsClient, "functionsClient");
        this.secondary = functionsClient;
        this.primary = null;
        this.tertiary = url;
        this.quaternary = options;
    }

    /**
     * The marker is ignored; this only selects the kind-13 layout with the EAX variant preset.
     */
    public ComponentHolder(Object marker) {
        this(13);
    }

    /**
     * Only primary is set; the other three slots stay null.
     */
    public ComponentHolder(Object value, int kind) {
        this.kind = kind;
        this.primary = value;
    }

    /**
     * Slots are filled in argument order; then(Task) uses this with kind 19 to build its retry
     * holder.
     */
    public ComponentHolder(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
        this.quaternary = fourth;
    }

    /**
     * Kind 6 with a caller-supplied Random, so the draws in selectWeightedItem can be made
     * repeatable.
     */
    public ComponentHolder(Random random) {
        this.kind = 6;
        this.tertiary = new HashMap();
        this.quaternary = random;
        this.primary = new HashMap();
        this.secondary = new HashMap();
    }

    public ComponentHolder(le.JobScope job, LifecycleOwner viewLifecycleOwner, p0.HolderEvent type) {
        DirectExecutor dispatchedTask = DirectExecutor.INSTANCE;

        this.kind = 3;
        this.primary = job;
        this.secondary = type;
        // tertiary gets a new event channel and quaternary a fresh channel state.
        this.tertiary = w5.EventChannel.create(Integer.MAX_VALUE, 0, 6);
        this.quaternary = new m.ChannelState();


        // The completion handler is registered only when the job's context holds an element under
        // le.JobKey.INSTANCE.
        Job parent = (Job) ((le.JobScope) this.primary).getContext().get(le.JobKey.INSTANCE);
        if (parent != null) {
            // The handler receives this holder and the lifecycle owner, and runs on the direct
            // executor.
            parent.invokeOnCompletion(
                    new JobCompletionHandler(viewLifecycleOwner, this, dispatchedTask, 0));
        }
    }

    /**
     * Kind 28 registers a method handler on the deferred-component channel before the channel is
     * stored; tertiary starts as an empty map.
     */
    public ComponentHolder(m8.BinaryMessenger registrar) {
        this.kind = 28;
        hc.ChannelMethodHandler methodCallHandler = new hc.ChannelMethodHandler(this, 1);
        this.quaternary = methodCallHandler;
        hc.MethodChannel deferredComponentChannel = new hc.MethodChannel(registrar, "flutter/deferredcomponent",
                ic.MethodCodec.INSTANCE, null);
        this.primary = deferredComponentChannel;
        deferredComponentChannel.setMethodCallHandler(methodCallHandler);
        yb.EngineInjector.instance().getClass();
        this.secondary = null;
        this.tertiary = new HashMap();
    }

    /**
     * Kind 29 keeps the PackageManager in secondary and handles calls on the process-text channel.
     */
    public ComponentHolder(m8.BinaryMessenger messenger, PackageManager packageManager) {
        this.kind = 29;
        hc.ChannelMethodHandler methodCallHandler = new hc.ChannelMethodHandler(this, 7);
        this.quaternary = methodCallHandler;
        this.secondary = packageManager;
        hc.MethodChannel processTextChannel = new hc.MethodChannel(messenger, "flutter/processtext", ic.MethodCodec.INSTANCE, null);
        this.primary = processTextChannel;
        processTextChannel.setMethodCallHandler(methodCallHandler);
    }

    /**
     * Kind 27 installs a message handler on the accessibility channel; dispatchSemanticsAction
     * reads the FlutterJNI from secondary.
     */
    public ComponentHolder(m8.BinaryMessenger messenger, FlutterJNI flutterJNI) {
        this.kind = 27;
        KindValue messageHandler = new KindValue(this, 27);
        this.quaternary = messageHandler;
        hc.MethodChannel accessibilityChannel = new hc.MethodChannel(messenger, "flutter/accessibility", ic.MessageCodec.INSTANCE, null);
        this.primary = accessibilityChannel;
        accessibilityChannel.setMessageHandler(messageHandler);
        this.secondary = flutterJNI;
    }

    /**
     * The marker is ignored; this only selects the kind-14 layout with the GCM variant preset.
     */
    public ComponentHolder(n.GcmBuilderTag marker) {
        this(14);
    }

    /**
     * Each registry map is copied into a new HashMap, so later registrations change this holder
     * and not the registry.
     */
    public ComponentHolder(n8.SerializationRegistry registry) {
        this.kind = 15;
        this.primary = new HashMap(registry.serializers);
        this.secondary = new HashMap(registry.parsers);
        this.tertiary = new HashMap(registry.liteSerializers);
        this.quaternary = new HashMap(registry.liteParsers);
    }

    /**
     * Kind 2 layout: callback in primary, component name in secondary, context in tertiary, owner
     * in quaternary.
     */
    public ComponentHolder(q.SessionOwner owner, a.SessionCallback callback, ComponentName componentName, Context context) {
        this.kind = 2;
        this.quaternary = owner;
        this.primary = callback;
        this.secondary = componentName;
        this.tertiary = context;
    }

    /**
     * The key must be non-empty, and an empty Bundle in secondary is the default
     * loadBundleFromPrefs falls back to.
     */
    public ComponentHolder(AnalyticsPreferences preferences, String key) {
        this.kind = 11;
        Objects.requireNonNull(preferences);
        this.quaternary = preferences;
        za.Preconditions.checkNotEmpty(key);
        this.primary = key;
        this.secondary = new Bundle();
    }

    /**
     * The marker is ignored; this only selects the kind-16 layout with the HMAC variant preset.
     */
    public ComponentHolder(HmacParametersTag marker) {
        this(16);
    }
}
