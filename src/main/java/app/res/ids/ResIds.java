/*
 * Holds three fixed integer resource ids as compile-time constants.
 */
package app.res.ids;

/** Contains android resource ids. */
public final class ResIds {

    public static final int iconId = 2131230933;
    public static final int logoId = 2131231186;
    public static final int bannerId = 2131231273;
}
