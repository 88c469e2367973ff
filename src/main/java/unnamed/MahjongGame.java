/*
 * A memory-matching minigame on a 3x4, 4x5 or 5x6 board of mahjong tiles, kept as a lazily built
 * singleton. The static state picks what update and paint do. Within state 1, phase steps from a
 * start menu (0) to a difficulty menu (1), the rules dialog (2), a face-up preview (3) and play
 * (4). Choosing a difficulty sets state 0, so the next update runs startGame, which loads assets,
 * sizes the grids and calls shuffleTiles before setting state 1 again. releaseResources drops the
 * assets and the singleton before the screen is left.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MahjongGame extends Screen {
    /**
     * Highlighted entry of the phase 0 menu (0 or 1) or of the phase 1 difficulty menu (0 to 2).
     * Both menus wrap at their ends, and it is reset to 0 whenever either menu is entered.
     */
    public int selection = 0;
    /**
     * Pause menu entries. Their order matters because the pause switch in update maps index 0 to
     * resume, 1 to the sound setting, 2 to the main menu and 3 to exit.
     */
    public final String[] menuItems = {"继续游戏", "游戏设置", "返回菜单", "退出游戏"};
    /**
     * Set by startGame to 1, 2 or 3 for difficulty 0, 1 or 2, the same amounts added to
     * CardConfig.keyCount on a win. It is only used to build the winMessage text.
     */
    public int rewardKeyCount = 0;
    public int selectedMenuIndex = 0;
    /**
     * Built while rewardKeyCount is still 0, so the text is rebuilt with the current count just
     * before the win dialog starts.
     */
    public String[] winMessage = {new StringBuffer("恭喜你完成了任务,奖励你")
            .append(rewardKeyCount).append("把金钥匙").toString()};

    public final String[] loseMessage = {"对不起,时间到,你失败了"};

    /**
     * Shown once through TalkDialog when phase 2 is reached after each difficulty choice.
     */
    public final String[] rulesText = {"麻将翻翻乐的游戏规则:在游戏后开始后会先給你一段时间看麻",
            "将牌的正面,当时间结束后,牌会转到背面上,这时就需要你凭",
            "借自己的记忆去翻转麻将牌,如果两个麻将的正面相同的话就可",
            "以消去,当所有的牌都消去之后就可以获得美女的谢礼哦:)"};

    /**
     * Board size set by startGame. Cursor movement in play clamps to these bounds.
     */
    public int tileColumns = 0;
    public int tileRows = 0;
    /**
     * When false, play neither counts timeLeft down nor draws the time bar, so a round can then
     * only end by matching every pair.
     */
    public boolean timerEnabled = true;
    /**
     * Both count updates. timeLeft/timeLimit scales the 228-pixel time bar, e.g. 300 of 600 gives
     * 114 pixels.
     */
    public int timeLeft = 0;
    public int timeLimit = 0;
    /**
     * Face-up preview countdown. It starts at 200 and drops by 2 per update, so play begins on the
     * 101st update of phase 3. It also sets the bar width as 228*previewTime/200.
     */
    public int previewTime = 200;
    /**
     * Each list holds every cell of its board once, as {row, col}. shuffleTiles permutes a list in
     * place and pairs consecutive entries. The permutation carries over into the next round's
     * shuffle.
     */
    public int[][] easyLayout;
    public int[][] mediumLayout;
    public int[][] hardLayout;
    /**
     * state 0 loads, 1 runs the game phases, 2 runs TalkDialog.update, 3 shows the pause menu. It
     * is static, so it survives when instance is replaced.
     */
    public static int state = 0;
    /**
     * State to return to when the pause menu resumes: 1 or 2, as stored when key 65536 opened the
     * menu.
     */
    public static int resumeState = 0;
    public Image tileSheetImage;
    public Image backgroundImage;
    public Image numberImage;
    public Image playerFrameImage;
    public Image menuTextImage;
    public Image smallTextImage;
    public Image bigTextImage;
    public Image downTextImage;
    public Image handImage;
    public Image smallBaseImage;
    public Image smallText0Image;
    public Image smallText1Image;
    public Image boxBackImage;
    public Image timeFrameImage;
    public Image timeBarImage;
    public Image tileBackImage;
    public Image allBackImage;
    public Image bigBackImage;
    public Image okImage;
    public Image backImage;
    /**
     * Character animation drawn during play. startGame sets animation 6; a win switches it to 7,
     * whose last frame triggers the reward.
     */
    public PositionedEntity playerSprite;
    /**
     * Flip sprites for the two selected cells, both built from the same tile animation data and
     * placed on the selected cell's top-left pixel.
     */
    public PositionedEntity tileSpriteA;
    public PositionedEntity tileSpriteB;
    /**
     * True while the matching sprite is advanced each update. While it is true, paint leaves the
     * face off and shows only the sprite.
     */
    public boolean tileAMoving;
    public boolean tileBMoving;
    /**
     * 0, 1 or 2, set from the phase 1 menu. It is static, so it outlives releaseResources, and
     * startGame and shuffleTiles always use the last choice.
     */
    public static int difficulty = 0;
    /**
     * Indexed [row][col], each cell holding {back, suit, face}. back selects a 32-pixel column of
     * tileBackImage; suit selects the 32-pixel row and face the column of tileSheetImage. Two
     * cells match only when all three values are equal.
     */
    public int[][][] tileGrid;
    /**
     * True for cells already removed. Such cells are neither drawn nor selectable.
     */
    public boolean[][] matchedGrid;
    /**
     * Selected cell as {column, row}, the reverse of the layout entries' {row, col}, so tileGrid
     * is read as [sel[1]][sel[0]]. {-1, -1} means empty, and only index 0 is tested for that.
     */
    public int[] selectionA;
    public int[] selectionB;
    /**
     * Hand cursor cell. Play keys move it one cell per update, clamped at the board edges without
     * wrapping.
     */
    public int cursorColumn;
    public int cursorRow;
    /**
     * Counts updates once both selected tiles have stopped turning. They are compared when it
     * reaches a multiple of 10, after which it is reset to 0.
     */
    public int compareDelay;
    /**
     * Cycles from 0 to 7 in phase 0. The highlighted start option is drawn only while it is below
     * 4, so it blinks with a period of 8 updates.
     */
    public int blinkCounter;
    /**
     * Pixel origin of the board: cell (col, row) starts at boardX + 32*col, boardY + 50*row, in a
     * 32x50 cell.
     */
    public int boardX;
    public int boardY;
    public int playerFrameX;
    public int playerFrameY;
    public int phase;
    /**
     * Pause menu page: 0 is the item list, 1 is the sound setting.
     */
    public int subState;
    /**
     * Working copy of OptionScreen.soundOn while the sound setting is open.
     */
    public boolean soundOn;
    /**
     * Recomputed on every play update by scanning matchedGrid. While it is true, the timer stops
     * counting.
     */
    public boolean allMatched;
    public boolean timedOut;
    /**
     * Set once the win or lose dialog has started, so neither starts twice. startGame and
     * releaseResources clear it.
     */
    public boolean roundOver;
    public static MahjongGame instance;

    /** Sound */
    public SoundPlayer soundManager;

    /**
     * Only fills fields with starting values. Images, sprites and grids stay null until startGame
     * runs on the first update in state 0.
     */
    public MahjongGame() {
        this.easyLayout = new int[][]{{0, 0}, {0, 1}, {0, 2}, {0, 3},
                {1, 0}, {1, 1}, {1, 2}, {1, 3},
                {2, 0}, {2, 1}, {2, 2}, {2, 3}};
        this.mediumLayout = new int[][]{{0, 0}, {0, 1}, {0, 2}, {0, 3}, {0, 4},
                {1, 0}, {1, 1}, {1, 2}, {1, 3}, {1, 4},
                {2, 0}, {2, 1}, {2, 2}, {2, 3}, {2, 4},
                {3, 0}, {3, 1}, {3, 2}, {3, 3}, {3, 4}};
        this.hardLayout = new int[][]{{0, 0}, {0, 1}, {0, 2}, {0, 3}, {0, 4}, {0, 5},
                {1, 0}, {1, 1}, {1, 2}, {1, 3}, {1, 4}, {1, 5},
                {2, 0}, {2, 1}, {2, 2}, {2, 3}, {2, 4}, {2, 5},
                {3, 0}, {3, 1}, {3, 2}, {3, 3}, {3, 4}, {3, 5},
                {4, 0}, {4, 1}, {4, 2}, {4, 3}, {4, 4}, {4, 5}};
        this.playerSprite = null;
        this.tileSpriteA = null;
        this.tileSpriteB = null;
        this.tileAMoving = false;
        this.tileBMoving = false;
        this.tileGrid = null;
        this.matchedGrid = null;
        this.selectionA = new int[]{-1, -1};
        this.selectionB = new int[]{-1, -1};
        this.cursorColumn = 0;
        this.cursorRow = 0;
        this.compareDelay = 0;
        this.blinkCounter = 0;
        this.boardX = 0;
        this.boardY = 0;
        this.playerFrameX = 0;
        this.playerFrameY = 0;
        this.phase = 0;
        this.subState = 0;
        this.soundOn = false;
        this.allMatched = false;
        this.timedOut = false;
        this.roundOver = false;
        this.soundManager = SoundPlayer.getInstance();
    }

    /**
     * 获取单例
     */
    public static Screen getInstance() {
        // Built lazily. releaseResources sets instance to null, so the next call builds a fresh
        // screen at phase 0, while the static state and difficulty carry over.
        if (instance == null) {
            instance = new MahjongGame();
        }
        return instance;
    }

    /**
     * Draws from state and phase only and changes no game fields. Anchor 20 is TOP|LEFT and 17 is
     * TOP|HCENTER.
     */
    public final void paint(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        switch(state) {
            case 0:
                g.setColor(0, 0, 0);
                // Loading screen shown while state is 0, cleared to a 240x320 black area.
                g.fillRect(0, 0, 240, 320);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("加载中......................", 120, 120, 17);
                return;
            case 1:
            case 2:
                // Skips the game drawing while the background is not yet loaded or has been
                // cleared by releaseResources. An active dialog is still drawn below.
                if (this.backgroundImage != null) {
                    g.setColor(255, 255, 255);
                    if (this.phase == 0) {
                        g.drawImage(this.backgroundImage, 0, 0, 20);
                        g.drawImage(this.smallBaseImage, 0, 0, 20);
                        // Option 0's text is drawn at the upper position and option 1's lower.
                        // Each is visible for 4 of every 8 updates.
                        if (this.selection == 0) {
                            if (this.blinkCounter < 4) {
                                g.drawImage(this.smallText0Image, 44, 113, 20);
                            }
                        } else if (this.blinkCounter < 4) {
                            g.drawImage(this.smallText1Image, 114, 196, 20);
                        }

                        g.drawRegion(this.downTextImage, 0, 17, 35, 17, Sprite.TRANS_NONE, 205, 303, 20);
                    } else if (this.phase == 1) {
                        g.drawImage(this.backgroundImage, 0, 0, 20);
                        g.drawRegion(this.menuTextImage, 0, 110, 103, 22, Sprite.TRANS_NONE, 120, 95, 17);

                        // Three difficulty entries, 30 pixels apart. The selected one uses a
                        // 24-pixel strip of bigTextImage and the others an 18-pixel strip of
                        // smallTextImage, each starting two strips down; e.g. index 1 reads
                        // bigTextImage from y = 72.
                        for (int index = 0; index < 3; ++index) {
                            if (this.selection == index) {
                                g.drawRegion(this.bigTextImage, 0, 24 * (index + 2), 65, 24, Sprite.TRANS_NONE, 120, 140 + index * 30, 17);
                            } else {
                                g.drawRegion(this.smallTextImage, 0, 18 * (index + 2), 51, 18, Sprite.TRANS_NONE, 120, 140 + index * 30, 17);
                            }
                        }

                        g.drawRegion(this.downTextImage, 0, 17, 35, 17, Sprite.TRANS_NONE, 205, 303, 20);
                    }

                    // A plain if rather than else-if. For phases 0 and 1 none of these branches
                    // match, and only the menu drawn above appears.
                    if (this.phase == 2) {
                        // Phase 2 shows only the backdrop; the rules text comes from the dialog
                        // drawn below.
                        g.drawImage(this.boxBackImage, 0, 0, 20);
                    } else if (this.phase == 3 && state != 2) {
                        // tiles shown face up while the preview time runs
                        g.drawImage(this.boxBackImage, 0, 0, 20);
                        g.drawRegion(this.downTextImage, 0, 0, 35, 17, Sprite.TRANS_NONE, 205, 303, 20);
                        g.drawImage(this.timeFrameImage, 2, 30, 20);
                        // Bar width shrinks with previewTime: 200 gives 228 pixels, 100 gives 114,
                        // and 0 gives none.
                        g.drawRegion(this.timeBarImage, 0, 0, 228 * this.previewTime / 200, 6, Sprite.TRANS_NONE, 5, 33, 20);
                        // Two passes: all tile backs first, then the faces 13 pixels down inside
                        // each 32x50 cell, so faces sit on top. Matched cells and the two
                        // selection slots are skipped.
                        for (int row = 0; row < this.tileGrid.length; ++row) {
                            for (int col = 0; col < this.tileGrid[0].length; ++col) {
                                if (!this.matchedGrid[row][col] && (col != this.selectionA[0] || row != this.selectionA[1])
                                        && (col != this.selectionB[0] || row != this.selectionB[1])) {
                                    // x offset 32*back picks the back image column. Because
                                    // shuffleTiles always deals back 0, this is column 0.
                                    g.drawRegion(this.tileBackImage, 32 * this.tileGrid[row][col][0], 0, 32, 50, Sprite.TRANS_NONE,
                                            this.boardX + col * 32, this.boardY + row * 50, 20);
                                }
                            }
                        }
                        for (int row = 0; row < this.tileGrid.length; ++row) {
                            for (int col = 0; col < this.tileGrid[0].length; ++col) {
                                if (!this.matchedGrid[row][col] && (col != this.selectionA[0] || row != this.selectionA[1])
                                        && (col != this.selectionB[0] || row != this.selectionB[1])) {
                                    g.drawRegion(this.tileSheetImage, this.tileGrid[row][col][2] * 32, this.tileGrid[row][col][1] * 32, 32, 32, Sprite.TRANS_NONE,
                                            this.boardX + col * 32, this.boardY + row * 50 + 13, 20);
                                }
                            }
                        }
                    } else if (this.phase == 4) {
                        g.drawImage(this.boxBackImage, 0, 0, 20);
                        g.drawImage(this.playerFrameImage, this.playerFrameX, this.playerFrameY, 20);
                        g.drawRegion(this.downTextImage, 0, 0, 35, 17, Sprite.TRANS_NONE, 205, 303, 20);
                        this.playerSprite.paint(g);
                        // Face-down cells use the column at x = 32 of tileBackImage, whatever the
                        // tile's back value.
                        for (int row = 0; row < this.tileGrid.length; ++row) {
                            for (int col = 0; col < this.tileGrid[0].length; ++col) {
                                if (!this.matchedGrid[row][col] && (col != this.selectionA[0] || row != this.selectionA[1])
                                        && (col != this.selectionB[0] || row != this.selectionB[1])) {
                                    g.drawRegion(this.tileBackImage, 32, 0, 32, 50, Sprite.TRANS_NONE, this.boardX + col * 32, this.boardY + row * 50, 20);
                                }
                            }
                        }
                        // A selected cell is drawn by its sprite. Once its flip stops, the back
                        // and face are drawn over it at the cell, so a turned tile stays face up
                        // until its slot is freed.
                        if (this.selectionA[0] != -1) {
                            this.tileSpriteA.paint(g);
                            if (!this.tileAMoving) {
                                g.drawRegion(this.tileBackImage, 32 * this.tileGrid[this.selectionA[1]][this.selectionA[0]][0], 0, 32, 50, Sprite.TRANS_NONE,
                                        this.boardX + this.selectionA[0] * 32, this.boardY + this.selectionA[1] * 50, 20);
                                g.drawRegion(this.tileSheetImage, this.tileGrid[this.selectionA[1]][this.selectionA[0]][2] * 32,
                                        this.tileGrid[this.selectionA[1]][this.selectionA[0]][1] * 32, 32, 32, Sprite.TRANS_NONE,
                                        this.boardX + this.selectionA[0] * 32, this.boardY + this.selectionA[1] * 50 + 13, 20);
                            }
                        }
                        if (this.selectionB[0] != -1) {
                            this.tileSpriteB.paint(g);
                            if (!this.tileBMoving) {
                                g.drawRegion(this.tileBackImage, 32 * this.tileGrid[this.selectionB[1]][this.selectionB[0]][0], 0, 32, 50, Sprite.TRANS_NONE,
                                        this.boardX + this.selectionB[0] * 32, this.boardY + this.selectionB[1] * 50, 20);
                                g.drawRegion(this.tileSheetImage, this.tileGrid[this.selectionB[1]][this.selectionB[0]][2] * 32,
                                        this.tileGrid[this.selectionB[1]][this.selectionB[0]][1] * 32, 32, 32, Sprite.TRANS_NONE,
                                        this.boardX + this.selectionB[0] * 32, this.boardY + this.selectionB[1] * 50 + 13, 20);
                            }
                        }
                        g.setColor(255, 0, 0);
                        if (this.timerEnabled && this.numberImage != null) {
                            g.drawImage(this.timeFrameImage, 2, 30, 20);
                            // Skipped when the integer width rounds to 0, e.g. timeLeft 2 of 600
                            // gives 456/600 = 0.
                            if (228 * this.timeLeft / this.timeLimit > 0) {
                                g.drawRegion(this.timeBarImage, 0, 0, 228 * this.timeLeft / this.timeLimit, 6, Sprite.TRANS_NONE, 5, 33, 20);
                            }
                        }
                        // The hand sits 5 pixels right and 20 pixels down inside the cursor's
                        // cell.
                        g.drawImage(this.handImage, this.boardX + 5 + this.cursorColumn * 32, this.boardY + 20 + this.cursorRow * 50, 20);
                    }
                }

                // Drawn last so the dialog covers the board. It returns early, skipping the rest
                // of the switch.
                if (TalkDialog.active) {
                    g.drawImage(this.boxBackImage, 0, 0, 20);
                    TalkDialog.paint(g);
                    return;
                }
                break;
            case 3:
                g.drawImage(this.allBackImage, 0, 0, 20);
                g.drawImage(this.bigBackImage, 120, 50, 17);
                g.drawImage(this.okImage, 0, 290, 20);
                g.drawImage(this.backImage, 195, 290, 20);
                // The selected item is outlined in red (0xFF0000) and the others in black. Rows
                // are 30 pixels apart from y = 130.
                if (this.subState == 0) {
                    for (int index = 0; index < this.menuItems.length; ++index) {
                        if (index == this.selectedMenuIndex) {
                            GraphicsUtil.drawWrappedOutlinedText(g, this.menuItems[index], 120, 130 + 30 * index, 240, 3997679, 0xFF0000, 17);
                        } else {
                            GraphicsUtil.drawWrappedOutlinedText(g, this.menuItems[index], 120, 130 + 30 * index, 240, 3997679, 0, 17);
                        }
                    }

                    g.setColor(255, 255, 255);
                } else if (this.subState == 1) {
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.setColor(16777215);
                    GraphicsUtil.drawWrappedOutlinedText(g, "游戏设置", 120, 130, 240, 3997679, 0, 17);
                    GraphicsUtil.drawWrappedOutlinedText(g, "声音", 120, 150, 240, 3997679, 0, 17);
                    // The working copy soundOn, not OptionScreen.soundOn, picks which of on and
                    // off is red, so a choice shows before it is saved.
                    if (this.soundOn) {
                        GraphicsUtil.drawWrappedOutlinedText(g, "开", 80, 210, 240, 3997679, 0xFF0000, 20);
                        GraphicsUtil.drawWrappedOutlinedText(g, "关", 160, 210, 240, 3997679, 0, 20);
                    } else {
                        GraphicsUtil.drawWrappedOutlinedText(g, "开", 80, 210, 240, 3997679, 0, 20);
                        GraphicsUtil.drawWrappedOutlinedText(g, "关", 160, 210, 240, 3997679, 0xFF0000, 20);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Advances one tick. Menus, the preview countdown, the timer, key handling and pair comparison
     * all run here, in the branch that state and phase select.
     */
    public final void update() {
        // Checked every update, so a change to OptionScreen.soundOn takes effect on the next tick.
        if (OptionScreen.soundOn) {
            this.soundManager.play("/majiang.mid");
        } else {
            this.soundManager.reload();
        }

        switch(state) {
            case 0:
                this.startGame();
                break;
            case 1:
                if (this.phase == 0) {
                    ++this.blinkCounter;
                    if (this.blinkCounter == 8) {
                        this.blinkCounter = 0;
                    }
                    // Key 1028 steps back and 2304 steps forward, wrapping between 0 and 1.
                    if (KeyInput.isPressed(1028)) {
                        --this.selection;
                        if (this.selection < 0) {
                            this.selection = 1;
                        }
                    } else if (KeyInput.isPressed(2304)) {
                        ++this.selection;
                        if (this.selection >= 2) {
                            this.selection = 0;
                        }
                    } else if (KeyInput.isPressed(16416) || KeyInput.isPressed(32768)) {
                        switch(this.selection) {
                            case 0:
                                // Runs before the scene change. It nulls instance, so coming back
                                // later starts from a fresh screen.
                                this.releaseResources();
                                GameCanvas.setScene(BoxScreen.getInstance());
                                break;
                            case 1:
                                this.phase = 1;
                                this.selection = 0;
                                break;
                            default:
                                break;
                        }
                    } else if (KeyInput.isPressed(65536)) {
                        // Key 65536 leaves for MenuScreen2, also dropping all assets.
                        this.releaseResources();
                        GameCanvas.setScene(MenuScreen2.getInstance());
                    }
                } else if (this.phase == 1) {
                    if (KeyInput.isPressed(1028)) {
                        --this.selection;
                        if (this.selection < 0) {
                            this.selection = 2;
                        }
                    } else if (KeyInput.isPressed(2304)) {
                        ++this.selection;
                        if (this.selection >= 3) {
                            this.selection = 0;
                        }
                    } else if (KeyInput.isPressed(16416)) {
                        // Every choice sets state 0, so the next update reloads through startGame
                        // for that difficulty. Phase 2 then shows the rules once loading has set
                        // state 1.
                        switch(this.selection) {
                            case 0:
                                difficulty = 0;
                                state = 0;
                                this.phase = 2;
                                break;
                            case 1:
                                difficulty = 1;
                                state = 0;
                                this.phase = 2;
                                break;
                            case 2:
                                difficulty = 2;
                                state = 0;
                                this.phase = 2;
                                break;
                            default:
                                break;
                        }
                    } else if (KeyInput.isPressed(65536)) {
                        this.phase = 0;
                        this.selection = 0;
                    }
                } else if (this.phase == 2) {
                    // The dialog starts once and the phase moves on straight away. Phase 3's
                    // countdown only runs on updates where state is 1.
                    TalkDialog.start(this.rulesText);
                    this.phase = 3;
                } else if (this.phase == 3) {
                    // After 100 updates previewTime is exactly 0, which is not below 0. The 101st
                    // update takes it to -2, clamps it to 0 and begins play.
                    this.previewTime -= 2;
                    if (this.previewTime < 0) {
                        this.previewTime = 0;
                        this.phase = 4;
                    }
                    // Key 65536 opens the pause menu; resumeState records which state to come back
                    // to.
                    if (KeyInput.isPressed(65536)) {
                        if (state == 1) {
                            resumeState = 1;
                        } else if (state == 2) {
                            resumeState = 2;
                        }
                        state = 3;
                    }
                } else if (this.phase == 4) {
                    if (this.timerEnabled && !this.allMatched) {
                        // Counts down one per update until every pair is matched. timedOut is
                        // raised on the update after it reaches 0, so easy times out after 601
                        // updates.
                        --this.timeLeft;
                        if (this.timeLeft < 0) {
                            this.timeLeft = 0;
                            this.timedOut = true;
                        }
                    }
                    if (KeyInput.isPressed(65536)) {
                        if (state == 1) {
                            resumeState = 1;
                        } else if (state == 2) {
                            resumeState = 2;
                        }
                        state = 3;
                    }
                    // Only one movement or select key is handled per update, in this order. The
                    // cursor clamps at the edges, e.g. the column stays 3 on a 4-column board.
                    if (KeyInput.isPressed(1028)) {
                        --this.cursorRow;
                        if (this.cursorRow < 0) {
                            this.cursorRow = 0;
                        }
                    } else if (KeyInput.isPressed(2304)) {
                        ++this.cursorRow;
                        if (this.cursorRow > this.tileRows - 1) {
                            this.cursorRow = this.tileRows - 1;
                        }
                    } else if (KeyInput.isPressed(4112)) {
                        --this.cursorColumn;
                        if (this.cursorColumn < 0) {
                            this.cursorColumn = 0;
                        }
                    } else if (KeyInput.isPressed(8256)) {
                        ++this.cursorColumn;
                        if (this.cursorColumn > this.tileColumns - 1) {
                            this.cursorColumn = this.tileColumns - 1;
                        }
                    } else if (KeyInput.isPressed(16416)) {
                        // The first pick fills A if the cell is unmatched. The second fills B only
                        // for a different unmatched cell. While both are filled, select presses do
                        // nothing until a slot is freed.
                        if (this.selectionA[0] == -1) {
                            if (!this.matchedGrid[this.cursorRow][this.cursorColumn]) {
                                this.selectionA[0] = this.cursorColumn;
                                this.selectionA[1] = this.cursorRow;
                                this.tileSpriteA.setAnimation(1);
                                // Animation 1 is the one whose end keeps the cell selected with
                                // its face drawn.
                                this.tileSpriteA.posX = this.boardX + this.selectionA[0] * 32;
                                this.tileSpriteA.posY = this.boardY + this.selectionA[1] * 50;
                                this.tileAMoving = true;
                            }
                        } else if (this.selectionB[0] == -1 && (this.selectionA[0] != this.cursorColumn || this.selectionA[1] != this.cursorRow)
                                && !this.matchedGrid[this.cursorRow][this.cursorColumn]) {
                            this.selectionB[0] = this.cursorColumn;
                            this.selectionB[1] = this.cursorRow;
                            this.tileSpriteB.setAnimation(1);
                            this.tileSpriteB.posX = this.boardX + this.selectionB[0] * 32;
                            this.tileSpriteB.posY = this.boardY + this.selectionB[1] * 50;
                            this.tileBMoving = true;
                        }
                    }
                    // A selection ends when its sprite reaches the last frame. Animation 1, set
                    // when a tile is picked, leaves the cell selected and drawn face up.
                    // Animations 0 (after a mismatch) and 2 (after a match) free the slot by
                    // writing -1. The moving flag is cleared before advance, so the last frame
                    // is held.
                    if (this.selectionA[0] != -1) {
                        if (this.tileSpriteA.frame == this.tileSpriteA.frameCount - 1) {
                            this.tileAMoving = false;
                            if (this.tileSpriteA.animation == 0 || this.tileSpriteA.animation == 2) {
                                this.selectionA[0] = -1;
                                this.selectionA[1] = -1;
                            }
                        }
                        if (this.tileAMoving) {
                            this.tileSpriteA.advance();
                        }
                    }
                    if (this.selectionB[0] != -1) {
                        if (this.tileSpriteB.frame == this.tileSpriteB.frameCount - 1) {
                            this.tileBMoving = false;
                            if (this.tileSpriteB.animation == 0 || this.tileSpriteB.animation == 2) {
                                this.selectionB[0] = -1;
                                this.selectionB[1] = -1;
                            }
                        }
                        if (this.tileBMoving) {
                            this.tileSpriteB.advance();
                        }
                    }
                    // both tiles turned: compare them after a short delay
                    if (this.selectionA[0] != -1 && this.selectionB[0] != -1 && !this.tileAMoving && !this.tileBMoving) {
                        ++this.compareDelay;
                        // The counter reaches 10 ten updates after both sprites stop, so the pair
                        // stays face up that long before the result animation starts.
                        if (this.compareDelay % 10 == 0) {
                            // All three fields of the two cells are compared. Any two cells with
                            // the same suit, face and back match, even if shuffleTiles dealt them
                            // as different pairs.
                            if (this.tileGrid[this.selectionA[1]][this.selectionA[0]][2] == this.tileGrid[this.selectionB[1]][this.selectionB[0]][2]
                                    && this.tileGrid[this.selectionA[1]][this.selectionA[0]][1] == this.tileGrid[this.selectionB[1]][this.selectionB[0]][1]
                                    && this.tileGrid[this.selectionA[1]][this.selectionA[0]][0] == this.tileGrid[this.selectionB[1]][this.selectionB[0]][0]) {
                                // Cells are marked matched at once. While animation 2 plays, only
                                // the sprites draw them, and the slots are freed when it ends.
                                this.matchedGrid[this.selectionA[1]][this.selectionA[0]] = true;
                                this.matchedGrid[this.selectionB[1]][this.selectionB[0]] = true;
                                this.tileSpriteA.setAnimation(2);
                                this.tileSpriteB.setAnimation(2);
                            } else {
                                this.tileSpriteA.setAnimation(0);
                                this.tileSpriteB.setAnimation(0);
                            }
                            // Both sprites are set moving again, so the last-frame checks above
                            // free both slots when the result animation ends.
                            this.tileAMoving = true;
                            this.tileBMoving = true;
                            this.compareDelay = 0;
                        }
                    }
                    // Assumes a win and rescans the whole grid on every update. A single unmatched
                    // cell makes allMatched false.
                    this.allMatched = true;
                    for (int row = 0; row < this.matchedGrid.length; ++row) {
                        for (int col = 0; col < this.matchedGrid[0].length; ++col) {
                            if (!this.matchedGrid[row][col]) {
                                this.allMatched = false;
                            }
                        }
                    }
                    // The win plays out over several updates. The first switches the player to
                    // animation 7, and later ones advance it. At its last frame the code adds 1, 2
                    // or 3 keys by difficulty, saves, and shows the win dialog; roundOver stops a
                    // second reward.
                    if (this.allMatched && !this.roundOver) {
                        if (this.playerSprite.animation != 7) {
                            this.playerSprite.setAnimation(7);
                        } else {
                            if (this.playerSprite.frame == this.playerSprite.frameCount - 1) {
                                switch(difficulty) {
                                    case 0:
                                        CardConfig.keyCount = CardConfig.keyCount + 1;
                                        break;
                                    case 1:
                                        CardConfig.keyCount = CardConfig.keyCount + 2;
                                        break;
                                    case 2:
                                        CardConfig.keyCount = CardConfig.keyCount + 3;
                                        break;
                                    default:
                                        break;
                                }
                                CardConfig.saveKeyCount();
                                // Rebuilt because rewardKeyCount was 0 when the field was
                                // initialised; e.g. difficulty 1 gives a message with 2.
                                this.winMessage[0] = new StringBuffer("恭喜你完成了任务,奖励你")
                                        .append(this.rewardKeyCount).append("把金钥匙").toString();
                                TalkDialog.start(this.winMessage);
                                this.roundOver = true;
                            }
                            this.playerSprite.advance();
                        }
                    }
                    // roundOver keeps the lose dialog from starting more than once, and from
                    // starting after the win dialog.
                    if (this.timedOut && !this.roundOver) {
                        TalkDialog.start(this.loseMessage);
                        this.roundOver = true;
                    }
                    // Waits until state is not 2, then returns to the difficulty menu with
                    // selection 0. State is not set to 0 here, so the board is only rebuilt when a
                    // difficulty is chosen again.
                    if (this.roundOver && state != 2) {
                        if (this.allMatched) {
                            CardConfig.saveKeyCount();
                            this.phase = 1;
                            this.selection = 0;
                        }
                        if (this.timedOut) {
                            this.selection = 0;
                            this.phase = 1;
                        }
                    }
                }
                break;
            case 2:
                // Key 65536 pauses from a dialog, recording 2 as the state to resume.
                if (KeyInput.isPressed(65536)) {
                    if (state == 1) {
                        resumeState = 1;
                    } else if (state == 2) {
                        resumeState = 2;
                    }
                    state = 3;
                }
                // Still runs on the update that opens the pause menu.
                TalkDialog.update();
                break;
            case 3:
                // The cursor clamps at the first and last item instead of wrapping.
                if (this.subState == 0) {
                    if (KeyInput.isPressed(1028)) {
                        --this.selectedMenuIndex;
                        if (this.selectedMenuIndex < 0) {
                            this.selectedMenuIndex = 0;
                        }
                    } else if (KeyInput.isPressed(2304)) {
                        ++this.selectedMenuIndex;
                        if (this.selectedMenuIndex > this.menuItems.length - 1) {
                            this.selectedMenuIndex = this.menuItems.length - 1;
                        }
                    } else if (KeyInput.isPressed(16416)) {
                        switch(this.selectedMenuIndex) {
                            case 0:
                                // Returns to the saved state. Game fields are left untouched while
                                // paused, so play continues where it stopped.
                                state = resumeState;
                                this.selectedMenuIndex = 0;
                                break;
                            case 1:
                                this.subState = 1;
                                this.selectedMenuIndex = 0;
                                // Copies the saved sound flag into the working copy that the
                                // setting page edits.
                                this.soundOn = OptionScreen.soundOn;
                                break;
                            case 2:
                                this.selectedMenuIndex = 0;
                                // Here the scene changes before releaseResources, the reverse of
                                // phase 0's order.
                                GameCanvas.setScene(MenuScreen.getInstance());
                                this.releaseResources();
                                break;
                            case 3:
                                this.selectedMenuIndex = 0;
                                GameCanvas.midlet.exit();
                                break;
                            default:
                                break;
                        }
                    } else if (KeyInput.isPressed(65536)) {
                        state = resumeState;
                        this.selectedMenuIndex = 0;
                    }
                } else if (this.subState == 1) {
                    // Left and right both toggle soundOn, a working copy taken when the setting
                    // opens. Only key 32768 writes it to OptionScreen.soundOn; 65536 leaves
                    // without saving.
                    if (KeyInput.isPressed(4112)) {
                        if (this.soundOn) {
                            this.soundOn = false;
                        } else {
                            this.soundOn = true;
                        }
                    } else if (KeyInput.isPressed(8256)) {
                        if (this.soundOn) {
                            this.soundOn = false;
                        } else {
                            this.soundOn = true;
                        }
                    } else if (KeyInput.isPressed(32768)) {
                        OptionScreen.soundOn = this.soundOn;
                        this.subState = 0;
                    } else if (KeyInput.isPressed(65536)) {
                        this.subState = 0;
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Loads images and animations and sizes tileGrid and matchedGrid for the difficulty. Also sets
     * the timer, board origin, player frame position and reward. Both tile sprites are created
     * before shuffleTiles, which calls setAnimation on them. Ends with state 1.
     */
    private void startGame() {
        // polls every key once; the results are not used
        if (KeyInput.isPressed(16416) || KeyInput.isPressed(32768) || KeyInput.isPressed(65536) || KeyInput.isPressed(1028)
                || KeyInput.isPressed(2304) || KeyInput.isPressed(4112) || KeyInput.isPressed(8256)) {
            ;
        }

        this.soundManager.setRepeat(-1);
        ImageLoader2 loader = ImageLoader2.getInstance();
        AnimationData animation = null;

        this.tileSheetImage = GraphicsUtil.loadImage("/big_majiangpai.png");
        this.tileBackImage = GraphicsUtil.loadImage("/big_paidi.png");
        this.backgroundImage = GraphicsUtil.loadImage("/smallGameBack.png");
        this.numberImage = GraphicsUtil.loadImage("/number.png");
        this.menuTextImage = GraphicsUtil.loadImage("/menuString1.png");
        this.smallTextImage = GraphicsUtil.loadImage("/smallGameString.png");
        this.bigTextImage = GraphicsUtil.loadImage("/bigGameString.png");
        this.smallText0Image = GraphicsUtil.loadImage("/smallGameString0.png");
        this.smallText1Image = GraphicsUtil.loadImage("/smallGameString1.png");
        this.downTextImage = GraphicsUtil.loadImage("/downString.png");

        GraphicsUtil.loadImage("/gamePauseBack.png");
        this.handImage = GraphicsUtil.loadImage("/hand.png");
        this.boxBackImage = GraphicsUtil.loadImage("/boxBack.png");
        GraphicsUtil.loadImage("/second.png");
        this.timeFrameImage = GraphicsUtil.loadImage("/timeKuang.png");
        GraphicsUtil.loadImage("/timeNumber.png");
        this.timeBarImage = GraphicsUtil.loadImage("/timeTiao.png");
        this.smallBaseImage = GraphicsUtil.loadImage("/smallGameBase.png");
        this.allBackImage = GraphicsUtil.loadImage("/allBack.png");
        this.bigBackImage = GraphicsUtil.loadImage("/bigBack.png");
        this.okImage = GraphicsUtil.loadImage("/ok.png");
        this.backImage = GraphicsUtil.loadImage("/back.png");
        this.timedOut = false;
        this.roundOver = false;
        this.allMatched = false;
        this.cursorColumn = 0;
        this.cursorRow = 0;
        // Per difficulty, this sets the time in updates (600, 1200 or 2400) and the board size
        // (3x4, 4x5 or 5x6). It also sets the board's pixel origin, the player frame image and
        // position, and the reward count. A fresh matchedGrid is made on each load.
        switch(difficulty) {
            case 0:
                this.timeLeft = 600;
                this.timeLimit = 600;
                this.tileGrid = new int[3][4][3];
                this.matchedGrid = new boolean[3][4];
                this.tileColumns = 4;
                this.tileRows = 3;
                this.boardX = 60;
                this.boardY = 80;
                this.playerFrameX = 61;
                this.playerFrameY = 81;
                this.playerFrameImage = GraphicsUtil.loadImage("/player0_kuang.png");
                this.rewardKeyCount = 1;

                for(int row = 0; row < this.tileRows; ++row) {
                    for(int col = 0; col < this.tileColumns; ++col) {
                        this.matchedGrid[row][col] = false;
                    }
                }

                // A failed load is only printed. playerSprite is then built with animation still
                // null.
                try {
                    animation = AnimationLoader.load("/player1_Motion.anu", false, loader);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.playerSprite = new PositionedEntity(animation, 65, 85);
                this.playerSprite.setAnimation(6);
                break;
            case 1:
                this.timeLeft = 1200;
                this.timeLimit = 1200;
                this.tileGrid = new int[4][5][3];
                this.matchedGrid = new boolean[4][5];
                this.tileColumns = 5;
                this.tileRows = 4;
                this.boardX = 42;
                this.boardY = 60;
                this.playerFrameX = 55;
                this.playerFrameY = 75;
                this.playerFrameImage = GraphicsUtil.loadImage("/player2_kuang.png");
                this.rewardKeyCount = 2;

                for(int row = 0; row < this.tileRows; ++row) {
                    for(int col = 0; col < this.tileColumns; ++col) {
                        this.matchedGrid[row][col] = false;
                    }
                }

                try {
                    animation = AnimationLoader.load("/player0_Motion.anu", false, loader);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.playerSprite = new PositionedEntity(animation, 60, 80);
                this.playerSprite.setAnimation(6);
                break;
            case 2:
                this.timeLeft = 2400;
                this.timeLimit = 2400;
                this.tileGrid = new int[5][6][3];
                this.matchedGrid = new boolean[5][6];
                this.tileColumns = 6;
                this.tileRows = 5;
                this.boardX = 25;
                this.boardY = 55;
                this.playerFrameX = 42;
                this.playerFrameY = 92;
                this.playerFrameImage = GraphicsUtil.loadImage("/player1_kuang.png");
                this.rewardKeyCount = 3;

                for(int row = 0; row < this.tileRows; ++row) {
                    for(int col = 0; col < this.tileColumns; ++col) {
                        this.matchedGrid[row][col] = false;
                    }
                }

                try {
                    animation = AnimationLoader.load("/player2_Motion.anu", false, loader);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.playerSprite = new PositionedEntity(animation, 46, 96);
                this.playerSprite.setAnimation(6);
                break;
            default:
                break;
        }

        // If this load throws, animation still holds the player data loaded in the switch, and
        // both tile sprites are built from it.
        try {
            animation = AnimationLoader.load("/paidi_Motion.anu", false, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.tileSpriteA = new PositionedEntity(animation, 55, 74);
        this.tileSpriteA.setAnimation(0);
        this.tileSpriteB = new PositionedEntity(animation, 55, 74);
        this.tileSpriteB.setAnimation(0);
        this.shuffleTiles();
        // Setting state 1 last means the phase chosen earlier (2 after the difficulty menu)
        // resumes on the next update.
        state = 1;
    }

    /**
     * Drops image and sprite references and clears the round flags and the dialog flag. It resets
     * the static state to 0 and instance to null, so the next getInstance builds a new screen that
     * reloads on its first update. difficulty is kept.
     */
    private void releaseResources() {
        // polls every key once; the results are not used
        if (KeyInput.isPressed(16416) || KeyInput.isPressed(32768) || KeyInput.isPressed(65536) || KeyInput.isPressed(1028)
                || KeyInput.isPressed(2304) || KeyInput.isPressed(4112) || KeyInput.isPressed(8256)) {
            ;
        }

        this.smallBaseImage = null;
        this.timeFrameImage = null;
        this.timeBarImage = null;
        this.boxBackImage = null;
        this.smallText0Image = null;
        this.smallText1Image = null;
        this.tileSheetImage = null;
        this.tileBackImage = null;
        this.backgroundImage = null;
        this.numberImage = null;
        this.playerSprite = null;
        this.tileSpriteA = null;
        this.tileSpriteB = null;
        this.menuTextImage = null;
        this.smallTextImage = null;
        this.bigTextImage = null;
        this.downTextImage = null;
        this.handImage = null;
        this.allBackImage = null;
        this.bigBackImage = null;
        this.okImage = null;
        this.backImage = null;
        this.timedOut = false;
        this.roundOver = false;
        this.allMatched = false;
        TalkDialog.active = false;
        state = 0;
        instance = null;
    }

    /**
     * Starts a round. It clears both selections and flip sprites, resets the preview to 200 and
     * compareDelay to 0, then deals random pairs into tileGrid through the shuffled layout for the
     * current difficulty.
     */
    private void shuffleTiles() {
        this.selectionA[0] = -1;
        this.selectionA[1] = -1;
        this.selectionB[0] = -1;
        this.selectionB[1] = -1;
        this.previewTime = 200;
        this.tileSpriteA.setAnimation(0);
        this.tileSpriteB.setAnimation(0);
        this.tileAMoving = false;
        this.tileBMoving = false;
        this.compareDelay = 0;
        // These repeat the board sizes startGame chose, and they must agree with tileGrid's shape
        // for the loops below to stay in range.
        int columns = 0;
        int rows = 0;
        int index;
        switch(difficulty) {
            case 0:
                columns = 4;
                rows = 3;
                break;
            case 1:
                columns = 5;
                rows = 4;
                break;
            case 2:
                columns = 6;
                rows = 5;
                break;
            default:
                break;
        }

        Random random = new Random();

        int second;
        // Every cell is first set to -1 in all three fields. The pair loop then overwrites each
        // one, because the layout covers every cell.
        for(index = 0; index < rows; ++index) {
            for(second = 0; second < columns; ++second) {
                this.tileGrid[index][second][0] = -1;
                this.tileGrid[index][second][1] = -1;
                this.tileGrid[index][second][2] = -1;
            }
        }

        int first;
        int[] swap;
        switch(difficulty) {
            case 0:
                // 100 random swaps permute the position list; swapping an index with itself
                // changes nothing. Positions are only reordered, so each cell still appears
                // exactly once.
                for(index = 0; index < 100; ++index) {
                    // The remainder has the dividend's sign and a magnitude below the length, so
                    // its absolute value falls in 0 to length-1, e.g. 0 to 11 for easy.
                    first = Math.abs(random.nextInt() % this.easyLayout.length);
                    second = Math.abs(random.nextInt() % this.easyLayout.length);
                    swap = new int[2];
                    swap[0] = this.easyLayout[first][0];
                    swap[1] = this.easyLayout[first][1];
                    this.easyLayout[first][0] = this.easyLayout[second][0];
                    this.easyLayout[first][1] = this.easyLayout[second][1];
                    this.easyLayout[second][0] = swap[0];
                    this.easyLayout[second][1] = swap[1];
                }
                break;
            case 1:
                for(index = 0; index < 100; ++index) {
                    first = Math.abs(random.nextInt() % this.mediumLayout.length);
                    second = Math.abs(random.nextInt() % this.mediumLayout.length);
                    swap = new int[2];
                    swap[0] = this.mediumLayout[first][0];
                    swap[1] = this.mediumLayout[first][1];
                    this.mediumLayout[first][0] = this.mediumLayout[second][0];
                    this.mediumLayout[first][1] = this.mediumLayout[second][1];
                    this.mediumLayout[second][0] = swap[0];
                    this.mediumLayout[second][1] = swap[1];
                }
                break;
            case 2:
                for(index = 0; index < 100; ++index) {
                    first = Math.abs(random.nextInt() % this.hardLayout.length);
                    second = Math.abs(random.nextInt() % this.hardLayout.length);
                    swap = new int[2];
                    swap[0] = this.hardLayout[first][0];
                    swap[1] = this.hardLayout[first][1];
                    this.hardLayout[first][0] = this.hardLayout[second][0];
                    this.hardLayout[first][1] = this.hardLayout[second][1];
                    this.hardLayout[second][0] = swap[0];
                    this.hardLayout[second][1] = swap[1];
                }
                break;
            default:
                break;
        }

        // each pair of shuffled positions gets the same random tile
        for(index = 0; index < columns * rows / 2; ++index) {
            // Any int % 1 is 0, so back is 0 for every tile.
            int back = Math.abs(random.nextInt() % 1);
            int suit = Math.abs(random.nextInt() % 4);
            int face;
            // Suit 3 draws a face from 0 to 6, the other suits from 0 to 8. suit picks the sheet
            // row and face the column.
            if (suit == 3) {
                face = Math.abs(random.nextInt() % 7);
            } else {
                face = Math.abs(random.nextInt() % 9);
            }

            switch(difficulty) {
                case 0:
                    // Layout entries are {row, col}, so tileGrid's first index comes from entry
                    // [0].
                    this.tileGrid[this.easyLayout[2 * index + 0][0]][this.easyLayout[2 * index + 0][1]][0] = back;
                    this.tileGrid[this.easyLayout[2 * index + 0][0]][this.easyLayout[2 * index + 0][1]][1] = suit;
                    this.tileGrid[this.easyLayout[2 * index + 0][0]][this.easyLayout[2 * index + 0][1]][2] = face;
                    this.tileGrid[this.easyLayout[2 * index + 1][0]][this.easyLayout[2 * index + 1][1]][0] = back;
                    this.tileGrid[this.easyLayout[2 * index + 1][0]][this.easyLayout[2 * index + 1][1]][1] = suit;
                    this.tileGrid[this.easyLayout[2 * index + 1][0]][this.easyLayout[2 * index + 1][1]][2] = face;
                    break;
                case 1:
                    this.tileGrid[this.mediumLayout[2 * index + 0][0]][this.mediumLayout[2 * index + 0][1]][0] = back;
                    this.tileGrid[this.mediumLayout[2 * index + 0][0]][this.mediumLayout[2 * index + 0][1]][1] = suit;
                    this.tileGrid[this.mediumLayout[2 * index + 0][0]][this.mediumLayout[2 * index + 0][1]][2] = face;
                    this.tileGrid[this.mediumLayout[2 * index + 1][0]][this.mediumLayout[2 * index + 1][1]][0] = back;
                    this.tileGrid[this.mediumLayout[2 * index + 1][0]][this.mediumLayout[2 * index + 1][1]][1] = suit;
                    this.tileGrid[this.mediumLayout[2 * index + 1][0]][this.mediumLayout[2 * index + 1][1]][2] = face;
                    break;
                case 2:
                    this.tileGrid[this.hardLayout[2 * index + 0][0]][this.hardLayout[2 * index + 0][1]][0] = back;
                    this.tileGrid[this.hardLayout[2 * index + 0][0]][this.hardLayout[2 * index + 0][1]][1] = suit;
                    this.tileGrid[this.hardLayout[2 * index + 0][0]][this.hardLayout[2 * index + 0][1]][2] = face;
                    this.tileGrid[this.hardLayout[2 * index + 1][0]][this.hardLayout[2 * index + 1][1]][0] = back;
                    this.tileGrid[this.hardLayout[2 * index + 1][0]][this.hardLayout[2 * index + 1][1]][1] = suit;
                    this.tileGrid[this.hardLayout[2 * index + 1][0]][this.hardLayout[2 * index + 1][1]][2] = face;
                    break;
                default:
                    break;
            }
        }
    }
}
