/*
 * Gives integer sine and cosine for whole degrees, scaled so that 1024 stands for 1. The static
 * block fills a 91-entry table for 0 to 90 degrees; sin folds any angle into that quarter by
 * reducing it modulo 360 and then mirroring or negating, and cos is sin shifted by 90 degrees.
 * Results lie between -1024 and 1024, so a product with a length must be divided by 1024, or
 * shifted right by 10, to get back to plain units.
 */
package unnamed;

import java.util.Random;

/**
 * Only static members; there is no per-instance state.
 */
public final class TrigTable {
    /**
     * Lookup table for sine values (0-90 degrees).
     * Index represents degrees (0-90), value is roughly sin(degrees) * 1024.
     */
    private static final short[] sineTable = new short[91];

    static {
        new Random(System.currentTimeMillis());

        // Index 0 is never assigned and stays 0 from array creation, which is sin 0.
        sineTable[1] = 17;

        sineTable[2] = 35;

        sineTable[3] = 53;

        sineTable[4] = 71;

        sineTable[5] = 89;

        sineTable[6] = 107;

        sineTable[7] = 124;

        sineTable[8] = 142;

        sineTable[9] = 160;

        sineTable[10] = 177;

        sineTable[11] = 195;

        sineTable[12] = 212;

        sineTable[13] = 230;

        sineTable[14] = 247;

        sineTable[15] = 265;

        sineTable[16] = 282;

        sineTable[17] = 299;

        sineTable[18] = 316;

        sineTable[19] = 333;

        sineTable[20] = 350;

        sineTable[21] = 366;

        sineTable[22] = 383;

        sineTable[23] = 400;

        sineTable[24] = 416;

        sineTable[25] = 432;

        sineTable[26] = 448;

        sineTable[27] = 464;

        sineTable[28] = 480;

        sineTable[29] = 496;

        // Entry 30 is 511, about half of 1024, matching sin 30° = 0.5.
        sineTable[30] = 511;

        sineTable[31] = 527;

        sineTable[32] = 542;

        sineTable[33] = 557;

        sineTable[34] = 572;

        sineTable[35] = 587;

        sineTable[36] = 601;

        sineTable[37] = 616;

        sineTable[38] = 630;

        sineTable[39] = 644;

        sineTable[40] = 658;

        sineTable[41] = 671;

        sineTable[42] = 685;

        sineTable[43] = 698;

        sineTable[44] = 711;

        sineTable[45] = 724;

        sineTable[46] = 736;

        sineTable[47] = 748;

        sineTable[48] = 760;

        sineTable[49] = 772;

        sineTable[50] = 784;

        sineTable[51] = 795;

        sineTable[52] = 806;

        sineTable[53] = 817;

        sineTable[54] = 828;

        sineTable[55] = 838;

        sineTable[56] = 848;

        sineTable[57] = 858;

        sineTable[58] = 868;

        sineTable[59] = 877;

        sineTable[60] = 886;

        sineTable[61] = 895;

        sineTable[62] = 904;

        sineTable[63] = 912;

        sineTable[64] = 920;

        sineTable[65] = 928;

        sineTable[66] = 935;

        sineTable[67] = 942;

        sineTable[68] = 949;

        sineTable[69] = 955;

        sineTable[70] = 962;

        sineTable[71] = 968;

        sineTable[72] = 973;

        sineTable[73] = 979;

        sineTable[74] = 984;

        sineTable[75] = 989;

        sineTable[76] = 993;

        sineTable[77] = 997;

        sineTable[78] = 1001;

        sineTable[79] = 1005;

        sineTable[80] = 1008;

        sineTable[81] = 1011;

        sineTable[82] = 1014;

        sineTable[83] = 1016;

        sineTable[84] = 1018;

        sineTable[85] = 1020;

        sineTable[86] = 1021;

        sineTable[87] = 1022;

        sineTable[88] = 1023;

        sineTable[89] = 1023;

        // The top entry is exactly the scale, 1024.
        sineTable[90] = 1024;

        // Tangent table, built but never used
        int[] tanTable = new int[90];
        // These entries are about tan times 1024: entry 45 is 1023 and entry 89 is 58664. The
        // array is local to this block.
        tanTable[1] = 17;

        tanTable[2] = 35;

        tanTable[3] = 53;

        tanTable[4] = 71;

        tanTable[5] = 89;

        tanTable[6] = 107;

        tanTable[7] = 125;

        tanTable[8] = 143;

        tanTable[9] = 162;

        tanTable[10] = 180;

        tanTable[11] = 199;

        tanTable[12] = 217;

        tanTable[13] = 236;

        tanTable[14] = 255;

        tanTable[15] = 274;

        tanTable[16] = 293;

        tanTable[17] = 313;

        tanTable[18] = 332;

        tanTable[19] = 352;

        tanTable[20] = 372;

        tanTable[21] = 393;

        tanTable[22] = 413;

        tanTable[23] = 434;

        tanTable[24] = 455;

        tanTable[25] = 477;

        tanTable[26] = 499;

        tanTable[27] = 521;

        tanTable[28] = 544;

        tanTable[29] = 567;

        tanTable[30] = 591;

        tanTable[31] = 615;

        tanTable[32] = 639;

        tanTable[33] = 664;

        tanTable[34] = 690;

        tanTable[35] = 717;

        tanTable[36] = 743;

        tanTable[37] = 771;

        tanTable[38] = 800;

        tanTable[39] = 829;

        tanTable[40] = 859;

        tanTable[41] = 890;

        tanTable[42] = 922;

        tanTable[43] = 954;

        tanTable[44] = 988;

        tanTable[45] = 1023;

        tanTable[46] = 1060;

        tanTable[47] = 1098;

        tanTable[48] = 1137;

        tanTable[49] = 1177;

        tanTable[50] = 1220;

        tanTable[51] = 1264;

        tanTable[52] = 1310;

        tanTable[53] = 1358;

        tanTable[54] = 1409;

        tanTable[55] = 1462;

        tanTable[56] = 1518;

        tanTable[57] = 1576;

        tanTable[58] = 1638;

        tanTable[59] = 1704;

        tanTable[60] = 1773;

        tanTable[61] = 1847;

        tanTable[62] = 1925;

        tanTable[63] = 2009;

        tanTable[64] = 2099;

        tanTable[65] = 2195;

        tanTable[66] = 2299;

        tanTable[67] = 2412;

        tanTable[68] = 2534;

        tanTable[69] = 2667;

        tanTable[70] = 2813;

        tanTable[71] = 2973;

        tanTable[72] = 3151;

        tanTable[73] = 3349;

        tanTable[74] = 3571;

        tanTable[75] = 3821;

        tanTable[76] = 4107;

        tanTable[77] = 4435;

        tanTable[78] = 4817;

        tanTable[79] = 5268;

        tanTable[80] = 5807;

        tanTable[81] = 6465;

        tanTable[82] = 7286;

        tanTable[83] = 8339;

        tanTable[84] = 9742;

        tanTable[85] = 11704;

        tanTable[86] = 14643;

        tanTable[87] = 19539;

        tanTable[88] = 29323;

        tanTable[89] = 58664;

    }

    /**
     * Calculates the sine of the given angle using lookup table.
     * Handles angles in all quadrants.
     *
     * @param angle Angle in degrees
     * @return Fixed-point sine value (sin * 1024)
     */
    public static final int sin(int angle) {
        // Java's % keeps the sign of the left operand, so -30 % 360 is -30 and adding 360 gives
        // 330; 725 becomes 5.
        if ((angle %= 360) < 0)
            angle += 360;
        // First quarter: the table is read directly.
        if (angle < 90)
            return sineTable[angle];
        // Second quarter mirrors around 90: 150 reads entry 30 and gives 511, and 90 itself lands
        // here and reads entry 90, which is 1024.
        if (angle < 180)
            return sineTable[180 - angle];
        // Third quarter is the first quarter negated: 210 gives -511, and 180 reads entry 0,
        // giving 0.
        if (angle < 270)
            return -sineTable[angle - 180];
        // Fourth quarter mirrors and negates: 330 gives -511 and 270 gives -1024.
        return -sineTable[360 - angle];
    }

    /**
     * Calculates the cosine of the given angle.
     * Implemented as sin(angle + 90) to reduce table size.
     *
     * @param angle Angle in degrees
     * @return Fixed-point cosine value (cos * 1024)
     */
    public static final int cos(int angle) {
        // cos 60 becomes sin 150, which is 511; cos 0 becomes sin 90, which is 1024.
        return sin(angle + 90);
    }
}
