package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/**
 * Hand rules of YakuChecker on plain CardState/GameData objects. Tiles are written "suit:ranks"
 * with the code's own numbers (suits 0-2, 3 = honours; ranks 0-8, honours 0-6 with 4/5/6 the
 * dragons), so "0:234 3:44" is five tiles. A claimed set is "p" (pung, into openPungs), "k" (open
 * kong, into openKongs) or "a" (concealed kong, into concealedKongs) followed by one tile, e.g.
 * "p3:4".
 */
public class YakuCheckerTest {

    static Range tile(String s) {
        Range r = new Range();
        r.suit = s.charAt(0) - '0';
        r.rank = s.charAt(2) - '0';
        return r;
    }

    static CardState hand(String concealed, String... claims) {
        CardState h = new CardState();
        for (String group : concealed.split(" ")) {
            for (int i = 2; i < group.length(); i++) {
                h.tiles[h.tileCount++] = tile(group.charAt(0) + ":" + group.charAt(i));
            }
        }
        YakuChecker.refreshHand(h);
        for (String c : claims) {
            char kind = c.charAt(0);
            for (int i = 0; i < (kind == 'p' ? 3 : 4); i++) {
                if (kind == 'p') h.openPungs[h.openPungCount * 3 + i] = tile(c.substring(1));
                else if (kind == 'k') h.openKongs[h.openKongCount * 4 + i] = tile(c.substring(1));
                else h.concealedKongs[h.concealedKongCount * 4 + i] = tile(c.substring(1));
            }
            if (kind == 'p') h.openPungCount++; else if (kind == 'k') h.openKongCount++; else h.concealedKongCount++;
        }
        return h;
    }

    static String str(Range t) {
        return t.suit + ":" + t.rank;
    }

    static String str(Range[] tiles, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) sb.append(i > from ? " " : "").append(str(tiles[i]));
        return sb.toString();
    }

    /** Wins the hand with tile win (canHu first, as the game does) and runs both evaluators on a
     *  fresh copy each; they must agree. Returns the names of the flags set and "=fan". */
    static String yaku(boolean dealer, String win, String concealed, String... claims) {
        String[] out = new String[2];
        for (int k = 0; k < 2; k++) {
            CardState h = hand(concealed, claims);
            h.dealer = dealer;
            assertTrue(YakuChecker.canHu(h, tile(win)));
            if (k == 0) YakuChecker.fillYakuFlags(h, new GameData());
            else YakuChecker.evaluateYaku(h, new GameData());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < h.yaku.length; i++) if (h.yaku[i]) sb.append(YakuChecker.fanName(i)).append(' ');
            out[k] = sb.append('=').append(h.fan).toString();
        }
        assertEquals("fillYakuFlags and evaluateYaku disagree", out[0], out[1]);
        return out[0];
    }

    /** The settlement sequence of the game: {fu, fan, points, tier}. */
    static int[] settle(boolean dealer, String win, String concealed, String... claims) {
        CardState h = hand(concealed, claims);
        h.dealer = dealer;
        assertTrue(YakuChecker.canHu(h, tile(win)));
        YakuChecker.settleWin(h);
        YakuChecker.evaluateYaku(h, new GameData());
        return new int[] {h.fu, h.fan, YakuChecker.calcScore(h), YakuChecker.calcTier(h)};
    }

    @After
    public void noCardLeft() {
        CardConfig.selectedCard = -1;
        MahjongScene.levelIndex = 0;
    }

    @Test
    public void canHuRecognisesACompleteHandAndLeavesItsSplit() {
        // 0:111 would be a triplet, but only the pair 0:11 plus the run 0:123 completes the hand.
        CardState h = hand("0:1112 1:345 2:678 3:000");
        assertTrue(YakuChecker.canHu(h, tile("0:3")));
        assertEquals("runs", 3, h.runCount);
        assertEquals("triplets", 1, h.tripletCount);
        assertEquals("3:0", str(h.tripletTiles, 0, 1));
        assertEquals("pair", "0:1", str(h.pairTile));
        assertFalse(YakuChecker.canHu(hand("0:1112 1:345 2:678 3:000"), tile("0:5")));
    }

    @Test
    public void chiPonKanOptionsAndTheClaimsMoveTiles() {
        // slots: 0:2 0:3 0:5 0:6 1:4 1:4 2:7 2:7 2:7 3:1 3:1 3:1 3:6
        CardState h = hand("0:2356 1:44 2:777 3:1116");
        assertTrue(YakuChecker.canChi(h, tile("0:4")));
        assertArrayEquals(new int[] {0, 1, 1, 2, 2, 3}, YakuChecker.chiOptions);
        assertEquals(4, YakuChecker.chiChoice);
        YakuChecker.shiftChiOption(false);
        assertEquals(4, YakuChecker.chiChoice);
        YakuChecker.shiftChiOption(true);
        YakuChecker.shiftChiOption(true);
        YakuChecker.shiftChiOption(true);
        assertEquals(0, YakuChecker.chiChoice);
        YakuChecker.shiftChiOption(false);
        assertTrue(YakuChecker.doChi(h, tile("0:4")));
        assertEquals("0:3 0:4 0:5", str(h.openChows, 0, 3));
        assertEquals(1, h.openChowCount);
        assertEquals(10, h.tileCount);
        assertEquals("0:2 0:6 1:4 1:4 2:7 2:7 2:7 3:1 3:1 3:1 3:6", str(h.tiles, 0, 10) + " " + str(h.lastTile));

        assertTrue(YakuChecker.canChi(hand("0:2356"), tile("0:7")));
        assertArrayEquals(new int[] {2, 3, -1, -1, -1, -1}, YakuChecker.chiOptions);
        YakuChecker.shiftChiOption(false);
        assertEquals("no step onto an empty option", 0, YakuChecker.chiChoice);
        assertFalse(YakuChecker.canChi(hand("0:2356"), tile("0:0")));
        assertFalse("honours make no runs", YakuChecker.canChi(hand("3:1235"), tile("3:4")));

        h = hand("0:2356 1:44 2:777 3:1116");
        assertFalse(YakuChecker.canPeng(h, tile("0:2")));
        assertTrue(YakuChecker.canPeng(h, tile("1:4")));
        YakuChecker.doPeng(h, tile("1:4"));
        assertEquals("1:4 1:4 1:4", str(h.openPungs, 0, 3));
        assertEquals(1, h.openPungCount);
        assertEquals("0:2 0:3 0:5 0:6 2:7 2:7 2:7 3:1 3:1 3:1 3:6", str(h.tiles, 0, h.tileCount) + " " + str(h.lastTile));

        h = hand("0:2356 1:44 2:777 3:1116");
        assertFalse(YakuChecker.canClaimKong(h, tile("1:4")));
        assertTrue(YakuChecker.canClaimKong(h, tile("2:7")));
        YakuChecker.doKong(h, tile("2:7"));
        assertTrue(YakuChecker.canClaimKong(h, tile("3:1")));
        YakuChecker.doKong(h, tile("3:1"));
        assertEquals("2:7 2:7 2:7 2:7 3:1 3:1 3:1 3:1", str(h.openKongs, 0, 8));
        assertEquals(2, h.openKongCount);
        assertEquals("0:2 0:3 0:5 0:6 1:4 1:4 3:6", str(h.tiles, 0, h.tileCount));

        // The fourth 2:7 joins the first of two claimed pungs; the concealed tiles stay.
        h = hand("0:2356", "k1:4", "p2:7", "p3:1");
        assertTrue(YakuChecker.canClaimKong(h, tile("2:7")));
        YakuChecker.doKong(h, tile("2:7"));
        assertEquals("1:4 1:4 1:4 1:4 2:7 2:7 2:7 2:7", str(h.openKongs, 0, h.openKongCount * 4));
        assertEquals("3:1 3:1 3:1", str(h.openPungs, 0, h.openPungCount * 3));
        assertEquals("0:2 0:3 0:5 0:6", str(h.tiles, 0, h.tileCount));
    }

    @Test
    public void tenpaiMarksTheDiscardsThatLeaveTheHandReadyAndTheirWaits() {
        CardState h = hand("0:012345 1:678 2:34 3:44");
        h.lastTile = tile("3:0");
        assertTrue(YakuChecker.isTenpai(h, new GameData()));
        for (int slot = 0; slot < 13; slot++) {
            assertFalse("slot " + slot, h.tenpaiDiscards[slot]);
            assertEquals(0, h.waitCounts[slot]);
        }
        assertTrue("dropping the drawn 3:0", h.tenpaiDiscards[13]);
        assertEquals(2, h.waitCounts[13]);
        assertEquals("2:2 2:5", str(h.waits[13], 0, 2));
        assertEquals("hand restored", "0:0 0:1 0:2 0:3 0:4 0:5 1:6 1:7 1:8 2:3 2:4 3:4 3:4 3:0",
                str(h.tiles, 0, 13) + " " + str(h.lastTile));
        h.openChowCount = 1;
        assertFalse("only closed hands", YakuChecker.isTenpai(h, new GameData()));
    }

    @Test
    public void yakuFlagsAndFanOfKnownHands() {
        assertEquals("三色同刻 三暗刻 =4", yaku(false, "3:6", "0:222345 1:222 2:222 3:6"));
        assertEquals("平和 断么九 =2", yaku(false, "1:7", "0:234567 1:345 2:456 1:7"));
        assertEquals("a yakuman clears the lower flags", "大三元 =13", yaku(false, "1:1", "3:444555666 0:123 1:1"));
        assertEquals("open 三色同顺 is one fan less", "中 三色同顺 =2", yaku(false, "0:5", "0:1235 1:123 2:123", "p3:4"));
        assertEquals(1, YakuChecker.fanValue(hand("0:1235 1:123 2:123", "p3:4"), 18));
    }

    @Test
    public void claimedSetsAreReadAtTheirOwnStride() {
        for (boolean dealer : new boolean[] {true, false}) {
            // Three claimed pungs: the dragon flags read openPungs[i * 3], 小三元 counts both dragons.
            assertEquals("中 发 小三元 =4", yaku(dealer, "3:6", "0:234 3:6", "p1:8", "p3:4", "p3:5"));
            // Open kongs 东, 0:1, 西: the wind flags read openKongs[i * 4]; the 0:1 kong rules out 字一色.
            assertEquals("发 庄风牌 门风牌 三杠子 混一色 =7", yaku(dealer, "3:4", "3:5554", "k3:0", "k0:1", "k3:2"));
        }
        // Four claimed pungs in one suit.
        assertEquals("断么九 对对胡 清一色 =8", yaku(false, "0:2", "0:2", "p0:1", "p0:3", "p0:5", "p0:7"));
    }

    @Test
    public void fuAndPointsForDealerAndNonDealer() {
        // 中 triplet concealed: 20 + 8 + 10 closed = 38 -> 40 fu, 1 fan.
        assertArrayEquals(new int[] {40, 1, 2000, -1}, settle(true, "0:7", "3:444 0:234 1:345 2:567 0:7"));
        assertArrayEquals(new int[] {40, 1, 1300, -1}, settle(false, "0:7", "3:444 0:234 1:345 2:567 0:7"));
        // Claimed simple pung: 20 + 2, not closed -> 30 fu; 断么九 1 fan.
        assertArrayEquals(new int[] {30, 1, 1500, -1}, settle(true, "2:6", "0:234567 2:345 2:6", "p1:4"));
        assertArrayEquals(new int[] {30, 1, 1000, -1}, settle(false, "2:6", "0:234567 2:345 2:6", "p1:4"));
        // Three simple concealed triplets + 白 pair: 20 + 12 + 2 + 10 = 44 -> 50 fu; 4 fan = tier 6.
        assertArrayEquals(new int[] {50, 4, 12000, 6}, settle(true, "3:6", "0:222345 1:222 2:222 3:6"));
        assertArrayEquals(new int[] {50, 4, 8000, 6}, settle(false, "3:6", "0:222345 1:222 2:222 3:6"));
    }

    @Test
    public void dealerPaysHalfAgainAtTwoFanTwentyFu() {
        CardState h = new CardState();
        h.fan = 2;
        h.fu = 20;
        assertEquals(1400, YakuChecker.calcScore(h));
        h.dealer = true;
        assertEquals(2100, YakuChecker.calcScore(h));
    }

    @Test
    public void terminalSetsScoreMoreFuThanSimples() {
        // Claimed pungs of 1s and 中 (4 + 4), concealed 9s (8): 20 + 16 = 36 -> 40 fu.
        assertArrayEquals(new int[] {40, 1, 2000, -1}, settle(true, "2:5", "0:888 1:234 2:5", "p0:0", "p3:5"));
        // The same with 2s and 8s (2 + 4 + 4): 30 fu.
        assertArrayEquals(new int[] {30, 1, 1500, -1}, settle(true, "2:5", "0:777 1:234 2:5", "p0:1", "p3:5"));
        // Open kongs: 1s 16, 2s 8; concealed kongs (the hand stays closed, +10): 1s 32, 2s 16.
        assertEquals(40, settle(true, "2:5", "1:234567 2:2345", "k0:0")[0]);
        assertEquals(30, settle(true, "2:5", "1:234567 2:2345", "k0:1")[0]);
        assertEquals(70, settle(true, "2:5", "1:234567 2:2345", "a0:0")[0]);
        assertEquals(50, settle(true, "2:5", "1:234567 2:2345", "a0:1")[0]);
    }

    static CardState host, guest;
    static GameData game;

    static void deal(int card, boolean dealer) {
        host = new CardState();
        guest = new CardState();
        game = new GameData();
        YakuChecker.resetState(host, guest, game);
        host.dealer = dealer;
        guest.dealer = !dealer;
        CardConfig.selectedCard = card;
        YakuChecker.dealTiles(host, guest, game);
        YakuChecker.refreshHand(host);
        YakuChecker.refreshHand(guest);
        assertEquals("the card is used up", -1, CardConfig.selectedCard);
        assertEquals(13, host.tileCount);
        assertEquals(13, guest.tileCount);
    }

    /** Counts of each tile (suit * 9 + rank) among the given tiles; -1 tiles are skipped. */
    static int[] count(Range[] tiles, int n, int[] into) {
        for (int i = 0; i < n; i++) if (tiles[i].suit >= 0) into[tiles[i].suit * 9 + tiles[i].rank]++;
        return into;
    }

    @Test
    public void itemCardsDealTheHandTheyPromise() {
        // Every card deals each tile once; a few faults need a rare roll (a fifth draw of one
        // tile, a stale honour count), hence the many rounds. Level 5 gives the opponent a preset.
        for (int round = 0; round < 12000; round++) {
            MahjongScene.levelIndex = round % 3 == 0 ? 5 : 0;
            for (int card = -1; card < 8; card++) {
                boolean dealer = round % 2 == 0;
                deal(card, dealer);
                int[] all = count(host.tiles, 13, count(guest.tiles, 13, count(game.doraIndicators, 10,
                        count(game.wall, 36, count(game.spareTiles, 64, new int[36])))));
                for (int k = 0; k < 34; k++) assertEquals("card " + card + ": tile " + k + " dealt four times", 4, all[k]);
                int[] mine = count(host.tiles, 13, new int[36]);
                if (card == 0) assertTrue("a dragon triplet", mine[31] >= 3 || mine[32] >= 3 || mine[33] >= 3);
                for (int i = 0; card == 2 && i < 13; i++) {
                    assertFalse("no 1 or 9", host.tiles[i].suit >= 0 && host.tiles[i].suit < 3
                            && (host.tiles[i].rank == 0 || host.tiles[i].rank == 8));
                }
                // 宝牌卡: two of the tile after the indicator (honours wrap by 7, as the dora count does).
                Range shown = game.doraIndicators[0];
                int dora = shown.suit * 9 + (shown.rank + 1) % (shown.suit == 3 ? 7 : 9);
                if (card == 3) assertTrue("two dora", mine[dora] >= 2);
                int honours = 0;
                for (int k = 27; k < 34; k++) honours += mine[k];
                if (card == 4) assertTrue("seven honours", honours >= 7);
                // 天胡卡: complete with the dealer's first draw (slot 35), or the non-dealer's (slot 34).
                if (card == 7) assertTrue(YakuChecker.canHu(host, game.wall[dealer ? 35 : 34]));
            }
        }
    }

    @Test
    public void opponentDiscardsATileItHolds() {
        CardState h = hand("0:012345 1:678 2:34 3:14");
        h.lastTile = tile("3:4");
        assertEquals("the lone 3:1", 11, YakuChecker.chooseDiscard(h));
        h = hand("0:012345 1:678 2:34 3:44");
        h.lastTile = tile("3:0");
        assertEquals("the lone drawn 3:0", 13, YakuChecker.chooseDiscard(h));
        h = hand("0:0125 1:345678 2:347");
        h.lastTile = tile("2:7");
        assertEquals("the lone 0:5", 3, YakuChecker.chooseDiscard(h));
        h = hand("2:5556"); // after three chi: every tile in a set, a win without yaku
        h.lastTile = tile("2:7");
        assertEquals("the drawn tile", 4, YakuChecker.chooseDiscard(h));
        for (int round = 0; round < 200; round++) {
            deal(-1, false);
            guest.lastTile = tile(str(game.wall[35]));
            int slot = YakuChecker.chooseDiscard(guest);
            assertTrue("slot " + slot, slot >= 0 && slot <= guest.tileCount);
            assertTrue((slot == guest.tileCount ? guest.lastTile : guest.tiles[slot]).suit >= 0);
        }
    }
}
