/*
 * Holds a single public static final int constant and nothing else.
 */
package androidx.lifecycle.y;

public final class a {
    public static final int a = 2131231261;
}
