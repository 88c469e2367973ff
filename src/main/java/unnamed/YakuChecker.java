package unnamed;

public final class YakuChecker {

    private static int searchDepth = 0;
    private static int probeCount = 0;
    private static int branchCount = 0;
    public static int[] cellCounts = new int[6];
    public static int[] groupLimits = new int[5];
    public static int dealtCount;
    private static int[] bitsA = new int[2]; // for isPair
    private static int[] bitsB = new int[3]; // for isKong
    private static int[] bitsC = new int[4]; // for isQuad

    public static int count = 0;
    public static int exposedTiles = 0;
    public static int discardCount = 0;
    public static int index = 0;
    public static boolean canClaim = false;
    public static boolean dealtFlag = false;
    public static boolean extraFlag = false;

    public static int fanTotal = 0;
    public static int lineCount = 0;
    public static int dropCount = 0;

    public static int noIndex = -1;

    /**
     * Orders the concealed tiles by suit, then by rank, using pairwise swaps. Equal tiles are
     * interchangeable, so the order among them does not matter.
     */
    public static void sortHand(HandState state) {
        for (int i = 0; i < state.windCount; i++) {
            for (int j = i + 1; j < state.windCount; j++) {
                if (state.wind[i].suit > state.wind[j].suit
                    || (state.wind[i].suit == state.wind[j].suit
                            && state.wind[i].rank > state.wind[j].rank)) {
                    Tile swap = state.wind[i];
                    state.wind[i] = state.wind[j];
                    state.wind[j] = swap;
                }
            }
        }
    }

    /**
     * Records the positions of up to three concealed tiles equal to the given tile in bitsB, which
     * addKong reads afterwards. It returns true only when all three slots are filled.
     */
    public static boolean isKong(HandState state, Tile tile) {
        Tile[] tiles = new Tile[state.windCount + 1];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = new Tile();
        }
        for (int i = 0; i < state.windCount; i++) {
            tiles[i].suit = state.wind[i].suit;
            tiles[i].rank = state.wind[i].rank;
        }
        tiles[state.windCount].suit = tile.suit;
        tiles[state.windCount].rank = tile.rank;

        for (int i = 0; i < bitsB.length; i++) {
            bitsB[i] = -1;
        }
        int tileSuit = tile.suit;
        int tileRank = tile.rank;
        int slot = 0;
        for (int i = 0; i < state.windCount; i++) {
            if (state.wind[i].suit == tileSuit && state.wind[i].rank == tileRank) {
                if (slot < bitsB.length) {
                    bitsB[slot] = i;
                    slot++;
                }
            }
        }
        if (bitsB[2] != -1) {
            return true;
        }
        // indexes into the flower melds are stored offset by 100
        int flowerSlot = 0;
        for (int j = 0; j < state.flowerCount; j++) {
            if (state.flower[j].suit == tileSuit && state.flower[j].rank == tileRank) {
                bitsB[flowerSlot] = j + 100;
                flowerSlot++;
            }
        }
        if (bitsB[2] != -1) {
            return true;
        }
        return false;
    }

    /**
     * For each starting tile, collects the positions of later equal tiles in bitsC. Position
     * windCount stands for the candidate tile itself; claimKong relies on that.
     */
    public static boolean isQuad(HandState state, Tile tile) {
        Tile[] tiles = new Tile[state.windCount + 1];
        for (int i = 0; i < state.windCount; i++) {
            tiles[i] = state.wind[i];
        }
        tiles[state.windCount] = tile;

        // Positions are stored in ascending order, so the first match found leaves bitsC holding
        // the four positions of one set.
        for (int i = 0; i < tiles.length; i++) {
            for (int j = 0; j < bitsC.length; j++) {
                bitsC[j] = -1;
            }
            int slot = 0;
            bitsC[0] = i;
            slot++;
            for (int k = i + 1; k < tiles.length; k++) {
                if (tiles[i].suit == tiles[k].suit && tiles[i].rank == tiles[k].rank) {
                    bitsC[slot] = k;
                    slot++;
                }
            }
            if (bitsC[3] != -1 && 0 < bitsC.length) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two matching concealed tiles plus the candidate make three. Their positions stay in bitsA
     * for addPung, so this must run before it.
     */
    public static boolean isPair(HandState state, Tile tile) {
        for (int i = 0; i < bitsA.length; i++) {
            bitsA[i] = -1;
        }
        int tileSuit = tile.suit;
        int tileRank = tile.rank;
        int slot = 0;
        for (int i = 0; i < state.windCount; i++) {
            if (state.wind[i].suit == tileSuit && state.wind[i].rank == tileRank) {
                if (slot < bitsA.length) {
                    bitsA[slot] = i;
                    slot++;
                }
            }
        }
        if (bitsA[1] != -1) {
            return true;
        }
        return false;
    }

    public static boolean findChows(HandState state, Tile tile) {
        for (int i = 0; i < cellCounts.length; i++) {
            cellCounts[i] = -1;
        }
        dealtCount = 0;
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
        for (int i = 0; i < state.windCount; i++) {
            int diff;
            // Maps a rank offset of -2..2 to slots 0..4. For tile rank 5, hand ranks 3 and 4 land
            // in slots 0 and 1. A later duplicate of a rank overwrites the earlier position.
            if (state.wind[i].suit == tileSuit && (diff = state.wind[i].rank - tileRank) >= -2 && diff <= 2) {
                slots[diff + 2] = i;
            }
        }
        boolean found = false;
        // Each of the three possible sequences keeps its two hand positions as a pair in
        // cellCounts at 0-1, 2-3 or 4-5. Unused pairs stay -1.
        if (slots[0] != -1 && slots[1] != -1) {
            cellCounts[0] = slots[0];
            cellCounts[1] = slots[1];
            dealtCount = 0;
            found = true;
        }
        if (slots[1] != -1 && slots[3] != -1) {
            cellCounts[2] = slots[1];
            cellCounts[3] = slots[3];
            // dealtCount ends on the start of the last option found. It is always 0, 2 or 4.
            dealtCount = 2;
            found = true;
        }
        if (slots[3] != -1 && slots[4] != -1) {
            cellCounts[4] = slots[3];
            cellCounts[5] = slots[4];
            dealtCount = 4;
            found = true;
        }
        return found;
    }

    /**
     * Steps between sequence options two entries at a time. The index stays unchanged if the
     * target is out of range or holds no option.
     */
    public static void moveSequence(boolean backward) {
        int newIndex = dealtCount;
        if (backward) {
            newIndex -= 2;
        } else {
            newIndex += 2;
        }
        // Keeping newIndex below length - 1 guarantees that newIndex + 1 is also a valid partner
        // index.
        if (newIndex >= 0 && newIndex < cellCounts.length - 1 && cellCounts[newIndex] != -1) {
            dealtCount = newIndex;
        }
    }

    /**
     * The search counters and meld counts are reset before every attempt. The candidate tile is
     * appended after the concealed tiles.
     */
    public static boolean isCompleteHand(HandState state, Tile tile) {
        branchCount = 0;
        searchDepth = 0;
        probeCount = 0;
        state.chowCount = 0;
        state.pungCount = 0;

        Tile[] tiles = new Tile[state.windCount + 1];
        for (int i = 0; i < state.windCount; i++) {
            tiles[i] = state.wind[i];
        }
        tiles[state.windCount] = tile;
        // A null result from extractMelds is treated as a complete hand.
        if (YakuChecker.extractMelds(state, tiles, false) == null) {
            return true;
        } else {
            branchCount = 0;
            searchDepth = 0;
            probeCount = 0;
            return false;
        }
    }

    /**
     * Expects bitsB to have been filled by a preceding isKong for the same tile.
     */
    public static boolean addKong(HandState state, Tile tile) {
        int first = bitsB[0];
        int second = bitsB[1];
        int third = bitsB[2];
        if (first > 100) {
            state.hand[state.handCount * 4] = tile;
            state.hand[state.handCount * 4 + 1] = state.hand[first - 100];
            state.hand[state.handCount * 4 + 2] = state.hand[second - 100];
            state.hand[state.handCount * 4 + 3] = state.hand[third - 100];

            for (int i = 0; i < state.flowerCount * 3; i++) {
                if (i == first || i == second || i == third) {
                    for (int k = i; k < state.flowerCount * 3 - 1; k++) {
                        state.flower[k] = state.flower[k + 1];
                    }
                }
            }
            state.flowerCount--;
        } else {
            state.hand[state.handCount] = tile;
            state.hand[state.handCount + 1] = state.wind[first];
            state.hand[state.handCount + 2] = state.wind[second];
            state.hand[state.handCount + 3] = state.wind[third];
        }
        state.handCount++;

        int j = 0;
        for (int k = 0; k < state.windCount; k++) {
            if (k != first && k != second && k != third) {
                state.wind[j] = state.wind[k];
                j++;
            }
        }
        state.windCount -= 3;
        return true;
    }

    /**
     * Expects bitsC from a preceding isQuad. A position equal to windCount means the last drawn
     * tile rather than a concealed one.
     */
    public static boolean claimKong(HandState state) {
        int first = bitsC[0];
        int second = bitsC[1];
        int third = bitsC[2];
        int fourth = bitsC[3];
        if (first != state.windCount) {
            state.discard[state.discardCount * 4] = state.wind[first];
        } else {
            state.discard[state.discardCount * 4] = state.lastTile;
        }

        if (second != state.windCount) {
            state.discard[state.discardCount * 4 + 1] = state.wind[second];
        } else {
            state.discard[state.discardCount * 4 + 1] = state.lastTile;
        }

        if (third != state.windCount) {
            state.discard[state.discardCount * 4 + 2] = state.wind[third];
        } else {
            state.discard[state.discardCount * 4 + 2] = state.lastTile;
        }

        if (fourth != state.windCount) {
            state.discard[state.discardCount * 4 + 3] = state.wind[fourth];
        } else {
            state.discard[state.discardCount * 4 + 3] = state.lastTile;
        }
        state.discardCount++;

        int j = 0;
        // Compacts the concealed tiles in place and keeps the order of those that remain.
        for (int k = 0; k < state.windCount; k++) {
            if (k != first && k != second && k != third && k != fourth) {
                state.wind[j] = state.wind[k];
                j++;
            }
        }

        if (first != state.windCount && second != state.windCount && third != state.windCount && fourth != state.windCount) {
            state.windCount -= 3;
            state.wind[state.windCount - 1] = state.lastTile;
        } else {
            state.windCount -= 3;
        }

        state.lastTile = null;
        // Re-sorting restores suit and rank order after the last drawn tile may have been moved
        // into the concealed tiles.
        sortHand(state);
        return true;
    }

    public static boolean addChow(HandState state, Tile tile) {
        // Uses the sequence option currently selected by dealtCount, as set by findChows and
        // moveSequence.
        int first = cellCounts[dealtCount];
        int second = cellCounts[dealtCount + 1];

        state.meld[state.meldCount * 3] = tile;
        state.meld[state.meldCount * 3 + 1] = state.wind[first];
        state.meld[state.meldCount * 3 + 2] = state.wind[second];

        // Sorts the three tiles of the new meld by rank, so it reads in ascending order whichever
        // tile completed it.
        for (int i = state.meldCount * 3; i < state.meldCount * 3 + 3; i++) {
            for (int k = i + 1; k < state.meldCount * 3 + 3; k++) {
                if (state.meld[i].rank > state.meld[k].rank) {
                    Tile swap = state.meld[i];
                    state.meld[i] = state.meld[k];
                    state.meld[k] = swap;
                }
            }
        }

        state.meldCount++;

        int j = 0;
        for (int k = 0; k < state.windCount; k++) {
            if (k != first && k != second) {
                state.wind[j] = state.wind[k];
                j++;
            }
        }
        state.windCount -= 3;
        state.lastTile = state.wind[state.windCount];
        return true;
    }

    /**
     * Expects bitsA from a preceding isPair. Each meld takes three consecutive entries in flower.
     */
    public static boolean addPung(HandState state, Tile tile) {
        int first = bitsA[0];
        int second = bitsA[1];
        state.flower[state.flowerCount * 3] = tile;
        state.flower[state.flowerCount * 3 + 1] = state.wind[first];
        state.flower[state.flowerCount * 3 + 2] = state.wind[second];
        state.flowerCount++;
        int j = 0;
        for (int k = 0; k < state.windCount; k++) {
            if (k != first && k != second) {
                state.wind[j] = state.wind[k];
                j++;
            }
        }
        state.windCount -= 3;
        state.lastTile = state.wind[state.windCount];
        return true;
    }

}
