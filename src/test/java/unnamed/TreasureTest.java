/*
 * Drives the treasure box and the 麻将翻翻乐 round through the Host harness by pressing keys and
 * stepping frames, then checks static game, dialog and CardConfig fields. Each test starts from
 * enter, which wipes the record store and the static game. play and startRound walk the menus into
 * phase 4, where pick and pickPair work the cursor. Costs and rewards are checked after
 * CardConfig.initStore re-reads the store, so only saved values pass.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class TreasureTest {
    /** Enters 麻将乐翻天 as the mode ring does, with a fresh record store (10 keys, 500 points). */
    private static MahjongGame enter() throws Exception {
        Host.deleteStore(CardConfig.storeName);
        CardConfig.initStore();
        // MahjongGame keeps its instance and state in static fields; clearing both makes
        // getInstance build a new game rather than resume one left by an earlier test.
        MahjongGame.instance = null;
        MahjongGame.state = 0;
        Host.show(MahjongGame.getInstance());
        Host.frame();
        return (MahjongGame) Host.scene();
    }

    /** 麻将翻翻乐 at the given level (0 初级): reads the rules and waits out the preview. */
    private static MahjongGame play(int level) throws Exception {
        MahjongGame g = enter();
        // DOWN then FIRE picks the second mode entry, which opens on the difficulty menu with the
        // cursor on 初级.
        Host.press(Host.DOWN);
        Host.press(Host.FIRE);
        return startRound(g, level);
    }

    /** From the difficulty menu (cursor on 初级): picks the level, reads the rules, waits out the preview. */
    private static MahjongGame startRound(MahjongGame g, int level) {
        Host.press(Host.DOWN, level);
        Host.press(Host.FIRE);
        Host.frames(2);
        assertEquals(2, MahjongGame.state);
        // One FIRE per rules page; after the last the preview runs as phase 3 and is over within
        // 101 frames.
        Host.press(Host.FIRE, g.rulesText.length);
        assertEquals(3, g.phase);
        Host.frames(101);
        assertEquals(4, g.phase);
        return g;
    }

    private static void pick(MahjongGame g, int col, int row) {
        // The column is walked before the row, one press per step; the loops end only on reaching
        // the target, so col and row must lie on the grid.
        while (g.cursorColumn != col)
            Host.press(g.cursorColumn < col ? Host.RIGHT : Host.LEFT);
        while (g.cursorRow != row)
            Host.press(g.cursorRow < row ? Host.DOWN : Host.UP);
        Host.press(Host.FIRE);
    }

    /** Picks two cells and runs frames until both are turned back or taken away. */
    private static void pickPair(MahjongGame g, int c1, int r1, int c2, int r2) {
        pick(g, c1, r1);
        pick(g, c2, r2);
        // selectionA[0] goes back to -1 once the pair is settled; 200 frames bounds the wait.
        for (int i = 0; i < 200 && g.selectionA[0] != -1; i++)
            Host.frame();
        assertEquals(-1, g.selectionB[0]);
    }

    @Test
    public void boxOpensForFiveKeysAndRefusesFewer() throws Exception {
        enter();
        CardConfig.keyCount = 1000;
        CardConfig.saveKeyCount();
        Host.press(Host.FIRE);
        BoxScreen box = Host.until(BoxScreen.class, 1);
        Host.frames(2);
        Host.press(Host.FIRE, box.messages[0].length);
        // open until the gift pack and the points have each come up once (rewards are random)
        boolean[] seen = new boolean[17];
        // keys is the count expected after this open: 995, then 990 and so on, at 5 keys an open.
        for (int keys = 995; !seen[15] || !seen[16]; keys -= 5) {
            assertEquals(1, box.step);
            int[] cards = CardConfig.cardCounts.clone();
            int points = CardConfig.shopPoints;
            Host.press(Host.FIRE);
            for (int i = 0; i < 100 && box.step != 3; i++)
                Host.frame();
            seen[box.reward] = true;
            // Reward 0 to 14 adds amount cards of that kind, 15 adds one of each of the 15 cards,
            // 16 adds 100 points per amount, so amount 3 gives 300.
            if (box.reward < 15)
                cards[box.reward] += box.amount;
            else if (box.reward == 15)
                for (int i = 0; i < 15; i++)
                    cards[i]++;
            else
                points += 100 * box.amount;
            CardConfig.initStore();
            assertEquals(keys, CardConfig.keyCount);
            assertArrayEquals(cards, CardConfig.cardCounts);
            assertEquals(points, CardConfig.shopPoints);
            Host.press(Host.FIRE);
        }
        // With 4 keys FIRE must show the refusal at step 4, and the next FIRE return to step 1
        // with no key taken.
        CardConfig.keyCount = 4;
        CardConfig.saveKeyCount();
        Host.press(Host.FIRE);
        assertEquals(4, box.step);
        Host.press(Host.FIRE);
        assertEquals(1, box.step);
        CardConfig.initStore();
        assertEquals(4, CardConfig.keyCount);
        Host.press(Host.RIGHT);
        Host.press(Host.FIRE);
        Host.until(MahjongGame.class, 1);
        Host.frame();
        Host.press(Host.SOFT_RIGHT);
        Host.until(MenuScreen2.class, 1);
    }

    @Test
    public void matchingEveryPairPaysTheKeys() throws Exception {
        MahjongGame g = play(1);
        int[][][] grid = g.tileGrid;
        for (int i = 0; i < 20; i++) {
            // Cell i lies at row i / 5, column i % 5, so i = 7 is row 1, column 2; the first cell
            // unlike cell 0 makes a pair that must be turned back.
            if (!Arrays.equals(grid[0][0], grid[i / 5][i % 5])) {
                pickPair(g, 0, 0, i % 5, i / 5);
                assertFalse(g.matchedGrid[0][0] || g.matchedGrid[i / 5][i % 5]);
                break;
            }
        }
        // Each unmatched cell is paired with the next equal unmatched cell; the inner loop stops
        // once a is matched.
        for (int a = 0; a < 20; a++)
            for (int b = a + 1; b < 20 && !g.matchedGrid[a / 5][a % 5]; b++)
                if (!g.matchedGrid[b / 5][b % 5] && Arrays.equals(grid[a / 5][a % 5], grid[b / 5][b % 5]))
                    pickPair(g, a % 5, a / 5, b % 5, b / 5);
        Host.frames(10);
        assertEquals(2, MahjongGame.state);
        assertEquals("恭喜你完成了任务,奖励你2把金钥匙", TalkDialog.texts[0]);
        Host.press(Host.FIRE);
        Host.frame();
        assertEquals(1, g.phase);
        CardConfig.initStore();
        // The fresh 10 keys plus the 2 paid for the round.
        assertEquals(12, CardConfig.keyCount);
        // a 中级 round can leave the cursor at column 4, row 3; the 初级 round starts on its first cell
        g.cursorColumn = 4;
        g.cursorRow = 3;
        startRound(g, 0);
        Host.press(Host.FIRE);
        // Three rows show the 初级 grid was built, and selectionA at {0, 0} shows the cursor was
        // reset to the first cell.
        assertEquals(3, g.matchedGrid.length);
        assertArrayEquals(new int[] {0, 0}, g.selectionA);
    }

    @Test
    public void roundTimesOut() throws Exception {
        MahjongGame g = play(0);
        Host.frames(600);
        assertEquals(1, MahjongGame.state);
        Host.frame();
        assertArrayEquals(g.loseMessage, TalkDialog.texts);
        Host.press(Host.FIRE);
        Host.frame();
        assertEquals(1, g.phase);
        assertEquals(10, CardConfig.keyCount);
    }

    @Test
    public void pauseResumesAndLeaves() throws Exception {
        MahjongGame g = play(0);
        Host.canvas().hideNotify();
        assertEquals(3, MahjongGame.state);
        Host.canvas().state = 0; // what any key does in the canvas's own pause
        Host.frames(5);
        Host.press(Host.FIRE);
        assertEquals(1, MahjongGame.state);
        // The five paused frames must not run the clock, still at its full 600.
        assertEquals(600, g.timeLeft);
        enter();
        Host.press(Host.DOWN);
        Host.press(Host.FIRE, 2);
        Host.frames(2);
        Host.press(Host.SOFT_RIGHT);
        assertEquals(3, MahjongGame.state);
        Host.press(Host.FIRE);
        assertEquals(2, MahjongGame.state);
        Host.press(Host.SOFT_RIGHT);
        Host.press(Host.DOWN, 2);
        Host.press(Host.FIRE);
        Host.until(MenuScreen.class, 1);
        enter();
        // Leaving from the rules must not leave the dialog active for the next entry.
        assertFalse(TalkDialog.active);
    }
}
