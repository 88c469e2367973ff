package unnamed;

public final class YakuChecker {

    public static int[] cellCounts = new int[6];

    private static int[] bitsB = new int[3];

    public static int index = 0;

    public static boolean dealtFlag = false;
    public static int fanTotal  = 0;

    /**
     * Rebuilds hand.seen and hand.fan from the current hand and round. It may also overwrite
     * hand.score and hand.tileTotal. hand.seen is written up to index 39, so it must hold at least
     * 40 entries. Flags are set in order from 0 to 39, and some later flags clear earlier ones, so
     * moving a block can change the result. The fan total is summed only after all flags are
     * final.
     */
    public static void fillYakuFlags(HandState hand, RoundContext round) {
        // Most checks below only ever set a flag to true. This reset is the only thing that stops
        // a flag from a previous call from carrying over.
        for(int i = 0; i < hand.seen.length; i++){
            hand.seen[i] = false;
        }

        // Fan is built up with += in the switch below, so it has to start at zero on every call.
        hand.fan = 0;

        //0 - closed hand with a kong
        if(isClosed(hand))
            if(hand.kong == true)
                hand.seen[0] = true;
        //1 - winning flag
        if(hand.winning)
            hand.seen[1] = true;
        //2 to 4 - a dragon set (honor ranks 4, 5 and 6)
        for(int i = 0; i < hand.chowCount; i++){
            // In most checks a set is read through its first tile. chowTiles holds one tile per
            // set. Set i of flower and meld usually starts at i * 3, and set i of discard and hand
            // at i * 4.
            if(hand.chowTiles[i].suit == 3 && hand.chowTiles[i].rank == 4){
                hand.seen[2] = true;
            }
        }

        for(int i = 0; i < hand.flowerCount; i++){
            if(hand.flower[i * 3].suit == 3 && hand.chowTiles[i * 3].rank == 4){
                hand.seen[2] = true;
            }
        }

        for(int i = 0; i < hand.discardCount; i++){
            if(hand.discard[i * 4].suit == 3 && hand.discard[i * 4].rank == 4){
                hand.seen[2] = true;
            }
        }

        for(int i = 0; i < hand.handCount; i++){
            if(hand.hand[i * 4].suit == 3 && hand.chowTiles[i * 4].rank == 4){
                hand.seen[2] = true;
            }
        }

        for(int i = 0; i < hand.chowCount; i++){
            if(hand.chowTiles[i].suit == 3 && hand.chowTiles[i].rank == 5){
                hand.seen[3] = true;
            }
        }

        for(int i = 0; i < hand.flowerCount; i++){
            if(hand.flower[i * 3].suit == 3 && hand.chowTiles[i * 3].rank == 5){
                hand.seen[3] = true;
            }
        }

        for(int i = 0; i < hand.discardCount; i++){
            if(hand.discard[i * 4].suit == 3 && hand.discard[i * 4].rank == 5){
                hand.seen[3] = true;
            }
        }

        for(int i = 0; i < hand.handCount; i++){
            if(hand.hand[i * 4].suit == 3 && hand.chowTiles[i * 4].rank == 5){
                hand.seen[3] = true;
            }
        }

        for(int i = 0; i < hand.chowCount; i++){
            if(hand.chowTiles[i].suit == 3 && hand.chowTiles[i].rank == 6){
                hand.seen[4] = true;
            }
        }

        for(int i = 0; i < hand.flowerCount; i++){
            if(hand.flower[i * 3].suit == 3 && hand.chowTiles[i * 3].rank == 6){
                hand.seen[4] = true;
            }
        }

        for(int i = 0; i < hand.discardCount; i++){
            if(hand.discard[i * 4].suit == 3 && hand.discard[i * 4].rank == 6){
                hand.seen[4] = true;
            }
        }

        for(int i = 0; i < hand.handCount; i++){
            if(hand.hand[i * 4].suit == 3 && hand.chowTiles[i * 4].rank == 6){
                hand.seen[4] = true;
            }
        }

        //5 - honor set matching the seat wind
        for(int i = 0; i < hand.chowCount; i++){
            // This uses integer division. A currentPlayer of 5 compares against rank 1, and
            // players 0 to 3 all compare against rank 0.
            if(hand.chowTiles[i].suit == 3 && hand.chowTiles[i].rank == round.currentPlayer/4){
                hand.seen[5] = true;
            }
        }

        for(int i = 0; i < hand.flowerCount; i++){
            if(hand.flower[i * 3].suit == 3 && hand.chowTiles[i * 3].rank == round.currentPlayer/4){
                hand.seen[5] = true;
            }
        }

        for(int i = 0; i < hand.discardCount; i++){
            if(hand.discard[i * 4].suit == 3 && hand.discard[i * 4].rank == round.currentPlayer/4){
                hand.seen[5] = true;
            }
        }

        for(int i = 0; i < hand.handCount; i++){
            if(hand.hand[i * 4].suit == 3 && hand.chowTiles[i * 4].rank == round.currentPlayer/4){
                hand.seen[5] = true;
            }
        }
        //6 - honor set of rank 0 when selfDraw, otherwise of rank 2
        if(hand.selfDraw){
            for(int i = 0; i < hand.chowCount; i++){
                if(hand.chowTiles[i].suit == 3 && hand.chowTiles[i].rank == 0){
                    hand.seen[6] = true;
                }
            }

            for(int i = 0; i < hand.flowerCount; i++){
                if(hand.flower[i * 3].suit == 3 && hand.chowTiles[i * 3].rank == 0){
                    hand.seen[6] = true;
                }
            }

            for(int i = 0; i < hand.discardCount; i++){
                if(hand.discard[i * 4].suit == 3 && hand.discard[i * 4].rank == 0){
                    hand.seen[6] = true;
                }
            }

            for(int i = 0; i < hand.handCount; i++){
                if(hand.hand[i * 4].suit == 3 && hand.chowTiles[i * 4].rank == 0){
                    hand.seen[6] = true;
                }
            }
        } else{
            for(int i = 0; i < hand.chowCount; i++){
                if(hand.chowTiles[i].suit == 3 && hand.chowTiles[i].rank == 2){
                    hand.seen[6] = true;
                }
            }

            for(int i = 0; i < hand.flowerCount; i++){
                if(hand.flower[i * 3].suit == 3 && hand.chowTiles[i * 3].rank == 2){
                    hand.seen[6] = true;
                }
            }

            for(int i = 0; i < hand.discardCount; i++){
                if(hand.discard[i * 4].suit == 3 && hand.discard[i * 4].rank == 2){
                    hand.seen[6] = true;
                }
            }

            for(int i = 0; i < hand.handCount; i++){
                if(hand.hand[i * 4].suit == 3 && hand.chowTiles[i * 4].rank == 2){
                    hand.seen[6] = true;
                }
            }
        }
        //7 - four pungs and melds; also sets the base score
        if(hand.score == 0 || (hand.score == 30 && hand.kong)){
            // The score is only set when it is 0, or when it is 30 on a kong hand. Four pungs and
            // melds then give 20 with a kong or 30 without. For example, a score of 30 with a kong
            // becomes 20. Any other starting score is left as it is, and flag 7 stays false.
            if(hand.pungCount + hand.meldCount == 4 && hand.kong) {
                hand.score = 20;
                hand.seen[7] = true;
            } else if(hand.pungCount + hand.meldCount == 4 && !hand.kong) {
                hand.score = 30;
                hand.seen[7] = true;
            }
        }
        //8 - no terminals or honors
        hand.seen[8] = true;

        for(int i = 0; i < hand.chowCount; i++){
            if(hand.chowTiles[i].rank == 0 || hand.chowTiles[i].rank == 8 || hand.chowTiles[i].suit == 3){
                hand.seen[8] = false;
            }
        }

        for(int i = 0; i < hand.pungCount; i++){
            // Only the first tile of a pung is tested for rank 0 and only the third for rank 8.
            // This relies on the three tiles being stored in ascending rank order.
            if(hand.pungTiles[i][0].rank == 0 || hand.pungTiles[i][2].rank == 8 || hand.pungTiles[i][0].suit == 3){
                hand.seen[8] = false;
            }
        }

        for(int i = 0; i < hand.meldCount; i++){
            if(hand.meld[i * 3].rank == 0 || hand.meld[(i * 3) + 2].rank == 8 || hand.meld[(i * 3)].suit == 3){
                hand.seen[8] = false;
            }
        }

        for(int i = 0; i < hand.flowerCount; i++){
            if(hand.flower[i * 3].rank == 0 || hand.flower[i * 3].rank == 8 || hand.flower[i * 3].suit == 3){
                hand.seen[8] = false;
            }
        }

        for(int i = 0; i < hand.discardCount; i++){
            if(hand.discard[i * 4].rank == 0 || hand.discard[i * 4].rank == 8 || hand.discard[i * 4].suit == 3){
                hand.seen[8] = false;
            }
        }

        for(int i = 0; i < hand.handCount; i++){
            if(hand.hand[i * 4].rank == 0 || hand.hand[i * 4].rank == 8 || hand.hand[i * 4].suit == 3){
                hand.seen[8] = false;
            }
        }

        if(hand.drawnTile.rank == 0 || hand.drawnTile.rank == 8 || hand.drawnTile.suit == 3){
            hand.seen[8] = false;
        }
        //9 - closed hand with two identical three-tile sets
        if(isClosed(hand) && hand.pungCount >= 2){
            // Compares each pair of pungs once, with x always after i. Two pungs count as
            // identical when all three ranks match and the suit of their last tile matches.
            for(int i = 0; i < hand.pungCount; i++){
                for(int x = i + 1; x < hand.pungCount; x++){
                    if(hand.pungTiles[i][0].rank == hand.pungTiles[x][0].rank && hand.pungTiles[i][1].rank == hand.pungTiles[x][1].rank && hand.pungTiles[i][2].rank == hand.pungTiles[x][2].rank && hand.pungTiles[i][2].suit == hand.pungTiles[x][2].suit){
                        hand.seen[9] = true;
                    }
                }
            }
        }
        //10 - Pong
        if(hand.pong)
            hand.seen[10] = true;
        //11 - Hu
        if(hand.hu)
            hand.seen[11] = true;

        //12 - Tenpai
        if(hand.tenpai)
            hand.seen[12] = true;
        //13 - dealer
        if(hand.dealer)
            hand.seen[13] = true;
        //14 - tiles one rank above a flagged slot; a matching drawn tile counts twice
        hand.tileTotal = 0;
        // Flag 14 counts every tile that is one rank above a flagged slot in round.meldSlots, in
        // the same suit. Suited slots wrap modulo 9, so a slot of rank 8 matches rank 0. Honor
        // slots wrap modulo 7, so a slot of rank 6 matches rank 0. Every match adds to tileTotal,
        // and that whole count becomes the fan for flag 14.
        for(int i = 0; i < round.meldFlags.length; i++){
            if(round.meldFlags[i]){
                if(round.meldSlots[i].suit != 3){
                    for(int x = 0; x < hand.windCount; x++){
                        if(hand.wind[x].rank == (round.meldSlots[i].rank+1) % 9 && hand.wind[x].suit == round.meldSlots[i].suit) {
                            hand.seen[14] = true;
                            hand.tileTotal++;
                        }
                    }

                    if(hand.kong)
                        if(hand.lastTile.rank == (round.meldSlots[i].rank+1) % 9 && hand.lastTile.suit == round.meldSlots[i].suit) {
                            hand.seen[14] = true;
                            hand.tileTotal++;
                        }

                    // When the hand, discard, flower and meld counts are all zero, the scans below
                    // are skipped, and so is the drawn tile. Only the wind tiles and the last
                    // tile, checked above, are counted in that case.
                    if(hand.handCount == 0 && hand.discardCount == 0 && hand.flowerCount == 0 && hand.meldCount == 0)
                        continue;

                    // Unlike most checks, this loop reads every tile of every set, all handCount *
                    // 4 of them, not only the first tile of each set. A set of four matching tiles
                    // therefore adds 4.
                    for(int x = 0; x < hand.handCount * 4; x++){
                        if(hand.hand[x].rank == (round.meldSlots[i].rank+1) % 9 && hand.hand[x].suit == round.meldSlots[i].suit) {
                            hand.seen[14] = true;
                            hand.tileTotal++;
                        }
                    }

                    for(int x = 0; x < hand.discardCount * 4; x++){
                        if(hand.discard[x].rank == (round.meldSlots[i].rank+1) % 9 && hand.discard[x].suit == round.meldSlots[i].suit) {
                            hand.seen[14] = true;
                            hand.tileTotal++;
                        }
                    }

                    for(int x = 0; x < hand.flowerCount * 3; x++){
                        if(hand.flower[x].rank == (round.meldSlots[i].rank+1) % 9 && hand.flower[x].suit == round.meldSlots[i].suit) {
                            hand.seen[14] = true;
                            hand.tileTotal++;
                        }
                    }

                    for(int x = 0; x < hand.meldCount * 3; x++){
                        if(hand.meld[x].rank == (round.meldSlots[i].rank+1) % 9 && hand.meld[x].suit == round.meldSlots[i].suit) {
                            hand.seen[14] = true;
                            hand.tileTotal++;
                        }
                    }

                    // A matching drawn tile adds 2, not 1. For example, two matching hand tiles
                    // plus a matching drawn tile give a tileTotal of 4.
                    if(hand.drawnTile.rank == (round.meldSlots[i].rank+1) % 9 && hand.drawnTile.suit == round.meldSlots[i].suit) {
                        hand.seen[14] = true;
                        hand.tileTotal += 2;
                    }

                } else{
                    for(int x = 0; x < hand.windCount; x++){
                        if(hand.wind[x].rank == (round.meldSlots[i].rank+1) % 7 && hand.wind[x].suit == round.meldSlots[i].suit) {
                            hand.seen[14] = true;
                            hand.tileTotal++;
                        }
                    }
                    if(hand.kong)
                        if(hand.lastTile.rank == (round.meldSlots[i].rank+1) % 7 && hand.lastTile.suit == round.meldSlots[i].suit) {
                            hand.seen[14] = true;
                            hand.tileTotal++;
                        }

                    if(hand.handCount == 0 && hand.discardCount == 0 && hand.flowerCount == 0 && hand.meldCount == 0)
                        continue;

                    for(int x = 0; x < hand.handCount * 4; x++){
                        if(hand.hand[x].rank == (round.meldSlots[i].rank+1) % 7 && hand.hand[x].suit == round.meldSlots[i].suit) {
                            hand.seen[14] = true;
                            hand.tileTotal++;
                        }
                    }

                    for(int x = 0; x < hand.discardCount * 4; x++){
                        if(hand.discard[x].rank == (round.meldSlots[i].rank+1) % 7 && hand.discard[x].suit == round.meldSlots[i].suit) {
                            hand.seen[14] = true;
                            hand.tileTotal++;
                        }
                    }

                    for(int x = 0; x < hand.flowerCount * 3; x++){
                        if(hand.flower[x].rank == (round.meldSlots[i].rank+1) % 7 && hand.flower[x].suit == round.meldSlots[i].suit) {
                            hand.seen[14] = true;
                            hand.tileTotal++;
                        }
                    }

                    for(int x = 0; x < hand.meldCount * 3; x++){
                        if(hand.meld[x].rank == (round.meldSlots[i].rank+1) % 7 && hand.meld[x].suit == round.meldSlots[i].suit) {
                            hand.seen[14] = true;
                            hand.tileTotal++;
                        }
                    }

                    if(hand.drawnTile.rank == (round.meldSlots[i].rank+1) % 7 && hand.drawnTile.suit == round.meldSlots[i].suit) {
                        hand.seen[14] = true;
                        hand.tileTotal += 2;
                    }
                }
            }
        }
        //15 - Chow
        if(hand.chow)
            hand.seen[15] = true;
        // A chow clears flag 1, so the two never add fan together.
        if(hand.seen[15]) {
            hand.seen[1] = false;
        }
        //16 - every set holds a terminal or is honors
        hand.seen[16] = true;

        for(int i = 0; i < hand.chowCount; i++){
            if(hand.chowTiles[i].rank != 0 && hand.chowTiles[i].rank != 8 && hand.chowTiles[i].suit != 3){
                hand.seen[16] = false;
            }
        }

        for(int i = 0; i < hand.pungCount; i++){
            if(hand.pungTiles[i][0].rank != 0 && hand.pungTiles[i][2].rank != 8){
                hand.seen[16] = false;
            }
        }

        for(int i = 0; i < hand.meldCount; i++){
            if(hand.meld[i * 3].rank != 0 && hand.meld[i * 3].rank != 8){
                hand.seen[16] = false;
            }
        }

        for(int i = 0; i < hand.flowerCount; i++){
            if(hand.flower[i * 3].rank != 0 && hand.flower[i * 3].rank != 8 && hand.flower[i * 3].suit != 3){
                hand.seen[16] = false;
            }
        }

        for(int i = 0; i < hand.handCount; i++){
            if(hand.hand[i * 4].rank != 0 && hand.hand[i * 4].rank != 8 && hand.hand[i * 4].suit != 3){
                hand.seen[16] = false;
            }
        }

        for(int i = 0; i < hand.discardCount; i++){
            if(hand.discard[i * 4].rank != 0 && hand.discard[i * 4].rank != 8 && hand.discard[i * 4].suit != 3){
                hand.seen[16] = false;
            }
        }
        //17 - three sets of the same rank in different suits
        if(hand.chowCount + hand.flowerCount + hand.discardCount + hand.handCount >= 3){
            // Collects the first tile of each chow, flower, discard and hand set. The array has
            // room for only four, so these four counts together must not go over 4.
            int x = 0;
            Tile[] all = new Tile[4];

            for(int i = 0; i < 4; i++)
                all[i] = new Tile();

            for(int i = 0; i < hand.chowCount; i++){
                all[x].rank = hand.chowTiles[i].rank;
                all[x].suit = hand.chowTiles[i].suit;
                x++;
            }

            for(int i = 0; i < hand.flowerCount; i++){
                all[x].rank = hand.flower[i * 3].rank;
                all[x].suit = hand.flower[i * 3].suit;
                x++;
            }

            for(int i = 0; i < hand.discardCount; i++){
                all[x].rank = hand.discard[i * 4].rank;
                all[x].suit = hand.discard[i * 4].suit;
                x++;
            }

            for(int i = 0; i < hand.handCount; i++){
                all[x].rank = hand.hand[i * 4].rank;
                all[x].suit = hand.hand[i * 4].suit;
                x++;
            }

            if(x == 3) {
                if(all[0].rank == all[1].rank && all[0].rank == all[2].rank && all[1].rank == all[2].rank && all[0].suit != all[1].suit && all[0].suit != all[2].suit && all[1].suit != all[2].suit){
                    hand.seen[17] = true;
                }
            } else if(x == 4){
                if(all[0].rank == all[1].rank && all[0].rank == all[2].rank && all[1].rank == all[2].rank && all[0].suit != all[1].suit && all[0].suit != all[2].suit && all[1].suit != all[2].suit){
                    hand.seen[17] = true;
                }

                if(all[0].rank == all[1].rank && all[0].rank == all[3].rank && all[1].rank == all[3].rank && all[0].suit != all[1].suit && all[0].suit != all[3].suit && all[1].suit != all[3].suit){
                    hand.seen[17] = true;
                }

                if(all[0].rank == all[2].rank && all[0].rank == all[3].rank && all[2].rank == all[3].rank && all[0].suit != all[2].suit && all[0].suit != all[3].suit && all[2].suit != all[3].suit){
                    hand.seen[17] = true;
                }

                if(all[1].rank == all[2].rank && all[1].rank == all[3].rank && all[2].rank == all[3].rank && all[1].suit != all[2].suit && all[1].suit != all[3].suit && all[2].suit != all[3].suit){
                    hand.seen[17] = true;
                }
            }
        }

        //18 - at least three pairs of matching sets in different suits
        int c = 0;

        // matches counts pairs of sets with equal ranks in all three positions but a different
        // suit on the first tile. Three such sets in three different suits make three pairs, which
        // is enough for flag 18. Four sets can make up to six pairs.
        if(hand.pungCount + hand.meldCount >= 3){
            int matches = 0;
            Tile[][] pungT = new Tile[4][3];

            for(int i = 0; i < 4; i++)
                for(int x = 0; x < 3; x++)
                    pungT[i][x] = new Tile();

            for(int i = 0; i < hand.pungCount; i++){
                for(int x = 0; x < 3; x++){
                    pungT[c][x].suit = hand.pungTiles[i][x].suit;
                    pungT[c][x].rank = hand.pungTiles[i][x].rank;
                }

                c++;
            }

            for(int i = 0; i < hand.meldCount; i++){
                for(int x = 0; x < 3; x++){
                    pungT[c][x].suit = hand.meld[i * 3 + x].suit;
                    pungT[c][x].rank = hand.meld[i * 3 + x].rank;
                }

                c++;
            }

            for(int i = 0; i < c; i++){
                for(int x = i + 1; x < c; x++){
                    if(pungT[i][0].rank == pungT[x][0].rank && pungT[i][1].rank == pungT[x][1].rank && pungT[i][2].rank == pungT[x][2].rank && pungT[i][0].suit != pungT[x][0].suit)
                        matches++;
                }
            }

            if(matches >= 3)
                hand.seen[18] = true;

        }
        //19 - four chows and flowers
        if(hand.chowCount + hand.flowerCount == 4)
            hand.seen[19] = true;

        //20 - after sorting by suit and rank, sets of ranks 0, 3 and 6 in one suit
        if(hand.pungCount + hand.meldCount >= 3){
            // Room for four sets of three tiles, 12 in all.
            Tile[] pungT = new Tile[12];

            for(int i = 0; i < 12; i++)
                pungT[i] = new Tile();

            int count = 0;

            for(int i = 0; i < hand.pungCount; i++){
                for(int x = 0; x < 3; x++){
                    pungT[count].suit = hand.pungTiles[i][x].suit;
                    pungT[count].rank = hand.pungTiles[i][x].rank;
                    count++;
                }
            }

            for(int i = 0; i < hand.meldCount; i++){
                for(int x = 0; x < 3; x++){
                    pungT[count].suit = hand.meld[i * 3 + x].suit;
                    pungT[count].rank = hand.meld[i * 3 + x].rank;
                    count++;
                }
            }

            // Exchange sort by suit, then by rank. Afterwards each set's three tiles sit together,
            // starting at index 0, 3, 6 or 9.
            for(int i = 0; i < count; i++){
                for(int x = i + 1; x < count; x++){
                    if(pungT[i].suit > pungT[x].suit){
                        Tile tempT = pungT[i];
                        pungT[i] = pungT[x];
                        pungT[x] = tempT;
                    } else if(pungT[i].suit == pungT[x].suit){
                        if(pungT[i].rank > pungT[x].rank){
                            Tile tempT = pungT[i];
                            pungT[i] = pungT[x];
                            pungT[x] = tempT;
                        }
                    }
                }
            }

            // After sorting, a same-suit run of sets with ranks 0, 3 and 6 starting at index 0 or
            // at index 3 sets flag 20. For example, sets 0-0-0, 3-3-3 and 6-6-6 in one suit put
            // ranks 0, 3 and 6 at indices 0, 3 and 6.
            if(pungT[0].suit == pungT[3].suit && pungT[0].suit == pungT[6].suit && pungT[3].suit == pungT[6].suit && pungT[0].rank == 0 && pungT[3].rank == 3 && pungT[6].rank == 6){
                hand.seen[20] = true;
            } else if(pungT[3].suit == pungT[6].suit && pungT[3].suit == pungT[9].suit && pungT[6].suit == pungT[9].suit && pungT[3].rank == 0 && pungT[6].rank == 3 && pungT[9].rank == 6) {
                hand.seen[20] = true;
            }
        }
        //21 - two dragon sets and an honor drawn tile
        if(hand.chowCount + hand.flowerCount >= 2){
            // Flag 21 starts true and is cleared unless at least two dragon sets are found and the
            // drawn tile is an honor.
            hand.seen[21] = true;
            int count = 0;

            for(int i = 0; i < hand.chowCount; i++){
                if(hand.chowTiles[i].suit == 3 && (hand.chowTiles[i].rank == 4 || hand.chowTiles[i].rank == 5 || hand.chowTiles[i].rank == 6))
                    count++;
            }

            for(int i = 0; i < hand.flowerCount; i++){
                if(hand.flower[i].suit == 3 && (hand.flower[i].rank == 4 || hand.flower[i].rank == 5 || hand.flower[i].rank == 6))
                    count++;
            }

            // Dragon sets are honors of rank 4, 5 or 6. Fewer than two of them clears the flag.
            if(count < 2)
                hand.seen[21] = false;

            if(hand.drawnTile.suit != 3)
                hand.seen[21] = false;

        }
        //23 - three or more chows
        if(hand.chowCount >= 3)
            hand.seen[23] = true;
        //24 - three or more hand and discard sets
        if(hand.discardCount + hand.handCount >= 3)
            hand.seen[24] = true;
        //25 - no pungs or melds, only terminals and honors
        if(hand.pungCount + hand.meldCount == 0){
            hand.seen[25] = true;
            for(int i = 0; i < hand.windCount; i++){
                // Because && binds tighter than ||, any tile that is not an honor clears the flag,
                // and so does any tile of rank 1 to 7.
                if(hand.wind[i].rank >= 1 && hand.wind[i].rank <= 7 || hand.wind[i].suit != 3)
                    hand.seen[25] = false;
            }

            // A null last tile, or one with a suit or rank of -1, is treated as absent and does
            // not affect the flag.
            if(hand.lastTile != null && hand.lastTile.suit != -1 && hand.lastTile.rank != -1)
                if(hand.lastTile.rank >= 1 && hand.lastTile.rank <= 7 || hand.lastTile.suit != 3)
                    hand.seen[25] = false;

            if(hand.handCount != 0 || hand.discardCount != 0 || hand.flowerCount != 0) {
                for (int i = 0; i < hand.handCount; i++) {
                    if (hand.hand[i * 4].rank >= 1 && hand.hand[i * 4].rank <= 7 || hand.hand[i * 4].suit != 3)
                        hand.seen[25] = false;
                }

                for (int i = 0; i < hand.discardCount; i++) {
                    if (hand.discard[i * 4].rank >= 1 && hand.discard[i * 4].rank <= 7 || hand.discard[i * 4].suit != 3)
                        hand.seen[25] = false;
                }

                for (int i = 0; i < hand.flowerCount; i++) {
                    if (hand.flower[i * 3].rank >= 1 && hand.flower[i * 3].rank <= 7 || hand.flower[i * 3].suit != 3)
                        hand.seen[25] = false;
                }
            }

            if(hand.drawnTile.rank >= 1 && hand.drawnTile.rank <= 7 || hand.drawnTile.suit != 3)
                hand.seen[25] = false;
        }
        //26 - one suit plus honors
        int x = 0;
        // Holds the first tile of up to four sets plus the drawn tile, five entries in all.
        Tile[] t = new Tile[5];

        for(int i = 0; i < 5; i++)
            t[i] = new Tile();

        hand.seen[26] = true;

        for(int i = 0; i < hand.chowCount; i++){
             t[x].rank = hand.chowTiles[i].rank;
             t[x].suit = hand.chowTiles[i].suit;
             x++;
        }

        for(int i = 0; i < hand.discardCount; i++){
            t[x].rank = hand.discard[i * 4].rank;
            t[x].suit = hand.discard[i * 4].suit;
            x++;
        }

        for(int i = 0; i < hand.meldCount; i++){
            t[x].rank = hand.meld[i * 3].rank;
            t[x].suit = hand.meld[i * 3].suit;
            x++;
        }

        for(int i = 0; i < hand.handCount; i++){
            t[x].rank = hand.hand[i * 4].rank;
            t[x].suit = hand.hand[i * 4].suit;
            x++;
        }

        for(int i = 0; i < hand.flowerCount; i++){
            t[x].rank = hand.flower[i * 4].rank;
            t[x].suit = hand.flower[i * 4].suit;
            x++;
        }

        for(int i = 0; i < hand.pungCount; i++){
            t[x].rank = hand.pungTiles[i][0].rank;
            t[x].suit = hand.pungTiles[i][0].suit;
            x++;
        }

        t[x].rank = hand.drawnTile.rank;
        t[x].suit = hand.drawnTile.suit;

        for(int i = 0; i < 4; i++){
            for(int y = i + 1; y < 5; y++){
                // Any two tiles in different suits clear flag 26, unless one of them is an honor
                // (suit 3). Honor tiles never clear it.
                if(t[i].suit != t[y].suit && t[i].suit != 3 && t[y].suit != 3)
                    hand.seen[26] = false;
            }
        }
        //27 - only terminal sets, no honors
        hand.seen[27] = true;

        for(int i = 0; i < hand.chowCount; i++){
            if(hand.chowTiles[i].rank != 0 && hand.chowTiles[i].rank != 8 || hand.chowTiles[i].suit == 3){
                hand.seen[27] = false;
            }
        }

        for(int i = 0; i < hand.pungCount; i++){
            if(hand.pungTiles[i][0].rank != 0 && hand.pungTiles[i][2].rank != 8 || hand.pungTiles[i][0].suit == 3){
                hand.seen[27] = false;
            }
        }

        for(int i = 0; i < hand.meldCount; i++){
            if(hand.meld[i * 3].rank != 0 && hand.meld[i * 3].rank != 8 || hand.meld[i * 3].suit == 3){
                hand.seen[27] = false;
            }
        }

        for(int i = 0; i < hand.flowerCount; i++){
            if(hand.flower[i * 3].rank != 0 && hand.flower[i * 3].rank != 8 || hand.flower[i * 3].suit == 3){
                hand.seen[27] = false;
            }
        }

        for(int i = 0; i < hand.discardCount; i++){
            if(hand.discard[i * 4].rank != 0 && hand.discard[i * 4].rank != 8 || hand.discard[i * 4].suit == 3){
                hand.seen[27] = false;
            }
        }

        for(int i = 0; i < hand.handCount; i++){
            if(hand.hand[i * 4].rank != 0 && hand.hand[i * 4].rank != 8 || hand.hand[i * 4].suit == 3){
                hand.seen[27] = false;
            }
        }

        if(hand.drawnTile.rank != 0 && hand.drawnTile.rank != 8 || hand.drawnTile.suit == 3){
            hand.seen[27] = false;
        }

        // A hand that sets flag 27 also clears flag 16, so the two never add fan together.
        if(hand.seen[27])
            hand.seen[16] = false;
        //28 - closed hand with two pairs of identical sets
        if(isClosed(hand) && hand.pungCount == 4){
            int count = 0;

            for(int i = 0; i < 3; i++){
                for(int y = i + 1; y <= 3; y++){
                    if(hand.pungTiles[i][0].rank == hand.pungTiles[y][0].rank && hand.pungTiles[i][1].rank == hand.pungTiles[y][1].rank && hand.pungTiles[i][2].rank == hand.pungTiles[y][2].rank && hand.pungTiles[i][2].suit == hand.pungTiles[y][2].suit){
                        i++;
                        y++;
                        count++;
                    }
                }
            }

            // Flag 28 needs exactly two matches among the four pungs. When it is set, flags 9 and
            // 22 are cleared so they do not add fan on top of it.
            if(count == 2)
                hand.seen[28] = true;

            if(hand.seen[28]) {
                hand.seen[9] = false;
                hand.seen[22] = false;
            }
        }
        //29 - all sets in one suit
        int count = 0;

        Tile[] th = new Tile[5];

        for(int i = 0; i < 5; i++)
            th[i] = new Tile();

        hand.seen[29] = true;

        for(int i = 0; i < hand.chowCount; i++){
            th[count].rank = hand.chowTiles[i].rank;
            th[count].suit = hand.chowTiles[i].suit;
            count++;
        }

        for(int i = 0; i < hand.discardCount; i++){
            th[count].rank = hand.discard[i * 4].rank;
            th[count].suit = hand.discard[i * 4].suit;
            count++;
        }

        for(int i = 0; i < hand.meldCount; i++){
            th[count].rank = hand.meld[i * 3].rank;
            th[count].suit = hand.meld[i * 3].suit;
            count++;
        }

        for(int i = 0; i < hand.handCount; i++){
            th[count].rank = hand.hand[i * 4].rank;
            th[count].suit = hand.hand[i * 4].suit;
            count++;
        }

        for(int i = 0; i < hand.flowerCount; i++){
            th[count].rank = hand.flower[i * 4].rank;
            th[count].suit = hand.flower[i * 4].suit;
            count++;
        }

        for(int i = 0; i < hand.pungCount; i++){
            th[count].rank = hand.pungTiles[i][0].rank;
            th[count].suit = hand.pungTiles[i][0].suit;
            count++;
        }

        th[x].rank = hand.drawnTile.rank;
        th[x].suit = hand.drawnTile.suit;

        // Any two of the five entries in different suits clear flag 29. Unlike flag 26, honors are
        // not exempt.
        for(int i = 0; i < 4; i++){
            for(int y = i + 1; y < 5; y++){
                if(th[i].suit != th[y].suit){
                    hand.seen[29] = false;
                }
            }
        }

        // When every set is in one suit, flag 26 is cleared so its fan does not stack with flag
        // 29.
        if(hand.seen[29])
            hand.seen[26] = false;

        //30 - three dragon sets
        if(hand.chowCount + hand.discardCount + hand.handCount + hand.flowerCount >= 3){
            int w = 0;

            for(int i = 0; i < hand.chowCount; i++){
                // Within the honor suit, ranks 4 to 6 count as dragons here and ranks 0 to 3 count
                // as winds in the checks below.
                if(hand.chowTiles[i].suit == 3 && hand.chowTiles[i].rank >= 4 && hand.chowTiles[i].rank <= 6)
                    w++;
            }

            for(int i = 0; i < hand.discardCount; i++){
                if(hand.discard[i * 4].suit == 3 && hand.discard[i * 4].rank >= 4 && hand.discard[i * 4].rank <= 6)
                    w++;
            }

            for(int i = 0; i < hand.handCount; i++){
                if(hand.hand[i * 4].suit == 3 && hand.hand[i * 4].rank >= 4 && hand.hand[i * 4].rank <= 6)
                    w++;
            }

            for(int i = 0; i < hand.flowerCount; i++){
                if(hand.flower[i * 3].suit == 3 && hand.flower[i * 3].rank >= 4 && hand.flower[i * 3].rank <= 6)
                    w++;
            }

            if(w == 3)
                hand.seen[30] = true;
        }
        //31 - three wind sets and a wind drawn tile
        if(hand.chowCount + hand.discardCount + hand.handCount + hand.flowerCount >= 3){
            int winds = 0;

            for(int i = 0; i < hand.chowCount; i++){
                if(hand.chowTiles[i].suit == 3 && hand.chowTiles[i].rank >= 0 && hand.chowTiles[i].rank <= 3)
                    winds++;
            }

            for(int i = 0; i < hand.discardCount; i++){
                if(hand.discard[i * 4].suit == 3 && hand.discard[i * 4].rank >= 0 && hand.discard[i * 4].rank <= 3)
                    winds++;
            }

            for(int i = 0; i < hand.handCount; i++){
                if(hand.hand[i * 4].suit == 3 && hand.hand[i * 4].rank >= 0 && hand.hand[i * 4].rank <= 3)
                    winds++;
            }

            for(int i = 0; i < hand.flowerCount; i++){
                if(hand.flower[i * 3].suit == 3 && hand.flower[i * 3].rank >= 0 && hand.flower[i * 3].rank <= 3)
                    winds++;
            }

            // Three wind sets alone are not enough. The drawn tile must also be an honor of rank 0
            // to 3.
            if(winds == 3 && hand.drawnTile.suit == 3 && hand.drawnTile.rank >= 0 && hand.drawnTile.rank <= 3)
                hand.seen[31] = true;

        }
        //32 - four chows
        if(hand.chowCount == 4)
            hand.seen[32] = true;
        //33 - only green tiles
        hand.seen[33] = true;

        for(int i = 0; i < hand.chowCount; i++){
            // A tile keeps flag 33 only if it is suit 2 with rank 1, 2, 3, 5 or 7, or suit 3 with
            // rank 5. Any tile of suit 0 or 1 clears the flag.
            if(hand.chowTiles[i].rank != 1 && hand.chowTiles[i].rank != 2 && hand.chowTiles[i].rank != 3 && hand.chowTiles[i].rank != 5 && hand.chowTiles[i].rank != 7 && hand.chowTiles[i].suit == 2 || hand.chowTiles[i].rank != 5 && hand.chowTiles[i].suit == 3 || hand.chowTiles[i].suit == 0 || hand.chowTiles[i].suit == 1){
                hand.seen[33] = false;
            }
        }

        for(int i = 0; i < hand.pungCount; i++){
            if(hand.pungTiles[i][0].rank != 1 && hand.pungTiles[i][0].rank != 2 && hand.pungTiles[i][0].rank != 3 && hand.pungTiles[i][0].rank != 5 && hand.pungTiles[i][0].rank != 7 && hand.pungTiles[i][0].suit == 2 || hand.pungTiles[i][0].rank != 5 && hand.pungTiles[i][0].suit == 3 || hand.pungTiles[i][0].suit == 0 || hand.pungTiles[i][0].suit == 1){
                hand.seen[33] = false;
            }
        }
        for(int i = 0; i < hand.meldCount; i++){
            if(hand.meld[i * 3].rank != 1 && hand.meld[i * 3].rank != 2 && hand.meld[i * 3].rank != 3 && hand.meld[i * 3].rank != 5 && hand.meld[i * 3].rank != 7 && hand.meld[i * 3].suit == 2 || hand.meld[i * 3].rank != 5 && hand.meld[i * 3].suit == 3 || hand.meld[i * 3].suit == 0 || hand.meld[i * 3].suit == 1){
                hand.seen[33] = false;
            }
        }
        for(int i = 0; i < hand.flowerCount; i++){
            if(hand.flower[i * 3].rank != 1 && hand.flower[i * 3].rank != 2 && hand.flower[i * 3].rank != 3 && hand.flower[i * 3].rank != 5 && hand.flower[i * 3].rank != 7 && hand.flower[i * 3].suit == 2 || hand.flower[i * 3].rank != 5 && hand.flower[i * 3].suit == 3 || hand.flower[i * 3].suit == 0 || hand.flower[i * 3].suit == 1){
                hand.seen[33] = false;
            }
        }
        for(int i = 0; i < hand.discardCount; i++){
            if(hand.discard[i * 4].rank != 1 && hand.discard[i * 4].rank != 2 && hand.discard[i * 4].rank != 3 && hand.discard[i * 4].rank != 5 && hand.discard[i * 4].rank != 7 && hand.discard[i * 4].suit == 2 || hand.discard[i * 4].rank != 5 && hand.discard[i * 4].suit == 3 || hand.discard[i * 4].suit == 0 || hand.discard[i * 4].suit == 1){
                hand.seen[33] = false;
            }
        }
        for(int i = 0; i < hand.handCount; i++){
            if(hand.hand[i * 4].rank != 1 && hand.hand[i * 4].rank != 2 && hand.hand[i * 4].rank != 3 && hand.hand[i * 4].rank != 5 && hand.hand[i * 4].rank != 7 && hand.hand[i * 4].suit == 2 || hand.hand[i * 4].rank != 5 && hand.hand[i * 4].suit == 3 || hand.hand[i * 4].suit == 0 || hand.hand[i * 4].suit == 1){
                hand.seen[33] = false;
            }
        }

        if(hand.drawnTile.rank != 1 && hand.drawnTile.rank != 2 && hand.drawnTile.rank != 3 && hand.drawnTile.rank != 5 && hand.drawnTile.rank != 7 && hand.drawnTile.suit == 2 || hand.drawnTile.rank != 5 && hand.drawnTile.suit == 3 || hand.drawnTile.suit == 0 || hand.drawnTile.suit == 1){
            hand.seen[33] = false;
        }

        //34 - four terminal sets without honors
        if(hand.chowCount + hand.discardCount + hand.handCount + hand.flowerCount == 4){
            // Flag 34 needs all four sets and the drawn tile to be ranked 0 or 8 in a non-honor
            // suit.
            hand.seen[34] = true;
            for(int i = 0; i < hand.chowCount; i++){
                if(hand.chowTiles[i].rank != 0 && hand.chowTiles[i].rank != 8 || hand.chowTiles[i].suit == 3){
                    hand.seen[34] = false;
                }
            }

            for(int i = 0; i < hand.discardCount; i++){
                if(hand.discard[i * 4].rank != 0 && hand.discard[i * 4].rank != 8 || hand.discard[i * 4].suit == 3){
                    hand.seen[34] = false;
                }
            }

            for(int i = 0; i < hand.handCount; i++){
                if(hand.hand[i * 4].rank != 0 && hand.hand[i * 4].rank != 8 || hand.hand[i * 4].suit == 3){
                    hand.seen[34] = false;
                }
            }

            for(int i = 0; i < hand.flowerCount; i++){
                if(hand.flower[i * 3].rank != 0 && hand.flower[i * 3].rank != 8 || hand.flower[i * 3].suit == 3){
                    hand.seen[34] = false;
                }
            }

            if(hand.drawnTile.rank != 0 && hand.drawnTile.rank != 8 || hand.drawnTile.suit == 3){
                hand.seen[34] = false;
            }
        }
        //35 - four hand and discard sets
        if(hand.discardCount + hand.handCount == 4)
            hand.seen[35] = true;
        //36 - four wind sets
        if(hand.chowCount + hand.discardCount + hand.handCount + hand.flowerCount == 4){
            int winds = 0;

            for(int i = 0; i < hand.chowCount; i++){
                if(hand.chowTiles[i].suit == 3 && hand.chowTiles[i].rank >= 0 && hand.chowTiles[i].rank <= 3)
                    winds++;
            }

            for(int i = 0; i < hand.discardCount; i++){
                if(hand.discard[i * 4].suit == 3 && hand.discard[i * 4].rank >= 0 && hand.discard[i * 4].rank <= 3)
                    winds++;
            }

            for(int i = 0; i < hand.handCount; i++){
                if(hand.hand[i * 4].suit == 3 && hand.hand[i * 4].rank >= 0 && hand.hand[i * 4].rank <= 3)
                    winds++;
            }

            for(int i = 0; i < hand.flowerCount; i++){
                if(hand.flower[i * 3].suit == 3 && hand.flower[i * 3].rank >= 0 && hand.flower[i * 3].rank <= 3)
                    winds++;
            }

            if(winds == 4)
                hand.seen[36] = true;
        }
        //37 - four honor sets and an honor drawn tile
        if(hand.chowCount + hand.discardCount + hand.handCount + hand.flowerCount == 4){
            // Flag 37 needs every set and the drawn tile to be in the honor suit.
            hand.seen[37] = true;
            for(int i = 0; i < hand.chowCount; i++){
                if(hand.chowTiles[i].suit != 3){
                    hand.seen[37] = false;
                }
            }

            for(int i = 0; i < hand.flowerCount; i++){
                if(hand.flower[i * 3].suit != 3){
                    hand.seen[37] = false;
                }
            }

            for(int i = 0; i < hand.discardCount; i++){
                if(hand.discard[i * 4].suit != 3){
                    hand.seen[37] = false;
                }
            }

            for(int i = 0; i < hand.handCount; i++){
                if(hand.hand[i].suit != 3){
                    hand.seen[37] = false;
                }
            }

            if(hand.drawnTile.suit != 3){
                hand.seen[37] = false;
            }
        }
        //38 - self drawn on a closed hand
        if(hand.zimo && isClosed(hand))
            hand.seen[38] = true;
        //39 - game over on a closed hand
        if(hand.gameOver && isClosed(hand))
            hand.seen[39] = true;
        //any flag from 30 up clears flags 0 to 29
        for(int i = 30; i < hand.seen.length; i++){
            if(hand.seen[i] == true){
                for(int y = 0; y < 30; y++)
                    hand.seen[y] = false;
                break;
            }
        }

        //add the fan of every set flag
        for(int i = 0; i < hand.seen.length; i++){
            // Each set flag adds its fan once, and the order of the cases does not matter. A flag
            // with no case adds nothing.
            switch (i) {
                case 39:
                    if(hand.seen[i])
                        hand.fan += 13;
                    break;
                case 38:
                    if(hand.seen[i])
                        hand.fan += 13;
                    break;
                case 33:
                    if(hand.seen[i])
                        hand.fan += 13;
                    break;
                case 36:
                    if(hand.seen[i])
                        hand.fan += 13;
                    break;
                case 34:
                    if(hand.seen[i])
                        hand.fan += 13;
                    break;
                case 37:
                    if(hand.seen[i])
                        hand.fan += 13;
                    break;
                case 32:
                    if(hand.seen[i])
                        hand.fan += 13;
                    break;
                case 31:
                    if(hand.seen[i])
                        hand.fan += 13;
                    break;
                case 35:
                    if(hand.seen[i])
                        hand.fan += 13;
                    break;
                case 30:
                    if(hand.seen[i])
                        hand.fan += 13;
                    break;
                case 29:
                    // Flag 29 is worth 6 on a closed hand and 5 otherwise.
                    if(hand.seen[i] && isClosed(hand) == true)
                        hand.fan += 6;
                    else if(hand.seen[i])
                        hand.fan += 5;
                    break;
                case 28:
                    if(hand.seen[i])
                        hand.fan += 3;
                    break;
                case 26:
                    // Flags 26, 27, 16 and 20 each add one more fan on a closed hand than on an
                    // open one.
                    if(hand.seen[i] && isClosed(hand) == true)
                        hand.fan += 3;
                    else if(hand.seen[i])
                        hand.fan += 2;
                    break;
                case 27:
                    if(hand.seen[i] && isClosed(hand) == true)
                        hand.fan += 3;
                    else if(hand.seen[i])
                        hand.fan += 2;
                    break;
                case 25:
                    if(hand.seen[i])
                        hand.fan += 2;
                    break;
                case 21:
                    if(hand.seen[i])
                        hand.fan += 2;
                    break;
                case 23:
                    if(hand.seen[i])
                        hand.fan += 2;
                    break;
                case 19:
                    if(hand.seen[i])
                        hand.fan += 2;
                    break;
                case 18:
                    if(hand.seen[i])
                        hand.fan += 2;
                    break;
                case 22:
                    if(hand.seen[i])
                        hand.fan += 2;
                    break;
                case 24:
                    if(hand.seen[i])
                        hand.fan += 2;
                    break;
                case 9:
                    if(hand.seen[i])
                        hand.fan += 1;
                    break;
                case 15:
                    if(hand.seen[i])
                        hand.fan += 2;
                    break;
                case 16:
                    if(hand.seen[i] && isClosed(hand))
                        hand.fan += 2;
                    else if(hand.seen[i])
                        hand.fan += 1;
                    break;
                case 0:
                    if(hand.seen[i])
                        hand.fan += 1;
                    break;
                case 1:
                    if(hand.seen[i])
                        hand.fan += 1;
                    break;
                case 2:
                    if(hand.seen[i])
                        hand.fan += 1;
                    break;
                case 3:
                    if(hand.seen[i])
                        hand.fan += 1;
                    break;
                case 7:
                    if(hand.seen[i])
                        hand.fan += 1;
                    break;
                case 8:
                    if(hand.seen[i])
                        hand.fan += 1;
                    break;
                case 10:
                    if(hand.seen[i])
                        hand.fan += 1;
                    break;
                case 11:
                    if(hand.seen[i])
                        hand.fan += 1;
                    break;
                case 12:
                    if(hand.seen[i])
                        hand.fan += 1;
                    break;
                case 13:
                    if(hand.seen[i])
                        hand.fan+= 1;
                    break;
                case 14:
                    // Flag 14 adds the whole tileTotal rather than a fixed amount, so its fan
                    // grows with the number of matching tiles.
                    if(hand.seen[i])
                        hand.fan += hand.tileTotal;
                    break;
                case 20:
                    if(hand.seen[i] && isClosed(hand))
                        hand.fan += 2;
                    else if(hand.seen[i])
                        hand.fan +=1;
                    break;
                case 4:
                    if(hand.seen[i])
                        hand.fan +=1;
                    break;
                case 5:
                    if(hand.seen[i])
                        hand.fan +=1;
                    break;
                case 6:
                    if(hand.seen[i])
                        hand.fan +=1;
                    break;
            }
        }
    }


}
