/*
 * Holds integer constants for modes and orientations plus fixed arrays of attribute ids. The
 * values are used as they stand and are not computed here.
 */
package app.res.ids;

/**
 * Contains android styleable attribute indices and attribute arrays.
 */
public final class StyleableIds {

    /**
     * Modes and orientations are separate value sets. Their numbers overlap, for example
     * MODE_HORIZONTAL and ORIENTATION_START are both 0, so a value means something only within its
     * own group.
     */
    public static final int MODE_HORIZONTAL = 0;
    public static final int MODE_VERTICAL = 1;
    public static final int MODE_BOTH = 2;
    public static final int ORIENTATION_START = 0;
    public static final int ORIENTATION_END = 1;

    /**
     * final fixes only each array reference. Callers can still change the elements, so these
     * arrays are to be treated as read-only.
     */
    public static final int[] attrsGroupA = new int[]{16843173, 16843551, 16844359, 2130903084, 2130903579};
    public static final int[] attrsGroupB = new int[]{2130903481, 2130903482, 2130903483, 2130903484, 2130903485,
            2130903486, 2130903487};
    public static final int[] attrsGroupC = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903479,
            2130903488, 2130903489, 2130903490, 2130904103};
    public static final int[] attrsGroupD = new int[]{16842755, 16842960, 16842961};

    public static final int[] attrsGroupH = new int[]{16842755, 16842961};

    public static final int[] attrsGroupK = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] attrsGroupL = new int[]{16843173, 16844052};
}
