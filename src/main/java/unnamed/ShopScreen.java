/*
 * Runs a card shop screen in two states. State 0 shows a plain loading screen, and the next update
 * loads the images and moves to state 1. State 1 lists CardConfig entries five rows at a time,
 * indexed by cursor + scroll from 0 to 14. In state 1, mode 0 browses the list, and mode 1 is a
 * purchase dialog whose canBuy is fixed when the confirm key opens it. Leaving with back drops the
 * images and the static instance, so getInstance then builds a fresh screen.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 商店界面，提供单例和基础渲染功能。
 */
public final class ShopScreen extends Screen {
    //当前选中行
    public int cursor;
    //滚动偏移
    public int scroll;
    //交互模式，0=浏览，1=购买确认
    public int mode;
    //是否可购买
    public boolean canBuy;
    //购买确认选项，true=是
    public boolean yesSelected;
    //单例实例
    private static ShopScreen instance;
    //界面状态，0=加载中，1=交互
    public int state;
    //背景
    public Image backImage;
    //弹窗背景
    public Image dialogImage;
    //失败提示背景
    public Image failImage;
    //滚动箭头
    public Image arrowImage;
    //背景音乐播放器
    public SoundPlayer sound;

    /**
     * 获取商店界面实例
     *
     * @return 商店界面单例
     */
    public static Screen getInstance() {
        //确保只有一个实例
        if (instance == null) {
            // instance is cleared only by unloadImages, so after the shop is left through back a
            // new screen is built with cursor, scroll and mode reset.
            instance = new ShopScreen();
        }
        return instance;
    }

    /**
     * 构造商店界面
     */
    public ShopScreen() {
        this.cursor = 0;
        this.scroll = 0;
        this.mode = 0;
        this.canBuy = true;
        this.yesSelected = true;
        // state starts at 0 so the first update loads the images before any list is drawn; paint
        // in state 0 uses none of them.
        this.state = 0;
        this.sound = SoundPlayer.getInstance();
    }

    /**
     * 渲染商店画面
     *
     * @param g 图形上下文
     */
    public final void paint(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        switch(state) {
            case 0:
                //加载中
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                // Anchor 17 is HCENTER|TOP, so the text is centred on x = 120.
                g.drawString("\u52a0\u8f7d\u4e2d......................", 120, 120, 17);
                break;
            case 1:
                //交互渲染
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
                // Anchor 20 (TOP|LEFT) is used for the background and every list string.
                g.drawImage(backImage, 0, 0, 20);
                g.setColor(255, 255, 255);
                //显示标题和点数
                g.drawString("\u62e5\u6709\u70b9\u5377", 26, 68, 20);
                g.drawString(String.valueOf(CardConfig.shopPoints), 122, 68, 20);
                g.drawString("\u540d\u5b57", 26, 88, 20);
                g.drawString("\u4ef7\u683c", 122, 88, 20);
                g.drawString("\u62e5\u6709", 175, 88, 20);
                int i;
                //渲染 5 张当前可见卡牌
                for (i = scroll; i < scroll + 5; i++) {
                    // cursor is the row within the visible five, so entry i is highlighted when i
                    // - scroll equals it; e.g. scroll 3 and cursor 2 highlight entry 5, drawn at y
                    // = 115 + 20 * 2 = 155.
                    if (i - scroll == cursor) {
                        g.setColor(255, 0, 255);    //高亮当前选择项
                    } else {
                        g.setColor(255, 255, 255);    //非选中项显示白色
                    }

                    g.drawString(CardConfig.cardNames[i], 26, 115 + 20 * (i - scroll), 20);
                    g.drawString(String.valueOf(CardConfig.cardPrices[i]), 122, 115 + 20 * (i - scroll), 20);
                    g.drawString(String.valueOf(CardConfig.cardCounts[i]), 175, 115 + 20 * (i - scroll), 20);
                }

                //显示滚动箭头
                if (cursor != 0 || scroll != 0) {
                    // Arrow strips are 8x5 regions at y 0, 5, 10 and 15 in arrowImage. The top
                    // arrow uses row 5 only on the first entry (cursor and scroll both 0) and row
                    // 0 otherwise. The bottom arrow uses row 10 only on the last entry, index 14,
                    // and row 15 otherwise.
                    if (cursor + scroll == 14) {
                        g.drawRegion(arrowImage, 0, 0, 8, 5, Sprite.TRANS_NONE, 120, 109, 20);
                        g.drawRegion(arrowImage, 0, 10, 8, 5, Sprite.TRANS_NONE, 120, 212, 20);
                    } else {
                        g.drawRegion(arrowImage, 0, 0, 8, 5, Sprite.TRANS_NONE, 120, 109, 20);
                        g.drawRegion(arrowImage, 0, 15, 8, 5, Sprite.TRANS_NONE, 120, 212, 20);
                    }
                } else {
                    g.drawRegion(arrowImage, 0, 5, 8, 5, Sprite.TRANS_NONE, 120, 109, 20);
                    g.drawRegion(arrowImage, 0, 15, 8, 5, Sprite.TRANS_NONE, 120, 212, 20);
                }

                //显示卡牌描述
                GraphicsUtil.drawWrappedText(g, CardConfig.ruleDescriptions[this.scroll + this.cursor], 28, 223, 240, 16777215, 16777215);
                // Mode 1 draws over the list: canBuy picks either the question dialog with its two
                // choices or the failure notice, which has none.
                if (mode == 1) {
                    if (canBuy) {
                        g.setColor(0, 0, 0);
                        g.drawImage(dialogImage, 120, 100, 17);
                        g.setColor(255, 255, 255);
                        GraphicsUtil.drawWrappedText(g, "\u8d2d\u4e70" + CardConfig.cardNames[this.scroll + this.cursor] + ",\u9700\u8981" + CardConfig.cardPrices[this.scroll + this.cursor] + "\u70b9\u5377,\u662f\u5426\u8d2d\u4e70?", 49, 110, 180, 16777215, 16777215);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        if (yesSelected) {
                            g.setColor(255, 0, 255);    //选中项高亮
                        } else {
                            g.setColor(255, 255, 255);    //未选中项显示白色
                        }

                        // The two options always get opposite colours, so exactly one of them is
                        // highlighted, as yesSelected decides.
                        g.drawString("\u662f", 72, 198, 20);
                        if (yesSelected) {
                            g.setColor(255, 255, 255);
                        } else {
                            g.setColor(255, 0, 255);
                        }

                        g.drawString("\u5426", 155, 198, 20);
                    } else {
                        g.drawImage(this.failImage, 120, 100, 17);
                        g.setColor(255, 255, 255);
                        GraphicsUtil.drawWrappedText(g, "\u5bf9\u4e0d\u8d77,\u4f60\u7684\u70b9\u5377\u4e0d\u8db3.", 49, 120, 180, 16777215, 16777215);
                    }
                }

                g.setColor(255, 255, 255);
        }

    }

    /**
     * 更新商店界面逻辑
     */
    public final void update() {
        // Sound is checked on every update in both states, so a change to OptionScreen.soundOn
        // shows on the next frame.
        if (OptionScreen.soundOn) {
            this.sound.play("/majiang.mid");
        } else {
            this.sound.reload();
        }

        switch(state) {
            case 0:
                // loadImages sets state to 1 itself, so list handling starts with the following
                // update.
                loadImages();
                break;
            case 1:
                //列表浏览模式
                if (mode == 0) {
                    // Keys are tested as one else-if chain, so at most one action runs per update:
                    // up first, then down, then the confirm keys, then back.
                    if (KeyInput.isPressed(1028)) {
                        //上: 移动选择
                        --cursor;
                        // Moving up past the first visible row keeps cursor at 0 and scrolls the
                        // list up instead, until scroll reaches 0.
                        if (cursor < 0) {
                            cursor = 0;
                            if (scroll > 0) {
                                --scroll;
                            }
                        }
                    } else if (KeyInput.isPressed(2304)) {
                        //下: 移动选择
                        ++cursor;
                        // Moving down past the fifth row pins cursor at 4 and scrolls only while
                        // cursor + scroll < 14, so scroll stops at 10; e.g. cursor 4 and scroll 10
                        // give index 14, and further presses change nothing.
                        if (cursor >= 5) {
                            cursor = 4;
                            if (cursor + scroll < 14) {
                                ++scroll;
                            }
                        }
                    } else if (!KeyInput.isPressed(16416) && !KeyInput.isPressed(32768)) {
                        //BACK 返回主界面
                        if (KeyInput.isPressed(65536)) {
                            unloadImages();
                            GameCanvas.setScene(MenuScreen2.getInstance());
                        }
                    } else {
                        //确认: 购买卡牌
                        if (CardConfig.shopPoints >= CardConfig.cardPrices[cursor + scroll]) {
                            // Affordability is decided once here by comparing points with the
                            // price of entry cursor + scroll; equal values are enough, e.g. 50
                            // points buy an entry priced 50.
                            mode = 1;
                            canBuy = true;
                        } else {
                            mode = 1;
                            canBuy = false;
                        }
                    }
                } else if (mode == 1) {
                    //购买确认模式
                    if (canBuy) {
                        //驱动确认
                        if (KeyInput.isPressed(4112)) {
                            //切换Yes/No
                            if (yesSelected) {
                                // Both toggle keys flip yesSelected; with only two options, either
                                // key gives the same result.
                                yesSelected = false;
                            } else {
                                yesSelected = true;
                            }
                        } else if (KeyInput.isPressed(8256)) {
                            if (yesSelected) {
                                yesSelected = false;
                            } else {
                                yesSelected = true;
                            }
                        } else if (!KeyInput.isPressed(16416) && !KeyInput.isPressed(32768)) {
                            if (KeyInput.isPressed(65536)) {
                                // Back closes the dialog without buying and resets the default
                                // choice to yes for the next dialog.
                                mode = 0;
                                yesSelected = true;
                            }
                        } else if (yesSelected) {
                            // Points, count and save all use entry cursor + scroll; the price was
                            // checked against the points when the dialog opened.
                            CardConfig.shopPoints -= CardConfig.cardPrices[cursor + scroll];
                            ++CardConfig.cardCounts[cursor + scroll];
                            CardConfig.saveCardCount(true, cursor + scroll);
                            mode = 0;
                            yesSelected = true;
                        } else {
                            //取消购买
                            mode = 0;
                            yesSelected = true;
                        }
                    } else if (KeyInput.isPressed(16416)) {
                        // In the failure notice only key 16416 closes it; 32768 and back leave it
                        // open.
                        mode = 0;
                    }
                }
            default:
        }
    }

    //资源管理
    private void loadImages() {
        //依次读取各按键状态
        if (!KeyInput.isPressed(16416) && !KeyInput.isPressed(32768) && !KeyInput.isPressed(65536) && !KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
            ;
        }
        this.sound.setRepeat(-1);   //循环播放BGM
        arrowImage = GraphicsUtil.loadImage("/shopArrow.png");
        backImage = GraphicsUtil.loadImage("/shopBack.png");
        dialogImage = GraphicsUtil.loadImage("/menuTwoBase.png");
        failImage = GraphicsUtil.loadImage("/menuTwoBase2.png");
        GraphicsUtil.loadImage("/buy.png");
        // state switches to 1 only after the images are assigned; paint in state 1 draws backImage
        // and arrowImage, and dialogImage or failImage when the dialog is open.
        state = 1;
    }

    private void unloadImages() {
        //依次读取各按键状态
        if (!KeyInput.isPressed(16416) && !KeyInput.isPressed(32768) && !KeyInput.isPressed(65536) && !KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
            ;
        }
        // Images are dropped and instance cleared so that a later getInstance starts over in state
        // 0 and loads them again.
        backImage = null;
        arrowImage = null;
        dialogImage = null;
        failImage = null;
        state = 0;
        instance = null;
    }
}
