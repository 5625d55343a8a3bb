/*
 * Runs view and fragment helpers under Robolectric: a transition started on a container, the
 * fragment store's added list, active map and saved-state bundles, and the image helper's source
 * and tint handling, fed partly from attributes made by a small builder. Further cases cover
 * deferred actions that end an overlay or measure on-screen bounds, focus lookup, and a holder
 * whose event channel closes with its parent job. Each test builds its own views from the
 * application context.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import app.bridge.ComponentHolder;
import app.dispatch.DispatchHandler;
import app.transition.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilderImpl;
import org.robolectric.res.AttributeResource;
import org.robolectric.res.ResName;

@RunWith(RobolectricTestRunner.class)
public class UiTest {
    private final android.content.Context context = RuntimeEnvironment.getApplication();

    @Test
    public void transitionStarterRunsTheOwnersTransitionOnItsContainer() {
        FrameLayout container = new FrameLayout(context);
        View child = new View(context);
        container.addView(child);
        // Laying the container out first gives the child bounds; the transition records every view
        // whose start values are captured, so finding the child shows it ran over this container.
        container.layout(0, 0, 100, 100);
        List<View> captured = new ArrayList<>();
        Transition transition = new Transition() {
            @Override public void captureStartValues(TransitionValues values) { captured.add(values.view); }
            @Override public void captureEndValues(TransitionValues values) {}
        };
        new TransitionStarter(new TransitionOwner(new TransitionHelper(), List.of()), container, transition).invoke();
        assertTrue(captured.contains(child));
    }

    @Test
    public void fragmentStoreKeepsAddedListActiveMapAndSavedState() {
        ComponentHolder store = new ComponentHolder(5);
        w0.Fragment first = new w0.Fragment("a"), second = new w0.Fragment("b");
        // With nothing added, the store returns the shared empty list itself.
        assertSame(Collections.emptyList(), store.getAddedFragments());
        store.addToActiveList(first);
        store.addToActiveList(second);
        assertTrue(first.added);
        assertThrows(IllegalStateException.class, () -> store.addToActiveList(first));
        // The returned list is a copy: clearing it leaves the store intact, as the later check on
        // second shows.
        store.getAddedFragments().clear();
        store.removeFromActiveList(first);
        assertFalse(first.added);
        assertEquals(List.of(second), store.getAddedFragments());

        Bundle state = new Bundle(), newer = new Bundle();
        // Each call returns the bundle previously under the key; passing null removes the entry,
        // so the last call finds nothing.
        assertNull(store.putOrRemoveBundle("a", state));
        assertSame(state, store.putOrRemoveBundle("a", newer));
        assertSame(newer, store.putOrRemoveBundle("a", null));
        assertNull(store.putOrRemoveBundle("a", null));
    }

    @Test
    public void activeFragmentsRegisterRetainedOnesAndKeepClearedKeys() {
        ComponentHolder store = new ComponentHolder(5);
        RetainedFragments retained = new RetainedFragments();
        store.quaternary = retained;
        w0.Fragment kept = new w0.Fragment("kept"), plain = new w0.Fragment("plain"), inner = new w0.Fragment("inner");
        // retainChanged asks the store to sync the retained registry when the fragment becomes
        // active; kept is retained, while plain is not but starts registered.
        kept.retainChanged = kept.retained = true;
        plain.retainChanged = true;
        retained.add(plain);
        FragmentRecord record = new FragmentRecord(kept);
        store.addActiveFragment(record);
        store.addActiveFragment(new FragmentRecord(plain));
        // A flagged fragment is registered when retained and leaves the registry when not.
        assertSame(kept, retained.byId.get("kept"));
        assertFalse(retained.byId.containsKey("plain"));
        assertFalse(kept.retainChanged);
        assertSame(kept, store.findActiveFragment("kept"));
        plain.childManager.store.addActiveFragment(new FragmentRecord(inner));
        // The recursive search also looks inside each active fragment's child store, which is how
        // inner is found through plain.
        assertSame(inner, store.findFragmentRecursive("inner"));
        assertNull(store.findFragmentRecursive("none"));

        store.removeActiveFragment(record);
        assertFalse(retained.byId.containsKey("kept"));
        assertNull(store.findActiveFragment("kept"));
        // Removal keeps the key mapped to null: the list with nulls still has two entries, while
        // the active list skips the null.
        assertEquals(2, store.getFragmentsOrNulls().size());
        assertTrue(store.getFragmentsOrNulls().contains(null));
        assertEquals(1, store.getActiveFragments().size());

        // A cleared key takes a new record; the stale one then removes nothing from the map.
        FragmentRecord again = new FragmentRecord(kept);
        store.addActiveFragment(again);
        store.removeActiveFragment(record);
        assertSame(kept, store.findActiveFragment("kept"));
    }

    private static void assertTint(int color, PorterDuff.Mode mode, ImageView view) {
        // PorterDuffColorFilter equality compares color and mode, so this checks the exact filter
        // on the current drawable.
        assertEquals(new PorterDuffColorFilter(color, mode), view.getDrawable().getColorFilter());
    }

    @Test
    public void imageHelperSetsTheImageAndAppliesTheTintSet() {
        ImageView view = new ImageView(context);
        ComponentHolder helper = new ComponentHolder(view, 0);
        helper.setImageResourceOrClear(android.R.drawable.ic_delete);
        assertNull(view.getDrawable().getColorFilter());
        helper.setImageTintList(ColorStateList.valueOf(Color.RED));
        // With only a list set, the mode defaults to SRC_IN.
        assertTint(Color.RED, PorterDuff.Mode.SRC_IN, view);
        helper.setImageTintMode(PorterDuff.Mode.MULTIPLY);
        assertTint(Color.RED, PorterDuff.Mode.MULTIPLY, view);
        // A new image gets the tint again.
        helper.setImageResourceOrClear(android.R.drawable.star_on);
        assertTint(Color.RED, PorterDuff.Mode.MULTIPLY, view);
        // Resource id 0 clears the image.
        helper.setImageResourceOrClear(0);
        assertNull(view.getDrawable());
    }

    @Test
    public void imageTintPrefersTheViewsOwnThenTheSetThenTheInternalOne() {
        ImageView view = new ImageView(context);
        ComponentHolder helper = new ComponentHolder(view, 0);
        helper.setImageResourceOrClear(android.R.drawable.ic_delete);
        n.Tint internal = new n.Tint(0);
        internal.hasList = true;
        internal.list = ColorStateList.valueOf(Color.BLUE);
        helper.secondary = internal;
        // The list set here wins over the internal tint held in secondary.
        helper.setImageTintList(ColorStateList.valueOf(Color.RED));
        assertTint(Color.RED, PorterDuff.Mode.SRC_IN, view);
        helper.tertiary = null;
        // With tertiary cleared, the internal blue tint applies.
        helper.applyImageTint();
        assertTint(Color.BLUE, PorterDuff.Mode.SRC_IN, view);
        // A tint list set on the view itself outranks both.
        view.setImageTintList(ColorStateList.valueOf(Color.GREEN));
        helper.applyImageTint();
        assertTint(Color.GREEN, PorterDuff.Mode.SRC_IN, view);
    }

    /** Robolectric.buildAttributeSet() can't name Android's attributes on SDK 35; values: #aarrggbb or int. */
    private class Attributes extends AttributeSetBuilderImpl {
        Attributes() {
            super(new ResourceResolver() {
                public String getPackageName() { return "android"; }
                public String getResourceName(Integer id) { return context.getResources().getResourceName(id); }
                public Integer getIdentifier(String name, String type, String pkg) {
                    return context.getResources().getIdentifier(name, type, pkg);
                }
                public void parseValue(Integer id, ResName name, AttributeResource attr, TypedValue out) {
                    boolean color = attr.value.startsWith("#");
                    out.type = color ? TypedValue.TYPE_INT_COLOR_ARGB8 : TypedValue.TYPE_INT_DEC;
                    // Parsing as long and then casting lets colors above Integer.MAX_VALUE
                    // through: #ff00ff00 is 4_278_255_360, which casts to -16_711_936, the int
                    // value of Color.GREEN.
                    out.data = (int) Long.parseLong(attr.value.substring(color ? 1 : 0), color ? 16 : 10);
                }
            });
        }
    }

    @Test
    public void imageAttributesGiveSourceOnlyToAnEmptyViewAndSetTheTint() {
        // The tint mode value 14 must come back as MULTIPLY, per the assertion below.
        AttributeSet attrs = new Attributes()
                .addAttribute(android.R.attr.src, "@android:drawable/ic_delete")
                .addAttribute(android.R.attr.tint, "#ff00ff00")
                .addAttribute(android.R.attr.tintMode, "14")
                .build();
        ImageView empty = new ImageView(context);
        new ComponentHolder(empty, 0).applyImageAttributes(attrs, 0);
        assertNotNull(empty.getDrawable());
        assertEquals(Color.GREEN, empty.getImageTintList().getDefaultColor());
        assertEquals(PorterDuff.Mode.MULTIPLY, empty.getImageTintMode());

        ImageView filled = new ImageView(context);
        ColorDrawable own = new ColorDrawable(Color.BLACK);
        filled.setImageDrawable(own);
        // A view that already has a drawable keeps it; the source attribute only fills an empty
        // view.
        new ComponentHolder(filled, 0).applyImageAttributes(attrs, 0);
        assertSame(own, filled.getDrawable());
    }

    @Test
    public void deferredActionsEndTheOverlayAndGiveBoundsOnScreen() {
        FrameLayout container = new FrameLayout(context);
        View overlay = new View(context);
        container.addView(overlay);
        // startViewTransition keeps the view attached after removeView until the transition ends,
        // the state the kind 0 actions must clear.
        container.startViewTransition(overlay);
        container.removeView(overlay);
        assertSame(container, overlay.getParent());
        FragmentState operation = new FragmentState(null);
        TransitionHolder effect = new TransitionHolder(new EffectInfo(operation));
        TransitionHolder other = new TransitionHolder(new EffectInfo(operation));
        // Once this kind 1 action has run, the operation holds both effects.
        new DeferredAction(operation, operation, new TransitionOwner(new TransitionHelper(), List.of()), 1).run();
        assertEquals(2, operation.getEffects().size());
        // Kind 0 ends the view transition, detaching the overlay, and drops its effect from the
        // operation; the second such action empties the set.
        new DeferredAction(container, overlay, effect, 0).run();
        assertNull(overlay.getParent());
        assertEquals(Set.of(other), operation.getEffects());
        new DeferredAction(container, overlay, other, 0).run();
        assertTrue(operation.getEffects().isEmpty());

        FrameLayout screen = new FrameLayout(context);
        View inner = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(30, 40);
        params.leftMargin = 10;
        params.topMargin = 20;
        screen.addView(inner, params);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(screen);
        // Idling the main looper lets the activity lay out the screen, so its location on screen
        // is real.
        shadowOf(Looper.getMainLooper()).idle();
        int[] origin = new int[2];
        screen.getLocationOnScreen(origin);
        Rect bounds = new Rect();
        // Kind 2 writes the view's bounds in screen coordinates into the Rect.
        new DeferredAction(null, inner, bounds, 2).run();
        // Worked: margins 10 and 20 with size 30 by 40 give left origin+10, top origin+20, right
        // origin+40, bottom origin+60.
        assertEquals(new Rect(origin[0] + 10, origin[1] + 20, origin[0] + 40, origin[1] + 60), bounds);
    }

    @Test
    public void isViewFocusedTellsWhetherFocusIsInTheView() {
        FrameLayout parent = new FrameLayout(context);
        View child = new View(context);
        child.setFocusableInTouchMode(true);
        parent.addView(child);
        DispatchHandler handler = new DispatchHandler(0);
        // Focus anywhere inside counts: before focus the parent reports false, and once the child
        // holds it both the parent and the child report true.
        assertFalse(handler.isViewFocused(parent));
        assertTrue(child.requestFocus());
        assertTrue(handler.isViewFocused(parent));
        assertTrue(handler.isViewFocused(child));
    }

    @Test
    public void jobBoundHolderClosesItsStreamWhenTheParentJobCompletes() {
        le.Job parent = new le.Job();
        ComponentHolder holder = new ComponentHolder(new le.JobScope(parent), new p0.LifecycleOwner() {}, null);
        // The constructor leaves the event channel in tertiary.
        w5.EventChannel channel = (w5.EventChannel) holder.tertiary;
        assertFalse(channel.closed);
        RuntimeException cause = new RuntimeException("done");
        // Completing the parent job closes the channel and keeps that same cause.
        parent.complete(cause);
        assertTrue(channel.closed);
        assertSame(cause, channel.cause);

        // With a null parent job the channel stays open.
        ComponentHolder unbound = new ComponentHolder(new le.JobScope(null), new p0.LifecycleOwner() {}, null);
        assertFalse(((w5.EventChannel) unbound.tertiary).closed);
    }
}
