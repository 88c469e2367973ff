/*
 * Within state 1, update runs a step machine. Step 0 opens the intro dialog. Step 1 is the
 * open-or-cancel prompt. Step 5 spends keys and rolls a reward into CardConfig. Step 2 plays the
 * opening animation to its last frame, step 3 shows the reward and step 4 reports too few keys.
 * paint mirrors the same step values. Cancelling or pressing key mask 65536 releases the resources
 * and switches to MahjongGame.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Key-box screen that spends 5 keys from CardConfig.keyCount to roll a random reward. state is
 * static and shared with TalkDialog2, which sets it to 2 while its dialog shows and back to 1 when
 * it closes.
 */
public final class BoxScreen extends Screen {
    /**
     * Static, so its value outlives the instance; releaseResources resets it to 0 so the next
     * instance starts by loading.
     */
    public static int state = 0;
    /**
     * Step codes: 0 intro, 1 prompt, 5 roll, 2 animating, 3 reward shown, 4 not enough keys.
     */
    public int step = 0;
    /**
     * Index into itemNames, -1 until the first roll; paint reads it only in step 3, after a roll
     * has set it.
     */
    public int reward = -1;
    public int amount = -1;
    /**
     * true while the first choice is selected; paint draws the selected choice in 0xff00ff.
     */
    public boolean openDecision = true;
    public Image boxBackImage = null;
    public Image textSprite = null;
    public PositionedEntity boxAnimation;
    /**
     * Only messages[0] is shown, one entry per dialog page.
     */
    public String[][] messages = {
        {"欢迎来到麻将乐翻天,在这里你可以用金钥匙来开启神秘的大宝",
        "箱,有机会获得各种各样的道具和点卷哦,机会难得,快点来吧"},
        new String[0]
    };
    /**
     * Indices 0-14 match cardCounts slots, 15 is the one-of-each pack and 16 is points. The last
     * entry starts with 00, so amount 2 prints as 200 followed by the rest, matching the 200 added
     * to shopPoints.
     */
    public final String[] itemNames = {"张役牌卡", "张对子牌卡", "张断一九卡", "张宝牌卡", "张字牌卡", "张听牌卡", "张同花色卡", "张天胡卡", "张透视卡", "张禁止胡牌卡", "张禁止自摸卡", "张海底捞月卡", "张门清卡", "张超级立直卡", "张双倍扣分卡", "个卡片大礼包(每张卡片得到一张)", "00点卷"};
    public final String[] choices = {"开启", "算了"};
    private static BoxScreen instance;
    public SoundPlayer sound = SoundPlayer.getInstance();

    public static Screen getInstance() {
        if (instance == null) {
            instance = new BoxScreen();
        }
        return instance;
    }

    public final void paint(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        switch (state) {
            case 0: {
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0xffffff);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("\u52a0\u8f7d\u4e2d......................", 120, 120, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 1: 
            case 2: {
                g.drawImage(boxBackImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(0);
                g.drawString("\u5f53\u524d\u62e5\u6709" + CardConfig.keyCount + "\u4e2a\u94a5\u5319", 120, 50, Graphics.TOP | Graphics.HCENTER);
                if (state != 2) {
                    // Hidden while the dialog is open (state 2) so the dialog box is not covered.
                    boxAnimation.paint(g);
                }
                if (step == 1 && state != 2) {
                    g.drawImage(textSprite, 120, 110, Graphics.TOP | Graphics.HCENTER);
                    GraphicsUtil.drawChars(g, "\u5f00\u542f\u5b9d\u7bb1\u9700\u8981\u6d88\u80175\u4e2a\u91d1\u94a5\u5319,\u662f\u5426\u8981\u5f00\u542f?", 55, 125, 150, 0);
                    if (openDecision) {
                        g.setColor(0xff00ff);
                        g.drawString(choices[0], 65, 220, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0);
                        g.drawString(choices[1], 145, 220, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.setColor(0);
                        g.drawString(choices[0], 65, 220, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0xff00ff);
                        g.drawString(choices[1], 145, 220, Graphics.TOP | Graphics.LEFT);
                    }
                } else if (step != 2) {
                    if (step == 3) {
                        g.drawImage(textSprite, 120, 110, Graphics.TOP | Graphics.HCENTER);
                        // Built as amount followed by itemNames[reward]; reward 15 forces amount
                        // to 1, so the pack message reads as one pack.
                        GraphicsUtil.drawChars(g, "\u606d\u559c\u4f60\u83b7\u5f97\u4e86" + amount + itemNames[reward], 55, 125, 150, 0);
                    } else if (step == 4) {
                        g.drawImage(textSprite, 120, 110, Graphics.TOP | Graphics.HCENTER);
                        GraphicsUtil.drawChars(g, "\u5bf9\u4e0d\u8d77,\u4f60\u7684\u94a5\u5319\u6570\u91cf\u4e0d\u591f", 55, 125, 150, 0);
                    }
                }
                // Drawn last so the dialog sits above everything else.
                if (TalkDialog2.active) {
                    TalkDialog2.draw(g);
                }
                break;
            }
        }
    }

    public final void update() {
        // Checked on every update, so changing OptionScreen.soundOn takes effect on the next
        // frame.
        if (OptionScreen.soundOn) {
            sound.play("/majiang.mid");
        } else {
            sound.reload();
        }
        switch (state) {
            case 0: {
                loadResources();
                break;
            }
            case 1: {
                if (step == 0) {
                    // show sets state to 2, so later updates go to TalkDialog2.advance until the
                    // dialog closes and sets state back to 1, by which time step is already 1.
                    TalkDialog2.show(messages[0]);
                    step = 1;
                    break;
                }
                if (step == 1) {
                    // Both masks flip the choice; with two choices, left and right act the same.
                    if (KeyInput.isPressed(4112)) {
                        openDecision = openDecision ? false : true;
                        break;
                    }
                    if (KeyInput.isPressed(8256)) {
                        openDecision = openDecision ? false : true;
                        break;
                    }
                    if (KeyInput.isPressed(16416) || KeyInput.isPressed(32768)) {
                        if (openDecision) {
                            // Keys are taken and saved before the roll, which runs on the next
                            // update in step 5; with fewer than 5 keys nothing is spent.
                            if (CardConfig.keyCount >= 5) {
                                step = 5;
                                CardConfig.keyCount -= 5;
                                CardConfig.saveKeyCount();
                            } else {
                                step = 4;
                            }
                            break;
                        }
                        // Cancelling goes through releaseResources, so the screen reloads from
                        // scratch on the next visit.
                        releaseResources();
                        GameCanvas.setScene(MahjongGame.getInstance());
                        break;
                    }
                    // Key mask 65536 leaves the same way as choosing cancel.
                    if (!KeyInput.isPressed(65536)) break;
                    releaseResources();
                    GameCanvas.setScene(MahjongGame.getInstance());
                    break;
                }
                if (step == 2) {
                    // Once the animation reaches its last frame, the screen switches to animation
                    // 2 and shows the result; advance is still called this frame on the new
                    // animation.
                    if (boxAnimation.frame == boxAnimation.frameCount - 1) {
                        step = 3;
                        boxAnimation.setAnimation(2);
                    }
                    boxAnimation.advance();
                    break;
                }
                if (step == 3) {
                    // Confirming restores the idle animation 1 set in loadResources and returns to
                    // the prompt, so the player can open again.
                    if (KeyInput.isPressed(16416)) {
                        boxAnimation.setAnimation(1);
                        step = 1;
                        break;
                    }
                    break;
                }
                if (step == 4) {
                    if (KeyInput.isPressed(16416)) {
                        step = 1;
                        break;
                    }
                    break;
                }
                if (step != 5) break;
                Random rand = new Random();
                // nextInt() % 17 lies in -16..16, so abs gives an index in 0..16; for example -5
                // becomes 5.
                reward = Math.abs(rand.nextInt() % itemNames.length);
                // abs of a remainder in -2..2 plus 1 gives 1, 2 or 3.
                amount = Math.abs(rand.nextInt() % 3) + 1;
                switch (reward) {
                    case 0: 
                    case 1: 
                    case 2: 
                    case 3: 
                    case 4: 
                    case 5: 
                    case 6: 
                    case 7: 
                    case 8: 
                    case 9: 
                    case 10: 
                    case 11: 
                    case 12: 
                    case 13: 
                    case 14: {
                        // Card rewards map straight to cardCounts slots, and each one is saved
                        // right away.
                        CardConfig.cardCounts[reward] = CardConfig.cardCounts[reward] + amount;
                        CardConfig.saveCardCount(false, reward);
                        break;
                    }
                    case 15: {
                        // The pack adds one of each of the 15 cards and ignores the rolled amount.
                        for (int i = 0; i < 15; ++i) {
                            CardConfig.cardCounts[i] = CardConfig.cardCounts[i] + 1;
                            CardConfig.saveCardCount(false, i);
                        }
                        amount = 1;
                        break;
                    }
                    case 16: {
                        // Points are amount * 100, so a roll of 3 adds 300.
                        CardConfig.shopPoints += amount * 100;
                        CardConfig.saveCardCount(true, -1);
                    }
                }
                // Animation 0 is the opening sequence that step 2 waits on.
                boxAnimation.setAnimation(0);
                step = 2;
                break;
            }
            case 2: {
                // While the dialog is open, only dialog input is processed and the step machine is
                // paused.
                TalkDialog2.advance();
            }
        }
    }

    private void loadResources() {
        // 依次查询按键状态，结果不使用
        if (!KeyInput.isPressed(16416) && !KeyInput.isPressed(32768) && !KeyInput.isPressed(65536)
                && !KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112)) {
            KeyInput.isPressed(8256);
        }
        sound.setRepeat(-1);
        ImageLoader2 loader = ImageLoader2.getInstance();
        AnimationData data = null;
        try {
            data = AnimationLoader.load("/openBox.anu", false, loader);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The box is placed at (80,140) and starts on the idle animation 1.
        boxAnimation = new PositionedEntity(data, 80, 140);
        boxAnimation.setAnimation(1);
        boxBackImage = GraphicsUtil.loadImage("/boxBack.png");
        textSprite = GraphicsUtil.loadImage("/boxString.png");
        // Resetting step to 0 replays the intro dialog on every load; state changes last, after
        // every asset is set.
        step = 0;
        state = 1;
    }

    private void releaseResources() {
        // 依次查询按键状态，结果不使用
        if (!KeyInput.isPressed(16416) && !KeyInput.isPressed(32768) && !KeyInput.isPressed(65536)
                && !KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112)) {
            KeyInput.isPressed(8256);
        }
        boxBackImage = null;
        textSprite = null;
        step = 0;
        // The instance is cleared and the static state reset, so the next getInstance builds a
        // screen that starts in loading.
        instance = null;
        state = 0;
    }
}
