package n;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A tint: list (set when hasList) and mode (set when hasMode).
 */
public final class Tint {
    public boolean hasMode;
    public boolean hasList;
    public ColorStateList list;
    public PorterDuff.Mode mode;

    public Tint(int kind) {
    }
}
