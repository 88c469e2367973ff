package unnamed;

import java.util.Random;

/**
 * Static helpers that deal a 13-tile starting hand into ts.wind and take each dealt tile out of
 * selection by clearing its active flag. All fields are static, so the inner cursor, side and
 * minimum carry over from one call to the next.
 */
public final class YakuChecker {
    public static int[] tally = new int[6];
    public static int[] dotAChars = new int[5];
    public static int mode;
    private static int[] dotBChars = new int[3];
    public static int dotACount = 0;
    public static int dotBCount = 0;
    public static int dotCCount = 0;
    public static int suitCount = 0;
    public static boolean flush = false;
    public static boolean invertSuit = false;
    // next position in the tile pool used to fill up a hand
    public static int inner = 0;
    /**
     * Set only by m_Exception, to the number of wall slots it wrote: 1 when cheatingDraw is set,
     * otherwise 2. It stays 0 until that method runs.
     */
    public static int minimum = 0;
    // index of the preset hand picked last
    public static int side = -1;

    /**
     * Deals a hand that starts with random counts of index-3 tiles, pages 0 to 6. It then fills
     * the remaining slots in order from the pool, starting at inner.
     */
    private static void m_RandomChoice(HandState ts, Selection[] selection) {
        Random rand = new Random();
        int a = 0;
        int[] arr = new int[7];
        int[] arr2 = new int[7];
        for(int i = 0; i < 7; i++){
            arr[i] = 0;
            arr2[i] = i;
        }
        // draw random counts per honor tile until their sum exceeds 6
        while(a <= 6) {
            // The sum restarts on every round. Each count is 0 to 3, so seven entries can total at
            // most 21, and the loop ends once a round's running sum passes 6.
            a = 0;
            for(int i = 0; i < arr.length; i++){
                // nextInt can be negative and % keeps the sign, so the remainder is -3..3 and abs
                // folds it to 0..3. For example, -7 % 4 = -3 gives 3. Taking abs after the
                // remainder avoids Math.abs(Integer.MIN_VALUE), which stays negative.
                arr[i] = rand.nextInt();
                arr[i] %= 4;
                arr[i] = Math.abs(arr[i]);
                a += arr[i];
                // Stopping here leaves the later entries with the values from the previous round,
                // or 0 on the first round.
                if(a > 6) break;
            }
        }
        for(int i = 0; i < arr.length; i++){
            int counterA = 0;
            // Scans from the end and moves at most arr[i] active copies into the hand. It takes
            // fewer if selection holds fewer active copies. When arr[i] is 0 nothing matches, and
            // counterA == 0 ends the scan at the first j.
            for(int j = selection.length-1; j >= 0; j--) {
                if (selection[j].index == 3 &&
                    selection[j].page == arr2[i] &&
                    selection[j].active == true && arr[i] != 0) {
                    ts.wind[ts.windCount].index = 3;
                    ts.wind[ts.windCount].page = arr2[i];
                    ts.windCount++;
                    selection[j].active = false;
                    counterA++;
                }
                if(counterA == arr[i]) break;
            }
        }
        // Precondition: selection needs an active entry at or after inner for every slot still
        // open. Otherwise the skip loop runs past the array end. inner only moves forward, so
        // those entries are never revisited in later calls.
        for(int i = ts.windCount; i < 13; i++){
            while(selection[inner].active == false) inner++;
            ts.wind[i].index = selection[inner].index;
            ts.wind[i].page = selection[inner].page;
            selection[inner].active = false;
            inner++;
        }
        // Forced to 13 because the fill loop above leaves windCount unchanged.
        ts.windCount = 13;
        CardConfig.selectedCard = -1;
    }

    /**
     * Deals one of ten fixed 13-tile hands, picked at random, and records the pick in side. It
     * does not touch inner.
     */
    private static void m_PresetHand(HandState ts, Selection[] selection) {
        Random rand = new Random();
        // Same fold as the count draw: the remainder is -9..9 and abs gives 0..9, one value per
        // case below.
        side = rand.nextInt() % 10;
        side = Math.abs(side);
        int[] indexHand = new int[13];
        int[] pageHand = new int[13];
        // Each case lists the hand as parallel index/page pairs. Both arrays must hold 13 entries
        // in step.
        switch(side) {
            case 0:
                indexHand[0] = 0;
                pageHand[0] = 0;
                indexHand[1] = 0;
                pageHand[1] = 1;
                indexHand[2] = 0;
                pageHand[2] = 2;
                indexHand[3] = 1;
                pageHand[3] = 2;
                indexHand[4] = 1;
                pageHand[4] = 3;
                indexHand[5] = 1;
                pageHand[5] = 4;
                indexHand[6] = 1;
                pageHand[6] = 7;
                indexHand[7] = 1;
                pageHand[7] = 7;
                indexHand[8] = 1;
                pageHand[8] = 7;
                indexHand[9] = 2;
                pageHand[9] = 5;
                indexHand[10] = 2;
                pageHand[10] = 5;
                indexHand[11] = 3;
                pageHand[11] = 1;
                indexHand[12] = 3;
                pageHand[12] = 1;
                break;
            case 1:
                indexHand[0] = 0;
                pageHand[0] = 0;
                indexHand[1] = 0;
                pageHand[1] = 1;
                indexHand[2] = 0;
                pageHand[2] = 2;
                indexHand[3] = 1;
                pageHand[3] = 2;
                indexHand[4] = 1;
                pageHand[4] = 4;
                indexHand[5] = 1;
                pageHand[5] = 6;
                indexHand[6] = 1;
                pageHand[6] = 6;
                indexHand[7] = 1;
                pageHand[7] = 6;
                indexHand[8] = 2;
                pageHand[8] = 6;
                indexHand[9] = 2;
                pageHand[9] = 7;
                indexHand[10] = 2;
                pageHand[10] = 8;
                indexHand[11] = 2;
                pageHand[11] = 8;
                indexHand[12] = 2;
                pageHand[12] = 8;
                break;
            case 2:
                indexHand[0] = 0;
                pageHand[0] = 0;
                indexHand[1] = 0;
                pageHand[1] = 0;
                indexHand[2] = 1;
                pageHand[2] = 2;
                indexHand[3] = 1;
                pageHand[3] = 3;
                indexHand[4] = 1;
                pageHand[4] = 4;
                indexHand[5] = 1;
                pageHand[5] = 3;
                indexHand[6] = 1;
                pageHand[6] = 4;
                indexHand[7] = 1;
                pageHand[7] = 5;
                indexHand[8] = 2;
                pageHand[8] = 1;
                indexHand[9] = 2;
                pageHand[9] = 2;
                indexHand[10] = 2;
                pageHand[10] = 3;
                indexHand[11] = 3;
                pageHand[11] = 5;
                indexHand[12] = 3;
                pageHand[12] = 5;
                break;
            case 3:
                indexHand[0] = 0;
                pageHand[0] = 3;
                indexHand[1] = 0;
                pageHand[1] = 4;
                indexHand[2] = 0;
                pageHand[2] = 4;
                indexHand[3] = 0;
                pageHand[3] = 5;
                indexHand[4] = 0;
                pageHand[4] = 6;
                indexHand[5] = 1;
                pageHand[5] = 1;
                indexHand[6] = 1;
                pageHand[6] = 1;
                indexHand[7] = 1;
                pageHand[7] = 1;
                indexHand[8] = 2;
                pageHand[8] = 2;
                indexHand[9] = 2;
                pageHand[9] = 3;
                indexHand[10] = 2;
                pageHand[10] = 4;
                indexHand[11] = 2;
                pageHand[11] = 6;
                indexHand[12] = 2;
                pageHand[12] = 6;
                break;
            case 4:
                indexHand[0] = 0;
                pageHand[0] = 1;
                indexHand[1] = 0;
                pageHand[1] = 2;
                indexHand[2] = 0;
                pageHand[2] = 3;
                indexHand[3] = 0;
                pageHand[3] = 4;
                indexHand[4] = 0;
                pageHand[4] = 5;
                indexHand[5] = 0;
                pageHand[5] = 6;
                indexHand[6] = 1;
                pageHand[6] = 2;
                indexHand[7] = 1;
                pageHand[7] = 2;
                indexHand[8] = 1;
                pageHand[8] = 3;
                indexHand[9] = 1;
                pageHand[9] = 4;
                indexHand[10] = 1;
                pageHand[10] = 5;
                indexHand[11] = 1;
                pageHand[11] = 5;
                indexHand[12] = 1;
                pageHand[12] = 5;
                break;
            case 5:
                indexHand[0] = 1;
                pageHand[0] = 3;
                indexHand[1] = 1;
                pageHand[1] = 3;
                indexHand[2] = 1;
                pageHand[2] = 4;
                indexHand[3] = 1;
                pageHand[3] = 4;
                indexHand[4] = 1;
                pageHand[4] = 5;
                indexHand[5] = 1;
                pageHand[5] = 5;
                indexHand[6] = 2;
                pageHand[6] = 4;
                indexHand[7] = 2;
                pageHand[7] = 5;
                indexHand[8] = 2;
                pageHand[8] = 6;
                indexHand[9] = 2;
                pageHand[9] = 6;
                indexHand[10] = 2;
                pageHand[10] = 7;
                indexHand[11] = 3;
                pageHand[11] = 0;
                indexHand[12] = 3;
                pageHand[12] = 0;
                break;
            case 6:
                indexHand[0] = 0;
                pageHand[0] = 6;
                indexHand[1] = 0;
                pageHand[1] = 6;
                indexHand[2] = 0;
                pageHand[2] = 6;
                indexHand[3] = 1;
                pageHand[3] = 3;
                indexHand[4] = 1;
                pageHand[4] = 4;
                indexHand[5] = 1;
                pageHand[5] = 5;
                indexHand[6] = 1;
                pageHand[6] = 4;
                indexHand[7] = 1;
                pageHand[7] = 5;
                indexHand[8] = 2;
                pageHand[8] = 5;
                indexHand[9] = 2;
                pageHand[9] = 5;
                indexHand[10] = 3;
                pageHand[10] = 0;
                indexHand[11] = 3;
                pageHand[11] = 0;
                indexHand[12] = 3;
                pageHand[12] = 0;
                break;
            case 7:
                indexHand[0] = 0;
                pageHand[0] = 0;
                indexHand[1] = 0;
                pageHand[1] = 1;
                indexHand[2] = 0;
                pageHand[2] = 2;
                indexHand[3] = 0;
                pageHand[3] = 4;
                indexHand[4] = 0;
                pageHand[4] = 5;
                indexHand[5] = 0;
                pageHand[5] = 6;
                indexHand[6] = 0;
                pageHand[6] = 7;
                indexHand[7] = 0;
                pageHand[7] = 8;
                indexHand[8] = 1;
                pageHand[8] = 2;
                indexHand[9] = 1;
                pageHand[9] = 2;
                indexHand[10] = 1;
                pageHand[10] = 2;
                indexHand[11] = 3;
                pageHand[11] = 6;
                indexHand[12] = 3;
                pageHand[12] = 6;
                break;
            case 8:
                indexHand[0] = 0;
                pageHand[0] = 1;
                indexHand[1] = 0;
                pageHand[1] = 2;
                indexHand[2] = 0;
                pageHand[2] = 3;
                indexHand[3] = 0;
                pageHand[3] = 5;
                indexHand[4] = 0;
                pageHand[4] = 6;
                indexHand[5] = 0;
                pageHand[5] = 7;
                indexHand[6] = 2;
                pageHand[6] = 0;
                indexHand[7] = 2;
                pageHand[7] = 0;
                indexHand[8] = 2;
                pageHand[8] = 2;
                indexHand[9] = 2;
                pageHand[9] = 3;
                indexHand[10] = 2;
                pageHand[10] = 4;
                indexHand[11] = 2;
                pageHand[11] = 6;
                indexHand[12] = 2;
                pageHand[12] = 6;
                break;
            case 9:
                indexHand[0] = 0;
                pageHand[0] = 5;
                indexHand[1] = 0;
                pageHand[1] = 6;
                indexHand[2] = 0;
                pageHand[2] = 7;
                indexHand[3] = 1;
                pageHand[3] = 2;
                indexHand[4] = 1;
                pageHand[4] = 3;
                indexHand[5] = 1;
                pageHand[5] = 4;
                indexHand[6] = 1;
                pageHand[6] = 7;
                indexHand[7] = 1;
                pageHand[7] = 7;
                indexHand[8] = 3;
                pageHand[8] = 1;
                indexHand[9] = 3;
                pageHand[9] = 1;
                indexHand[10] = 3;
                pageHand[10] = 1;
                indexHand[11] = 3;
                pageHand[11] = 4;
                indexHand[12] = 3;
                pageHand[12] = 4;
                break;
        }
        // Writes slots 0 to 12 whatever windCount was before.
        for(int i = 0; i < 13; i++){
            ts.wind[i].index = indexHand[i];
            ts.wind[i].page = pageHand[i];
            // Deactivates only the last active matching entry per tile. If none is active, the
            // tile is still placed in the hand and the pool stays as it was.
            for(int j = selection.length-1; j >= 0; j--) {
                if ((selection[j].index == indexHand[i]) &&
                    (selection[j].page == pageHand[i]) &&
                    (selection[j].active == true)) {
                    selection[j].active = false;
                    break;
                }
            }
        }
        ts.windCount = 13;
        CardConfig.selectedCard = -1;
    }

    /**
     * Tries ten random tiles of one random index from 0 to 2, then fills the rest from the pool.
     * Dealing appends at the current windCount, so windCount plus 10 must fit in ts.wind.
     */
    private static void m_RandomChoose(HandState ts, Selection[] selection) {
        Random rand = new Random();
        // The remainder fold gives 0..2, so index 3 is never picked here.
        int suit = rand.nextInt() % 3;
        suit = Math.abs(suit);
        // try ten random tiles of one suit
        for(int i = 0; i < 10; i++){
            int counter = 0;
            // The fold gives page 0..8. Repeated pages are allowed, and each repeat takes another
            // active copy if one is left.
            int page = rand.nextInt() % 9;
            page = Math.abs(page);
            for(int j = selection.length-1; j >= 0; j--) {
                if ((selection[j].index == suit) &&
                    (selection[j].page == page) &&
                    (selection[j].active == true)) {
                    ts.wind[ts.windCount].index = suit;
                    ts.wind[ts.windCount].page = page;
                    ts.windCount++;
                    selection[j].active = false;
                    counter++;
                }
                // Caps each attempt at one tile. An attempt with no active match adds nothing, so
                // this phase adds between 0 and 10 tiles.
                if(counter == 1) break;
            }
        }
        // Same pool precondition as in m_RandomChoice: an active entry at or after inner is needed
        // for each open slot.
        for(int i = ts.windCount; i < 13; i++){
            while(selection[inner].active == false) inner++;
            ts.wind[i].index = selection[inner].index;
            ts.wind[i].page = selection[inner].page;
            selection[inner].active = false;
            inner++;
        }
        ts.windCount = 13;
        CardConfig.selectedCard = -1;
    }

    /**
     * Deals one of ten fixed 14-tile sets. The first 13 form the hand and the fourteenth is placed
     * in the wall. It sets side and minimum.
     */
    private static void m_Exception(HandState ts, Selection[] selection, TileWall wall) {
        Random rand = new Random();
        side = rand.nextInt() % 10;
        side = Math.abs(side);
        // Fourteen entries: slots 0 to 12 go to the hand and slot 13 goes to the wall.
        int[] indexExc = new int[14];
        int[] pageExc = new int[14];
        switch(side) {
            // Cases 0 and 1 list the same tiles, so that set comes up 2 times in 10.
            case 0:
                indexExc[0] = 0;
                pageExc[0] = 0;
                indexExc[1] = 0;
                pageExc[1] = 1;
                indexExc[2] = 0;
                pageExc[2] = 2;
                indexExc[3] = 1;
                pageExc[3] = 2;
                indexExc[4] = 1;
                pageExc[4] = 3;
                indexExc[5] = 1;
                pageExc[5] = 4;
                indexExc[6] = 1;
                pageExc[6] = 7;
                indexExc[7] = 1;
                pageExc[7] = 7;
                indexExc[8] = 1;
                pageExc[8] = 7;
                indexExc[9] = 2;
                pageExc[9] = 5;
                indexExc[10] = 2;
                pageExc[10] = 5;
                indexExc[11] = 2;
                pageExc[11] = 5;
                indexExc[12] = 3;
                pageExc[12] = 1;
                indexExc[13] = 3;
                pageExc[13] = 1;
                break;
            case 1:
                indexExc[0] = 0;
                pageExc[0] = 0;
                indexExc[1] = 0;
                pageExc[1] = 1;
                indexExc[2] = 0;
                pageExc[2] = 2;
                indexExc[3] = 1;
                pageExc[3] = 2;
                indexExc[4] = 1;
                pageExc[4] = 3;
                indexExc[5] = 1;
                pageExc[5] = 4;
                indexExc[6] = 1;
                pageExc[6] = 7;
                indexExc[7] = 1;
                pageExc[7] = 7;
                indexExc[8] = 1;
                pageExc[8] = 7;
                indexExc[9] = 2;
                pageExc[9] = 5;
                indexExc[10] = 2;
                pageExc[10] = 5;
                indexExc[11] = 2;
                pageExc[11] = 5;
                indexExc[12] = 3;
                pageExc[12] = 1;
                indexExc[13] = 3;
                pageExc[13] = 1;
                break;
            case 2:
                indexExc[0] = 0;
                pageExc[0] = 0;
                indexExc[1] = 0;
                pageExc[1] = 0;
                indexExc[2] = 0;
                pageExc[2] = 0;
                indexExc[3] = 0;
                pageExc[3] = 2;
                indexExc[4] = 0;
                pageExc[4] = 3;
                indexExc[5] = 0;
                pageExc[5] = 4;
                indexExc[6] = 1;
                pageExc[6] = 3;
                indexExc[7] = 1;
                pageExc[7] = 3;
                indexExc[8] = 1;
                pageExc[8] = 3;
                indexExc[9] = 2;
                pageExc[9] = 5;
                indexExc[10] = 2;
                pageExc[10] = 5;
                indexExc[11] = 2;
                pageExc[11] = 5;
                indexExc[12] = 2;
                pageExc[12] = 7;
                indexExc[13] = 2;
                pageExc[13] = 7;
                break;
            case 3:
                indexExc[0] = 0;
                pageExc[0] = 0;
                indexExc[1] = 0;
                pageExc[1] = 1;
                indexExc[2] = 0;
                pageExc[2] = 2;
                indexExc[3] = 0;
                pageExc[3] = 3;
                indexExc[4] = 0;
                pageExc[4] = 4;
                indexExc[5] = 0;
                pageExc[5] = 5;
                indexExc[6] = 0;
                pageExc[6] = 6;
                indexExc[7] = 0;
                pageExc[7] = 7;
                indexExc[8] = 0;
                pageExc[8] = 8;
                indexExc[9] = 2;
                pageExc[9] = 5;
                indexExc[10] = 2;
                pageExc[10] = 5;
                indexExc[11] = 2;
                pageExc[11] = 5;
                indexExc[12] = 3;
                pageExc[12] = 3;
                indexExc[13] = 3;
                pageExc[13] = 3;
                break;
            case 4:
            // Case 4 falls through to 9, so this set also comes up 2 times in 10.
            case 9:
                indexExc[0] = 0;
                pageExc[0] = 0;
                indexExc[1] = 0;
                pageExc[1] = 1;
                indexExc[2] = 0;
                pageExc[2] = 2;
                indexExc[3] = 1;
                pageExc[3] = 0;
                indexExc[4] = 1;
                pageExc[4] = 1;
                indexExc[5] = 1;
                pageExc[5] = 2;
                indexExc[6] = 2;
                pageExc[6] = 0;
                indexExc[7] = 2;
                pageExc[7] = 1;
                indexExc[8] = 2;
                pageExc[8] = 2;
                indexExc[9] = 2;
                pageExc[9] = 4;
                indexExc[10] = 2;
                pageExc[10] = 4;
                indexExc[11] = 2;
                pageExc[11] = 4;
                indexExc[12] = 3;
                pageExc[12] = 2;
                indexExc[13] = 3;
                pageExc[13] = 2;
                break;
            case 5:
                indexExc[0] = 0;
                pageExc[0] = 0;
                indexExc[1] = 0;
                pageExc[1] = 1;
                indexExc[2] = 0;
                pageExc[2] = 2;
                indexExc[3] = 0;
                pageExc[3] = 6;
                indexExc[4] = 0;
                pageExc[4] = 7;
                indexExc[5] = 0;
                pageExc[5] = 8;
                indexExc[6] = 1;
                pageExc[6] = 2;
                indexExc[7] = 1;
                pageExc[7] = 2;
                indexExc[8] = 1;
                pageExc[8] = 2;
                indexExc[9] = 2;
                pageExc[9] = 4;
                indexExc[10] = 2;
                pageExc[10] = 4;
                indexExc[11] = 2;
                pageExc[11] = 4;
                indexExc[12] = 2;
                pageExc[12] = 6;
                indexExc[13] = 2;
                pageExc[13] = 6;
                break;
            case 6:
                indexExc[0] = 0;
                pageExc[0] = 0;
                indexExc[1] = 0;
                pageExc[1] = 0;
                indexExc[2] = 0;
                pageExc[2] = 0;
                indexExc[3] = 0;
                pageExc[3] = 1;
                indexExc[4] = 0;
                pageExc[4] = 2;
                indexExc[5] = 0;
                pageExc[5] = 3;
                indexExc[6] = 2;
                pageExc[6] = 0;
                indexExc[7] = 2;
                pageExc[7] = 1;
                indexExc[8] = 2;
                pageExc[8] = 2;
                indexExc[9] = 2;
                pageExc[9] = 1;
                indexExc[10] = 2;
                pageExc[10] = 2;
                indexExc[11] = 2;
                pageExc[11] = 3;
                indexExc[12] = 2;
                pageExc[12] = 5;
                indexExc[13] = 2;
                pageExc[13] = 5;
                break;
            case 7:
                indexExc[0] = 0;
                pageExc[0] = 0;
                indexExc[1] = 0;
                pageExc[1] = 1;
                indexExc[2] = 0;
                pageExc[2] = 2;
                indexExc[3] = 0;
                pageExc[3] = 1;
                indexExc[4] = 0;
                pageExc[4] = 2;
                indexExc[5] = 0;
                pageExc[5] = 3;
                indexExc[6] = 0;
                pageExc[6] = 2;
                indexExc[7] = 0;
                pageExc[7] = 3;
                indexExc[8] = 0;
                pageExc[8] = 4;
                indexExc[9] = 2;
                pageExc[9] = 0;
                indexExc[10] = 2;
                pageExc[10] = 0;
                indexExc[11] = 2;
                pageExc[11] = 0;
                indexExc[12] = 3;
                pageExc[12] = 6;
                indexExc[13] = 3;
                pageExc[13] = 6;
                break;
            case 8:
                indexExc[0] = 1;
                pageExc[0] = 2;
                indexExc[1] = 1;
                pageExc[1] = 3;
                indexExc[2] = 1;
                pageExc[2] = 4;
                indexExc[3] = 1;
                pageExc[3] = 5;
                indexExc[4] = 1;
                pageExc[4] = 6;
                indexExc[5] = 1;
                pageExc[5] = 7;
                indexExc[6] = 2;
                pageExc[6] = 0;
                indexExc[7] = 2;
                pageExc[7] = 1;
                indexExc[8] = 2;
                pageExc[8] = 2;
                indexExc[9] = 3;
                pageExc[9] = 4;
                indexExc[10] = 3;
                pageExc[10] = 4;
                indexExc[11] = 3;
                pageExc[11] = 4;
                indexExc[12] = 3;
                pageExc[12] = 5;
                indexExc[13] = 3;
                pageExc[13] = 5;
                break;
        }
        // Only 13 are copied. Entry 13 is handled below according to cheatingDraw.
        for(int i = 0; i < 13; i++){
            ts.wind[i].index = indexExc[i];
            ts.wind[i].page = pageExc[i];
            for(int j = selection.length-1; j >= 0; j--) {
                if ((selection[j].index == indexExc[i]) &&
                    (selection[j].page == pageExc[i]) &&
                    (selection[j].active == true)) {
                    selection[j].active = false;
                    break;
                }
            }
        }
        // Forced to 13, as in the other methods, whatever windCount was before.
        ts.windCount = 13;
        // the fourteenth tile goes to wall slot 35, or to slot 34 behind a pooled tile
        if(ts.cheatingDraw == true){
            wall.tiles[35].index = indexExc[13];
            wall.tiles[35].page = pageExc[13];
            for(int j = selection.length-1; j >= 0; j--) {
                if ((selection[j].index == indexExc[13]) &&
                    (selection[j].page == pageExc[13]) &&
                    (selection[j].active == true)) {
                    selection[j].active = false;
                }
            }
            // One wall slot written.
            minimum = 1;
        }
        else{
            while(selection[inner].active == false) inner++;
            // Slot 35 gets the pooled tile before slot 34 receives the fourteenth tile.
            wall.tiles[35].index = selection[inner].index;
            wall.tiles[35].page = selection[inner].page;
            selection[inner].active = false;
            inner++;
            wall.tiles[34].index = indexExc[13];
            wall.tiles[34].page = pageExc[13];
            for(int j = selection.length-1; j >= 0; j--) {
                if ((selection[j].index == indexExc[13]) &&
                    (selection[j].page == pageExc[13]) &&
                    (selection[j].active == true)) {
                    selection[j].active = false;
                }
            }
            // Two wall slots written, 34 and 35.
            minimum = 2;
        }
        CardConfig.selectedCard = -1;
    }
}
