package unnamed;

import java.util.Random;

public final class YakuChecker {
    public static int[] cellCounts = new int[6];
    public static int[] groupLimits = new int[5];
    public static int dealtCount;

    private static int[] bitsB = new int[3];

    public static int discardCount = 0;
    public static int index = 0;
    public static boolean dealtFlag = false;
    public static boolean extraFlag = false;
    /**
     * Shared cursor into the deal pool. The fill loops read from it and advance it, and none of
     * the deal helpers here reset it, so successive deals continue through the pool.
     */
    public static int fanTotal = 0;
    /**
     * Incremented once for each tile dealt into data.meldSlots[0].
     */
    public static int lineCount = 0;

    // Choose which tile AI should discard.
    // Returns the index of the tile to throw away (the hand's size means the drawn tile), or -1.
    public static int chooseDiscard(CardState state) {
        // Requires state.hand to hold at least windCount tiles and lastTile to be set. The drawn
        // tile takes index windCount in every array built here.
        boolean[] taken = new boolean[state.windCount + 1]; // Tracks whether a tile is already linked with others to form sets.
        for (int pos = 0; pos < taken.length; pos++) {
            taken[pos] = false; // Initialize all entries as "not yet linked".
        }
        Range[] tiles = new Range[state.windCount + 1]; // Combined array of current hand and the just-drawn tile.
        for (int pos = 0; pos < state.windCount; pos++) {
            tiles[pos] = state.hand[pos]; // Copies existing tiles from hand.
        }
        tiles[state.windCount] = state.lastTile; // Appends the newly drawn tile at the end.
        for (int pos = 0; pos < taken.length; pos++) {
            if (!taken[pos]) {
                int suit = tiles[pos].start;
                int value = tiles[pos].end;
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
                    if (tiles[other].start == suit && !taken[other]) {
                        if (tiles[other].end == value) {
                            pairs[pairCount] = other;       // Store index of matching tile.
                            pairCount++;                    // Count another pair member.
                        } else {
                            int diff;                       // Signed difference between sequence values.
                            // Suit 3 never forms runs, so only suits 0–2 fill linked. Offsets
                            // -2..2 map to slots 0..4; for example, value 5 with a later 3 gives
                            // diff -2 and slot 0. Slot 2 always stays -1 because equal values go
                            // to pairs instead. If two later tiles share an offset, the later
                            // index overwrites the earlier one.
                            if (suit != 3 && (diff = tiles[other].end - value) >= -2 && diff <= 2) {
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
        // open holds the untaken indices in ascending order. The drawn tile (index windCount),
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
            if (open[slot] != state.windCount) {
                if (state.hand[open[slot]].start == 3) {
                    // hits includes the tile itself, so hits == 1 means no other open tile shares
                    // its suit and value.
                    int hits = 0;
                    for (int probe = 0; probe < open.length; probe++) {
                        // Index windCount is not in hand, so that entry is read from lastTile
                        // instead.
                        if (open[probe] != state.windCount
                                ? state.hand[open[slot]].start == state.hand[open[probe]].start
                                && state.hand[open[slot]].end == state.hand[open[probe]].end
                                : state.hand[open[slot]].start == state.lastTile.start
                                && state.hand[open[slot]].end == state.lastTile.end) {
                            hits++;      // Count each match.
                        }
                    }
                    if (hits == 1) {
                        return open[slot]; // Discard this unique Honor tile.
                    }
                }
            } else if (state.lastTile.start == 3) {
                int hits = 0;
                for (int probe = 0; probe < open.length; probe++) {
                    if (open[probe] != state.windCount
                            ? state.lastTile.start == state.hand[open[probe]].start
                            && state.lastTile.end == state.hand[open[probe]].end
                            : state.lastTile.start == state.lastTile.start
                            && state.lastTile.end == state.lastTile.end) {
                        hits++;      // Count each match.
                    }
                }
                if (hits == 1) {
                    return open[slot]; // Discard this unique Honor tile.
                }
            }
        }
        for (int slot = 0; slot < open.length; slot++) {
            if (open[slot] != state.windCount) {
                // A neighbour here is an open tile of the same suit whose value differs by exactly
                // 1. exact includes the tile itself, so hits == 0 with exact == 1 means the tile
                // touches nothing. Suit is not tested, but an honour with exact == 1 was already
                // returned by the first pass.
                int hits = 0, exact = 0;

                for (int other = 0; other < open.length; other++) {
                    if (open[other] != state.windCount) {
                        if (state.hand[open[slot]].start == state.hand[open[other]].start &&
                                state.hand[open[slot]].end == state.hand[open[other]].end) {
                            exact++;
                        }

                        if ((state.hand[open[slot]].start == state.hand[open[other]].start &&
                                state.hand[open[slot]].end - 1 == state.hand[open[other]].end) ||
                                (state.hand[open[slot]].start == state.hand[open[other]].start &&
                                        state.hand[open[slot]].end + 1 == state.hand[open[other]].end)) {
                            hits++;
                        }
                    } else {
                        if (state.hand[open[slot]].start == state.lastTile.start &&
                                state.hand[open[slot]].end == state.lastTile.end) {
                            exact++;
                        }

                        if ((state.hand[open[slot]].start == state.lastTile.start &&
                                state.hand[open[slot]].end - 1 == state.lastTile.end) ||
                                (state.hand[open[slot]].start == state.lastTile.start &&
                                        state.hand[open[slot]].end + 1 == state.lastTile.end)) {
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
                    if (open[other] != state.windCount) {
                        if (state.lastTile.start == state.hand[open[other]].start &&
                                state.lastTile.end == state.hand[open[other]].end) {
                            exact++;
                        }

                        if ((state.lastTile.start == state.hand[open[other]].start &&
                                state.lastTile.end - 1 == state.hand[open[other]].end) ||
                                (state.lastTile.start == state.hand[open[other]].start &&
                                        state.lastTile.end + 1 == state.hand[open[other]].end)) {
                            hits++;
                        }
                    } else {
                        if (state.lastTile.start == state.lastTile.start &&
                                state.lastTile.end == state.lastTile.end) {
                            exact++;
                        }

                        if ((state.lastTile.start == state.lastTile.start &&
                                state.lastTile.end - 1 == state.lastTile.end) ||
                                (state.lastTile.start == state.lastTile.start &&
                                        state.lastTile.end + 1 == state.lastTile.end)) {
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
            if (open[slot] != state.windCount) {
                if (state.hand[open[slot]].start == 3) {
                    int hits = 0;
                    for (int probe = 0; probe < open.length; probe++) {
                        if (open[probe] != state.windCount
                                ? state.hand[open[slot]].start == state.hand[open[probe]].start
                                && state.hand[open[slot]].end == state.hand[open[probe]].end
                                : state.hand[open[slot]].start == state.lastTile.start
                                && state.hand[open[slot]].end == state.lastTile.end) {
                            hits++;      // Count each match.
                        }
                    }
                    // hits == 2 means the tile plus one identical partner. Returning either member
                    // breaks the pair.
                    if (hits == 2) {
                        return open[slot]; // Discard one of this Honor pair.
                    }
                }
            } else if (state.lastTile.start == 3) {
                int hits = 0;
                for (int probe = 0; probe < open.length; probe++) {
                    if (open[probe] != state.windCount
                            ? state.lastTile.start == state.hand[open[probe]].start
                            && state.lastTile.end == state.hand[open[probe]].end
                            : state.lastTile.start == state.lastTile.start
                            && state.lastTile.end == state.lastTile.end) {
                        hits++;      // Count each match.
                    }
                }
                if (hits == 2) {
                    return open[slot]; // Discard one of this Honor pair.
                }
            }
        }
        for (int slot = 0; slot < open.length; slot++) {
            if (open[slot] != state.windCount) {
                int hits = 0, exact = 0;

                for (int other = 0; other < open.length; other++) {
                    if (open[other] != state.windCount) {
                        if (state.hand[open[slot]].start == state.hand[open[other]].start &&
                                state.hand[open[slot]].end == state.hand[open[other]].end) {
                            exact++;
                        }

                        if ((state.hand[open[slot]].start == state.hand[open[other]].start &&
                                state.hand[open[slot]].end - 1 == state.hand[open[other]].end) ||
                                (state.hand[open[slot]].start == state.hand[open[other]].start &&
                                        state.hand[open[slot]].end + 1 == state.hand[open[other]].end)) {
                            hits++;
                        }
                    } else {
                        if (state.hand[open[slot]].start == state.lastTile.start &&
                                state.hand[open[slot]].end == state.lastTile.end) {
                            exact++;
                        }

                        if ((state.hand[open[slot]].start == state.lastTile.start &&
                                state.hand[open[slot]].end - 1 == state.lastTile.end) ||
                                (state.hand[open[slot]].start == state.lastTile.start &&
                                        state.hand[open[slot]].end + 1 == state.lastTile.end)) {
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
                    if (open[other] != state.windCount) {
                        if (state.lastTile.start == state.hand[open[other]].start &&
                                state.lastTile.end == state.hand[open[other]].end) {
                            exact++;
                        }

                        if ((state.lastTile.start == state.hand[open[other]].start &&
                                state.lastTile.end - 1 == state.hand[open[other]].end) ||
                                (state.lastTile.start == state.hand[open[other]].start &&
                                        state.lastTile.end + 1 == state.hand[open[other]].end)) {
                            hits++;
                        }
                    } else {
                        if (state.lastTile.start == state.lastTile.start &&
                                state.lastTile.end == state.lastTile.end) {
                            exact++;
                        }

                        if ((state.lastTile.start == state.lastTile.start &&
                                state.lastTile.end - 1 == state.lastTile.end) ||
                                (state.lastTile.start == state.lastTile.start &&
                                        state.lastTile.end + 1 == state.lastTile.end)) {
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
            if (open[slot] != state.windCount) {
                if (state.hand[open[slot]].start == 3) {
                    int hits = 0;
                    for (int probe = 0; probe < open.length; probe++) {
                        if (open[probe] != state.windCount
                                ? state.hand[open[slot]].start == state.hand[open[probe]].start
                                && state.hand[open[slot]].end == state.hand[open[probe]].end
                                : state.hand[open[slot]].start == state.lastTile.start
                                && state.hand[open[slot]].end == state.lastTile.end) {
                            hits++;      // Count each match.
                        }
                    }
                    if (hits == 2) {
                        return open[slot]; // Discard one of this Honor pair.
                    }
                } else {
                    int hits = 0, exact = 0;

                    for (int other = 0; other < open.length; other++) {
                        if (open[other] != state.windCount) {
                            if (state.hand[open[slot]].start == state.hand[open[other]].start &&
                                    state.hand[open[slot]].end == state.hand[open[other]].end) {
                                exact++;
                            }

                            if ((state.hand[open[slot]].start == state.hand[open[other]].start &&
                                    state.hand[open[slot]].end - 1 == state.hand[open[other]].end) ||
                                    (state.hand[open[slot]].start == state.hand[open[other]].start &&
                                            state.hand[open[slot]].end + 1 == state.hand[open[other]].end)) {
                                hits++;
                            }
                        } else {
                            if (state.hand[open[slot]].start == state.lastTile.start &&
                                    state.hand[open[slot]].end == state.lastTile.end) {
                                exact++;
                            }

                            if ((state.hand[open[slot]].start == state.lastTile.start &&
                                    state.hand[open[slot]].end - 1 == state.lastTile.end) ||
                                    (state.hand[open[slot]].start == state.lastTile.start &&
                                            state.hand[open[slot]].end + 1 == state.lastTile.end)) {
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
                if (state.lastTile.start == 3) {
                    int hits = 0;
                    for (int probe = 0; probe < open.length; probe++) {
                        if (open[probe] != state.windCount
                                ? state.lastTile.start == state.hand[open[probe]].start
                                && state.lastTile.end == state.hand[open[probe]].end
                                : state.lastTile.start == state.lastTile.start
                                && state.lastTile.end == state.lastTile.end) {
                            hits++;      // Count each match.
                        }
                    }
                    if (hits == 2) {
                        return open[slot]; // Discard one of this Honor pair.
                    }
                } else {
                    int hits = 0, exact = 0;

                    for (int other = 0; other < open.length; other++) {
                        if (open[other] != state.windCount) {
                            if (state.lastTile.start == state.hand[open[other]].start &&
                                    state.lastTile.end == state.hand[open[other]].end) {
                                exact++;
                            }

                            if ((state.lastTile.start == state.hand[open[other]].start &&
                                    state.lastTile.end - 1 == state.hand[open[other]].end) ||
                                    (state.lastTile.start == state.hand[open[other]].start &&
                                            state.lastTile.end + 1 == state.hand[open[other]].end)) {
                                hits++;
                            }
                        } else {
                            if (state.lastTile.start == state.lastTile.start &&
                                    state.lastTile.end == state.lastTile.end) {
                                exact++;
                            }

                            if ((state.lastTile.start == state.lastTile.start &&
                                    state.lastTile.end - 1 == state.lastTile.end) ||
                                    (state.lastTile.start == state.lastTile.start &&
                                            state.lastTile.end + 1 == state.lastTile.end)) {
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
            if (open[slot] != state.windCount) {
                if (state.hand[open[slot]].start == 3) {
                    int hits = 0;
                    for (int probe = 0; probe < open.length; probe++) {
                        if (open[probe] != state.windCount
                                ? state.hand[open[slot]].start == state.hand[open[probe]].start
                                && state.hand[open[slot]].end == state.hand[open[probe]].end
                                : state.hand[open[slot]].start == state.lastTile.start
                                && state.hand[open[slot]].end == state.lastTile.end) {
                            hits++;      // Count each match.
                        }
                    }
                    if (hits == 2) {
                        return open[slot]; // Discard one of this Honor pair.
                    }
                } else {
                    int hits = 0, exact = 0;

                    for (int other = 0; other < open.length; other++) {
                        if (open[other] != state.windCount) {
                            if (state.hand[open[slot]].start == state.hand[open[other]].start &&
                                    state.hand[open[slot]].end == state.hand[open[other]].end) {
                                exact++;
                            }

                            if ((state.hand[open[slot]].start == state.hand[open[other]].start &&
                                    state.hand[open[slot]].end - 1 == state.hand[open[other]].end) ||
                                    (state.hand[open[slot]].start == state.hand[open[other]].start &&
                                            state.hand[open[slot]].end + 1 == state.hand[open[other]].end)) {
                                hits++;
                            }
                        } else {
                            if (state.hand[open[slot]].start == state.lastTile.start &&
                                    state.hand[open[slot]].end == state.lastTile.end) {
                                exact++;
                            }

                            if ((state.hand[open[slot]].start == state.lastTile.start &&
                                    state.hand[open[slot]].end - 1 == state.lastTile.end) ||
                                    (state.hand[open[slot]].start == state.lastTile.start &&
                                            state.hand[open[slot]].end + 1 == state.lastTile.end)) {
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
                if (state.lastTile.start == 3) {
                    int hits = 0;
                    for (int probe = 0; probe < open.length; probe++) {
                        if (open[probe] != state.windCount
                                ? state.lastTile.start == state.hand[open[probe]].start
                                && state.lastTile.end == state.hand[open[probe]].end
                                : state.lastTile.start == state.lastTile.start
                                && state.lastTile.end == state.lastTile.end) {
                            hits++;      // Count each match.
                        }
                    }
                    if (hits == 2) {
                        return open[slot]; // Discard one of this Honor pair.
                    }
                } else {
                    int hits = 0, exact = 0;

                    for (int other = 0; other < open.length; other++) {
                        if (open[other] != state.windCount) {
                            if (state.lastTile.start == state.hand[open[other]].start &&
                                    state.lastTile.end == state.hand[open[other]].end) {
                                exact++;
                            }

                            if ((state.lastTile.start == state.hand[open[other]].start &&
                                    state.lastTile.end - 1 == state.hand[open[other]].end) ||
                                    (state.lastTile.start == state.hand[open[other]].start &&
                                            state.lastTile.end + 1 == state.hand[open[other]].end)) {
                                hits++;
                            }
                        } else {
                            if (state.lastTile.start == state.lastTile.start &&
                                    state.lastTile.end == state.lastTile.end) {
                                exact++;
                            }

                            if ((state.lastTile.start == state.lastTile.start &&
                                    state.lastTile.end - 1 == state.lastTile.end) ||
                                    (state.lastTile.start == state.lastTile.start &&
                                            state.lastTile.end + 1 == state.lastTile.end)) {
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
        // Returns -1 only when open is empty, that is, when every tile was placed in a set. The
        // first open copy of a value would have been taken if two more open copies followed it, so
        // an open tile has at most one open twin (exact is 1 or 2). Each of those cases is caught
        // by one of the passes above.
        return -1;
    }

    // Deal helpers: each deals a 13-tile hand from the pool.
    private static void dealHonorFirst(CardState state, Selection[] pool) {
        // Deals up to three copies of one honour value, scanning the pool from its end, then fills
        // the hand to 13 walking forward from fanTotal.
        Random random = new Random();
        int roll = random.nextInt();
        // Taking % before Math.abs keeps the result in 0..2 even for Integer.MIN_VALUE. For
        // example, roll -7 gives -1, then 1, so value 5 is used.
        int colour = Math.abs(roll % 3); // Selects which Honor tile (value 4, 5 or 6) to deal three of.
        // If fewer than three matching tiles are active, the scan ends with placed below 3 and the
        // fill loop supplies the rest.
        int placed = 0;                            // Counts how many tiles of this triple were dealt so far.
        for (int idx = pool.length - 1; idx >= 0; idx--) {
            if (pool[idx].index == 3 && pool[idx].page == 4 + colour && pool[idx].active) {
                // Writes start at the current windCount, so tiles already counted in the hand are
                // kept ahead of these.
                state.hand[state.windCount].start = 3;
                state.hand[state.windCount].end = 4 + colour;
                state.windCount++;      // Advance hand counter.
                pool[idx].active = false;
                placed++;               // Count one dealt honour.
            }
            if (placed == 3) {
                break;
            }
        }
        // Inactive pool entries are skipped. The pool must hold enough active tiles from fanTotal
        // onward, or the while loop indexes past its end.
        for (int slot = state.windCount; slot < 13; slot++) {
            while (!pool[fanTotal].active) {
                fanTotal++;
            }
            state.hand[slot].start = pool[fanTotal].index;
            state.hand[slot].end = pool[fanTotal].page;
            pool[fanTotal].active = false;
            fanTotal++;
        }
        // The fill loop writes slots without advancing windCount, so the count is set here.
        state.windCount = 13;
        CardConfig.selectedCard = -1;
    }

    /**
     * Four rounds, each picking a random suit and rank and dealing up to two copies. Rounds may
     * repeat a suit or even the same tile, so between 0 and 8 tiles come from here before the
     * fill.
     */
    private static void dealPairsByTile(CardState state, Selection[] pool) {
        Random random = new Random();
        int rn = 0, rk = 0;                        // Scratch: raw random ints for suit and rank.
        int ci = 0, ch = 0;                        // Scratch: chosen suit index and rank limit.
        for (int suitNo = 0; suitNo < 4; suitNo++) {
            int placed = 0;
            rn = random.nextInt();
            ci = Math.abs(rn % 4);
            if (ci == 3) {
                rk = random.nextInt();
                ch = 7;                             // Honor suit ⇒ rank 0–6.
            } else {
                rk = random.nextInt();
                ch = 9;                             // Numeric suit ⇒ rank 0–8.
            }
            // Math.abs of the remainder gives 0..ch-1; for example, rk = -12 with ch = 9 gives -3,
            // then rank 3.
            int rankValue = Math.abs(rk % ch);
            for (int pos = pool.length - 1; pos >= 0; pos--) {
                if (pool[pos].index == ci && pool[pos].page == rankValue && pool[pos].active) {
                    state.hand[state.windCount].start = ci;
                    state.hand[state.windCount].end = rankValue;
                    state.windCount++;
                    pool[pos].active = false; // Deactivate to prevent re-dealing.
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
        for (int slot = state.windCount; slot < 13; slot++) {
            while (!pool[fanTotal].active) {
                fanTotal++;
            }
            state.hand[slot].start = pool[fanTotal].index;
            state.hand[slot].end = pool[fanTotal].page;
            pool[fanTotal].active = false;
            fanTotal++;
        }
        state.windCount = 13;
        CardConfig.selectedCard = -1;
    }

    /**
     * Makes 13 random draws, each dealing at most one tile. Unlike the other helpers, there is no
     * fill from fanTotal.
     */
    private static void dealRandomTiles(CardState state, Selection[] pool) {
        Random random = new Random();
        int rn = 0, rk = 0;                        // Scratch: raw random ints.
        int ci = 0, ch = 0;                        // Scratch: chosen suit/rank limit.
        int counter = 0;                            // Number of draws made (target = 13).
        while (counter < 13) {
            int placed = 0;
            rn = random.nextInt();
            ci = Math.abs(rn % 4);
            if (ci == 3) {
                ch = 7;
                rk = random.nextInt();             // Honor suit ⇒ values 0..6.
            } else {
                ch = 9;
                rk = random.nextInt();             // Numeric suit ⇒ values 0..8.
            }
            // After the re-roll below, numbered suits use ranks 1..7 only, while honours keep all
            // of 0..6.
            int rm3 = Math.abs(rk % ch);
            // Numeric suits re-roll the rank until it is neither 0 nor 8.
            while (ci != 3 && (rm3 == 0 || rm3 == 8)) {
                rk = random.nextInt();
                rm3 = Math.abs(rk % ch);
            }
            for (int pos = pool.length - 1; pos >= 0; pos--) {
                if (pool[pos].index == ci && pool[pos].page == rm3 && pool[pos].active) {
                    state.hand[state.windCount].start = ci;
                    state.hand[state.windCount].end = rm3;
                    state.windCount++;
                    pool[pos].active = false;
                    placed++;
                }
                if (placed == 1) {
                    break;
                }
            }
            counter++;
        }
        state.windCount = 13;
        CardConfig.selectedCard = -1;
    }

    /**
     * One random tile goes to data.meldSlots[0] and up to two tiles of the next rank in the same
     * suit go to the hand, which is then filled to 13 from fanTotal.
     */
    private static void dealWithRoundContext(CardState state, Selection[] pool, GameData data) {
        Random random = new Random();
        int rn = 0, rk = 0;                        // Scratch.
        int ci = 0, ch = 0;                        // Scratch.
        int rn2 = random.nextInt();
        ci = Math.abs(rn2 % 4);
        int suitId = ci;                          // Chosen suit.
        if (suitId == 3) {
            rk = random.nextInt();
            ch = 7;                             // Honor suit ⇒ 0..6.
        } else {
            rk = random.nextInt();
            ch = 9;                             // Numeric suit ⇒ 0..8.
        }
        int baseRank = Math.abs(rk % ch);
        int placed = 0;
        for (int pos = pool.length - 1; pos >= 0; pos--) {
            // Only meldSlots[0] is written. If no active tile matches, it keeps its earlier
            // contents and lineCount is unchanged.
            if (pool[pos].index == ci && pool[pos].page == baseRank && pool[pos].active) {
                // Place one tile of the base rank into the first meld slot.
                data.meldSlots[0].start = ci;
                data.meldSlots[0].end = baseRank;
                lineCount++;
                pool[pos].active = false;
                placed++;
            }
            if (placed == 1) {
                break;
            }
        }

        // The hand receives two tiles of the same suit at (base+1) % 9.
        placed = 0;
        for (int pos = pool.length - 1; pos >= 0; pos--) {
            // The wrap is by 9 for every suit: base 8 gives 0, while suit 3 with base 6 gives 7.
            if (pool[pos].index == ci && pool[pos].page == (baseRank + 1) % 9 && pool[pos].active) {
                state.hand[state.windCount].start = ci;
                state.hand[state.windCount].end = (baseRank + 1) % 9;
                state.windCount++;
                pool[pos].active = false;
                placed++;
            }
            if (placed == 2) {
                break;
            }
        }

        // As in the other helpers, the pool must hold enough active tiles from fanTotal onward,
        // and the loop leaves windCount for the line below to set.
        for (int slot = state.windCount; slot < 13; slot++) {
            while (!pool[fanTotal].active) {
                fanTotal++;
            }
            state.hand[slot].start = pool[fanTotal].index;
            state.hand[slot].end = pool[fanTotal].page;
            pool[fanTotal].active = false;
            fanTotal++;
        }
        state.windCount = 13;
        CardConfig.selectedCard = -1;
    }
}
