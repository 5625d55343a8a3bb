package n;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A tint: list d (set when c) and mode e (set when b).
 */
public final class Tint {
    public boolean b;
    public boolean c;
    public ColorStateList d;
    public PorterDuff.Mode e;

    public Tint(int kind) {
    }
}
