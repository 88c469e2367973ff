/*
 * Drives the main menu and the screens it opens through Host, one frame per key press, and checks
 * what each choice does to the record store and to static settings. One helper reopens the menu
 * from a fresh instance, and another writes a known game in progress, so the new-game and continue
 * paths can be told apart. The MIDlet is started once per JVM, so records in CardConfig,
 * ChallengeScene and the store, and OptionScreen.soundOn, carry from test to test. Each test
 * therefore deletes the store or restores the setting it changed.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class MenuTest {
    /** Opens a freshly loaded main menu, as the title screen does. */
    private static MenuScreen menu() throws InterruptedException {
        // Nulling the static instance keeps getInstance from handing back the menu object an
        // earlier test left behind, with its state and cursor.
        Host.setField(MenuScreen.class, "instance", null, null);
        Host.show(MenuScreen.getInstance());
        Host.frame();
        return (MenuScreen) Host.scene();
    }

    /** Stores 80 points, 3 of card 2, 4 keys and mission 4 won. */
    private static void storeAGameInProgress() {
        // Starts from an empty store and default records, then changes card 2's count, the key
        // count and mission 4, and writes each of them.
        Host.deleteStore(CardConfig.storeName);
        CardConfig.resetRecords();
        CardConfig.shopPoints = 80;
        CardConfig.cardCounts[2] = 3;
        CardConfig.keyCount = 4;
        CardConfig.saveCardCount(true, 2);
        CardConfig.saveKeyCount();
        // Missions are kept in ChallengeScene's own store, one record per mission index, read back
        // later as the string "0" or "1".
        ChallengeScene.missionFinished[4] = 1;
        ChallengeScene.saveRecord(4);
    }

    @Test
    public void newGameOnAnEmptyStoreOpensTheModeRing() throws Exception {
        Host.deleteStore(CardConfig.storeName);
        // With no store, FIRE on the first item goes straight to the mode ring with no prompt, and
        // the defaults follow: 500 points, 10 keys and 10 of card 14.
        menu();
        Host.press(Host.FIRE);
        Host.until(MenuScreen2.class, 1);
        assertEquals(500, CardConfig.shopPoints);
        assertEquals(10, CardConfig.keyCount);
        assertEquals(10, CardConfig.cardCounts[14]);
    }

    @Test
    public void newGameOverRecordsAsksAndYesClearsThem() throws Exception {
        storeAGameInProgress();
        MenuScreen menu = menu();
        // With records stored, UP then FIRE reaches the new-game prompt, state 1.
        Host.press(Host.UP);
        Host.press(Host.FIRE);
        assertEquals(1, menu.state);
        Host.press(Host.RIGHT);
        Host.press(Host.FIRE);
        assertEquals("否 returns to the list", 0, menu.state);
        // FIRE reopens the prompt and the right soft key also dismisses it, so the stored 80
        // points are still there.
        Host.press(Host.FIRE);
        Host.press(Host.SOFT_RIGHT);
        assertEquals(0, menu.state);
        assertEquals(80, CardConfig.shopPoints);

        // The second FIRE accepts the prompt, which wipes the records and opens the ring.
        Host.press(Host.FIRE);
        Host.press(Host.FIRE);
        Host.until(MenuScreen2.class, 1);
        // initStore rereads the store, so these asserts check what was written and not only the
        // statics.
        CardConfig.initStore();
        assertEquals(500, CardConfig.shopPoints);
        assertEquals(10, CardConfig.keyCount);
        assertEquals(10, CardConfig.cardCounts[2]);
        assertEquals("0", new String(GraphicsUtil.readWriteRecord(true, null, ChallengeScene.storeName, 4)));
    }

    @Test
    public void continueReadsTheStoredRecords() throws Exception {
        storeAGameInProgress();
        // as after a restart
        CardConfig.shopPoints = 100;
        CardConfig.keyCount = 0;
        // A new 16-slot array drops card 2's count of 3, so finding 3 again proves it was read
        // from the store.
        CardConfig.cardCounts = new int[16];
        menu();
        Host.press(Host.FIRE);
        Host.until(MenuScreen2.class, 1);
        assertEquals(80, CardConfig.shopPoints);
        assertEquals(3, CardConfig.cardCounts[2]);
        assertEquals(4, CardConfig.keyCount);
    }

    @Test
    public void settingsCommitWithTheLeftSoftKeyOnly() throws Exception {
        Host.deleteStore(CardConfig.storeName);
        // Sound starts on, so that a change or its absence can be seen.
        OptionScreen.soundOn = true;
        menu();
        // Two DOWN presses from the first item reach the third, the settings screen.
        Host.press(Host.DOWN, 2);
        Host.press(Host.FIRE);
        Host.until(OptionScreen.class, 1);
        Host.frame();
        Host.press(Host.RIGHT);
        Host.press(Host.RIGHT);
        Host.press(Host.SOFT_RIGHT);
        Host.until(MenuScreen.class, 1);
        assertTrue("F2 leaves the setting", OptionScreen.soundOn);

        menu();
        Host.press(Host.DOWN, 2);
        Host.press(Host.FIRE);
        Host.frame();
        // LEFT sets soundSelected false; only the left soft key copies it into soundOn.
        Host.press(Host.LEFT);
        assertFalse(((OptionScreen) Host.scene()).soundSelected);
        Host.press(Host.SOFT_LEFT);
        Host.until(MenuScreen.class, 1);
        assertFalse(OptionScreen.soundOn);
        // Puts sound back on, the value this test began with.
        OptionScreen.soundOn = true;
    }

    @Test
    public void helpScrollsAndAboutShowsTheirTexts() throws Exception {
        Host.deleteStore(CardConfig.storeName);
        menu();
        Host.press(Host.DOWN, 3);
        Host.press(Host.FIRE);
        Host.frame();
        TextScroller help = (TextScroller) Host.field(HelpScreen.class, "helpText", Host.scene());
        assertTrue(help.lines.length > 20);
        // Two DOWN presses scroll to 10, so each step moves 5; three UP presses end at 0, not
        // below it.
        Host.press(Host.DOWN, 2);
        assertEquals(10, Host.field(TextScroller.class, "scrollY", help));
        Host.press(Host.UP, 3);
        assertEquals(0, Host.field(TextScroller.class, "scrollY", help));
        Host.press(Host.SOFT_RIGHT);
        Host.until(MenuScreen.class, 1);

        menu();
        // Four DOWN presses reach the fifth item, about, whose text splits into exactly 10 lines
        // at full width.
        Host.press(Host.DOWN, 4);
        Host.press(Host.FIRE);
        Host.frame();
        TextScroller about = (TextScroller) Host.field(AboutScreen.class, "aboutText", Host.scene());
        assertEquals(10, about.lines.length);
        Host.press(Host.SOFT_RIGHT);
        Host.until(MenuScreen.class, 1);
    }

    @Test
    public void aNarrowViewWrapsTheHelpWithoutLosingCharacters() throws Exception {
        // The same file wrapped at widths 240 and 60 must give more lines when narrow, yet join to
        // the same characters.
        String[] wide = new TextScroller(240, 320, "/help.txt").lines;
        String[] narrow = new TextScroller(60, 320, "/help.txt").lines;
        assertTrue(narrow.length > wide.length);
        StringBuffer wideText = new StringBuffer(), narrowText = new StringBuffer();
        for (String line : wide)
            wideText.append(line);
        for (String line : narrow)
            narrowText.append(line);
        assertEquals(wideText.toString(), narrowText.toString());
    }

    @Test
    public void aTextWithLineFeedsSplitsAtThem() throws Exception {
        assertArrayEquals(new String[] {"开始游戏", "游戏帮助", "游戏关于"}, new TextScroller(240, 320, "/lf.txt").lines);
    }

    @Test
    public void theModeRingTurnsOneItemAndOpensEachMode() throws Exception {
        // The screen class FIRE leads to on each of the ring's five items, in item order.
        Class<?>[] opens = {ChallengeScene.class, MahjongScene2.class, ShopScreen.class, MahjongGame.class, MenuScreen.class};
        for (int item = 0; item < opens.length; item++) {
            Host.show(MenuScreen2.getInstance());
            Host.frame();
            MenuScreen2 ring = (MenuScreen2) Host.scene();
            // Each press must move menuIndex by exactly one, and the eight frames must bring
            // menuMode back to 0 before the next press.
            while (ring.menuIndex != item) {
                int before = ring.menuIndex;
                Host.press(item < before ? Host.LEFT : Host.RIGHT);
                assertEquals(1, Math.abs(ring.menuIndex - before));
                Host.frames(8);
                assertEquals(0, ring.menuMode);
            }
            assertEquals("the chosen item sits at the top", 120, ring.itemX[item]);
            assertEquals(80, ring.itemY[item]);
            Host.press(Host.FIRE);
            assertSame(opens[item], Host.scene().getClass());
        }
        Host.show(MenuScreen2.getInstance());
        Host.frame();
        // SOFT_RIGHT on the ring goes back to the main menu.
        Host.press(Host.SOFT_RIGHT);
        Host.until(MenuScreen.class, 1);
    }

    @Test
    public void hiddenCanvasPausesUntilAKeyIsPressed() throws Exception {
        MenuScreen menu = menu();
        GameCanvas canvas = Host.canvas();
        // hideNotify puts the canvas in state 1, and Host.frame skips update in that state while
        // still painting, so frameCounter must not move.
        canvas.hideNotify();
        int counter = menu.frameCounter;
        Host.frames(3);
        assertEquals("no update while paused", counter, menu.frameCounter);
        assertEquals(1, canvas.state);

        // The real frame thread must run for a key press to leave state 1; polling 100 times at 20
        // ms gives it about two seconds, and stopThread hands frames back to the test.
        canvas.startThread();
        canvas.keyPressed(Host.FIRE);
        for (int i = 0; i < 100 && canvas.state == 1; i++)
            Thread.sleep(20);
        canvas.keyReleased(Host.FIRE);
        Host.stopThread();
        assertEquals(0, canvas.state);
    }
}
