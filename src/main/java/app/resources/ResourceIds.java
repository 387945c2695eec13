/*
 * Holds two kinds of public static data: int arrays named styleable_N, each an ordered list of
 * large int values, and int constants named styleable_N_index_I whose value is I, used as a
 * subscript into the array styleable_N. A read pairs a constant with its own array. For example,
 * styleable_22[styleable_22_index_1] is styleable_22[1], which is 2130903551. There are no
 * methods. The arrays are built once when the class is initialized, and the index constants need
 * no initialization at all. Only some arrays have index constants, and within an array not every
 * position has one.
 */
package app.resources;

/**
 * Utility class to provide information about resource IDs used by the
 * application.
 */
public final class ResourceIds {

    // Each styleable_N_index_I constant is the position I of an attribute within the array styleable_N.
    public static final int styleable_22_index_1 = 1;
    /**
     * The constants are declared interleaved across arrays rather than grouped by array, and their
     * textual order has no effect because each is an independent literal. styleable_26 holds 42
     * values at positions 0 to 41, and this constant selects styleable_26[29], which is
     * 2130903240. Every constant in this list is a constant variable. Other classes that read one
     * keep the value they were compiled against, so changing a number here means rebuilding those
     * classes too.
     */
    public static final int styleable_26_index_29 = 29;
    /**
     * styleable_71 has 10 values. Its constants here run from position 1 to 9, and none names
     * position 0, which holds 16843277. Position 6 reads 2130903839.
     */
    public static final int styleable_71_index_6 = 6;
    /**
     * styleable_91 has five values, and its constants cover positions 0 to 4 in full. Position 3
     * reads 2130903680.
     */
    public static final int styleable_91_index_3 = 3;
    public static final int styleable_111_index_4 = 4;
    /**
     * styleable_123 is the longest array that has index constants here, with 65 values at
     * positions 0 to 64. Position 22 reads 2130903403.
     */
    public static final int styleable_123_index_22 = 22;
    /**
     * Position 30 of styleable_26 is 2130903241, the value right after 2130903240 at position 29,
     * so neighbouring constants select neighbouring slots.
     */
    public static final int styleable_26_index_30 = 30;
    public static final int styleable_71_index_7 = 7;
    public static final int styleable_91_index_4 = 4;
    /**
     * Positions 4 and 5 of styleable_111 read 2130903113 and 2130903114. Its constants cover all
     * eight positions, 0 to 7.
     */
    public static final int styleable_111_index_5 = 5;
    public static final int styleable_123_index_23 = 23;
    /**
     * styleable_23 has 19 values, and its constants run from 0 to 17. Position 18, which holds
     * 2130903874, has no named constant. This one reads 16843039.
     */
    public static final int styleable_23_index_0 = 0;
    public static final int styleable_26_index_31 = 31;
    /**
     * styleable_51 has three values, all covered by constants 0 to 2. Position 0 is 16843017 and
     * position 2 is 2130903492.
     */
    public static final int styleable_51_index_0 = 0;
    public static final int styleable_71_index_8 = 8;
    public static final int styleable_111_index_6 = 6;
    public static final int styleable_123_index_24 = 24;
    public static final int styleable_23_index_1 = 1;
    public static final int styleable_26_index_32 = 32;
    public static final int styleable_51_index_1 = 1;
    public static final int styleable_71_index_9 = 9;
    /**
     * styleable_92 has 14 values and constants for all of positions 0 to 13. Its position 1 holds
     * 2130903397, the same number that sits at position 6 of styleable_111. A constant is
     * therefore only meaningful with its own array: styleable_92_index_1 applied to styleable_111
     * would give 2130903076 instead.
     */
    public static final int styleable_92_index_0 = 0;
    public static final int styleable_111_index_7 = 7;
    public static final int styleable_123_index_25 = 25;
    public static final int styleable_23_index_2 = 2;
    public static final int styleable_26_index_33 = 33;
    public static final int styleable_51_index_2 = 2;
    public static final int styleable_92_index_1 = 1;
    public static final int styleable_123_index_26 = 26;
    public static final int styleable_23_index_3 = 3;
    public static final int styleable_26_index_34 = 34;
    /**
     * styleable_72 has 10 values, covered by constants 0 to 9. Position 0 reads 16843191. Its
     * positions 0 to 3 hold the same four values that styleable_69 holds at positions 1 to 4, so
     * the same number sits one slot apart in the two arrays.
     */
    public static final int styleable_72_index_0 = 0;
    public static final int styleable_92_index_2 = 2;
    public static final int styleable_123_index_27 = 27;
    public static final int styleable_23_index_4 = 4;
    public static final int styleable_26_index_35 = 35;
    public static final int styleable_72_index_1 = 1;
    public static final int styleable_92_index_3 = 3;
    public static final int styleable_123_index_28 = 28;
    public static final int styleable_23_index_5 = 5;
    public static final int styleable_26_index_36 = 36;
    public static final int styleable_72_index_2 = 2;
    public static final int styleable_92_index_4 = 4;
    public static final int styleable_123_index_29 = 29;
    public static final int styleable_23_index_6 = 6;
    public static final int styleable_26_index_37 = 37;
    public static final int styleable_72_index_3 = 3;
    public static final int styleable_92_index_5 = 5;
    public static final int styleable_123_index_30 = 30;
    public static final int styleable_23_index_7 = 7;
    /**
     * The constants for styleable_26 step from 37 to 39. Position 38, which holds 2130903874, has
     * no named constant in this class. Position 39 reads 2130903881.
     */
    public static final int styleable_26_index_39 = 39;
    public static final int styleable_72_index_4 = 4;
    public static final int styleable_92_index_6 = 6;
    public static final int styleable_123_index_31 = 31;
    public static final int styleable_23_index_8 = 8;
    public static final int styleable_26_index_40 = 40;
    public static final int styleable_72_index_5 = 5;
    public static final int styleable_92_index_7 = 7;
    public static final int styleable_123_index_32 = 32;
    public static final int styleable_23_index_9 = 9;
    /**
     * 41 is the last valid position of styleable_26 and reads 2130904034. Any subscript of 42 or
     * more throws ArrayIndexOutOfBoundsException.
     */
    public static final int styleable_26_index_41 = 41;
    public static final int styleable_72_index_6 = 6;
    public static final int styleable_92_index_8 = 8;
    public static final int styleable_123_index_33 = 33;
    public static final int styleable_23_index_10 = 10;
    public static final int styleable_72_index_7 = 7;
    public static final int styleable_92_index_9 = 9;
    public static final int styleable_123_index_34 = 34;
    public static final int styleable_23_index_11 = 11;
    /**
     * styleable_27 has seven values, with constants for all of positions 0 to 6. Position 0 reads
     * 2130903195.
     */
    public static final int styleable_27_index_0 = 0;
    public static final int styleable_72_index_8 = 8;
    public static final int styleable_92_index_10 = 10;
    public static final int styleable_123_index_35 = 35;
    public static final int styleable_23_index_12 = 12;
    public static final int styleable_27_index_1 = 1;
    public static final int styleable_72_index_9 = 9;
    public static final int styleable_92_index_11 = 11;
    /**
     * styleable_121 has 16 values. Its constants here name positions 0 to 10, 12 and 14, leaving
     * 11, 13 and 15 unnamed. Position 0 reads 16842901.
     */
    public static final int styleable_121_index_0 = 0;
    public static final int styleable_123_index_36 = 36;
    public static final int styleable_23_index_13 = 13;
    public static final int styleable_27_index_2 = 2;
    public static final int styleable_92_index_12 = 12;
    public static final int styleable_121_index_1 = 1;
    public static final int styleable_123_index_37 = 37;
    public static final int styleable_23_index_14 = 14;
    public static final int styleable_27_index_3 = 3;
    public static final int styleable_92_index_13 = 13;
    public static final int styleable_121_index_2 = 2;
    public static final int styleable_123_index_38 = 38;
    public static final int styleable_23_index_15 = 15;
    public static final int styleable_27_index_4 = 4;
    /**
     * styleable_74 has two values, 2130903169 at position 0 and 2130904106 at position 1.
     * styleable_76 holds the same pair in the same order, so the index constants of either array
     * give equal results on both.
     */
    public static final int styleable_74_index_0 = 0;
    public static final int styleable_121_index_3 = 3;
    public static final int styleable_123_index_39 = 39;
    public static final int styleable_23_index_16 = 16;
    public static final int styleable_27_index_5 = 5;
    public static final int styleable_74_index_1 = 1;
    public static final int styleable_121_index_4 = 4;
    public static final int styleable_123_index_40 = 40;
    public static final int styleable_23_index_17 = 17;
    public static final int styleable_27_index_6 = 6;
    public static final int styleable_121_index_5 = 5;
    public static final int styleable_123_index_41 = 41;
    public static final int styleable_121_index_6 = 6;
    public static final int styleable_123_index_42 = 42;
    public static final int styleable_76_index_0 = 0;
    public static final int styleable_121_index_7 = 7;
    public static final int styleable_123_index_43 = 43;
    /**
     * styleable_29 has two values and constants for both. Position 0 reads 2130903232.
     */
    public static final int styleable_29_index_0 = 0;
    /**
     * styleable_68 has a single value, 16843296, so 0 is its only valid position. The same number
     * also sits at position 2 of styleable_106.
     */
    public static final int styleable_68_index_0 = 0;
    public static final int styleable_76_index_1 = 1;
    public static final int styleable_121_index_8 = 8;
    public static final int styleable_123_index_44 = 44;
    public static final int styleable_26_index_0 = 0;
    public static final int styleable_29_index_1 = 1;
    public static final int styleable_121_index_9 = 9;
    public static final int styleable_123_index_45 = 45;
    public static final int styleable_26_index_1 = 1;
    /**
     * styleable_69 has 21 values at positions 0 to 20. This constant reads 16842964.
     */
    public static final int styleable_69_index_0 = 0;
    public static final int styleable_77_index_0 = 0;
    public static final int styleable_121_index_10 = 10;
    public static final int styleable_123_index_46 = 46;
    public static final int styleable_26_index_2 = 2;
    /**
     * styleable_30 has three values, each with a constant. Position 0 reads 2130903233.
     */
    public static final int styleable_30_index_0 = 0;
    public static final int styleable_69_index_1 = 1;
    public static final int styleable_77_index_1 = 1;
    /**
     * styleable_100 holds only 2130903709, which is also position 1 of styleable_30.
     */
    public static final int styleable_100_index_0 = 0;
    /**
     * Position 12 of styleable_121 reads 2130903480. Position 11 before it has no constant.
     */
    public static final int styleable_121_index_12 = 12;
    public static final int styleable_123_index_47 = 47;
    public static final int styleable_26_index_3 = 3;
    public static final int styleable_30_index_1 = 1;
    public static final int styleable_69_index_2 = 2;
    /**
     * Position 14 of styleable_121 reads 2130903974. Position 13 is skipped, and position 15, the
     * last, which holds 2130904029, also has no constant.
     */
    public static final int styleable_121_index_14 = 14;
    public static final int styleable_123_index_48 = 48;
    public static final int styleable_26_index_4 = 4;
    public static final int styleable_30_index_2 = 2;
    public static final int styleable_69_index_3 = 3;
    /**
     * styleable_78 has three values. Position 0 reads 16843958.
     */
    public static final int styleable_78_index_0 = 0;
    public static final int styleable_123_index_49 = 49;
    public static final int styleable_26_index_5 = 5;
    public static final int styleable_69_index_4 = 4;
    public static final int styleable_78_index_1 = 1;
    /**
     * styleable_122 has the single value 2130904024, so only position 0 is valid.
     */
    public static final int styleable_122_index_0 = 0;
    public static final int styleable_123_index_50 = 50;
    public static final int styleable_26_index_6 = 6;
    public static final int styleable_69_index_5 = 5;
    public static final int styleable_78_index_2 = 2;
    public static final int styleable_123_index_51 = 51;
    public static final int styleable_26_index_7 = 7;
    public static final int styleable_69_index_6 = 6;
    /**
     * Position 0 of styleable_123 reads 16842766. It is the first of five small values that
     * precede the 60 larger ones in that array.
     */
    public static final int styleable_123_index_0 = 0;
    public static final int styleable_123_index_52 = 52;
    public static final int styleable_26_index_8 = 8;
    public static final int styleable_69_index_7 = 7;
    /**
     * styleable_79 differs from styleable_78 only at position 0, where it holds 16842804 against
     * 16843958. The index 1 and 2 constants of both arrays therefore read the same 16844159 and
     * 2130903660.
     */
    public static final int styleable_79_index_0 = 0;
    /**
     * styleable_105 has the single value 2130903132.
     */
    public static final int styleable_105_index_0 = 0;
    public static final int styleable_123_index_1 = 1;
    public static final int styleable_123_index_53 = 53;
    public static final int styleable_26_index_9 = 9;
    public static final int styleable_69_index_8 = 8;
    public static final int styleable_79_index_1 = 1;
    public static final int styleable_123_index_2 = 2;
    public static final int styleable_123_index_54 = 54;
    public static final int styleable_26_index_10 = 10;
    public static final int styleable_69_index_9 = 9;
    public static final int styleable_79_index_2 = 2;
    public static final int styleable_123_index_3 = 3;
    /**
     * The constants for styleable_123 jump from 54 to 57. Positions 55 and 56 hold 2130903871 and
     * 2130903874 and have no named constant. Position 57 reads 2130903907.
     */
    public static final int styleable_123_index_57 = 57;
    public static final int styleable_26_index_11 = 11;
    public static final int styleable_69_index_10 = 10;
    /**
     * styleable_107 has ten values, with constants for all of positions 0 to 9. Its values rise
     * from 2130903322 but skip 2130903327. From position 5 on, a value is therefore not 2130903322
     * plus its position: position 5 reads 2130903328, not 2130903327.
     */
    public static final int styleable_107_index_0 = 0;
    public static final int styleable_123_index_4 = 4;
    public static final int styleable_123_index_58 = 58;
    public static final int styleable_26_index_12 = 12;
    public static final int styleable_69_index_11 = 11;
    public static final int styleable_107_index_1 = 1;
    public static final int styleable_123_index_5 = 5;
    public static final int styleable_123_index_59 = 59;
    public static final int styleable_26_index_13 = 13;
    public static final int styleable_69_index_12 = 12;
    /**
     * styleable_81 has three values. Position 0 reads 2130903774.
     */
    public static final int styleable_81_index_0 = 0;
    public static final int styleable_107_index_2 = 2;
    public static final int styleable_123_index_6 = 6;
    public static final int styleable_123_index_60 = 60;
    public static final int styleable_26_index_14 = 14;
    public static final int styleable_69_index_13 = 13;
    public static final int styleable_81_index_1 = 1;
    public static final int styleable_107_index_3 = 3;
    public static final int styleable_123_index_7 = 7;
    public static final int styleable_123_index_61 = 61;
    public static final int styleable_26_index_15 = 15;
    public static final int styleable_69_index_14 = 14;
    public static final int styleable_81_index_2 = 2;
    public static final int styleable_107_index_4 = 4;
    public static final int styleable_123_index_8 = 8;
    public static final int styleable_123_index_62 = 62;
    /**
     * styleable_13 has three consecutive values, 2130903653 to 2130903655, each named by one of
     * the constants 0 to 2.
     */
    public static final int styleable_13_index_0 = 0;
    public static final int styleable_26_index_16 = 16;
    public static final int styleable_69_index_15 = 15;
    public static final int styleable_107_index_5 = 5;
    public static final int styleable_123_index_9 = 9;
    public static final int styleable_123_index_63 = 63;
    public static final int styleable_13_index_1 = 1;
    public static final int styleable_26_index_17 = 17;
    public static final int styleable_69_index_16 = 16;
    public static final int styleable_107_index_6 = 6;
    public static final int styleable_123_index_10 = 10;
    /**
     * 64 is the last position of styleable_123 and reads 2130903936.
     */
    public static final int styleable_123_index_64 = 64;
    public static final int styleable_13_index_2 = 2;
    public static final int styleable_26_index_18 = 18;
    /**
     * The constants for styleable_69 step from 16 to 19. Positions 17 and 18 hold 2130903871 and
     * 2130903874, the same pair left unnamed at positions 55 and 56 of styleable_123. Position 19
     * reads 2130903921.
     */
    public static final int styleable_69_index_19 = 19;
    public static final int styleable_107_index_7 = 7;
    public static final int styleable_123_index_11 = 11;
    public static final int styleable_26_index_19 = 19;
    /**
     * Position 20 is the last of styleable_69 and reads 2130903922.
     */
    public static final int styleable_69_index_20 = 20;
    public static final int styleable_107_index_8 = 8;
    public static final int styleable_123_index_12 = 12;
    /**
     * styleable_124 has three values. Position 0 reads 16842804.
     */
    public static final int styleable_124_index_0 = 0;
    public static final int styleable_26_index_20 = 20;
    /**
     * styleable_45 has two values. Its position 0 holds 2130903125, which is also the only value
     * of styleable_47, so styleable_45_index_0 and styleable_47_index_0 both read that number from
     * their own arrays.
     */
    public static final int styleable_45_index_0 = 0;
    public static final int styleable_107_index_9 = 9;
    public static final int styleable_123_index_13 = 13;
    public static final int styleable_124_index_1 = 1;
    public static final int styleable_26_index_21 = 21;
    public static final int styleable_45_index_1 = 1;
    /**
     * styleable_70 has three values, and position 0 reads 2130903194.
     */
    public static final int styleable_70_index_0 = 0;
    public static final int styleable_123_index_14 = 14;
    public static final int styleable_124_index_2 = 2;
    public static final int styleable_26_index_22 = 22;
    public static final int styleable_70_index_1 = 1;
    public static final int styleable_123_index_15 = 15;
    public static final int styleable_26_index_23 = 23;
    public static final int styleable_70_index_2 = 2;
    public static final int styleable_123_index_16 = 16;
    public static final int styleable_26_index_24 = 24;
    public static final int styleable_47_index_0 = 0;
    public static final int styleable_123_index_17 = 17;
    public static final int styleable_26_index_25 = 25;
    /**
     * This is the lowest position named for styleable_71. Position 1 reads 2130903352.
     */
    public static final int styleable_71_index_1 = 1;
    public static final int styleable_111_index_0 = 0;
    public static final int styleable_123_index_18 = 18;
    public static final int styleable_26_index_26 = 26;
    /**
     * styleable_48 has two values. Position 0 reads 2130903568 and position 1 reads 2130903661.
     */
    public static final int styleable_48_index_0 = 0;
    public static final int styleable_71_index_2 = 2;
    /**
     * Position 0 of styleable_91 reads 16843093.
     */
    public static final int styleable_91_index_0 = 0;
    public static final int styleable_111_index_1 = 1;
    public static final int styleable_123_index_19 = 19;
    public static final int styleable_26_index_27 = 27;
    public static final int styleable_48_index_1 = 1;
    public static final int styleable_71_index_3 = 3;
    public static final int styleable_91_index_1 = 1;
    public static final int styleable_111_index_2 = 2;
    public static final int styleable_123_index_20 = 20;
    /**
     * The constant for position 0 of styleable_22 comes after the one for position 1 in this
     * class. The order is harmless because neither depends on the other. It reads 16843072.
     */
    public static final int styleable_22_index_0 = 0;
    public static final int styleable_26_index_28 = 28;
    public static final int styleable_71_index_4 = 4;
    public static final int styleable_91_index_2 = 2;
    public static final int styleable_111_index_3 = 3;
    public static final int styleable_123_index_21 = 21;

    // Attribute resource ID arrays.
    public static final int[] styleable_1 = new int[]{2130903104, 2130903111, 2130903112, 2130903305, 2130903306,
            2130903307, 2130903308, 2130903309, 2130903310, 2130903348, 2130903365, 2130903366, 2130903397,
            2130903501, 2130903508, 2130903514, 2130903515, 2130903519, 2130903536, 2130903557, 2130903678,
            2130903775, 2130903823, 2130903830, 2130903831, 2130903929, 2130903933, 2130904059, 2130904072};

    /**
     * Each array initializer runs once, in textual order, when the class is initialized. The final
     * modifier fixes the reference but not the elements, so a write to any element is seen by
     * every reader of the field. styleable_2 holds only 16842931, and no index constant here
     * refers to it.
     */
    public static final int[] styleable_2 = new int[]{16842931};

    /**
     * styleable_3 holds a single value, 16843071. The same value opens styleable_25 and sits at
     * position 3 of styleable_123.
     */
    public static final int[] styleable_3 = new int[]{16843071};

    /**
     * styleable_4 has length 0. A loop over it runs zero times, and any subscript, even 0, throws
     * ArrayIndexOutOfBoundsException. No index constant here refers to it.
     */
    public static final int[] styleable_4 = new int[0];

    /**
     * styleable_5 has six values, five of which also appear in styleable_1 at other positions. For
     * instance, 2130904072 is position 5 here but position 28, the last, in styleable_1.
     */
    public static final int[] styleable_5 = new int[]{2130903104, 2130903111, 2130903243, 2130903501, 2130903933,
            2130904072};

    public static final int[] styleable_6 = new int[]{2130903419, 2130903542};

    public static final int[] styleable_7 = new int[]{16842994, 2130903165, 2130903166, 2130903667, 2130903668,
            2130903771, 2130903884, 2130903886};

    /**
     * styleable_8 and styleable_114 list the same six values but are separate array objects.
     * Comparing them with == gives false while Arrays.equals gives true, and a write to one leaves
     * the other unchanged.
     */
    public static final int[] styleable_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * The value 16843161 at position 1 here is also position 0 of both styleable_10 and
     * styleable_115.
     */
    public static final int[] styleable_9 = new int[]{16842960, 16843161};

    public static final int[] styleable_10 = new int[]{16843161, 16843849, 16843850, 16843851};

    public static final int[] styleable_11 = new int[]{16842964, 16843919, 16844096, 2130903397, 2130903420,
            2130903657, 2130903658, 2130903919};

    public static final int[] styleable_12 = new int[]{2130903913, 2130903914, 2130903916, 2130903917};

    public static final int[] styleable_13 = new int[]{2130903653, 2130903654, 2130903655};

    public static final int[] styleable_14 = new int[]{16843033, 2130903904, 2130904057, 2130904058};

    public static final int[] styleable_15 = new int[]{16843074, 2130904053, 2130904054, 2130904055};

    public static final int[] styleable_16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667};

    public static final int[] styleable_17 = new int[]{16842804, 2130903098, 2130903099, 2130903100, 2130903101,
            2130903102, 2130903378, 2130903379, 2130903380, 2130903381, 2130903383, 2130903384, 2130903385,
            2130903386, 2130903401, 2130903449, 2130903480, 2130903489, 2130903583, 2130903660, 2130903974,
            2130904029};

    /**
     * styleable_18 starts at 16842839 and ends at 2130904133. No index constant here refers to it,
     * so positions in it are not named anywhere in this class.
     */
    public static final int[] styleable_18 = new int[]{16842839, 16842926, 2130903042, 2130903043, 2130903044,
            2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052,
            2130903053, 2130903054, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061,
            2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069,
            2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903078, 2130903079, 2130903080,
            2130903081, 2130903082, 2130903097, 2130903140, 2130903158, 2130903159, 2130903160, 2130903161,
            2130903162, 2130903167, 2130903168, 2130903193, 2130903202, 2130903256, 2130903257, 2130903258,
            2130903260, 2130903261, 2130903262, 2130903263, 2130903280, 2130903282, 2130903292, 2130903320,
            2130903362, 2130903363, 2130903364, 2130903368, 2130903373, 2130903390, 2130903391, 2130903394,
            2130903395, 2130903396, 2130903514, 2130903530, 2130903663, 2130903664, 2130903665, 2130903666,
            2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676,
            2130903677, 2130903800, 2130903801, 2130903802, 2130903822, 2130903824, 2130903838, 2130903840,
            2130903841, 2130903842, 2130903864, 2130903865, 2130903866, 2130903867, 2130903896, 2130903897,
            2130903940, 2130903997, 2130903999, 2130904000, 2130904001, 2130904003, 2130904004, 2130904005,
            2130904006, 2130904017, 2130904018, 2130904074, 2130904075, 2130904077, 2130904078, 2130904110,
            2130904124, 2130904125, 2130904126, 2130904127, 2130904128, 2130904129, 2130904130, 2130904131,
            2130904132, 2130904133};

    public static final int[] styleable_19 = new int[]{2130903105, 2130903115, 2130903116, 2130903118, 2130903119,
            2130903120, 2130903516, 2130903517, 2130903721, 2130903781, 2130904108, 2130904109};

    public static final int[] styleable_20 = new int[]{16843065, 2130903506, 2130903537, 2130903732, 2130903877,
            2130903879, 2130904086, 2130904089, 2130904091};

    public static final int[] styleable_21 = new int[]{2130903113, 2130903397, 2130903437, 2130903438, 2130903439,
            2130903440, 2130903441, 2130903509, 2130903774, 2130903793, 2130903795, 2130903796};

    /**
     * The value 16843072 at position 0 also appears as position 1 of both styleable_25 and
     * styleable_125.
     */
    public static final int[] styleable_22 = new int[]{16843072, 2130903551};

    /**
     * styleable_23 has 19 values. styleable_23_index_3 reads 2130903113 here, a value that also
     * opens styleable_92 at position 0 and sits at position 4 of styleable_111.
     */
    public static final int[] styleable_23 = new int[]{16843039, 16843040, 16843840, 2130903113, 2130903127,
            2130903128, 2130903129, 2130903130, 2130903131, 2130903133, 2130903134, 2130903135, 2130903495,
            2130903793, 2130903795, 2130903796, 2130903799, 2130903871, 2130903874};

    public static final int[] styleable_24 = new int[]{2130903083};

    public static final int[] styleable_25 = new int[]{16843071, 16843072, 2130903171, 2130903172, 2130903173,
            2130903175, 2130903176, 2130903177, 2130903311, 2130903312, 2130903314, 2130903315, 2130903317};

    /**
     * styleable_26 has 42 values: seven small ones at positions 0 to 6, followed by 35 larger
     * ones. Its constants cover every position except 38.
     */
    public static final int[] styleable_26 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130903196, 2130903197, 2130903200, 2130903201, 2130903203, 2130903204, 2130903205,
            2130903207, 2130903208, 2130903209, 2130903210, 2130903211, 2130903212, 2130903213, 2130903218,
            2130903219, 2130903220, 2130903222, 2130903236, 2130903237, 2130903238, 2130903239, 2130903240,
            2130903241, 2130903242, 2130903411, 2130903507, 2130903520, 2130903524, 2130903853, 2130903871,
            2130903874, 2130903881, 2130904019, 2130904034};

    public static final int[] styleable_27 = new int[]{2130903195, 2130903214, 2130903215, 2130903216, 2130903868,
            2130903887, 2130903888};

    public static final int[] styleable_28 = new int[]{2130903538, 2130903540, 2130903541};

    public static final int[] styleable_29 = new int[]{2130903232, 2130903235};

    public static final int[] styleable_30 = new int[]{2130903233, 2130903709, 2130903869};

    public static final int[] styleable_31 = new int[]{2130903247, 2130903248, 2130903249, 2130903318, 2130903422,
            2130903423, 2130903424, 2130903425, 2130903426, 2130903427, 2130903428, 2130903429, 2130903436,
            2130903491, 2130903724, 2130903859, 2130903861, 2130903920, 2130904059, 2130904061, 2130904062,
            2130904069, 2130904073};

    public static final int[] styleable_32 = new int[]{2130903591, 2130903592};

    public static final int[] styleable_33 = new int[]{16843173, 16843551, 16844359, 2130903084, 2130903579};

    public static final int[] styleable_34 = new int[]{16843015, 2130903163, 2130903169, 2130903170};

    /**
     * styleable_35, styleable_36 and styleable_38 share long runs of values at shifted positions,
     * so a position number from one does not carry over to another. 2130903611 and 2130903634
     * appear in styleable_35 but not in styleable_38, while styleable_38 adds 16843189 and
     * 16843190. None of the three is named by an index constant here.
     */
    public static final int[] styleable_35 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130903087, 2130903088, 2130903122, 2130903123, 2130903124, 2130903189, 2130903300,
            2130903301, 2130903377, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465,
            2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903474,
            2130903475, 2130903476, 2130903477, 2130903478, 2130903497, 2130903593, 2130903594, 2130903595,
            2130903596, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603,
            2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903611,
            2130903612, 2130903613, 2130903614, 2130903615, 2130903616, 2130903617, 2130903618, 2130903619,
            2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627,
            2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635,
            2130903636, 2130903637, 2130903638, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644,
            2130903645, 2130903646, 2130903647, 2130903648, 2130903651, 2130903656, 2130903765, 2130903766,
            2130903808, 2130903815, 2130903820, 2130903832, 2130903833, 2130903834, 2130904094, 2130904096,
            2130904098, 2130904115};

    public static final int[] styleable_36 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903122,
            2130903123, 2130903124, 2130903189, 2130903225, 2130903226, 2130903227, 2130903228, 2130903229,
            2130903297, 2130903300, 2130903301, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464,
            2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472,
            2130903474, 2130903475, 2130903476, 2130903477, 2130903478, 2130903497, 2130903585, 2130903593,
            2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601,
            2130903602, 2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609,
            2130903610, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615, 2130903616, 2130903617,
            2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625,
            2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633,
            2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903640, 2130903641, 2130903642,
            2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903651, 2130903652,
            2130903656};

    public static final int[] styleable_37 = new int[]{2130903303, 2130903819};

    public static final int[] styleable_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130903087, 2130903088, 2130903122, 2130903123, 2130903124, 2130903189,
            2130903296, 2130903300, 2130903301, 2130903361, 2130903377, 2130903460, 2130903461, 2130903462,
            2130903463, 2130903464, 2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470,
            2130903471, 2130903472, 2130903474, 2130903475, 2130903476, 2130903477, 2130903478, 2130903497,
            2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903599, 2130903600,
            2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608,
            2130903609, 2130903610, 2130903612, 2130903613, 2130903614, 2130903615, 2130903616, 2130903617,
            2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625,
            2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633,
            2130903635, 2130903636, 2130903637, 2130903638, 2130903640, 2130903641, 2130903642, 2130903643,
            2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903651, 2130903656, 2130903765,
            2130903766, 2130903808, 2130903815, 2130903820, 2130903834, 2130904096, 2130904098};

    public static final int[] styleable_39 = new int[]{2130903578, 2130903918};

    public static final int[] styleable_40 = new int[]{16842931, 2130903588, 2130903589, 2130903590, 2130903639,
            2130903649, 2130903650};

    public static final int[] styleable_41 = new int[]{2130903095, 2130903342, 2130903343, 2130903344, 2130903345,
            2130903346, 2130903347, 2130903349, 2130903350, 2130903351, 2130903730};

    public static final int[] styleable_42 = new int[]{2130903093, 2130903094, 2130903121, 2130903255, 2130903382,
            2130903494, 2130903895, 2130904041};

    public static final int[] styleable_43 = new int[]{2130903397};

    public static final int[] styleable_44 = new int[]{2130903246, 2130903397, 2130903430, 2130903507, 2130903881,
            2130903885};

    public static final int[] styleable_45 = new int[]{2130903125, 2130903126};

    public static final int[] styleable_46 = new int[]{16842766, 2130903113, 2130903114, 2130903139, 2130903397,
            2130903411, 2130903442, 2130903443, 2130903507, 2130903518, 2130903723, 2130903829, 2130903853,
            2130903871, 2130903874, 2130903881, 2130904105};

    public static final int[] styleable_47 = new int[]{2130903125};

    public static final int[] styleable_48 = new int[]{2130903568, 2130903661};

    public static final int[] styleable_49 = new int[]{2130903481, 2130903482, 2130903483, 2130903484, 2130903485,
            2130903486, 2130903487};

    public static final int[] styleable_50 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903479,
            2130903488, 2130903489, 2130903490, 2130904103};

    public static final int[] styleable_51 = new int[]{16843017, 16843264, 2130903492};

    public static final int[] styleable_52 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] styleable_53 = new int[]{16843173, 16844052};

    public static final int[] styleable_54 = new int[]{2130903086, 2130903136, 2130903157, 2130903319, 2130903339,
            2130903531, 2130903532, 2130903533, 2130903534, 2130903791, 2130903855, 2130903856, 2130903857,
            2130904117};

    public static final int[] styleable_55 = new int[]{2130903793, 2130903795, 2130903796, 2130903799};

    public static final int[] styleable_56 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903341, 2130903493, 2130903765,
            2130903767, 2130904094, 2130904096, 2130904098};

    public static final int[] styleable_57 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130903341, 2130903493, 2130903765, 2130903767, 2130904096,
            2130904098, 2130904119, 2130904120, 2130904121, 2130904122, 2130904123};

    public static final int[] styleable_58 = new int[]{2130903341, 2130903377, 2130903493, 2130903576, 2130903767,
            2130903808, 2130903810, 2130903811, 2130903812, 2130903813, 2130903889, 2130904096};

    public static final int[] styleable_59 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130903341, 2130903493, 2130903765, 2130903767, 2130904096,
            2130904098, 2130904118, 2130904119, 2130904120, 2130904121, 2130904122};

    public static final int[] styleable_60 = new int[]{2130903493, 2130903767, 2130903768, 2130903769, 2130903783,
            2130903785, 2130903786, 2130904100, 2130904101, 2130904102, 2130904112, 2130904113, 2130904114};

    public static final int[] styleable_61 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130903122, 2130903123, 2130903124, 2130903189, 2130903300, 2130903301,
            2130903497, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903599,
            2130903600, 2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903606, 2130903607,
            2130903608, 2130903609, 2130903610, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615,
            2130903616, 2130903617, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623,
            2130903624, 2130903625, 2130903626, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632,
            2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903640, 2130903641,
            2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903651,
            2130903656, 2130903722, 2130903726, 2130903731, 2130903735};

    public static final int[] styleable_62 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903366,
            2130903371, 2130903727, 2130903880};

    public static final int[] styleable_63 = new int[]{16842931, 16842996, 16842997, 16843137};

    public static final int[] styleable_64 = new int[]{2130903535, 2130903539};

    public static final int[] styleable_65 = new int[]{16843436, 16843437};

    public static final int[] styleable_66 = new int[]{2130903106, 2130903107, 2130903108, 2130903109};

    public static final int[] styleable_67 = new int[]{2130903681, 2130903682, 2130903683, 2130903684, 2130903685,
            2130903686};

    public static final int[] styleable_68 = new int[]{16843296};

    /**
     * styleable_69 starts with six small values at positions 0 to 5. It ends with 2130903921 and
     * 2130903922 at positions 19 and 20.
     */
    public static final int[] styleable_69 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130903113, 2130903114, 2130903327, 2130903397, 2130903519, 2130903521, 2130903522, 2130903523,
            2130903525, 2130903526, 2130903853, 2130903871, 2130903874, 2130903921, 2130903922};

    /**
     * styleable_70 shares 2130903868 and 2130903888 with styleable_27, at positions 1 and 2 here
     * but 4 and 6 there. As a result, styleable_70_index_1 and styleable_27_index_4 select the
     * same value from their own arrays.
     */
    public static final int[] styleable_70 = new int[]{2130903194, 2130903868, 2130903888};

    /**
     * The last three values of styleable_71, 2130904134 to 2130904136, sit at positions 7 to 9.
     * They are read through styleable_71_index_7 to styleable_71_index_9.
     */
    public static final int[] styleable_71 = new int[]{16843277, 2130903352, 2130903353, 2130903354, 2130903355,
            2130903780, 2130903839, 2130904134, 2130904135, 2130904136};

    /**
     * Position 9 of styleable_72 holds 2130903574, which is also position 11 of styleable_92, and
     * is read here through styleable_72_index_9.
     */
    public static final int[] styleable_72 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903549,
            2130903561, 2130903562, 2130903569, 2130903570, 2130903574};

    public static final int[] styleable_73 = new int[]{16843237, 2130903174, 2130903196, 2130903198, 2130903199,
            2130903200, 2130903853, 2130903871, 2130903874, 2130903915, 2130903921, 2130903922};

    public static final int[] styleable_74 = new int[]{2130903169, 2130904106};

    public static final int[] styleable_75 = new int[]{2130903367, 2130903369, 2130903370, 2130903372};

    /**
     * styleable_76 holds the same two values as styleable_74 but is a distinct object, so a change
     * to one array's contents does not reach the other.
     */
    public static final int[] styleable_76 = new int[]{2130903169, 2130904106};

    /**
     * styleable_77 holds 2130903871 and 2130903874, a pair that appears in several other arrays,
     * including at positions 55 and 56 of styleable_123. Here they are positions 0 and 1, named by
     * styleable_77_index_0 and styleable_77_index_1.
     */
    public static final int[] styleable_77 = new int[]{2130903871, 2130903874};

    public static final int[] styleable_78 = new int[]{16843958, 16844159, 2130903660};

    public static final int[] styleable_79 = new int[]{16842804, 16844159, 2130903660};

    public static final int[] styleable_80 = new int[]{2130903234, 2130903577};

    /**
     * styleable_81 has three values. The last, 2130904060, is read by styleable_81_index_2.
     */
    public static final int[] styleable_81 = new int[]{2130903774, 2130903930, 2130904060};

    public static final int[] styleable_82 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    public static final int[] styleable_83 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075,
            2130903077, 2130903085, 2130903304, 2130903525, 2130903526, 2130903782, 2130903878, 2130904080};

    public static final int[] styleable_84 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130903828, 2130903923};

    public static final int[] styleable_85 = new int[]{2130903736, 2130903737, 2130903738, 2130903739, 2130903740,
            2130903741};

    public static final int[] styleable_86 = new int[]{2130903087, 2130903088, 2130903377, 2130903764, 2130903766,
            2130903808, 2130903832, 2130903833, 2130903834, 2130904096};

    public static final int[] styleable_87 = new int[]{2130903784, 2130903787};

    public static final int[] styleable_88 = new int[]{2130903091, 2130903340, 2130903585, 2130903742, 2130903765,
            2130903882};

    public static final int[] styleable_89 = new int[]{2130903356, 2130903586};

    public static final int[] styleable_90 = new int[]{2130903971, 2130903972, 2130903973};

    /**
     * styleable_91 has three small values first, then 2130903680 and 2130903871 at positions 3 and
     * 4.
     */
    public static final int[] styleable_91 = new int[]{16843093, 16843097, 16843173, 2130903680, 2130903871};

    /**
     * styleable_92 has 14 values, reached by constants 0 to 13. Its last value, at position 13, is
     * 2130903728.
     */
    public static final int[] styleable_92 = new int[]{2130903113, 2130903397, 2130903547, 2130903548, 2130903553,
            2130903554, 2130903558, 2130903559, 2130903560, 2130903572, 2130903573, 2130903574, 2130903582,
            2130903728};

    public static final int[] styleable_93 = new int[]{2130903500, 2130903556, 2130903729};

    public static final int[] styleable_94 = new int[]{16842931, 16842964, 16842973, 16843039, 2130903142,
            2130903369, 2130903370, 2130903388, 2130903397, 2130903500, 2130903548, 2130903550, 2130903552,
            2130903553, 2130903554, 2130903555, 2130903561, 2130903562, 2130903563, 2130903564, 2130903565,
            2130903566, 2130903567, 2130903571, 2130903574, 2130903575, 2130903728, 2130903871, 2130903874,
            2130903924, 2130903925, 2130903926, 2130903927, 2130904081};

    public static final int[] styleable_95 = new int[]{2130903231, 2130903970};

    public static final int[] styleable_96 = new int[]{2130903096, 2130903374, 2130903375, 2130903376, 2130903659,
            2130903718, 2130903725, 2130903770, 2130903778, 2130903789, 2130903854, 2130903899, 2130903900,
            2130903901, 2130903902, 2130903903, 2130904082, 2130904083, 2130904084};

    public static final int[] styleable_97 = new int[]{16843126, 16843465, 2130903790};

    public static final int[] styleable_98 = new int[]{2130903912};

    public static final int[] styleable_99 = new int[]{16842972, 16843551, 2130903627, 2130903765, 2130904115};

    public static final int[] styleable_100 = new int[]{2130903709};

    public static final int[] styleable_101 = new int[]{2130903733, 2130904107};

    public static final int[] styleable_102 = new int[]{2130903792, 2130903798};

    public static final int[] styleable_103 = new int[]{16842948, 16842987, 16842993, 2130903444, 2130903445,
            2130903446, 2130903447, 2130903448, 2130903587, 2130903852, 2130903894, 2130903905};

    public static final int[] styleable_104 = new int[]{2130903543};

    public static final int[] styleable_105 = new int[]{2130903132};

    public static final int[] styleable_106 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903236,
            2130903295, 2130903357, 2130903496, 2130903527, 2130903584, 2130903835, 2130903836, 2130903862,
            2130903863, 2130903928, 2130903937, 2130904116};

    /**
     * The ten values of styleable_107 run from 2130903322 to 2130903332, and styleable_107_index_9
     * reads the last one.
     */
    public static final int[] styleable_107 = new int[]{2130903322, 2130903323, 2130903324, 2130903325, 2130903326,
            2130903328, 2130903329, 2130903330, 2130903331, 2130903332};

    public static final int[] styleable_108 = new int[]{2130903311, 2130903312, 2130903313, 2130903314, 2130903315,
            2130903316, 2130903317, 2130903871, 2130903874, 2130903921, 2130903922};

    public static final int[] styleable_109 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487,
            2130903498, 2130903499, 2130903580, 2130903581, 2130904042, 2130904043, 2130904044, 2130904045,
            2130904046, 2130904050, 2130904051, 2130904052, 2130904056, 2130904086, 2130904087, 2130904088,
            2130904090};

    public static final int[] styleable_110 = new int[]{2130903891, 2130903892, 2130903893};

    /**
     * styleable_111 has eight values. Position 0 is 16843039 and position 7, the last, is
     * 2130903719.
     */
    public static final int[] styleable_111 = new int[]{16843039, 2130903076, 2130903089, 2130903110, 2130903113,
            2130903114, 2130903397, 2130903719};

    public static final int[] styleable_112 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903823};

    public static final int[] styleable_113 = new int[]{16842960, 2130903302};

    /**
     * styleable_114 holds the same six values, in the same order, as styleable_8.
     */
    public static final int[] styleable_114 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * styleable_115 holds the single value 16843161, and no index constant here refers to it.
     */
    public static final int[] styleable_115 = new int[]{16843161};

    public static final int[] styleable_116 = new int[]{2130903358};

    public static final int[] styleable_117 = new int[]{16843044, 16843045, 16843074, 2130903883, 2130903898,
            2130903938, 2130903939, 2130903941, 2130904047, 2130904048, 2130904049, 2130904085, 2130904092,
            2130904093};

    public static final int[] styleable_118 = new int[]{2130904106};

    public static final int[] styleable_119 = new int[]{16842754, 16842994, 16843087};

    public static final int[] styleable_120 = new int[]{2130903942, 2130903943, 2130903944, 2130903945, 2130903946,
            2130903947, 2130903948, 2130903949, 2130903950, 2130903951, 2130903952, 2130903953, 2130903954,
            2130903955, 2130903956, 2130903957, 2130903958, 2130903959, 2130903960, 2130903961, 2130903962,
            2130903963, 2130903965, 2130903967, 2130903968, 2130903969};

    /**
     * styleable_121 ends with 2130903480, 2130903489, 2130903974 and 2130904029 at positions 12 to
     * 15. All four also appear, in that order, near the end of styleable_17.
     */
    public static final int[] styleable_121 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903480, 2130903489, 2130903974,
            2130904029};

    public static final int[] styleable_122 = new int[]{2130904024};

    /**
     * styleable_123 has 65 values: five small ones at positions 0 to 4, then 60 larger ones. Its
     * constants cover every position except 55 and 56.
     */
    public static final int[] styleable_123 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088,
            2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153,
            2130903154, 2130903155, 2130903156, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337,
            2130903338, 2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903408, 2130903412,
            2130903413, 2130903414, 2130903415, 2130903416, 2130903417, 2130903418, 2130903421, 2130903502,
            2130903503, 2130903504, 2130903505, 2130903510, 2130903511, 2130903512, 2130903513, 2130903803,
            2130903804, 2130903805, 2130903806, 2130903807, 2130903816, 2130903817, 2130903818, 2130903825,
            2130903826, 2130903827, 2130903871, 2130903874, 2130903907, 2130903908, 2130903909, 2130903910,
            2130903911, 2130903934, 2130903935, 2130903936};

    /**
     * styleable_124 has three values, each with a constant. Positions 1 and 2 read 2130903409 and
     * 2130903410.
     */
    public static final int[] styleable_124 = new int[]{16842804, 2130903409, 2130903410};

    public static final int[] styleable_125 = new int[]{16842927, 16843072, 2130903164, 2130903244, 2130903245,
            2130903305, 2130903306, 2130903307, 2130903308, 2130903309, 2130903310, 2130903678, 2130903679,
            2130903720, 2130903728, 2130903772, 2130903773, 2130903823, 2130903929, 2130903931, 2130903932,
            2130904059, 2130904063, 2130904064, 2130904065, 2130904066, 2130904067, 2130904068, 2130904070,
            2130904071};

    public static final int[] styleable_126 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130903113};

    public static final int[] styleable_127 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130904094};

    public static final int[] styleable_128 = new int[]{16842960, 2130903103, 2130903298, 2130903299, 2130903392,
            2130903586, 2130903762, 2130903808, 2130903906, 2130904095, 2130904097};

    public static final int[] styleable_129 = new int[]{2130903302, 2130903848, 2130903849, 2130903850, 2130903851};

    public static final int[] styleable_130 = new int[]{16842752, 16842970, 2130903794, 2130903797, 2130904039};

    public static final int[] styleable_131 = new int[]{16842964, 2130903113, 2130903114};

    /**
     * styleable_132 holds the single value 16842948. The same number opens styleable_35,
     * styleable_36, styleable_38, styleable_61 and styleable_103.
     */
    public static final int[] styleable_132 = new int[]{16842948};

    /**
     * styleable_133, the last array, has three values: 16842960, 16842994 and 16842995. No index
     * constant here refers to it.
     */
    public static final int[] styleable_133 = new int[]{16842960, 16842994, 16842995};
}
