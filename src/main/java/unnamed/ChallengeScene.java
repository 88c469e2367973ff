/*
 * Mission-select scene for eight challenge missions. In state 0, update calls init, which loads
 * the mark animation and images, reads each mission's mark from the record store into the static
 * missionFinished array and moves to state 1. In state 1, keys move the selection and open a
 * yes/no dialog; on yes, the scene sets MahjongScene's static fields for that mission and switches
 * to it. Key 65536 releases the scene and returns to MenuScreen2, and since release clears the
 * singleton, the next getInstance builds and reloads a new scene. saveRecord and resetRecords are
 * static and work on missionFinished and the store without an instance.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class ChallengeScene extends Screen {
    /**
     * Singleton reference, set by getInstance and cleared by release.
     */
    private static ChallengeScene instance;
    public Image bgImage;
    public Image dialogImage;
    public Image okImage;
    public Image backImage;
    public Image bigBackImage;
    public Image titleImage;
    /**
     * Mark animation, shared by every finished row.
     */
    public PositionedEntity sprite;
    /**
     * missionNames, missionDescriptions and missionFinished share one mission number, which is also
     * the record index; all three must keep eight entries.
     */
    public final String[] missionNames = new String[]{"任务1", "任务2", "任务3", "任务4", "任务5", "任务6", "任务7", "任务8"};
    public final String[] missionDescriptions = new String[]{"连续击败3人", "连续击败6人", "连续击败10人", "用40000分连续击败2人", "用40000分连续击败5人", "击败传说中的莎莎", "不使用道具击败琳娜", "2分钟内击败小冉"};
    /**
     * Record store name shared by init, resetRecords and saveRecord.
     */
    public static String storeName = "aaaggaaa";
    /**
     * Static, so marks outlive each scene instance; only 1 is drawn as finished.
     */
    public static int[] missionFinished = new int[8];
    /**
     * 0 while loading and 1 while the mission list is shown; paint and update both switch on it.
     */
    public int state = 0;
    /**
     * Highlighted mission, kept within 0..7 by update.
     */
    public int selected = 0;
    /**
     * 0 while browsing the list, 1 while the yes/no dialog is open.
     */
    public int confirmStage = 0;
    public boolean yesSelected = true;
    public RecordStore store = null;
    public SoundPlayer sound = SoundPlayer.getInstance();

    public static Screen getInstance() {
        if (instance == null) {
            instance = new ChallengeScene();
        }

        return instance;
    }

    public final void paint(Graphics g) {
        // State 0 only draws a loading message on a cleared 240 by 320 area; the loading itself
        // happens in update.
        switch (this.state) {
            case 0:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("加载中......................", 120, 120, 17);
                break;
            case 1:
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(this.bgImage, 0, 0, 20);
                g.drawImage(bigBackImage, 120, 50, 17);
                g.drawImage(titleImage, 120, 20, 17);
                g.drawImage(this.okImage, 0, 290, 20);

                // Rows are 25 pixels apart starting at y 83, so mission 3 is drawn at 158; anchor
                // 17 centres each name on x 120.
                for(int i = 0; i < this.missionNames.length; ++i) {
                    if (i == this.selected) {
                        g.setColor(255, 0, 255);
                    } else {
                        g.setColor(255, 255, 255);
                    }

                    g.drawString(this.missionNames[i], 120, 83 + i * 25, 17);
                }

                int i;
                // The one sprite is moved before each draw, so a single animation marks every
                // finished row, once at x 70 and again at x 150 in the next loop.
                for(i = 0; i < missionFinished.length; ++i) {
                    if (missionFinished[i] == 1) {
                        this.sprite.posX = 70;
                        this.sprite.posY = 83 + 25 * i;
                        this.sprite.paint(g);
                    }
                }

                for(i = 0; i < missionFinished.length; ++i) {
                    if (missionFinished[i] == 1) {
                        this.sprite.posX = 150;
                        this.sprite.posY = 83 + 25 * i;
                        this.sprite.paint(g);
                    }
                }

                g.drawImage(this.backImage, 195, 290, 20);
                // The dialog is drawn after the list so it covers it; the two options take
                // opposite colours, with magenta for the chosen one.
                if (this.confirmStage == 1) {
                    g.drawImage(this.dialogImage, 120, 100, 17);
                    GraphicsUtil.drawWrappedText(g, this.missionDescriptions[this.selected] + ",是否挑战？", 49, 110, 180, 16777215, 16777215);
                    if (this.yesSelected) {
                        g.setColor(255, 0, 255);
                    } else {
                        g.setColor(255, 255, 255);
                    }

                    g.drawString("是", 72, 198, 20);
                    if (this.yesSelected) {
                        g.setColor(255, 255, 255);
                    } else {
                        g.setColor(255, 0, 255);
                    }

                    g.drawString("否", 155, 198, 20);
                }
        }

    }

    public final void update() {
        // Runs before the state switch on every update, so the music follows OptionScreen.soundOn
        // even during loading.
        if (OptionScreen.soundOn) {
            this.sound.play("/majiang.mid");
        } else {
            this.sound.reload();
        }

        switch (this.state) {
            case 0:
                this.init();
                break;
            case 1:
                // Advances the mark animation on each update while the list is shown.
                this.sprite.advance();
                if (this.confirmStage == 0) {
                    // Selection clamps rather than wrapping: 1028 at mission 0 stays at 0, and
                    // 2304 at mission 7 stays at 7.
                    if (KeyInput.isPressed(1028)) {
                        --this.selected;
                        if (this.selected < 0) {
                            this.selected = 0;
                        }
                    } else if (KeyInput.isPressed(2304)) {
                        ++this.selected;
                        if (this.selected > this.missionNames.length - 1) {
                            this.selected = this.missionNames.length - 1;
                        }
                    } else if (!KeyInput.isPressed(16416) && !KeyInput.isPressed(32768)) {
                        if (KeyInput.isPressed(65536)) {
                            this.release();
                            GameCanvas.setScene(MenuScreen2.getInstance());
                            return;
                        }
                    } else {
                        this.confirmStage = 1;
                        this.yesSelected = true;
                    }
                } else if (this.confirmStage == 1) {
                    // 4112 and 8256 both just toggle between yes and no, since there are only two
                    // options.
                    if (KeyInput.isPressed(4112)) {
                        if (this.yesSelected) {
                            this.yesSelected = false;
                        } else {
                            this.yesSelected = true;
                        }
                    } else if (KeyInput.isPressed(8256)) {
                        if (this.yesSelected) {
                            this.yesSelected = false;
                        } else {
                            this.yesSelected = true;
                        }
                    } else if (!KeyInput.isPressed(16416) && !KeyInput.isPressed(32768)) {
                        if (KeyInput.isPressed(65536)) {
                            this.confirmStage = 0;
                        }
                    } else if (this.yesSelected) {
                        // Cleared first, so the list rather than the dialog shows if this
                        // still-loaded scene is shown again; unlike the 65536 path, starting a
                        // mission does not call release.
                        this.confirmStage = 0;
                        switch (this.selected) {
                            case 0:
                                MahjongScene.mode = 1;
                                // The remainder of nextInt by 3 lies in -2..2, so abs gives 0..2;
                                // for nextInt -7 the remainder is -1 and the difficulty is 1.
                                // Missions 0 to 4 differ only in levelIndex.
                                MahjongScene.difficulty = Math.abs(new Random().nextInt() % 3);
                                MahjongScene.levelIndex = 0;
                                MahjongScene.opponentCount = 0;
                                MahjongScene.itemsAllowed = true;
                                MahjongScene.timerEnabled = false;
                                MahjongScene.playerStartScore = 40000;
                                MahjongScene.opponentStartScore = 40000;
                                GameCanvas.setScene(MahjongScene.getInstance());
                                return;
                            case 1:
                                MahjongScene.mode = 1;
                                MahjongScene.difficulty = Math.abs(new Random().nextInt() % 3);
                                MahjongScene.levelIndex = 1;
                                MahjongScene.opponentCount = 0;
                                MahjongScene.itemsAllowed = true;
                                MahjongScene.timerEnabled = false;
                                MahjongScene.playerStartScore = 40000;
                                MahjongScene.opponentStartScore = 40000;
                                GameCanvas.setScene(MahjongScene.getInstance());
                                return;
                            case 2:
                                MahjongScene.mode = 1;
                                MahjongScene.difficulty = Math.abs(new Random().nextInt() % 3);
                                MahjongScene.levelIndex = 2;
                                MahjongScene.opponentCount = 0;
                                MahjongScene.itemsAllowed = true;
                                MahjongScene.timerEnabled = false;
                                MahjongScene.playerStartScore = 40000;
                                MahjongScene.opponentStartScore = 40000;
                                GameCanvas.setScene(MahjongScene.getInstance());
                                return;
                            case 3:
                                MahjongScene.mode = 1;
                                MahjongScene.difficulty = Math.abs(new Random().nextInt() % 3);
                                MahjongScene.levelIndex = 3;
                                MahjongScene.opponentCount = 0;
                                MahjongScene.itemsAllowed = true;
                                MahjongScene.timerEnabled = false;
                                MahjongScene.playerStartScore = 40000;
                                MahjongScene.opponentStartScore = 40000;
                                GameCanvas.setScene(MahjongScene.getInstance());
                                return;
                            case 4:
                                MahjongScene.mode = 1;
                                MahjongScene.difficulty = Math.abs(new Random().nextInt() % 3);
                                MahjongScene.levelIndex = 4;
                                MahjongScene.opponentCount = 0;
                                MahjongScene.itemsAllowed = true;
                                MahjongScene.timerEnabled = false;
                                MahjongScene.playerStartScore = 40000;
                                MahjongScene.opponentStartScore = 40000;
                                GameCanvas.setScene(MahjongScene.getInstance());
                                return;
                            // Cases 5 to 7 use a fixed difficulty; only case 6 clears itemsAllowed,
                            // and only case 7 sets timerEnabled.
                            case 5:
                                MahjongScene.mode = 1;
                                MahjongScene.difficulty = 1;
                                MahjongScene.levelIndex = 5;
                                MahjongScene.opponentCount = 0;
                                MahjongScene.itemsAllowed = true;
                                MahjongScene.timerEnabled = false;
                                MahjongScene.playerStartScore = 40000;
                                MahjongScene.opponentStartScore = 40000;
                                GameCanvas.setScene(MahjongScene.getInstance());
                                return;
                            case 6:
                                MahjongScene.mode = 1;
                                MahjongScene.difficulty = 0;
                                MahjongScene.levelIndex = 6;
                                MahjongScene.opponentCount = 0;
                                MahjongScene.itemsAllowed = false;
                                MahjongScene.timerEnabled = false;
                                MahjongScene.playerStartScore = 40000;
                                MahjongScene.opponentStartScore = 40000;
                                GameCanvas.setScene(MahjongScene.getInstance());
                                return;
                            case 7:
                                MahjongScene.mode = 1;
                                MahjongScene.difficulty = 2;
                                MahjongScene.levelIndex = 7;
                                MahjongScene.opponentCount = 0;
                                MahjongScene.itemsAllowed = true;
                                MahjongScene.timerEnabled = true;
                                MahjongScene.playerStartScore = 40000;
                                MahjongScene.opponentStartScore = 40000;
                                // Only this case writes timerMinutes and timerSeconds, here a
                                // limit of 2 minutes 0 seconds; the other cases do not set them.
                                MahjongScene.timerMinutes = 2;
                                MahjongScene.timerSeconds = 0;
                                GameCanvas.setScene(MahjongScene.getInstance());
                                return;
                        }
                    } else {
                        this.confirmStage = 0;
                    }
                }
        }

    }

    /**
     * Called from update while state is 0; loads what the list needs, then reads the store or
     * seeds it.
     */
    private void init() {
        // polls the keys; the result is not used
        if (KeyInput.isPressed(16416) || KeyInput.isPressed(32768) || KeyInput.isPressed(65536) || KeyInput.isPressed(1028) || KeyInput.isPressed(2304) || KeyInput.isPressed(4112) || KeyInput.isPressed(8256)) {
            ;
        }

        this.sound.setRepeat(-1);
        ImageLoader2 loader = ImageLoader2.getInstance();
        AnimationData data = null;

        // A failed load is only printed; data then stays null and is still passed to
        // PositionedEntity.
        try {
            data = AnimationLoader.load("/missionFinish.anu", true, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.sprite = new PositionedEntity(data, 0, 0);
        this.sprite.setAnimation(0);
        this.bgImage = GraphicsUtil.loadImage("/allBack.png");
        GraphicsUtil.loadImage("/menuString1.png");
        this.dialogImage = GraphicsUtil.loadImage("/menuTwoBase.png");
        this.okImage = GraphicsUtil.loadImage("/ok.png");
        this.backImage = GraphicsUtil.loadImage("/back.png");
        bigBackImage = GraphicsUtil.loadImage("/bigBack.png");
        this.titleImage = GraphicsUtil.loadImage("/missionString.png");
        // State becomes 1 before the store is read, so a store that cannot be opened still leaves
        // the list shown, with whatever missionFinished already holds.
        this.state = 1;
        this.selected = 0;

        try {
            // Passing true creates the store when it is absent; the catches run from the most
            // specific subclass to RecordStoreException.
            this.store = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        if (this.store == null) {
            // Without a store, missionFinished keeps its current values.
            return;
        }

        try {
            int i;
            byte[] recordData;
            // A fresh store is seeded with "0" for all eight missions; otherwise each record is
            // parsed back into missionFinished.
            // Closed before the records are read or written, each of which opens the store itself.
            boolean fresh = this.store.getNumRecords() == 0;
            this.store.closeRecordStore();
            if (fresh) {
                for(i = 0; i < missionFinished.length; ++i) {
                    GraphicsUtil.readWriteRecord(false, intToString(0).getBytes(), storeName, i);
                }
            } else {
                for(i = 0; i < missionFinished.length; ++i) {
                    recordData = GraphicsUtil.readWriteRecord(true, null, storeName, i);
                    // The bytes become a String in the default encoding and are parsed digit by
                    // digit, so a stored "1" gives 1.
                    missionFinished[i] = parseInt(new String(recordData, 0, recordData.length));
                }
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the store, creating it if absent, writes "0" to every mission record, then clears the
     * marks in missionFinished.
     */
    public static void resetRecords() {
        try {
            // Opening with create set to true and closing at once makes sure the store exists
            // before the per-record writes; failures are only printed, and the writes still run.
            RecordStore.openRecordStore(storeName, true).closeRecordStore();
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        int index;
        for(index = 0; index < missionFinished.length; ++index) {
            GraphicsUtil.readWriteRecord(false, intToString(0).getBytes(), storeName, index);
        }

        // The in-memory marks are cleared whatever the writes did.
        for(index = 0; index < missionFinished.length; ++index) {
            missionFinished[index] = 0;
        }

    }

    private void release() {
        // polls the keys; the result is not used
        if (KeyInput.isPressed(16416) || KeyInput.isPressed(32768) || KeyInput.isPressed(65536) || KeyInput.isPressed(1028) || KeyInput.isPressed(2304) || KeyInput.isPressed(4112) || KeyInput.isPressed(8256)) {
            ;
        }

        // Drops the image references. With instance null, getInstance makes a new scene that
        // starts at state 0 and reloads.
        this.titleImage = null;
        bigBackImage = null;
        this.dialogImage = null;
        this.bgImage = null;
        this.okImage = null;
        this.backImage = null;
        this.state = 0;
        this.selected = 0;
        instance = null;
    }

    /**
     * Writes the current mark for one mission; index must be 0..7, and missionFinished[index]
     * must be set before the call.
     */
    public static void saveRecord(int index) {
        GraphicsUtil.readWriteRecord(false, intToString(missionFinished[index]).getBytes(), storeName, index);
    }

    private static String intToString(int value) {
        // Decimal text of value, so 1 gives "1"; paired with parseInt, non-negative values
        // round-trip.
        return new Integer(value).toString();
    }

    /**
     * Decimal parse with no sign handling or checks: each char minus '0' (48) is added after
     * multiplying by 10, so "10" gives 1 and then 10; an empty string gives 0.
     */
    private static int parseInt(String s) {
        int multiplier = 10;
        int length = s.length();
        int result = 0;

        for(int i = 0; i < length; ++i) {
            result *= multiplier;
            int digit = s.charAt(i) - 48;
            result += digit;
        }

        return result;
    }
}
