package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The battle: opponent select (MahjongScene2) and the match (MahjongScene), as GameCanvas runs them. */
@RunWith(HostRunner.class)
public class MatchTest {
    static MahjongScene scene;
    static CardState me, rival;
    static GameData round;

    @Before
    public void freshGame() {
        // What a new game has before the ring's 对战模式 (MenuScreen2 sets mode, itemsAllowed, timerEnabled).
        Host.setField(MahjongScene.class, "instance", null, null);
        Host.setField(MahjongScene2.class, "instance", null, null);
        MahjongScene.screenState = 0;
        MahjongScene.actionState = 0;
        MahjongScene.levelIndex = 0;
        MahjongScene.mode = 2;
        MahjongScene.itemsAllowed = true;
        MahjongScene.timerEnabled = false;
        CardConfig.selectedCard = -1;
        CardConfig.promptPending = false;
        YakuChecker.playerPointsRolling = YakuChecker.opponentPointsRolling = false;
        OptionScreen.soundOn = false;
        Host.deleteStore(CardConfig.storeName);
        CardConfig.resetRecords();
    }

    /** Holds a key over one frame: the select reads keys that are down. */
    static void hold(int key) {
        Host.canvas().keyPressed(key);
        Host.frame();
        Host.canvas().keyReleased(key);
    }

    /** Presses a direction key in the select and waits out the character's animation. */
    static void pick(MahjongScene2 select, int key) {
        hold(key);
        assertEquals("the character's animation plays", 1, select.animState);
        for (int i = 0; i < 100 && select.animState == 1; i++)
            Host.frame();
    }

    /** Starts a match against opponent d from the select, with no cards left (so no prompts). */
    static void start(int d) throws Exception {
        Arrays.fill(CardConfig.cardCounts, 0);
        Host.show(MahjongScene2.getInstance());
        Host.frame();
        ((MahjongScene2) Host.scene()).selectedPlayer = d;
        Host.press(Host.FIRE);
        Host.frame();
        scene = (MahjongScene) Host.scene();
        me = MahjongScene.playerSeat;
        rival = MahjongScene.opponentSeat;
        round = MahjongScene.gameData;
    }

    static void until(int state, int max) {
        for (int i = 0; i < max && MahjongScene.actionState != state; i++)
            Host.frame();
        assertEquals(state, MahjongScene.actionState);
    }

    /** Writes tiles "suit:ranks ..." (code numbers: suits 0-2, 3 honours; ranks from 0) into slots. */
    static void set(Range[] slots, int from, String tiles) {
        for (String g : tiles.split(" "))
            for (int i = 2; i < g.length(); i++, from++) {
                slots[from].suit = g.charAt(0) - '0';
                slots[from].rank = g.charAt(i) - '0';
            }
    }

    static String text(int id) {
        return new String(GraphicsUtil.readWriteRecord(true, null, CardConfig.storeName, id));
    }

    @Test
    public void theSelectPicksTheOpponentAndStartsTheMatch() throws Exception {
        Host.show(MenuScreen2.getInstance());
        Host.frame();
        Host.press(Host.RIGHT);
        Host.frames(8);
        // Enter on 对战模式, held for four frames as a finger does, opens the select and no more.
        Host.canvas().keyPressed(Host.FIRE);
        Host.frames(4);
        Host.canvas().keyReleased(Host.FIRE);
        assertTrue("the select shows", Host.scene() instanceof MahjongScene2);
        hold(Host.SOFT_RIGHT);
        Host.until(MenuScreen2.class, 1);
        Host.frame();
        Host.press(Host.RIGHT);
        Host.frames(8);
        Host.press(Host.FIRE);
        MahjongScene2 select = Host.until(MahjongScene2.class, 1);
        Host.frame();
        pick(select, Host.RIGHT);
        assertEquals(1, select.selectedPlayer);
        assertEquals("the bars change", 70, select.playerStats[select.selectedPlayer][1]);
        pick(select, Host.RIGHT);
        pick(select, Host.LEFT);
        Host.press(Host.FIRE);
        Host.until(MahjongScene.class, 1);
        Host.frame();
        assertEquals(1, MahjongScene.difficulty);
        assertEquals(40000, MahjongScene.playerSeat.points);
        assertEquals(30000, MahjongScene.opponentSeat.points);
    }

    @Test
    public void aHandRunsFromTheDealToTheDiscardAndTheOpponentsReply() throws Exception {
        start(0);
        until(2, 3);
        assertEquals(13, me.tileCount);
        assertEquals(13, rival.tileCount);
        assertEquals(36, round.wallCount);
        me.dealer = true; // the dealer is drawn by lot; the player's turn comes first here
        rival.dealer = false;
        for (int i = 0; i < 40 && MahjongScene.actionState != 5; i++) {
            if (MahjongScene.actionState != 4) {
                Host.frame();
                continue;
            }
            Host.press(Host.LEFT); // one step left of the first offer is 过
            Host.press(Host.FIRE);
        }
        assertEquals(5, MahjongScene.actionState);
        assertEquals(35, round.wallCount);
        assertEquals("the drawn tile is under the cursor", 13, scene.playerCursor);
        Host.press(Host.LEFT);
        int suit = me.tiles[12].suit, rank = me.tiles[12].rank;
        Host.press(Host.FIRE);
        until(18, 10);
        assertEquals(1, round.playerDiscardCount);
        assertEquals(suit, round.playerDiscards[0].suit);
        assertEquals(rank, round.playerDiscards[0].rank);
        assertEquals(13, me.tileCount);
        for (int i = 0; i < 40 && round.opponentDiscardCount == 0 && MahjongScene.actionState != 21; i++)
            Host.frame();
        assertTrue("the opponent discards or wins", round.opponentDiscardCount == 1 || MahjongScene.actionState == 21);
    }

    /**
     * The one arranged hand (the deal is random, and a win must be sure): after the deal the
     * player is dealer with m112233 m456 m777 m9, the wall top gives him 东, the opponent a
     * dragon, then him m9, and every dora indicator is 东. The opponent holds lone tiles that can
     * neither claim nor win. The player declares 立直 on 东 and wins by 自摸.
     */
    static void riichiAndTsumo(int d) throws Exception {
        start(d);
        until(2, 3);
        set(me.tiles, 0, "0:0011223456668");
        set(rival.tiles, 0, "0:036 1:036 2:036 3:1234");
        set(round.wall, 33, "0:8 3:6 3:0");
        set(round.doraIndicators, 0, "3:0000000000");
        me.dealer = true;
        rival.dealer = false;
        until(4, 30);
        assertEquals("立直 offered", 0, scene.choiceIndex);
        Host.press(Host.FIRE);
        assertEquals(22, MahjongScene.actionState);
        Host.press(Host.FIRE);
        until(18, 20);
        assertEquals("立直 costs 1000", 39000, me.points);
        assertEquals(1, round.pot);
        until(4, 60);
        assertEquals("自摸 offered", 2, scene.choiceIndex);
        Host.press(Host.FIRE);
        assertEquals(20, MahjongScene.actionState);
    }

    @Test
    public void aWinShowsTheYakuAndSettlesBothScores() throws Exception {
        riichiAndTsumo(2);
        for (int yaku : new int[] {0, 9, 13, 15, 29}) // 门清自摸 一杯口 一发 二重立直 清一色
            assertTrue(YakuChecker.fanName(yaku), me.yaku[yaku]);
        assertEquals(11, me.fan);
        assertEquals(30, me.fu);
        assertEquals("三倍满 for the dealer", 36000, round.winPoints);
        Host.frames(200);
        assertEquals(4, scene.phase);
        assertEquals("the pot comes back", 40000, me.points);
        assertEquals(4000, rival.points);
        assertFalse("the score rolls have ended", YakuChecker.playerPointsRolling || YakuChecker.opponentPointsRolling);
        assertEquals(4000, YakuChecker.opponentTargetPoints);
        Host.press(Host.FIRE);
        assertEquals("the next hand", 0, MahjongScene.actionState);
        assertEquals(1, round.roundIndex);
        until(2, 3);
        assertEquals(36, round.wallCount);
    }

    @Test
    public void aScoreAtZeroEndsTheMatchWithTheReward() throws Exception {
        riichiAndTsumo(0);
        Host.frames(200);
        assertTrue(rival.points <= 0);
        Host.press(Host.FIRE);
        Host.frame();
        assertEquals("the result dialog", 4, MahjongScene.screenState);
        assertEquals("恭喜你了战胜了琳娜，获得100点卷", DialogBox.lines[0]);
        Host.press(Host.FIRE);
        Host.until(MahjongScene2.class, 1);
        assertEquals(600, CardConfig.shopPoints);
        assertEquals("600", text(16));
    }

    @Test
    public void anItemCardIsUsedUpSavedAndDealt() throws Exception {
        Host.show(MahjongScene2.getInstance());
        Host.frame();
        Host.press(Host.FIRE);
        Host.frames(2);
        assertEquals(26, MahjongScene.actionState);
        assertEquals("透视卡 first", 8, CardConfig.offeredCard);
        Host.press(Host.UP);
        Host.press(Host.FIRE); // 不使用道具
        Host.frame();
        assertEquals(26, MahjongScene.actionState);
        assertEquals(0, CardConfig.offeredCard);
        Host.press(Host.FIRE); // 役牌卡, the first row
        Host.frame();
        assertEquals(2, MahjongScene.actionState);
        assertEquals(10, CardConfig.cardCounts[8]);
        assertEquals(9, CardConfig.cardCounts[0]);
        assertEquals("9", text(0));
        int[] dragons = new int[3];
        for (int i = 0; i < 13; i++)
            if (MahjongScene.playerSeat.tiles[i].suit == 3 && MahjongScene.playerSeat.tiles[i].rank >= 4)
                dragons[MahjongScene.playerSeat.tiles[i].rank - 4]++;
        assertTrue("a dragon triplet", dragons[0] >= 3 || dragons[1] >= 3 || dragons[2] >= 3);
    }

    @Test
    public void anExhaustedWallWithNoRiichiPassesTheDealer() throws Exception {
        start(0);
        until(2, 3);
        me.dealer = true;
        rival.dealer = false;
        until(6, 20);
        round.wallCount = 0; // the wall played out before this draw, as 36 draws would leave it
        until(19, 5);
        Host.frames(2);
        assertFalse("the dealer passes", me.dealer);
        assertTrue(rival.dealer);
        assertEquals(2, round.pot);
        assertEquals(40000, me.points);
        assertEquals(20000, rival.points);
        Host.press(Host.FIRE);
        assertEquals(0, MahjongScene.actionState);
    }

    @Test
    public void theSoftKeyPausesAndTheMenuResumes() throws Exception {
        start(0);
        until(2, 3);
        Host.press(Host.SOFT_RIGHT);
        assertEquals(2, MahjongScene.screenState);
        Host.frames(30);
        assertEquals("the match stands still", 2, MahjongScene.actionState);
        Host.press(Host.DOWN);
        Host.press(Host.FIRE); // 游戏设置
        Host.press(Host.RIGHT);
        Host.press(Host.SOFT_LEFT);
        assertTrue("sound 开", OptionScreen.soundOn);
        Host.press(Host.UP);
        Host.press(Host.FIRE); // 继续游戏
        assertEquals(1, MahjongScene.screenState);
        OptionScreen.soundOn = false;
        Host.frames(20);
        assertTrue("the match goes on", MahjongScene.actionState > 2);
        Host.press(Host.SOFT_RIGHT);
        Host.press(Host.DOWN, 2);
        Host.press(Host.FIRE); // 返回菜单
        Host.until(MenuScreen.class, 1);
        assertEquals("the match is let go", 0, MahjongScene.screenState);
    }
}
