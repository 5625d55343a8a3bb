// Stand-in for the UI engine's accessibility actions.
package io.flutter.view;

public enum AccessibilityAction {
    TAP, LONG_PRESS, SCROLL_LEFT, SCROLL_RIGHT, SCROLL_UP, SCROLL_DOWN, INCREASE, DECREASE
}
