package a8;

import java.util.ArrayList;

/**
 * The endpoints to choose from, each a p1.b_2.
 */
public final class q0 extends ArrayList<p1.b_2> {
}
