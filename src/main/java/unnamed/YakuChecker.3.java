package unnamed;

// Yaku detection and scoring for a finished hand
public final class YakuChecker {

    /**
     * All fields are static, so their values are shared by every call and every hand. These three
     * counters are zeroed at the end of evaluateYaku.
     */
    private static int yakuCheckerDepth = 0;
    private static int total_points = 0;
    private static int total_fan = 0;

    /**
     * These public static fields are separate from the same-named counts on HandState. The checks
     * in evaluateYaku read only the HandState ones.
     */
    public static int[] pair_count = new int[5];
    private static int[] meldPosArr = new int[3];
    public static int pungCount = 0;
    public static boolean seven_pair = false;
    public static int chowCount = 0;

    // marks every yaku found in hand.seen and sums their points into hand.fan
    public static void evaluateYaku(HandState hand, RoundContext round) {

        // Apart from the explicit cross-clears, the checks below only ever set flags. Without this
        // reset, flags from a previous evaluation would carry into this one. seen must have at
        // least 40 entries, because indices up to 39 are written directly.
        for (int i = 0; i < hand.seen.length; i++) {
            hand.seen[i] = false;
        }
        hand.fan = 0;

        // seen[0] needs both a closed hand and a kong.
        if (isClosed(hand) && hand.kong) {
            hand.seen[0] = true;
        }

        // check win conditions
        if (hand.winning) {
            hand.seen[1] = true;
        }

        // check red dragon

        for (int i = 0; i < hand.chowCount; i++) {
            // One matching set in any group is enough. The flag is only ever set in these loops,
            // so the groups can be scanned in any order. Values 4, 5 and 6 of suit 3 map to
            // seen[2], seen[3] and seen[4].
            if (hand.chowTiles[i].suit == 3 && hand.chowTiles[i].value == 4) {
                hand.seen[2] = true;
            }
        }

        for (int i = 0; i < hand.flowerCount; i++) {
            if (hand.flower[i * 3].suit == 3 && hand.chowTiles[i * 3].value == 4) {
                hand.seen[2] = true;
            }
        }

        for (int i = 0; i < hand.discardCount; i++) {
            if (hand.discard[i * 4].suit == 3 && hand.discard[i * 4].value == 4) {
                hand.seen[2] = true;
            }
        }

        for (int i = 0; i < hand.handCount; i++) {
            if (hand.hand[i * 4].suit == 3 && hand.chowTiles[i * 4].value == 4) {
                hand.seen[2] = true;
            }
        }

        // check green dragon

        for (int i = 0; i < hand.chowCount; i++) {
            if (hand.chowTiles[i].suit == 3 && hand.chowTiles[i].value == 5) {
                hand.seen[3] = true;
            }
        }

        for (int i = 0; i < hand.flowerCount; i++) {
            if (hand.flower[i * 3].suit == 3 && hand.chowTiles[i * 3].value == 5) {
                hand.seen[3] = true;
            }
        }

        for (int i = 0; i < hand.discardCount; i++) {
            if (hand.discard[i * 4].suit == 3 && hand.discard[i * 4].value == 5) {
                hand.seen[3] = true;
            }
        }

        for (int i = 0; i < hand.handCount; i++) {
            if (hand.hand[i * 4].suit == 3 && hand.chowTiles[i * 4].value == 5) {
                hand.seen[3] = true;
            }
        }

        // check white dragon

        for (int i = 0; i < hand.chowCount; i++) {
            if (hand.chowTiles[i].suit == 3 && hand.chowTiles[i].value == 6) {
                hand.seen[4] = true;
            }
        }

        for (int i = 0; i < hand.flowerCount; i++) {
            if (hand.flower[i * 3].suit == 3 && hand.chowTiles[i * 3].value == 6) {
                hand.seen[4] = true;
            }
        }

        for (int i = 0; i < hand.discardCount; i++) {
            if (hand.discard[i * 4].suit == 3 && hand.discard[i * 4].value == 6) {
                hand.seen[4] = true;
            }
        }

        for (int i = 0; i < hand.handCount; i++) {
            if (hand.hand[i * 4].suit == 3 && hand.chowTiles[i * 4].value == 6) {
                hand.seen[4] = true;
            }
        }

        // check seat wind

        for (int i = 0; i < hand.chowCount; i++) {
            // The seat wind value is round.turn / 4 with integer division. Turns 0 to 3 give 0,
            // turns 4 to 7 give 1, and turn 9 gives 2.
            if (hand.chowTiles[i].suit == 3 && hand.chowTiles[i].value == round.turn / 4) {
                hand.seen[5] = true;
            }
        }

        for (int i = 0; i < hand.flowerCount; i++) {
            if (hand.flower[i * 3].suit == 3 && hand.chowTiles[i * 3].value == round.turn / 4) {
                hand.seen[5] = true;
            }
        }

        for (int i = 0; i < hand.discardCount; i++) {
            if (hand.discard[i * 4].suit == 3 && hand.discard[i * 4].value == round.turn / 4) {
                hand.seen[5] = true;
            }
        }

        for (int i = 0; i < hand.handCount; i++) {
            if (hand.hand[i * 4].suit == 3 && hand.chowTiles[i * 4].value == round.turn / 4) {
                hand.seen[5] = true;
            }
        }

        // check wind value 0 when selfDraw is set, else wind value 2

        if (hand.selfDraw) {

            for (int i = 0; i < hand.chowCount; i++) {
                if (hand.chowTiles[i].suit == 3 && hand.chowTiles[i].value == 0) {
                    hand.seen[6] = true;
                }
            }

            for (int i = 0; i < hand.flowerCount; i++) {
                if (hand.flower[i * 3].suit == 3 && hand.chowTiles[i * 3].value == 0) {
                    hand.seen[6] = true;
                }
            }

            for (int i = 0; i < hand.discardCount; i++) {
                if (hand.discard[i * 4].suit == 3 && hand.discard[i * 4].value == 0) {
                    hand.seen[6] = true;
                }
            }

            for (int i = 0; i < hand.handCount; i++) {
                if (hand.hand[i * 4].suit == 3 && hand.chowTiles[i * 4].value == 0) {
                    hand.seen[6] = true;
                }
            }
        }

        else {

            for (int i = 0; i < hand.chowCount; i++) {
                if (hand.chowTiles[i].suit == 3 && hand.chowTiles[i].value == 2) {
                    hand.seen[6] = true;
                }
            }

            for (int i = 0; i < hand.flowerCount; i++) {
                if (hand.flower[i * 3].suit == 3 && hand.chowTiles[i * 3].value == 2) {
                    hand.seen[6] = true;
                }
            }

            for (int i = 0; i < hand.discardCount; i++) {
                if (hand.discard[i * 4].suit == 3 && hand.discard[i * 4].value == 2) {
                    hand.seen[6] = true;
                }
            }

            for (int i = 0; i < hand.handCount; i++) {
                if (hand.hand[i * 4].suit == 3 && hand.chowTiles[i * 4].value == 2) {
                    hand.seen[6] = true;
                }
            }
        }

        // four pungs and melds: records the score and marks the yaku

        if (hand.score == 0 || hand.score == 30 && hand.kong) {

            // The guard reads as score == 0 || (score == 30 && kong), because && binds tighter
            // than ||. A fresh hand records 20 with a kong or 30 without one. A stored 30 is
            // replaced by 20 only when kong is set. Any other stored score is left as it is, and
            // seen[7] is not set. Example: pungCount 3 plus meldCount 1 gives the required 4.
            if (hand.pungCount + hand.meldCount == 4 && hand.kong) {
                hand.score = 20;
                hand.seen[7] = true;
            }

            else if (hand.pungCount + hand.meldCount == 4 && !hand.kong) {
                hand.score = 30;
                hand.seen[7] = true;
            }
        }

        // all simple hand check

        hand.seen[8] = true;

        // seen[8] starts true and is cleared by any value 0 or 8, or any suit 3 tile, in the sets
        // or the drawn tile. With every count at zero, only the drawn tile decides it.
        for (int i = 0; i < hand.chowCount; i++) {

            if (hand.chowTiles[i].value == 0 || hand.chowTiles[i].value == 8
                    || hand.chowTiles[i].suit == 3) {

                hand.seen[8] = false;
            }
        }

        for (int i = 0; i < hand.pungCount; i++) {

            if (hand.pungTiles[i][0].value == 0 || hand.pungTiles[i][2].value == 8
                    || hand.pungTiles[i][0].suit == 3) {

                hand.seen[8] = false;
            }
        }

        for (int i = 0; i < hand.meldCount; i++) {

            if (hand.meld[i * 3].value == 0 || hand.meld[i * 3 + 2].value == 8
                    || hand.meld[i * 3].suit == 3) {

                hand.seen[8] = false;
            }
        }

        for (int i = 0; i < hand.flowerCount; i++) {

            if (hand.flower[i * 3].value == 0 || hand.flower[i * 3].value == 8
                    || hand.flower[i * 3].suit == 3) {

                hand.seen[8] = false;
            }
        }

        for (int i = 0; i < hand.discardCount; i++) {

            if (hand.discard[i * 4].value == 0 || hand.discard[i * 4].value == 8
                    || hand.discard[i * 4].suit == 3) {

                hand.seen[8] = false;
            }
        }

        for (int i = 0; i < hand.handCount; i++) {

            if (hand.hand[i * 4].value == 0 || hand.hand[i * 4].value == 8
                    || hand.hand[i * 4].suit == 3) {

                hand.seen[8] = false;
            }
        }

        // drawnTile is read here and in several later checks without any null guard, so it must be
        // set before this method runs.
        if (hand.drawnTile.value == 0 || hand.drawnTile.value == 8
                || hand.drawnTile.suit == 3) {

            hand.seen[8] = false;
        }

        // check 2 identical pung

        if (isClosed(hand) && hand.pungCount >= 2) {

            // Because j starts at i + 1, each pair of pungs is compared once. A pair counts as
            // identical when all three values match and the last tiles share a suit.
            for (int i = 0; i < hand.pungCount; i++) {
                for (int j = i + 1; j < hand.pungCount; j++) {

                    if (hand.pungTiles[i][0].value == hand.pungTiles[j][0].value
                            && hand.pungTiles[i][1].value == hand.pungTiles[j][1].value
                            && hand.pungTiles[i][2].value == hand.pungTiles[j][2].value
                            && hand.pungTiles[i][2].suit == hand.pungTiles[j][2].suit) {

                        hand.seen[9] = true;
                    }
                }
            }
        }

        if (hand.pong) {
            hand.seen[10] = true;
        }

        if (hand.hu) {
            hand.seen[11] = true;
        }

        // check tenpai
        if (hand.tenpai) {
            hand.seen[12] = true;
        }

        // check dealer
        if (hand.dealer) {
            hand.seen[13] = true;
        }

        // count hand tiles that follow the tile of each flagged meld slot
        hand.tileTotal = 0;

        // tileTotal is zeroed first because seen[14] scores tileTotal itself rather than a fixed
        // amount. For each flagged slot, every tile one step above the slot's tile in the same
        // suit adds 1. The step wraps with % 9 for suits other than 3 and with % 7 for suit 3.
        // Example: slot value 8 in suit 1 looks for (8 + 1) % 9 = 0, and slot value 6 in suit 3
        // looks for (6 + 1) % 7 = 0. meldSlots is read with the same index as meldFlags, so it
        // must be at least as long.
        for (int i = 0; i < round.meldFlags.length; i++) {

            if (round.meldFlags[i]) {

                if (round.meldSlots[i].suit != 3) {

                    for (int j = 0; j < hand.windCount; j++) {
                        if (hand.wind[j].value == (round.meldSlots[i].value + 1) % 9
                                && hand.wind[j].suit == round.meldSlots[i].suit) {

                            hand.seen[14] = true;
                            hand.tileTotal++;
                        }
                    }

                    if (hand.kong
                            && hand.lastTile.value == (round.meldSlots[i].value + 1) % 9
                            && hand.lastTile.suit == round.meldSlots[i].suit) {

                        hand.seen[14] = true;
                        hand.tileTotal++;
                    }

                    // When hand, discard, flower and meld are all empty, this continue skips both
                    // the scan of those groups and the two-point drawn-tile bonus for this slot.
                    if (hand.discardCount == 0 && hand.handCount == 0 && hand.flowerCount == 0 && hand.meldCount == 0) {
                        continue;
                    }

                    else {

                        for (int j = 0; j < hand.handCount * 4; j++) {
                            if (hand.hand[j].value == (round.meldSlots[i].value + 1) % 9
                                    && hand.hand[j].suit == round.meldSlots[i].suit) {

                                hand.seen[14] = true;
                                hand.tileTotal++;
                            }
                        }

                        for (int j = 0; j < hand.discardCount * 4; j++) {
                            if (hand.discard[j].value == (round.meldSlots[i].value + 1) % 9
                                    && hand.discard[j].suit == round.meldSlots[i].suit) {

                                hand.seen[14] = true;
                                hand.tileTotal++;
                            }
                        }

                        for (int j = 0; j < hand.flowerCount * 3; j++) {
                            if (hand.flower[j].value == (round.meldSlots[i].value + 1) % 9
                                    && hand.flower[j].suit == round.meldSlots[i].suit) {

                                hand.seen[14] = true;
                                hand.tileTotal++;
                            }
                        }

                        for (int j = 0; j < hand.meldCount * 3; j++) {
                            if (hand.meld[j].value == (round.meldSlots[i].value + 1) % 9
                                    && hand.meld[j].suit == round.meldSlots[i].suit) {

                                hand.seen[14] = true;
                                hand.tileTotal++;
                            }
                        }

                        // A drawn tile that is not the next tile skips the bonus. Only a matching
                        // drawn tile falls through to add 2.
                        if (hand.drawnTile.value != (round.meldSlots[i].value + 1) % 9
                                || hand.drawnTile.suit != round.meldSlots[i].suit) {

                            continue;
                        }
                    }
                }

                else {

                    for (int j = 0; j < hand.windCount; j++) {
                        if (hand.wind[j].value == (round.meldSlots[i].value + 1) % 7
                                && hand.wind[j].suit == round.meldSlots[i].suit) {

                            hand.seen[14] = true;
                            hand.tileTotal++;
                        }
                    }

                    if (hand.kong
                            && hand.lastTile.value == (round.meldSlots[i].value + 1) % 7
                            && hand.lastTile.suit == round.meldSlots[i].suit) {

                        hand.seen[14] = true;
                        hand.tileTotal++;
                    }

                    // This is the same early skip as in the other branch: with no hand, discard,
                    // flower or meld sets, no bonus is added for this slot.
                    if (hand.discardCount == 0 && hand.handCount == 0 && hand.flowerCount == 0 && hand.meldCount == 0) {
                        continue;
                    }

                    else {

                        for (int j = 0; j < hand.handCount * 4; j++) {
                            if (hand.hand[j].value == (round.meldSlots[i].value + 1) % 7
                                    && hand.hand[j].suit == round.meldSlots[i].suit) {

                                hand.seen[14] = true;
                                hand.tileTotal++;
                            }
                        }

                        for (int j = 0; j < hand.discardCount * 4; j++) {
                            if (hand.discard[j].value == (round.meldSlots[i].value + 1) % 7
                                    && hand.discard[j].suit == round.meldSlots[i].suit) {

                                hand.seen[14] = true;
                                hand.tileTotal++;
                            }
                        }

                        for (int j = 0; j < hand.flowerCount * 3; j++) {
                            if (hand.flower[j].value == (round.meldSlots[i].value + 1) % 7
                                    && hand.flower[j].suit == round.meldSlots[i].suit) {

                                hand.seen[14] = true;
                                hand.tileTotal++;
                            }
                        }

                        for (int j = 0; j < hand.meldCount * 3; j++) {
                            if (hand.meld[j].value == (round.meldSlots[i].value + 1) % 7
                                    && hand.meld[j].suit == round.meldSlots[i].suit) {

                                hand.seen[14] = true;
                                hand.tileTotal++;
                            }
                        }

                        // This follows the same rule as above, using the % 7 step that applies to
                        // suit 3.
                        if (hand.drawnTile.value != (round.meldSlots[i].value + 1) % 7
                                || hand.drawnTile.suit != round.meldSlots[i].suit) {

                            continue;
                        }
                    }
                }

                // the drawn tile counts twice
                hand.seen[14] = true;
                hand.tileTotal += 2;
            }
        }

        if (hand.chow) {
            hand.seen[15] = true;
        }

        // seen[15] overrides seen[1], so the two never score together. seen[15] itself comes only
        // from hand.chow.
        if (hand.seen[15]) {
            hand.seen[1] = false;
        }

        // check that every set holds a terminal or a suit 3 tile
        hand.seen[16] = true;

        // The flag starts true. A chow, flower, hand or discard set passes with value 0 or 8 or
        // with suit 3. A pung or meld passes only on value 0 or 8. With no sets at all, the flag
        // stays true.
        for (int i = 0; i < hand.chowCount; i++) {
            if (hand.chowTiles[i].value == 0 || hand.chowTiles[i].value == 8
                    || hand.chowTiles[i].suit == 3) {

                continue;
            }

            else {
                hand.seen[16] = false;
            }
        }

        for (int i = 0; i < hand.pungCount; i++) {
            if (hand.pungTiles[i][0].value == 0 || hand.pungTiles[i][2].value == 8) {

                continue;
            }

            else {
                hand.seen[16] = false;
            }
        }

        for (int i = 0; i < hand.meldCount; i++) {
            if (hand.meld[i * 3].value == 0 || hand.meld[i * 3].value == 8) {

                continue;
            }

            else {
                hand.seen[16] = false;
            }
        }

        for (int i = 0; i < hand.flowerCount; i++) {
            if (hand.flower[i * 3].value == 0 || hand.flower[i * 3].value == 8
                    || hand.flower[i * 3].suit == 3) {

                continue;
            }

            else {
                hand.seen[16] = false;
            }
        }

        for (int i = 0; i < hand.handCount; i++) {
            if (hand.hand[i * 4].value == 0 || hand.hand[i * 4].value == 8
                    || hand.hand[i * 4].suit == 3) {

                continue;
            }

            else {
                hand.seen[16] = false;
            }
        }

        for (int i = 0; i < hand.discardCount; i++) {
            if (hand.discard[i * 4].value == 0 || hand.discard[i * 4].value == 8
                    || hand.discard[i * 4].suit == 3) {

                continue;
            }

            else {
                hand.seen[16] = false;
            }
        }

        // check three sets with the same value in three different suits
        if (hand.chowCount + hand.flowerCount + hand.discardCount + hand.handCount >= 3) {

            // pureTiles holds four entries, so chowCount + flowerCount + discardCount + handCount
            // must not exceed 4. Otherwise the copies below write past the array and throw
            // ArrayIndexOutOfBoundsException. Only the first tile of each set is kept.
            int pureLoop = 0;
            Tile pureTiles[] = new Tile[4];
            for (int i = 0; i < 4; i++) {
                pureTiles[i] = new Tile();
            }

            for (int i = 0; i < hand.chowCount; i++) {
                pureTiles[pureLoop].value = hand.chowTiles[i].value;
                pureTiles[pureLoop].suit = hand.chowTiles[i].suit;
                pureLoop++;
            }

            for (int i = 0; i < hand.flowerCount; i++) {
                pureTiles[pureLoop].value = hand.flower[i * 3].value;
                pureTiles[pureLoop].suit = hand.flower[i * 3].suit;
                pureLoop++;
            }

            for (int i = 0; i < hand.discardCount; i++) {
                pureTiles[pureLoop].value = hand.discard[i * 4].value;
                pureTiles[pureLoop].suit = hand.discard[i * 4].suit;
                pureLoop++;
            }

            for (int i = 0; i < hand.handCount; i++) {
                pureTiles[pureLoop].value = hand.hand[i * 4].value;
                pureTiles[pureLoop].suit = hand.hand[i * 4].suit;
                pureLoop++;
            }

            // With three sets, all three must match. With four, each three-set choice is tried in
            // turn: (0,1,2), (0,1,3), (0,2,3) and (1,2,3), and any one of them sets the flag. A
            // match needs equal values and three pairwise different suits.
            if (pureLoop == 3) {

                if (pureTiles[0].value == pureTiles[1].value && pureTiles[0].value == pureTiles[2].value
                        && pureTiles[1].value == pureTiles[2].value) {

                    if (pureTiles[0].suit != pureTiles[1].suit && pureTiles[0].suit != pureTiles[2].suit
                            && pureTiles[1].suit != pureTiles[2].suit) {

                        hand.seen[17] = true;
                    }
                }
            }

            else if (pureLoop == 4) {

                if (pureTiles[0].value == pureTiles[1].value && pureTiles[0].value == pureTiles[2].value
                        && pureTiles[1].value == pureTiles[2].value) {

                    if (pureTiles[0].suit != pureTiles[1].suit && pureTiles[0].suit != pureTiles[2].suit
                            && pureTiles[1].suit != pureTiles[2].suit) {

                        hand.seen[17] = true;
                    }
                }

                if (pureTiles[0].value == pureTiles[1].value && pureTiles[0].value == pureTiles[3].value
                        && pureTiles[1].value == pureTiles[3].value) {

                    if (pureTiles[0].suit != pureTiles[1].suit && pureTiles[0].suit != pureTiles[3].suit
                            && pureTiles[1].suit != pureTiles[3].suit) {

                        hand.seen[17] = true;
                    }
                }

                if (pureTiles[0].value == pureTiles[2].value && pureTiles[0].value == pureTiles[3].value
                        && pureTiles[2].value == pureTiles[3].value) {

                    if (pureTiles[0].suit != pureTiles[2].suit && pureTiles[0].suit != pureTiles[3].suit
                            && pureTiles[2].suit != pureTiles[3].suit) {

                        hand.seen[17] = true;
                    }
                }

                if (pureTiles[1].value == pureTiles[2].value && pureTiles[1].value == pureTiles[3].value
                        && pureTiles[2].value == pureTiles[3].value) {

                    if (pureTiles[1].suit != pureTiles[2].suit && pureTiles[1].suit != pureTiles[3].suit
                            && pureTiles[2].suit != pureTiles[3].suit) {

                        hand.seen[17] = true;
                    }
                }
            }
        }

        // check pungs and melds with the same values in different suits
        if (hand.pungCount + hand.meldCount >= 3) {

            // pungMeld has four rows, so pungCount + meldCount must be at most 4. Each pair of
            // sets with the same three values but a different suit counts once. Three such sets in
            // three suits form the pairs (0,1), (0,2) and (1,2), which is why the threshold is 3.
            int repeated = 0;
            int fakeLoop = 0;
            Tile pungMeld[][] = new Tile[4][3];
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 3; j++) {
                    pungMeld[i][j] = new Tile();
                }
            }

            for (int i = 0; i < hand.pungCount; i++) {
                for (int j = 0; j < 3; j++) {
                    pungMeld[fakeLoop][j].suit = hand.pungTiles[i][j].suit;
                    pungMeld[fakeLoop][j].value = hand.pungTiles[i][j].value;
                }
                fakeLoop++;
            }

            for (int i = 0; i < hand.meldCount; i++) {
                for (int j = 0; j < 3; j++) {
                    pungMeld[fakeLoop][j].suit = hand.meld[i * 3 + j].suit;
                    pungMeld[fakeLoop][j].value = hand.meld[i * 3 + j].value;
                }
                fakeLoop++;
            }

            for (int i = 0; i < fakeLoop; i++) {
                for (int j = i + 1; j < fakeLoop; j++) {
                    if (pungMeld[i][0].value == pungMeld[j][0].value
                            && pungMeld[i][1].value == pungMeld[j][1].value
                            && pungMeld[i][2].value == pungMeld[j][2].value) {

                        if (pungMeld[i][0].suit != pungMeld[j][0].suit) {
                            repeated++;
                        }
                    }
                }
            }

            if (repeated >= 3) {
                hand.seen[18] = true;
            }
        }

        // check four chows and flowers
        if (hand.chowCount + hand.flowerCount == 4) {
            hand.seen[19] = true;
        }

        // sort the pung tiles by suit and value, then look for values 0, 3 and 6 of one suit
        if (hand.pungCount + hand.meldCount >= 3) {

            // Twelve slots hold up to four sets of three tiles, so pungCount + meldCount must be
            // at most 4. The pairwise swap below orders the copied tiles by suit, then by value.
            // The pattern is looked for at indices 0, 3 and 6, and failing that at 3, 6 and 9, so
            // a set that sorts ahead of the three does not hide them.
            Tile pungCheck[] = new Tile[12];
            for (int i = 0; i < 12; i++) {
                pungCheck[i] = new Tile();
            }

            int fakeLoop2 = 0;

            for (int i = 0; i < hand.pungCount; i++) {
                for (int j = 0; j < 3; j++) {
                    pungCheck[fakeLoop2].suit = hand.pungTiles[i][j].suit;
                    pungCheck[fakeLoop2].value = hand.pungTiles[i][j].value;
                    fakeLoop2++;
                }
            }

            for (int i = 0; i < hand.meldCount; i++) {
                for (int j = 0; j < 3; j++) {
                    pungCheck[fakeLoop2].suit = hand.meld[i * 3 + j].suit;
                    pungCheck[fakeLoop2].value = hand.meld[i * 3 + j].value;
                    fakeLoop2++;
                }
            }

            for (int i = 0; i < fakeLoop2; i++) {
                for (int j = i + 1; j < fakeLoop2; j++) {
                    if (pungCheck[i].suit > pungCheck[j].suit) {

                        Tile temp = pungCheck[i];
                        pungCheck[i] = pungCheck[j];
                        pungCheck[j] = temp;
                    }

                    else if (pungCheck[i].suit == pungCheck[j].suit && pungCheck[i].value > pungCheck[j].value) {

                        Tile temp = pungCheck[i];
                        pungCheck[i] = pungCheck[j];
                        pungCheck[j] = temp;
                    }
                }
            }

            if (pungCheck[0].suit == pungCheck[3].suit && pungCheck[0].suit == pungCheck[6].suit
                    && pungCheck[3].suit == pungCheck[6].suit && pungCheck[0].value == 0
                    && pungCheck[3].value == 3 && pungCheck[6].value == 6) {

                hand.seen[20] = true;
            }

            else if (pungCheck[3].suit == pungCheck[6].suit && pungCheck[3].suit == pungCheck[9].suit
                    && pungCheck[6].suit == pungCheck[9].suit && pungCheck[3].value == 0
                    && pungCheck[6].value == 3 && pungCheck[9].value == 6) {

                hand.seen[20] = true;
            }
        }

        // check two chows or flowers of suit 3 with values 4 to 6 and a drawn tile of suit 3
        if (hand.chowCount + hand.flowerCount >= 2) {

            // The flag starts true. It is cleared when fewer than two sets qualify or when the
            // drawn tile is not suit 3.
            hand.seen[21] = true;
            int safeFlip = 0;

            for (int i = 0; i < hand.chowCount; i++) {

                if (hand.chowTiles[i].suit == 3 && (hand.chowTiles[i].value == 4 || hand.chowTiles[i].value == 5
                        || hand.chowTiles[i].value == 6)) {

                    safeFlip++;
                }
            }

            for (int i = 0; i < hand.flowerCount; i++) {

                if (hand.flower[i].suit == 3 && (hand.flower[i].value == 4 || hand.flower[i].value == 5
                        || hand.flower[i].value == 6)) {

                    safeFlip++;
                }
            }

            if (safeFlip < 2) {

                hand.seen[21] = false;
            }

            if (hand.drawnTile.suit != 3) {
                hand.seen[21] = false;
            }
        }

        // check three chow
        if (hand.chowCount >= 3) {
            hand.seen[23] = true;
        }

        if (hand.handCount + hand.discardCount >= 3) {
            hand.seen[24] = true;
        }

        // without pungs and melds: every tile must be of suit 3 with value 0 or 8
        if (hand.pungCount + hand.meldCount == 0) {
            hand.seen[25] = true;

            for (int i = 0; i < hand.windCount; i++) {
                if (hand.wind[i].value >= 1 && hand.wind[i].value <= 7
                        || hand.wind[i].suit != 3) {

                    hand.seen[25] = false;
                }
            }

            // lastTile may be null, and a suit or value of -1 marks it as unset. In either case it
            // is left out of this check.
            if (hand.lastTile != null && hand.lastTile.suit != -1 && hand.lastTile.value != -1) {
                if (hand.lastTile.value >= 1 && hand.lastTile.value <= 7
                        || hand.lastTile.suit != 3) {

                    hand.seen[25] = false;
                }
            }

            if (!(hand.handCount == 0 && hand.discardCount == 0 && hand.flowerCount == 0)) {
                for (int i = 0; i < hand.handCount; i++) {
                    if (hand.hand[i * 4].value >= 1 && hand.hand[i * 4].value <= 7
                            || hand.hand[i * 4].suit != 3) {

                        hand.seen[25] = false;
                    }
                }

                for (int i = 0; i < hand.discardCount; i++) {
                    if (hand.discard[i * 4].value >= 1 && hand.discard[i * 4].value <= 7
                            || hand.discard[i * 4].suit != 3) {

                        hand.seen[25] = false;
                    }
                }

                for (int i = 0; i < hand.flowerCount; i++) {
                    if (hand.flower[i * 3].value >= 1 && hand.flower[i * 3].value <= 7
                            || hand.flower[i * 3].suit != 3) {

                        hand.seen[25] = false;
                    }
                }
            }

            if (hand.drawnTile.value >= 1 && hand.drawnTile.value <= 7
                    || hand.drawnTile.suit != 3) {

                hand.seen[25] = false;
            }
        }

        // check that the sets use one suit besides suit 3
        int safeLoop = 0;
        // There is one slot per set plus one for the drawn tile, so the sets across chow, discard,
        // meld, hand, flower and pung must total at most 4. The drawn tile goes into the next free
        // slot without advancing safeLoop.
        Tile safeRepeat[] = new Tile[5];
        for (int i = 0; i < 5; i++) {
            safeRepeat[i] = new Tile();
        }

        hand.seen[26] = true;

        for (int i = 0; i < hand.chowCount; i++) {
            safeRepeat[safeLoop].value = hand.chowTiles[i].value;
            safeRepeat[safeLoop].suit = hand.chowTiles[i].suit;
            safeLoop++;
        }

        for (int i = 0; i < hand.discardCount; i++) {
            safeRepeat[safeLoop].value = hand.discard[i * 4].value;
            safeRepeat[safeLoop].suit = hand.discard[i * 4].suit;
            safeLoop++;
        }

        for (int i = 0; i < hand.meldCount; i++) {
            safeRepeat[safeLoop].value = hand.meld[i * 3].value;
            safeRepeat[safeLoop].suit = hand.meld[i * 3].suit;
            safeLoop++;
        }

        for (int i = 0; i < hand.handCount; i++) {
            safeRepeat[safeLoop].value = hand.hand[i * 4].value;
            safeRepeat[safeLoop].suit = hand.hand[i * 4].suit;
            safeLoop++;
        }

        for (int i = 0; i < hand.flowerCount; i++) {
            safeRepeat[safeLoop].value = hand.flower[i * 4].value;
            safeRepeat[safeLoop].suit = hand.flower[i * 4].suit;
            safeLoop++;
        }

        for (int i = 0; i < hand.pungCount; i++) {
            safeRepeat[safeLoop].value = hand.pungTiles[i][0].value;
            safeRepeat[safeLoop].suit = hand.pungTiles[i][0].suit;
            safeLoop++;
        }

        safeRepeat[safeLoop].value = hand.drawnTile.value;
        safeRepeat[safeLoop].suit = hand.drawnTile.suit;

        // With i below 4 and j above i, all ten pairs of the five slots are compared. Two
        // different suits clear the flag unless one of them is suit 3.
        for (int i = 0; i < 4; i++) {
            for (int j = i + 1; j < 5; j++) {
                if (safeRepeat[i].suit != safeRepeat[j].suit) {
                    if (!(safeRepeat[i].suit == 3 || safeRepeat[j].suit == 3)) {

                        hand.seen[26] = false;
                    }
                }
            }
        }

        // check that every set holds a terminal and no tile of suit 3
        hand.seen[27] = true;

        for (int i = 0; i < hand.chowCount; i++) {
            if (hand.chowTiles[i].value != 0 && hand.chowTiles[i].value != 8) {
                hand.seen[27] = false;
            }
            if (hand.chowTiles[i].suit == 3) {
                hand.seen[27] = false;
            }
        }

        for (int i = 0; i < hand.pungCount; i++) {
            if (hand.pungTiles[i][0].value != 0 && hand.pungTiles[i][2].value != 8) {
                hand.seen[27] = false;
            }
            if (hand.pungTiles[i][0].suit == 3) {
                hand.seen[27] = false;
            }
        }

        for (int i = 0; i < hand.meldCount; i++) {
            if (hand.meld[i * 3].value != 0 && hand.meld[i * 3].value != 8) {
                hand.seen[27] = false;
            }
            if (hand.meld[i * 3].suit == 3) {
                hand.seen[27] = false;
            }
        }

        for (int i = 0; i < hand.flowerCount; i++) {
            if (hand.flower[i * 3].value != 0 && hand.flower[i * 3].value != 8) {
                hand.seen[27] = false;
            }
            if (hand.flower[i * 3].suit == 3) {
                hand.seen[27] = false;
            }
        }

        for (int i = 0; i < hand.discardCount; i++) {
            if (hand.discard[i * 4].value != 0 && hand.discard[i * 4].value != 8) {
                hand.seen[27] = false;
            }
            if (hand.discard[i * 4].suit == 3) {
                hand.seen[27] = false;
            }
        }

        for (int i = 0; i < hand.handCount; i++) {
            if (hand.hand[i * 4].value != 0 && hand.hand[i * 4].value != 8) {
                hand.seen[27] = false;
            }
            if (hand.hand[i * 4].suit == 3) {
                hand.seen[27] = false;
            }
        }

        if (hand.drawnTile.value != 0 && hand.drawnTile.value != 8) {
            hand.seen[27] = false;
        }
        if (hand.drawnTile.suit == 3) {
            hand.seen[27] = false;
        }

        // seen[27] clears seen[16], so a hand that meets the stricter terminal rule scores only
        // that yaku.
        if (hand.seen[27]) {
            hand.seen[16] = false;
        }

        // check two pairs of identical pungs
        if (isClosed(hand) && hand.pungCount == 4) {

            int two_pair = 0;

            for (int i = 0; i < 3; i++) {
                for (int j = i + 1; j <= 3; j++) {

                    if (hand.pungTiles[i][0].value == hand.pungTiles[j][0].value
                            && hand.pungTiles[i][1].value == hand.pungTiles[j][1].value
                            && hand.pungTiles[i][2].value == hand.pungTiles[j][2].value
                            && hand.pungTiles[i][2].suit == hand.pungTiles[j][2].suit) {

                        i++;
                        j++;
                        two_pair++;
                    }
                }
            }

            if (two_pair == 2) {
                hand.seen[28] = true;
            }

            // When seen[28] is set, it clears seen[9] and seen[22], so the two-pair yaku replaces
            // the single identical-pung one.
            if (hand.seen[28]) {
                hand.seen[22] = false;
                hand.seen[9] = false;
            }
        }

        // check that all sets share one suit
        int mixed_index = 0;
        // This uses the same five-slot layout as safeRepeat. Here any suit difference clears the
        // flag, suit 3 included.
        Tile mixed_hand[] = new Tile[5];
        for (int i = 0; i < 5; i++) {
            mixed_hand[i] = new Tile();
        }

        hand.seen[29] = true;

        for (int i = 0; i < hand.chowCount; i++) {

            mixed_hand[mixed_index].value = hand.chowTiles[i].value;
            mixed_hand[mixed_index].suit = hand.chowTiles[i].suit;
            mixed_index++;
        }

        for (int i = 0; i < hand.discardCount; i++) {

            mixed_hand[mixed_index].value = hand.discard[i * 4].value;
            mixed_hand[mixed_index].suit = hand.discard[i * 4].suit;
            mixed_index++;
        }

        for (int i = 0; i < hand.meldCount; i++) {

            mixed_hand[mixed_index].value = hand.meld[i * 3].value;
            mixed_hand[mixed_index].suit = hand.meld[i * 3].suit;
            mixed_index++;
        }

        for (int i = 0; i < hand.handCount; i++) {

            mixed_hand[mixed_index].value = hand.hand[i * 4].value;
            mixed_hand[mixed_index].suit = hand.hand[i * 4].suit;
            mixed_index++;
        }

        for (int i = 0; i < hand.flowerCount; i++) {

            mixed_hand[mixed_index].value = hand.flower[i * 4].value;
            mixed_hand[mixed_index].suit = hand.flower[i * 4].suit;
            mixed_index++;
        }

        for (int i = 0; i < hand.pungCount; i++) {

            mixed_hand[mixed_index].value = hand.pungTiles[i][0].value;
            mixed_hand[mixed_index].suit = hand.pungTiles[i][0].suit;
            mixed_index++;
        }

        mixed_hand[mixed_index].value = hand.drawnTile.value;
        mixed_hand[mixed_index].suit = hand.drawnTile.suit;

        for (int i = 0; i < 4; i++) {

            for (int j = i + 1; j < 5; j++) {

                if (mixed_hand[i].suit != mixed_hand[j].suit) {

                    hand.seen[29] = false;
                }
            }
        }

        // seen[29] clears seen[26], so the one-suit yaku is never scored alongside the looser one.
        if (hand.seen[29]) {
            hand.seen[26] = false;
        }

        // three sets of suit 3 with values 4 to 6
        if (hand.chowCount + hand.discardCount + hand.handCount + hand.flowerCount >= 3) {

            int red_count = 0;

            for (int i = 0; i < hand.chowCount; i++) {

                if (hand.chowTiles[i].suit == 3 && hand.chowTiles[i].value >= 4 && hand.chowTiles[i].value <= 6) {

                    red_count++;
                }
            }

            for (int i = 0; i < hand.discardCount; i++) {

                if (hand.discard[i * 4].suit == 3 && hand.discard[i * 4].value >= 4 && hand.discard[i * 4].value <= 6) {

                    red_count++;
                }
            }

            for (int i = 0; i < hand.handCount; i++) {

                if (hand.hand[i * 4].suit == 3 && hand.hand[i * 4].value >= 4 && hand.hand[i * 4].value <= 6) {

                    red_count++;
                }
            }

            for (int i = 0; i < hand.flowerCount; i++) {

                if (hand.flower[i * 3].suit == 3 && hand.flower[i * 3].value >= 4 && hand.flower[i * 3].value <= 6) {

                    red_count++;
                }
            }

            // Exactly three qualifying sets are needed. A fourth makes red_count 4, and the flag
            // stays false.
            if (red_count == 3) {

                hand.seen[30] = true;
            }
        }

        // three sets of suit 3 with values 0 to 3, plus such a drawn tile
        if (hand.chowCount + hand.discardCount + hand.handCount + hand.flowerCount >= 3) {

            int wind_count = 0;

            for (int i = 0; i < hand.chowCount; i++) {

                if (hand.chowTiles[i].suit == 3 && hand.chowTiles[i].value >= 0 && hand.chowTiles[i].value <= 3) {

                    wind_count++;
                }
            }

            for (int i = 0; i < hand.discardCount; i++) {

                if (hand.discard[i * 4].suit == 3 && hand.discard[i * 4].value >= 0 && hand.discard[i * 4].value <= 3) {

                    wind_count++;
                }
            }

            for (int i = 0; i < hand.handCount; i++) {

                if (hand.hand[i * 4].suit == 3 && hand.hand[i * 4].value >= 0 && hand.hand[i * 4].value <= 3) {

                    wind_count++;
                }
            }

            for (int i = 0; i < hand.flowerCount; i++) {

                if (hand.flower[i * 3].suit == 3 && hand.flower[i * 3].value >= 0 && hand.flower[i * 3].value <= 3) {

                    wind_count++;
                }
            }

            // This needs exactly three qualifying sets plus a qualifying drawn tile. Four such
            // sets give wind_count 4 and fail here.
            if (wind_count == 3) {

                if (hand.drawnTile.suit == 3 && hand.drawnTile.value >= 0 && hand.drawnTile.value <= 3) {

                    hand.seen[31] = true;
                }

            }
        }

        // four chows
        if (hand.chowCount == 4) {

            hand.seen[32] = true;
        }

        // only suit 2 values 1, 2, 3, 5, 7 and suit 3 value 5 are allowed
        hand.seen[33] = true;

        for (int i = 0; i < hand.chowCount; i++) {

            if (hand.chowTiles[i].value != 1 && hand.chowTiles[i].value != 2
                    && hand.chowTiles[i].value != 3 && hand.chowTiles[i].value != 5
                    && hand.chowTiles[i].value != 7 && hand.chowTiles[i].suit == 2) {

                    hand.seen[33] = false;
            }

            // The else-if runs only when this suit-3 test fails. It still catches suits 0 and 1,
            // since a tile cannot be suit 3 and suit 0 or 1 at once. The flag starts true, so a
            // hand with no sets passes or fails on the drawn tile alone.
            if (hand.chowTiles[i].value != 5 && hand.chowTiles[i].suit == 3) {

                hand.seen[33] = false;
            }

            else if (hand.chowTiles[i].suit == 0 || hand.chowTiles[i].suit == 1) {

                hand.seen[33] = false;
            }
        }

        for (int i = 0; i < hand.pungCount; i++) {

            if (hand.pungTiles[i][0].value != 1 && hand.pungTiles[i][0].value != 2
                    && hand.pungTiles[i][0].value != 3 && hand.pungTiles[i][0].value != 5
                    && hand.pungTiles[i][0].value != 7 && hand.pungTiles[i][0].suit == 2) {

                hand.seen[33] = false;
            }

            if (hand.pungTiles[i][0].value != 5 && hand.pungTiles[i][0].suit == 3) {

                hand.seen[33] = false;
            }

            else if (hand.pungTiles[i][0].suit == 0 || hand.pungTiles[i][0].suit == 1) {

                hand.seen[33] = false;
            }
        }

        for (int i = 0; i < hand.meldCount; i++) {

            if (hand.meld[i * 3].value != 1 && hand.meld[i * 3].value != 2
                    && hand.meld[i * 3].value != 3 && hand.meld[i * 3].value != 5
                    && hand.meld[i * 3].value != 7 && hand.meld[i * 3].suit == 2) {

                hand.seen[33] = false;
            }

            if (hand.meld[i * 3].value != 5 && hand.meld[i * 3].suit == 3) {

                hand.seen[33] = false;
            }

            else if (hand.meld[i * 3].suit == 0 || hand.meld[i * 3].suit == 1) {

                hand.seen[33] = false;
            }
        }

        for (int i = 0; i < hand.flowerCount; i++) {

            if (hand.flower[i * 3].value != 1 && hand.flower[i * 3].value != 2
                    && hand.flower[i * 3].value != 3 && hand.flower[i * 3].value != 5
                    && hand.flower[i * 3].value != 7 && hand.flower[i * 3].suit == 2) {

                hand.seen[33] = false;
            }

            if (hand.flower[i * 3].value != 5 && hand.flower[i * 3].suit == 3) {

                hand.seen[33] = false;
            }

            else if (hand.flower[i * 3].suit == 0 || hand.flower[i * 3].suit == 1) {

                hand.seen[33] = false;
            }
        }

        for (int i = 0; i < hand.discardCount; i++) {

            if (hand.discard[i * 4].value != 1 && hand.discard[i * 4].value != 2
                    && hand.discard[i * 4].value != 3 && hand.discard[i * 4].value != 5
                    && hand.discard[i * 4].value != 7 && hand.discard[i * 4].suit == 2) {

                hand.seen[33] = false;
            }

            if (hand.discard[i * 4].value != 5 && hand.discard[i * 4].suit == 3) {

                hand.seen[33] = false;
            }

            else if (hand.discard[i * 4].suit == 0 || hand.discard[i * 4].suit == 1) {

                hand.seen[33] = false;
            }
        }

        for (int i = 0; i < hand.handCount; i++) {

            if (hand.hand[i * 4].value != 1 && hand.hand[i * 4].value != 2
                    && hand.hand[i * 4].value != 3 && hand.hand[i * 4].value != 5
                    && hand.hand[i * 4].value != 7 && hand.hand[i * 4].suit == 2) {

                hand.seen[33] = false;
            }

            if (hand.hand[i * 4].value != 5 && hand.hand[i * 4].suit == 3) {

                hand.seen[33] = false;
            }

            else if (hand.hand[i * 4].suit == 0 || hand.hand[i * 4].suit == 1) {

                hand.seen[33] = false;
            }
        }

        if (hand.drawnTile.value != 1 && hand.drawnTile.value != 2
                && hand.drawnTile.value != 3 && hand.drawnTile.value != 5
                && hand.drawnTile.value != 7 && hand.drawnTile.suit == 2) {

            hand.seen[33] = false;
        }

        if (hand.drawnTile.value != 5 && hand.drawnTile.suit == 3) {

            hand.seen[33] = false;
        }

        else if (hand.drawnTile.suit == 0 || hand.drawnTile.suit == 1) {

            hand.seen[33] = false;
        }

        // four sets of terminals without suit 3
        if (hand.chowCount + hand.discardCount + hand.handCount + hand.flowerCount == 4) {

            // This is set only inside the exactly-four-sets guard, so a hand with any other set
            // count never gets seen[34].
            hand.seen[34] = true;

            for (int i = 0; i < hand.chowCount; i++) {

                if (hand.chowTiles[i].value != 0 && hand.chowTiles[i].value != 8) {

                    hand.seen[34] = false;
                }

                if (hand.chowTiles[i].suit == 3) {

                    hand.seen[34] = false;
                }
            }

            for (int i = 0; i < hand.discardCount; i++) {

                if (hand.discard[i * 4].value != 0 && hand.discard[i * 4].value != 8) {

                    hand.seen[34] = false;
                }

                if (hand.discard[i * 4].suit == 3) {

                    hand.seen[34] = false;
                }
            }

            for (int i = 0; i < hand.handCount; i++) {

                if (hand.hand[i * 4].value != 0 && hand.hand[i * 4].value != 8) {

                    hand.seen[34] = false;
                }

                if (hand.hand[i * 4].suit == 3) {

                    hand.seen[34] = false;
                }
            }

            for (int i = 0; i < hand.flowerCount; i++) {

                if (hand.flower[i * 3].value != 0 && hand.flower[i * 3].value != 8) {

                    hand.seen[34] = false;
                }

                if (hand.flower[i * 3].suit == 3) {

                    hand.seen[34] = false;
                }
            }

            if (hand.drawnTile.value != 0 && hand.drawnTile.value != 8) {

                hand.seen[34] = false;
            }

            if (hand.drawnTile.suit == 3) {

                hand.seen[34] = false;
            }
        }

        if (hand.handCount + hand.discardCount == 4) {

            hand.seen[35] = true;
        }

        // four sets of suit 3 with values 0 to 3
        if (hand.chowCount + hand.discardCount + hand.handCount + hand.flowerCount == 4) {

            int hand_count = 0;

            for (int i = 0; i < hand.chowCount; i++) {

                if (hand.chowTiles[i].suit == 3 && hand.chowTiles[i].value >= 0 && hand.chowTiles[i].value <= 3) {

                    hand_count++;
                }
            }

            for (int i = 0; i < hand.discardCount; i++) {

                if (hand.discard[i * 4].suit == 3 && hand.discard[i * 4].value >= 0 && hand.discard[i * 4].value <= 3) {

                    hand_count++;
                }
            }

            for (int i = 0; i < hand.handCount; i++) {

                if (hand.hand[i * 4].suit == 3 && hand.hand[i * 4].value >= 0 && hand.hand[i * 4].value <= 3) {

                    hand_count++;
                }
            }

            for (int i = 0; i < hand.flowerCount; i++) {

                if (hand.flower[i * 3].suit == 3 && hand.flower[i * 3].value >= 0 && hand.flower[i * 3].value <= 3) {

                    hand_count++;
                }
            }

            // All four sets must qualify. The drawn tile is not checked for this yaku.
            if (hand_count == 4) {

                hand.seen[36] = true;
            }
        }

        // four sets, all of suit 3
        if (hand.chowCount + hand.discardCount + hand.handCount + hand.flowerCount == 4) {

            // As with seen[34], only a hand with exactly four sets can reach seen[37].
            hand.seen[37] = true;

            for (int i = 0; i < hand.chowCount; i++) {

                if (hand.chowTiles[i].suit != 3) {

                    hand.seen[37] = false;
                }
            }

            for (int i = 0; i < hand.flowerCount; i++) {

                if (hand.flower[i * 3].suit != 3) {

                    hand.seen[37] = false;
                }
            }

            for (int i = 0; i < hand.discardCount; i++) {

                if (hand.discard[i * 4].suit != 3) {

                    hand.seen[37] = false;
                }
            }

            for (int i = 0; i < hand.handCount; i++) {

                if (hand.hand[i].suit != 3) {

                    hand.seen[37] = false;
                }
            }

            if (hand.drawnTile.suit != 3) {

                hand.seen[37] = false;
            }
        }

        // self draw check
        if (hand.zimo && isClosed(hand)) {
            hand.seen[38] = true;
        }

        if (hand.gameOver && isClosed(hand)) {
            hand.seen[39] = true;
        }

        // any yaku from 30 up clears all the lower ones
        for (int i = 30; i < hand.seen.length; i++) {
            // This runs after all checks and cross-clears. Any yaku at index 30 or above wipes
            // indices 0 to 29, however they were set. Those higher yaku still stack with each
            // other: seen[32] and seen[35] together give 13 + 13 = 26 fan. The break stops at the
            // first hit, since one clear is enough.
            if (hand.seen[i]) {
                for (int j = 0; j < 30; j++) {
                    hand.seen[j] = false;
                }

                break;
            }
        }

        // add the points of every yaku found
        for (int i = 0; i < hand.seen.length; i++) {

            // Indices 0 to 13 add 1 each and index 14 adds tileTotal. Indices 15 to 25 add 2,
            // index 28 adds 3, and indices 30 to 39 add 13. Indices 16 and 20 give 2 closed or 1
            // open, 26 and 27 give 3 or 2, and 29 gives 6 or 5. Example: a closed hand with only
            // seen[1] and seen[26] scores 1 + 3 = 4. Indices past 39 match no case and add
            // nothing.
            switch (i) {

                case 0:
                    if (hand.seen[0]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 1:
                    if (hand.seen[1]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 2:
                    if (hand.seen[2]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 3:
                    if (hand.seen[3]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 4:
                    if (hand.seen[4]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 5:
                    if (hand.seen[5]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 6:
                    if (hand.seen[6]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 7:
                    if (hand.seen[7]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 8:
                    if (hand.seen[8]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 9:
                    if (hand.seen[9]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 10:
                    if (hand.seen[10]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 11:
                    if (hand.seen[11]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 12:
                    if (hand.seen[12]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 13:
                    if (hand.seen[13]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 14:
                    if (hand.seen[14]) {
                        hand.fan = hand.fan + hand.tileTotal;
                    }
                    break;

                case 15:
                    if (hand.seen[15]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 16:
                    if (hand.seen[16] && isClosed(hand)) {
                        hand.fan = hand.fan + 2;
                    }
                    else if(hand.seen[16]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 17:
                    if (hand.seen[17]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 18:
                    if (hand.seen[18]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 19:
                    if (hand.seen[19]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 20:
                    if (hand.seen[20] && isClosed(hand)) {
                        hand.fan = hand.fan + 2;
                    }
                    else if(hand.seen[20]) {
                        hand.fan = hand.fan + 1;
                    }
                    break;

                case 21:
                    if (hand.seen[21]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 22:
                    if (hand.seen[22]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 23:
                    if (hand.seen[23]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 24:
                    if (hand.seen[24]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 25:
                    if (hand.seen[25]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 26:
                    if (hand.seen[26] && isClosed(hand)) {
                        hand.fan = hand.fan + 3;
                    }
                    else if(hand.seen[26]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 27:
                    if (hand.seen[27] && isClosed(hand)) {
                        hand.fan = hand.fan + 3;
                    }
                    else if(hand.seen[27]) {
                        hand.fan = hand.fan + 2;
                    }
                    break;

                case 28:
                    if (hand.seen[28]) {
                        hand.fan = hand.fan + 3;
                    }
                    break;

                case 29:
                    if (hand.seen[29] && isClosed(hand)) {
                        hand.fan = hand.fan + 6;
                    }
                    else if(hand.seen[29]) {
                        hand.fan = hand.fan + 5;
                    }
                    break;

                case 30:
                    if (hand.seen[30]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 31:
                    if (hand.seen[31]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 32:
                    if (hand.seen[32]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 33:
                    if (hand.seen[33]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 34:
                    if (hand.seen[34]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 35:
                    if (hand.seen[35]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 36:
                    if (hand.seen[36]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 37:
                    if (hand.seen[37]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 38:
                    if (hand.seen[38]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;

                case 39:
                    if (hand.seen[39]) {
                        hand.fan = hand.fan + 13;
                    }
                    break;
            }
        }

        // This resets hand.pungCount and hand.chowCount along with the static totals. The counts
        // every check above relied on are therefore gone once scoring ends. A second call on the
        // same hand sees zero pungs and zero chows and can reach different yaku, so read these
        // counts before calling if they are needed afterwards.
        yakuCheckerDepth = 0;
        total_points = 0;
        hand.pungCount = 0;
        hand.chowCount = 0;
        total_fan = 0;
    }

}
