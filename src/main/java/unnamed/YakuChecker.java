package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * All state is held in static fields, so only one game can be tracked at a time, and resetState
 * has to run before each deal.
 */
public final class YakuChecker {

    /**
     * tripletDepth, runDepth and groupDepth are the stack tops for tripletTiles, runTiles and
     * groupKinds during extractMelds.
     * All fields are static, so their values are shared by every call and every hand. These three
     * counters are zeroed at the end of evaluateYaku.
     */
    private static int tripletDepth = 0;
    private static int runDepth = 0;
    private static int groupDepth = 0;
    public static int[] chiOptions = new int[6];
    /**
     * Stack of group kinds for extractMelds. Fourteen tiles split as four groups of three plus a
     * pair, which needs 5 entries.
     */
    public static int[] groupKinds = new int[5];
    public static int chiChoice;
    private static int[] pengPositions = new int[2]; // for canPeng
    private static int[] openKongPositions = new int[3]; // for canClaimKong
    private static int[] concealedKongPositions = new int[4]; // for canGang

    public static int playerShownPoints = 0;
    public static int playerTargetPoints = 0;
    public static int opponentShownPoints = 0;
    public static int opponentTargetPoints = 0;
    public static boolean canClaim = false;
    public static boolean playerPointsRolling = false;
    public static boolean opponentPointsRolling = false;

    // Position of the next tile to be dealt from the shuffled wall
    public static int dealCursor = 0;
    /**
     * Incremented once for each tile dealt into data.doraIndicators[0].
     */
    public static int presetDoraCount = 0;
    /**
     * Set by dealWinningHand, to the number of wall slots it wrote: 1 for the dealer,
     * otherwise 2. It stays 0 until that method runs. resetState sets it back to 0.
     */
    public static int presetWallCount = 0;

    // index of the preset hand picked last
    public static int presetIndex = -1;

    /**
     * Orders the concealed tiles by suit, then by rank, using pairwise swaps. Equal tiles are
     * interchangeable, so the order among them does not matter.
     */
    public static void refreshHand(CardState state) {
        for (int i = 0; i < state.tileCount; i++) {
            for (int j = i + 1; j < state.tileCount; j++) {
                if (state.tiles[i].suit > state.tiles[j].suit
                    || (state.tiles[i].suit == state.tiles[j].suit
                            && state.tiles[i].rank > state.tiles[j].rank)) {
                    Range swap = state.tiles[i];
                    state.tiles[i] = state.tiles[j];
                    state.tiles[j] = swap;
                }
            }
        }
    }

    /**
     * Records the positions of up to three concealed tiles equal to the given tile in
     * openKongPositions, which doKong reads afterwards. It returns true only when all three slots
     * are filled.
     */
    public static boolean canClaimKong(CardState state, Range tile) {
        for (int i = 0; i < openKongPositions.length; i++) {
            openKongPositions[i] = -1;
        }
        int tileSuit = tile.suit;
        int tileRank = tile.rank;
        int slot = 0;
        for (int i = 0; i < state.tileCount; i++) {
            if (state.tiles[i].suit == tileSuit && state.tiles[i].rank == tileRank) {
                if (slot < openKongPositions.length) {
                    openKongPositions[slot] = i;
                    slot++;
                }
            }
        }
        if (openKongPositions[2] != -1) {
            return true;
        }
        // positions in openPungs (3 tiles each) are stored offset by 100
        int pungSlot = 0;
        for (int j = 0; j < state.openPungCount * 3; j++) {
            if (state.openPungs[j].suit == tileSuit && state.openPungs[j].rank == tileRank) {
                openKongPositions[pungSlot] = j + 100;
                pungSlot++;
            }
        }
        if (openKongPositions[2] != -1) {
            return true;
        }
        return false;
    }

    /**
     * For each starting tile, collects the positions of later equal tiles in
     * concealedKongPositions. Position tileCount stands for the candidate tile itself; declareKong
     * relies on that.
     */
    public static boolean canGang(CardState state, Range tile) {
        Range[] tiles = new Range[state.tileCount + 1];
        for (int i = 0; i < state.tileCount; i++) {
            tiles[i] = state.tiles[i];
        }
        tiles[state.tileCount] = tile;

        // Positions are stored in ascending order, so the first match found leaves
        // concealedKongPositions holding the four positions of one set.
        for (int i = 0; i < tiles.length; i++) {
            for (int j = 0; j < concealedKongPositions.length; j++) {
                concealedKongPositions[j] = -1;
            }
            int slot = 0;
            concealedKongPositions[0] = i;
            slot++;
            for (int k = i + 1; k < tiles.length; k++) {
                if (tiles[i].suit == tiles[k].suit && tiles[i].rank == tiles[k].rank) {
                    concealedKongPositions[slot] = k;
                    slot++;
                }
            }
            if (concealedKongPositions[3] != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two matching concealed tiles plus the candidate make three. Their positions stay in
     * pengPositions for doPeng, so this must run before it.
     */
    public static boolean canPeng(CardState state, Range tile) {
        for (int i = 0; i < pengPositions.length; i++) {
            pengPositions[i] = -1;
        }
        int tileSuit = tile.suit;
        int tileRank = tile.rank;
        int slot = 0;
        for (int i = 0; i < state.tileCount; i++) {
            if (state.tiles[i].suit == tileSuit && state.tiles[i].rank == tileRank) {
                if (slot < pengPositions.length) {
                    pengPositions[slot] = i;
                    slot++;
                }
            }
        }
        if (pengPositions[1] != -1) {
            return true;
        }
        return false;
    }

    public static boolean canChi(CardState state, Range tile) {
        for (int i = 0; i < chiOptions.length; i++) {
            chiOptions[i] = -1;
        }
        chiChoice = 0;
        int[] slots = new int[5];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = -1;
        }
        int tileSuit;
        // Suit 3 never forms a sequence.
        if ((tileSuit = tile.suit) == 3) {
            return false;
        }
        int tileRank = tile.rank;
        for (int i = 0; i < state.tileCount; i++) {
            int diff;
            // Maps a rank offset of -2..2 to slots 0..4. For tile rank 5, hand ranks 3 and 4 land
            // in slots 0 and 1. A later duplicate of a rank overwrites the earlier position.
            if (state.tiles[i].suit == tileSuit && (diff = state.tiles[i].rank - tileRank) >= -2 && diff <= 2) {
                slots[diff + 2] = i;
            }
        }
        boolean found = false;
        // Each of the three possible sequences keeps its two hand positions as a pair in
        // chiOptions at 0-1, 2-3 or 4-5. Unused pairs stay -1.
        if (slots[0] != -1 && slots[1] != -1) {
            chiOptions[0] = slots[0];
            chiOptions[1] = slots[1];
            chiChoice = 0;
            found = true;
        }
        if (slots[1] != -1 && slots[3] != -1) {
            chiOptions[2] = slots[1];
            chiOptions[3] = slots[3];
            // chiChoice ends on the start of the last option found. It is always 0, 2 or 4.
            chiChoice = 2;
            found = true;
        }
        if (slots[3] != -1 && slots[4] != -1) {
            chiOptions[4] = slots[3];
            chiOptions[5] = slots[4];
            chiChoice = 4;
            found = true;
        }
        return found;
    }

    /**
     * Steps between sequence options two entries at a time. The index stays unchanged if the
     * target is out of range or holds no option.
     */
    public static void shiftChiOption(boolean backward) {
        int newIndex = chiChoice;
        if (backward) {
            newIndex -= 2;
        } else {
            newIndex += 2;
        }
        // Keeping newIndex below length - 1 guarantees that newIndex + 1 is also a valid partner
        // index.
        if (newIndex >= 0 && newIndex < chiOptions.length - 1 && chiOptions[newIndex] != -1) {
            chiChoice = newIndex;
        }
    }

    /**
     * The search counters and meld counts are reset before every attempt. The candidate tile is
     * appended after the concealed tiles.
     */
    public static boolean canHu(CardState state, Range tile) {
        groupDepth = 0;
        tripletDepth = 0;
        runDepth = 0;
        state.tripletCount = 0;
        state.runCount = 0;

        Range[] tiles = new Range[state.tileCount + 1];
        for (int i = 0; i < state.tileCount; i++) {
            tiles[i] = state.tiles[i];
        }
        tiles[state.tileCount] = tile;
        // A null result from extractMelds is treated as a complete hand.
        if (YakuChecker.extractMelds(state, tiles, false) == null) {
            return true;
        } else {
            groupDepth = 0;
            tripletDepth = 0;
            runDepth = 0;
            return false;
        }
    }

    /**
     * Expects openKongPositions to have been filled by a preceding canClaimKong for the same tile.
     */
    public static boolean doKong(CardState state, Range tile) {
        int first = openKongPositions[0];
        int second = openKongPositions[1];
        int third = openKongPositions[2];
        if (first >= 100) {
            state.openKongs[state.openKongCount * 4] = tile;
            state.openKongs[state.openKongCount * 4 + 1] = state.openPungs[first - 100];
            state.openKongs[state.openKongCount * 4 + 2] = state.openPungs[second - 100];
            state.openKongs[state.openKongCount * 4 + 3] = state.openPungs[third - 100];

            // From the top down, so each shift leaves the lower positions where they were.
            for (int i = state.openPungCount * 3 - 1; i >= 0; i--) {
                if (i == first - 100 || i == second - 100 || i == third - 100) {
                    for (int k = i; k < state.openPungCount * 3 - 1; k++) {
                        state.openPungs[k] = state.openPungs[k + 1];
                    }
                }
            }
            state.openPungCount--;
        } else {
            state.openKongs[state.openKongCount * 4] = tile;
            state.openKongs[state.openKongCount * 4 + 1] = state.tiles[first];
            state.openKongs[state.openKongCount * 4 + 2] = state.tiles[second];
            state.openKongs[state.openKongCount * 4 + 3] = state.tiles[third];
        }
        state.openKongCount++;

        int j = 0;
        for (int k = 0; k < state.tileCount; k++) {
            if (k != first && k != second && k != third) {
                state.tiles[j] = state.tiles[k];
                j++;
            }
        }
        // A claimed pung that becomes a kong takes no concealed tiles.
        if (first < 100) {
            state.tileCount -= 3;
        }
        return true;
    }

    /**
     * Expects concealedKongPositions from a preceding canGang. A position equal to tileCount means
     * the last drawn tile rather than a concealed one.
     */
    public static boolean declareKong(CardState state) {
        int first = concealedKongPositions[0];
        int second = concealedKongPositions[1];
        int third = concealedKongPositions[2];
        int fourth = concealedKongPositions[3];
        if (first != state.tileCount) {
            state.concealedKongs[state.concealedKongCount * 4] = state.tiles[first];
        } else {
            state.concealedKongs[state.concealedKongCount * 4] = state.lastTile;
        }

        if (second != state.tileCount) {
            state.concealedKongs[state.concealedKongCount * 4 + 1] = state.tiles[second];
        } else {
            state.concealedKongs[state.concealedKongCount * 4 + 1] = state.lastTile;
        }

        if (third != state.tileCount) {
            state.concealedKongs[state.concealedKongCount * 4 + 2] = state.tiles[third];
        } else {
            state.concealedKongs[state.concealedKongCount * 4 + 2] = state.lastTile;
        }

        if (fourth != state.tileCount) {
            state.concealedKongs[state.concealedKongCount * 4 + 3] = state.tiles[fourth];
        } else {
            state.concealedKongs[state.concealedKongCount * 4 + 3] = state.lastTile;
        }
        state.concealedKongCount++;

        int j = 0;
        // Compacts the concealed tiles in place and keeps the order of those that remain.
        for (int k = 0; k < state.tileCount; k++) {
            if (k != first && k != second && k != third && k != fourth) {
                state.tiles[j] = state.tiles[k];
                j++;
            }
        }

        if (first != state.tileCount && second != state.tileCount && third != state.tileCount && fourth != state.tileCount) {
            state.tileCount -= 3;
            state.tiles[state.tileCount - 1] = state.lastTile;
        } else {
            state.tileCount -= 3;
        }

        state.lastTile = null;
        // Re-sorting restores suit and rank order after the last drawn tile may have been moved
        // into the concealed tiles.
        refreshHand(state);
        return true;
    }

    public static boolean doChi(CardState state, Range tile) {
        // Uses the sequence option currently selected by chiChoice, as set by canChi and
        // shiftChiOption.
        int first = chiOptions[chiChoice];
        int second = chiOptions[chiChoice + 1];

        state.openChows[state.openChowCount * 3] = tile;
        state.openChows[state.openChowCount * 3 + 1] = state.tiles[first];
        state.openChows[state.openChowCount * 3 + 2] = state.tiles[second];

        // Sorts the three tiles of the new meld by rank, so it reads in ascending order whichever
        // tile completed it.
        for (int i = state.openChowCount * 3; i < state.openChowCount * 3 + 3; i++) {
            for (int k = i + 1; k < state.openChowCount * 3 + 3; k++) {
                if (state.openChows[i].rank > state.openChows[k].rank) {
                    Range swap = state.openChows[i];
                    state.openChows[i] = state.openChows[k];
                    state.openChows[k] = swap;
                }
            }
        }

        state.openChowCount++;

        int j = 0;
        for (int k = 0; k < state.tileCount; k++) {
            if (k != first && k != second) {
                state.tiles[j] = state.tiles[k];
                j++;
            }
        }
        state.tileCount -= 3;
        state.lastTile = state.tiles[state.tileCount];
        return true;
    }

    /**
     * Expects pengPositions from a preceding canPeng. Each meld takes three consecutive entries in
     * openPungs.
     */
    public static boolean doPeng(CardState state, Range tile) {
        int first = pengPositions[0];
        int second = pengPositions[1];
        state.openPungs[state.openPungCount * 3] = tile;
        state.openPungs[state.openPungCount * 3 + 1] = state.tiles[first];
        state.openPungs[state.openPungCount * 3 + 2] = state.tiles[second];
        state.openPungCount++;
        int j = 0;
        for (int k = 0; k < state.tileCount; k++) {
            if (k != first && k != second) {
                state.tiles[j] = state.tiles[k];
                j++;
            }
        }
        state.tileCount -= 3;
        state.lastTile = state.tiles[state.tileCount];
        return true;
    }


    /**
     * Rebuilds hand.yaku and hand.fan from the current hand and round. It may also overwrite
     * hand.fu and hand.doraCount. hand.yaku is written up to index 39, so it must hold at least
     * 40 entries. Flags are set in order from 0 to 39, and some later flags clear earlier ones, so
     * moving a block can change the result. The fan total is summed only after all flags are
     * final.
     */
    public static void fillYakuFlags(CardState hand, GameData round) {
        // Most checks below only ever set a flag to true. This reset is the only thing that stops
        // a flag from a previous call from carrying over.
        for(int i = 0; i < hand.yaku.length; i++){
            hand.yaku[i] = false;
        }

        // Fan is built up with += in the switch below, so it has to start at zero on every call.
        hand.fan = 0;

        //0 - closed hand won by self-draw
        if(isClosed(hand))
            if(hand.winBySelfDraw == true)
                hand.yaku[0] = true;
        //1 - riichi flag
        if(hand.riichi)
            hand.yaku[1] = true;
        //2 to 4 - a dragon set (honor ranks 4, 5 and 6)
        for(int i = 0; i < hand.tripletCount; i++){
            // In most checks a set is read through its first tile. tripletTiles holds one tile per
            // set. Set i of openPungs and openChows starts at i * 3, and set i of concealedKongs
            // and openKongs at i * 4.
            if(hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank == 4){
                hand.yaku[2] = true;
            }
        }

        for(int i = 0; i < hand.openPungCount; i++){
            if(hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank == 4){
                hand.yaku[2] = true;
            }
        }

        for(int i = 0; i < hand.concealedKongCount; i++){
            if(hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank == 4){
                hand.yaku[2] = true;
            }
        }

        for(int i = 0; i < hand.openKongCount; i++){
            if(hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank == 4){
                hand.yaku[2] = true;
            }
        }

        for(int i = 0; i < hand.tripletCount; i++){
            if(hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank == 5){
                hand.yaku[3] = true;
            }
        }

        for(int i = 0; i < hand.openPungCount; i++){
            if(hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank == 5){
                hand.yaku[3] = true;
            }
        }

        for(int i = 0; i < hand.concealedKongCount; i++){
            if(hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank == 5){
                hand.yaku[3] = true;
            }
        }

        for(int i = 0; i < hand.openKongCount; i++){
            if(hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank == 5){
                hand.yaku[3] = true;
            }
        }

        for(int i = 0; i < hand.tripletCount; i++){
            if(hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank == 6){
                hand.yaku[4] = true;
            }
        }

        for(int i = 0; i < hand.openPungCount; i++){
            if(hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank == 6){
                hand.yaku[4] = true;
            }
        }

        for(int i = 0; i < hand.concealedKongCount; i++){
            if(hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank == 6){
                hand.yaku[4] = true;
            }
        }

        for(int i = 0; i < hand.openKongCount; i++){
            if(hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank == 6){
                hand.yaku[4] = true;
            }
        }

        //5 - honor set matching the round wind
        for(int i = 0; i < hand.tripletCount; i++){
            // This uses integer division. A roundIndex of 5 compares against rank 1, and
            // rounds 0 to 3 all compare against rank 0.
            if(hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank == round.roundIndex/4){
                hand.yaku[5] = true;
            }
        }

        for(int i = 0; i < hand.openPungCount; i++){
            if(hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank == round.roundIndex/4){
                hand.yaku[5] = true;
            }
        }

        for(int i = 0; i < hand.concealedKongCount; i++){
            if(hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank == round.roundIndex/4){
                hand.yaku[5] = true;
            }
        }

        for(int i = 0; i < hand.openKongCount; i++){
            if(hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank == round.roundIndex/4){
                hand.yaku[5] = true;
            }
        }
        //6 - honor set of rank 0 for the dealer, otherwise of rank 2
        if(hand.dealer){
            for(int i = 0; i < hand.tripletCount; i++){
                if(hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank == 0){
                    hand.yaku[6] = true;
                }
            }

            for(int i = 0; i < hand.openPungCount; i++){
                if(hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank == 0){
                    hand.yaku[6] = true;
                }
            }

            for(int i = 0; i < hand.concealedKongCount; i++){
                if(hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank == 0){
                    hand.yaku[6] = true;
                }
            }

            for(int i = 0; i < hand.openKongCount; i++){
                if(hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank == 0){
                    hand.yaku[6] = true;
                }
            }
        } else{
            for(int i = 0; i < hand.tripletCount; i++){
                if(hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank == 2){
                    hand.yaku[6] = true;
                }
            }

            for(int i = 0; i < hand.openPungCount; i++){
                if(hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank == 2){
                    hand.yaku[6] = true;
                }
            }

            for(int i = 0; i < hand.concealedKongCount; i++){
                if(hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank == 2){
                    hand.yaku[6] = true;
                }
            }

            for(int i = 0; i < hand.openKongCount; i++){
                if(hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank == 2){
                    hand.yaku[6] = true;
                }
            }
        }
        //7 - four runs and open chows; also sets the base fu
        if(hand.fu == 0 || (hand.fu == 30 && hand.winBySelfDraw)){
            // The fu is only set when it is 0, or when it is 30 on a self-drawn hand. Four runs
            // and open chows then give 20 on a self-draw or 30 without. For example, a fu of 30 on
            // a self-draw becomes 20. Any other starting fu is left as it is, and flag 7 stays
            // false.
            if(hand.runCount + hand.openChowCount == 4 && hand.winBySelfDraw) {
                hand.fu = 20;
                hand.yaku[7] = true;
            } else if(hand.runCount + hand.openChowCount == 4 && !hand.winBySelfDraw) {
                hand.fu = 30;
                hand.yaku[7] = true;
            }
        }
        //8 - no terminals or honors
        hand.yaku[8] = true;

        for(int i = 0; i < hand.tripletCount; i++){
            if(hand.tripletTiles[i].rank == 0 || hand.tripletTiles[i].rank == 8 || hand.tripletTiles[i].suit == 3){
                hand.yaku[8] = false;
            }
        }

        for(int i = 0; i < hand.runCount; i++){
            // Only the first tile of a run is tested for rank 0 and only the third for rank 8.
            // This relies on the three tiles being stored in ascending rank order.
            if(hand.runTiles[i][0].rank == 0 || hand.runTiles[i][2].rank == 8 || hand.runTiles[i][0].suit == 3){
                hand.yaku[8] = false;
            }
        }

        for(int i = 0; i < hand.openChowCount; i++){
            if(hand.openChows[i * 3].rank == 0 || hand.openChows[(i * 3) + 2].rank == 8 || hand.openChows[(i * 3)].suit == 3){
                hand.yaku[8] = false;
            }
        }

        for(int i = 0; i < hand.openPungCount; i++){
            if(hand.openPungs[i * 3].rank == 0 || hand.openPungs[i * 3].rank == 8 || hand.openPungs[i * 3].suit == 3){
                hand.yaku[8] = false;
            }
        }

        for(int i = 0; i < hand.concealedKongCount; i++){
            if(hand.concealedKongs[i * 4].rank == 0 || hand.concealedKongs[i * 4].rank == 8 || hand.concealedKongs[i * 4].suit == 3){
                hand.yaku[8] = false;
            }
        }

        for(int i = 0; i < hand.openKongCount; i++){
            if(hand.openKongs[i * 4].rank == 0 || hand.openKongs[i * 4].rank == 8 || hand.openKongs[i * 4].suit == 3){
                hand.yaku[8] = false;
            }
        }

        if(hand.pairTile.rank == 0 || hand.pairTile.rank == 8 || hand.pairTile.suit == 3){
            hand.yaku[8] = false;
        }
        //9 - closed hand with two identical three-tile sets
        if(isClosed(hand) && hand.runCount >= 2){
            // Compares each pair of runs once, with x always after i. Two runs count as
            // identical when all three ranks match and the suit of their last tile matches.
            for(int i = 0; i < hand.runCount; i++){
                for(int x = i + 1; x < hand.runCount; x++){
                    if(hand.runTiles[i][0].rank == hand.runTiles[x][0].rank && hand.runTiles[i][1].rank == hand.runTiles[x][1].rank && hand.runTiles[i][2].rank == hand.runTiles[x][2].rank && hand.runTiles[i][2].suit == hand.runTiles[x][2].suit){
                        hand.yaku[9] = true;
                    }
                }
            }
        }
        //10 - win after a kong
        if(hand.afterKong)
            hand.yaku[10] = true;
        //11 - win on the last draw
        if(hand.lastDrawWin)
            hand.yaku[11] = true;

        //12 - win on the last discard
        if(hand.lastDiscardWin)
            hand.yaku[12] = true;
        //13 - ippatsu
        if(hand.ippatsu)
            hand.yaku[13] = true;
        //14 - tiles one rank above a flagged slot; a matching pair tile counts twice
        hand.doraCount = 0;
        // Flag 14 counts every tile that is one rank above a flagged slot in round.doraIndicators,
        // in the same suit. Suited slots wrap modulo 9, so a slot of rank 8 matches rank 0. Honor
        // slots wrap modulo 7, so a slot of rank 6 matches rank 0. Every match adds to doraCount,
        // and that whole count becomes the fan for flag 14.
        for(int i = 0; i < round.doraRevealed.length; i++){
            if(round.doraRevealed[i]){
                if(round.doraIndicators[i].suit != 3){
                    for(int x = 0; x < hand.tileCount; x++){
                        if(hand.tiles[x].rank == (round.doraIndicators[i].rank+1) % 9 && hand.tiles[x].suit == round.doraIndicators[i].suit) {
                            hand.yaku[14] = true;
                            hand.doraCount++;
                        }
                    }

                    if(hand.winBySelfDraw)
                        if(hand.lastTile.rank == (round.doraIndicators[i].rank+1) % 9 && hand.lastTile.suit == round.doraIndicators[i].suit) {
                            hand.yaku[14] = true;
                            hand.doraCount++;
                        }

                    // When openKongCount, concealedKongCount, openPungCount and openChowCount are
                    // all zero, the scans below are skipped, and so is the pair tile. Only the
                    // concealed tiles and the last tile, checked above, are counted in that case.
                    if(hand.openKongCount == 0 && hand.concealedKongCount == 0 && hand.openPungCount == 0 && hand.openChowCount == 0)
                        continue;

                    // Unlike most checks, this loop reads every tile of every set, all
                    // openKongCount * 4 of them, not only the first tile of each set. A set of four
                    // matching tiles therefore adds 4.
                    for(int x = 0; x < hand.openKongCount * 4; x++){
                        if(hand.openKongs[x].rank == (round.doraIndicators[i].rank+1) % 9 && hand.openKongs[x].suit == round.doraIndicators[i].suit) {
                            hand.yaku[14] = true;
                            hand.doraCount++;
                        }
                    }

                    for(int x = 0; x < hand.concealedKongCount * 4; x++){
                        if(hand.concealedKongs[x].rank == (round.doraIndicators[i].rank+1) % 9 && hand.concealedKongs[x].suit == round.doraIndicators[i].suit) {
                            hand.yaku[14] = true;
                            hand.doraCount++;
                        }
                    }

                    for(int x = 0; x < hand.openPungCount * 3; x++){
                        if(hand.openPungs[x].rank == (round.doraIndicators[i].rank+1) % 9 && hand.openPungs[x].suit == round.doraIndicators[i].suit) {
                            hand.yaku[14] = true;
                            hand.doraCount++;
                        }
                    }

                    for(int x = 0; x < hand.openChowCount * 3; x++){
                        if(hand.openChows[x].rank == (round.doraIndicators[i].rank+1) % 9 && hand.openChows[x].suit == round.doraIndicators[i].suit) {
                            hand.yaku[14] = true;
                            hand.doraCount++;
                        }
                    }

                    // A matching pair tile adds 2, not 1. For example, two matching hand tiles
                    // plus a matching pair tile give a doraCount of 4.
                    if(hand.pairTile.rank == (round.doraIndicators[i].rank+1) % 9 && hand.pairTile.suit == round.doraIndicators[i].suit) {
                        hand.yaku[14] = true;
                        hand.doraCount += 2;
                    }

                } else{
                    for(int x = 0; x < hand.tileCount; x++){
                        if(hand.tiles[x].rank == (round.doraIndicators[i].rank+1) % 7 && hand.tiles[x].suit == round.doraIndicators[i].suit) {
                            hand.yaku[14] = true;
                            hand.doraCount++;
                        }
                    }
                    if(hand.winBySelfDraw)
                        if(hand.lastTile.rank == (round.doraIndicators[i].rank+1) % 7 && hand.lastTile.suit == round.doraIndicators[i].suit) {
                            hand.yaku[14] = true;
                            hand.doraCount++;
                        }

                    if(hand.openKongCount == 0 && hand.concealedKongCount == 0 && hand.openPungCount == 0 && hand.openChowCount == 0)
                        continue;

                    for(int x = 0; x < hand.openKongCount * 4; x++){
                        if(hand.openKongs[x].rank == (round.doraIndicators[i].rank+1) % 7 && hand.openKongs[x].suit == round.doraIndicators[i].suit) {
                            hand.yaku[14] = true;
                            hand.doraCount++;
                        }
                    }

                    for(int x = 0; x < hand.concealedKongCount * 4; x++){
                        if(hand.concealedKongs[x].rank == (round.doraIndicators[i].rank+1) % 7 && hand.concealedKongs[x].suit == round.doraIndicators[i].suit) {
                            hand.yaku[14] = true;
                            hand.doraCount++;
                        }
                    }

                    for(int x = 0; x < hand.openPungCount * 3; x++){
                        if(hand.openPungs[x].rank == (round.doraIndicators[i].rank+1) % 7 && hand.openPungs[x].suit == round.doraIndicators[i].suit) {
                            hand.yaku[14] = true;
                            hand.doraCount++;
                        }
                    }

                    for(int x = 0; x < hand.openChowCount * 3; x++){
                        if(hand.openChows[x].rank == (round.doraIndicators[i].rank+1) % 7 && hand.openChows[x].suit == round.doraIndicators[i].suit) {
                            hand.yaku[14] = true;
                            hand.doraCount++;
                        }
                    }

                    if(hand.pairTile.rank == (round.doraIndicators[i].rank+1) % 7 && hand.pairTile.suit == round.doraIndicators[i].suit) {
                        hand.yaku[14] = true;
                        hand.doraCount += 2;
                    }
                }
            }
        }
        //15 - double riichi
        if(hand.doubleRiichi)
            hand.yaku[15] = true;
        // A double riichi clears flag 1, so the two never add fan together.
        if(hand.yaku[15]) {
            hand.yaku[1] = false;
        }
        //16 - every set holds a terminal or is honors
        hand.yaku[16] = true;

        for(int i = 0; i < hand.tripletCount; i++){
            if(hand.tripletTiles[i].rank != 0 && hand.tripletTiles[i].rank != 8 && hand.tripletTiles[i].suit != 3){
                hand.yaku[16] = false;
            }
        }

        for(int i = 0; i < hand.runCount; i++){
            if(hand.runTiles[i][0].rank != 0 && hand.runTiles[i][2].rank != 8){
                hand.yaku[16] = false;
            }
        }

        for(int i = 0; i < hand.openChowCount; i++){
            if(hand.openChows[i * 3].rank != 0 && hand.openChows[i * 3].rank != 8){
                hand.yaku[16] = false;
            }
        }

        for(int i = 0; i < hand.openPungCount; i++){
            if(hand.openPungs[i * 3].rank != 0 && hand.openPungs[i * 3].rank != 8 && hand.openPungs[i * 3].suit != 3){
                hand.yaku[16] = false;
            }
        }

        for(int i = 0; i < hand.openKongCount; i++){
            if(hand.openKongs[i * 4].rank != 0 && hand.openKongs[i * 4].rank != 8 && hand.openKongs[i * 4].suit != 3){
                hand.yaku[16] = false;
            }
        }

        for(int i = 0; i < hand.concealedKongCount; i++){
            if(hand.concealedKongs[i * 4].rank != 0 && hand.concealedKongs[i * 4].rank != 8 && hand.concealedKongs[i * 4].suit != 3){
                hand.yaku[16] = false;
            }
        }
        //17 - three sets of the same rank in different suits
        if(hand.tripletCount + hand.openPungCount + hand.concealedKongCount + hand.openKongCount >= 3){
            // Collects the first tile of each triplet, open pung, concealed kong and open kong. The
            // array has room for only four, so these four counts together must not go over 4.
            int x = 0;
            Range[] triplets = new Range[4];

            for(int i = 0; i < 4; i++)
                triplets[i] = new Range();

            for(int i = 0; i < hand.tripletCount; i++){
                triplets[x].rank = hand.tripletTiles[i].rank;
                triplets[x].suit = hand.tripletTiles[i].suit;
                x++;
            }

            for(int i = 0; i < hand.openPungCount; i++){
                triplets[x].rank = hand.openPungs[i * 3].rank;
                triplets[x].suit = hand.openPungs[i * 3].suit;
                x++;
            }

            for(int i = 0; i < hand.concealedKongCount; i++){
                triplets[x].rank = hand.concealedKongs[i * 4].rank;
                triplets[x].suit = hand.concealedKongs[i * 4].suit;
                x++;
            }

            for(int i = 0; i < hand.openKongCount; i++){
                triplets[x].rank = hand.openKongs[i * 4].rank;
                triplets[x].suit = hand.openKongs[i * 4].suit;
                x++;
            }

            if(x == 3) {
                if(triplets[0].rank == triplets[1].rank && triplets[0].rank == triplets[2].rank && triplets[1].rank == triplets[2].rank && triplets[0].suit != triplets[1].suit && triplets[0].suit != triplets[2].suit && triplets[1].suit != triplets[2].suit){
                    hand.yaku[17] = true;
                }
            } else if(x == 4){
                if(triplets[0].rank == triplets[1].rank && triplets[0].rank == triplets[2].rank && triplets[1].rank == triplets[2].rank && triplets[0].suit != triplets[1].suit && triplets[0].suit != triplets[2].suit && triplets[1].suit != triplets[2].suit){
                    hand.yaku[17] = true;
                }

                if(triplets[0].rank == triplets[1].rank && triplets[0].rank == triplets[3].rank && triplets[1].rank == triplets[3].rank && triplets[0].suit != triplets[1].suit && triplets[0].suit != triplets[3].suit && triplets[1].suit != triplets[3].suit){
                    hand.yaku[17] = true;
                }

                if(triplets[0].rank == triplets[2].rank && triplets[0].rank == triplets[3].rank && triplets[2].rank == triplets[3].rank && triplets[0].suit != triplets[2].suit && triplets[0].suit != triplets[3].suit && triplets[2].suit != triplets[3].suit){
                    hand.yaku[17] = true;
                }

                if(triplets[1].rank == triplets[2].rank && triplets[1].rank == triplets[3].rank && triplets[2].rank == triplets[3].rank && triplets[1].suit != triplets[2].suit && triplets[1].suit != triplets[3].suit && triplets[2].suit != triplets[3].suit){
                    hand.yaku[17] = true;
                }
            }
        }

        //18 - at least three pairs of matching sets in different suits
        int runsFound = 0;

        // matches counts pairs of sets with equal ranks in all three positions but a different
        // suit on the first tile. Three such sets in three different suits make three pairs, which
        // is enough for flag 18. Four sets can make up to six pairs.
        if(hand.runCount + hand.openChowCount >= 3){
            int matches = 0;
            Range[][] runs = new Range[4][3];

            for(int i = 0; i < 4; i++)
                for(int x = 0; x < 3; x++)
                    runs[i][x] = new Range();

            for(int i = 0; i < hand.runCount; i++){
                for(int x = 0; x < 3; x++){
                    runs[runsFound][x].suit = hand.runTiles[i][x].suit;
                    runs[runsFound][x].rank = hand.runTiles[i][x].rank;
                }

                runsFound++;
            }

            for(int i = 0; i < hand.openChowCount; i++){
                for(int x = 0; x < 3; x++){
                    runs[runsFound][x].suit = hand.openChows[i * 3 + x].suit;
                    runs[runsFound][x].rank = hand.openChows[i * 3 + x].rank;
                }

                runsFound++;
            }

            for(int i = 0; i < runsFound; i++){
                for(int x = i + 1; x < runsFound; x++){
                    if(runs[i][0].rank == runs[x][0].rank && runs[i][1].rank == runs[x][1].rank && runs[i][2].rank == runs[x][2].rank && runs[i][0].suit != runs[x][0].suit)
                        matches++;
                }
            }

            if(matches >= 3)
                hand.yaku[18] = true;

        }
        //19 - four triplets and open pungs
        if(hand.tripletCount + hand.openPungCount == 4)
            hand.yaku[19] = true;

        //20 - after sorting by suit and rank, sets of ranks 0, 3 and 6 in one suit
        if(hand.runCount + hand.openChowCount >= 3){
            // Room for four sets of three tiles, 12 in all.
            Range[] runs = new Range[12];

            for(int i = 0; i < 12; i++)
                runs[i] = new Range();

            int count = 0;

            for(int i = 0; i < hand.runCount; i++){
                for(int x = 0; x < 3; x++){
                    runs[count].suit = hand.runTiles[i][x].suit;
                    runs[count].rank = hand.runTiles[i][x].rank;
                    count++;
                }
            }

            for(int i = 0; i < hand.openChowCount; i++){
                for(int x = 0; x < 3; x++){
                    runs[count].suit = hand.openChows[i * 3 + x].suit;
                    runs[count].rank = hand.openChows[i * 3 + x].rank;
                    count++;
                }
            }

            // Exchange sort by suit, then by rank. Afterwards each set's three tiles sit together,
            // starting at index 0, 3, 6 or 9.
            for(int i = 0; i < count; i++){
                for(int x = i + 1; x < count; x++){
                    if(runs[i].suit > runs[x].suit){
                        Range swap = runs[i];
                        runs[i] = runs[x];
                        runs[x] = swap;
                    } else if(runs[i].suit == runs[x].suit){
                        if(runs[i].rank > runs[x].rank){
                            Range swap = runs[i];
                            runs[i] = runs[x];
                            runs[x] = swap;
                        }
                    }
                }
            }

            // After sorting, a same-suit run of sets with ranks 0, 3 and 6 starting at index 0 or
            // at index 3 sets flag 20. For example, runs 0-1-2, 3-4-5 and 6-7-8 in one suit put
            // ranks 0, 3 and 6 at indices 0, 3 and 6.
            if(runs[0].suit == runs[3].suit && runs[0].suit == runs[6].suit && runs[3].suit == runs[6].suit && runs[0].rank == 0 && runs[3].rank == 3 && runs[6].rank == 6){
                hand.yaku[20] = true;
            } else if(runs[3].suit == runs[6].suit && runs[3].suit == runs[9].suit && runs[6].suit == runs[9].suit && runs[3].rank == 0 && runs[6].rank == 3 && runs[9].rank == 6) {
                hand.yaku[20] = true;
            }
        }
        //21 - two dragon sets and an honor pair tile
        if(hand.tripletCount + hand.openPungCount >= 2){
            // Flag 21 starts true and is cleared unless at least two dragon sets are found and the
            // pair tile is an honor.
            hand.yaku[21] = true;
            int count = 0;

            for(int i = 0; i < hand.tripletCount; i++){
                if(hand.tripletTiles[i].suit == 3 && (hand.tripletTiles[i].rank == 4 || hand.tripletTiles[i].rank == 5 || hand.tripletTiles[i].rank == 6))
                    count++;
            }

            for(int i = 0; i < hand.openPungCount; i++){
                if(hand.openPungs[i * 3].suit == 3 && (hand.openPungs[i * 3].rank == 4 || hand.openPungs[i * 3].rank == 5 || hand.openPungs[i * 3].rank == 6))
                    count++;
            }

            // Dragon sets are honors of rank 4, 5 or 6. Fewer than two of them clears the flag.
            if(count < 2)
                hand.yaku[21] = false;

            if(hand.pairTile.suit != 3)
                hand.yaku[21] = false;

        }
        //23 - three or more triplets
        if(hand.tripletCount >= 3)
            hand.yaku[23] = true;
        //24 - three or more open and concealed kongs
        if(hand.concealedKongCount + hand.openKongCount >= 3)
            hand.yaku[24] = true;
        //25 - no runs or open chows, only terminals and honors
        if(hand.runCount + hand.openChowCount == 0){
            hand.yaku[25] = true;
            for(int i = 0; i < hand.tileCount; i++){
                // Because && binds tighter than ||, any tile that is not an honor clears the flag,
                // and so does any tile of rank 1 to 7.
                if(hand.tiles[i].rank >= 1 && hand.tiles[i].rank <= 7 || hand.tiles[i].suit != 3)
                    hand.yaku[25] = false;
            }

            // A null last tile, or one with a suit or rank of -1, is treated as absent and does
            // not affect the flag.
            if(hand.lastTile != null && hand.lastTile.suit != -1 && hand.lastTile.rank != -1)
                if(hand.lastTile.rank >= 1 && hand.lastTile.rank <= 7 || hand.lastTile.suit != 3)
                    hand.yaku[25] = false;

            if(hand.openKongCount != 0 || hand.concealedKongCount != 0 || hand.openPungCount != 0) {
                for (int i = 0; i < hand.openKongCount; i++) {
                    if (hand.openKongs[i * 4].rank >= 1 && hand.openKongs[i * 4].rank <= 7 || hand.openKongs[i * 4].suit != 3)
                        hand.yaku[25] = false;
                }

                for (int i = 0; i < hand.concealedKongCount; i++) {
                    if (hand.concealedKongs[i * 4].rank >= 1 && hand.concealedKongs[i * 4].rank <= 7 || hand.concealedKongs[i * 4].suit != 3)
                        hand.yaku[25] = false;
                }

                for (int i = 0; i < hand.openPungCount; i++) {
                    if (hand.openPungs[i * 3].rank >= 1 && hand.openPungs[i * 3].rank <= 7 || hand.openPungs[i * 3].suit != 3)
                        hand.yaku[25] = false;
                }
            }

            if(hand.pairTile.rank >= 1 && hand.pairTile.rank <= 7 || hand.pairTile.suit != 3)
                hand.yaku[25] = false;
        }
        //26 - one suit plus honors
        int x = 0;
        // Holds the first tile of up to four sets plus the pair tile, five entries in all.
        Range[] halfFlushTiles = new Range[5];

        for(int i = 0; i < 5; i++)
            halfFlushTiles[i] = new Range();

        hand.yaku[26] = true;

        for(int i = 0; i < hand.tripletCount; i++){
             halfFlushTiles[x].rank = hand.tripletTiles[i].rank;
             halfFlushTiles[x].suit = hand.tripletTiles[i].suit;
             x++;
        }

        for(int i = 0; i < hand.concealedKongCount; i++){
            halfFlushTiles[x].rank = hand.concealedKongs[i * 4].rank;
            halfFlushTiles[x].suit = hand.concealedKongs[i * 4].suit;
            x++;
        }

        for(int i = 0; i < hand.openChowCount; i++){
            halfFlushTiles[x].rank = hand.openChows[i * 3].rank;
            halfFlushTiles[x].suit = hand.openChows[i * 3].suit;
            x++;
        }

        for(int i = 0; i < hand.openKongCount; i++){
            halfFlushTiles[x].rank = hand.openKongs[i * 4].rank;
            halfFlushTiles[x].suit = hand.openKongs[i * 4].suit;
            x++;
        }

        for(int i = 0; i < hand.openPungCount; i++){
            halfFlushTiles[x].rank = hand.openPungs[i * 3].rank;
            halfFlushTiles[x].suit = hand.openPungs[i * 3].suit;
            x++;
        }

        for(int i = 0; i < hand.runCount; i++){
            halfFlushTiles[x].rank = hand.runTiles[i][0].rank;
            halfFlushTiles[x].suit = hand.runTiles[i][0].suit;
            x++;
        }

        halfFlushTiles[x].rank = hand.pairTile.rank;
        halfFlushTiles[x].suit = hand.pairTile.suit;

        for(int i = 0; i < 4; i++){
            for(int y = i + 1; y < 5; y++){
                // Any two tiles in different suits clear flag 26, unless one of them is an honor
                // (suit 3). Honor tiles never clear it.
                if(halfFlushTiles[i].suit != halfFlushTiles[y].suit && halfFlushTiles[i].suit != 3 && halfFlushTiles[y].suit != 3)
                    hand.yaku[26] = false;
            }
        }
        //27 - only terminal sets, no honors
        hand.yaku[27] = true;

        for(int i = 0; i < hand.tripletCount; i++){
            if(hand.tripletTiles[i].rank != 0 && hand.tripletTiles[i].rank != 8 || hand.tripletTiles[i].suit == 3){
                hand.yaku[27] = false;
            }
        }

        for(int i = 0; i < hand.runCount; i++){
            if(hand.runTiles[i][0].rank != 0 && hand.runTiles[i][2].rank != 8 || hand.runTiles[i][0].suit == 3){
                hand.yaku[27] = false;
            }
        }

        for(int i = 0; i < hand.openChowCount; i++){
            if(hand.openChows[i * 3].rank != 0 && hand.openChows[i * 3].rank != 8 || hand.openChows[i * 3].suit == 3){
                hand.yaku[27] = false;
            }
        }

        for(int i = 0; i < hand.openPungCount; i++){
            if(hand.openPungs[i * 3].rank != 0 && hand.openPungs[i * 3].rank != 8 || hand.openPungs[i * 3].suit == 3){
                hand.yaku[27] = false;
            }
        }

        for(int i = 0; i < hand.concealedKongCount; i++){
            if(hand.concealedKongs[i * 4].rank != 0 && hand.concealedKongs[i * 4].rank != 8 || hand.concealedKongs[i * 4].suit == 3){
                hand.yaku[27] = false;
            }
        }

        for(int i = 0; i < hand.openKongCount; i++){
            if(hand.openKongs[i * 4].rank != 0 && hand.openKongs[i * 4].rank != 8 || hand.openKongs[i * 4].suit == 3){
                hand.yaku[27] = false;
            }
        }

        if(hand.pairTile.rank != 0 && hand.pairTile.rank != 8 || hand.pairTile.suit == 3){
            hand.yaku[27] = false;
        }

        // A hand that sets flag 27 also clears flag 16, so the two never add fan together.
        if(hand.yaku[27])
            hand.yaku[16] = false;
        //28 - closed hand with two pairs of identical sets
        if(isClosed(hand) && hand.runCount == 4){
            int count = 0;

            for(int i = 0; i < 3; i++){
                for(int y = i + 1; y <= 3; y++){
                    if(hand.runTiles[i][0].rank == hand.runTiles[y][0].rank && hand.runTiles[i][1].rank == hand.runTiles[y][1].rank && hand.runTiles[i][2].rank == hand.runTiles[y][2].rank && hand.runTiles[i][2].suit == hand.runTiles[y][2].suit){
                        i++;
                        y++;
                        count++;
                    }
                }
            }

            // Flag 28 needs exactly two matches among the four runs. When it is set, flags 9 and
            // 22 are cleared so they do not add fan on top of it.
            if(count == 2)
                hand.yaku[28] = true;

            if(hand.yaku[28]) {
                hand.yaku[9] = false;
                hand.yaku[22] = false;
            }
        }
        //29 - all sets in one suit
        int count = 0;

        Range[] fullFlushTiles = new Range[5];

        for(int i = 0; i < 5; i++)
            fullFlushTiles[i] = new Range();

        hand.yaku[29] = true;

        for(int i = 0; i < hand.tripletCount; i++){
            fullFlushTiles[count].rank = hand.tripletTiles[i].rank;
            fullFlushTiles[count].suit = hand.tripletTiles[i].suit;
            count++;
        }

        for(int i = 0; i < hand.concealedKongCount; i++){
            fullFlushTiles[count].rank = hand.concealedKongs[i * 4].rank;
            fullFlushTiles[count].suit = hand.concealedKongs[i * 4].suit;
            count++;
        }

        for(int i = 0; i < hand.openChowCount; i++){
            fullFlushTiles[count].rank = hand.openChows[i * 3].rank;
            fullFlushTiles[count].suit = hand.openChows[i * 3].suit;
            count++;
        }

        for(int i = 0; i < hand.openKongCount; i++){
            fullFlushTiles[count].rank = hand.openKongs[i * 4].rank;
            fullFlushTiles[count].suit = hand.openKongs[i * 4].suit;
            count++;
        }

        for(int i = 0; i < hand.openPungCount; i++){
            fullFlushTiles[count].rank = hand.openPungs[i * 3].rank;
            fullFlushTiles[count].suit = hand.openPungs[i * 3].suit;
            count++;
        }

        for(int i = 0; i < hand.runCount; i++){
            fullFlushTiles[count].rank = hand.runTiles[i][0].rank;
            fullFlushTiles[count].suit = hand.runTiles[i][0].suit;
            count++;
        }

        fullFlushTiles[x].rank = hand.pairTile.rank;
        fullFlushTiles[x].suit = hand.pairTile.suit;

        // Any two of the five entries in different suits clear flag 29. Unlike flag 26, honors are
        // not exempt.
        for(int i = 0; i < 4; i++){
            for(int y = i + 1; y < 5; y++){
                if(fullFlushTiles[i].suit != fullFlushTiles[y].suit){
                    hand.yaku[29] = false;
                }
            }
        }

        // When every set is in one suit, flag 26 is cleared so its fan does not stack with flag
        // 29.
        if(hand.yaku[29])
            hand.yaku[26] = false;

        //30 - three dragon sets
        if(hand.tripletCount + hand.concealedKongCount + hand.openKongCount + hand.openPungCount >= 3){
            int dragonSets = 0;

            for(int i = 0; i < hand.tripletCount; i++){
                // Within the honor suit, ranks 4 to 6 count as dragons here and ranks 0 to 3 count
                // as winds in the checks below.
                if(hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank >= 4 && hand.tripletTiles[i].rank <= 6)
                    dragonSets++;
            }

            for(int i = 0; i < hand.concealedKongCount; i++){
                if(hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank >= 4 && hand.concealedKongs[i * 4].rank <= 6)
                    dragonSets++;
            }

            for(int i = 0; i < hand.openKongCount; i++){
                if(hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank >= 4 && hand.openKongs[i * 4].rank <= 6)
                    dragonSets++;
            }

            for(int i = 0; i < hand.openPungCount; i++){
                if(hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank >= 4 && hand.openPungs[i * 3].rank <= 6)
                    dragonSets++;
            }

            if(dragonSets == 3)
                hand.yaku[30] = true;
        }
        //31 - three wind sets and a wind pair tile
        if(hand.tripletCount + hand.concealedKongCount + hand.openKongCount + hand.openPungCount >= 3){
            int winds = 0;

            for(int i = 0; i < hand.tripletCount; i++){
                if(hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank >= 0 && hand.tripletTiles[i].rank <= 3)
                    winds++;
            }

            for(int i = 0; i < hand.concealedKongCount; i++){
                if(hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank >= 0 && hand.concealedKongs[i * 4].rank <= 3)
                    winds++;
            }

            for(int i = 0; i < hand.openKongCount; i++){
                if(hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank >= 0 && hand.openKongs[i * 4].rank <= 3)
                    winds++;
            }

            for(int i = 0; i < hand.openPungCount; i++){
                if(hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank >= 0 && hand.openPungs[i * 3].rank <= 3)
                    winds++;
            }

            // Three wind sets alone are not enough. The pair tile must also be an honor of rank 0
            // to 3.
            if(winds == 3 && hand.pairTile.suit == 3 && hand.pairTile.rank >= 0 && hand.pairTile.rank <= 3)
                hand.yaku[31] = true;

        }
        //32 - four triplets
        if(hand.tripletCount == 4)
            hand.yaku[32] = true;
        //33 - only green tiles
        hand.yaku[33] = true;

        for(int i = 0; i < hand.tripletCount; i++){
            // A tile keeps flag 33 only if it is suit 2 with rank 1, 2, 3, 5 or 7, or suit 3 with
            // rank 5. Any tile of suit 0 or 1 clears the flag.
            if(hand.tripletTiles[i].rank != 1 && hand.tripletTiles[i].rank != 2 && hand.tripletTiles[i].rank != 3 && hand.tripletTiles[i].rank != 5 && hand.tripletTiles[i].rank != 7 && hand.tripletTiles[i].suit == 2 || hand.tripletTiles[i].rank != 5 && hand.tripletTiles[i].suit == 3 || hand.tripletTiles[i].suit == 0 || hand.tripletTiles[i].suit == 1){
                hand.yaku[33] = false;
            }
        }

        for(int i = 0; i < hand.runCount; i++){
            if(hand.runTiles[i][0].rank != 1 && hand.runTiles[i][0].rank != 2 && hand.runTiles[i][0].rank != 3 && hand.runTiles[i][0].rank != 5 && hand.runTiles[i][0].rank != 7 && hand.runTiles[i][0].suit == 2 || hand.runTiles[i][0].rank != 5 && hand.runTiles[i][0].suit == 3 || hand.runTiles[i][0].suit == 0 || hand.runTiles[i][0].suit == 1){
                hand.yaku[33] = false;
            }
        }
        for(int i = 0; i < hand.openChowCount; i++){
            if(hand.openChows[i * 3].rank != 1 && hand.openChows[i * 3].rank != 2 && hand.openChows[i * 3].rank != 3 && hand.openChows[i * 3].rank != 5 && hand.openChows[i * 3].rank != 7 && hand.openChows[i * 3].suit == 2 || hand.openChows[i * 3].rank != 5 && hand.openChows[i * 3].suit == 3 || hand.openChows[i * 3].suit == 0 || hand.openChows[i * 3].suit == 1){
                hand.yaku[33] = false;
            }
        }
        for(int i = 0; i < hand.openPungCount; i++){
            if(hand.openPungs[i * 3].rank != 1 && hand.openPungs[i * 3].rank != 2 && hand.openPungs[i * 3].rank != 3 && hand.openPungs[i * 3].rank != 5 && hand.openPungs[i * 3].rank != 7 && hand.openPungs[i * 3].suit == 2 || hand.openPungs[i * 3].rank != 5 && hand.openPungs[i * 3].suit == 3 || hand.openPungs[i * 3].suit == 0 || hand.openPungs[i * 3].suit == 1){
                hand.yaku[33] = false;
            }
        }
        for(int i = 0; i < hand.concealedKongCount; i++){
            if(hand.concealedKongs[i * 4].rank != 1 && hand.concealedKongs[i * 4].rank != 2 && hand.concealedKongs[i * 4].rank != 3 && hand.concealedKongs[i * 4].rank != 5 && hand.concealedKongs[i * 4].rank != 7 && hand.concealedKongs[i * 4].suit == 2 || hand.concealedKongs[i * 4].rank != 5 && hand.concealedKongs[i * 4].suit == 3 || hand.concealedKongs[i * 4].suit == 0 || hand.concealedKongs[i * 4].suit == 1){
                hand.yaku[33] = false;
            }
        }
        for(int i = 0; i < hand.openKongCount; i++){
            if(hand.openKongs[i * 4].rank != 1 && hand.openKongs[i * 4].rank != 2 && hand.openKongs[i * 4].rank != 3 && hand.openKongs[i * 4].rank != 5 && hand.openKongs[i * 4].rank != 7 && hand.openKongs[i * 4].suit == 2 || hand.openKongs[i * 4].rank != 5 && hand.openKongs[i * 4].suit == 3 || hand.openKongs[i * 4].suit == 0 || hand.openKongs[i * 4].suit == 1){
                hand.yaku[33] = false;
            }
        }

        if(hand.pairTile.rank != 1 && hand.pairTile.rank != 2 && hand.pairTile.rank != 3 && hand.pairTile.rank != 5 && hand.pairTile.rank != 7 && hand.pairTile.suit == 2 || hand.pairTile.rank != 5 && hand.pairTile.suit == 3 || hand.pairTile.suit == 0 || hand.pairTile.suit == 1){
            hand.yaku[33] = false;
        }

        //34 - four terminal sets without honors
        if(hand.tripletCount + hand.concealedKongCount + hand.openKongCount + hand.openPungCount == 4){
            // Flag 34 needs all four sets and the pair tile to be ranked 0 or 8 in a non-honor
            // suit.
            hand.yaku[34] = true;
            for(int i = 0; i < hand.tripletCount; i++){
                if(hand.tripletTiles[i].rank != 0 && hand.tripletTiles[i].rank != 8 || hand.tripletTiles[i].suit == 3){
                    hand.yaku[34] = false;
                }
            }

            for(int i = 0; i < hand.concealedKongCount; i++){
                if(hand.concealedKongs[i * 4].rank != 0 && hand.concealedKongs[i * 4].rank != 8 || hand.concealedKongs[i * 4].suit == 3){
                    hand.yaku[34] = false;
                }
            }

            for(int i = 0; i < hand.openKongCount; i++){
                if(hand.openKongs[i * 4].rank != 0 && hand.openKongs[i * 4].rank != 8 || hand.openKongs[i * 4].suit == 3){
                    hand.yaku[34] = false;
                }
            }

            for(int i = 0; i < hand.openPungCount; i++){
                if(hand.openPungs[i * 3].rank != 0 && hand.openPungs[i * 3].rank != 8 || hand.openPungs[i * 3].suit == 3){
                    hand.yaku[34] = false;
                }
            }

            if(hand.pairTile.rank != 0 && hand.pairTile.rank != 8 || hand.pairTile.suit == 3){
                hand.yaku[34] = false;
            }
        }
        //35 - four open and concealed kongs
        if(hand.concealedKongCount + hand.openKongCount == 4)
            hand.yaku[35] = true;
        //36 - four wind sets
        if(hand.tripletCount + hand.concealedKongCount + hand.openKongCount + hand.openPungCount == 4){
            int winds = 0;

            for(int i = 0; i < hand.tripletCount; i++){
                if(hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank >= 0 && hand.tripletTiles[i].rank <= 3)
                    winds++;
            }

            for(int i = 0; i < hand.concealedKongCount; i++){
                if(hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank >= 0 && hand.concealedKongs[i * 4].rank <= 3)
                    winds++;
            }

            for(int i = 0; i < hand.openKongCount; i++){
                if(hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank >= 0 && hand.openKongs[i * 4].rank <= 3)
                    winds++;
            }

            for(int i = 0; i < hand.openPungCount; i++){
                if(hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank >= 0 && hand.openPungs[i * 3].rank <= 3)
                    winds++;
            }

            if(winds == 4)
                hand.yaku[36] = true;
        }
        //37 - four honor sets and an honor pair tile
        if(hand.tripletCount + hand.concealedKongCount + hand.openKongCount + hand.openPungCount == 4){
            // Flag 37 needs every set and the pair tile to be in the honor suit.
            hand.yaku[37] = true;
            for(int i = 0; i < hand.tripletCount; i++){
                if(hand.tripletTiles[i].suit != 3){
                    hand.yaku[37] = false;
                }
            }

            for(int i = 0; i < hand.openPungCount; i++){
                if(hand.openPungs[i * 3].suit != 3){
                    hand.yaku[37] = false;
                }
            }

            for(int i = 0; i < hand.concealedKongCount; i++){
                if(hand.concealedKongs[i * 4].suit != 3){
                    hand.yaku[37] = false;
                }
            }

            for(int i = 0; i < hand.openKongCount; i++){
                if(hand.openKongs[i * 4].suit != 3){
                    hand.yaku[37] = false;
                }
            }

            if(hand.pairTile.suit != 3){
                hand.yaku[37] = false;
            }
        }
        //38 - heavenly win on a closed hand
        if(hand.heavenlyWin && isClosed(hand))
            hand.yaku[38] = true;
        //39 - earthly win on a closed hand
        if(hand.earthlyWin && isClosed(hand))
            hand.yaku[39] = true;
        //any flag from 30 up clears flags 0 to 29
        for(int i = 30; i < hand.yaku.length; i++){
            if(hand.yaku[i] == true){
                for(int y = 0; y < 30; y++)
                    hand.yaku[y] = false;
                break;
            }
        }

        //add the fan of every set flag
        for(int i = 0; i < hand.yaku.length; i++){
            // Each set flag adds its fan once, and the order of the cases does not matter. A flag
            // with no case adds nothing.
            switch (i) {
                case 39:
                    if(hand.yaku[i])
                        hand.fan += 13;
                    break;
                case 38:
                    if(hand.yaku[i])
                        hand.fan += 13;
                    break;
                case 33:
                    if(hand.yaku[i])
                        hand.fan += 13;
                    break;
                case 36:
                    if(hand.yaku[i])
                        hand.fan += 13;
                    break;
                case 34:
                    if(hand.yaku[i])
                        hand.fan += 13;
                    break;
                case 37:
                    if(hand.yaku[i])
                        hand.fan += 13;
                    break;
                case 32:
                    if(hand.yaku[i])
                        hand.fan += 13;
                    break;
                case 31:
                    if(hand.yaku[i])
                        hand.fan += 13;
                    break;
                case 35:
                    if(hand.yaku[i])
                        hand.fan += 13;
                    break;
                case 30:
                    if(hand.yaku[i])
                        hand.fan += 13;
                    break;
                case 29:
                    // Flag 29 is worth 6 on a closed hand and 5 otherwise.
                    if(hand.yaku[i] && isClosed(hand) == true)
                        hand.fan += 6;
                    else if(hand.yaku[i])
                        hand.fan += 5;
                    break;
                case 28:
                    if(hand.yaku[i])
                        hand.fan += 3;
                    break;
                case 26:
                    // Flags 26, 27, 16, 18 and 20 each add one more fan on a closed hand than on
                    // an open one.
                    if(hand.yaku[i] && isClosed(hand) == true)
                        hand.fan += 3;
                    else if(hand.yaku[i])
                        hand.fan += 2;
                    break;
                case 27:
                    if(hand.yaku[i] && isClosed(hand) == true)
                        hand.fan += 3;
                    else if(hand.yaku[i])
                        hand.fan += 2;
                    break;
                case 25:
                    if(hand.yaku[i])
                        hand.fan += 2;
                    break;
                case 21:
                    if(hand.yaku[i])
                        hand.fan += 2;
                    break;
                case 23:
                    if(hand.yaku[i])
                        hand.fan += 2;
                    break;
                case 19:
                    if(hand.yaku[i])
                        hand.fan += 2;
                    break;
                case 18:
                    if(hand.yaku[i] && isClosed(hand))
                        hand.fan += 2;
                    else if(hand.yaku[i])
                        hand.fan += 1;
                    break;
                case 22:
                    if(hand.yaku[i])
                        hand.fan += 2;
                    break;
                case 24:
                    if(hand.yaku[i])
                        hand.fan += 2;
                    break;
                case 9:
                    if(hand.yaku[i])
                        hand.fan += 1;
                    break;
                case 15:
                    if(hand.yaku[i])
                        hand.fan += 2;
                    break;
                case 16:
                    if(hand.yaku[i] && isClosed(hand))
                        hand.fan += 2;
                    else if(hand.yaku[i])
                        hand.fan += 1;
                    break;
                case 17:
                    if(hand.yaku[i])
                        hand.fan += 2;
                    break;
                case 0:
                    if(hand.yaku[i])
                        hand.fan += 1;
                    break;
                case 1:
                    if(hand.yaku[i])
                        hand.fan += 1;
                    break;
                case 2:
                    if(hand.yaku[i])
                        hand.fan += 1;
                    break;
                case 3:
                    if(hand.yaku[i])
                        hand.fan += 1;
                    break;
                case 7:
                    if(hand.yaku[i])
                        hand.fan += 1;
                    break;
                case 8:
                    if(hand.yaku[i])
                        hand.fan += 1;
                    break;
                case 10:
                    if(hand.yaku[i])
                        hand.fan += 1;
                    break;
                case 11:
                    if(hand.yaku[i])
                        hand.fan += 1;
                    break;
                case 12:
                    if(hand.yaku[i])
                        hand.fan += 1;
                    break;
                case 13:
                    if(hand.yaku[i])
                        hand.fan+= 1;
                    break;
                case 14:
                    // Flag 14 adds the whole doraCount rather than a fixed amount, so its fan
                    // grows with the number of matching tiles.
                    if(hand.yaku[i])
                        hand.fan += hand.doraCount;
                    break;
                case 20:
                    if(hand.yaku[i] && isClosed(hand))
                        hand.fan += 2;
                    else if(hand.yaku[i])
                        hand.fan +=1;
                    break;
                case 4:
                    if(hand.yaku[i])
                        hand.fan +=1;
                    break;
                case 5:
                    if(hand.yaku[i])
                        hand.fan +=1;
                    break;
                case 6:
                    if(hand.yaku[i])
                        hand.fan +=1;
                    break;
            }
        }
    }

    // Yaku detection and scoring for a finished hand
    // marks every yaku found in hand.yaku and sums their points into hand.fan
    public static void evaluateYaku(CardState hand, GameData round) {

        // Apart from the explicit cross-clears, the checks below only ever set flags. Without this
        // reset, flags from a previous evaluation would carry into this one. yaku must have at
        // least 40 entries, because indices up to 39 are written directly.
        for (int i = 0; i < hand.yaku.length; i++) {
            hand.yaku[i] = false;
        }
        hand.fan = 0;

        // yaku[0] needs both a closed hand and a win by self-draw.
        if (isClosed(hand) && hand.winBySelfDraw) {
            hand.yaku[0] = true;
        }

        // check riichi
        if (hand.riichi) {
            hand.yaku[1] = true;
        }

        // check red dragon

        for (int i = 0; i < hand.tripletCount; i++) {
            // One matching set in any group is enough. The flag is only ever set in these loops,
            // so the groups can be scanned in any order. Values 4, 5 and 6 of suit 3 map to
            // yaku[2], yaku[3] and yaku[4].
            if (hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank == 4) {
                hand.yaku[2] = true;
            }
        }

        for (int i = 0; i < hand.openPungCount; i++) {
            if (hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank == 4) {
                hand.yaku[2] = true;
            }
        }

        for (int i = 0; i < hand.concealedKongCount; i++) {
            if (hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank == 4) {
                hand.yaku[2] = true;
            }
        }

        for (int i = 0; i < hand.openKongCount; i++) {
            if (hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank == 4) {
                hand.yaku[2] = true;
            }
        }

        // check green dragon

        for (int i = 0; i < hand.tripletCount; i++) {
            if (hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank == 5) {
                hand.yaku[3] = true;
            }
        }

        for (int i = 0; i < hand.openPungCount; i++) {
            if (hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank == 5) {
                hand.yaku[3] = true;
            }
        }

        for (int i = 0; i < hand.concealedKongCount; i++) {
            if (hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank == 5) {
                hand.yaku[3] = true;
            }
        }

        for (int i = 0; i < hand.openKongCount; i++) {
            if (hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank == 5) {
                hand.yaku[3] = true;
            }
        }

        // check white dragon

        for (int i = 0; i < hand.tripletCount; i++) {
            if (hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank == 6) {
                hand.yaku[4] = true;
            }
        }

        for (int i = 0; i < hand.openPungCount; i++) {
            if (hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank == 6) {
                hand.yaku[4] = true;
            }
        }

        for (int i = 0; i < hand.concealedKongCount; i++) {
            if (hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank == 6) {
                hand.yaku[4] = true;
            }
        }

        for (int i = 0; i < hand.openKongCount; i++) {
            if (hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank == 6) {
                hand.yaku[4] = true;
            }
        }

        // check round wind

        for (int i = 0; i < hand.tripletCount; i++) {
            // The round wind value is round.roundIndex / 4 with integer division. Rounds 0 to 3
            // give 0, rounds 4 to 7 give 1, and round 9 gives 2.
            if (hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank == round.roundIndex / 4) {
                hand.yaku[5] = true;
            }
        }

        for (int i = 0; i < hand.openPungCount; i++) {
            if (hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank == round.roundIndex / 4) {
                hand.yaku[5] = true;
            }
        }

        for (int i = 0; i < hand.concealedKongCount; i++) {
            if (hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank == round.roundIndex / 4) {
                hand.yaku[5] = true;
            }
        }

        for (int i = 0; i < hand.openKongCount; i++) {
            if (hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank == round.roundIndex / 4) {
                hand.yaku[5] = true;
            }
        }

        // check wind value 0 for the dealer, else wind value 2

        if (hand.dealer) {

            for (int i = 0; i < hand.tripletCount; i++) {
                if (hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank == 0) {
                    hand.yaku[6] = true;
                }
            }

            for (int i = 0; i < hand.openPungCount; i++) {
                if (hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank == 0) {
                    hand.yaku[6] = true;
                }
            }

            for (int i = 0; i < hand.concealedKongCount; i++) {
                if (hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank == 0) {
                    hand.yaku[6] = true;
                }
            }

            for (int i = 0; i < hand.openKongCount; i++) {
                if (hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank == 0) {
                    hand.yaku[6] = true;
                }
            }
        }

        else {

            for (int i = 0; i < hand.tripletCount; i++) {
                if (hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank == 2) {
                    hand.yaku[6] = true;
                }
            }

            for (int i = 0; i < hand.openPungCount; i++) {
                if (hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank == 2) {
                    hand.yaku[6] = true;
                }
            }

            for (int i = 0; i < hand.concealedKongCount; i++) {
                if (hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank == 2) {
                    hand.yaku[6] = true;
                }
            }

            for (int i = 0; i < hand.openKongCount; i++) {
                if (hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank == 2) {
                    hand.yaku[6] = true;
                }
            }
        }

        // four runs and open chows: records the fu and marks the yaku

        if (hand.fu == 0 || hand.fu == 30 && hand.winBySelfDraw) {

            // The guard reads as fu == 0 || (fu == 30 && winBySelfDraw), because && binds tighter
            // than ||. A fresh hand records 20 on a self-draw or 30 without one. A stored 30 is
            // replaced by 20 only when winBySelfDraw is set. Any other stored fu is left as it is,
            // and yaku[7] is not set. Example: runCount 3 plus openChowCount 1 gives the
            // required 4.
            if (hand.runCount + hand.openChowCount == 4 && hand.winBySelfDraw) {
                hand.fu = 20;
                hand.yaku[7] = true;
            }

            else if (hand.runCount + hand.openChowCount == 4 && !hand.winBySelfDraw) {
                hand.fu = 30;
                hand.yaku[7] = true;
            }
        }

        // all simple hand check

        hand.yaku[8] = true;

        // yaku[8] starts true and is cleared by any value 0 or 8, or any suit 3 tile, in the sets
        // or the pair tile. With every count at zero, only the pair tile decides it.
        for (int i = 0; i < hand.tripletCount; i++) {

            if (hand.tripletTiles[i].rank == 0 || hand.tripletTiles[i].rank == 8
                    || hand.tripletTiles[i].suit == 3) {

                hand.yaku[8] = false;
            }
        }

        for (int i = 0; i < hand.runCount; i++) {

            if (hand.runTiles[i][0].rank == 0 || hand.runTiles[i][2].rank == 8
                    || hand.runTiles[i][0].suit == 3) {

                hand.yaku[8] = false;
            }
        }

        for (int i = 0; i < hand.openChowCount; i++) {

            if (hand.openChows[i * 3].rank == 0 || hand.openChows[i * 3 + 2].rank == 8
                    || hand.openChows[i * 3].suit == 3) {

                hand.yaku[8] = false;
            }
        }

        for (int i = 0; i < hand.openPungCount; i++) {

            if (hand.openPungs[i * 3].rank == 0 || hand.openPungs[i * 3].rank == 8
                    || hand.openPungs[i * 3].suit == 3) {

                hand.yaku[8] = false;
            }
        }

        for (int i = 0; i < hand.concealedKongCount; i++) {

            if (hand.concealedKongs[i * 4].rank == 0 || hand.concealedKongs[i * 4].rank == 8
                    || hand.concealedKongs[i * 4].suit == 3) {

                hand.yaku[8] = false;
            }
        }

        for (int i = 0; i < hand.openKongCount; i++) {

            if (hand.openKongs[i * 4].rank == 0 || hand.openKongs[i * 4].rank == 8
                    || hand.openKongs[i * 4].suit == 3) {

                hand.yaku[8] = false;
            }
        }

        // pairTile is read here and in several later checks without any null guard, so it must be
        // set before this method runs.
        if (hand.pairTile.rank == 0 || hand.pairTile.rank == 8
                || hand.pairTile.suit == 3) {

            hand.yaku[8] = false;
        }

        // check 2 identical runs

        if (isClosed(hand) && hand.runCount >= 2) {

            // Because j starts at i + 1, each pair of runs is compared once. A pair counts as
            // identical when all three values match and the last tiles share a suit.
            for (int i = 0; i < hand.runCount; i++) {
                for (int j = i + 1; j < hand.runCount; j++) {

                    if (hand.runTiles[i][0].rank == hand.runTiles[j][0].rank
                            && hand.runTiles[i][1].rank == hand.runTiles[j][1].rank
                            && hand.runTiles[i][2].rank == hand.runTiles[j][2].rank
                            && hand.runTiles[i][2].suit == hand.runTiles[j][2].suit) {

                        hand.yaku[9] = true;
                    }
                }
            }
        }

        if (hand.afterKong) {
            hand.yaku[10] = true;
        }

        if (hand.lastDrawWin) {
            hand.yaku[11] = true;
        }

        // check win on the last discard
        if (hand.lastDiscardWin) {
            hand.yaku[12] = true;
        }

        // check ippatsu
        if (hand.ippatsu) {
            hand.yaku[13] = true;
        }

        // count hand tiles that follow the tile of each flagged dora indicator
        hand.doraCount = 0;

        // doraCount is zeroed first because yaku[14] scores doraCount itself rather than a fixed
        // amount. For each flagged slot, every tile one step above the slot's tile in the same
        // suit adds 1. The step wraps with % 9 for suits other than 3 and with % 7 for suit 3.
        // Example: slot value 8 in suit 1 looks for (8 + 1) % 9 = 0, and slot value 6 in suit 3
        // looks for (6 + 1) % 7 = 0. doraIndicators is read with the same index as doraRevealed,
        // so it must be at least as long.
        for (int i = 0; i < round.doraRevealed.length; i++) {

            if (round.doraRevealed[i]) {

                if (round.doraIndicators[i].suit != 3) {

                    for (int j = 0; j < hand.tileCount; j++) {
                        if (hand.tiles[j].rank == (round.doraIndicators[i].rank + 1) % 9
                                && hand.tiles[j].suit == round.doraIndicators[i].suit) {

                            hand.yaku[14] = true;
                            hand.doraCount++;
                        }
                    }

                    if (hand.winBySelfDraw
                            && hand.lastTile.rank == (round.doraIndicators[i].rank + 1) % 9
                            && hand.lastTile.suit == round.doraIndicators[i].suit) {

                        hand.yaku[14] = true;
                        hand.doraCount++;
                    }

                    // When openKongs, concealedKongs, openPungs and openChows are all empty, this
                    // continue skips both the scan of those groups and the two-point pair-tile
                    // bonus for this slot.
                    if (hand.concealedKongCount == 0 && hand.openKongCount == 0 && hand.openPungCount == 0 && hand.openChowCount == 0) {
                        continue;
                    }

                    else {

                        for (int j = 0; j < hand.openKongCount * 4; j++) {
                            if (hand.openKongs[j].rank == (round.doraIndicators[i].rank + 1) % 9
                                    && hand.openKongs[j].suit == round.doraIndicators[i].suit) {

                                hand.yaku[14] = true;
                                hand.doraCount++;
                            }
                        }

                        for (int j = 0; j < hand.concealedKongCount * 4; j++) {
                            if (hand.concealedKongs[j].rank == (round.doraIndicators[i].rank + 1) % 9
                                    && hand.concealedKongs[j].suit == round.doraIndicators[i].suit) {

                                hand.yaku[14] = true;
                                hand.doraCount++;
                            }
                        }

                        for (int j = 0; j < hand.openPungCount * 3; j++) {
                            if (hand.openPungs[j].rank == (round.doraIndicators[i].rank + 1) % 9
                                    && hand.openPungs[j].suit == round.doraIndicators[i].suit) {

                                hand.yaku[14] = true;
                                hand.doraCount++;
                            }
                        }

                        for (int j = 0; j < hand.openChowCount * 3; j++) {
                            if (hand.openChows[j].rank == (round.doraIndicators[i].rank + 1) % 9
                                    && hand.openChows[j].suit == round.doraIndicators[i].suit) {

                                hand.yaku[14] = true;
                                hand.doraCount++;
                            }
                        }

                        // A pair tile that is not the next tile skips the bonus. Only a matching
                        // pair tile falls through to add 2.
                        if (hand.pairTile.rank != (round.doraIndicators[i].rank + 1) % 9
                                || hand.pairTile.suit != round.doraIndicators[i].suit) {

                            continue;
                        }
                    }
                }

                else {

                    for (int j = 0; j < hand.tileCount; j++) {
                        if (hand.tiles[j].rank == (round.doraIndicators[i].rank + 1) % 7
                                && hand.tiles[j].suit == round.doraIndicators[i].suit) {

                            hand.yaku[14] = true;
                            hand.doraCount++;
                        }
                    }

                    if (hand.winBySelfDraw
                            && hand.lastTile.rank == (round.doraIndicators[i].rank + 1) % 7
                            && hand.lastTile.suit == round.doraIndicators[i].suit) {

                        hand.yaku[14] = true;
                        hand.doraCount++;
                    }

                    // This is the same early skip as in the other branch: with no openKongs,
                    // concealedKongs, openPungs or openChows, no bonus is added for this slot.
                    if (hand.concealedKongCount == 0 && hand.openKongCount == 0 && hand.openPungCount == 0 && hand.openChowCount == 0) {
                        continue;
                    }

                    else {

                        for (int j = 0; j < hand.openKongCount * 4; j++) {
                            if (hand.openKongs[j].rank == (round.doraIndicators[i].rank + 1) % 7
                                    && hand.openKongs[j].suit == round.doraIndicators[i].suit) {

                                hand.yaku[14] = true;
                                hand.doraCount++;
                            }
                        }

                        for (int j = 0; j < hand.concealedKongCount * 4; j++) {
                            if (hand.concealedKongs[j].rank == (round.doraIndicators[i].rank + 1) % 7
                                    && hand.concealedKongs[j].suit == round.doraIndicators[i].suit) {

                                hand.yaku[14] = true;
                                hand.doraCount++;
                            }
                        }

                        for (int j = 0; j < hand.openPungCount * 3; j++) {
                            if (hand.openPungs[j].rank == (round.doraIndicators[i].rank + 1) % 7
                                    && hand.openPungs[j].suit == round.doraIndicators[i].suit) {

                                hand.yaku[14] = true;
                                hand.doraCount++;
                            }
                        }

                        for (int j = 0; j < hand.openChowCount * 3; j++) {
                            if (hand.openChows[j].rank == (round.doraIndicators[i].rank + 1) % 7
                                    && hand.openChows[j].suit == round.doraIndicators[i].suit) {

                                hand.yaku[14] = true;
                                hand.doraCount++;
                            }
                        }

                        // This follows the same rule as above, using the % 7 step that applies to
                        // suit 3.
                        if (hand.pairTile.rank != (round.doraIndicators[i].rank + 1) % 7
                                || hand.pairTile.suit != round.doraIndicators[i].suit) {

                            continue;
                        }
                    }
                }

                // the pair tile counts twice
                hand.yaku[14] = true;
                hand.doraCount += 2;
            }
        }

        if (hand.doubleRiichi) {
            hand.yaku[15] = true;
        }

        // yaku[15] overrides yaku[1], so the two never score together. yaku[15] itself comes only
        // from hand.doubleRiichi.
        if (hand.yaku[15]) {
            hand.yaku[1] = false;
        }

        // check that every set holds a terminal or a suit 3 tile
        hand.yaku[16] = true;

        // The flag starts true. A triplet, open pung, open kong or concealed kong passes with
        // value 0 or 8 or with suit 3. A run or open chow passes only on value 0 or 8. With no
        // sets at all, the flag stays true.
        for (int i = 0; i < hand.tripletCount; i++) {
            if (hand.tripletTiles[i].rank == 0 || hand.tripletTiles[i].rank == 8
                    || hand.tripletTiles[i].suit == 3) {

                continue;
            }

            else {
                hand.yaku[16] = false;
            }
        }

        for (int i = 0; i < hand.runCount; i++) {
            if (hand.runTiles[i][0].rank == 0 || hand.runTiles[i][2].rank == 8) {

                continue;
            }

            else {
                hand.yaku[16] = false;
            }
        }

        for (int i = 0; i < hand.openChowCount; i++) {
            if (hand.openChows[i * 3].rank == 0 || hand.openChows[i * 3].rank == 8) {

                continue;
            }

            else {
                hand.yaku[16] = false;
            }
        }

        for (int i = 0; i < hand.openPungCount; i++) {
            if (hand.openPungs[i * 3].rank == 0 || hand.openPungs[i * 3].rank == 8
                    || hand.openPungs[i * 3].suit == 3) {

                continue;
            }

            else {
                hand.yaku[16] = false;
            }
        }

        for (int i = 0; i < hand.openKongCount; i++) {
            if (hand.openKongs[i * 4].rank == 0 || hand.openKongs[i * 4].rank == 8
                    || hand.openKongs[i * 4].suit == 3) {

                continue;
            }

            else {
                hand.yaku[16] = false;
            }
        }

        for (int i = 0; i < hand.concealedKongCount; i++) {
            if (hand.concealedKongs[i * 4].rank == 0 || hand.concealedKongs[i * 4].rank == 8
                    || hand.concealedKongs[i * 4].suit == 3) {

                continue;
            }

            else {
                hand.yaku[16] = false;
            }
        }

        // check three sets with the same value in three different suits
        if (hand.tripletCount + hand.openPungCount + hand.concealedKongCount + hand.openKongCount >= 3) {

            // triplets holds four entries, so tripletCount + openPungCount + concealedKongCount +
            // openKongCount must not exceed 4. Otherwise the copies below write past the array and
            // throw ArrayIndexOutOfBoundsException. Only the first tile of each set is kept.
            int tripletsFound = 0;
            Range triplets[] = new Range[4];
            for (int i = 0; i < 4; i++) {
                triplets[i] = new Range();
            }

            for (int i = 0; i < hand.tripletCount; i++) {
                triplets[tripletsFound].rank = hand.tripletTiles[i].rank;
                triplets[tripletsFound].suit = hand.tripletTiles[i].suit;
                tripletsFound++;
            }

            for (int i = 0; i < hand.openPungCount; i++) {
                triplets[tripletsFound].rank = hand.openPungs[i * 3].rank;
                triplets[tripletsFound].suit = hand.openPungs[i * 3].suit;
                tripletsFound++;
            }

            for (int i = 0; i < hand.concealedKongCount; i++) {
                triplets[tripletsFound].rank = hand.concealedKongs[i * 4].rank;
                triplets[tripletsFound].suit = hand.concealedKongs[i * 4].suit;
                tripletsFound++;
            }

            for (int i = 0; i < hand.openKongCount; i++) {
                triplets[tripletsFound].rank = hand.openKongs[i * 4].rank;
                triplets[tripletsFound].suit = hand.openKongs[i * 4].suit;
                tripletsFound++;
            }

            // With three sets, all three must match. With four, each three-set choice is tried in
            // turn: (0,1,2), (0,1,3), (0,2,3) and (1,2,3), and any one of them sets the flag. A
            // match needs equal values and three pairwise different suits.
            if (tripletsFound == 3) {

                if (triplets[0].rank == triplets[1].rank && triplets[0].rank == triplets[2].rank
                        && triplets[1].rank == triplets[2].rank) {

                    if (triplets[0].suit != triplets[1].suit && triplets[0].suit != triplets[2].suit
                            && triplets[1].suit != triplets[2].suit) {

                        hand.yaku[17] = true;
                    }
                }
            }

            else if (tripletsFound == 4) {

                if (triplets[0].rank == triplets[1].rank && triplets[0].rank == triplets[2].rank
                        && triplets[1].rank == triplets[2].rank) {

                    if (triplets[0].suit != triplets[1].suit && triplets[0].suit != triplets[2].suit
                            && triplets[1].suit != triplets[2].suit) {

                        hand.yaku[17] = true;
                    }
                }

                if (triplets[0].rank == triplets[1].rank && triplets[0].rank == triplets[3].rank
                        && triplets[1].rank == triplets[3].rank) {

                    if (triplets[0].suit != triplets[1].suit && triplets[0].suit != triplets[3].suit
                            && triplets[1].suit != triplets[3].suit) {

                        hand.yaku[17] = true;
                    }
                }

                if (triplets[0].rank == triplets[2].rank && triplets[0].rank == triplets[3].rank
                        && triplets[2].rank == triplets[3].rank) {

                    if (triplets[0].suit != triplets[2].suit && triplets[0].suit != triplets[3].suit
                            && triplets[2].suit != triplets[3].suit) {

                        hand.yaku[17] = true;
                    }
                }

                if (triplets[1].rank == triplets[2].rank && triplets[1].rank == triplets[3].rank
                        && triplets[2].rank == triplets[3].rank) {

                    if (triplets[1].suit != triplets[2].suit && triplets[1].suit != triplets[3].suit
                            && triplets[2].suit != triplets[3].suit) {

                        hand.yaku[17] = true;
                    }
                }
            }
        }

        // check runs and open chows with the same values in different suits
        if (hand.runCount + hand.openChowCount >= 3) {

            // runs has four rows, so runCount + openChowCount must be at most 4. Each pair of
            // sets with the same three values but a different suit counts once. Three such sets in
            // three suits form the pairs (0,1), (0,2) and (1,2), which is why the threshold is 3.
            int repeated = 0;
            int runsFound = 0;
            Range runs[][] = new Range[4][3];
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 3; j++) {
                    runs[i][j] = new Range();
                }
            }

            for (int i = 0; i < hand.runCount; i++) {
                for (int j = 0; j < 3; j++) {
                    runs[runsFound][j].suit = hand.runTiles[i][j].suit;
                    runs[runsFound][j].rank = hand.runTiles[i][j].rank;
                }
                runsFound++;
            }

            for (int i = 0; i < hand.openChowCount; i++) {
                for (int j = 0; j < 3; j++) {
                    runs[runsFound][j].suit = hand.openChows[i * 3 + j].suit;
                    runs[runsFound][j].rank = hand.openChows[i * 3 + j].rank;
                }
                runsFound++;
            }

            for (int i = 0; i < runsFound; i++) {
                for (int j = i + 1; j < runsFound; j++) {
                    if (runs[i][0].rank == runs[j][0].rank
                            && runs[i][1].rank == runs[j][1].rank
                            && runs[i][2].rank == runs[j][2].rank) {

                        if (runs[i][0].suit != runs[j][0].suit) {
                            repeated++;
                        }
                    }
                }
            }

            if (repeated >= 3) {
                hand.yaku[18] = true;
            }
        }

        // check four triplets and open pungs
        if (hand.tripletCount + hand.openPungCount == 4) {
            hand.yaku[19] = true;
        }

        // sort the run tiles by suit and value, then look for values 0, 3 and 6 of one suit
        if (hand.runCount + hand.openChowCount >= 3) {

            // Twelve slots hold up to four sets of three tiles, so runCount + openChowCount must
            // be at most 4. The pairwise swap below orders the copied tiles by suit, then by value.
            // The pattern is looked for at indices 0, 3 and 6, and failing that at 3, 6 and 9, so
            // a set that sorts ahead of the three does not hide them.
            Range runs[] = new Range[12];
            for (int i = 0; i < 12; i++) {
                runs[i] = new Range();
            }

            int tilesFound = 0;

            for (int i = 0; i < hand.runCount; i++) {
                for (int j = 0; j < 3; j++) {
                    runs[tilesFound].suit = hand.runTiles[i][j].suit;
                    runs[tilesFound].rank = hand.runTiles[i][j].rank;
                    tilesFound++;
                }
            }

            for (int i = 0; i < hand.openChowCount; i++) {
                for (int j = 0; j < 3; j++) {
                    runs[tilesFound].suit = hand.openChows[i * 3 + j].suit;
                    runs[tilesFound].rank = hand.openChows[i * 3 + j].rank;
                    tilesFound++;
                }
            }

            for (int i = 0; i < tilesFound; i++) {
                for (int j = i + 1; j < tilesFound; j++) {
                    if (runs[i].suit > runs[j].suit) {

                        Range swap = runs[i];
                        runs[i] = runs[j];
                        runs[j] = swap;
                    }

                    else if (runs[i].suit == runs[j].suit && runs[i].rank > runs[j].rank) {

                        Range swap = runs[i];
                        runs[i] = runs[j];
                        runs[j] = swap;
                    }
                }
            }

            if (runs[0].suit == runs[3].suit && runs[0].suit == runs[6].suit
                    && runs[3].suit == runs[6].suit && runs[0].rank == 0
                    && runs[3].rank == 3 && runs[6].rank == 6) {

                hand.yaku[20] = true;
            }

            else if (runs[3].suit == runs[6].suit && runs[3].suit == runs[9].suit
                    && runs[6].suit == runs[9].suit && runs[3].rank == 0
                    && runs[6].rank == 3 && runs[9].rank == 6) {

                hand.yaku[20] = true;
            }
        }

        // check two triplets or open pungs of suit 3 with values 4 to 6 and a pair tile of suit 3
        if (hand.tripletCount + hand.openPungCount >= 2) {

            // The flag starts true. It is cleared when fewer than two sets qualify or when the
            // pair tile is not suit 3.
            hand.yaku[21] = true;
            int dragonSets = 0;

            for (int i = 0; i < hand.tripletCount; i++) {

                if (hand.tripletTiles[i].suit == 3 && (hand.tripletTiles[i].rank == 4 || hand.tripletTiles[i].rank == 5
                        || hand.tripletTiles[i].rank == 6)) {

                    dragonSets++;
                }
            }

            for (int i = 0; i < hand.openPungCount; i++) {

                if (hand.openPungs[i * 3].suit == 3 && (hand.openPungs[i * 3].rank == 4 || hand.openPungs[i * 3].rank == 5
                        || hand.openPungs[i * 3].rank == 6)) {

                    dragonSets++;
                }
            }

            if (dragonSets < 2) {

                hand.yaku[21] = false;
            }

            if (hand.pairTile.suit != 3) {
                hand.yaku[21] = false;
            }
        }

        // check three triplets
        if (hand.tripletCount >= 3) {
            hand.yaku[23] = true;
        }

        if (hand.openKongCount + hand.concealedKongCount >= 3) {
            hand.yaku[24] = true;
        }

        // without runs and open chows: every tile must be of suit 3 with value 0 or 8
        if (hand.runCount + hand.openChowCount == 0) {
            hand.yaku[25] = true;

            for (int i = 0; i < hand.tileCount; i++) {
                if (hand.tiles[i].rank >= 1 && hand.tiles[i].rank <= 7
                        || hand.tiles[i].suit != 3) {

                    hand.yaku[25] = false;
                }
            }

            // lastTile may be null, and a suit or value of -1 marks it as unset. In either case it
            // is left out of this check.
            if (hand.lastTile != null && hand.lastTile.suit != -1 && hand.lastTile.rank != -1) {
                if (hand.lastTile.rank >= 1 && hand.lastTile.rank <= 7
                        || hand.lastTile.suit != 3) {

                    hand.yaku[25] = false;
                }
            }

            if (!(hand.openKongCount == 0 && hand.concealedKongCount == 0 && hand.openPungCount == 0)) {
                for (int i = 0; i < hand.openKongCount; i++) {
                    if (hand.openKongs[i * 4].rank >= 1 && hand.openKongs[i * 4].rank <= 7
                            || hand.openKongs[i * 4].suit != 3) {

                        hand.yaku[25] = false;
                    }
                }

                for (int i = 0; i < hand.concealedKongCount; i++) {
                    if (hand.concealedKongs[i * 4].rank >= 1 && hand.concealedKongs[i * 4].rank <= 7
                            || hand.concealedKongs[i * 4].suit != 3) {

                        hand.yaku[25] = false;
                    }
                }

                for (int i = 0; i < hand.openPungCount; i++) {
                    if (hand.openPungs[i * 3].rank >= 1 && hand.openPungs[i * 3].rank <= 7
                            || hand.openPungs[i * 3].suit != 3) {

                        hand.yaku[25] = false;
                    }
                }
            }

            if (hand.pairTile.rank >= 1 && hand.pairTile.rank <= 7
                    || hand.pairTile.suit != 3) {

                hand.yaku[25] = false;
            }
        }

        // check that the sets use one suit besides suit 3
        int halfFlushCount = 0;
        // There is one slot per set plus one for the pair tile, so the triplets, concealed kongs,
        // open chows, open kongs, open pungs and runs must total at most 4. The pair tile goes into
        // the next free slot without advancing halfFlushCount.
        Range halfFlushTiles[] = new Range[5];
        for (int i = 0; i < 5; i++) {
            halfFlushTiles[i] = new Range();
        }

        hand.yaku[26] = true;

        for (int i = 0; i < hand.tripletCount; i++) {
            halfFlushTiles[halfFlushCount].rank = hand.tripletTiles[i].rank;
            halfFlushTiles[halfFlushCount].suit = hand.tripletTiles[i].suit;
            halfFlushCount++;
        }

        for (int i = 0; i < hand.concealedKongCount; i++) {
            halfFlushTiles[halfFlushCount].rank = hand.concealedKongs[i * 4].rank;
            halfFlushTiles[halfFlushCount].suit = hand.concealedKongs[i * 4].suit;
            halfFlushCount++;
        }

        for (int i = 0; i < hand.openChowCount; i++) {
            halfFlushTiles[halfFlushCount].rank = hand.openChows[i * 3].rank;
            halfFlushTiles[halfFlushCount].suit = hand.openChows[i * 3].suit;
            halfFlushCount++;
        }

        for (int i = 0; i < hand.openKongCount; i++) {
            halfFlushTiles[halfFlushCount].rank = hand.openKongs[i * 4].rank;
            halfFlushTiles[halfFlushCount].suit = hand.openKongs[i * 4].suit;
            halfFlushCount++;
        }

        for (int i = 0; i < hand.openPungCount; i++) {
            halfFlushTiles[halfFlushCount].rank = hand.openPungs[i * 3].rank;
            halfFlushTiles[halfFlushCount].suit = hand.openPungs[i * 3].suit;
            halfFlushCount++;
        }

        for (int i = 0; i < hand.runCount; i++) {
            halfFlushTiles[halfFlushCount].rank = hand.runTiles[i][0].rank;
            halfFlushTiles[halfFlushCount].suit = hand.runTiles[i][0].suit;
            halfFlushCount++;
        }

        halfFlushTiles[halfFlushCount].rank = hand.pairTile.rank;
        halfFlushTiles[halfFlushCount].suit = hand.pairTile.suit;

        // With i below 4 and j above i, all ten pairs of the five slots are compared. Two
        // different suits clear the flag unless one of them is suit 3.
        for (int i = 0; i < 4; i++) {
            for (int j = i + 1; j < 5; j++) {
                if (halfFlushTiles[i].suit != halfFlushTiles[j].suit) {
                    if (!(halfFlushTiles[i].suit == 3 || halfFlushTiles[j].suit == 3)) {

                        hand.yaku[26] = false;
                    }
                }
            }
        }

        // check that every set holds a terminal and no tile of suit 3
        hand.yaku[27] = true;

        for (int i = 0; i < hand.tripletCount; i++) {
            if (hand.tripletTiles[i].rank != 0 && hand.tripletTiles[i].rank != 8) {
                hand.yaku[27] = false;
            }
            if (hand.tripletTiles[i].suit == 3) {
                hand.yaku[27] = false;
            }
        }

        for (int i = 0; i < hand.runCount; i++) {
            if (hand.runTiles[i][0].rank != 0 && hand.runTiles[i][2].rank != 8) {
                hand.yaku[27] = false;
            }
            if (hand.runTiles[i][0].suit == 3) {
                hand.yaku[27] = false;
            }
        }

        for (int i = 0; i < hand.openChowCount; i++) {
            if (hand.openChows[i * 3].rank != 0 && hand.openChows[i * 3].rank != 8) {
                hand.yaku[27] = false;
            }
            if (hand.openChows[i * 3].suit == 3) {
                hand.yaku[27] = false;
            }
        }

        for (int i = 0; i < hand.openPungCount; i++) {
            if (hand.openPungs[i * 3].rank != 0 && hand.openPungs[i * 3].rank != 8) {
                hand.yaku[27] = false;
            }
            if (hand.openPungs[i * 3].suit == 3) {
                hand.yaku[27] = false;
            }
        }

        for (int i = 0; i < hand.concealedKongCount; i++) {
            if (hand.concealedKongs[i * 4].rank != 0 && hand.concealedKongs[i * 4].rank != 8) {
                hand.yaku[27] = false;
            }
            if (hand.concealedKongs[i * 4].suit == 3) {
                hand.yaku[27] = false;
            }
        }

        for (int i = 0; i < hand.openKongCount; i++) {
            if (hand.openKongs[i * 4].rank != 0 && hand.openKongs[i * 4].rank != 8) {
                hand.yaku[27] = false;
            }
            if (hand.openKongs[i * 4].suit == 3) {
                hand.yaku[27] = false;
            }
        }

        if (hand.pairTile.rank != 0 && hand.pairTile.rank != 8) {
            hand.yaku[27] = false;
        }
        if (hand.pairTile.suit == 3) {
            hand.yaku[27] = false;
        }

        // yaku[27] clears yaku[16], so a hand that meets the stricter terminal rule scores only
        // that yaku.
        if (hand.yaku[27]) {
            hand.yaku[16] = false;
        }

        // check two pairs of identical runs
        if (isClosed(hand) && hand.runCount == 4) {

            int identicalPairs = 0;

            for (int i = 0; i < 3; i++) {
                for (int j = i + 1; j <= 3; j++) {

                    if (hand.runTiles[i][0].rank == hand.runTiles[j][0].rank
                            && hand.runTiles[i][1].rank == hand.runTiles[j][1].rank
                            && hand.runTiles[i][2].rank == hand.runTiles[j][2].rank
                            && hand.runTiles[i][2].suit == hand.runTiles[j][2].suit) {

                        i++;
                        j++;
                        identicalPairs++;
                    }
                }
            }

            if (identicalPairs == 2) {
                hand.yaku[28] = true;
            }

            // When yaku[28] is set, it clears yaku[9] and yaku[22], so the two-pair yaku replaces
            // the single identical-run one.
            if (hand.yaku[28]) {
                hand.yaku[22] = false;
                hand.yaku[9] = false;
            }
        }

        // check that all sets share one suit
        int fullFlushCount = 0;
        // This uses the same five-slot layout as halfFlushTiles. Here any suit difference clears
        // the flag, suit 3 included.
        Range fullFlushTiles[] = new Range[5];
        for (int i = 0; i < 5; i++) {
            fullFlushTiles[i] = new Range();
        }

        hand.yaku[29] = true;

        for (int i = 0; i < hand.tripletCount; i++) {

            fullFlushTiles[fullFlushCount].rank = hand.tripletTiles[i].rank;
            fullFlushTiles[fullFlushCount].suit = hand.tripletTiles[i].suit;
            fullFlushCount++;
        }

        for (int i = 0; i < hand.concealedKongCount; i++) {

            fullFlushTiles[fullFlushCount].rank = hand.concealedKongs[i * 4].rank;
            fullFlushTiles[fullFlushCount].suit = hand.concealedKongs[i * 4].suit;
            fullFlushCount++;
        }

        for (int i = 0; i < hand.openChowCount; i++) {

            fullFlushTiles[fullFlushCount].rank = hand.openChows[i * 3].rank;
            fullFlushTiles[fullFlushCount].suit = hand.openChows[i * 3].suit;
            fullFlushCount++;
        }

        for (int i = 0; i < hand.openKongCount; i++) {

            fullFlushTiles[fullFlushCount].rank = hand.openKongs[i * 4].rank;
            fullFlushTiles[fullFlushCount].suit = hand.openKongs[i * 4].suit;
            fullFlushCount++;
        }

        for (int i = 0; i < hand.openPungCount; i++) {

            fullFlushTiles[fullFlushCount].rank = hand.openPungs[i * 3].rank;
            fullFlushTiles[fullFlushCount].suit = hand.openPungs[i * 3].suit;
            fullFlushCount++;
        }

        for (int i = 0; i < hand.runCount; i++) {

            fullFlushTiles[fullFlushCount].rank = hand.runTiles[i][0].rank;
            fullFlushTiles[fullFlushCount].suit = hand.runTiles[i][0].suit;
            fullFlushCount++;
        }

        fullFlushTiles[fullFlushCount].rank = hand.pairTile.rank;
        fullFlushTiles[fullFlushCount].suit = hand.pairTile.suit;

        for (int i = 0; i < 4; i++) {

            for (int j = i + 1; j < 5; j++) {

                if (fullFlushTiles[i].suit != fullFlushTiles[j].suit) {

                    hand.yaku[29] = false;
                }
            }
        }

        // yaku[29] clears yaku[26], so the one-suit yaku is never scored alongside the looser one.
        if (hand.yaku[29]) {
            hand.yaku[26] = false;
        }

        // three sets of suit 3 with values 4 to 6
        if (hand.tripletCount + hand.concealedKongCount + hand.openKongCount + hand.openPungCount >= 3) {

            int dragonSets = 0;

            for (int i = 0; i < hand.tripletCount; i++) {

                if (hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank >= 4 && hand.tripletTiles[i].rank <= 6) {

                    dragonSets++;
                }
            }

            for (int i = 0; i < hand.concealedKongCount; i++) {

                if (hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank >= 4 && hand.concealedKongs[i * 4].rank <= 6) {

                    dragonSets++;
                }
            }

            for (int i = 0; i < hand.openKongCount; i++) {

                if (hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank >= 4 && hand.openKongs[i * 4].rank <= 6) {

                    dragonSets++;
                }
            }

            for (int i = 0; i < hand.openPungCount; i++) {

                if (hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank >= 4 && hand.openPungs[i * 3].rank <= 6) {

                    dragonSets++;
                }
            }

            // Exactly three qualifying sets are needed. A fourth makes dragonSets 4, and the flag
            // stays false.
            if (dragonSets == 3) {

                hand.yaku[30] = true;
            }
        }

        // three sets of suit 3 with values 0 to 3, plus such a pair tile
        if (hand.tripletCount + hand.concealedKongCount + hand.openKongCount + hand.openPungCount >= 3) {

            int winds = 0;

            for (int i = 0; i < hand.tripletCount; i++) {

                if (hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank >= 0 && hand.tripletTiles[i].rank <= 3) {

                    winds++;
                }
            }

            for (int i = 0; i < hand.concealedKongCount; i++) {

                if (hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank >= 0 && hand.concealedKongs[i * 4].rank <= 3) {

                    winds++;
                }
            }

            for (int i = 0; i < hand.openKongCount; i++) {

                if (hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank >= 0 && hand.openKongs[i * 4].rank <= 3) {

                    winds++;
                }
            }

            for (int i = 0; i < hand.openPungCount; i++) {

                if (hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank >= 0 && hand.openPungs[i * 3].rank <= 3) {

                    winds++;
                }
            }

            // This needs exactly three qualifying sets plus a qualifying pair tile. Four such
            // sets give winds 4 and fail here.
            if (winds == 3) {

                if (hand.pairTile.suit == 3 && hand.pairTile.rank >= 0 && hand.pairTile.rank <= 3) {

                    hand.yaku[31] = true;
                }

            }
        }

        // four triplets
        if (hand.tripletCount == 4) {

            hand.yaku[32] = true;
        }

        // only suit 2 values 1, 2, 3, 5, 7 and suit 3 value 5 are allowed
        hand.yaku[33] = true;

        for (int i = 0; i < hand.tripletCount; i++) {

            if (hand.tripletTiles[i].rank != 1 && hand.tripletTiles[i].rank != 2
                    && hand.tripletTiles[i].rank != 3 && hand.tripletTiles[i].rank != 5
                    && hand.tripletTiles[i].rank != 7 && hand.tripletTiles[i].suit == 2) {

                    hand.yaku[33] = false;
            }

            // The else-if runs only when this suit-3 test fails. It still catches suits 0 and 1,
            // since a tile cannot be suit 3 and suit 0 or 1 at once. The flag starts true, so a
            // hand with no sets passes or fails on the pair tile alone.
            if (hand.tripletTiles[i].rank != 5 && hand.tripletTiles[i].suit == 3) {

                hand.yaku[33] = false;
            }

            else if (hand.tripletTiles[i].suit == 0 || hand.tripletTiles[i].suit == 1) {

                hand.yaku[33] = false;
            }
        }

        for (int i = 0; i < hand.runCount; i++) {

            if (hand.runTiles[i][0].rank != 1 && hand.runTiles[i][0].rank != 2
                    && hand.runTiles[i][0].rank != 3 && hand.runTiles[i][0].rank != 5
                    && hand.runTiles[i][0].rank != 7 && hand.runTiles[i][0].suit == 2) {

                hand.yaku[33] = false;
            }

            if (hand.runTiles[i][0].rank != 5 && hand.runTiles[i][0].suit == 3) {

                hand.yaku[33] = false;
            }

            else if (hand.runTiles[i][0].suit == 0 || hand.runTiles[i][0].suit == 1) {

                hand.yaku[33] = false;
            }
        }

        for (int i = 0; i < hand.openChowCount; i++) {

            if (hand.openChows[i * 3].rank != 1 && hand.openChows[i * 3].rank != 2
                    && hand.openChows[i * 3].rank != 3 && hand.openChows[i * 3].rank != 5
                    && hand.openChows[i * 3].rank != 7 && hand.openChows[i * 3].suit == 2) {

                hand.yaku[33] = false;
            }

            if (hand.openChows[i * 3].rank != 5 && hand.openChows[i * 3].suit == 3) {

                hand.yaku[33] = false;
            }

            else if (hand.openChows[i * 3].suit == 0 || hand.openChows[i * 3].suit == 1) {

                hand.yaku[33] = false;
            }
        }

        for (int i = 0; i < hand.openPungCount; i++) {

            if (hand.openPungs[i * 3].rank != 1 && hand.openPungs[i * 3].rank != 2
                    && hand.openPungs[i * 3].rank != 3 && hand.openPungs[i * 3].rank != 5
                    && hand.openPungs[i * 3].rank != 7 && hand.openPungs[i * 3].suit == 2) {

                hand.yaku[33] = false;
            }

            if (hand.openPungs[i * 3].rank != 5 && hand.openPungs[i * 3].suit == 3) {

                hand.yaku[33] = false;
            }

            else if (hand.openPungs[i * 3].suit == 0 || hand.openPungs[i * 3].suit == 1) {

                hand.yaku[33] = false;
            }
        }

        for (int i = 0; i < hand.concealedKongCount; i++) {

            if (hand.concealedKongs[i * 4].rank != 1 && hand.concealedKongs[i * 4].rank != 2
                    && hand.concealedKongs[i * 4].rank != 3 && hand.concealedKongs[i * 4].rank != 5
                    && hand.concealedKongs[i * 4].rank != 7 && hand.concealedKongs[i * 4].suit == 2) {

                hand.yaku[33] = false;
            }

            if (hand.concealedKongs[i * 4].rank != 5 && hand.concealedKongs[i * 4].suit == 3) {

                hand.yaku[33] = false;
            }

            else if (hand.concealedKongs[i * 4].suit == 0 || hand.concealedKongs[i * 4].suit == 1) {

                hand.yaku[33] = false;
            }
        }

        for (int i = 0; i < hand.openKongCount; i++) {

            if (hand.openKongs[i * 4].rank != 1 && hand.openKongs[i * 4].rank != 2
                    && hand.openKongs[i * 4].rank != 3 && hand.openKongs[i * 4].rank != 5
                    && hand.openKongs[i * 4].rank != 7 && hand.openKongs[i * 4].suit == 2) {

                hand.yaku[33] = false;
            }

            if (hand.openKongs[i * 4].rank != 5 && hand.openKongs[i * 4].suit == 3) {

                hand.yaku[33] = false;
            }

            else if (hand.openKongs[i * 4].suit == 0 || hand.openKongs[i * 4].suit == 1) {

                hand.yaku[33] = false;
            }
        }

        if (hand.pairTile.rank != 1 && hand.pairTile.rank != 2
                && hand.pairTile.rank != 3 && hand.pairTile.rank != 5
                && hand.pairTile.rank != 7 && hand.pairTile.suit == 2) {

            hand.yaku[33] = false;
        }

        if (hand.pairTile.rank != 5 && hand.pairTile.suit == 3) {

            hand.yaku[33] = false;
        }

        else if (hand.pairTile.suit == 0 || hand.pairTile.suit == 1) {

            hand.yaku[33] = false;
        }

        // four sets of terminals without suit 3
        if (hand.tripletCount + hand.concealedKongCount + hand.openKongCount + hand.openPungCount == 4) {

            // This is set only inside the exactly-four-sets guard, so a hand with any other set
            // count never gets yaku[34].
            hand.yaku[34] = true;

            for (int i = 0; i < hand.tripletCount; i++) {

                if (hand.tripletTiles[i].rank != 0 && hand.tripletTiles[i].rank != 8) {

                    hand.yaku[34] = false;
                }

                if (hand.tripletTiles[i].suit == 3) {

                    hand.yaku[34] = false;
                }
            }

            for (int i = 0; i < hand.concealedKongCount; i++) {

                if (hand.concealedKongs[i * 4].rank != 0 && hand.concealedKongs[i * 4].rank != 8) {

                    hand.yaku[34] = false;
                }

                if (hand.concealedKongs[i * 4].suit == 3) {

                    hand.yaku[34] = false;
                }
            }

            for (int i = 0; i < hand.openKongCount; i++) {

                if (hand.openKongs[i * 4].rank != 0 && hand.openKongs[i * 4].rank != 8) {

                    hand.yaku[34] = false;
                }

                if (hand.openKongs[i * 4].suit == 3) {

                    hand.yaku[34] = false;
                }
            }

            for (int i = 0; i < hand.openPungCount; i++) {

                if (hand.openPungs[i * 3].rank != 0 && hand.openPungs[i * 3].rank != 8) {

                    hand.yaku[34] = false;
                }

                if (hand.openPungs[i * 3].suit == 3) {

                    hand.yaku[34] = false;
                }
            }

            if (hand.pairTile.rank != 0 && hand.pairTile.rank != 8) {

                hand.yaku[34] = false;
            }

            if (hand.pairTile.suit == 3) {

                hand.yaku[34] = false;
            }
        }

        if (hand.openKongCount + hand.concealedKongCount == 4) {

            hand.yaku[35] = true;
        }

        // four sets of suit 3 with values 0 to 3
        if (hand.tripletCount + hand.concealedKongCount + hand.openKongCount + hand.openPungCount == 4) {

            int winds = 0;

            for (int i = 0; i < hand.tripletCount; i++) {

                if (hand.tripletTiles[i].suit == 3 && hand.tripletTiles[i].rank >= 0 && hand.tripletTiles[i].rank <= 3) {

                    winds++;
                }
            }

            for (int i = 0; i < hand.concealedKongCount; i++) {

                if (hand.concealedKongs[i * 4].suit == 3 && hand.concealedKongs[i * 4].rank >= 0 && hand.concealedKongs[i * 4].rank <= 3) {

                    winds++;
                }
            }

            for (int i = 0; i < hand.openKongCount; i++) {

                if (hand.openKongs[i * 4].suit == 3 && hand.openKongs[i * 4].rank >= 0 && hand.openKongs[i * 4].rank <= 3) {

                    winds++;
                }
            }

            for (int i = 0; i < hand.openPungCount; i++) {

                if (hand.openPungs[i * 3].suit == 3 && hand.openPungs[i * 3].rank >= 0 && hand.openPungs[i * 3].rank <= 3) {

                    winds++;
                }
            }

            // All four sets must qualify. The pair tile is not checked for this yaku.
            if (winds == 4) {

                hand.yaku[36] = true;
            }
        }

        // four sets, all of suit 3
        if (hand.tripletCount + hand.concealedKongCount + hand.openKongCount + hand.openPungCount == 4) {

            // As with yaku[34], only a hand with exactly four sets can reach yaku[37].
            hand.yaku[37] = true;

            for (int i = 0; i < hand.tripletCount; i++) {

                if (hand.tripletTiles[i].suit != 3) {

                    hand.yaku[37] = false;
                }
            }

            for (int i = 0; i < hand.openPungCount; i++) {

                if (hand.openPungs[i * 3].suit != 3) {

                    hand.yaku[37] = false;
                }
            }

            for (int i = 0; i < hand.concealedKongCount; i++) {

                if (hand.concealedKongs[i * 4].suit != 3) {

                    hand.yaku[37] = false;
                }
            }

            for (int i = 0; i < hand.openKongCount; i++) {

                if (hand.openKongs[i * 4].suit != 3) {

                    hand.yaku[37] = false;
                }
            }

            if (hand.pairTile.suit != 3) {

                hand.yaku[37] = false;
            }
        }

        // heavenly win check
        if (hand.heavenlyWin && isClosed(hand)) {
            hand.yaku[38] = true;
        }

        if (hand.earthlyWin && isClosed(hand)) {
            hand.yaku[39] = true;
        }

        // any yaku from 30 up clears all the lower ones
        for (int i = 30; i < hand.yaku.length; i++) {
            // This runs after all checks and cross-clears. Any yaku at index 30 or above wipes
            // indices 0 to 29, however they were set. Those higher yaku still stack with each
            // other: yaku[32] and yaku[35] together give 13 + 13 = 26 fan. The break stops at the
            // first hit, since one clear is enough.
            if (hand.yaku[i]) {
                for (int j = 0; j < 30; j++) {
                    hand.yaku[j] = false;
                }

                break;
            }
        }

        // add the points of every yaku found
        for (int i = 0; i < hand.yaku.length; i++) {

            // Indices 0 to 13 add 1 each and index 14 adds doraCount. Indices 15 to 25 add 2,
            // index 28 adds 3, and indices 30 to 39 add 13. Indices 16, 18 and 20 give 2 closed
            // or 1 open, 26 and 27 give 3 or 2, and 29 gives 6 or 5. Example: a closed hand with
            // only yaku[1] and yaku[26] scores 1 + 3 = 4. Indices past 39 match no case and add
            // nothing.
            switch (i) {

                case 0:
                    if (hand.yaku[0]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 1:
                    if (hand.yaku[1]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 2:
                    if (hand.yaku[2]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 3:
                    if (hand.yaku[3]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 4:
                    if (hand.yaku[4]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 5:
                    if (hand.yaku[5]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 6:
                    if (hand.yaku[6]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 7:
                    if (hand.yaku[7]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 8:
                    if (hand.yaku[8]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 9:
                    if (hand.yaku[9]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 10:
                    if (hand.yaku[10]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 11:
                    if (hand.yaku[11]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 12:
                    if (hand.yaku[12]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 13:
                    if (hand.yaku[13]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 14:
                    if (hand.yaku[14]) {
                        hand.fan = hand.fan + hand.doraCount;
                    }
                    break;

                case 15:
                    if (hand.yaku[15]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 16:
                    if (hand.yaku[16] && isClosed(hand)) {
                        hand.fan = hand.fan + 2;
                    }
                    else if(hand.yaku[16]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 17:
                    if (hand.yaku[17]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 18:
                    if (hand.yaku[18] && isClosed(hand)) {
                        hand.fan = hand.fan + 2;
                    }
                    else if(hand.yaku[18]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 19:
                    if (hand.yaku[19]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 20:
                    if (hand.yaku[20] && isClosed(hand)) {
                        hand.fan = hand.fan + 2;
                    }
                    else if(hand.yaku[20]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 21:
                    if (hand.yaku[21]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 22:
                    if (hand.yaku[22]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 23:
                    if (hand.yaku[23]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 24:
                    if (hand.yaku[24]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 25:
                    if (hand.yaku[25]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 26:
                    if (hand.yaku[26] && isClosed(hand)) {
                        hand.fan = hand.fan + 3;
                    }
                    else if(hand.yaku[26]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 27:
                    if (hand.yaku[27] && isClosed(hand)) {
                        hand.fan = hand.fan + 3;
                    }
                    else if(hand.yaku[27]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 28:
                    if (hand.yaku[28]) {
                        hand.fan = hand.fan + 3;
                    }
                    break;

                case 29:
                    if (hand.yaku[29] && isClosed(hand)) {
                        hand.fan = hand.fan + 6;
                    }
                    else if(hand.yaku[29]) {
                        hand.fan = hand.fan + 5;
                    }
                    break;

                case 30:
                    if (hand.yaku[30]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 31:
                    if (hand.yaku[31]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 32:
                    if (hand.yaku[32]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 33:
                    if (hand.yaku[33]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 34:
                    if (hand.yaku[34]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 35:
                    if (hand.yaku[35]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 36:
                    if (hand.yaku[36]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 37:
                    if (hand.yaku[37]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 38:
                    if (hand.yaku[38]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 39:
                    if (hand.yaku[39]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;
            }
        }

        // This resets hand.runCount and hand.tripletCount along with the static depths. The counts
        // every check above relied on are therefore gone once scoring ends. A second call on the
        // same hand sees zero runs and zero triplets and can reach different yaku, so read these
        // counts before calling if they are needed afterwards.
        tripletDepth = 0;
        runDepth = 0;
        hand.runCount = 0;
        hand.tripletCount = 0;
        groupDepth = 0;
    }

	/**
	 * Check whether the hand is already in tenpai. 
	 * @return Returns true if the hand is already in tenpai
	 */
	public static boolean isTenpai(CardState hand, GameData game)
	{
		// Only hands with no open chows, kongs or pungs are checked.
		if (!isClosed(hand))
		{
			return false;
		}
		
		// Backup of the hand tiles plus the last tile
		Range[] tiles = new Range[hand.tileCount + 1];
		
		for (int j = 0; j < tiles.length; j++)
		{
			tiles[j] = new Range();
		}
		
		for (int j = 0; j < hand.tileCount; j++)
		{
			tiles[j].suit = hand.tiles[j].suit;
			tiles[j].rank = hand.tiles[j].rank;
		}
		
		tiles[hand.tileCount].suit = hand.lastTile.suit;
		tiles[hand.tileCount].rank = hand.lastTile.rank;
		
		// tenpaiDiscards and waits are indexed by position, with index tileCount standing for the
		// last tile. waits[j] lists the substitute tiles at position j that complete the hand.
		for (int j = 0; j < hand.tenpaiDiscards.length; j++)
		{
			hand.tenpaiDiscards[j] = false;
		}
		
		for (int j = 0; j < hand.waits.length; j++)
		{
			for (int k = 0; k < 5; k++)
			{
				hand.waits[j][k] = null;
			}
		}
		
		for (int j = 0; j < hand.waitCounts.length; j++)
		{
			hand.waitCounts[j] = 0;
		}
		
		// Try every tile in place of each hand tile
		for (int j = 0; j < hand.tileCount; j++)
		{
			// Suits 0 to 2 use ranks 0 to 8 and suit 3 uses ranks 0 to 6, the same ranges
			// dealTiles produces.
			for (int k = 0; k < 3; k++)
			{
				for (int l = 0; l < 9; l++)
				{
					hand.tiles[j].suit = k;
					hand.tiles[j].rank = l;
					
					if (canHu(hand, hand.lastTile))
					{
						// Every tile is restored, not only the substituted one, so nothing
						// canHu leaves in the hand carries into the next try.
						for (int m = 0; m < hand.tileCount; m++)
						{
							hand.tiles[m].suit = tiles[m].suit;
							hand.tiles[m].rank = tiles[m].rank;		
						}
						
						hand.lastTile.suit = tiles[hand.tileCount].suit;
						hand.lastTile.rank = tiles[hand.tileCount].rank;	
						
						hand.tenpaiDiscards[j] = true;
						
						hand.waits[j][hand.waitCounts[j]] = new Range();
						hand.waits[j][hand.waitCounts[j]].suit = k;
						hand.waits[j][hand.waitCounts[j]].rank = l;
						hand.waitCounts[j]++;
					}
					else
					{
						for (int m = 0; m < hand.tileCount; m++)
						{
							hand.tiles[m].suit = tiles[m].suit;
							hand.tiles[m].rank = tiles[m].rank;	
						}
						
						hand.lastTile.suit = tiles[hand.tileCount].suit;
						hand.lastTile.rank = tiles[hand.tileCount].rank;	
					}
				}
			}

			for (int k = 0; k < 7; k++)
			{
				hand.tiles[j].suit = 3;
				hand.tiles[j].rank = k;
				
				if (canHu(hand, hand.lastTile))
				{
					for (int m = 0; m < hand.tileCount; m++)
					{
						hand.tiles[m].suit = tiles[m].suit;
						hand.tiles[m].rank = tiles[m].rank;		
					}
					
					hand.lastTile.suit = tiles[hand.tileCount].suit;
					hand.lastTile.rank = tiles[hand.tileCount].rank;	
					
					hand.tenpaiDiscards[j] = true;
					
					hand.waits[j][hand.waitCounts[j]] = new Range();
					hand.waits[j][hand.waitCounts[j]].suit = 3;
					hand.waits[j][hand.waitCounts[j]].rank = k;
					hand.waitCounts[j]++;
				}
				else
				{
					for (int m = 0; m < hand.tileCount; m++)
					{
						hand.tiles[m].suit = tiles[m].suit;
						hand.tiles[m].rank = tiles[m].rank;	
					}
					
					hand.lastTile.suit = tiles[hand.tileCount].suit;
					hand.lastTile.rank = tiles[hand.tileCount].rank;	
				}
			}
		}
		
		// Try every tile in place of the last tile
		for (int j = 0; j < 3; j++)
		{
			for (int k = 0; k < 9; k++)
			{
				hand.lastTile.suit = j;
				hand.lastTile.rank = k;
				
				if (canHu(hand, hand.lastTile))
				{
					for (int l = 0; l < hand.tileCount; l++)
					{
						hand.tiles[l].suit = tiles[l].suit;
						hand.tiles[l].rank = tiles[l].rank;		
					}
					
					hand.lastTile.suit = tiles[hand.tileCount].suit;
					hand.lastTile.rank = tiles[hand.tileCount].rank;
					
					hand.tenpaiDiscards[hand.tileCount] = true;
					
					hand.waits[hand.tileCount][hand.waitCounts[hand.tileCount]] = new Range();
					hand.waits[hand.tileCount][hand.waitCounts[hand.tileCount]].suit = j;
					hand.waits[hand.tileCount][hand.waitCounts[hand.tileCount]].rank = k;
					hand.waitCounts[hand.tileCount]++;
				}
				else
				{
					for (int l = 0; l < hand.tileCount; l++)
					{
						hand.tiles[l].suit = tiles[l].suit;
						hand.tiles[l].rank = tiles[l].rank;	
					}
					
					hand.lastTile.suit = tiles[hand.tileCount].suit;
					hand.lastTile.rank = tiles[hand.tileCount].rank;		
				}
			}
		}
		
		for (int j = 0; j < 7; j++)
		{
			hand.lastTile.suit = 3;
			hand.lastTile.rank = j;
					
			if (canHu(hand, hand.lastTile))
			{
				for (int l = 0; l < hand.tileCount; l++)
				{
					hand.tiles[l].suit = tiles[l].suit;
					hand.tiles[l].rank = tiles[l].rank;		
				}
				
				hand.lastTile.suit = tiles[hand.tileCount].suit;
				hand.lastTile.rank = tiles[hand.tileCount].rank;
				
				hand.tenpaiDiscards[hand.tileCount] = true;
				
				hand.waits[hand.tileCount][hand.waitCounts[hand.tileCount]] = new Range();
				hand.waits[hand.tileCount][hand.waitCounts[hand.tileCount]].suit = 3;
				hand.waits[hand.tileCount][hand.waitCounts[hand.tileCount]].rank = j;
				hand.waitCounts[hand.tileCount]++;
			}
			else
			{
				for (int k = 0; k < hand.tileCount; k++)
				{
					hand.tiles[k].suit = tiles[k].suit;
					hand.tiles[k].rank = tiles[k].rank;	
				}
				
				hand.lastTile.suit = tiles[hand.tileCount].suit;
				hand.lastTile.rank = tiles[hand.tileCount].rank;		
			}
		}
		
		// The hand counts as tenpai if any single position has at least one completing substitute.
		for (int j = 0; j < hand.tenpaiDiscards.length; j++)
		{
			if (hand.tenpaiDiscards[j])
			{
				return true;
			}
		}

		return false;
	}
	
	private static boolean isClosed(CardState player) {
		if (player.openChowCount != 0 || player.openKongCount != 0 || 
				player.openPungCount != 0)
		{
			return false;
		}
		
		return true;
	}
	
	public static void settleWin(CardState player)
	{
		player.fu = 20;
		
		for (int j = 0; j < player.openPungCount; j++)
		{
			// Open pungs are read at every third entry. A terminal (rank 0 or 8) or honor group
			// adds 4, and any other group adds 2.
			player.fu += ((player.openPungs[j * 3].suit != 3 && player.openPungs[j * 3].rank == 0) ||
					(player.openPungs[j * 3].suit != 3 && player.openPungs[j * 3].rank == 8) ||
					(player.openPungs[j * 3].suit == 3)) ? 4 : 2;
		}
		
		for (int j = 0; j < player.tripletCount; j++)
		{
			// Entries with rank -1 add nothing.
			if (player.tripletTiles[j].rank == -1 ) {
				continue;
			}
			
			player.fu += ((player.tripletTiles[j].suit != 3 && player.tripletTiles[j].rank == 0) ||
					(player.tripletTiles[j].suit != 3 && player.tripletTiles[j].rank == 8) ||
					(player.tripletTiles[j].suit == 3)) ? 8 : 4;
		}
		
		for (int j = 0; j < player.openKongCount; j++)
		{
			player.fu += ((player.openKongs[j * 4].suit != 3 && player.openKongs[j * 4].rank == 0) ||
					(player.openKongs[j * 4].suit != 3 && player.openKongs[j * 4].rank == 8) ||
					(player.openKongs[j * 4].suit == 3)) ? 16 : 8;					
		}
		
		for (int j = 0; j < player.concealedKongCount; j++)
		{
			player.fu += ((player.concealedKongs[j * 4].suit != 3 &&
					player.concealedKongs[j * 4].rank == 0) ||
					(player.concealedKongs[j * 4].suit != 3 &&
					player.concealedKongs[j * 4].rank == 8) ||
					(player.concealedKongs[j * 4].suit == 3)) ? 32 : 16;
		}
		
		if (player.pairTile.suit == 3 && (player.pairTile.rank >= 4 && 
				player.pairTile.rank <= 6))
		{
			player.fu += 2;
		}
		
		if (player.dealer)
		{
			if (player.pairTile.suit == 3 && player.pairTile.rank == 0)
			{
				player.fu += 2;
			}
		}
		else
		{
			if (player.pairTile.suit == 3 && player.pairTile.rank == 2)
			{
				player.fu += 2;
			}
		}
		
		if (player.winBySelfDraw)
		{
			player.fu += 2;
		}
		
		// The closed bonus of 10 applies only when the win is not by self-draw.
		if (isClosed(player) && !player.winBySelfDraw)
		{
			player.fu += 10;
		}
		
		// Round up to the next multiple of ten
		if (player.fu % 10 != 0)
		{
			// For example, 42 becomes 50, while 40 stays 40.
			player.fu = (player.fu / 10) * 10 + 10;
		}
	}

	public static void dealTiles(CardState player, CardState opponent, GameData game) {
		for (int j = 0; j < game.tiles.length; j++) {
			// Suits follow j / 36 and ranks follow j % 9, so each suited tile appears four times;
			// for example, j = 40 gives suit 1, rank 4.
			int suit = j / 36;
			int rank = j % 9;
			
			if (suit >= 3) {
				// The 28 honor entries (j from 108 to 135) cycle through j % 7, four of each; for
				// example, j = 110 gives rank 5.
				rank = (j % 7);
			}
			
			game.tiles[j].suit = suit;
			game.tiles[j].rank = rank;
		}
		
		Random rand = new Random();
		
		for (int j = 0; j < (34 * 8); j++) {
			// The remainder lies strictly between -length and length, so its absolute value is
			// always a valid index.
			int i = Math.abs(rand.nextInt() % game.tiles.length);
			int k = Math.abs(rand.nextInt() % game.tiles.length);

			// Swaps references, so each tile's available flag moves with it.
			Selection s = game.tiles[i];
			game.tiles[i] = game.tiles[k];
			game.tiles[k] = s;
		}

		if (CardConfig.selectedCard == 0) {
			dealHonorFirst(player, game.tiles);
		}
		else if (CardConfig.selectedCard == 1)
		{
			dealPairsByTile(player, game.tiles);
		}
		else if (CardConfig.selectedCard == 2)
		{
			dealRandomTiles(player, game.tiles);
		}
		else if (CardConfig.selectedCard == 3)
		{
			dealWithDora(player, game.tiles, game);
		}
		else if (CardConfig.selectedCard == 4)
		{
			dealManyHonors(player, game.tiles);
		}
		else if (CardConfig.selectedCard == 5)
		{
			dealTenpaiHand(player, game.tiles);
		}
		else if (CardConfig.selectedCard == 6)
		{
			dealOneSuit(player, game.tiles);
		}
		else if (CardConfig.selectedCard == 7)
		{
			dealWinningHand(player, game.tiles, game);
		}
		else if (CardConfig.selectedCard == 16) {
			for (int j = 0; j < 13; j++) {
				// Tiles whose available is false were already taken, and each dealt tile is marked
				// false so no later deal reuses it.
				while (!game.tiles[dealCursor].available) {
					dealCursor++;
				}
				
				player.tiles[j].suit = game.tiles[dealCursor].suit;
				player.tiles[j].rank = game.tiles[dealCursor].rank;
				game.tiles[dealCursor].available = false; 	
				
				dealCursor++;
			}
			
			player.tileCount = 13;
			// Resetting to -1 makes this arrangement apply to one deal only; the next deal falls
			// through to the plain branch.
			CardConfig.selectedCard = -1;
		}
		else
		{
			for (int j = 0; j < 13; j++)
			{
				while (!game.tiles[dealCursor].available)
				{
					dealCursor++;
				}
				
				player.tiles[j].suit = game.tiles[dealCursor].suit;
				player.tiles[j].rank = game.tiles[dealCursor].rank;
				game.tiles[dealCursor].available = false;
				
				dealCursor++;
			}
			
			player.tileCount = 13;
		}

		if (MahjongScene.levelIndex != 5) {
			for (int j = 0; j < 13; j++) {
				while (!game.tiles[dealCursor].available) {
					dealCursor++;
				}

				opponent.tiles[j].suit = game.tiles[dealCursor].suit;
				opponent.tiles[j].rank = game.tiles[dealCursor].rank;

				game.tiles[dealCursor].available = false;
				dealCursor++;
			}
		}
		else {		
			// Level 5 gives the opponent a hand from chooseShape instead of from dealCursor onward.
			chooseShape(opponent, game.tiles);
		}
		
 		opponent.tileCount = 13; 

            for (int j = 0; j < game.doraRevealed.length; j++) {
                game.doraRevealed[j] = false;
            }

            for (int j = presetDoraCount; j < game.doraIndicators.length; j++) {
                while (!game.tiles[dealCursor].available) {
                    dealCursor++;
                }

                game.doraIndicators[j].suit = game.tiles[dealCursor].suit;
                game.doraIndicators[j].rank = game.tiles[dealCursor].rank;
                game.tiles[dealCursor].available = false;

                dealCursor++;
            }

            for (int j = 0; j < game.tiles.length; j++) {
                game.doraRevealed[0] = true;
            }

            for (int j = 0; j < (game.wall.length - presetWallCount); j++) {
                while (!game.tiles[dealCursor].available) {
                    dealCursor++;
                }

                game.wall[j].suit = game.tiles[dealCursor].suit;
                game.wall[j].rank = game.tiles[dealCursor].rank;
                game.tiles[dealCursor].available = false;
                dealCursor++;
            }

            for (int j = 0; j < game.tiles.length; j++) {
                game.wallCount = game.wall.length;
            }

            for (int j = 0; j < game.spareTiles.length; j++) {
                for (int k = 0; k < game.tiles.length; k++) {
                    // Each spareTiles slot takes the first still-available tile, scanning game.tiles
                    // from the start.
                    if (game.tiles[k].available) {
                        game.spareTiles[j].suit = game.tiles[k].suit;
                        game.spareTiles[j].rank = game.tiles[k].rank;

                        game.tiles[k].available = false;
                        break;
                    }
                }
            }       
	}

	public static void initFirstRound(CardState player, CardState opponent) {
		Random rand = new Random();

		int d1 = 1 + rand.nextInt() / 6;
		int d2 = 1 + rand.nextInt() / 6;

		// Exactly one player is dealer: the player on an odd sum, the opponent on an even one.
		if ((d1 + d2) % 2 != 0) {
			player.dealer = true;
			opponent.dealer = false;
		} else {
			player.dealer = false;
			opponent.dealer = true;
		}
	}
	
	public static void discardTile(CardState state, GameData game, int index, boolean byPlayer)
	{
		Range removed = new Range();
		
		// Index tileCount means the last tile itself is removed; otherwise the last tile takes
		// over the slot of the removed one.
		if (index == state.tileCount)
		{
			removed.suit = state.lastTile.suit;
			removed.rank = state.lastTile.rank;
		}
		else
		{
			// removed now refers to the tile object taken out, which the hand no longer holds after
			// the swap.
			removed = state.tiles[index];
			state.tiles[index] = state.lastTile;
		}
		
		// lastTile is cleared before refreshHand so the refresh sees a hand without a last tile.
		state.lastTile = null;
		refreshHand(state);
		
		if (byPlayer)
		{
			// Values are copied into the slot, so the slot does not share the removed Range.
			game.playerDiscards[game.playerDiscardCount].suit = removed.suit;
			game.playerDiscards[game.playerDiscardCount].rank = removed.rank;			
			game.playerDiscardCount++;
			return;
		}

		game.opponentDiscards[game.opponentDiscardCount].suit = removed.suit;
		game.opponentDiscards[game.opponentDiscardCount].rank = removed.rank;
		game.opponentDiscardCount++;
	}

	/**
	 * Recursive backtracking split of tiles into triplets, runs and at most one pair, always
	 * grouping tiles[0] first. tiles must hold at least one entry.
	 */
	private static Range extractMelds(CardState state, Range[] tiles, boolean pairTaken)
	{
		int firstSuit = tiles[0].suit;
		int firstRank = tiles[0].rank;
		
		int[] chowIndices = new int[5];
		int[] tripletIndices = new int[4];

		int pairCount = 0;
		
		for (int j = 0; j < chowIndices.length; j++)
		{
			chowIndices[j] = -1;
		}
		
		for (int j = 0; j < 3; j++)
		{
			tripletIndices[j] = -1;
		}

		// Collect equal tiles and neighbours of the same suit
		for (int j = 1; j < tiles.length; j++)
		{
			int suit = tiles[j].suit;
			int rank = tiles[j].rank;
			
			if (suit != firstSuit)
			{
				continue;
			}
			
			if (rank == firstRank)
			{
				tripletIndices[pairCount] = j;
				pairCount++;
			}
			else if (suit != 3)
			{
				int diff = rank - firstRank; 
				
				if (diff < -2 || diff > 2)
				{
					continue;
				}
				
				// Offsets -2 to 2 map to slots 0 to 4, so rank 5 against an anchor of rank 3 lands
				// in slot 4. Slot 2 stays -1 because equal ranks go to tripletIndices, and suit 3
				// never forms runs.
				chowIndices[diff + 2] = j;
			}
		}		
		
		// A non-null return means no full grouping was found below this call. Null means every
		// tile was placed, and the groups recorded in tripletTiles, runTiles and pairTile are left
		// in state as the found split.
		Range result = tiles[0];
		
		// Three of the same tile
		if (pairCount >= 2)
		{
			state.tripletTiles[tripletDepth].suit = tiles[0].suit;
			state.tripletTiles[tripletDepth].rank = tiles[0].rank;
			state.tripletCount++;
			tripletDepth++;
			
			groupKinds[groupDepth] = 1;
			groupDepth++;
			
			if (tiles.length == 3)
			{
				return null;				
			}
			
			Range[] rest = new Range[tiles.length - 3];
			int restCount = 0;
			
			// Drops tiles[0] and the first two equal tiles; a fourth equal tile stays in the
			// remainder.
			for (int j = 1; j < tiles.length; j++)
			{
				if (j == tripletIndices[0] || j == tripletIndices[1])
				{
					continue;
				}	
				
				rest[restCount] = tiles[j];
				restCount++;
			}
			
			Range restResult = null;
			
			if ((restResult = extractMelds(state, rest, pairTaken)) == null)
			{
				return null;
			}			
			
			result = restResult;
		}
		
		// Run ending at this tile
		if ((chowIndices[0] == -1) || (chowIndices[1] == -1))
		{ 
			
		}
		else
		{
			state.runTiles[runDepth][0].suit = tiles[0].suit;
			state.runTiles[runDepth][1].suit = tiles[0].suit;
			state.runTiles[runDepth][2].suit = tiles[0].suit;
			state.runTiles[runDepth][0].rank = tiles[0].rank - 2;
			state.runTiles[runDepth][1].rank = tiles[0].rank - 1;
			state.runTiles[runDepth][2].rank = tiles[0].rank;		
			state.runCount++;
			runDepth++;
			
			groupKinds[groupDepth] = 2;
			groupDepth++;
			
			if (tiles.length == 3)
			{
				return null;				
			}
			
			Range[] rest = new Range[tiles.length - 3];
			int restCount = 0;
			
			for (int j = 1; j < tiles.length; j++)
			{
				if (j == chowIndices[0] || j == chowIndices[1])
				{
					continue;
				}	
				
				rest[restCount] = tiles[j];
				restCount++;
			}
			
			Range restResult = null;
			
			if ((restResult = extractMelds(state, rest, pairTaken)) == null)
			{
				return null;
			}			
			
			result = restResult;
		}		
		
		// Run centred on this tile
		if ((chowIndices[1] == -1) || (chowIndices[3] == -1))
		{ 
			
		}
		else
		{
			state.runTiles[runDepth][0].suit = tiles[0].suit;
			state.runTiles[runDepth][1].suit = tiles[0].suit;
			state.runTiles[runDepth][2].suit = tiles[0].suit;
			state.runTiles[runDepth][0].rank = tiles[0].rank - 1;
			state.runTiles[runDepth][1].rank = tiles[0].rank;
			state.runTiles[runDepth][2].rank = tiles[0].rank + 1;
			state.runCount++;
			runDepth++;
			
			groupKinds[groupDepth] = 2;
			groupDepth++;
			
			if (tiles.length == 3)
			{
				return null;				
			}
			
			Range[] rest = new Range[tiles.length - 3];
			int restCount = 0;
			
			for (int j = 1; j < tiles.length; j++)
			{
				if (j == chowIndices[1] || j == chowIndices[3])
				{
					continue;
				}	
				
				rest[restCount] = tiles[j];
				restCount++;
			}
			
			Range restResult = null;
			
			if ((restResult = extractMelds(state, rest, pairTaken)) == null)
			{
				return null;
			}			
			
			result = restResult;
		}

		// Run starting at this tile
		if ((chowIndices[3] == -1) || (chowIndices[4] == -1))
		{ 
			
		}
		else
		{
			state.runTiles[runDepth][0].suit = tiles[0].suit;
			state.runTiles[runDepth][1].suit = tiles[0].suit;
			state.runTiles[runDepth][2].suit = tiles[0].suit;
			state.runTiles[runDepth][0].rank = tiles[0].rank;
			state.runTiles[runDepth][1].rank = tiles[0].rank + 1;
			state.runTiles[runDepth][2].rank = tiles[0].rank + 2;
			state.runCount++;
			runDepth++;
			
			groupKinds[groupDepth] = 2;
			groupDepth++;
			
			if (tiles.length == 3)
			{			
				return null;				
			}
			
			Range[] rest = new Range[tiles.length - 3];
			int restCount = 0;
			
			for (int j = 1; j < tiles.length; j++)
			{
				if (j == chowIndices[3] || j == chowIndices[4])
				{
					continue;
				}	
				
				rest[restCount] = tiles[j];
				restCount++;
			}
			
			Range restResult = null;
			
			if ((restResult = extractMelds(state, rest, pairTaken)) == null)
			{
				return null;
			}			
			
			result = restResult;
		}			

		// Pair, taken only once per search
		if (pairCount >= 1 && !pairTaken)
		{
			state.pairTile.suit = tiles[0].suit;
			state.pairTile.rank = tiles[0].rank;
			
			groupKinds[groupDepth] = 3;
			groupDepth++;
			
			if (tiles.length == 2)
			{
				return null;				
			}
			
			Range[] rest = new Range[tiles.length - 2];
			int restCount = 0;
			
			for (int j = 1; j < tiles.length; j++)
			{
				if (j == tripletIndices[0])
				{
					continue;
				}	
				
				rest[restCount] = tiles[j];
				restCount++;
			}
			
			Range restResult = null;
			
			// Passing true stops any deeper call from taking a second pair.
			if ((restResult = extractMelds(state, rest, true)) == null)
			{
				return null;
			}			
			
			result = restResult;
		}
		
		// Undo the most recent group before backtracking
		if (groupDepth > 0)
		{
			if (groupKinds[groupDepth - 1] == 1)
			{
				groupKinds[groupDepth - 1] = 0;	
				state.tripletCount--;
				tripletDepth--;
			}
			else if (groupKinds[groupDepth - 1] == 2)
			{
				groupKinds[groupDepth - 1] = 0;	
				state.runCount--;		
				runDepth--;
			}
			else if (groupKinds[groupDepth - 1] == 3)
			{
				groupKinds[groupDepth - 1] = 0;	
			}
			else
			{
				return result;
			}
			
			groupDepth--;		
		}
		
		return result;
	}

    /** 按番数与符数计算点数。 */
    public static int calcScore(CardState state) {
        // The dealer branch pays higher amounts throughout. Each cap is 1.5 times the matching
        // non-dealer cap, e.g. 144000 against 96000.
        if (state.dealer) {
            // The caps are tested from the highest fan down, so each later test only sees fan
            // values below the earlier thresholds.
            if (state.fan >= 39) return 144000;
            if (state.fan >= 26) return 96000;
            if (state.fan >= 13) return 48000;
            if (state.fan == 11 || state.fan == 12) return 36000;
            if (state.fan == 8 || state.fan == 9 || state.fan == 10) return 24000;
            if (state.fan == 6 || state.fan == 7) return 18000;
            // This must run before the fu tables. Fan 3 at 70+ fu and fan 4 at 40+ fu are paid as
            // fan 5 and have no table entry. Example: fan 4 at 40 fu for the dealer gives 12000,
            // not 0.
            if ((state.fan == 3 && state.fu >= 70) || (state.fan == 4 && state.fu >= 40) || state.fan == 5) return 12000;
            // 普通分段（按符数查表）
            if(state.fan==4)switch(state.fu){case 20:return 7800;
                // Fan 4 reaches its table only below 40 fu, so only 20, 25 and 30 are listed.
                case 25:return 9600;
                case 30:return 11600;}
            else if(state.fan==3)switch(state.fu){case 20:return 3900;
                case 25:return 4800;
                case 30:return 5800;
                case 40:return 7700;
                case 50:return 9600;
                case 60:return 11600;}
            else if(state.fan==2)switch(state.fu){case 20:return 2100;
                case 25:return 2400;
                case 30:return 2900;
                case 40:return 3900;
                case 50:return 4800;
                case 60:return 5800;
                case 70:return 6800;
                case 80:return 7700;
                case 90:return 8700;
                case 100:return 9600;
                case 110:return 10600;}
            else if(state.fan==1)switch(state.fu){case 30:return 1500;
                case 40:return 2000;
                case 50:return 2400;
                case 60:return 2900;
                case 70:return 3400;
                case 80:return 3900;
                case 90:return 4400;
                case 100:return 4800;
                case 110:return 5300;}
        } else {
            // These caps are two thirds of the dealer ones, e.g. 8000 against 12000.
            if (state.fan >= 39) return 96000;
            if (state.fan >= 26) return 64000;
            if (state.fan >= 13) return 32000;
            if (state.fan == 11 || state.fan == 12) return 24000;
            if (state.fan == 8 || state.fan == 9 || state.fan == 10) return 16000;
            if (state.fan == 6 || state.fan == 7) return 12000;
            if ((state.fan == 3 && state.fu >= 70) || (state.fan == 4 && state.fu >= 40) || state.fan == 5) return 8000;
            if(state.fan==4)switch(state.fu){case 20:return 5200;
                case 25:return 6400;
                case 30:return 7700;}
            else if(state.fan==3)switch(state.fu){case 20:return 2600;
                case 25:return 3200;
                case 30:return 3900;
                case 40:return 5200;
                case 50:return 6400;
                case 60:return 7700;}
            else if(state.fan==2)switch(state.fu){case 20:return 1400;
                case 25:return 1600;
                case 30:return 2000;
                case 40:return 2600;
                case 50:return 3200;
                case 60:return 3900;
                case 70:return 4500;
                case 80:return 5200;
                case 90:return 5800;
                case 100:return 6400;
                case 110:return 7100;}
            else if(state.fan==1)switch(state.fu){case 30:return 1000;
                case 40:return 1300;
                case 50:return 1600;
                case 60:return 2000;
                case 70:return 2300;
                case 80:return 2600;
                case 90:return 2900;
                case 100:return 3200;
                case 110:return 3600;}
        }
        // Reached for fan 0 or below, and for any fu with no case, such as fan 1 at 20 or 25 fu or
        // fan 3 at 35 fu.
        return 0;
    }

    /**
     * 返回番档索引（0-6）。
     * 普通分段时返回 -1。
     */
    public static int calcTier(CardState state) {
        // The conditions must stay identical to the caps in calcScore. Index 0 is the 39+ fan
        // tier, and 6 is the fan 5 tier.
        if (state.fan >= 39) return 0;
        if (state.fan >= 26) return 1;
        if (state.fan >= 13) return 2;
        if (state.fan ==11||state.fan==12) return 3;
        if (state.fan == 8 ||state.fan == 9||state.fan == 10) return 4;
        if (state.fan == 6 ||state.fan == 7) return 5;
        if ((state.fan == 3 && state.fu >= 70) || (state.fan == 4 && state.fu >= 40)||state.fan == 5) return 6;
        // Also returned for fan 0 or negative fan.
        return -1;                               // 普通分段
    }

    /**
     * 返回单个役的番数。
     * 未知 id 返回 -1。
     */
    public static int fanValue(CardState state, int fanId) {
        // Only ids 14, 16, 18, 20, 26, 27 and 29 read state.
        switch (fanId) {
            case 0:  return 1;   // 门清自摸
            case 1:  return 1;   // 立直
            case 2:  return 1;   // 中
            case 3:  return 1;   // 发
            case 4:  return 1;   // 白
            case 5:  return 1;   // 庄风牌
            case 6:  return 1;   // 门风牌
            case 7:  return 1;   // 平和
            case 8:  return 1;   // 断幺九
            case 9:  return 1;   // 一杯口
            case 10: return 1;   // 岭上开花
            case 11: return 1;   // 海底捞月
            case 12: return 1;   // 海底捞鱼
            case 13: return 1;   // 一发
            // Returns state.doraCount as is, so this can be 0.
            case 14: return state.doraCount;   // 悬赏牌
            case 15: return 2;   // 二重立直
            // When isClosed is false, ids 16, 18, 20, 26, 27 and 29 give one fan less.
            case 16: return isClosed(state) ? 2 : 1; // 全带幺
            case 17: return 2;   // 三色同刻
            case 18: return isClosed(state) ? 2 : 1; // 三色同顺
            case 19: return 2;   // 对对胡
            case 20: return isClosed(state) ? 2 : 1; // 一条龙
            case 21: return 2;   // 小三元
            case 22: return 2;   // 七对子
            case 23: return 2;   // 三暗刻
            case 24: return 2;   // 三杠子
            case 25: return 2;   // 混老头
            case 26: return isClosed(state) ? 3 : 2; // 混一色
            case 27: return isClosed(state) ? 3 : 2; // 纯全带幺
            case 28: return 3;   // 二杯口
            case 29: return isClosed(state) ? 6 : 5; // 清一色
            case 30: return 13;  // 大三元
            case 31: return 13;  // 小四喜
            case 32: return 13;  // 四暗刻
            case 33: return 13;  // 绿一色
            case 34: return 13;  // 清老头
            case 35: return 13;  // 四杠子
            case 36: return 13;  // 大四喜
            case 37: return 13;  // 字一色
            case 38: return 13;  // 天胡
            case 39: return 13;  // 地胡
            // Callers that sum fan values must skip this -1.
            default: return -1;
        }
    }

    /** 返回役名；未知 id 返回空串。 */
    public static String fanName(int id) {
        // Ids 0 to 39 must match those in fanValue.
        switch (id) {
            case 0:  return "门清自摸";
            case 1:  return "立直";
            case 2:  return "中";
            case 3:  return "发";
            case 4:  return "白";
            case 5:  return "庄风牌";
            case 6:  return "门风牌";
            case 7:  return "平和";
            case 8:  return "断么九";
            case 9:  return "一杯口";
            case 10: return "岭上开花";
            case 11: return "海底捞月";
            case 12: return "海底捞鱼";
            case 13: return "一发";
            case 14: return "悬赏牌";
            case 15: return "二重立直";
            case 16: return "全带么";
            case 17: return "三色同刻";
            case 18: return "三色同顺";
            case 19: return "对对胡";
            case 20: return "一条龙";
            case 21: return "小三元";
            case 22: return "七对子";
            case 23: return "三暗刻";
            case 24: return "三杠子";
            case 25: return "混老头";
            case 26: return "混一色";
            case 27: return "纯全带么";
            case 28: return "二杯口";
            case 29: return "清一色";
            case 30: return "大三元";
            case 31: return "小四喜";
            case 32: return "四暗刻";
            case 33: return "绿一色";
            case 34: return "清老头";
            case 35: return "四杠子";
            case 36: return "大四喜";
            case 37: return "字一色";
            case 38: return "天胡";
            case 39: return "地胡";
            default: return "";
        }
    }

    // Choose which tile AI should discard.
    // Returns the index of the tile to throw away (the hand's size means the drawn tile).
    public static int chooseDiscard(CardState state) {
        // Requires state.tiles to hold at least tileCount tiles and lastTile to be set. The drawn
        // tile takes index tileCount in every array built here.
        boolean[] taken = new boolean[state.tileCount + 1]; // Tracks whether a tile is already linked with others to form sets.
        for (int pos = 0; pos < taken.length; pos++) {
            taken[pos] = false; // Initialize all entries as "not yet linked".
        }
        Range[] tiles = new Range[state.tileCount + 1]; // Combined array of current hand and the just-drawn tile.
        for (int pos = 0; pos < state.tileCount; pos++) {
            tiles[pos] = state.tiles[pos]; // Copies existing tiles from hand.
        }
        tiles[state.tileCount] = state.lastTile; // Appends the newly drawn tile at the end.
        for (int pos = 0; pos < taken.length; pos++) {
            if (!taken[pos]) {
                int suit = tiles[pos].suit;
                int value = tiles[pos].rank;
                int[] linked = new int[5]; // Stores indices of potentially linked tiles in sequence order.
                int[] pairs = new int[4]; // Stores indices of potentially linked tiles in pair order.
                int pairCount = 0; // Counts how many pair matches were found.
                for (int slot = 0; slot < linked.length; slot++) {
                    linked[slot] = -1; // Initialize link slots as "no match".
                    if (slot < 3) {
                        pairs[slot] = -1; // Initialize pair slots as "no match".
                    }
                }
                // Only tiles after pos are compared, so a set is found when the loop reaches its
                // first member in array order. Tiles already taken are skipped, so no tile joins
                // two sets.
                for (int other = pos + 1; other < tiles.length; other++) {
                    if (tiles[other].suit == suit && !taken[other]) {
                        if (tiles[other].rank == value) {
                            pairs[pairCount] = other;       // Store index of matching tile.
                            pairCount++;                    // Count another pair member.
                        } else {
                            int diff;                       // Signed difference between sequence values.
                            // Suit 3 never forms runs, so only suits 0–2 fill linked. Offsets
                            // -2..2 map to slots 0..4; for example, value 5 with a later 3 gives
                            // diff -2 and slot 0. Slot 2 always stays -1 because equal values go
                            // to pairs instead. If two later tiles share an offset, the later
                            // index overwrites the earlier one.
                            if (suit != 3 && (diff = tiles[other].rank - value) >= -2 && diff <= 2) {
                                linked[diff + 2] = other;   // Store index in slot matching sequence offset.
                            }
                        }
                    }
                }
                // Offsets -2 and -1 complete a run ending at this tile, such as 3-4-5 for value 5.
                // The three run checks and the pair check are independent, so a tile with partners
                // on both sides can mark more than two of them in one pass.
                if (linked[0] != -1 && linked[1] != -1) {
                    taken[pos] = true;
                    taken[linked[0]] = true;
                    taken[linked[1]] = true;
                }
                if (linked[1] != -1 && linked[3] != -1) {
                    taken[pos] = true;
                    taken[linked[1]] = true;
                    taken[linked[3]] = true;
                }
                if (linked[3] != -1 && linked[4] != -1) {
                    taken[pos] = true;
                    taken[linked[3]] = true;
                    taken[linked[4]] = true;
                }
                // Two or more equal later tiles make a triplet. Only pairs[0] and pairs[1] are
                // marked, so a fourth copy stays open and becomes an isolated tile.
                if (pairCount >= 2) {
                    taken[pos] = true;
                    taken[pairs[0]] = true;
                    taken[pairs[1]] = true;
                }
            }
        }
        int openCount = 0; // Counts tiles not yet linked into any set.
        for (int n = 0; n < taken.length; n++) {
            if (!taken[n]) {
                openCount++;
            }
        }
        // open holds the untaken indices in ascending order. The drawn tile (index tileCount),
        // when open, is therefore always last, and every pass below tests hand tiles before it.
        int[] open = new int[openCount]; // Indices of tiles still free to be paired/linked.
        int n = 0;                       // Write position for open[].
        for (int slot = 0; slot < taken.length; slot++) {
            if (!taken[slot]) {
                open[n] = slot; // Records the tile as "open".
                n++;            // Moves to next position in open[].
            }
        }
        // The passes run in a fixed order of preference and return at the first match: isolated
        // honour, isolated tile, honour pair, pair with no neighbour, pair with a neighbour, then
        // a single tile with a neighbour. Within a pass, the lowest index wins.
        for (int slot = 0; slot < open.length; slot++) {
            if (open[slot] != state.tileCount) {
                if (state.tiles[open[slot]].suit == 3) {
                    // hits includes the tile itself, so hits == 1 means no other open tile shares
                    // its suit and value.
                    int hits = 0;
                    for (int probe = 0; probe < open.length; probe++) {
                        // Index tileCount is not in hand, so that entry is read from lastTile
                        // instead.
                        if (open[probe] != state.tileCount
                                ? state.tiles[open[slot]].suit == state.tiles[open[probe]].suit
                                && state.tiles[open[slot]].rank == state.tiles[open[probe]].rank
                                : state.tiles[open[slot]].suit == state.lastTile.suit
                                && state.tiles[open[slot]].rank == state.lastTile.rank) {
                            hits++;      // Count each match.
                        }
                    }
                    if (hits == 1) {
                        return open[slot]; // Discard this unique Honor tile.
                    }
                }
            } else if (state.lastTile.suit == 3) {
                int hits = 0;
                for (int probe = 0; probe < open.length; probe++) {
                    if (open[probe] != state.tileCount
                            ? state.lastTile.suit == state.tiles[open[probe]].suit
                            && state.lastTile.rank == state.tiles[open[probe]].rank
                            : state.lastTile.suit == state.lastTile.suit
                            && state.lastTile.rank == state.lastTile.rank) {
                        hits++;      // Count each match.
                    }
                }
                if (hits == 1) {
                    return open[slot]; // Discard this unique Honor tile.
                }
            }
        }
        for (int slot = 0; slot < open.length; slot++) {
            if (open[slot] != state.tileCount) {
                // A neighbour here is an open tile of the same suit whose value differs by exactly
                // 1. exact includes the tile itself, so hits == 0 with exact == 1 means the tile
                // touches nothing. Suit is not tested, but an honour with exact == 1 was already
                // returned by the first pass.
                int hits = 0, exact = 0;

                for (int other = 0; other < open.length; other++) {
                    if (open[other] != state.tileCount) {
                        if (state.tiles[open[slot]].suit == state.tiles[open[other]].suit &&
                                state.tiles[open[slot]].rank == state.tiles[open[other]].rank) {
                            exact++;
                        }

                        if ((state.tiles[open[slot]].suit == state.tiles[open[other]].suit &&
                                state.tiles[open[slot]].rank - 1 == state.tiles[open[other]].rank) ||
                                (state.tiles[open[slot]].suit == state.tiles[open[other]].suit &&
                                        state.tiles[open[slot]].rank + 1 == state.tiles[open[other]].rank)) {
                            hits++;
                        }
                    } else {
                        if (state.tiles[open[slot]].suit == state.lastTile.suit &&
                                state.tiles[open[slot]].rank == state.lastTile.rank) {
                            exact++;
                        }

                        if ((state.tiles[open[slot]].suit == state.lastTile.suit &&
                                state.tiles[open[slot]].rank - 1 == state.lastTile.rank) ||
                                (state.tiles[open[slot]].suit == state.lastTile.suit &&
                                        state.tiles[open[slot]].rank + 1 == state.lastTile.rank)) {
                            hits++;
                        }
                    }
                }

                if (hits == 0 && exact == 1) {
                    return open[slot];
                }
            } else {
                // The same test for the drawn tile: comparing lastTile with itself always adds one
                // to exact and never to hits.
                int hits = 0, exact = 0;

                for (int other = 0; other < open.length; other++) {
                    if (open[other] != state.tileCount) {
                        if (state.lastTile.suit == state.tiles[open[other]].suit &&
                                state.lastTile.rank == state.tiles[open[other]].rank) {
                            exact++;
                        }

                        if ((state.lastTile.suit == state.tiles[open[other]].suit &&
                                state.lastTile.rank - 1 == state.tiles[open[other]].rank) ||
                                (state.lastTile.suit == state.tiles[open[other]].suit &&
                                        state.lastTile.rank + 1 == state.tiles[open[other]].rank)) {
                            hits++;
                        }
                    } else {
                        if (state.lastTile.suit == state.lastTile.suit &&
                                state.lastTile.rank == state.lastTile.rank) {
                            exact++;
                        }

                        if ((state.lastTile.suit == state.lastTile.suit &&
                                state.lastTile.rank - 1 == state.lastTile.rank) ||
                                (state.lastTile.suit == state.lastTile.suit &&
                                        state.lastTile.rank + 1 == state.lastTile.rank)) {
                            hits++;
                        }
                    }
                }

                if (hits == 0 && exact == 1) {
                    return open[slot];
                }
            }
        }
        // An honour pair is given up before any numbered pair, since suit 3 never joins a run in
        // the grouping above.
        for (int slot = 0; slot < open.length; slot++) {
            if (open[slot] != state.tileCount) {
                if (state.tiles[open[slot]].suit == 3) {
                    int hits = 0;
                    for (int probe = 0; probe < open.length; probe++) {
                        if (open[probe] != state.tileCount
                                ? state.tiles[open[slot]].suit == state.tiles[open[probe]].suit
                                && state.tiles[open[slot]].rank == state.tiles[open[probe]].rank
                                : state.tiles[open[slot]].suit == state.lastTile.suit
                                && state.tiles[open[slot]].rank == state.lastTile.rank) {
                            hits++;      // Count each match.
                        }
                    }
                    // hits == 2 means the tile plus one identical partner. Returning either member
                    // breaks the pair.
                    if (hits == 2) {
                        return open[slot]; // Discard one of this Honor pair.
                    }
                }
            } else if (state.lastTile.suit == 3) {
                int hits = 0;
                for (int probe = 0; probe < open.length; probe++) {
                    if (open[probe] != state.tileCount
                            ? state.lastTile.suit == state.tiles[open[probe]].suit
                            && state.lastTile.rank == state.tiles[open[probe]].rank
                            : state.lastTile.suit == state.lastTile.suit
                            && state.lastTile.rank == state.lastTile.rank) {
                        hits++;      // Count each match.
                    }
                }
                if (hits == 2) {
                    return open[slot]; // Discard one of this Honor pair.
                }
            }
        }
        for (int slot = 0; slot < open.length; slot++) {
            if (open[slot] != state.tileCount) {
                int hits = 0, exact = 0;

                for (int other = 0; other < open.length; other++) {
                    if (open[other] != state.tileCount) {
                        if (state.tiles[open[slot]].suit == state.tiles[open[other]].suit &&
                                state.tiles[open[slot]].rank == state.tiles[open[other]].rank) {
                            exact++;
                        }

                        if ((state.tiles[open[slot]].suit == state.tiles[open[other]].suit &&
                                state.tiles[open[slot]].rank - 1 == state.tiles[open[other]].rank) ||
                                (state.tiles[open[slot]].suit == state.tiles[open[other]].suit &&
                                        state.tiles[open[slot]].rank + 1 == state.tiles[open[other]].rank)) {
                            hits++;
                        }
                    } else {
                        if (state.tiles[open[slot]].suit == state.lastTile.suit &&
                                state.tiles[open[slot]].rank == state.lastTile.rank) {
                            exact++;
                        }

                        if ((state.tiles[open[slot]].suit == state.lastTile.suit &&
                                state.tiles[open[slot]].rank - 1 == state.lastTile.rank) ||
                                (state.tiles[open[slot]].suit == state.lastTile.suit &&
                                        state.tiles[open[slot]].rank + 1 == state.lastTile.rank)) {
                            hits++;
                        }
                    }
                }

                // A pair with no same-suit tile one value away; exact == 2 counts the tile and its
                // twin.
                if (hits == 0 && exact == 2) {
                    return open[slot];
                }
            } else {
                int hits = 0, exact = 0;

                for (int other = 0; other < open.length; other++) {
                    if (open[other] != state.tileCount) {
                        if (state.lastTile.suit == state.tiles[open[other]].suit &&
                                state.lastTile.rank == state.tiles[open[other]].rank) {
                            exact++;
                        }

                        if ((state.lastTile.suit == state.tiles[open[other]].suit &&
                                state.lastTile.rank - 1 == state.tiles[open[other]].rank) ||
                                (state.lastTile.suit == state.tiles[open[other]].suit &&
                                        state.lastTile.rank + 1 == state.tiles[open[other]].rank)) {
                            hits++;
                        }
                    } else {
                        if (state.lastTile.suit == state.lastTile.suit &&
                                state.lastTile.rank == state.lastTile.rank) {
                            exact++;
                        }

                        if ((state.lastTile.suit == state.lastTile.suit &&
                                state.lastTile.rank - 1 == state.lastTile.rank) ||
                                (state.lastTile.suit == state.lastTile.suit &&
                                        state.lastTile.rank + 1 == state.lastTile.rank)) {
                            hits++;
                        }
                    }
                }

                if (hits == 0 && exact == 2) {
                    return open[slot];
                }
            }
        }
        for (int slot = 0; slot < open.length; slot++) {
            if (open[slot] != state.tileCount) {
                if (state.tiles[open[slot]].suit == 3) {
                    int hits = 0;
                    for (int probe = 0; probe < open.length; probe++) {
                        if (open[probe] != state.tileCount
                                ? state.tiles[open[slot]].suit == state.tiles[open[probe]].suit
                                && state.tiles[open[slot]].rank == state.tiles[open[probe]].rank
                                : state.tiles[open[slot]].suit == state.lastTile.suit
                                && state.tiles[open[slot]].rank == state.lastTile.rank) {
                            hits++;      // Count each match.
                        }
                    }
                    if (hits == 2) {
                        return open[slot]; // Discard one of this Honor pair.
                    }
                } else {
                    int hits = 0, exact = 0;

                    for (int other = 0; other < open.length; other++) {
                        if (open[other] != state.tileCount) {
                            if (state.tiles[open[slot]].suit == state.tiles[open[other]].suit &&
                                    state.tiles[open[slot]].rank == state.tiles[open[other]].rank) {
                                exact++;
                            }

                            if ((state.tiles[open[slot]].suit == state.tiles[open[other]].suit &&
                                    state.tiles[open[slot]].rank - 1 == state.tiles[open[other]].rank) ||
                                    (state.tiles[open[slot]].suit == state.tiles[open[other]].suit &&
                                            state.tiles[open[slot]].rank + 1 == state.tiles[open[other]].rank)) {
                                hits++;
                            }
                        } else {
                            if (state.tiles[open[slot]].suit == state.lastTile.suit &&
                                    state.tiles[open[slot]].rank == state.lastTile.rank) {
                                exact++;
                            }

                            if ((state.tiles[open[slot]].suit == state.lastTile.suit &&
                                    state.tiles[open[slot]].rank - 1 == state.lastTile.rank) ||
                                    (state.tiles[open[slot]].suit == state.lastTile.suit &&
                                            state.tiles[open[slot]].rank + 1 == state.lastTile.rank)) {
                                hits++;
                            }
                        }
                    }

                    // A pair that also touches a neighbour is discarded only after lone pairs have
                    // been ruled out.
                    if (hits != 0 && exact == 2) {
                        return open[slot];
                    }
                }
            } else {
                if (state.lastTile.suit == 3) {
                    int hits = 0;
                    for (int probe = 0; probe < open.length; probe++) {
                        if (open[probe] != state.tileCount
                                ? state.lastTile.suit == state.tiles[open[probe]].suit
                                && state.lastTile.rank == state.tiles[open[probe]].rank
                                : state.lastTile.suit == state.lastTile.suit
                                && state.lastTile.rank == state.lastTile.rank) {
                            hits++;      // Count each match.
                        }
                    }
                    if (hits == 2) {
                        return open[slot]; // Discard one of this Honor pair.
                    }
                } else {
                    int hits = 0, exact = 0;

                    for (int other = 0; other < open.length; other++) {
                        if (open[other] != state.tileCount) {
                            if (state.lastTile.suit == state.tiles[open[other]].suit &&
                                    state.lastTile.rank == state.tiles[open[other]].rank) {
                                exact++;
                            }

                            if ((state.lastTile.suit == state.tiles[open[other]].suit &&
                                    state.lastTile.rank - 1 == state.tiles[open[other]].rank) ||
                                    (state.lastTile.suit == state.tiles[open[other]].suit &&
                                            state.lastTile.rank + 1 == state.tiles[open[other]].rank)) {
                                hits++;
                            }
                        } else {
                            if (state.lastTile.suit == state.lastTile.suit &&
                                    state.lastTile.rank == state.lastTile.rank) {
                                exact++;
                            }

                            if ((state.lastTile.suit == state.lastTile.suit &&
                                    state.lastTile.rank - 1 == state.lastTile.rank) ||
                                    (state.lastTile.suit == state.lastTile.suit &&
                                            state.lastTile.rank + 1 == state.lastTile.rank)) {
                                hits++;
                            }
                        }
                    }

                    if (hits != 0 && exact == 2) {
                        return open[slot];
                    }
                }
            }
        }
        for (int slot = 0; slot < open.length; slot++) {
            if (open[slot] != state.tileCount) {
                if (state.tiles[open[slot]].suit == 3) {
                    int hits = 0;
                    for (int probe = 0; probe < open.length; probe++) {
                        if (open[probe] != state.tileCount
                                ? state.tiles[open[slot]].suit == state.tiles[open[probe]].suit
                                && state.tiles[open[slot]].rank == state.tiles[open[probe]].rank
                                : state.tiles[open[slot]].suit == state.lastTile.suit
                                && state.tiles[open[slot]].rank == state.lastTile.rank) {
                            hits++;      // Count each match.
                        }
                    }
                    if (hits == 2) {
                        return open[slot]; // Discard one of this Honor pair.
                    }
                } else {
                    int hits = 0, exact = 0;

                    for (int other = 0; other < open.length; other++) {
                        if (open[other] != state.tileCount) {
                            if (state.tiles[open[slot]].suit == state.tiles[open[other]].suit &&
                                    state.tiles[open[slot]].rank == state.tiles[open[other]].rank) {
                                exact++;
                            }

                            if ((state.tiles[open[slot]].suit == state.tiles[open[other]].suit &&
                                    state.tiles[open[slot]].rank - 1 == state.tiles[open[other]].rank) ||
                                    (state.tiles[open[slot]].suit == state.tiles[open[other]].suit &&
                                            state.tiles[open[slot]].rank + 1 == state.tiles[open[other]].rank)) {
                                hits++;
                            }
                        } else {
                            if (state.tiles[open[slot]].suit == state.lastTile.suit &&
                                    state.tiles[open[slot]].rank == state.lastTile.rank) {
                                exact++;
                            }

                            if ((state.tiles[open[slot]].suit == state.lastTile.suit &&
                                    state.tiles[open[slot]].rank - 1 == state.lastTile.rank) ||
                                    (state.tiles[open[slot]].suit == state.lastTile.suit &&
                                            state.tiles[open[slot]].rank + 1 == state.lastTile.rank)) {
                                hits++;
                            }
                        }
                    }

                    // A single tile with at least one neighbour is the last choice.
                    if (hits != 0 && exact == 1) {
                        return open[slot];
                    }
                }
            } else {
                if (state.lastTile.suit == 3) {
                    int hits = 0;
                    for (int probe = 0; probe < open.length; probe++) {
                        if (open[probe] != state.tileCount
                                ? state.lastTile.suit == state.tiles[open[probe]].suit
                                && state.lastTile.rank == state.tiles[open[probe]].rank
                                : state.lastTile.suit == state.lastTile.suit
                                && state.lastTile.rank == state.lastTile.rank) {
                            hits++;      // Count each match.
                        }
                    }
                    if (hits == 2) {
                        return open[slot]; // Discard one of this Honor pair.
                    }
                } else {
                    int hits = 0, exact = 0;

                    for (int other = 0; other < open.length; other++) {
                        if (open[other] != state.tileCount) {
                            if (state.lastTile.suit == state.tiles[open[other]].suit &&
                                    state.lastTile.rank == state.tiles[open[other]].rank) {
                                exact++;
                            }

                            if ((state.lastTile.suit == state.tiles[open[other]].suit &&
                                    state.lastTile.rank - 1 == state.tiles[open[other]].rank) ||
                                    (state.lastTile.suit == state.tiles[open[other]].suit &&
                                            state.lastTile.rank + 1 == state.tiles[open[other]].rank)) {
                                hits++;
                            }
                        } else {
                            if (state.lastTile.suit == state.lastTile.suit &&
                                    state.lastTile.rank == state.lastTile.rank) {
                                exact++;
                            }

                            if ((state.lastTile.suit == state.lastTile.suit &&
                                    state.lastTile.rank - 1 == state.lastTile.rank) ||
                                    (state.lastTile.suit == state.lastTile.suit &&
                                            state.lastTile.rank + 1 == state.lastTile.rank)) {
                                hits++;
                            }
                        }
                    }

                    if (hits != 0 && exact == 1) {
                        return open[slot];
                    }
                }
            }
        }
        // Reached only when open is empty, that is, when every tile was placed in a set (as in a
        // complete hand without yaku); the drawn tile goes then. The first open copy of a value
        // would have been taken if two more open copies followed it, so an open tile has at most
        // one open twin (exact is 1 or 2). Each of those cases is caught by one of the passes
        // above.
        return state.tileCount;
    }

    // Deal helpers: each deals a 13-tile hand from the pool.
    private static void dealHonorFirst(CardState state, Selection[] pool) {
        // Deals up to three copies of one honour value, scanning the pool from its end, then fills
        // the hand to 13 walking forward from dealCursor.
        Random random = new Random();
        int roll = random.nextInt();
        // Taking % before Math.abs keeps the result in 0..2 even for Integer.MIN_VALUE. For
        // example, roll -7 gives -1, then 1, so value 5 is used.
        int colour = Math.abs(roll % 3); // Selects which Honor tile (value 4, 5 or 6) to deal three of.
        // If fewer than three matching tiles are available, the scan ends with placed below 3 and
        // the fill loop supplies the rest.
        int placed = 0;                            // Counts how many tiles of this triple were dealt so far.
        for (int idx = pool.length - 1; idx >= 0; idx--) {
            if (pool[idx].suit == 3 && pool[idx].rank == 4 + colour && pool[idx].available) {
                // Writes start at the current tileCount, so tiles already counted in the hand are
                // kept ahead of these.
                state.tiles[state.tileCount].suit = 3;
                state.tiles[state.tileCount].rank = 4 + colour;
                state.tileCount++;      // Advance hand counter.
                pool[idx].available = false;
                placed++;               // Count one dealt honour.
            }
            if (placed == 3) {
                break;
            }
        }
        // Unavailable pool entries are skipped. The pool must hold enough available tiles from
        // dealCursor onward, or the while loop indexes past its end.
        for (int slot = state.tileCount; slot < 13; slot++) {
            while (!pool[dealCursor].available) {
                dealCursor++;
            }
            state.tiles[slot].suit = pool[dealCursor].suit;
            state.tiles[slot].rank = pool[dealCursor].rank;
            pool[dealCursor].available = false;
            dealCursor++;
        }
        // The fill loop writes slots without advancing tileCount, so the count is set here.
        state.tileCount = 13;
        CardConfig.selectedCard = -1;
    }

    /**
     * Four rounds, each picking a random suit and rank and dealing up to two copies. Rounds may
     * repeat a suit or even the same tile, so between 0 and 8 tiles come from here before the
     * fill.
     */
    private static void dealPairsByTile(CardState state, Selection[] pool) {
        Random random = new Random();
        int suitRoll = 0, rankRoll = 0;                        // Scratch: raw random ints for suit and rank.
        int suit = 0, rankLimit = 0;                        // Scratch: chosen suit index and rank limit.
        for (int pick = 0; pick < 4; pick++) {
            int placed = 0;
            suitRoll = random.nextInt();
            suit = Math.abs(suitRoll % 4);
            if (suit == 3) {
                rankRoll = random.nextInt();
                rankLimit = 7;                             // Honor suit ⇒ rank 0–6.
            } else {
                rankRoll = random.nextInt();
                rankLimit = 9;                             // Numeric suit ⇒ rank 0–8.
            }
            // Math.abs of the remainder gives 0..rankLimit-1; for example, rankRoll = -12 with
            // rankLimit = 9 gives -3, then rank 3.
            int rankValue = Math.abs(rankRoll % rankLimit);
            for (int pos = pool.length - 1; pos >= 0; pos--) {
                if (pool[pos].suit == suit && pool[pos].rank == rankValue && pool[pos].available) {
                    state.tiles[state.tileCount].suit = suit;
                    state.tiles[state.tileCount].rank = rankValue;
                    state.tileCount++;
                    pool[pos].available = false; // Deactivate to prevent re-dealing.
                    placed++;               // Count one dealt tile.
                }
                // The check runs after every position, so the scan stops as soon as two are
                // placed. With fewer matches it runs to the start of the pool.
                if (placed == 2) {
                    // Stop after writing the two tiles for this suit.
                    break;
                }
            }
        }
        for (int slot = state.tileCount; slot < 13; slot++) {
            while (!pool[dealCursor].available) {
                dealCursor++;
            }
            state.tiles[slot].suit = pool[dealCursor].suit;
            state.tiles[slot].rank = pool[dealCursor].rank;
            pool[dealCursor].available = false;
            dealCursor++;
        }
        state.tileCount = 13;
        CardConfig.selectedCard = -1;
    }

    /**
     * Draws until 13 tiles are dealt, each draw dealing at most one tile. Unlike the other helpers,
     * there is no fill from dealCursor.
     */
    private static void dealRandomTiles(CardState state, Selection[] pool) {
        Random random = new Random();
        int suitRoll = 0, rankRoll = 0;                        // Scratch: raw random ints.
        int suit = 0, rankLimit = 0;                        // Scratch: chosen suit/rank limit.
        int dealt = 0;                            // Number of tiles dealt (target = 13).
        while (dealt < 13) {
            int placed = 0;
            suitRoll = random.nextInt();
            suit = Math.abs(suitRoll % 4);
            if (suit == 3) {
                rankLimit = 7;
                rankRoll = random.nextInt();             // Honor suit ⇒ values 0..6.
            } else {
                rankLimit = 9;
                rankRoll = random.nextInt();             // Numeric suit ⇒ values 0..8.
            }
            // After the re-roll below, numbered suits use ranks 1..7 only, while honours keep all
            // of 0..6.
            int rank = Math.abs(rankRoll % rankLimit);
            // Numeric suits re-roll the rank until it is neither 0 nor 8.
            while (suit != 3 && (rank == 0 || rank == 8)) {
                rankRoll = random.nextInt();
                rank = Math.abs(rankRoll % rankLimit);
            }
            for (int pos = pool.length - 1; pos >= 0; pos--) {
                if (pool[pos].suit == suit && pool[pos].rank == rank && pool[pos].available) {
                    state.tiles[state.tileCount].suit = suit;
                    state.tiles[state.tileCount].rank = rank;
                    state.tileCount++;
                    pool[pos].available = false;
                    placed++;
                }
                if (placed == 1) {
                    break;
                }
            }
            dealt += placed;
        }
        state.tileCount = 13;
        CardConfig.selectedCard = -1;
    }

    /**
     * One random tile goes to data.doraIndicators[0] and up to two tiles of the next rank in the
     * same suit go to the hand, which is then filled to 13 from dealCursor.
     */
    private static void dealWithDora(CardState state, Selection[] pool, GameData data) {
        Random random = new Random();
        int rankRoll = 0;                        // Scratch.
        int suit = 0, rankLimit = 0;                        // Scratch.
        int suitRoll = random.nextInt();
        suit = Math.abs(suitRoll % 4);
        if (suit == 3) {
            rankRoll = random.nextInt();
            rankLimit = 7;                             // Honor suit ⇒ 0..6.
        } else {
            rankRoll = random.nextInt();
            rankLimit = 9;                             // Numeric suit ⇒ 0..8.
        }
        int baseRank = Math.abs(rankRoll % rankLimit);
        int placed = 0;
        for (int pos = pool.length - 1; pos >= 0; pos--) {
            // Only doraIndicators[0] is written. If no available tile matches, it keeps its earlier
            // contents and presetDoraCount is unchanged.
            if (pool[pos].suit == suit && pool[pos].rank == baseRank && pool[pos].available) {
                // Place one tile of the base rank into the first dora indicator slot.
                data.doraIndicators[0].suit = suit;
                data.doraIndicators[0].rank = baseRank;
                presetDoraCount++;
                pool[pos].available = false;
                placed++;
            }
            if (placed == 1) {
                break;
            }
        }

        // The hand receives up to two tiles of the same suit at (baseRank + 1) % rankLimit.
        placed = 0;
        for (int pos = pool.length - 1; pos >= 0; pos--) {
            // The wrap is by the suit's rank count: base 8 gives 0, and honour base 6 gives 0.
            if (pool[pos].suit == suit && pool[pos].rank == (baseRank + 1) % rankLimit && pool[pos].available) {
                state.tiles[state.tileCount].suit = suit;
                state.tiles[state.tileCount].rank = (baseRank + 1) % rankLimit;
                state.tileCount++;
                pool[pos].available = false;
                placed++;
            }
            if (placed == 2) {
                break;
            }
        }

        // As in the other helpers, the pool must hold enough available tiles from dealCursor
        // onward, and the loop leaves tileCount for the line below to set.
        for (int slot = state.tileCount; slot < 13; slot++) {
            while (!pool[dealCursor].available) {
                dealCursor++;
            }
            state.tiles[slot].suit = pool[dealCursor].suit;
            state.tiles[slot].rank = pool[dealCursor].rank;
            pool[dealCursor].available = false;
            dealCursor++;
        }
        state.tileCount = 13;
        CardConfig.selectedCard = -1;
    }

    /*
     * Deal helpers for selectedCard 4 to 7. Each deals a 13-tile starting hand into state.tiles and
     * takes each dealt tile out of pool by clearing its available flag. All fields are static, so
     * dealCursor, presetIndex and presetWallCount carry over from one call to the next.
     */
    /**
     * Deals a hand that starts with random counts of honour tiles (suit 3), ranks 0 to 6. It then
     * fills the remaining slots in order from the pool, starting at dealCursor.
     */
    private static void dealManyHonors(CardState state, Selection[] pool) {
        Random rand = new Random();
        int total = 0;
        int[] counts = new int[7];
        // draw random counts per honor tile until their sum exceeds 6
        while(total <= 6) {
            // The sum and the counts restart on every round. Each count is 0 to 3, and a round
            // stops once its running sum passes 6, so the counts total 7 to 9.
            total = 0;
            counts = new int[7];
            for(int i = 0; i < counts.length; i++){
                // nextInt can be negative and % keeps the sign, so the remainder is -3..3 and abs
                // folds it to 0..3. For example, -7 % 4 = -3 gives 3. Taking abs after the
                // remainder avoids Math.abs(Integer.MIN_VALUE), which stays negative.
                counts[i] = rand.nextInt();
                counts[i] %= 4;
                counts[i] = Math.abs(counts[i]);
                total += counts[i];
                // Stopping here leaves the later entries at 0.
                if(total > 6) break;
            }
        }
        for(int i = 0; i < counts.length; i++){
            int placed = 0;
            // Scans from the end and moves at most counts[i] available copies into the hand. It
            // takes fewer if pool holds fewer available copies. When counts[i] is 0 nothing
            // matches, and placed == 0 ends the scan at the first j.
            for(int j = pool.length-1; j >= 0; j--) {
                if (pool[j].suit == 3 &&
                    pool[j].rank == i &&
                    pool[j].available == true && counts[i] != 0) {
                    state.tiles[state.tileCount].suit = 3;
                    state.tiles[state.tileCount].rank = i;
                    state.tileCount++;
                    pool[j].available = false;
                    placed++;
                }
                if(placed == counts[i]) break;
            }
        }
        // Precondition: pool needs an available entry at or after dealCursor for every slot still
        // open. Otherwise the skip loop runs past the array end. dealCursor only moves forward, so
        // those entries are never revisited in later calls.
        for(int i = state.tileCount; i < 13; i++){
            while(pool[dealCursor].available == false) dealCursor++;
            state.tiles[i].suit = pool[dealCursor].suit;
            state.tiles[i].rank = pool[dealCursor].rank;
            pool[dealCursor].available = false;
            dealCursor++;
        }
        // Forced to 13 because the fill loop above leaves tileCount unchanged.
        state.tileCount = 13;
        CardConfig.selectedCard = -1;
    }

    /**
     * Deals one of ten fixed 13-tile hands, picked at random, and records the pick in presetIndex.
     * It does not touch dealCursor.
     */
    private static void dealTenpaiHand(CardState state, Selection[] pool) {
        Random rand = new Random();
        // Same fold as the count draw: the remainder is -9..9 and abs gives 0..9, one value per
        // case below.
        presetIndex = rand.nextInt() % 10;
        presetIndex = Math.abs(presetIndex);
        int[] suits = new int[13];
        int[] ranks = new int[13];
        // Each case lists the hand as parallel suit/rank pairs. Both arrays must hold 13 entries
        // in step.
        switch(presetIndex) {
            case 0:
                suits[0] = 0;
                ranks[0] = 0;
                suits[1] = 0;
                ranks[1] = 1;
                suits[2] = 0;
                ranks[2] = 2;
                suits[3] = 1;
                ranks[3] = 2;
                suits[4] = 1;
                ranks[4] = 3;
                suits[5] = 1;
                ranks[5] = 4;
                suits[6] = 1;
                ranks[6] = 7;
                suits[7] = 1;
                ranks[7] = 7;
                suits[8] = 1;
                ranks[8] = 7;
                suits[9] = 2;
                ranks[9] = 5;
                suits[10] = 2;
                ranks[10] = 5;
                suits[11] = 3;
                ranks[11] = 1;
                suits[12] = 3;
                ranks[12] = 1;
                break;
            case 1:
                suits[0] = 0;
                ranks[0] = 0;
                suits[1] = 0;
                ranks[1] = 1;
                suits[2] = 0;
                ranks[2] = 2;
                suits[3] = 1;
                ranks[3] = 2;
                suits[4] = 1;
                ranks[4] = 4;
                suits[5] = 1;
                ranks[5] = 6;
                suits[6] = 1;
                ranks[6] = 6;
                suits[7] = 1;
                ranks[7] = 6;
                suits[8] = 2;
                ranks[8] = 6;
                suits[9] = 2;
                ranks[9] = 7;
                suits[10] = 2;
                ranks[10] = 8;
                suits[11] = 2;
                ranks[11] = 8;
                suits[12] = 2;
                ranks[12] = 8;
                break;
            case 2:
                suits[0] = 0;
                ranks[0] = 0;
                suits[1] = 0;
                ranks[1] = 0;
                suits[2] = 1;
                ranks[2] = 2;
                suits[3] = 1;
                ranks[3] = 3;
                suits[4] = 1;
                ranks[4] = 4;
                suits[5] = 1;
                ranks[5] = 3;
                suits[6] = 1;
                ranks[6] = 4;
                suits[7] = 1;
                ranks[7] = 5;
                suits[8] = 2;
                ranks[8] = 1;
                suits[9] = 2;
                ranks[9] = 2;
                suits[10] = 2;
                ranks[10] = 3;
                suits[11] = 3;
                ranks[11] = 5;
                suits[12] = 3;
                ranks[12] = 5;
                break;
            case 3:
                suits[0] = 0;
                ranks[0] = 3;
                suits[1] = 0;
                ranks[1] = 4;
                suits[2] = 0;
                ranks[2] = 4;
                suits[3] = 0;
                ranks[3] = 5;
                suits[4] = 0;
                ranks[4] = 6;
                suits[5] = 1;
                ranks[5] = 1;
                suits[6] = 1;
                ranks[6] = 1;
                suits[7] = 1;
                ranks[7] = 1;
                suits[8] = 2;
                ranks[8] = 2;
                suits[9] = 2;
                ranks[9] = 3;
                suits[10] = 2;
                ranks[10] = 4;
                suits[11] = 2;
                ranks[11] = 6;
                suits[12] = 2;
                ranks[12] = 6;
                break;
            case 4:
                suits[0] = 0;
                ranks[0] = 1;
                suits[1] = 0;
                ranks[1] = 2;
                suits[2] = 0;
                ranks[2] = 3;
                suits[3] = 0;
                ranks[3] = 4;
                suits[4] = 0;
                ranks[4] = 5;
                suits[5] = 0;
                ranks[5] = 6;
                suits[6] = 1;
                ranks[6] = 2;
                suits[7] = 1;
                ranks[7] = 2;
                suits[8] = 1;
                ranks[8] = 3;
                suits[9] = 1;
                ranks[9] = 4;
                suits[10] = 1;
                ranks[10] = 5;
                suits[11] = 1;
                ranks[11] = 5;
                suits[12] = 1;
                ranks[12] = 5;
                break;
            case 5:
                suits[0] = 1;
                ranks[0] = 3;
                suits[1] = 1;
                ranks[1] = 3;
                suits[2] = 1;
                ranks[2] = 4;
                suits[3] = 1;
                ranks[3] = 4;
                suits[4] = 1;
                ranks[4] = 5;
                suits[5] = 1;
                ranks[5] = 5;
                suits[6] = 2;
                ranks[6] = 4;
                suits[7] = 2;
                ranks[7] = 5;
                suits[8] = 2;
                ranks[8] = 6;
                suits[9] = 2;
                ranks[9] = 6;
                suits[10] = 2;
                ranks[10] = 7;
                suits[11] = 3;
                ranks[11] = 0;
                suits[12] = 3;
                ranks[12] = 0;
                break;
            case 6:
                suits[0] = 0;
                ranks[0] = 6;
                suits[1] = 0;
                ranks[1] = 6;
                suits[2] = 0;
                ranks[2] = 6;
                suits[3] = 1;
                ranks[3] = 3;
                suits[4] = 1;
                ranks[4] = 4;
                suits[5] = 1;
                ranks[5] = 5;
                suits[6] = 1;
                ranks[6] = 4;
                suits[7] = 1;
                ranks[7] = 5;
                suits[8] = 2;
                ranks[8] = 5;
                suits[9] = 2;
                ranks[9] = 5;
                suits[10] = 3;
                ranks[10] = 0;
                suits[11] = 3;
                ranks[11] = 0;
                suits[12] = 3;
                ranks[12] = 0;
                break;
            case 7:
                suits[0] = 0;
                ranks[0] = 0;
                suits[1] = 0;
                ranks[1] = 1;
                suits[2] = 0;
                ranks[2] = 2;
                suits[3] = 0;
                ranks[3] = 4;
                suits[4] = 0;
                ranks[4] = 5;
                suits[5] = 0;
                ranks[5] = 6;
                suits[6] = 0;
                ranks[6] = 7;
                suits[7] = 0;
                ranks[7] = 8;
                suits[8] = 1;
                ranks[8] = 2;
                suits[9] = 1;
                ranks[9] = 2;
                suits[10] = 1;
                ranks[10] = 2;
                suits[11] = 3;
                ranks[11] = 6;
                suits[12] = 3;
                ranks[12] = 6;
                break;
            case 8:
                suits[0] = 0;
                ranks[0] = 1;
                suits[1] = 0;
                ranks[1] = 2;
                suits[2] = 0;
                ranks[2] = 3;
                suits[3] = 0;
                ranks[3] = 5;
                suits[4] = 0;
                ranks[4] = 6;
                suits[5] = 0;
                ranks[5] = 7;
                suits[6] = 2;
                ranks[6] = 0;
                suits[7] = 2;
                ranks[7] = 0;
                suits[8] = 2;
                ranks[8] = 2;
                suits[9] = 2;
                ranks[9] = 3;
                suits[10] = 2;
                ranks[10] = 4;
                suits[11] = 2;
                ranks[11] = 6;
                suits[12] = 2;
                ranks[12] = 6;
                break;
            case 9:
                suits[0] = 0;
                ranks[0] = 5;
                suits[1] = 0;
                ranks[1] = 6;
                suits[2] = 0;
                ranks[2] = 7;
                suits[3] = 1;
                ranks[3] = 2;
                suits[4] = 1;
                ranks[4] = 3;
                suits[5] = 1;
                ranks[5] = 4;
                suits[6] = 1;
                ranks[6] = 7;
                suits[7] = 1;
                ranks[7] = 7;
                suits[8] = 3;
                ranks[8] = 1;
                suits[9] = 3;
                ranks[9] = 1;
                suits[10] = 3;
                ranks[10] = 1;
                suits[11] = 3;
                ranks[11] = 4;
                suits[12] = 3;
                ranks[12] = 4;
                break;
        }
        // Writes slots 0 to 12 whatever tileCount was before.
        for(int i = 0; i < 13; i++){
            state.tiles[i].suit = suits[i];
            state.tiles[i].rank = ranks[i];
            // Deactivates only the last available matching entry per tile. If none is available,
            // the tile is still placed in the hand and the pool stays as it was.
            for(int j = pool.length-1; j >= 0; j--) {
                if ((pool[j].suit == suits[i]) &&
                    (pool[j].rank == ranks[i]) &&
                    (pool[j].available == true)) {
                    pool[j].available = false;
                    break;
                }
            }
        }
        state.tileCount = 13;
        CardConfig.selectedCard = -1;
    }

    /**
     * Tries ten random tiles of one random suit from 0 to 2, then fills the rest from the pool.
     * Dealing appends at the current tileCount, so tileCount plus 10 must fit in state.tiles.
     */
    private static void dealOneSuit(CardState state, Selection[] pool) {
        Random rand = new Random();
        // The remainder fold gives 0..2, so suit 3 is never picked here.
        int suit = rand.nextInt() % 3;
        suit = Math.abs(suit);
        // try ten random tiles of one suit
        for(int i = 0; i < 10; i++){
            int placed = 0;
            // The fold gives rank 0..8. Repeated ranks are allowed, and each repeat takes another
            // available copy if one is left.
            int rank = rand.nextInt() % 9;
            rank = Math.abs(rank);
            for(int j = pool.length-1; j >= 0; j--) {
                if ((pool[j].suit == suit) &&
                    (pool[j].rank == rank) &&
                    (pool[j].available == true)) {
                    state.tiles[state.tileCount].suit = suit;
                    state.tiles[state.tileCount].rank = rank;
                    state.tileCount++;
                    pool[j].available = false;
                    placed++;
                }
                // Caps each attempt at one tile. An attempt with no available match adds nothing,
                // so this phase adds between 0 and 10 tiles.
                if(placed == 1) break;
            }
        }
        // Same pool precondition as in dealManyHonors: an available entry at or after dealCursor is
        // needed for each open slot.
        for(int i = state.tileCount; i < 13; i++){
            while(pool[dealCursor].available == false) dealCursor++;
            state.tiles[i].suit = pool[dealCursor].suit;
            state.tiles[i].rank = pool[dealCursor].rank;
            pool[dealCursor].available = false;
            dealCursor++;
        }
        state.tileCount = 13;
        CardConfig.selectedCard = -1;
    }

    /**
     * Deals one of ten fixed 14-tile sets. The first 13 form the hand and the fourteenth is placed
     * in the wall. It sets presetIndex and presetWallCount.
     */
    private static void dealWinningHand(CardState state, Selection[] pool, GameData game) {
        Random rand = new Random();
        presetIndex = rand.nextInt() % 10;
        presetIndex = Math.abs(presetIndex);
        // Fourteen entries: slots 0 to 12 go to the hand and slot 13 goes to the wall.
        int[] suits = new int[14];
        int[] ranks = new int[14];
        switch(presetIndex) {
            // Cases 0 and 1 list the same tiles, so that set comes up 2 times in 10.
            case 0:
                suits[0] = 0;
                ranks[0] = 0;
                suits[1] = 0;
                ranks[1] = 1;
                suits[2] = 0;
                ranks[2] = 2;
                suits[3] = 1;
                ranks[3] = 2;
                suits[4] = 1;
                ranks[4] = 3;
                suits[5] = 1;
                ranks[5] = 4;
                suits[6] = 1;
                ranks[6] = 7;
                suits[7] = 1;
                ranks[7] = 7;
                suits[8] = 1;
                ranks[8] = 7;
                suits[9] = 2;
                ranks[9] = 5;
                suits[10] = 2;
                ranks[10] = 5;
                suits[11] = 2;
                ranks[11] = 5;
                suits[12] = 3;
                ranks[12] = 1;
                suits[13] = 3;
                ranks[13] = 1;
                break;
            case 1:
                suits[0] = 0;
                ranks[0] = 0;
                suits[1] = 0;
                ranks[1] = 1;
                suits[2] = 0;
                ranks[2] = 2;
                suits[3] = 1;
                ranks[3] = 2;
                suits[4] = 1;
                ranks[4] = 3;
                suits[5] = 1;
                ranks[5] = 4;
                suits[6] = 1;
                ranks[6] = 7;
                suits[7] = 1;
                ranks[7] = 7;
                suits[8] = 1;
                ranks[8] = 7;
                suits[9] = 2;
                ranks[9] = 5;
                suits[10] = 2;
                ranks[10] = 5;
                suits[11] = 2;
                ranks[11] = 5;
                suits[12] = 3;
                ranks[12] = 1;
                suits[13] = 3;
                ranks[13] = 1;
                break;
            case 2:
                suits[0] = 0;
                ranks[0] = 0;
                suits[1] = 0;
                ranks[1] = 0;
                suits[2] = 0;
                ranks[2] = 0;
                suits[3] = 0;
                ranks[3] = 2;
                suits[4] = 0;
                ranks[4] = 3;
                suits[5] = 0;
                ranks[5] = 4;
                suits[6] = 1;
                ranks[6] = 3;
                suits[7] = 1;
                ranks[7] = 3;
                suits[8] = 1;
                ranks[8] = 3;
                suits[9] = 2;
                ranks[9] = 5;
                suits[10] = 2;
                ranks[10] = 5;
                suits[11] = 2;
                ranks[11] = 5;
                suits[12] = 2;
                ranks[12] = 7;
                suits[13] = 2;
                ranks[13] = 7;
                break;
            case 3:
                suits[0] = 0;
                ranks[0] = 0;
                suits[1] = 0;
                ranks[1] = 1;
                suits[2] = 0;
                ranks[2] = 2;
                suits[3] = 0;
                ranks[3] = 3;
                suits[4] = 0;
                ranks[4] = 4;
                suits[5] = 0;
                ranks[5] = 5;
                suits[6] = 0;
                ranks[6] = 6;
                suits[7] = 0;
                ranks[7] = 7;
                suits[8] = 0;
                ranks[8] = 8;
                suits[9] = 2;
                ranks[9] = 5;
                suits[10] = 2;
                ranks[10] = 5;
                suits[11] = 2;
                ranks[11] = 5;
                suits[12] = 3;
                ranks[12] = 3;
                suits[13] = 3;
                ranks[13] = 3;
                break;
            case 4:
            // Case 4 falls through to 9, so this set also comes up 2 times in 10.
            case 9:
                suits[0] = 0;
                ranks[0] = 0;
                suits[1] = 0;
                ranks[1] = 1;
                suits[2] = 0;
                ranks[2] = 2;
                suits[3] = 1;
                ranks[3] = 0;
                suits[4] = 1;
                ranks[4] = 1;
                suits[5] = 1;
                ranks[5] = 2;
                suits[6] = 2;
                ranks[6] = 0;
                suits[7] = 2;
                ranks[7] = 1;
                suits[8] = 2;
                ranks[8] = 2;
                suits[9] = 2;
                ranks[9] = 4;
                suits[10] = 2;
                ranks[10] = 4;
                suits[11] = 2;
                ranks[11] = 4;
                suits[12] = 3;
                ranks[12] = 2;
                suits[13] = 3;
                ranks[13] = 2;
                break;
            case 5:
                suits[0] = 0;
                ranks[0] = 0;
                suits[1] = 0;
                ranks[1] = 1;
                suits[2] = 0;
                ranks[2] = 2;
                suits[3] = 0;
                ranks[3] = 6;
                suits[4] = 0;
                ranks[4] = 7;
                suits[5] = 0;
                ranks[5] = 8;
                suits[6] = 1;
                ranks[6] = 2;
                suits[7] = 1;
                ranks[7] = 2;
                suits[8] = 1;
                ranks[8] = 2;
                suits[9] = 2;
                ranks[9] = 4;
                suits[10] = 2;
                ranks[10] = 4;
                suits[11] = 2;
                ranks[11] = 4;
                suits[12] = 2;
                ranks[12] = 6;
                suits[13] = 2;
                ranks[13] = 6;
                break;
            case 6:
                suits[0] = 0;
                ranks[0] = 0;
                suits[1] = 0;
                ranks[1] = 0;
                suits[2] = 0;
                ranks[2] = 0;
                suits[3] = 0;
                ranks[3] = 1;
                suits[4] = 0;
                ranks[4] = 2;
                suits[5] = 0;
                ranks[5] = 3;
                suits[6] = 2;
                ranks[6] = 0;
                suits[7] = 2;
                ranks[7] = 1;
                suits[8] = 2;
                ranks[8] = 2;
                suits[9] = 2;
                ranks[9] = 1;
                suits[10] = 2;
                ranks[10] = 2;
                suits[11] = 2;
                ranks[11] = 3;
                suits[12] = 2;
                ranks[12] = 5;
                suits[13] = 2;
                ranks[13] = 5;
                break;
            case 7:
                suits[0] = 0;
                ranks[0] = 0;
                suits[1] = 0;
                ranks[1] = 1;
                suits[2] = 0;
                ranks[2] = 2;
                suits[3] = 0;
                ranks[3] = 1;
                suits[4] = 0;
                ranks[4] = 2;
                suits[5] = 0;
                ranks[5] = 3;
                suits[6] = 0;
                ranks[6] = 2;
                suits[7] = 0;
                ranks[7] = 3;
                suits[8] = 0;
                ranks[8] = 4;
                suits[9] = 2;
                ranks[9] = 0;
                suits[10] = 2;
                ranks[10] = 0;
                suits[11] = 2;
                ranks[11] = 0;
                suits[12] = 3;
                ranks[12] = 6;
                suits[13] = 3;
                ranks[13] = 6;
                break;
            case 8:
                suits[0] = 1;
                ranks[0] = 2;
                suits[1] = 1;
                ranks[1] = 3;
                suits[2] = 1;
                ranks[2] = 4;
                suits[3] = 1;
                ranks[3] = 5;
                suits[4] = 1;
                ranks[4] = 6;
                suits[5] = 1;
                ranks[5] = 7;
                suits[6] = 2;
                ranks[6] = 0;
                suits[7] = 2;
                ranks[7] = 1;
                suits[8] = 2;
                ranks[8] = 2;
                suits[9] = 3;
                ranks[9] = 4;
                suits[10] = 3;
                ranks[10] = 4;
                suits[11] = 3;
                ranks[11] = 4;
                suits[12] = 3;
                ranks[12] = 5;
                suits[13] = 3;
                ranks[13] = 5;
                break;
        }
        // Only 13 are copied. Entry 13 is handled below according to dealer.
        for(int i = 0; i < 13; i++){
            state.tiles[i].suit = suits[i];
            state.tiles[i].rank = ranks[i];
            for(int j = pool.length-1; j >= 0; j--) {
                if ((pool[j].suit == suits[i]) &&
                    (pool[j].rank == ranks[i]) &&
                    (pool[j].available == true)) {
                    pool[j].available = false;
                    break;
                }
            }
        }
        // Forced to 13, as in the other methods, whatever tileCount was before.
        state.tileCount = 13;
        // the fourteenth tile goes to wall slot 35, or to slot 34 behind a pooled tile
        if(state.dealer == true){
            game.wall[35].suit = suits[13];
            game.wall[35].rank = ranks[13];
            for(int j = pool.length-1; j >= 0; j--) {
                if ((pool[j].suit == suits[13]) &&
                    (pool[j].rank == ranks[13]) &&
                    (pool[j].available == true)) {
                    pool[j].available = false;
                    break;
                }
            }
            // One wall slot written.
            presetWallCount = 1;
        }
        else{
            while(pool[dealCursor].available == false) dealCursor++;
            // Slot 35 gets the pooled tile before slot 34 receives the fourteenth tile.
            game.wall[35].suit = pool[dealCursor].suit;
            game.wall[35].rank = pool[dealCursor].rank;
            pool[dealCursor].available = false;
            dealCursor++;
            game.wall[34].suit = suits[13];
            game.wall[34].rank = ranks[13];
            for(int j = pool.length-1; j >= 0; j--) {
                if ((pool[j].suit == suits[13]) &&
                    (pool[j].rank == ranks[13]) &&
                    (pool[j].available == true)) {
                    pool[j].available = false;
                    break;
                }
            }
            // Two wall slots written, 34 and 35.
            presetWallCount = 2;
        }
        CardConfig.selectedCard = -1;
    }

  /**
   * Clears the round and both hands and resets the turn counters before a new deal. The fixed loop
   * bound needs yaku to hold at least 37 entries, and every round slot array must already hold
   * objects.
   */
  public static void resetState(CardState player, CardState opponent, GameData round) {
    // presetIndex starts at -1 and becomes 0 once a reset has run.
    presetIndex = 0;
    round.playerRiichiDiscard = -1;
    round.opponentRiichiDiscard = -1;

    int index;
    for(index = 0; index < round.playerDiscardBlocked.length; ++index) {
      round.playerDiscardBlocked[index] = false;
    }

    for(index = 0; index < round.opponentDiscardBlocked.length; ++index) {
      round.opponentDiscardBlocked[index] = false;
    }

    for(index = 0; index < round.playerDiscardClaimed.length; ++index) {
      round.playerDiscardClaimed[index] = false;
    }

    for(index = 0; index < round.opponentDiscardClaimed.length; ++index) {
      round.opponentDiscardClaimed[index] = false;
    }

    for(index = 0; index < round.opponentDiscards.length; ++index) {
      // The slot objects are kept and only marked empty with -1, so each element must be non-null
      // here.
      round.opponentDiscards[index].suit = -1;
      round.opponentDiscards[index].rank = -1;
    }

    for(index = 0; index < round.playerDiscards.length; ++index) {
      round.playerDiscards[index].suit = -1;
      round.playerDiscards[index].rank = -1;
    }

    for(index = 0; index < round.spareTiles.length; ++index) {
      round.spareTiles[index].suit = -1;
      round.spareTiles[index].rank = -1;
    }

    for(index = 0; index < round.tiles.length; ++index) {
      round.tiles[index] = new Selection();
    }

    round.opponentDiscardCount = 0;
    round.playerDiscardCount = 0;
    // Fresh Range objects replace the old ones, so anything that kept a reference to a previous
    // tile no longer sees this hand.
    player.lastTile = new Range();
    opponent.lastTile = new Range();
    player.pairTile = new Range();
    opponent.pairTile = new Range();

    for(index = 0; index < player.tripletTiles.length; ++index) {
      player.tripletTiles[index] = new Range();
    }

    for(index = 0; index < player.runTiles.length; ++index) {
      for(int slot = 0; slot < player.runTiles[index].length; ++slot) {
        player.runTiles[index][slot] = new Range();
      }
    }

    for(index = 0; index < player.tiles.length; ++index) {
      player.tiles[index] = new Range();
    }

    for(index = 0; index < player.openKongs.length; ++index) {
      player.openKongs[index] = new Range();
    }

    for(index = 0; index < player.concealedKongs.length; ++index) {
      player.concealedKongs[index] = new Range();
    }

    for(index = 0; index < player.openChows.length; ++index) {
      player.openChows[index] = new Range();
    }

    for(index = 0; index < player.openPungs.length; ++index) {
      player.openPungs[index] = new Range();
    }

    for(index = 0; index < 37; ++index) {
      player.yaku[index] = false;
    }

    for(index = 0; index < opponent.tripletTiles.length; ++index) {
      opponent.tripletTiles[index] = new Range();
    }

    for(index = 0; index < opponent.runTiles.length; ++index) {
      for(int slot = 0; slot < opponent.runTiles[index].length; ++slot) {
        opponent.runTiles[index][slot] = new Range();
      }
    }

    for(index = 0; index < opponent.tiles.length; ++index) {
      opponent.tiles[index] = new Range();
    }

    for(index = 0; index < opponent.openKongs.length; ++index) {
      opponent.openKongs[index] = new Range();
    }

    for(index = 0; index < opponent.concealedKongs.length; ++index) {
      opponent.concealedKongs[index] = new Range();
    }

    for(index = 0; index < opponent.openChows.length; ++index) {
      opponent.openChows[index] = new Range();
    }

    for(index = 0; index < opponent.openPungs.length; ++index) {
      opponent.openPungs[index] = new Range();
    }

    for(index = 0; index < 37; ++index) {
      opponent.yaku[index] = false;
    }

    player.winBySelfDraw = false;
    player.riichi = false;
    player.afterKong = false;
    player.earthlyWin = false;
    player.lastDiscardWin = false;
    player.lastDrawWin = false;
    player.ippatsu = false;
    player.heavenlyWin = false;
    player.hasWon = false;
    player.doubleRiichi = false;

    for(index = 0; index < player.tenpaiDiscards.length; ++index) {
      player.tenpaiDiscards[index] = false;
    }

    player.openChowCount = 0;
    player.openPungCount = 0;
    player.openKongCount = 0;
    player.concealedKongCount = 0;
    player.runCount = 0;
    player.tripletCount = 0;
    player.doraCount = 0;
    player.tileCount = 0;
    opponent.winBySelfDraw = false;
    opponent.riichi = false;
    opponent.afterKong = false;
    opponent.earthlyWin = false;
    opponent.lastDiscardWin = false;
    opponent.lastDrawWin = false;
    opponent.ippatsu = false;
    opponent.heavenlyWin = false;
    opponent.hasWon = false;
    opponent.doubleRiichi = false;

    for(index = 0; index < opponent.tenpaiDiscards.length; ++index) {
      opponent.tenpaiDiscards[index] = false;
    }

    opponent.openChowCount = 0;
    opponent.openPungCount = 0;
    opponent.openKongCount = 0;
    opponent.concealedKongCount = 0;
    opponent.runCount = 0;
    opponent.tripletCount = 0;
    opponent.doraCount = 0;
    opponent.tileCount = 0;
    dealCursor = 0;
    presetDoraCount = 0;
    presetWallCount = 0;
    CardConfig.opponentRevealed = false;
    CardConfig.revealPromptDone = false;
    // Math.abs of nextInt() % 100 is spread evenly over 0..99, so accepting 0..50 lets the opponent
    // claim the player's discards in 51 of 100 hands rather than exactly half.
    canClaim = Math.abs(new Random().nextInt() % 100) <= 50;
  }

  // Draws the digits right-aligned so that the last one ends at x; the strip holds ten digit glyphs.
  public static void drawNumber(Graphics graphics, Image image, int stripWidth, int height, int x, int y, int spacing, int value) {
    if(value > 0) {
      int digitCount = 0;

      // This counts the decimal digits; for 305 it stops after three divisions, giving digitCount
      // 3.
      for(int rest = value; rest > 0; digitCount++) {
        rest /= 10;
      }

      int[] digits = new int[digitCount];

      int pos;
      for(pos = value; pos > 0; pos /= 10) {
        // Digits are stored from the end backwards, so 305 becomes {3, 0, 5} with the most
        // significant digit first.
        digits[--digitCount] = pos % 10;
      }

      for(pos = digits.length - 1; pos >= 0; --pos) {
        // Each glyph is stripWidth / 10 wide, and a digit at index pos sits (length - pos) cells
        // left of x. With glyph width 8, spacing 1 and value 305, the 5 is drawn at x - 9, the 0
        // at x - 18 and the 3 at x - 27. Anchor 20 is TOP | LEFT, so the given positions are left
        // edges.
        graphics.drawRegion(image, stripWidth / 10 * digits[pos], 0, stripWidth / 10, height, Sprite.TRANS_NONE, x - (digits.length - pos) * (stripWidth / 10 + spacing), y, 20);
      }

    } else {
      // Zero and negative values both draw a single 0 glyph one cell left of x.
      graphics.drawRegion(image, stripWidth / 10 * 0, 0, stripWidth / 10, height, Sprite.TRANS_NONE, x - 1 * (stripWidth / 10 + spacing), y, 20);
    }
  }

  /**
   * Draws the magnitude in the same cells as drawNumber, with a sign glyph one cell further left;
   * a value of 0 draws nothing at all.
   */
  public static void drawSignedNumber(Graphics graphics, Image image, int stripWidth, int height, int x, int y, int spacing, int value) {
    if(value != 0) {
      int digitCount = 0;

      for(int rest = Math.abs(value); rest > 0; digitCount++) {
        rest /= 10;
      }

      int[] digits = new int[digitCount];

      int pos;
      for(pos = Math.abs(value); pos > 0; pos /= 10) {
        digits[--digitCount] = pos % 10;
      }

      for(pos = digits.length - 1; pos >= 0; --pos) {
        graphics.drawRegion(image, stripWidth / 10 * digits[pos], 0, stripWidth / 10, height, Sprite.TRANS_NONE, x - (digits.length - pos) * (stripWidth / 10 + spacing), y, 20);
      }

      // Glyph 10 of the strip marks a positive value, glyph 11 a negative one.
      if(value > 0) {
        // The sign glyphs are read from beyond the ten digit cells, so the image must be at least
        // twelve glyphs wide even though stripWidth covers only ten.
        graphics.drawRegion(image, stripWidth / 10 * 10, 0, stripWidth / 10, height, Sprite.TRANS_NONE, x - (digits.length + 1) * (stripWidth / 10 + spacing), y, 20);
      } else {
        graphics.drawRegion(image, stripWidth / 10 * 11, 0, stripWidth / 10, height, Sprite.TRANS_NONE, x - (digits.length + 1) * (stripWidth / 10 + spacing), y, 20);
      }

    }
  }

  // Picks one of fifteen preset thirteen-tile hands and retries until every tile can be taken from the pool.
  private static void chooseShape(CardState hand, Selection[] pool) {
    boolean done = false;
    Random random = new Random();
    // The snapshot covers every pool entry, and all of them are restored after a failed attempt.
    Selection[] backup = new Selection[pool.length];

    int index;
    int shape;
    for(index = 0; index < pool.length; ++index) {
      backup[index] = new Selection();
      backup[index].suit = pool[index].suit;
      backup[index].rank = pool[index].rank;
      backup[index].available = pool[index].available;
    }

    // If no preset can be fully matched against the pool, this loop never ends.
    while(!done) {
      int matched = 0;
      // The remainder lies in -14..14, so its absolute value is 0..14 and the +3 shifts it by
      // three before wrapping; all fifteen presets stay reachable, for example 13 maps to 1 and 0
      // maps to 3.
      shape = (Math.abs(random.nextInt() % 15) + 3) % 15;
      int[] suits = new int[13];
      int[] ranks = new int[13];
      switch(shape) {
      case 0:
        suits[0] = 0;
        ranks[0] = 0;
        suits[1] = 0;
        ranks[1] = 1;
        suits[2] = 0;
        ranks[2] = 2;
        suits[3] = 0;
        ranks[3] = 3;
        suits[4] = 0;
        ranks[4] = 4;
        suits[5] = 0;
        ranks[5] = 5;
        suits[6] = 0;
        ranks[6] = 6;
        suits[7] = 0;
        ranks[7] = 7;
        suits[8] = 0;
        ranks[8] = 8;
        suits[9] = 2;
        ranks[9] = 2;
        suits[10] = 2;
        ranks[10] = 2;
        suits[11] = 0;
        ranks[11] = 3;
        suits[12] = 0;
        ranks[12] = 3;
        break;
      case 1:
        suits[0] = 0;
        ranks[0] = 2;
        suits[1] = 0;
        ranks[1] = 2;
        suits[2] = 0;
        ranks[2] = 3;
        suits[3] = 0;
        ranks[3] = 3;
        suits[4] = 0;
        ranks[4] = 4;
        suits[5] = 0;
        ranks[5] = 4;
        suits[6] = 1;
        ranks[6] = 6;
        suits[7] = 1;
        ranks[7] = 6;
        suits[8] = 1;
        ranks[8] = 6;
        suits[9] = 1;
        ranks[9] = 7;
        suits[10] = 2;
        ranks[10] = 3;
        suits[11] = 2;
        ranks[11] = 3;
        suits[12] = 2;
        ranks[12] = 3;
        break;
      case 2:
        suits[0] = 0;
        ranks[0] = 5;
        suits[1] = 0;
        ranks[1] = 6;
        suits[2] = 0;
        ranks[2] = 7;
        suits[3] = 1;
        ranks[3] = 5;
        suits[4] = 1;
        ranks[4] = 6;
        suits[5] = 1;
        ranks[5] = 7;
        suits[6] = 2;
        ranks[6] = 5;
        suits[7] = 2;
        ranks[7] = 6;
        suits[8] = 2;
        ranks[8] = 7;
        suits[9] = 2;
        ranks[9] = 2;
        suits[10] = 2;
        ranks[10] = 3;
        suits[11] = 3;
        ranks[11] = 1;
        suits[12] = 3;
        ranks[12] = 1;
        break;
      case 3:
        suits[0] = 0;
        ranks[0] = 2;
        suits[1] = 0;
        ranks[1] = 2;
        suits[2] = 0;
        ranks[2] = 2;
        suits[3] = 0;
        ranks[3] = 6;
        suits[4] = 0;
        ranks[4] = 7;
        suits[5] = 1;
        ranks[5] = 2;
        suits[6] = 1;
        ranks[6] = 2;
        suits[7] = 1;
        ranks[7] = 2;
        suits[8] = 2;
        ranks[8] = 2;
        suits[9] = 2;
        ranks[9] = 2;
        suits[10] = 2;
        ranks[10] = 2;
        suits[11] = 3;
        ranks[11] = 6;
        suits[12] = 3;
        ranks[12] = 6;
        break;
      case 4:
        suits[0] = 1;
        ranks[0] = 1;
        suits[1] = 1;
        ranks[1] = 2;
        suits[2] = 1;
        ranks[2] = 3;
        suits[3] = 1;
        ranks[3] = 4;
        suits[4] = 1;
        ranks[4] = 5;
        suits[5] = 1;
        ranks[5] = 6;
        suits[6] = 1;
        ranks[6] = 2;
        suits[7] = 1;
        ranks[7] = 2;
        suits[8] = 3;
        ranks[8] = 0;
        suits[9] = 3;
        ranks[9] = 0;
        suits[10] = 3;
        ranks[10] = 2;
        suits[11] = 3;
        ranks[11] = 2;
        suits[12] = 3;
        ranks[12] = 2;
        break;
      case 5:
        suits[0] = 0;
        ranks[0] = 3;
        suits[1] = 0;
        ranks[1] = 3;
        suits[2] = 0;
        ranks[2] = 4;
        suits[3] = 0;
        ranks[3] = 4;
        suits[4] = 0;
        ranks[4] = 5;
        suits[5] = 0;
        ranks[5] = 5;
        suits[6] = 2;
        ranks[6] = 0;
        suits[7] = 2;
        ranks[7] = 0;
        suits[8] = 2;
        ranks[8] = 1;
        suits[9] = 2;
        ranks[9] = 1;
        suits[10] = 2;
        ranks[10] = 2;
        suits[11] = 2;
        ranks[11] = 2;
        suits[12] = 2;
        ranks[12] = 3;
        break;
      case 6:
        suits[0] = 0;
        ranks[0] = 0;
        suits[1] = 0;
        ranks[1] = 1;
        suits[2] = 0;
        ranks[2] = 2;
        suits[3] = 1;
        ranks[3] = 0;
        suits[4] = 1;
        ranks[4] = 0;
        suits[5] = 1;
        ranks[5] = 0;
        suits[6] = 1;
        ranks[6] = 1;
        suits[7] = 1;
        ranks[7] = 2;
        suits[8] = 2;
        ranks[8] = 6;
        suits[9] = 2;
        ranks[9] = 7;
        suits[10] = 2;
        ranks[10] = 8;
        suits[11] = 3;
        ranks[11] = 0;
        suits[12] = 3;
        ranks[12] = 0;
        break;
      case 7:
        suits[0] = 0;
        ranks[0] = 0;
        suits[1] = 0;
        ranks[1] = 1;
        suits[2] = 0;
        ranks[2] = 2;
        suits[3] = 0;
        ranks[3] = 8;
        suits[4] = 0;
        ranks[4] = 8;
        suits[5] = 1;
        ranks[5] = 0;
        suits[6] = 1;
        ranks[6] = 0;
        suits[7] = 1;
        ranks[7] = 0;
        suits[8] = 1;
        ranks[8] = 1;
        suits[9] = 1;
        ranks[9] = 2;
        suits[10] = 2;
        ranks[10] = 6;
        suits[11] = 2;
        ranks[11] = 7;
        suits[12] = 2;
        ranks[12] = 8;
        break;
      case 8:
        suits[0] = 1;
        ranks[0] = 2;
        suits[1] = 1;
        ranks[1] = 3;
        suits[2] = 1;
        ranks[2] = 4;
        suits[3] = 1;
        ranks[3] = 6;
        suits[4] = 1;
        ranks[4] = 7;
        suits[5] = 1;
        ranks[5] = 8;
        suits[6] = 2;
        ranks[6] = 1;
        suits[7] = 2;
        ranks[7] = 1;
        suits[8] = 2;
        ranks[8] = 4;
        suits[9] = 2;
        ranks[9] = 5;
        suits[10] = 2;
        ranks[10] = 6;
        suits[11] = 2;
        ranks[11] = 8;
        suits[12] = 2;
        ranks[12] = 8;
        break;
      case 9:
        suits[0] = 0;
        ranks[0] = 1;
        suits[1] = 0;
        ranks[1] = 2;
        suits[2] = 0;
        ranks[2] = 3;
        suits[3] = 1;
        ranks[3] = 4;
        suits[4] = 1;
        ranks[4] = 5;
        suits[5] = 1;
        ranks[5] = 6;
        suits[6] = 1;
        ranks[6] = 8;
        suits[7] = 1;
        ranks[7] = 8;
        suits[8] = 2;
        ranks[8] = 2;
        suits[9] = 2;
        ranks[9] = 2;
        suits[10] = 2;
        ranks[10] = 2;
        suits[11] = 3;
        ranks[11] = 4;
        suits[12] = 3;
        ranks[12] = 4;
        break;
      case 10:
        suits[0] = 0;
        ranks[0] = 2;
        suits[1] = 0;
        ranks[1] = 2;
        suits[2] = 3;
        ranks[2] = 0;
        suits[3] = 3;
        ranks[3] = 0;
        suits[4] = 3;
        ranks[4] = 0;
        suits[5] = 3;
        ranks[5] = 1;
        suits[6] = 3;
        ranks[6] = 1;
        suits[7] = 3;
        ranks[7] = 1;
        suits[8] = 3;
        ranks[8] = 2;
        suits[9] = 3;
        ranks[9] = 2;
        suits[10] = 3;
        ranks[10] = 2;
        suits[11] = 3;
        ranks[11] = 3;
        suits[12] = 3;
        ranks[12] = 3;
        break;
      case 11:
        suits[0] = 2;
        ranks[0] = 1;
        suits[1] = 2;
        ranks[1] = 2;
        suits[2] = 2;
        ranks[2] = 3;
        suits[3] = 2;
        ranks[3] = 1;
        suits[4] = 2;
        ranks[4] = 2;
        suits[5] = 2;
        ranks[5] = 3;
        suits[6] = 2;
        ranks[6] = 5;
        suits[7] = 2;
        ranks[7] = 5;
        suits[8] = 2;
        ranks[8] = 5;
        suits[9] = 2;
        ranks[9] = 7;
        suits[10] = 2;
        ranks[10] = 7;
        suits[11] = 3;
        ranks[11] = 5;
        suits[12] = 3;
        ranks[12] = 5;
        break;
      case 12:
        suits[0] = 3;
        ranks[0] = 1;
        suits[1] = 3;
        ranks[1] = 1;
        suits[2] = 3;
        ranks[2] = 1;
        suits[3] = 3;
        ranks[3] = 2;
        suits[4] = 3;
        ranks[4] = 2;
        suits[5] = 3;
        ranks[5] = 2;
        suits[6] = 3;
        ranks[6] = 3;
        suits[7] = 3;
        ranks[7] = 3;
        suits[8] = 3;
        ranks[8] = 3;
        suits[9] = 3;
        ranks[9] = 5;
        suits[10] = 3;
        ranks[10] = 5;
        suits[11] = 3;
        ranks[11] = 6;
        suits[12] = 3;
        ranks[12] = 6;
        break;
      case 13:
        suits[0] = 1;
        ranks[0] = 4;
        suits[1] = 1;
        ranks[1] = 5;
        suits[2] = 1;
        ranks[2] = 6;
        suits[3] = 1;
        ranks[3] = 7;
        suits[4] = 3;
        ranks[4] = 4;
        suits[5] = 3;
        ranks[5] = 4;
        suits[6] = 3;
        ranks[6] = 4;
        suits[7] = 3;
        ranks[7] = 5;
        suits[8] = 3;
        ranks[8] = 5;
        suits[9] = 3;
        ranks[9] = 5;
        suits[10] = 3;
        ranks[10] = 6;
        suits[11] = 3;
        ranks[11] = 6;
        suits[12] = 3;
        ranks[12] = 6;
        break;
      case 14:
        suits[0] = 1;
        ranks[0] = 0;
        suits[1] = 1;
        ranks[1] = 1;
        suits[2] = 1;
        ranks[2] = 2;
        suits[3] = 1;
        ranks[3] = 1;
        suits[4] = 1;
        ranks[4] = 2;
        suits[5] = 1;
        ranks[5] = 3;
        suits[6] = 1;
        ranks[6] = 5;
        suits[7] = 1;
        ranks[7] = 6;
        suits[8] = 1;
        ranks[8] = 7;
        suits[9] = 1;
        ranks[9] = 7;
        suits[10] = 1;
        ranks[10] = 8;
        suits[11] = 1;
        ranks[11] = 8;
        suits[12] = 1;
        ranks[12] = 8;
      }

      for(index = 0; index < 13; ++index) {
        // The hand is written before the pool search, so it is overwritten on every retry and is
        // final only once all 13 tiles match.
        hand.tiles[index].suit = suits[index];
        hand.tiles[index].rank = ranks[index];

        // The search runs from the end of the pool, so the matching tile with the highest index is
        // taken first, and clearing available keeps the same pool entry from being counted twice.
        for(int slot = pool.length - 1; slot >= 0; --slot) {
          // A preset that repeats a tile, such as three copies of one suit and rank, needs that
          // many separate available entries in the pool before matched can reach 13.
          if(pool[slot].suit == suits[index] && pool[slot].rank == ranks[index] && pool[slot].available) {
            pool[slot].available = false;
            ++matched;
            break;
          }
        }
      }

      // All 13 tiles must be found; a partial match would leave the hand disagreeing with what the
      // pool has handed out.
      if(matched == 13) {
        done = true;
      } else {
        done = false;

        // Entries taken during the failed attempt are made available again before the next try, so
        // a run of failures cannot drain the pool.
        for(index = 0; index < pool.length; ++index) {
          pool[index].suit = backup[index].suit;
          pool[index].rank = backup[index].rank;
          pool[index].available = backup[index].available;
        }
      }
    }

    // tileCount is set only after a full match, when all 13 tiles slots hold the chosen preset.
    hand.tileCount = 13;
  }
}
