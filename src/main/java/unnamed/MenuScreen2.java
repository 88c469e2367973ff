/*
 * Runs a mode-selection menu whose five labels sit on a circle of radius 80 around (120, 160) and
 * rotate one slot per left or right key press. update first loads images and places the items
 * (phase 0), then animates arrows, backgrounds, the rotation and a burst of stars (phase 1). paint
 * only reads the state that update computes. A confirm key sends the player to the scene for
 * menuIndex. reset drops all images and the static instance, so each visit starts from loading.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MenuScreen2 extends Screen {

    /**
     * Kept in step with the ring: the item whose angle sits at 90 is drawn at the top under
     * selectImage, and that item's index is menuIndex.
     */
    public int menuIndex = 0;
    /**
     * There are five entries, and labelImage holds one 54 px frame per entry. Index i matches
     * itemX, itemY and itemAngle.
     */
    public static final String[] MENU_ITEMS = {
            "挑战模式",
            "对战模式",
            "道具商城",
            "麻将乐翻天",
            "返回菜单"
    };

    private static MenuScreen2 instance;
    /**
     * 0 means resources load on the next update; 1 means the menu runs and is drawn.
     */
    public int phase = 0;
    /**
     * 0 accepts navigation and confirm keys; 1 plays the rotation, during which paint hides the
     * arrows and update does not act on those keys.
     */
    public int menuMode = 0;
    /**
     * Stage of the rotation: 0 turns fast, 1 overshoots, 2 settles back, then menuMode returns to
     * 0.
     */
    public int subState = 0;

    public Image menuBack0;
    public Image menuBack1;
    public Image arrowImage;
    /**
     * true adds to every itemAngle during rotation, false subtracts the same steps.
     */
    public boolean turningLeft = true;
    /**
     * Counts 0 to 19; paint shows menuBack0 for the first 10 values and menuBack1 for the rest.
     */
    public int animFrame = 0;
    /**
     * Frames spent in the current rotation stage; reset to 0 at each stage change.
     */
    public int tickCounter = 0;
    /**
     * Item centers, recomputed from itemAngle each time the angle changes.
     */
    public int[] itemX  = null;
    public int[] itemY  = null;
    public int[] itemAngle = null;
    public Image starImage;
    /**
     * One row per star: x, y, direction angle, speed, frame row plus one, frame column.
     */
    public int[][] stars  = null;
    /**
     * Counts frames of the star burst; the burst ends when it reaches 9.
     */
    public int starStep = 0;
    public Image labelImage;
    public Image selectImage;
    /**
     * Starting at 0 it swings between -10 and 10 in steps of 2, because the direction flips only
     * after passing ±6 and one more step is still applied.
     */
    public int arrowOffset = 0;
    public boolean arrowsOutward = true;
    public boolean starsActive = false;
    public SoundPlayer sound = SoundPlayer.getInstance();


    static {
        String[] mainMenuItems = {
                "开宝箱",
                "麻将翻翻乐"
        };
        String[] difficultyItems = {
                "初级",
                "中级",
                "专家级"
        };
        String[] menuTitleItems = {
                "选择模式",
                "麻将乐翻天",
                "选择难度"
        };
    }

    public final void paint(Graphics g) {
        switch (phase) {
            default:
                break;
            case 0:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("加载中......................", 120, 120, Graphics.TOP | Graphics.HCENTER);
                return;
            case 1:
                if (!(menuMode == 0 || menuMode == 1 || menuMode == 2 || menuMode == 3)) {
                    break;
                }
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                // Alternates the background every 10 frames of animFrame.
                if (animFrame < 10) {
                    g.drawImage(menuBack0, 0, 0, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(menuBack1, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                g.drawImage(selectImage, 120, 50, Graphics.TOP | Graphics.HCENTER);
                if (starsActive) {
                    for (int i = 0; i < stars.length; i++) {
                        // Star frames are 27 px cells: column stars[i][5] (0 to 3), row
                        // stars[i][4] - 1. A star is drawn only while that row is 0 to 2, so stars
                        // vanish as their row count grows.
                        if (stars[i][4] < 4) {
                            g.drawRegion(starImage, stars[i][5] * 27, (stars[i][4] - 1) * 27, 27, 27, Sprite.TRANS_NONE, stars[i][0], stars[i][1],
                                    Graphics.TOP | Graphics.LEFT);
                        }
                    }

                }
                // The left arrow moves right as arrowOffset grows and the right arrow moves left,
                // so they mirror each other.
                if (menuMode != 1) {
                    g.drawRegion(arrowImage, 0, 0, 8, 13, Sprite.TRANS_NONE, 60 + arrowOffset, 70, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(arrowImage, 8, 0, 8, 13, Sprite.TRANS_NONE, 170 - arrowOffset, 70, Graphics.TOP | Graphics.LEFT);
                }
                for (int i = 0; i < MENU_ITEMS.length; i++) {
                    // Label i is the 54 px wide column at x = i * 54 of labelImage, centered on
                    // its ring position.
                    g.drawRegion(labelImage, i * 54, 0, 54, 50, Sprite.TRANS_NONE, itemX[i], itemY[i], Graphics.HCENTER | Graphics.VCENTER);
                }
                break;
        }
    }

    public static Screen getInstance() {
        if (instance == null) {
            instance = new MenuScreen2();
        }
        return instance;
    }

    public final void update() {
        switch (phase) {
            default:
                break;
            case 0:
                init();
                return;
            case 1:
                // Trace from 0: -2, -4, -6, -8; at -8 the flag flips but -2 still applies, giving
                // -10; the return swing climbs to 10 the same way.
                if (arrowsOutward) {
                    if (arrowOffset < -6) {
                        arrowsOutward = false;
                    }
                    arrowOffset -= 2;
                } else {
                    if (arrowOffset > 6) {
                        arrowsOutward = true;
                    }
                    arrowOffset += 2;
                }
                // Runs every frame of phase 1: play when sound is on, reload otherwise.
                if (OptionScreen.soundOn) {
                    sound.play("/majiang.mid");
                } else {
                    sound.reload();
                }

                animFrame++;
                if (animFrame == 20) {
                    animFrame = 0;
                }
                if (menuMode == 0) {		//是主菜单界面
                    if (KeyInput.isKeyPressed(4112)) {
                        // Example: from 0 the index wraps to 4, and the rotation adds 72 to every
                        // angle, so item 4 moves from 18 to 90, the top slot.
                        menuIndex--;
                        if (menuIndex < 0) {
                            menuIndex = MENU_ITEMS.length - 1;
                        }
                        menuMode = 1;
                        subState = 0;
                        turningLeft = true;
                    } else if (KeyInput.isKeyPressed(8256)) {
                        // Example: from 0 the index becomes 1, and the rotation subtracts 72,
                        // moving item 1 from 162 to 90.
                        menuIndex++;
                        if (menuIndex >= MENU_ITEMS.length) {
                            menuIndex = 0;
                        }
                        subState = 0;
                        menuMode = 1;
                        turningLeft = false;
                    } else if (KeyInput.isKeyPressed(16416)
                            || KeyInput.isKeyPressed(32768)) {
                        // Each branch calls reset before setScene, so this menu's images and
                        // instance are released before the next scene takes over.
                        switch (menuIndex) {
                            case 0:
                                reset();
                                GameCanvas.setScene(ChallengeScene.getInstance());
                                break;

                            case 1:
                                // These static fields of MahjongScene are set before MahjongScene2
                                // is created.
                                MahjongScene.mode = 2;
                                MahjongScene.itemsAllowed = true;
                                MahjongScene.timerEnabled = false;
                                reset();
                                GameCanvas.setScene(MahjongScene2.getInstance());
                                break;

                            case 2:
                                reset();
                                GameCanvas.setScene(ShopScreen.getInstance());
                                break;

                            case 3:
                                reset();
                                GameCanvas.setScene(MahjongGame.getInstance());
                                break;

                            case 4:
                                reset();
                                GameCanvas.setScene(MenuScreen.getInstance());
                                break;
                        }
                    } else if (KeyInput.isKeyPressed(65536)) {
                        // This key leaves straight for MenuScreen from any selection.
                        reset();
                        GameCanvas.setScene(MenuScreen.getInstance());
                    }

                } else if (menuMode == 1) {//菜单旋转动画
                    if (turningLeft) {
                        // 查询按键状态，结果不使用
                        if (!KeyInput.isKeyPressed(4112) && !KeyInput.isKeyPressed(8256)) {
                            KeyInput.isKeyPressed(16416);
                        }
                        if (subState == 0) {//第一阶段
                            if (!KeyInput.isKeyPressed(4112) && !KeyInput.isKeyPressed(8256)) {
                                KeyInput.isKeyPressed(16416);
                            }
                            tickCounter++;
                            for (int i = 0; i < MENU_ITEMS.length; i++) {
                                // 5 / 6 is 0 in integer arithmetic, so the step is 6 << 2 = 24;
                                // three ticks turn each item by 72, one fifth of the 360 spread of
                                // the five start angles.
                                itemAngle[i] += (5 / 6 + 6) << 2;
                                itemX[i] = 120 + TrigTable.cos(itemAngle[i]) * 80 / 1024;
                                itemY[i] = 160 - TrigTable.sin(itemAngle[i]) * 80 / 1024;
                            }

                            // At the end of the fast stage a new star burst starts; any previous
                            // stars array is replaced.
                            if (tickCounter == 3) {
                                if (!KeyInput.isKeyPressed(4112) && !KeyInput.isKeyPressed(8256)) {
                                    KeyInput.isKeyPressed(16416);
                                }
                                tickCounter = 0;
                                starsActive = true;
                                Random random = new Random();
                                int starCount = Math.abs(random.nextInt() % 20);
                                // The count is 25 plus 0 to 4, so 25 to 29 stars.
                                starCount = 25 + Math.abs(random.nextInt() % 5);
                                stars = null;
                                stars = new int[starCount][6];
                                for (int i = 0; i < stars.length; i++) {
                                    // nextInt() % 15 can be negative, so stars start with x in
                                    // 96..124 and y in 56..84, just below selectImage.
                                    stars[i][0] = 110 + random.nextInt() % 15;
                                    stars[i][1] = 70 + random.nextInt() % 15;
                                    stars[i][2] = Math.abs(random.nextInt() % 360);
                                    // Speed is 10 plus a value in -24..24; a negative speed sends
                                    // the star opposite to its angle.
                                    stars[i][3] = 10 + random.nextInt() % 25;
                                    // 0 or 1; the burst code below runs in this same update and
                                    // raises it to 1 or 2, so the row paint uses is never
                                    // negative.
                                    stars[i][4] = Math.abs(random.nextInt() % 2);
                                    stars[i][5] = Math.abs(random.nextInt() % 4);
                                }
                                starStep = 0;
                                subState = 1;
                            }
                        } else if (subState == 1) {//第二阶段
                            if (!KeyInput.isKeyPressed(4112) && !KeyInput.isKeyPressed(8256)) {
                                KeyInput.isKeyPressed(16416);
                            }
                            tickCounter++;
                            for (int i = 0; i < MENU_ITEMS.length; i++) {
                                // One tick of +8 overshoots the target slot by 8.
                                itemAngle[i] += 8;
                                itemX[i] = 120 + TrigTable.cos(itemAngle[i]) * 80 / 1024;
                                itemY[i] = 160 - TrigTable.sin(itemAngle[i]) * 80 / 1024;
                            }
                            if (tickCounter == 1) {
                                tickCounter = 0;
                                subState = 2;
                            }
                        } else if (subState == 2) {
                            //第三阶段
                            if (!KeyInput.isKeyPressed(4112) && !KeyInput.isKeyPressed(8256)) {
                                KeyInput.isKeyPressed(16416);
                            }
                            tickCounter++;
                            for (int i = 0; i < MENU_ITEMS.length; i++) {
                                // Four ticks of -2 undo the 8 overshoot, so the net turn is 24 * 3
                                // + 8 - 8 = 72.
                                itemAngle[i] -= 2;
                                itemX[i] = 120 + TrigTable.cos(itemAngle[i]) * 80 / 1024;
                                itemY[i] = 160 - TrigTable.sin(itemAngle[i]) * 80 / 1024;
                            }
                            // The rotation ends here, and keys are acted on again from the next
                            // update.
                            if (tickCounter == 4) {
                                tickCounter = 0;
                                menuMode = 0;
                                subState = 0;
                            }
                        }
                    } else  //turningLeft == false，右移动
                    {
                        // turningLeft false runs the same three stages with the signs reversed.
                        if (!KeyInput.isKeyPressed(4112) && !KeyInput.isKeyPressed(8256)) {
                            KeyInput.isKeyPressed(16416);
                        }
                        if (subState == 0)          //第一阶段
                        {
                            if (!KeyInput.isKeyPressed(4112) && !KeyInput.isKeyPressed(8256)) {
                                KeyInput.isKeyPressed(16416);
                            }
                            tickCounter++;
                            for (int i = 0; i < MENU_ITEMS.length; i++) {
                                // Mirror of the left turn: -24 for three ticks, then -8, then +2
                                // four times, a net -72.
                                itemAngle[i] -= (5 / 6 + 6) << 2;
                                itemX[i] = 120 + TrigTable.cos(itemAngle[i]) * 80 / 1024;
                                itemY[i] = 160 - TrigTable.sin(itemAngle[i]) * 80 / 1024;
                            }

                            if (tickCounter == 3) {
                                if (!KeyInput.isKeyPressed(4112) && !KeyInput.isKeyPressed(8256)) {
                                    KeyInput.isKeyPressed(16416);
                                }
                                tickCounter = 0;
                                starsActive = true;
                                Random random = new Random();
                                int starCount = Math.abs(random.nextInt() % 20);
                                starCount = 25 + Math.abs(random.nextInt() % 5);
                                stars = null;
                                stars = new int[starCount][6];
                                for (int i = 0; i < stars.length; i++) {
                                    stars[i][0] = 110 + random.nextInt() % 15;
                                    stars[i][1] = 70 + random.nextInt() % 15;
                                    stars[i][2] = Math.abs(random.nextInt() % 360);
                                    stars[i][3] = 10 + random.nextInt() % 25;
                                    stars[i][4] = Math.abs(random.nextInt() % 2);
                                    stars[i][5] = Math.abs(random.nextInt() % 4);
                                }
                                starStep = 0;
                                subState = 1;
                            }
                        } else if (subState == 1) {    //第二阶段
                            if (!KeyInput.isKeyPressed(4112) && !KeyInput.isKeyPressed(8256)) {
                                KeyInput.isKeyPressed(16416);
                            }
                            tickCounter++;
                            for (int i = 0; i < MENU_ITEMS.length; i++) {
                                itemAngle[i] -= 8;
                                itemX[i] = 120 + TrigTable.cos(itemAngle[i]) * 80 / 1024;
                                itemY[i] = 160 - TrigTable.sin(itemAngle[i]) * 80 / 1024;
                            }
                            if (tickCounter == 1) {
                                tickCounter = 0;
                                subState = 2;
                            }
                        } else if (subState == 2) {
                            //第三阶段
                            if (!KeyInput.isKeyPressed(4112) && !KeyInput.isKeyPressed(8256)) {
                                KeyInput.isKeyPressed(16416);
                            }
                            tickCounter++;
                            for (int i = 0; i < MENU_ITEMS.length; i++) {
                                itemAngle[i] += 2;
                                itemX[i] = 120 + TrigTable.cos(itemAngle[i]) * 80 / 1024;
                                itemY[i] = 160 - TrigTable.sin(itemAngle[i]) * 80 / 1024;
                            }
                            if (tickCounter == 4) {
                                tickCounter = 0;
                                menuMode = 0;
                                subState = 0;
                            }
                        }
                    }
                }

                // Runs after the rotation step, so a burst created this frame advances once before
                // it is first drawn.
                if (starsActive) {
                    if (!KeyInput.isKeyPressed(4112) && !KeyInput.isKeyPressed(8256)) {
                        KeyInput.isKeyPressed(16416);
                    }
                    // Steps 0, 2, 4, 6 and 8 each raise every star's row count, so a star starting
                    // at 0 or 1 reaches 5 or 6 and stops being drawn after row 2. At step 9 the
                    // flag clears, but this pass still finishes.
                    if (starStep == 9) {
                        starStep = 0;
                        starsActive = false;
                    }
                    if (starStep % 2 == 0) {
                        for (int i = 0; i < stars.length; i++) {
                            stars[i][4]++;
                        }
                    }
                    starStep++;

                    for (int i = 0; i < stars.length; i++) {
                        // Moves each star along its angle; the product is divided by 1024, so a
                        // TrigTable value of 1024 moves it by its full speed.
                        stars[i][0] += TrigTable.cos(stars[i][2]) * stars[i][3] / 1024;
                        stars[i][1] -= TrigTable.sin(stars[i][2]) * stars[i][3] / 1024;
                    }
                }

                break;
        }
    }

    private void init() {
        if (KeyInput.isKeyPressed(16416) || KeyInput.isKeyPressed(32768)
                || KeyInput.isKeyPressed(65536) || KeyInput.isKeyPressed(1028) || KeyInput.isKeyPressed(2304)
                || KeyInput.isKeyPressed(4112) || KeyInput.isKeyPressed(8256)) {
        }
        sound.setRepeat(-1);
        stars = null;
        starsActive = false;
        // Fresh arrays on each load; reset nulls them, so they exist only in phase 1.
        itemAngle  = new int[MENU_ITEMS.length];
        itemX  = new int[MENU_ITEMS.length];
        itemY  = new int[MENU_ITEMS.length];
        // Starting angles are 72 apart, with item 0 at 90 at the top and the rest placed
        // counter-clockwise.
        itemAngle[4] = 18;
        itemAngle[0] = 90;
        itemAngle[1] = 162;
        itemAngle[2] = 234;
        itemAngle[3] = 306;
        for (int i = 0; i < MENU_ITEMS.length; i++) {
            // Same mapping as in the rotation: for item 0 at angle 90 the y value is 160 - 80 =
            // 80, the top of the circle.
            itemX[i] = 120 + TrigTable.cos(itemAngle[i]) * 80 / 1024;
            itemY[i] = 160 - TrigTable.sin(itemAngle[i]) * 80 / 1024;
        }

        arrowImage = GraphicsUtil.loadImage("/moshi_arrow.png");
        menuBack0 = GraphicsUtil.loadImage("/menuBack0.png");
        menuBack1 = GraphicsUtil.loadImage("/menuBack1.png");
        labelImage = GraphicsUtil.loadImage("/moshiString.png");
        selectImage = GraphicsUtil.loadImage("/moshiSelect.png");
        starImage = GraphicsUtil.loadImage("/star.png");
        menuMode = 0;
        // phase changes only after every image is loaded, so paint never draws phase 1 without its
        // images.
        phase = 1;
        menuIndex = 0;
        if (KeyInput.isKeyPressed(16416) || KeyInput.isKeyPressed(32768)
                || KeyInput.isKeyPressed(65536) || KeyInput.isKeyPressed(1028) || KeyInput.isKeyPressed(2304)
                || KeyInput.isKeyPressed(4112) || KeyInput.isKeyPressed(8256)) {
        }
    }

    private void reset() {
        if (KeyInput.isKeyPressed(16416) || KeyInput.isKeyPressed(32768)
                || KeyInput.isKeyPressed(65536) || KeyInput.isKeyPressed(1028) || KeyInput.isKeyPressed(2304)
                || KeyInput.isKeyPressed(4112) || KeyInput.isKeyPressed(8256)) {
        }
        starsActive = false;
        stars = null;
        arrowOffset = 0;
        arrowImage = null;
        itemAngle = null;
        itemX = null;
        itemY = null;
        menuBack0 = null;
        menuBack1 = null;
        labelImage = null;
        selectImage = null;
        starImage = null;
        phase = 0;
        menuMode = 0;
        // Clearing the static field makes the next getInstance build a new object in phase 0,
        // which loads everything again.
        instance = null;
    }
}
