/*
 * Predicate over one Android view that returns a boolean from isViewFocused.
 */
package widget;

public interface ViewCheck {
    boolean isViewFocused(android.view.View view);
}
