package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MahjongScene extends Screen {

    /**
     * menuIndex indexes this array, so the order of the entries is the order of the menu rows.
     */
    public final String[] menuItems = {"继续游戏", "游戏设置", "返回菜单", "退出游戏"};

    public int menuIndex = 0;

    /**
     * Shared statics. paint reads them without null checks on screens 1, 3 and 4, so they must be
     * set before those screens are shown.
     */
    public static HandState playerA;
    public static HandState opponentSeat;
    public static RoundContext gameData;

    public static int screenState = 0;
    public static int actionState = 0;
    public int menuIndex2 = 0;
    public int choiceIndex = 0;
    public int actionIndex = 0;
    public int cursorA = 0;
    public int cursorB = 0;
    public int phase = 0;
    public static int mode = 0;
    public int counterA = 0;
    public int claimFrame = 0;
    public int counterC = 0;
    public int counterD = 0;

    public int counterE = 0;
    public int claimScroll = 0;

    public int counterG = 0;
    public int chiFrame = 0;
    public int counterI = 0;

    public Image imageA;
    public Image imageB;
    public Image arrowImage;
    public Image imageD;
    public boolean flagA = false;
    public boolean flagB = false;
    public boolean flagC = false;
    public boolean action1Pressed = false;
    public boolean action2Pressed = false;
    public boolean action3Pressed = false;
    public boolean action4Pressed = false;
    public Image gameBackImage;

    public Image buttonBar;
    public Image loadingBackground;
    public Image itemHighlight;
    public Image claimPanelImage;
    public Image claimPanelTile;
    public Image claimPanelEnd;

    public Image menu1UnUseImage;

    public Image menu1CanUseImage;
    public Image menu1SelectImage;
    public Image actionButtonImage;
    public Image actionButtonPressedImage;
    public Image actionCursorImage;

    public Image imageF;

    public Image itemIcon;
    public Image lizhibangImage;

    public Image hengpaiImage;
    public Image henghei;
    public Image shuheiImage;
    public Image allBackImage;
    public Image bigBackImage;
    public Image cornerImageBottomLeft;

    public Image backImage;
    public boolean soundOn = false;

    public static boolean rulesFlag = false;

    public static int minuteDigitX = 0;
    public static int secondDigitX = 0;
    public AnimSprite feedback;

    public final void paint(Graphics gfx) {
        // Face 0, style 0 and size 8 are FACE_SYSTEM, STYLE_PLAIN and SIZE_SMALL.
        gfx.setFont(Font.getFont(0, 0, 8));
        // screenState 2 is the pause menu, 0 is loading, and 1, 3 and 4 show the table.
        if (screenState == 2) {
            gfx.drawImage(allBackImage, 0, 0, 20);
            gfx.drawImage(bigBackImage, 120, 50, 17);
            gfx.drawImage(cornerImageBottomLeft, 0, 290, 20);
            gfx.drawImage(backImage, 195, 290, 20);
            // menuIndex2 0 shows the main list and 1 shows sound settings. Any other value draws
            // only the backdrop.
            if (menuIndex2 == 0) {
                for (int item = 0; item < menuItems.length; ++item) {
                    if (item == menuIndex) {
                        // The highlighted row passes 16711680 where the other rows pass 0. Rows
                        // are 30 px apart from y 130. Anchor 17 is TOP | HCENTER, so x 120 centres
                        // the text.
                        GraphicsUtil.drawWrappedOutlinedText(gfx, menuItems[item], 120, 130 + 30 * item, 240, 3997679, 16711680, 17);
                    } else {
                        GraphicsUtil.drawWrappedOutlinedText(gfx, menuItems[item], 120, 130 + 30 * item, 240, 3997679, 0, 17);
                    }
                }
            } else if (menuIndex2 == 1) {
                gfx.setFont(Font.getFont(0, 0, 8));
                gfx.setColor(16777215);
                GraphicsUtil.drawWrappedOutlinedText(gfx, "游戏设置", 120, 130, 240, 3997679, 0, 17);
                GraphicsUtil.drawWrappedOutlinedText(gfx, "声音", 120, 150, 240, 3997679, 0, 17);
                if (soundOn) {
                    // The active choice gets 16711680. Anchor 20 is TOP | LEFT.
                    GraphicsUtil.drawWrappedOutlinedText(gfx, "开", 80, 210, 240, 3997679, 16711680, 20);
                    GraphicsUtil.drawWrappedOutlinedText(gfx, "关", 160, 210, 240, 3997679, 0, 20);
                } else {
                    GraphicsUtil.drawWrappedOutlinedText(gfx, "开", 80, 210, 240, 3997679, 0, 20);
                    GraphicsUtil.drawWrappedOutlinedText(gfx, "关", 160, 210, 240, 3997679, 16711680, 20);
                }
            }
        } else if (screenState == 0) {
            gfx.setColor(0, 0, 0);
            gfx.fillRect(0, 0, 240, 320);
            gfx.setColor(255, 255, 255);
            gfx.setFont(Font.getFont(0, 0, 8));
            gfx.drawString("加载中......................", 120, 120, 17);
        } else if (screenState == 1 || screenState == 3 || screenState == 4) {
            // The table is drawn only after tile 0 has a sprite. A spriteRow of -1 means the hand
            // is not dealt yet, and loadingBackground is shown instead.
            if (playerA.tiles[0] != null && playerA.tiles[0].spriteRow != -1) {
                gfx.setColor(255, 255, 255);
                gfx.fillRect(0, 0, 320, 240);
                gfx.drawImage(gameBackImage, 0, 0, 20);
                gfx.setColor(255, 255, 255);
                // feedback is painted right after the background, so every tile drawn later covers
                // it.
                feedback.paint(gfx);
                int i;
                int j;
                // Deal animation. Tile i appears once counterA reaches i, so one tile is added per
                // tick. The * 1 and % 1 leave counterA % 1 always 0. The tile being dealt
                // therefore sits at y 258 (face 264), 2 px above the tiles already dealt at 260
                // (266). The loop runs a fixed 13 regardless of tileCount, so tiles[0..12] must be
                // non-null here.
                if (actionState == 2 && phase == 0) {
                    for (i = 0; i < 13; ++i) {
                        if (counterA >= i * 1) {
                            if (i * 1 <= counterA && counterA < (i + 1) * 1) {
                                // 绘制相应麻将牌，y 随动画调整
                                gfx.drawRegion(imageB, 0, 0, 16, 25, 0, i * 16 + 5, 258 + counterA % 1, 20);
                                gfx.drawRegion(imageA, playerA.tiles[i].spriteCol * 16, playerA.tiles[i].spriteRow * 17, 16, 17, 0, i * 16 + 5, 264 + counterA % 1, 20);
                            } else if (counterA >= (i + 1) * 1) {
                                gfx.drawRegion(imageB, 0, 0, 16, 25, 0, i * 16 + 5, 260, 20);
                                gfx.drawRegion(imageA, playerA.tiles[i].spriteCol * 16, playerA.tiles[i].spriteRow * 17, 16, 17, 0, i * 16 + 5, 266, 20);
                            }
                        }
                    }
                } else if (playerA.revealed) {
                    // A revealed hand is drawn face up on the x 32 frame, with faces 1 px below
                    // the frame top.
                    for (i = 0; i < playerA.tileCount; ++i) {
                        gfx.drawRegion(imageB, 32, 0, 16, 25, 0, i * 16 + 5, 260, 20);
                    }
                    for (i = 0; i < playerA.tileCount; ++i) {
                        gfx.drawRegion(imageA, playerA.tiles[i].spriteCol * 16, playerA.tiles[i].spriteRow * 17, 16, 17, 0, i * 16 + 5, 261, 20);
                    }
                } else {
                    for (i = 0; i < playerA.tileCount; ++i) {
                        // the tile being discarded is drawn by the animation below
                        if ((i != cursorA || actionState != 5 || phase != 1) && (i != cursorA || actionState != 22 || phase != 1)) {
                            // While choosing in state 5, the cursor tile is drawn 6 px higher
                            // (254/260 instead of 260/266) to mark the selection.
                            if (i == cursorA && (actionState == 5 || actionState == 22 && phase == 1)) {
                                gfx.drawRegion(imageB, 0, 0, 16, 25, 0, 5 + i * 16, 254, 20);
                                gfx.drawRegion(imageA, playerA.tiles[i].spriteCol * 16, playerA.tiles[i].spriteRow * 17, 16, 17, 0, 5 + i * 16, 260, 20);
                            } else {
                                gfx.drawRegion(imageB, 0, 0, 16, 25, 0, i * 16 + 5, 260, 20);
                                gfx.drawRegion(imageA, playerA.tiles[i].spriteCol * 16, playerA.tiles[i].spriteRow * 17, 16, 17, 0, i * 16 + 5, 266, 20);
                            }
                        }
                    }
                }

                // Ascending for the same reason as the opponent loop, mirrored. Rows step down 19
                // px, so each later row overlaps the previous one and must be painted after it.
                // Slot i is at x = i % 8 * 16 + 15 and y = i / 8 * 19 + 195, so i 10 gives x 47, y
                // 214.
                for (i = 0; i < gameData.handCount; ++i) {
                    // The sideways tile at selectedIndex is 25 px wide instead of 16, so the later
                    // tiles in its row shift right by 9 px. Only that row is affected: the limit
                    // is (selectedIndex / 8 + 1) * 8, exclusive. With selectedIndex 10, indices 11
                    // to 15 shift and 16 starts a fresh, unshifted row. A selectedIndex of -1
                    // means no sideways tile.
                    if (gameData.selectedIndex != -1 && i > gameData.selectedIndex && i < (gameData.selectedIndex / 8 + 1) * 8) {
                        // tiles after the sideways tile in its row are shifted right
                        if (gameData.handRevealed[i]) {
                            gfx.drawRegion(imageB, 48, 0, 16, 25, 0, i % 8 * 16 + 15 + 9, i / 8 * 19 + 195, 20);
                        } else {
                            gfx.drawRegion(imageB, 32, 0, 16, 25, 0, i % 8 * 16 + 15 + 9, i / 8 * 19 + 195, 20);
                            gfx.drawRegion(imageA, gameData.handTiles[i].spriteCol * 16, gameData.handTiles[i].spriteRow * 17, 16, 17, 0, i % 8 * 16 + 15 + 9, i / 8 * 19 + 195 + 1, 20);
                        }
                    } else if (gameData.selectedIndex != -1 && i == gameData.selectedIndex) {
                        // The -9 and +9 cancel, so the sideways frame starts at the slot's own x.
                        // The face is drawn 4 px further in with transform 6 (Sprite.TRANS_ROT270)
                        // so it lies across the frame.
                        gfx.drawImage(hengpaiImage, i % 8 * 16 + 15 - 9 + 9, i / 8 * 19 + 195, 20);
                        gfx.drawRegion(imageA, gameData.handTiles[i].spriteCol * 16, gameData.handTiles[i].spriteRow * 17, 16, 17, 6, i % 8 * 16 + 15 - 5 + 9, i / 8 * 19 + 195, 20);
                    } else if (gameData.handRevealed[i]) {
                        gfx.drawRegion(imageB, 48, 0, 16, 25, 0, i % 8 * 16 + 15, i / 8 * 19 + 195, 20);
                    } else {
                        gfx.drawRegion(imageB, 32, 0, 16, 25, 0, i % 8 * 16 + 15, i / 8 * 19 + 195, 20);
                        gfx.drawRegion(imageA, gameData.handTiles[i].spriteCol * 16, gameData.handTiles[i].spriteRow * 17, 16, 17, 0, i % 8 * 16 + 15, i / 8 * 19 + 195 + 1, 20);
                    }
                }

                if (actionState == 5 && phase == 1) {
                    // For the first five frames the chosen tile stays in its hand slot, lifted to
                    // y 254 and shown face up.
                    if (claimFrame < 5) {
                        // cursorA equal to tileCount means the separately drawn tile is the chosen
                        // one. Its slot sits 5 px right of the hand at 5 + tileCount * 16 + 5, for
                        // example x 218 with 13 tiles. drawnTile can be null here, in which case
                        // only the back is drawn.
                        if (cursorA != playerA.tileCount) {
                            gfx.drawRegion(imageB, 32, 0, 16, 25, 0, cursorA * 16 + 5, 254, 20);
                            gfx.drawRegion(imageA, playerA.tiles[cursorA].spriteCol * 16, playerA.tiles[cursorA].spriteRow * 17, 16, 17, 0, cursorA * 16 + 5, 255, 20);
                        } else {
                            gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + playerA.tileCount * 16 + 5, 254, 20);
                            if (playerA.drawnTile != null) {
                                gfx.drawRegion(imageA, playerA.drawnTile.spriteCol * 16, playerA.drawnTile.spriteRow * 17, 16, 17, 0, 5 + playerA.tileCount * 16 + 5, 255, 20);
                            }
                        }
                    } else {
                        if (cursorA != playerA.tileCount) {
                            // From claimFrame 5 the tile slides into the next free discard slot,
                            // index handCount, starting 20 px right of that slot and moving 10 px
                            // left per frame. With handCount 9 (column 1, row 1) it starts at x
                            // 51, y 214 and reaches the slot's x 31 at claimFrame 7. Nothing here
                            // clamps the x, so state 5 phase 1 has to end by then for the tile to
                            // stop on its slot.
                            gfx.drawRegion(imageB, 32, 0, 16, 25, 0, gameData.handCount % 8 * 16 + 15 + 20 - (claimFrame - 5) * 10, gameData.handCount / 8 * 19 + 195, 20);
                            gfx.drawRegion(imageA, playerA.tiles[cursorA].spriteCol * 16, playerA.tiles[cursorA].spriteRow * 17, 16, 17, 0, gameData.handCount % 8 * 16 + 15 + 20 - (claimFrame - 5) * 10, gameData.handCount / 8 * 19 + 195 + 1, 20);
                        } else {
                            gfx.drawRegion(imageB, 32, 0, 16, 25, 0, gameData.handCount % 8 * 16 + 15 + 20 - (claimFrame - 5) * 10, gameData.handCount / 8 * 19 + 195, 20);
                            if (playerA.drawnTile != null) {
                                gfx.drawRegion(imageA, playerA.drawnTile.spriteCol * 16, playerA.drawnTile.spriteRow * 17, 16, 17, 0, gameData.handCount % 8 * 16 + 15 + 20 - (claimFrame - 5) * 10, gameData.handCount / 8 * 19 + 195 + 1, 20);
                            }
                        }
                    }
                }
                if (actionState == 22 && phase == 1) {
                    // State 22 follows the same two stages as state 5, timed by chiFrame for the
                    // first stage.
                    if (chiFrame < 5) {
                        if (cursorA != playerA.tileCount) {
                            gfx.drawRegion(imageB, 32, 0, 16, 25, 0, cursorA * 16 + 5, 254, 20);
                            gfx.drawRegion(imageA, playerA.tiles[cursorA].spriteCol * 16, playerA.tiles[cursorA].spriteRow * 17, 16, 17, 0, cursorA * 16 + 5, 255, 20);
                        } else {
                            gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + playerA.tileCount * 16 + 5, 254, 20);
                            if (playerA.drawnTile != null) {
                                gfx.drawRegion(imageA, playerA.drawnTile.spriteCol * 16, playerA.drawnTile.spriteRow * 17, 16, 17, 0, 5 + playerA.tileCount * 16 + 5, 255, 20);
                            }
                        }
                    } else {
                        if (cursorA != playerA.tileCount) {
                            // No back frame is drawn in this stage. The face alone is rotated with
                            // transform 6 so it lands sideways in the discard row.
                            gfx.drawRegion(imageA, playerA.tiles[cursorA].spriteCol * 16, playerA.tiles[cursorA].spriteRow * 17, 16, 17, 6, gameData.handCount % 8 * 16 + 15 + 20 - (claimFrame - 5) * 10, gameData.handCount / 8 * 19 + 195 + 1, 20);
                        } else {
                            if (playerA.drawnTile != null) {
                                gfx.drawRegion(imageA, playerA.drawnTile.spriteCol * 16, playerA.drawnTile.spriteRow * 17, 16, 17, 6, gameData.handCount % 8 * 16 + 15 + 20 - (claimFrame - 5) * 10, gameData.handCount / 8 * 19 + 195 + 1, 20);
                            }
                        }
                    }
                }
                if (actionState == 10 && phase == 1) {
                    if (counterE < 5) {
                        if (cursorB != opponentSeat.tileCount) {
                            gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 235 - (cursorB + 1) * 16, 46, 20);
                            gfx.drawRegion(imageA, opponentSeat.tiles[cursorB].spriteCol * 16, opponentSeat.tiles[cursorB].spriteRow * 17, 16, 17, 0, 235 - (cursorB + 1) * 16, 47, 20);
                        } else {
                            gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 235 - opponentSeat.tileCount * 16 - 5 - 16, 46, 20);
                            if (opponentSeat.drawnTile != null) {
                                gfx.drawRegion(imageA, opponentSeat.drawnTile.spriteCol * 16, opponentSeat.drawnTile.spriteRow * 17, 16, 17, 0, 235 - opponentSeat.tileCount * 16 - 5 - 16, 47, 20);
                            }
                        }
                    } else {
                        if (cursorB != opponentSeat.tileCount) {
                            // The mirror of the player's slide. The target slot is opponentCount,
                            // at x 214 - opponentCount % 8 * 16. The tile starts 20 px left of it
                            // and moves right 10 px per counterE frame. With opponentCount 3 the
                            // slot is x 166, so the tile starts at 146 at counterE 5 and arrives
                            // at counterE 7.
                            gfx.drawRegion(imageB, 32, 0, 16, 25, 0, -gameData.opponentCount % 8 * 16 + 214 - 20 + (counterE - 5) * 10, -gameData.opponentCount / 8 * 19 + 105, 20);
                            gfx.drawRegion(imageA, opponentSeat.tiles[cursorB].spriteCol * 16, opponentSeat.tiles[cursorB].spriteRow * 17, 16, 17, 0, -gameData.opponentCount % 8 * 16 + 214 - 20 + (counterE - 5) * 10, -gameData.opponentCount / 8 * 19 + 105, 20);
                        } else {
                            gfx.drawRegion(imageB, 32, 0, 16, 25, 0, -gameData.opponentCount % 8 * 16 + 214 - 20 + (counterE - 5) * 10, -gameData.opponentCount / 8 * 19 + 105, 20);
                            if (opponentSeat.drawnTile != null) {
                                gfx.drawRegion(imageA, opponentSeat.drawnTile.spriteCol * 16, opponentSeat.drawnTile.spriteRow * 17, 16, 17, 0, -gameData.opponentCount % 8 * 16 + 214 - 20 + (counterE - 5) * 10, -gameData.opponentCount / 8 * 19 + 105, 20);
                            }
                        }
                    }
                }
                if (actionState == 23 && phase == 1) {
                    if (counterI < 5) {
                        if (cursorB != opponentSeat.tileCount) {
                            gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 235 - (cursorB + 1) * 16, 46, 20);
                            gfx.drawRegion(imageA, opponentSeat.tiles[cursorB].spriteCol * 16, opponentSeat.tiles[cursorB].spriteRow * 17, 16, 17, 0, 235 - (cursorB + 1) * 16, 47, 20);
                        } else {
                            gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 235 - opponentSeat.tileCount * 16 - 5 - 16, 46, 20);
                            gfx.drawRegion(imageA, opponentSeat.drawnTile.spriteCol * 16, opponentSeat.drawnTile.spriteRow * 17, 16, 17, 0, 235 - opponentSeat.tileCount * 16 - 5 - 16, 47, 20);
                        }
                    } else {
                        if (cursorB != opponentSeat.tileCount) {
                            // Opponent counterpart of the sideways landing, using transform 5 to
                            // match the opponent's sideways discards.
                            gfx.drawRegion(imageA, opponentSeat.tiles[cursorB].spriteCol * 16, opponentSeat.tiles[cursorB].spriteRow * 17, 16, 17, 5, -gameData.opponentCount % 8 * 16 + 214 - 20 + (counterI - 5) * 10, -gameData.opponentCount / 8 * 19 + 105, 20);
                        } else {
                            gfx.drawRegion(imageA, opponentSeat.drawnTile.spriteCol * 16, opponentSeat.drawnTile.spriteRow * 17, 16, 17, 5, -gameData.opponentCount % 8 * 16 + 214 - 20 + (counterI - 5) * 10, -gameData.opponentCount / 8 * 19 + 105, 20);
                        }
                    }
                }
                // Drawn from the last discard back to the first. Rows step up 19 px while the
                // frames are 25 px tall, so each row overlaps the one above it. Painting row 0
                // last keeps the nearer row on top.
                for (i = gameData.opponentCount - 1; i >= 0; --i) {
                    // The same 9 px shift as the player's discards, but leftward, because the
                    // opponent's rows run right to left.
                    if (gameData.targetIndex != -1 && i > gameData.targetIndex && i < (gameData.targetIndex / 8 + 1) * 8) {
                        if (gameData.opponentRevealed[i]) {
                            gfx.drawRegion(imageB, 48, 0, 16, 25, 0, 214 - i % 8 * 16 - 9, 105 - i / 8 * 19, 20);
                        } else {
                            gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 214 - i % 8 * 16 - 9, 105 - i / 8 * 19, 20);
                            gfx.drawRegion(imageA, gameData.opponentTiles[i].spriteCol * 16, gameData.opponentTiles[i].spriteRow * 17, 16, 17, 0, 214 - i % 8 * 16 - 9, 105 - i / 8 * 19, 20);
                        }
                    } else if (gameData.targetIndex != -1 && i == gameData.targetIndex) {
                        // 205 is 214 - 9. The face uses transform 5 (Sprite.TRANS_ROT90), the
                        // opposite turn to the player's sideways tile, since this row is seen from
                        // the other side.
                        gfx.drawImage(hengpaiImage, 205 - i % 8 * 16, 105 - i / 8 * 19, 20);
                        gfx.drawRegion(imageA, gameData.opponentTiles[i].spriteCol * 16, gameData.opponentTiles[i].spriteRow * 17, 16, 17, 5, 209 - i % 8 * 16, 105 - i / 8 * 19, 20);
                    } else if (gameData.opponentRevealed[i]) {
                        gfx.drawRegion(imageB, 48, 0, 16, 25, 0, 214 - i % 8 * 16, 105 - i / 8 * 19, 20);
                    } else {
                        gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 214 - i % 8 * 16, 105 - i / 8 * 19, 20);
                        gfx.drawRegion(imageA, gameData.opponentTiles[i].spriteCol * 16, gameData.opponentTiles[i].spriteRow * 17, 16, 17, 0, 214 - i % 8 * 16, 105 - i / 8 * 19, 20);
                    }
                }
                // Draw animation. The top wall tile, wallTiles[wallCount - 1], drops 4 px per
                // counterC from y 252 into the drawn-tile slot. The wallCount > 0 guard keeps the
                // index from becoming -1 on an empty wall.
                if (actionState == 6 && phase == 0) {
                    if (gameData.wallCount > 0) {
                        gfx.drawRegion(imageB, 0, 0, 16, 25, 0, 5 + playerA.tileCount * 16 + 5, 252 + counterC * 4, 20);
                        gfx.drawRegion(imageA, gameData.wallTiles[gameData.wallCount - 1].spriteCol * 16, gameData.wallTiles[gameData.wallCount - 1].spriteRow * 17, 16, 17, 0, 5 + playerA.tileCount * 16 + 5, 258 + counterC * 4, 20);
                    }
                } else if (actionState == 6 && phase == 1 && (playerA.drawnTile == null || playerA.drawnTile.spriteRow == -1)) {
                    if (gameData.wallCount > 0) {
                        gfx.drawRegion(imageB, 0, 0, 16, 25, 0, 5 + playerA.tileCount * 16 + 5, 260, 20);
                        gfx.drawRegion(imageA, gameData.wallTiles[gameData.wallCount - 1].spriteCol * 16, gameData.wallTiles[gameData.wallCount - 1].spriteRow * 17, 16, 17, 0, 5 + playerA.tileCount * 16 + 5, 266, 20);
                    }
                } else if (playerA.revealed) {
                    if (playerA.drawnTile != null && playerA.drawnTile.spriteRow != -1) {
                        gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + playerA.tileCount * 16 + 5, 260, 20);
                        gfx.drawRegion(imageA, playerA.drawnTile.spriteCol * 16, playerA.drawnTile.spriteRow * 17, 16, 17, 0, 5 + playerA.tileCount * 16 + 5, 261, 20);
                    }
                } else if ((actionState != 5 && (actionState != 22 || phase != 1)) || cursorA != playerA.tileCount || (playerA.tileCount == cursorA && actionState == 5 && phase == 1) || (playerA.tileCount == cursorA && actionState == 22 && phase == 1)) {
                    if (playerA.drawnTile != null && playerA.drawnTile.spriteRow != -1) {
                        if ((playerA.tileCount != cursorA || actionState != 5 || phase != 1) && (playerA.tileCount != cursorA || actionState != 22 || phase != 1)) {
                            gfx.drawRegion(imageB, 0, 0, 16, 25, 0, 5 + playerA.tileCount * 16 + 5, 260, 20);
                        }
                        if (playerA.drawnTile != null && playerA.drawnTile.spriteCol != -1 && playerA.drawnTile.spriteRow != -1) {
                            if ((playerA.tileCount != cursorA || actionState != 5 || phase != 1) && (playerA.tileCount != cursorA || actionState != 22 || phase != 1)) {
                                gfx.drawRegion(imageA, playerA.drawnTile.spriteCol * 16, playerA.drawnTile.spriteRow * 17, 16, 17, 0, 5 + playerA.tileCount * 16 + 5, 266, 20);
                            }
                        }
                    }
                } else {
                    gfx.drawRegion(imageB, 0, 0, 16, 25, 0, 5 + playerA.tileCount * 16 + 5, 254, 20);
                    gfx.drawRegion(imageA, playerA.drawnTile.spriteCol * 16, playerA.drawnTile.spriteRow * 17, 16, 17, 0, 5 + playerA.tileCount * 16 + 5, 260, 20);
                }
                if (actionState == 2 && phase == 0) {
                    for (i = 0; i < 13; ++i) {
                        if (counterA >= i * 1) {
                            if (i * 1 <= counterA && counterA < (i + 1) * 1) {
                                gfx.drawRegion(imageB, 16, 0, 16, 25, 0, 235 - (i + 1) * 16, 38 + counterA % 1, 20);
                            } else if (counterA >= (i + 1) * 1) {
                                gfx.drawRegion(imageB, 16, 0, 16, 25, 0, 235 - (i + 1) * 16, 40, 20);
                            }
                        }
                    }
                } else if (opponentSeat.revealed) {
                    // The opponent's revealed hand shows every face at y 40.
                    for (i = 0; i < opponentSeat.tileCount; ++i) {
                        gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 235 - (i + 1) * 16, 40, 20);
                    }
                    for (i = 0; i < opponentSeat.tileCount; ++i) {
                        gfx.drawRegion(imageA, opponentSeat.tiles[i].spriteCol * 16, opponentSeat.tiles[i].spriteRow * 17, 16, 17, 0, 235 - (i + 1) * 16, 40, 20);
                    }
                } else {
                    for (i = 0; i < opponentSeat.tileCount; ++i) {
                        if ((i != cursorB || actionState != 10 || phase != 1) && (i != cursorB || actionState != 23 || phase != 1)) {
                            gfx.drawRegion(imageB, 16, 0, 16, 25, 0, 235 - (i + 1) * 16, 40, 20);
                        }
                    }
                    // The opponent's faces are hidden unless CardConfig.ruleChecked is set. When
                    // shown, they sit 7 px below the top of the backs, at y 47.
                    if (CardConfig.ruleChecked) {
                        for (i = 0; i < opponentSeat.tileCount; ++i) {
                            if ((i != cursorB || actionState != 10 || phase != 1) && (i != cursorB || actionState != 23 || phase != 1)) {
                                gfx.drawRegion(imageA, opponentSeat.tiles[i].spriteCol * 16, opponentSeat.tiles[i].spriteRow * 17, 16, 17, 0, 235 - (i + 1) * 16, 47, 20);
                            }
                        }
                    }
                }

                if (opponentSeat.revealed) {
                    if (opponentSeat.drawnTile != null && opponentSeat.drawnTile.spriteRow != -1) {
                        gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 235 - opponentSeat.tileCount * 16 - 5 - 16, 40, 20);
                        gfx.drawRegion(imageA, opponentSeat.drawnTile.spriteCol * 16, opponentSeat.drawnTile.spriteRow * 17, 16, 17, 0, 235 - opponentSeat.tileCount * 16 - 5 - 16, 40, 20);
                    }
                } else if (actionState == 9 && phase == 0) {
                    if (gameData.wallCount > 0) {
                        gfx.drawRegion(imageB, 16, 0, 16, 25, 0, 235 - opponentSeat.tileCount * 16 - 5 - 16, 32 + counterD * 4, 20);
                        if (CardConfig.ruleChecked) {
                            gfx.drawRegion(imageA, gameData.wallTiles[gameData.wallCount - 1].spriteCol * 16, gameData.wallTiles[gameData.wallCount - 1].spriteRow * 17, 16, 17, 0, 235 - opponentSeat.tileCount * 16 - 5 - 16, 32 + counterD * 4 + 7, 20);
                        }
                    }
                } else if (actionState == 9 && phase == 1 && (opponentSeat.drawnTile == null || opponentSeat.drawnTile.spriteRow == -1)) {
                    if (gameData.wallCount > 0) {
                        gfx.drawRegion(imageB, 16, 0, 16, 25, 0, 235 - opponentSeat.tileCount * 16 - 5 - 16, 40, 20);
                        if (CardConfig.ruleChecked) {
                            gfx.drawRegion(imageA, gameData.wallTiles[gameData.wallCount - 1].spriteCol * 16, gameData.wallTiles[gameData.wallCount - 1].spriteRow * 17, 16, 17, 0, 235 - opponentSeat.tileCount * 16 - 5 - 16, 47, 20);
                        }
                    }
                } else if (opponentSeat.drawnTile != null && opponentSeat.drawnTile.spriteRow != -1) {
                    if ((opponentSeat.tileCount != cursorB || actionState != 10 || phase != 1) && (opponentSeat.tileCount != cursorB || actionState != 23 || phase != 1)) {
                        gfx.drawRegion(imageB, 16, 0, 16, 25, 0, 235 - opponentSeat.tileCount * 16 - 5 - 16, 40, 20);
                    }
                    if (CardConfig.ruleChecked && opponentSeat.drawnTile != null && opponentSeat.drawnTile.spriteCol != -1 && opponentSeat.drawnTile.spriteRow != -1) {
                        if ((opponentSeat.tileCount != cursorB || actionState != 10 || phase != 1) && (opponentSeat.tileCount != cursorB || actionState != 23 || phase != 1)) {
                            gfx.drawRegion(imageA, opponentSeat.drawnTile.spriteCol * 16, opponentSeat.drawnTile.spriteRow * 17, 16, 17, 0, 235 - opponentSeat.tileCount * 16 - 5 - 16, 47, 20);
                        }
                    }
                }
                // The marks are painted after every tile so they sit on top. They reuse the
                // discard offsets so each mark lands on its own tile. henghei covers the sideways
                // tile and shuheiImage covers the rest.
                gfx.setColor(0, 0, 0);
                for (i = 0; i < gameData.handCount; ++i) {
                    if (gameData.handMarked[i]) {
                        if (gameData.selectedIndex != -1 && i > gameData.selectedIndex && i < (gameData.selectedIndex / 8 + 1) * 8) {
                            gfx.drawImage(shuheiImage, i % 8 * 16 + 15 + 9, i / 8 * 19 + 195, 20);
                        } else if (gameData.selectedIndex != -1 && i == gameData.selectedIndex) {
                            gfx.drawImage(henghei, i % 8 * 16 + 15, i / 8 * 19 + 195, 20);
                        } else {
                            gfx.drawImage(shuheiImage, i % 8 * 16 + 15, i / 8 * 19 + 195, 20);
                        }
                    }
                }

                // Same marking pass for the opponent's discards, with their mirrored offsets.
                for (i = gameData.opponentCount - 1; i >= 0; --i) {
                    if (gameData.opponentMarked[i]) {
                        gfx.setColor(0, 0, 0);
                        if (gameData.targetIndex != -1 && i > gameData.targetIndex && i < (gameData.targetIndex / 8 + 1) * 8) {
                            gfx.drawImage(shuheiImage, 214 - i % 8 * 16 - 9, 105 - i / 8 * 19, 20);
                        } else if (gameData.targetIndex != -1 && i == gameData.targetIndex) {
                            gfx.drawImage(henghei, 214 - i % 8 * 16 - 9, 105 - i / 8 * 19, 20);
                        } else {
                            gfx.drawImage(shuheiImage, 214 - i % 8 * 16, 105 - i / 8 * 19, 20);
                        }
                    }
                }

                // The cursor arrow sits above the chosen tile at y 247. The drawn-tile slot adds
                // the 5 px gap, giving 10 + tileCount * 16 + 1.
                if (actionState == 5 || actionState == 22) {
                    if (cursorA != playerA.tileCount) {
                        gfx.drawImage(arrowImage, 5 + cursorA * 16 + 1, 247, 20);
                    } else {
                        gfx.drawImage(arrowImage, 10 + playerA.tileCount * 16 + 1, 247, 20);
                    }
                }

                // Two arrows mark a pair of slots. markedIndex + 1 must still fall inside
                // markedSlots.
                if (actionState == 8 && phase == 1) {
                    gfx.drawImage(arrowImage, 5 + YakuChecker.markedSlots[YakuChecker.markedIndex] * 16 + 1, 247, 20);
                    gfx.drawImage(arrowImage, 5 + YakuChecker.markedSlots[YakuChecker.markedIndex + 1] * 16 + 1, 247, 20);
                }

                // Pops the meld set for the cursor slot above the hand at y 230, centred on the
                // cursor tile. An even count centres on the tile's middle, 5 + cursorA * 16 + 8.
                // An odd count lines its middle tile up with the cursor tile. If the row would
                // cross x 0 or x 240 it is pinned to the cursor tile instead. Example: 4 tiles
                // with cursorA 3 centre on 61 and land at 29, 45, 61 and 77. Example: 3 tiles with
                // cursorA 0 would start at -11, so they start at x 5. meldCounts and exposedSets
                // must accept cursorA, including cursorA equal to tileCount.
                if (actionState == 22 && phase == 0) {
                    if (playerA.meldCounts[cursorA] % 2 == 0) {
                        for (i = 0; i < playerA.meldCounts[cursorA]; ++i) {
                            if (5 + cursorA * 16 + 8 + (0 - playerA.meldCounts[cursorA] / 2) * 16 < 0) {
                                gfx.drawRegion(imageB, 32, 0, 16, 25, 0, -3 + cursorA * 16 + 8 + i * 16, 230, 20);
                                gfx.drawRegion(imageA, playerA.exposedSets[cursorA][i].spriteCol * 16, playerA.exposedSets[cursorA][i].spriteRow * 17, 16, 17, 0, -3 + cursorA * 16 + 8 + i * 16, 231, 20);
                            } else if (5 + cursorA * 16 + 8 + (playerA.meldCounts[cursorA] - playerA.meldCounts[cursorA] / 2) * 16 > 240) {
                                gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + cursorA * 16 + 8 + (i - playerA.meldCounts[cursorA]) * 16, 230, 20);
                                gfx.drawRegion(imageA, playerA.exposedSets[cursorA][i].spriteCol * 16, playerA.exposedSets[cursorA][i].spriteRow * 17, 16, 17, 0, 5 + cursorA * 16 + 8 + (i - playerA.meldCounts[cursorA]) * 16, 231, 20);
                            } else {
                                gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + cursorA * 16 + 8 + (i - playerA.meldCounts[cursorA] / 2) * 16, 230, 20);
                                gfx.drawRegion(imageA, playerA.exposedSets[cursorA][i].spriteCol * 16, playerA.exposedSets[cursorA][i].spriteRow * 17, 16, 17, 0, 5 + cursorA * 16 + 8 + (i - playerA.meldCounts[cursorA] / 2) * 16, 231, 20);
                            }
                        }
                    } else {
                        for (i = 0; i < playerA.meldCounts[cursorA]; ++i) {
                            if (5 + cursorA * 16 + (0 - playerA.meldCounts[cursorA] / 2) * 16 < 0) {
                                gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + cursorA * 16 + i * 16, 230, 20);
                                gfx.drawRegion(imageA, playerA.exposedSets[cursorA][i].spriteCol * 16, playerA.exposedSets[cursorA][i].spriteRow * 17, 16, 17, 0, 5 + cursorA * 16 + i * 16, 231, 20);
                            } else if (5 + cursorA * 16 + (playerA.meldCounts[cursorA] - playerA.meldCounts[cursorA] / 2) * 16 > 240) {
                                gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 21 + cursorA * 16 + (i - playerA.meldCounts[cursorA]) * 16, 230, 20);
                                gfx.drawRegion(imageA, playerA.exposedSets[cursorA][i].spriteCol * 16, playerA.exposedSets[cursorA][i].spriteRow * 17, 16, 17, 0, 21 + cursorA * 16 + (i - playerA.meldCounts[cursorA]) * 16, 231, 20);
                            } else {
                                gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + cursorA * 16 + (i - playerA.meldCounts[cursorA] / 2) * 16, 230, 20);
                                gfx.drawRegion(imageA, playerA.exposedSets[cursorA][i].spriteCol * 16, playerA.exposedSets[cursorA][i].spriteRow * 17, 16, 17, 0, 5 + cursorA * 16 + (i - playerA.meldCounts[cursorA] / 2) * 16, 231, 20);
                            }
                        }
                    }
                }

                // Action bar for state 4. The buttons are 35 px apart. The first three are greyed
                // out when their flag is clear, and the fourth always uses the usable image. The
                // highlight strip row is choiceIndex * 20 and its x is 89 + 35 * choiceIndex.
                if (actionState == 4) {
                    gfx.drawImage(buttonBar, 88, 216, 20);
                    if (flagA) {
                        gfx.drawRegion(menu1CanUseImage, 0, 0, 32, 17, 0, 90, 220, 20);
                    } else {
                        gfx.drawRegion(menu1UnUseImage, 0, 0, 32, 17, 0, 90, 220, 20);
                    }
                    if (flagB) {
                        gfx.drawRegion(menu1CanUseImage, 0, 17, 32, 17, 0, 125, 220, 20);
                    } else {
                        gfx.drawRegion(menu1UnUseImage, 0, 17, 32, 17, 0, 125, 220, 20);
                    }
                    if (flagC) {
                        gfx.drawRegion(menu1CanUseImage, 0, 34, 32, 17, 0, 160, 220, 20);
                    } else {
                        gfx.drawRegion(menu1UnUseImage, 0, 34, 32, 17, 0, 160, 220, 20);
                    }
                    gfx.drawRegion(menu1CanUseImage, 0, 51, 32, 17, 0, 195, 220, 20);
                    gfx.drawRegion(menu1SelectImage, 0, choiceIndex * 20, 34, 20, 0, 89 + 35 * choiceIndex, 218, 20);
                }

                // Action bar for state 8. Its five buttons are 25 px apart, and the fifth always
                // uses the pressed image.
                if (actionState == 8) {
                    gfx.drawImage(buttonBar, 88, 216, 20);
                    if (action1Pressed) {
                        gfx.drawRegion(actionButtonPressedImage, 0, 0, 32, 17, 0, 90, 220, 20);
                    } else {
                        gfx.drawRegion(actionButtonImage, 0, 0, 32, 17, 0, 90, 220, 20);
                    }
                    if (action2Pressed) {
                        gfx.drawRegion(actionButtonPressedImage, 0, 17, 32, 17, 0, 115, 220, 20);
                    } else {
                        gfx.drawRegion(actionButtonImage, 0, 17, 32, 17, 0, 115, 220, 20);
                    }
                    if (action3Pressed) {
                        gfx.drawRegion(actionButtonPressedImage, 0, 34, 32, 17, 0, 140, 220, 20);
                    } else {
                        gfx.drawRegion(actionButtonImage, 0, 34, 32, 17, 0, 140, 220, 20);
                    }
                    if (action4Pressed) {
                        gfx.drawRegion(actionButtonPressedImage, 0, 51, 32, 17, 0, 165, 220, 20);
                    } else {
                        gfx.drawRegion(actionButtonImage, 0, 51, 32, 17, 0, 165, 220, 20);
                    }
                    gfx.drawRegion(actionButtonPressedImage, 0, 68, 32, 17, 0, 190, 220, 20);
                    gfx.drawRegion(actionCursorImage, 0, actionIndex * 20, 34, 20, 0, 89 + 25 * actionIndex, 218, 20);
                }

                // Melds start after the drawn-tile slot, at 5 + (tileCount + 1) * 16 + 5 + 1. Each
                // meld takes 49 px (three tiles plus a 1 px gap). The order is chows, then pungs,
                // then kongs. With tileCount 7 the first meld is at x 139 and the second at 188.
                for (i = 0; i < playerA.chowCount; ++i) {
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + j * 16 + i * 49, 260, 20);
                    }
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(imageA, playerA.chowTiles[i * 3 + j].spriteCol * 16, playerA.chowTiles[i * 3 + j].spriteRow * 17, 16, 17, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + j * 16 + i * 49, 260, 20);
                    }
                }

                for (i = 0; i < playerA.pungCount; ++i) {
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + j * 16 + playerA.chowCount * 49 + i * 49, 260, 20);
                    }
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(imageA, playerA.pungTiles[i * 3 + j].spriteCol * 16, playerA.pungTiles[i * 3 + j].spriteRow * 17, 16, 17, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + j * 16 + playerA.chowCount * 49 + i * 49, 260, 20);
                    }
                }
                // A kong takes three columns. A second frame in the middle column, 6 px higher at
                // y 254, stands for the fourth tile. Every face is taken from kongTiles[i * 4]
                // because the four tiles are alike.
                for (i = 0; i < playerA.kongCount; ++i) {
                    gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + 0 + playerA.chowCount * 49 + playerA.pungCount * 49 + i * 49, 260, 20);
                    gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + 16 + playerA.chowCount * 49 + playerA.pungCount * 49 + i * 49, 260, 20);
                    gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + 16 + playerA.chowCount * 49 + playerA.pungCount * 49 + i * 49, 254, 20);
                    gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + 32 + playerA.chowCount * 49 + playerA.pungCount * 49 + i * 49, 260, 20);
                    gfx.drawRegion(imageA, playerA.kongTiles[i * 4].spriteCol * 16, playerA.kongTiles[i * 4].spriteRow * 17, 16, 17, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + 0 + playerA.chowCount * 49 + playerA.pungCount * 49 + i * 49, 260, 20);
                    gfx.drawRegion(imageA, playerA.kongTiles[i * 4].spriteCol * 16, playerA.kongTiles[i * 4].spriteRow * 17, 16, 17, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + 16 + playerA.chowCount * 49 + playerA.pungCount * 49 + i * 49, 254, 20);
                    gfx.drawRegion(imageA, playerA.kongTiles[i * 4].spriteCol * 16, playerA.kongTiles[i * 4].spriteRow * 17, 16, 17, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + 32 + playerA.chowCount * 49 + playerA.pungCount * 49 + i * 49, 260, 20);
                }

                // A concealed kong shows its two outer columns face up. The middle column and its
                // stacked frame use the x 48 back frame with no face over it.
                for (i = 0; i < playerA.concealedKongCount; ++i) {
                    gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + 0 + playerA.chowCount * 49 + playerA.pungCount * 49 + playerA.kongCount * 65 + i * 49, 260, 20);
                    gfx.drawRegion(imageB, 48, 0, 16, 25, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + 16 + playerA.chowCount * 49 + playerA.pungCount * 49 + playerA.kongCount * 65 + i * 49, 260, 20);
                    gfx.drawRegion(imageB, 48, 0, 16, 25, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + 16 + playerA.chowCount * 49 + playerA.pungCount * 49 + playerA.kongCount * 65 + i * 49, 254, 20);
                    gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + 32 + playerA.chowCount * 49 + playerA.pungCount * 49 + playerA.kongCount * 65 + i * 49, 260, 20);
                    gfx.drawRegion(imageA, playerA.concealedKongTiles[i * 4].spriteCol * 16, playerA.concealedKongTiles[i * 4].spriteRow * 17, 16, 17, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + 0 + playerA.chowCount * 49 + playerA.pungCount * 49 + playerA.kongCount * 49 + i * 49, 260, 20);
                    gfx.drawRegion(imageA, playerA.concealedKongTiles[i * 4].spriteCol * 16, playerA.concealedKongTiles[i * 4].spriteRow * 17, 16, 17, 0, 5 + (playerA.tileCount + 1) * 16 + 5 + 1 + 32 + playerA.chowCount * 49 + playerA.pungCount * 49 + playerA.kongCount * 49 + i * 49, 260, 20);
                }

                // The opponent's melds run leftward from 235 - (tileCount + 2) * 16 - 6, mirroring
                // the player's.
                for (i = 0; i < opponentSeat.chowCount; ++i) {
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - j * 16 - i * 49, 40, 20);
                    }
                    for (j = 0; j < 3; ++j) {
                        // The index 2 - j reverses the order because x falls as j rises. The chow
                        // therefore reads 0, 1, 2 from left to right, like the player's. Pungs
                        // skip this because their three tiles match.
                        gfx.drawRegion(imageA, opponentSeat.chowTiles[i * 3 + 2 - j].spriteCol * 16, opponentSeat.chowTiles[i * 3 + 2 - j].spriteRow * 17, 16, 17, 0, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - j * 16 - i * 49, 40, 20);
                    }
                }

                for (i = 0; i < opponentSeat.pungCount; ++i) {
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - j * 16 - opponentSeat.chowCount * 49 - i * 49, 40, 20);
                    }
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(imageA, opponentSeat.pungTiles[i * 3 + j].spriteCol * 16, opponentSeat.pungTiles[i * 3 + j].spriteRow * 17, 16, 17, 0, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - j * 16 - opponentSeat.chowCount * 49 - i * 49, 40, 20);
                    }
                }

                for (i = 0; i < opponentSeat.kongCount; ++i) {
                    gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - 0 - opponentSeat.chowCount * 49 - opponentSeat.pungCount * 49 - i * 49, 40, 20);
                    gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - 16 - opponentSeat.chowCount * 49 - opponentSeat.pungCount * 49 - i * 49, 40, 20);
                    gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - 16 - opponentSeat.chowCount * 49 - opponentSeat.pungCount * 49 - i * 49, 34, 20);
                    gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - 32 - opponentSeat.chowCount * 49 - opponentSeat.pungCount * 49 - i * 49, 40, 20);
                    gfx.drawRegion(imageA, opponentSeat.kongTiles[i * 4].spriteCol * 16, opponentSeat.kongTiles[i * 4].spriteRow * 17, 16, 17, 0, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - 0 - opponentSeat.chowCount * 49 - opponentSeat.pungCount * 49 - i * 49, 40, 20);
                    gfx.drawRegion(imageA, opponentSeat.kongTiles[i * 4].spriteCol * 16, opponentSeat.kongTiles[i * 4].spriteRow * 17, 16, 17, 0, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - 16 - opponentSeat.chowCount * 49 - opponentSeat.pungCount * 49 - i * 49, 34, 20);
                    gfx.drawRegion(imageA, opponentSeat.kongTiles[i * 4].spriteCol * 16, opponentSeat.kongTiles[i * 4].spriteRow * 17, 16, 17, 0, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - 32 - opponentSeat.chowCount * 49 - opponentSeat.pungCount * 49 - i * 49, 40, 20);
                }

                // Ten indicator slots, five per row. Unflagged slots are drawn first as blank
                // backs. Flagged slots are drawn afterwards, so their faces paint over their
                // neighbours.
                for (i = 9; i >= 0; --i) {
                    if (!gameData.headerFlags[i]) {
                        gfx.drawRegion(imageB, 48, 0, 16, 25, 0, 5 + (i % 5) * 16, 80 + (i / 5) * 6, 20);
                    }
                }
                for (i = 0; i < 10; ++i) {
                    if (gameData.headerFlags[i]) {
                        gfx.drawRegion(imageB, 32, 0, 16, 25, 0, 5 + (i % 5) * 16, 80 + (i / 5) * 17, 20);
                        gfx.drawRegion(imageA, gameData.headerTiles[i].spriteCol * 16, gameData.headerTiles[i].spriteRow * 17, 16, 17, 0, 5 + (i % 5) * 16, 80 + (i / 5) * 18, 20);
                    }
                }

                //剩余牌数
                gfx.setColor(255, 255, 255);

                gfx.drawString("剩余牌数:" + gameData.wallCount, 80, 16, 20);
                gfx.setColor(255, 255, 255);
                // roundIndex / 4 selects the wind and roundIndex % 4 the hand number, so 5 gives
                // 南二局. Values of 16 or more, or negative values, draw no label.
                switch (gameData.roundIndex / 4) {
                    case 0:
                        switch (gameData.roundIndex % 4) {
                            case 0:
                                gfx.drawString("东一局", 20, 16, 20);
                                break;
                            case 1:
                                gfx.drawString("东二局", 20, 16, 20);
                                break;
                            case 2:
                                gfx.drawString("东三局", 20, 16, 20);
                                break;
                            case 3:
                                gfx.drawString("东四局", 20, 16, 20);
                        }
                        break;
                    case 1:
                        switch (gameData.roundIndex % 4) {
                            case 0:
                                gfx.drawString("南一局", 20, 16, 20);
                                break;
                            case 1:
                                gfx.drawString("南二局", 20, 16, 20);
                                break;
                            case 2:
                                gfx.drawString("南三局", 20, 16, 20);
                                break;
                            case 3:
                                gfx.drawString("南四局", 20, 16, 20);
                        }
                        break;
                    case 2:
                        switch (gameData.roundIndex % 4) {
                            case 0:
                                gfx.drawString("西一局", 20, 16, 20);
                                break;
                            case 1:
                                gfx.drawString("西二局", 20, 16, 20);
                                break;
                            case 2:
                                gfx.drawString("西三局", 20, 16, 20);
                                break;
                            case 3:
                                gfx.drawString("西四局", 20, 16, 20);
                        }
                        break;
                    case 3:
                        switch (gameData.roundIndex % 4) {
                            case 0:
                                gfx.drawString("北一局", 20, 16, 20);
                                break;
                            case 1:
                                gfx.drawString("北二局", 20, 16, 20);
                                break;
                            case 2:
                                gfx.drawString("北三局", 20, 16, 20);
                                break;
                            case 3:
                                gfx.drawString("北四局", 20, 16, 20);
                        }
                }

                // While canClaim is set, these digits show YakuChecker.count in place of the seat
                // wind.
                if (YakuChecker.canClaim) {
                    YakuChecker.drawNumber(gfx, imageD, 90, 12, 230, 170, 1, YakuChecker.count);
                } else {
                    YakuChecker.drawNumber(gfx, imageD, 90, 12, 230, 170, 1, playerA.seatWind);
                }

                // While dealtFlag is set, the opponent's digits show discardCount in place of its
                // seat wind.
                if (YakuChecker.dealtFlag) {
                    YakuChecker.drawNumber(gfx, imageD, 90, 12, 57, 120, 1, YakuChecker.discardCount);
                } else {
                    YakuChecker.drawNumber(gfx, imageD, 90, 12, 57, 120, 1, opponentSeat.seatWind);
                }

                int shown;
                int yakuCount;
                int remaining;
                // The yaku list reveals one line every 10 ticks of claimScroll. Line k sits at y
                // 204 - 20 * k, and the first flagged yaku takes the highest k. Each new line
                // therefore enters at y 184 and the earlier ones move up. With 3 yaku and
                // claimScroll 25, shown is 2, so the first two yaku sit at y 164 and 184.
                if (actionState == 20 && (phase == 1 || phase == 0)) {
                    // yaku lines appear one by one as claimScroll advances
                    shown = claimScroll / 10;
                    yakuCount = 0;
                    for (i = 0; i < playerA.winners.length; ++i) {
                        if (playerA.winners[i]) {
                            ++yakuCount;
                        }
                    }

                    // The panel stacks yakuCount - 1 filler strips upward from y 163, 21 px apart,
                    // and puts the cap at 163 - 21 * (yakuCount - 1). A single yaku puts the cap
                    // at 125. With 3 yaku the strips sit at 163 and 142 and the cap at 121.
                    for (i = 0; i < yakuCount - 1; ++i) {
                        gfx.drawImage(claimPanelTile, 47, 163 - 21 * i, 20);
                    }

                    gfx.drawImage(claimPanelImage, 47, 163, 20);
                    if (yakuCount == 1) {
                        gfx.drawImage(claimPanelEnd, 47, 125, 20);
                    } else {
                        gfx.drawImage(claimPanelEnd, 47, 163 - 21 * (yakuCount - 1), 20);
                    }

                    // Once claimScroll reaches (yakuCount + 1) * 10, every line is shown along
                    // with the totals. With 3 yaku that happens at claimScroll 40.
                    if (claimScroll < (yakuCount + 1) * 10) {
                        gfx.setColor(0, 0, 0);

                        for (i = 0; i < playerA.winners.length; ++i) {
                            if (playerA.winners[i] && shown != 0) {
                                gfx.drawString(YakuChecker.fanName(i), 62, 204 - 20 * shown, 20);
                                gfx.drawString(YakuChecker.fanValue(playerA, i) + "番", 137, 204 - 20 * shown, 20);
                                --shown;
                            }

                            if (shown <= 0) {
                                break;
                            }
                        }
                    } else {
                        remaining = 0;

                        for (i = 0; i < playerA.winners.length; ++i) {
                            if (playerA.winners[i]) {
                                ++remaining;
                            }
                        }

                        for (i = 0; i < remaining - 1; ++i) {
                            gfx.drawImage(claimPanelTile, 47, 163 - 21 * i, 20);
                        }

                        gfx.drawImage(claimPanelImage, 47, 163, 20);
                        if (yakuCount == 1) {
                            gfx.drawImage(claimPanelEnd, 47, 125, 20);
                        } else {
                            gfx.drawImage(claimPanelEnd, 47, 163 - 21 * (yakuCount - 1), 20);
                        }

                        gfx.setColor(0, 0, 0);

                        for (i = 0; i < playerA.winners.length; ++i) {
                            if (playerA.winners[i] && shown != 0) {
                                gfx.drawString(YakuChecker.fanName(i), 62, 204 - 20 * remaining, 20);
                                gfx.drawString(YakuChecker.fanValue(playerA, i) + "番", 137, 204 - 20 * remaining, 20);
                                --remaining;
                            }

                            if (remaining <= 0) {
                                break;
                            }
                        }

                        // On the single tick where claimScroll equals (yakuCount + 1) * 10, the
                        // totals are drawn 2 px off their resting place (202/226). From the next
                        // tick they sit at 204/224.
                        if (claimScroll < (yakuCount + 1) * 10 + 1) {
                            if (playerA.isDealer) {
                                gfx.drawString("亲", 60, 202, 20);
                            } else {
                                gfx.drawString("子", 60, 202, 20);
                            }

                            gfx.drawString(playerA.fu + "符", 89, 202, 20);
                            gfx.drawString(playerA.fan + "番", 139, 202, 20);

                            // fanType 0, 1 and 2 share one label. Any value outside 0 to 6 leaves
                            // the label blank while the score is still drawn.
                            switch (gameData.fanType) {
                                case 0:
                                    gfx.drawString("役满", 60, 226, 20);
                                    break;
                                case 1:
                                    gfx.drawString("役满", 60, 226, 20);
                                    break;
                                case 2:
                                    gfx.drawString("役满", 60, 226, 20);
                                    break;
                                case 3:
                                    gfx.drawString("三倍满", 60, 226, 20);
                                    break;
                                case 4:
                                    gfx.drawString("倍满", 60, 226, 20);
                                    break;
                                case 5:
                                    gfx.drawString("跳满", 60, 226, 20);
                                    break;
                                case 6:
                                    gfx.drawString("满贯", 60, 226, 20);
                            }

                            gfx.drawString(gameData.scoreValue + "", 125, 226, 20);
                        } else {
                            if (playerA.isDealer) {
                                gfx.drawString("亲", 62, 204, 20);
                            } else {
                                gfx.drawString("子", 62, 204, 20);
                            }

                            gfx.drawString(playerA.fu + "符", 87, 204, 20);
                            gfx.drawString(playerA.fan + "番", 137, 204, 20);

                            switch (gameData.fanType) {
                                case 0:
                                    gfx.drawString("役满", 62, 224, 20);
                                    break;
                                case 1:
                                    gfx.drawString("役满", 62, 224, 20);
                                    break;
                                case 2:
                                    gfx.drawString("役满", 62, 224, 20);
                                    break;
                                case 3:
                                    gfx.drawString("三倍满", 62, 224, 20);
                                    break;
                                case 4:
                                    gfx.drawString("倍满", 62, 224, 20);
                                    break;
                                case 5:
                                    gfx.drawString("跳满", 62, 224, 20);
                                    break;
                                case 6:
                                    gfx.drawString("满贯", 62, 224, 20);
                            }

                            gfx.drawString(gameData.scoreValue + "", 125, 224, 20);
                        }
                    }
                } else if (actionState == 20 || actionState == 26 && CardConfig.handCursor == 14 && playerA.revealed) {
                    yakuCount = 0;

                    for (i = 0; i < playerA.winners.length; ++i) {
                        if (playerA.winners[i]) {
                            ++yakuCount;
                        }
                    }

                    for (i = 0; i < yakuCount - 1; ++i) {
                        gfx.drawImage(claimPanelTile, 47, 163 - 21 * i, 20);
                    }

                    gfx.drawImage(claimPanelImage, 47, 163, 20);
                    if (yakuCount == 1) {
                        gfx.drawImage(claimPanelEnd, 47, 125, 20);
                    } else {
                        gfx.drawImage(claimPanelEnd, 47, 163 - 21 * (yakuCount - 1), 20);
                    }

                    gfx.setColor(0, 0, 0);
                    if (playerA.isDealer) {
                        gfx.drawString("亲", 62, 204, 20);
                    } else {
                        gfx.drawString("子", 62, 204, 20);
                    }

                    gfx.drawString(playerA.fu + "符", 87, 204, 20);
                    gfx.drawString(playerA.fan + "番", 137, 204, 20);

                    switch (gameData.fanType) {
                        case 0:
                            gfx.drawString("役满", 62, 224, 20);
                            break;
                        case 1:
                            gfx.drawString("役满", 62, 224, 20);
                            break;
                        case 2:
                            gfx.drawString("役满", 62, 224, 20);
                            break;
                        case 3:
                            gfx.drawString("三倍满", 62, 224, 20);
                            break;
                        case 4:
                            gfx.drawString("倍满", 62, 224, 20);
                            break;
                        case 5:
                            gfx.drawString("跳满", 62, 224, 20);
                            break;
                        case 6:
                            gfx.drawString("满贯", 62, 224, 20);
                    }

                    gfx.drawString(gameData.scoreValue + "", 125, 224, 20);

                    // Draws every line at once, top row first. The loop counts yakuCount down, so
                    // after it yakuCount no longer holds the total.
                    for (i = 0; i < playerA.winners.length; ++i) {
                        if (playerA.winners[i]) {
                            gfx.drawString(YakuChecker.fanName(i), 62, 204 - 20 * yakuCount, 20);
                            gfx.drawString(YakuChecker.fanValue(playerA, i) + "番", 137, 204 - 20 * yakuCount, 20);
                            --yakuCount;
                        }
                    }
                }

                // The opponent's win panel mirrors the player's, timed by counterG instead of
                // claimScroll.
                if (actionState == 21 && (phase == 1 || phase == 0)) {
                    shown = counterG / 10;
                    yakuCount = 0;

                    for (i = 0; i < opponentSeat.winners.length; ++i) {
                        if (opponentSeat.winners[i]) {
                            ++yakuCount;
                        }
                    }

                    for (i = 0; i < yakuCount - 1; ++i) {
                        gfx.drawImage(claimPanelTile, 47, 163 - 21 * i, 20);
                    }

                    gfx.drawImage(claimPanelImage, 47, 163, 20);
                    if (yakuCount == 1) {
                        gfx.drawImage(claimPanelEnd, 47, 125, 20);
                    } else {
                        gfx.drawImage(claimPanelEnd, 47, 163 - 21 * (yakuCount - 1), 20);
                    }

                    if (counterG < (yakuCount + 1) * 10) {
                        gfx.setColor(0, 0, 0);

                        for (i = 0; i < opponentSeat.winners.length; ++i) {
                            if (opponentSeat.winners[i] && shown != 0) {
                                gfx.drawString(YakuChecker.fanName(i), 62, 204 - 20 * shown, 20);
                                gfx.drawString(YakuChecker.fanValue(opponentSeat, i) + "番", 137, 204 - 20 * shown, 20);
                                --shown;
                            }

                            if (shown <= 0) {
                                break;
                            }
                        }
                    } else {
                        remaining = 0;

                        for (i = 0; i < opponentSeat.winners.length; ++i) {
                            if (opponentSeat.winners[i]) {
                                ++remaining;
                            }
                        }

                        gfx.setColor(0, 0, 0);

                        for (i = 0; i < opponentSeat.winners.length; ++i) {
                            if (opponentSeat.winners[i] && shown != 0) {
                                gfx.drawString(YakuChecker.fanName(i), 62, 204 - 20 * remaining, 20);
                                gfx.drawString(YakuChecker.fanValue(opponentSeat, i) + "番", 137, 204 - 20 * remaining, 20);
                                --remaining;
                            }

                            if (remaining <= 0) {
                                break;
                            }
                        }

                        if (counterG < (yakuCount + 1) * 10 + 1) {
                            if (opponentSeat.isDealer) {
                                gfx.drawString("亲", 60, 202, 20);
                            } else {
                                gfx.drawString("子", 60, 202, 20);
                            }

                            gfx.drawString(opponentSeat.fu + "符", 89, 202, 20);
                            gfx.drawString(opponentSeat.fan + "番", 139, 202, 20);

                            switch (gameData.fanType) {
                                case 0:
                                    gfx.drawString("役满", 60, 226, 20);
                                    break;
                                case 1:
                                    gfx.drawString("役满", 60, 226, 20);
                                    break;
                                case 2:
                                    gfx.drawString("役满", 60, 226, 20);
                                    break;
                                case 3:
                                    gfx.drawString("三倍满", 60, 226, 20);
                                    break;
                                case 4:
                                    gfx.drawString("倍满", 60, 226, 20);
                                    break;
                                case 5:
                                    gfx.drawString("跳满", 60, 226, 20);
                                    break;
                                case 6:
                                    gfx.drawString("满贯", 60, 226, 20);
                            }

                            gfx.drawString(gameData.scoreValue + "", 125, 226, 20);
                        } else {
                            if (opponentSeat.isDealer) {
                                gfx.drawString("亲", 62, 204, 20);
                            } else {
                                gfx.drawString("子", 62, 204, 20);
                            }

                            gfx.drawString(opponentSeat.fu + "符", 87, 204, 20);
                            gfx.drawString(opponentSeat.fan + "番", 137, 204, 20);

                            switch (gameData.fanType) {
                                case 0:
                                    gfx.drawString("役满", 62, 224, 20);
                                    break;
                                case 1:
                                    gfx.drawString("役满", 62, 224, 20);
                                    break;
                                case 2:
                                    gfx.drawString("役满", 62, 224, 20);
                                    break;
                                case 3:
                                    gfx.drawString("三倍满", 62, 224, 20);
                                    break;
                                case 4:
                                    gfx.drawString("倍满", 62, 224, 20);
                                    break;
                                case 5:
                                    gfx.drawString("跳满", 62, 224, 20);
                                    break;
                                case 6:
                                    gfx.drawString("满贯", 62, 224, 20);
                            }

                            gfx.drawString(gameData.scoreValue + "", 125, 224, 20);
                        }
                    }
                } else if (actionState == 21 || actionState == 26 && CardConfig.handCursor == 14 && opponentSeat.revealed) {
                    yakuCount = 0;

                    for (i = 0; i < opponentSeat.winners.length; ++i) {
                        if (opponentSeat.winners[i]) {
                            ++yakuCount;
                        }
                    }

                    for (i = 0; i < yakuCount - 1; ++i) {
                        gfx.drawImage(claimPanelTile, 47, 163 - 21 * i, 20);
                    }

                    gfx.drawImage(claimPanelImage, 47, 163, 20);
                    if (yakuCount == 1) {
                        gfx.drawImage(claimPanelEnd, 47, 125, 20);
                    } else {
                        gfx.drawImage(claimPanelEnd, 47, 163 - 21 * (yakuCount - 1), 20);
                    }

                    gfx.setColor(0, 0, 0);
                    if (opponentSeat.isDealer) {
                        gfx.drawString("亲", 62, 204, 20);
                    } else {
                        gfx.drawString("子", 62, 204, 20);
                    }

                    gfx.drawString(opponentSeat.fu + "符", 87, 204, 20);
                    gfx.drawString(opponentSeat.fan + "番", 137, 204, 20);

                    switch (gameData.fanType) {
                        case 0:
                            gfx.drawString("役满", 62, 224, 20);
                            break;
                        case 1:
                            gfx.drawString("役满", 62, 224, 20);
                            break;
                        case 2:
                            gfx.drawString("役满", 62, 224, 20);
                            break;
                        case 3:
                            gfx.drawString("三倍满", 62, 224, 20);
                            break;
                        case 4:
                            gfx.drawString("倍满", 62, 224, 20);
                            break;
                        case 5:
                            gfx.drawString("跳满", 62, 224, 20);
                            break;
                        case 6:
                            gfx.drawString("满贯", 62, 224, 20);
                    }

                    gfx.drawString(gameData.scoreValue + "", 125, 224, 20);

                    for (i = 0; i < opponentSeat.winners.length; ++i) {
                        if (opponentSeat.winners[i]) {
                            gfx.drawString(YakuChecker.fanName(i), 62, 204 - 20 * yakuCount, 20);
                            gfx.drawString(YakuChecker.fanValue(opponentSeat, i) + "番", 137, 204 - 20 * yakuCount, 20);
                            --yakuCount;
                        }
                    }
                }

            } else {
                // Shown while the hand has no sprites yet. The stick, item menu and popup overlays
                // below still draw over it.
                gfx.drawImage(loadingBackground, 0, 0, 20);
            }

            // These overlays run for screens 1, 3 and 4 whether or not the table itself was drawn.
            // In state 22 phase 2 the stick slides left 20 px per chiFrame from x 215 and passes
            // its resting x 15 at chiFrame 10.
            if (actionState == 22 && phase == 2) {
                gfx.drawImage(lizhibangImage, 215 - chiFrame * 20, 180, 20);
            } else if (playerA.claimable && actionState != 22) {
                gfx.drawImage(lizhibangImage, 15, 180, 20);
            }

            // The opponent's stick moves right from x 0 by 20 px per counterI and reaches its
            // resting x 200 at counterI 10.
            if (actionState == 23 && phase == 2) {
                gfx.drawImage(lizhibangImage, 0 + counterI * 20, 130, 20);
            } else if (opponentSeat.claimable && actionState != 23) {
                gfx.drawImage(lizhibangImage, 200, 130, 20);
            }

            // With handCursor 0 the menu lists every card whose count is non-zero, in rows 22 px
            // apart from y 60. The last row is the no-item choice. cursorPosition counts visible
            // rows, not card indices. If only cards 2 and 5 are held, they take rows 0 and 1 and
            // the no-item row lands at y 104.
            if (CardConfig.discardPending) {
                gfx.setColor(255, 255, 255);
                if (CardConfig.handCursor == 0) {
                    int row = 0;
                    gfx.drawImage(itemHighlight, 16, 60 + CardConfig.cursorPosition * 22, 20);
                    for (int item = 0; item < 8; ++item) {
                        if (CardConfig.cardCounts[item] != 0) {
                            gfx.drawString("使用" + CardConfig.cardNames[item], 21, 60 + row * 22, 20);
                            gfx.drawString("*" + CardConfig.cardCounts[item], 165, 60 + row * 22, 20);
                            ++row;
                        }
                    }

                    gfx.drawString("不使用道具", 21, 60 + row * 22, 20);
                } else {
                    // Otherwise only card handCursor is offered, at row 0, with the no-item choice
                    // fixed at y 82. The icon is left out when handCursor is 8. cardCounts and
                    // cardNames must accept the handCursor index.
                    if (CardConfig.handCursor != 8) {
                        gfx.drawImage(itemIcon, 15, 57, 20);
                    }

                    gfx.drawImage(itemHighlight, 16, 60 + CardConfig.cursorPosition * 22, 20);
                    if (CardConfig.cardCounts[CardConfig.handCursor] != 0) {
                        gfx.drawString("使用" + CardConfig.cardNames[CardConfig.handCursor], 21, 60, 20);
                        gfx.drawString("*" + CardConfig.cardCounts[CardConfig.handCursor], 165, 60, 20);
                    }

                    gfx.drawString("不使用道具", 21, 82, 20);
                }
            }

            // Score popups are raised by their offsets, so growing offsets move them up the
            // screen.
            if (gameData.showLeftScore) {
                YakuChecker.drawSignedNumber(gfx, imageD, 90, 12, 230, 160 - gameData.leftOffset, 1, gameData.leftScore);
            }
            if (gameData.showRightScore) {
                YakuChecker.drawSignedNumber(gfx, imageD, 90, 12, 60, 110 - gameData.rightOffset, 1, gameData.rightScore);
            }
            // Anchor 3 is HCENTER | VCENTER, which centres imageF on (120, 160).
            if (actionState == 19) {
                gfx.drawImage(imageF, 120, 160, 3);
            }
            // The dialog and the image overlay are painted last so they cover everything else.
            if (DialogBox.active) {
                DialogBox.draw(gfx);
            }
            if (ImageOverlay.active) {
                ImageOverlay.draw(gfx);
            }

        }

        // The time-up box is drawn after screen 3's table, so it sits on top.
        if (screenState == 3) {
            gfx.setColor(0, 0, 0);
            gfx.fillRect(60, 60, 120, 120);
            gfx.setColor(255, 255, 255);
            gfx.drawString("时间到了,任务失败", 120, 120, 17);
        }

        // The countdown is drawn only once imageD is loaded, because the digits come from that
        // image.
        if (rulesFlag && this.imageD != null) {
            GraphicsUtil.drawChars(gfx, "剩余时间:", 40, 290, 200, 16711680);
            GraphicsUtil.drawChars(gfx, "分", 155, 290, 200, 16711680);
            GraphicsUtil.drawChars(gfx, "秒", 198, 290, 200, 16711680);
            GraphicsUtil.drawNumber(gfx, this.imageD, minuteDigitX, 150, 290, 9, 12, 2);
            GraphicsUtil.drawNumber(gfx, this.imageD, secondDigitX, 193, 290, 9, 12, 2);
        }

    }

}
