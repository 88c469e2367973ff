package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class ChallengeTest {
    /** The list on a new game's store (as 开始游戏 leaves it), mission n chosen and confirmed. */
    static MahjongScene startMission(int n) throws Exception {
        Host.deleteStore(ChallengeScene.storeName);
        Host.deleteStore(CardConfig.storeName);
        CardConfig.resetRecords();
        ChallengeScene.resetRecords();
        Host.setField(ChallengeScene.class, "instance", null, null);
        Host.setField(MahjongScene.class, "instance", null, null);
        MahjongScene.screenState = MahjongScene.actionState = 0;
        Host.show(ChallengeScene.getInstance());
        Host.frame();
        Host.press(Host.DOWN, n);
        Host.press(Host.FIRE);
        Host.press(Host.FIRE);
        MahjongScene match = Host.until(MahjongScene.class, 1);
        Host.frame();
        assertEquals(1, MahjongScene.mode);
        assertEquals(n, MahjongScene.levelIndex);
        return match;
    }

    @Test
    public void aWonMissionIsRecordedPaidAndReadBack() throws Exception {
        MahjongScene match = startMission(6);
        assertEquals(0, MahjongScene.difficulty);
        Host.frames(40);
        assertTrue("dealt without item prompts", MahjongScene.actionState > 2 && MahjongScene.actionState != 26);
        // The player's winning hand has just been settled and took the opponent's last points.
        MahjongScene.opponentSeat.points = 0;
        MahjongScene.actionState = 20;
        match.phase = 4;
        Host.press(Host.FIRE);
        Host.frame();
        assertEquals(4, MahjongScene.screenState);
        Host.press(Host.FIRE);
        Host.until(ChallengeScene.class, 2);
        assertEquals(1, ChallengeScene.missionFinished[6]);
        assertEquals(900, CardConfig.shopPoints);
        // A restart: points and records are read back from the store as the game reads them.
        ChallengeScene.missionFinished[6] = 0;
        CardConfig.initStore();
        assertEquals(900, CardConfig.shopPoints);
        Host.press(Host.SOFT_RIGHT);
        Host.until(MenuScreen2.class, 1);
        Host.show(ChallengeScene.getInstance());
        Host.frame();
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 1, 0}, ChallengeScene.missionFinished);
    }

    @Test
    public void aZeroIsDrawnLeftOfXAsOtherNumbersAre() {
        // An opaque digit strip on a black image, so that every digit drawn shows.
        Image strip = Image.createImage(90, 12);
        Graphics g = strip.getGraphics();
        g.setColor(0x123456);
        g.fillRect(0, 0, 90, 12);
        Image shot = Image.createImage(60, 12);
        g = shot.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 60, 12);
        // Length -1 draws as many digits as the value has; the last one spans x - 10 to x - 2.
        GraphicsUtil.drawNumber(g, strip, 0, 50, 0, 9, 12, -1);
        int[] pixels = new int[2];
        shot.getRGB(pixels, 0, 1, 44, 6, 1, 1);
        shot.getRGB(pixels, 1, 1, 54, 6, 1, 1);
        assertEquals(0x123456, pixels[0] & 0xffffff);
        assertEquals(0, pixels[1] & 0xffffff);
    }

    @Test
    public void theTwoMinuteMissionTimesOutToTheList() throws Exception {
        startMission(7);
        assertEquals(2, MahjongScene.difficulty);
        // The countdown counts frames (20 a second); the player sits on the first item prompt.
        Host.frames(2 * 60 * 20 + 18);
        assertEquals(1, MahjongScene.screenState);
        Host.frame();
        assertEquals(3, MahjongScene.screenState);
        assertEquals(26, MahjongScene.actionState);
        Host.press(Host.FIRE);
        Host.until(ChallengeScene.class, 1);
        // The next mission deals normally: its first item prompt opens.
        Host.press(Host.UP, 7);
        Host.press(Host.FIRE);
        Host.press(Host.FIRE);
        Host.until(MahjongScene.class, 1);
        Host.frames(3);
        assertEquals(26, MahjongScene.actionState);
    }
}
