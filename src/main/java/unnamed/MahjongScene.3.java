package unnamed;

import java.util.Random;
import javax.microedition.lcdui.Image;

// ============================================================
// 麻将游戏主场景（单例类，包含暂停菜单和对局状态机）
// ============================================================
public final class MahjongScene extends Screen {

    // ------------------------------------------------------------------
    //  暂停菜单
    // ------------------------------------------------------------------
    public final String[] menuItems = {"\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u8bbe\u7f6e", "\u8fd4\u56de\u83dc\u5355",
            "\u9000\u51fa\u6e38\u620f"};
    /**
     * Clamped to 0..menuItems.length - 1.
     */
    public int menuIndex = 0;

    /**
     * Created on the first getInstance call. Scores, seats and flow state are static, so they do
     * not depend on which instance is used.
     */
    private static MahjongScene instance; // 单例实例

    // ------------------------------------------------------------------
    //  游戏核心对象
    // ------------------------------------------------------------------
    public static CardState playerA;          // 玩家
    public static CardState opponentSeat;     // 对手
    public static GameData gameData;          // 牌局数据

    // ------------------------------------------------------------------
    //  游戏状态
    // ------------------------------------------------------------------
    public static int screenState = 0;        // 0=加载 1=对局 2=暂停菜单 3=超时 4=消息框
    /**
     * Hand flow: 0 reset, 1 deal, 2 opening wait, 3 to 6 the player's draw and discard, 7 and 8
     * the player's claims, 9 to 17 the opponent's turn, 18 the opponent's claims, 19 exhaustive
     * draw, 20 and 21 win settlement, 22 and 23 tenpai discard, 26 prompt open, 27 to 30 match
     * end.
     */
    public static int actionState = 0;        // 对局子状态
    /**
     * Gates every CardConfig prompt. While it is false no prompt opens and each state takes its
     * default path.
     */
    public static boolean ready = true;       // 是否允许弹出 CardConfig 的提示流程

    // ------------------------------------------------------------------
    //  游戏核心变量
    // ------------------------------------------------------------------
    public int menuPage = 0;              // 暂停菜单页: 0=主列表 1=声音设置
    /**
     * Range 0..3; 3 is pass and always selectable.
     */
    public int choiceIndex = 0;           // 自摸后 听/杠/胡/过 选项游标
    /**
     * Range 0..4; 4 is pass and always selectable.
     */
    public int actionIndex = 0;           // 对手出牌后 吃/碰/杠/胡/过 选项游标
    /**
     * Range 0..playerA.windCount; a draw puts it on windCount.
     */
    public int cursorA = 0;               // 玩家手牌选牌游标
    public int cursorB = 0;               // 对手手牌选牌游标
    /**
     * Its meaning depends on actionState, and it is set back to 0 when a state hands over
     * mid-phase.
     */
    public int phase = 0;                 // 当前子状态内的阶段

    // ------------------------------------------------------------------
    //  游戏设置
    // ------------------------------------------------------------------
    public static int difficulty = 0;     // 对手编号，决定语音与奖励
    public static int mode = 0;           // 模式: 1=闯关 2=自由对局
    public static int levelIndex = 0;     // 关卡索引
    public static int opponentCount = 0;  // 已战胜的对手数量

    // ------------------------------------------------------------------
    //  计时器
    // ------------------------------------------------------------------
    public int counterA = 0;      // 开局等待
    /**
     * Counts to 6 before a player discard.
     */
    public int claimFrame = 0;    // 玩家出牌延迟
    /**
     * Counts to 3 before a player draw.
     */
    public int counterC = 0;      // 玩家摸牌延迟
    /**
     * Counts to 3 before an opponent draw.
     */
    public int counterD = 0;      // 对手摸牌延迟
    /**
     * Counts to 7 before an opponent discard.
     */
    public int counterE = 0;      // 对手出牌延迟
    /**
     * Counts to (fanCount + 1) * 10 + 10.
     */
    public int claimScroll = 0;   // 玩家胡牌番型展示计时
    public int counterG = 0;      // 对手胡牌番型展示计时
    /**
     * Counts 6 frames to the tenpai discard, then 10 before the claim check.
     */
    public int chiFrame = 0;      // 玩家听牌出牌计时
    /**
     * Same two counts for the opponent's tenpai discard.
     */
    public int counterI = 0;      // 对手听牌出牌计时

    // ------------------------------------------------------------------
    //  图片资源
    // ------------------------------------------------------------------
    public Image imageA;
    public Image imageB;
    public Image arrowImage;
    public Image imageD;

    // ------------------------------------------------------------------
    //  布尔标志
    // ------------------------------------------------------------------
    public boolean flagH = false;   // 玩家可听
    public boolean flagI = false;   // 玩家可暗杠
    public boolean flagJ = false;   // 玩家可自摸胡
    public boolean flagK = false;   // 玩家可吃
    public boolean flagL = false;   // 玩家可碰
    public boolean flagM = false;   // 玩家可明杠
    public boolean flagN = false;   // 玩家可点炮胡
    public boolean opponentCanTing = false;
    public boolean opponentCanKong = false;
    public boolean opponentCanWinOnDiscard = false;
    public boolean opponentCanChi = false;
    public boolean opponentCanPeng = false;
    public boolean opponentCanClaimKong = false;
    public boolean opponentCanWin = false;
    public Image claimPanelTile;
    public Image imageF;
    /**
     * Settings.soundEnabled changes only when this choice is confirmed.
     */
    public boolean soundOn = false;     // 设置页中待确认的声音开关

    // ------------------------------------------------------------------
    //  限时倒计时
    // ------------------------------------------------------------------
    public static boolean rulesFlag = false;      // 是否启用倒计时
    public static int minuteDigitX = 0;           // 剩余分钟
    public static int secondDigitX = 0;           // 剩余秒数
    public int frameTick = 0;                     // 帧计数，每 20 帧为一秒

    public PositionedEntity feedback;

    // ------------------------------------------------------------------
    //  音频
    // ------------------------------------------------------------------
    public SoundPlayer resourceLoader = SoundPlayer.getInstance();

    /**
     * Runs one frame. On a playing frame the timers, countdown and score animations run first,
     * then one actionState branch. Most branches return after changing state, so the new state
     * starts on the next frame.
     */
    public final void update() {
        if (screenState == 0) {
            loadResources();
            // This runs on every update while screenState stays 0.
            this.resourceLoader.setRepeat(1);
        }
        if (screenState == 1) {
            if (Countdown.active) {
                Countdown.tick();
            }
            if (ImageOverlay.active) {
                ImageOverlay.update();
            }
            // 限时倒计时，时间耗尽进入超时画面
            if (rulesFlag) {
                // Counts frames, and every 20th frame takes one second off. Seconds below 0 wrap
                // to 59 and borrow a minute. A minute below 0 ends the game through screenState 3.
                // Example: 1:00 reads 0:59 after 20 frames, and from 0:00 the next 20 frames time
                // out.
                frameTick++;
                if (frameTick % 20 == 0) {
                    frameTick = 0;
                    secondDigitX--;
                }
                if (secondDigitX < 0) {
                    secondDigitX = 59;
                    minuteDigitX--;
                    if (minuteDigitX < 0) {
                        // The minute stays at 0 instead of going negative once time is up.
                        minuteDigitX = 0;
                        screenState = 3;
                    }
                }
            }
            // 打开暂停菜单
            if (KeyInput.isPressed(65536) && actionState != 26) {
                screenState = 2;
            }
            // 玩家得分变化提示，显示 20 帧
            if (gameData.ready) {
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                // gameData.dealer counts the frames the player's score change is shown, and 20
                // frames hide it.
                gameData.dealer++;
                if (gameData.dealer == 20) {
                    gameData.dealer = 0;
                    gameData.ready = false;
                }
            }
            // 对手得分变化提示，显示 20 帧
            if (gameData.finished) {
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                // gameData.extraCount does the same for the opponent's score change.
                gameData.extraCount++;
                if (gameData.extraCount == 20) {
                    gameData.extraCount = 0;
                    gameData.finished = false;
                }
            }
            // 玩家分数滚动动画，差值越大步长越大，确定键直接跳到目标值
            if (YakuChecker.dealtFlag) {
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112)) {
                    KeyInput.isPressed(8256);
                }
                // Key 16416 sets count to the target. The branches below then end the animation on
                // the same frame.
                if (KeyInput.isPressed(16416)) {
                    YakuChecker.count = YakuChecker.exposedTiles;
                }
                // count steps toward exposedTiles each frame, and the step grows with the
                // remaining gap: up to 2000 moves 100, up to 10000 moves 200, up to 20000 moves
                // 400, beyond that 800. The step is chosen again every frame, so a gap of 3000
                // takes 5 frames of 200 and then 20 of 100.
                if (YakuChecker.exposedTiles > YakuChecker.count) {
                    if (YakuChecker.exposedTiles - YakuChecker.count <= 2000) {
                        YakuChecker.count += 100;
                        // An overshoot is clamped to the target, and reaching the target ends the
                        // animation by clearing dealtFlag.
                        if (YakuChecker.count >= YakuChecker.exposedTiles) {
                            YakuChecker.count = YakuChecker.exposedTiles;
                        }
                        if (YakuChecker.count >= YakuChecker.exposedTiles) {
                            YakuChecker.count = YakuChecker.exposedTiles;
                            YakuChecker.dealtFlag = false;
                        }
                    } else if (YakuChecker.exposedTiles - YakuChecker.count <= 10000) {
                        YakuChecker.count += 200;
                        if (YakuChecker.count >= YakuChecker.exposedTiles) {
                            YakuChecker.count = YakuChecker.exposedTiles;
                        }
                        if (YakuChecker.count >= YakuChecker.exposedTiles) {
                            YakuChecker.count = YakuChecker.exposedTiles;
                            YakuChecker.dealtFlag = false;
                        }
                    } else if (YakuChecker.exposedTiles - YakuChecker.count <= 20000) {
                        YakuChecker.count += 400;
                        if (YakuChecker.count >= YakuChecker.exposedTiles) {
                            YakuChecker.count = YakuChecker.exposedTiles;
                        }
                        if (YakuChecker.count >= YakuChecker.exposedTiles) {
                            YakuChecker.count = YakuChecker.exposedTiles;
                            YakuChecker.dealtFlag = false;
                        }
                    } else {
                        YakuChecker.count += 800;
                        if (YakuChecker.count >= YakuChecker.exposedTiles) {
                            YakuChecker.count = YakuChecker.exposedTiles;
                        }
                        if (YakuChecker.count >= YakuChecker.exposedTiles) {
                            YakuChecker.count = YakuChecker.exposedTiles;
                            YakuChecker.dealtFlag = false;
                        }
                    }
                } else if (YakuChecker.count - YakuChecker.exposedTiles <= 2000) {
                    YakuChecker.count -= 100;
                    if (YakuChecker.count <= YakuChecker.exposedTiles || YakuChecker.count < 0) {
                        YakuChecker.count = YakuChecker.exposedTiles;
                    }
                    if (YakuChecker.count <= YakuChecker.exposedTiles || YakuChecker.count < 0) {
                        YakuChecker.count = YakuChecker.exposedTiles;
                        YakuChecker.dealtFlag = false;
                    }
                } else if (YakuChecker.count - YakuChecker.exposedTiles <= 10000) {
                    YakuChecker.count -= 200;
                    if (YakuChecker.count <= YakuChecker.exposedTiles || YakuChecker.count < 0) {
                        YakuChecker.count = YakuChecker.exposedTiles;
                    }
                    if (YakuChecker.count <= YakuChecker.exposedTiles || YakuChecker.count < 0) {
                        YakuChecker.count = YakuChecker.exposedTiles;
                        YakuChecker.dealtFlag = false;
                    }
                } else if (YakuChecker.count - YakuChecker.exposedTiles <= 20000) {
                    YakuChecker.count -= 400;
                    if (YakuChecker.count <= YakuChecker.exposedTiles || YakuChecker.count < 0) {
                        YakuChecker.count = YakuChecker.exposedTiles;
                    }
                    if (YakuChecker.count <= YakuChecker.exposedTiles || YakuChecker.count < 0) {
                        YakuChecker.count = YakuChecker.exposedTiles;
                        YakuChecker.dealtFlag = false;
                    }
                } else {
                    YakuChecker.count -= 800;
                    if (YakuChecker.count <= YakuChecker.exposedTiles || YakuChecker.count < 0) {
                        YakuChecker.count = YakuChecker.exposedTiles;
                    }
                    if (YakuChecker.count <= YakuChecker.exposedTiles || YakuChecker.count < 0) {
                        YakuChecker.count = YakuChecker.exposedTiles;
                        YakuChecker.dealtFlag = false;
                    }
                }
            }

            // 对手分数滚动动画
            if (YakuChecker.extraFlag) {
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112)) {
                    KeyInput.isPressed(8256);
                }
                if (KeyInput.isPressed(16416)) {
                    YakuChecker.discardCount = YakuChecker.index;
                }
                // The roles are reversed from the player's roll: discardCount is the shown value
                // and index is the target. This first branch handles a shown value above the
                // target and counts down.
                if (YakuChecker.discardCount > YakuChecker.index) {
                    if (YakuChecker.discardCount - YakuChecker.index <= 2000) {
                        YakuChecker.discardCount -= 100;
                        if (YakuChecker.discardCount <= YakuChecker.index || YakuChecker.discardCount < 0) {
                            YakuChecker.discardCount = YakuChecker.index;
                        }
                        if (YakuChecker.discardCount <= YakuChecker.index || YakuChecker.discardCount < 0) {
                            YakuChecker.discardCount = YakuChecker.index;
                            YakuChecker.extraFlag = false;
                        }
                    } else if (YakuChecker.discardCount - YakuChecker.index <= 10000) {
                        YakuChecker.discardCount -= 200;
                        if (YakuChecker.discardCount <= YakuChecker.index || YakuChecker.discardCount < 0) {
                            YakuChecker.discardCount = YakuChecker.index;
                        }
                        if (YakuChecker.discardCount <= YakuChecker.index || YakuChecker.discardCount < 0) {
                            YakuChecker.discardCount = YakuChecker.index;
                            YakuChecker.extraFlag = false;
                        }
                    } else if (YakuChecker.discardCount - YakuChecker.index <= 20000) {
                        YakuChecker.discardCount -= 400;
                        if (YakuChecker.discardCount <= YakuChecker.index || YakuChecker.discardCount < 0) {
                            YakuChecker.discardCount = YakuChecker.index;
                        }
                        if (YakuChecker.discardCount <= YakuChecker.index || YakuChecker.discardCount < 0) {
                            YakuChecker.discardCount = YakuChecker.index;
                            YakuChecker.extraFlag = false;
                        }
                    } else {
                        YakuChecker.discardCount -= 800;
                        if (YakuChecker.discardCount <= YakuChecker.index || YakuChecker.discardCount < 0) {
                            YakuChecker.discardCount = YakuChecker.index;
                        }
                        if (YakuChecker.discardCount <= YakuChecker.index || YakuChecker.discardCount < 0) {
                            YakuChecker.discardCount = YakuChecker.index;
                            YakuChecker.extraFlag = false;
                        }
                    }
                } else if (YakuChecker.index - YakuChecker.discardCount <= 2000) {
                    YakuChecker.discardCount += 100;
                    if (YakuChecker.discardCount >= YakuChecker.index) {
                        YakuChecker.discardCount = YakuChecker.index;
                    }
                    if (YakuChecker.discardCount >= YakuChecker.index) {
                        YakuChecker.discardCount = YakuChecker.index;
                        YakuChecker.extraFlag = false;
                    }
                } else if (YakuChecker.index - YakuChecker.discardCount <= 10000) {
                    YakuChecker.discardCount += 200;
                    if (YakuChecker.discardCount >= YakuChecker.index) {
                        YakuChecker.discardCount = YakuChecker.index;
                    }
                    if (YakuChecker.discardCount >= YakuChecker.index) {
                        YakuChecker.discardCount = YakuChecker.index;
                        YakuChecker.extraFlag = false;
                    }
                } else if (YakuChecker.index - YakuChecker.discardCount <= 20000) {
                    YakuChecker.discardCount += 400;
                    if (YakuChecker.discardCount >= YakuChecker.index) {
                        YakuChecker.discardCount = YakuChecker.index;
                    }
                    if (YakuChecker.discardCount >= YakuChecker.index) {
                        YakuChecker.discardCount = YakuChecker.index;
                        YakuChecker.extraFlag = false;
                    }
                } else {
                    YakuChecker.discardCount += 800;
                    if (YakuChecker.discardCount >= YakuChecker.index) {
                        YakuChecker.discardCount = YakuChecker.index;
                    }
                    if (YakuChecker.discardCount >= YakuChecker.index) {
                        YakuChecker.discardCount = YakuChecker.index;
                        YakuChecker.extraFlag = false;
                    }
                }
            }

            // 出牌提示，显示 20 帧
            if (gameData.riichi) {
                // Both branches show the hint for 20 frames.
                if (gameData.flag) {
                    gameData.counter++;
                    if (gameData.counter == 20) {
                        gameData.riichi = false;
                        gameData.counter = 0;
                    }
                } else {
                    gameData.counter++;
                    if (gameData.counter == 20) {
                        gameData.riichi = false;
                        gameData.counter = 0;
                    }
                }
            }

            // ----------------------------------------------------------
            // 对局状态机（actionState）
            // ----------------------------------------------------------
            // actionState == 0: 开局初始化
            if (actionState == 0) {
                // resetState runs once per hand. Returning here leaves dealing for the next frame.
                YakuChecker.resetState(playerA, opponentSeat, gameData);
                this.feedback.setFrame(1);
                actionState = 1;
                return;
            }
            // actionState == 1: 发牌
            if (actionState == 1) {
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                // All CardConfig prompts follow one pattern. A prompt opens only when nothing is
                // selected, none is pending, and ready is true. handCursor names the prompt, and
                // discardPending records whether hasAnyCard allowed it. lastDiscard records the
                // actionState that opened it, and actionState 26 hands updates to
                // CardConfig.updatePopup. The answer comes back in selectedCard, which is set back
                // to -1 where it is consumed.
                if (CardConfig.selectedCard == -1 && !CardConfig.discardPending && ready) {
                    CardConfig.handCursor = 8;
                    CardConfig.discardPending = CardConfig.hasAnyCard();
                    if (CardConfig.discardPending) {
                        CardConfig.lastDiscard = 1;
                        actionState = 26;
                    }
                }
                // Selections 8 and 24 answer the first prompt. Either one sets isPlaying, which
                // clears discardPending so dealing can go ahead.
                if (CardConfig.selectedCard == 8) {
                    CardConfig.ruleChecked = true;
                    CardConfig.selectedCard = -1;
                    CardConfig.isPlaying = true;
                } else if (CardConfig.selectedCard == 24) {
                    CardConfig.selectedCard = -1;
                    CardConfig.isPlaying = true;
                }
                if (CardConfig.isPlaying) {
                    CardConfig.discardPending = false;
                }
                // A second prompt (handCursor 0) can follow the first. Dealing waits while either
                // one is pending.
                if (CardConfig.selectedCard == -1 && !CardConfig.discardPending && ready) {
                    CardConfig.handCursor = 0;
                    CardConfig.discardPending = CardConfig.hasAnyCard();
                    if (CardConfig.discardPending) {
                        CardConfig.lastDiscard = 1;
                        actionState = 26;
                    }
                }
                // Dealing happens once, on the frame no prompt is pending, and the state moves to
                // 2 in that same frame.
                if (!CardConfig.discardPending) {
                    // initFirstRound runs only for the first hand of a match. currentPlayer
                    // advances after every hand and is reset to 0 when a match ends.
                    if (gameData.currentPlayer == 0) {
                        YakuChecker.initFirstRound(playerA, opponentSeat);
                    }
                    YakuChecker.dealTiles(playerA, opponentSeat, gameData);
                    YakuChecker.refreshHand(playerA);
                    YakuChecker.refreshHand(opponentSeat);
                }
                if (!CardConfig.discardPending) {
                    actionState = 2;
                    return;
                }
            } else if (actionState == 2) {
                // 开局等待后由庄家先摸牌
                if (phase == 0) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    // A 14-frame pause comes before the first draw.
                    counterA++;
                    if (counterA == 14) {
                        phase = 1;
                        counterA = 0;
                        return;
                    }
                } else if (phase == 1) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    // The first draw goes to whichever seat has isDealer, and only while the wall
                    // holds 36 tiles.
                    if (playerA.isDealer && gameData.tileCount == 36) {
                        actionState = 6;
                        phase = 0;
                        return;
                    }
                    if (opponentSeat.isDealer && gameData.tileCount == 36) {
                        actionState = 9;
                        phase = 0;
                        return;
                    }
                }
            } else if (actionState == 3) {
                // 玩家摸牌后检查 听/杠/胡
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                flagH = YakuChecker.isTenpai(playerA, gameData);
                // A player who has already declared cannot declare again.
                if (playerA.winning) {
                    flagH = false;
                }
                // Declaring tenpai costs 1000, so it is offered only above 1000 points. At exactly
                // 1000 it is withheld.
                if (playerA.startScore <= 1000) {
                    flagH = false;
                }
                flagI = YakuChecker.canGang(playerA, playerA.lastTile);
                // Selection 11 means the drawn tile came from the exhausted-wall prompt
                // (kongSlots[0]). That draw may only be won on or passed, so tenpai and kong are
                // withdrawn.
                if (CardConfig.selectedCard == 11) {
                    flagI = false;
                    flagH = false;
                }
                flagJ = YakuChecker.canHu(playerA, playerA.lastTile);
                YakuChecker.fillYakuFlags(playerA, gameData);
                // After declaring, a concealed kong is no longer offered.
                if (playerA.winning) {
                    flagI = false;
                }
                // With nothing offered, the player goes straight to discarding.
                if (!flagH && !flagI && !flagJ) {
                    actionState = 5;
                    return;
                }
                // The cursor starts on the first offered option, in the order tenpai, kong, win.
                actionState = 4;
                if (flagH) {
                    choiceIndex = 0;
                    return;
                }
                if (flagI) {
                    choiceIndex = 1;
                    return;
                }
                if (flagJ) {
                    choiceIndex = 2;
                    return;
                }
            } else if (actionState == 4) {
                // 玩家选择 听/杠/胡/过
                if (KeyInput.isPressed(4112)) {
                    // Options 0 to 2 are tenpai, kong and win. Option 3 is pass and is always
                    // allowed. Moving left, the disabled checks run from 2 down to 0, so one press
                    // skips every disabled option, and wrapping from 0 lands on pass. Example:
                    // with only win offered and the cursor on 2, left goes to 1, then 0, then
                    // wraps to 3.
                    choiceIndex--;
                    if (choiceIndex < 0) {
                        choiceIndex = 3;
                    }
                    if (choiceIndex == 2 && !flagJ) {
                        choiceIndex--;
                        if (choiceIndex < 0) {
                            choiceIndex = 3;
                        }
                    }
                    if (choiceIndex == 1 && !flagI) {
                        choiceIndex--;
                        if (choiceIndex < 0) {
                            choiceIndex = 3;
                        }
                    }
                    if (choiceIndex == 0 && !flagH) {
                        choiceIndex--;
                        if (choiceIndex < 0) {
                            choiceIndex = 3;
                        }
                    }
                } else if (KeyInput.isPressed(8256)) {
                    // Moving right, the checks run from 0 up to 2 and end on pass at the latest.
                    // Example: with only win offered and the cursor on 3, right wraps to 0 and
                    // skips to 2.
                    choiceIndex++;
                    if (choiceIndex > 3) {
                        choiceIndex = 0;
                    }
                    if (choiceIndex == 0 && !flagH) {
                        choiceIndex++;
                    }
                    if (choiceIndex == 1 && !flagI) {
                        choiceIndex++;
                    }
                    if (choiceIndex == 2 && !flagJ) {
                        choiceIndex++;
                    }
                } else if (KeyInput.isPressed(16416)) {
                    switch (choiceIndex) {
                        case 0: // 听
                            ImageOverlay.show("/ting.png", 1, 120, 160);
                            if (CardConfig.selectedCard == -1 && !CardConfig.discardPending && ready) {
                                CardConfig.handCursor = 13;
                                CardConfig.discardPending = CardConfig.hasAnyCard();
                                // The tenpai prompt stays open only if some tile listed in any of
                                // the player's tileGroups (groups 0 to windCount) still exists in
                                // one of three places: kongSlots, the live wall below tileCount,
                                // or a meldSlots entry whose meldFlags is false. These are the
                                // same three places the selection-13 swap searches later.
                                boolean found = false;
                                for (int group = 0; group <= playerA.windCount; group++) {
                                    for (int idx = 0; idx < playerA.kongCounts[group]; idx++) {
                                        for (int slot = 0; slot < gameData.kongSlots.length; slot++) {
                                            if (gameData.kongSlots[slot].start == playerA.tileGroups[group][idx].start && gameData.kongSlots[slot].end == playerA.tileGroups[group][idx].end) {
                                                found = true;
                                            }
                                        }
                                    }
                                }
                                for (int group = 0; group <= playerA.windCount; group++) {
                                    for (int idx = 0; idx < playerA.kongCounts[group]; idx++) {
                                        for (int slot = 0; slot < gameData.tileCount; slot++) {
                                            if (gameData.wall[slot].start == playerA.tileGroups[group][idx].start && gameData.wall[slot].end == playerA.tileGroups[group][idx].end) {
                                                found = true;
                                            }
                                        }
                                    }
                                }
                                for (int group = 0; group <= playerA.windCount; group++) {
                                    for (int idx = 0; idx < playerA.kongCounts[group]; idx++) {
                                        for (int slot = 0; slot < gameData.meldSlots.length; slot++) {
                                            if (gameData.meldSlots[slot].start == playerA.tileGroups[group][idx].start && gameData.meldSlots[slot].end == playerA.tileGroups[group][idx].end && !gameData.meldFlags[slot]) {
                                                found = true;
                                            }
                                        }
                                    }
                                }
                                if (!found) {
                                    CardConfig.discardPending = false;
                                }
                                // The swap writes to wall[tileCount - 2], so with fewer than two
                                // wall tiles the prompt is dropped.
                                if (gameData.tileCount < 2) {
                                    CardConfig.discardPending = false;
                                }
                                if (CardConfig.discardPending) {
                                    // soundEnabled marks that this prompt came from the tenpai
                                    // choice. The block after the switch uses it to finish the
                                    // declaration once the prompt returns a selection.
                                    CardConfig.soundEnabled = true;
                                    CardConfig.lastDiscard = 4;
                                    actionState = 26;
                                }
                            }
                            if (!CardConfig.discardPending) {
                                playerA.winning = true;
                                // turnStep works as a pot. Each tenpai declaration adds one, and
                                // the declarer pays 1000 when the tenpai discard goes out. An
                                // exhaustive draw adds one or two. The next hand's winner collects
                                // turnStep * 1000, and turnStep goes back to 0. Example: the
                                // player declares (pays 1000, turnStep 1) and then wins, getting
                                // the 1000 back as the pot.
                                gameData.turnStep++;
                                if (gameData.poolCount == 0) {
                                    // Declaring before the player's first discard (poolCount 0)
                                    // sets selfDraw.
                                    playerA.selfDraw = true;
                                }
                                playerA.tenpai = true;
                                gameData.riichi = true;
                                gameData.flag = true;
                                // Moves cursorA to the first hand slot whose pairFlags entry is
                                // true, wrapping from windCount back to 0. At least one entry must
                                // be true here, or the loop does not end.
                                while (!playerA.pairFlags[cursorA]) {
                                    cursorA++;
                                    if (cursorA > playerA.windCount) {
                                        cursorA = 0;
                                    }
                                }
                                actionState = 22;
                            }
                            break;
                        case 1: // 暗杠
                            ImageOverlay.show("/gang.png", 1, 120, 160);
                            YakuChecker.declareKong(playerA);
                            // meldFlags marks kongs in its first five entries, and the first free
                            // one is taken. With all five taken nothing is marked, and the kong
                            // still goes ahead.
                            for (int slot = 0; slot < 5; slot++) {
                                if (!gameData.meldFlags[slot]) {
                                    gameData.meldFlags[slot] = true;
                                    break;
                                }
                            }
                            // pungTiles stays set until the next discard phase clears it.
                            playerA.pungTiles = true;
                            gameData.riichi = true;
                            gameData.flag = true;
                            // A kong takes a replacement draw, so the player draws again instead
                            // of discarding.
                            actionState = 6;
                            break;
                        case 2: // 自摸胡
                            playerA.hu = true;
                            this.feedback.setFrame(4);
                            if (playerA.winning) {
                                // For a winner who has declared, each kong mark in entries 0 to 4
                                // is copied to entry slot + 5. meldFlags therefore needs at least
                                // ten entries.
                                for (int slot = 0; slot < 5; slot++) {
                                    if (gameData.meldFlags[slot]) {
                                        gameData.meldFlags[slot + 5] = true;
                                    }
                                }
                            }
                            // Winning on the last wall tile sets gameOver.
                            if (gameData.tileCount == 0) {
                                playerA.gameOver = true;
                            }
                            // A win before any player discard counts as heavenlyWin for the dealer
                            // and earthlyWin otherwise.
                            playerA.heavenlyWin = playerA.isDealer && gameData.poolCount == 0;
                            playerA.earthlyWin = !playerA.isDealer && gameData.poolCount == 0;
                            playerA.winBySelfDraw = true;
                            // settleWin and countFan run before calcFan and calcScore, as at every
                            // win in this method.
                            YakuChecker.settleWin(playerA);
                            YakuChecker.countFan(playerA, gameData);
                            gameData.fanValue = YakuChecker.calcFan(playerA);
                            gameData.scoreValue = YakuChecker.calcScore(playerA);
                            // Selection 11 is consumed here, so the next hand starts with no
                            // selection.
                            if (CardConfig.selectedCard == 11) {
                                CardConfig.selectedCard = -1;
                            }
                            gameData.riichi = true;
                            gameData.flag = true;
                            if (Settings.soundEnabled) {
                                this.resourceLoader.stop();
                                // nextInt() % 100 lies in -99..99, and abs gives 0..99. roll < 50
                                // therefore picks each of the two clips about half the time.
                                int roll = Math.abs(new Random().nextInt() % 100);
                                switch (difficulty) {
                                    case 0:
                                        if (roll < 50) {
                                            this.resourceLoader.play("/f1.amr");
                                            break;
                                        }
                                        this.resourceLoader.play("/f2.amr");
                                        break;
                                    case 1:
                                        this.resourceLoader.play("/f3.amr");
                                        break;
                                    case 2:
                                        if (roll < 50) {
                                            this.resourceLoader.play("/f4.amr");
                                            break;
                                        }
                                        this.resourceLoader.play("/f5.amr");
                                        break;
                                    default:
                                        break;
                                }
                            }
                            actionState = 20;
                            break;
                        case 3: // 过
                            actionState = 5;
                            break;
                        default:
                            break;
                    }
                }
                // Finishes a tenpai declaration whose prompt was opened from the tenpai choice,
                // once any selection is made. It marks the player as declared, grows the pot, and
                // moves to the tenpai discard.
                if (CardConfig.soundEnabled && CardConfig.selectedCard != -1) {
                    CardConfig.soundEnabled = false;
                    playerA.winning = true;
                    gameData.turnStep++;
                    if (gameData.poolCount == 0) {
                        playerA.selfDraw = true;
                    }
                    playerA.tenpai = true;
                    while (!playerA.pairFlags[cursorA]) {
                        cursorA++;
                        if (cursorA > playerA.windCount) {
                            cursorA = 0;
                        }
                    }
                    actionState = 22;
                    return;
                }
            } else if (actionState == 5) {
                // 玩家选牌出牌
                if (phase == 0) {
                    if (playerA.pungTiles) {
                        playerA.pungTiles = false;
                    }
                    if (playerA.tenpai) {
                        playerA.tenpai = false;
                    }
                    // A player who has declared cannot choose. The cursor goes to slot windCount,
                    // where it is placed after every draw, and that tile is discarded.
                    if (playerA.winning) {
                        // Selection 11 at this point ends the hand as an exhaustive draw, and
                        // lastTile is dropped.
                        if (CardConfig.selectedCard == 11) {
                            CardConfig.selectedCard = -1;
                            playerA.lastTile = null;
                            YakuChecker.refreshHand(playerA);
                            actionState = 19;
                            return;
                        }
                        if (CardConfig.selectedCard == 28) {
                            CardConfig.selectedCard = -1;
                            cursorA = playerA.windCount;
                            phase = 1;
                            return;
                        }
                        cursorA = playerA.windCount;
                        phase = 1;
                        return;
                    }
                    if (KeyInput.isPressed(4112)) {
                        cursorA--;
                        if (cursorA < 0) {
                            cursorA = playerA.windCount;
                            return;
                        }
                    } else if (KeyInput.isPressed(8256)) {
                        cursorA++;
                        if (cursorA > playerA.windCount) {
                            cursorA = 0;
                            return;
                        }
                    } else if (!KeyInput.isPressed(1028) && KeyInput.isPressed(16416)) {
                        // The discard sound plays only when nothing else is playing (playingId
                        // -1).
                        if (this.resourceLoader.playingId == -1 && Settings.soundEnabled) {
                            this.resourceLoader.play("/out.wav");
                        }
                        if (CardConfig.selectedCard == 11) {
                            CardConfig.selectedCard = -1;
                            playerA.lastTile = null;
                            YakuChecker.refreshHand(playerA);
                            actionState = 19;
                            return;
                        }
                        if (CardConfig.selectedCard == 27) {
                            phase = 1;
                            return;
                        }
                        phase = 1;
                        return;
                    }
                } else if (phase == 1) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    // Six frames pass between choosing and the discard. The opponent then gets its
                    // claim check in state 18.
                    claimFrame++;
                    if (claimFrame >= 6) {
                        YakuChecker.discardTile(playerA, gameData, cursorA, true);
                        phase = 0;
                        actionState = 18;
                        claimFrame = 0;
                        return;
                    }
                }
            } else if (actionState == 6) {
                // 玩家摸牌
                if (phase == 0) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    // A three-frame pause comes before the draw.
                    counterC++;
                    if (counterC == 3) {
                        counterC = 0;
                        phase = 1;
                    }
                } else if (phase == 1) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    if (gameData.tileCount > 0) {
                        // The top of the wall is the last live index. lastTile refers to that wall
                        // slot itself, and lowering tileCount keeps it out of every later wall
                        // scan.
                        playerA.lastTile = gameData.wall[gameData.tileCount - 1];
                        gameData.tileCount--;
                        cursorA = playerA.windCount;
                        phase = 0;
                        actionState = 3;
                    } else {
                        // On an empty wall, the exhausted-wall prompt may return selection 11.
                        // That hands the player kongSlots[0] as a draw and runs the self-draw
                        // checks. Selection 27, or no prompt at all, ends the hand in state 19.
                        phase = 0;
                        if (CardConfig.selectedCard == -1 && !CardConfig.discardPending && ready) {
                            CardConfig.handCursor = 11;
                            CardConfig.discardPending = CardConfig.hasAnyCard();
                            if (CardConfig.discardPending) {
                                CardConfig.lastDiscard = 6;
                                actionState = 26;
                            }
                        }
                        if (!CardConfig.discardPending) {
                            actionState = 19;
                        }
                        if (CardConfig.selectedCard == 11) {
                            playerA.lastTile = new Tile();
                            playerA.lastTile.start = gameData.kongSlots[0].start;
                            playerA.lastTile.end = gameData.kongSlots[0].end;
                            cursorA = playerA.windCount;
                            actionState = 3;
                        } else if (CardConfig.selectedCard == 27) {
                            CardConfig.selectedCard = -1;
                            actionState = 19;
                        }
                    }
                }
                // The draw sound plays only when nothing else is playing.
                if (this.resourceLoader.playingId == -1 && Settings.soundEnabled) {
                    this.resourceLoader.play("/get.wav");
                    return;
                }
            } else if (actionState == 7) {
                // 对手出牌后检查玩家能否 吃/碰/杠/胡
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                if (gameData.opponentDiscardCount != 0) {
                    flagK = YakuChecker.canChi(playerA, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                    flagL = YakuChecker.canPeng(playerA, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                    flagM = YakuChecker.canClaimKong(playerA, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                    flagN = YakuChecker.canHu(playerA, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                    YakuChecker.fillYakuFlags(playerA, gameData);
                    // A win on a discard needs waitCount above 0 after fillYakuFlags.
                    if (playerA.waitCount == 0) {
                        flagN = false;
                    }
                    // A player who has declared may only win on a discard, never chi, peng or
                    // kong.
                    if (playerA.winning) {
                        flagK = false;
                        flagL = false;
                        flagM = false;
                    }
                    // With nothing offered, the player draws next.
                    if (!flagK && !flagL && !flagM && !flagN) {
                        actionState = 6;
                        return;
                    }
                    // The cursor starts on the first offered option, in the order chi, peng, kong,
                    // win.
                    actionState = 8;
                    if (flagK) {
                        actionIndex = 0;
                        return;
                    }
                    if (flagL) {
                        actionIndex = 1;
                        return;
                    }
                    if (flagM) {
                        actionIndex = 2;
                        return;
                    }
                    if (flagN) {
                        actionIndex = 3;
                        return;
                    }
                }
            } else if (actionState == 8) {
                // 玩家选择 吃/碰/杠/胡/过
                if (phase == 0) {
                    // This uses the same skipping as the self-draw menu, with five options: 0 chi,
                    // 1 peng, 2 kong, 3 win, 4 pass. Pass is always allowed.
                    if (KeyInput.isPressed(4112)) {
                        actionIndex--;
                        if (actionIndex < 0) {
                            actionIndex = 4;
                        }
                        if (actionIndex == 3 && !flagN) {
                            actionIndex--;
                            if (actionIndex < 0) {
                                actionIndex = 4;
                            }
                        }
                        if (actionIndex == 2 && !flagM) {
                            actionIndex--;
                            if (actionIndex < 0) {
                                actionIndex = 4;
                            }
                        }
                        if (actionIndex == 1 && !flagL) {
                            actionIndex--;
                            if (actionIndex < 0) {
                                actionIndex = 4;
                            }
                        }
                        if (actionIndex == 0 && !flagK) {
                            actionIndex--;
                            if (actionIndex < 0) {
                                actionIndex = 4;
                            }
                        }
                    } else if (KeyInput.isPressed(8256)) {
                        actionIndex++;
                        if (actionIndex > 4) {
                            actionIndex = 0;
                        }
                        if (actionIndex == 0 && !flagK) {
                            actionIndex++;
                        }
                        if (actionIndex == 1 && !flagL) {
                            actionIndex++;
                        }
                        if (actionIndex == 2 && !flagM) {
                            actionIndex++;
                        }
                        if (actionIndex == 3 && !flagN) {
                            actionIndex++;
                        }
                    } else if (KeyInput.isPressed(16416)) {
                        if (actionIndex == 0) { // 吃
                            ImageOverlay.show("/chi.png", 1, 120, 160);
                            // The discard is marked claimed before the prompt opens, so it stays
                            // marked whatever the prompt answers.
                            gameData.opponentDiscardClaimed[gameData.opponentDiscardCount - 1] = true;
                            if (CardConfig.selectedCard == -1 && !CardConfig.discardPending && ready) {
                                CardConfig.handCursor = 12;
                                CardConfig.discardPending = CardConfig.hasAnyCard();
                                if (CardConfig.discardPending) {
                                    CardConfig.chiPending = true;
                                    CardConfig.lastDiscard = 8;
                                    actionState = 26;
                                }
                            }
                            // With no prompt, phase 1 lets the player pick which chi combination
                            // to use.
                            if (!CardConfig.discardPending) {
                                phase = 1;
                            }
                        } else if (actionIndex == 1) { // 碰
                            ImageOverlay.show("/peng.png", 1, 120, 160);
                            gameData.opponentDiscardClaimed[gameData.opponentDiscardCount - 1] = true;
                            if (CardConfig.selectedCard == -1 && !CardConfig.discardPending && ready) {
                                CardConfig.handCursor = 12;
                                CardConfig.discardPending = CardConfig.hasAnyCard();
                                if (CardConfig.discardPending) {
                                    CardConfig.pengPending = true;
                                    CardConfig.lastDiscard = 8;
                                    actionState = 26;
                                }
                            }
                            if (!CardConfig.discardPending) {
                                YakuChecker.doPeng(playerA, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                                // After peng the player discards without drawing, with the cursor
                                // one slot before windCount.
                                cursorA = playerA.windCount - 1;
                                gameData.riichi = true;
                                gameData.flag = true;
                                actionState = 5;
                            }
                        } else if (actionIndex == 2) { // 明杠
                            ImageOverlay.show("/gang.png", 1, 120, 160);
                            gameData.opponentDiscardClaimed[gameData.opponentDiscardCount - 1] = true;
                            // An open kong marks the claim and a kong slot, then takes a
                            // replacement draw in state 6.
                            YakuChecker.doKong(playerA, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                            for (int slot = 0; slot < 5; slot++) {
                                if (!gameData.meldFlags[slot]) {
                                    gameData.meldFlags[slot] = true;
                                    break;
                                }
                            }
                            gameData.riichi = true;
                            gameData.flag = true;
                            playerA.pungTiles = true;
                            actionState = 6;
                        } else if (actionIndex == 3) { // 点炮胡
                            this.feedback.setFrame(4);
                            playerA.hu = true;
                            gameData.opponentDiscardClaimed[gameData.opponentDiscardCount - 1] = true;
                            if (playerA.winning) {
                                for (int slot = 0; slot < 5; slot++) {
                                    if (gameData.meldFlags[slot]) {
                                        gameData.meldFlags[slot + 5] = true;
                                    }
                                }
                            }
                            if (gameData.tileCount == 0) {
                                playerA.lastDiscardWin = true;
                            }
                            playerA.lastTile = new Tile();
                            playerA.lastTile.start = gameData.opponentDiscards[gameData.opponentDiscardCount - 1].start;
                            playerA.lastTile.end = gameData.opponentDiscards[gameData.opponentDiscardCount - 1].end;
                            playerA.winBySelfDraw = false;
                            gameData.riichi = true;
                            gameData.flag = true;
                            if (Settings.soundEnabled) {
                                this.resourceLoader.stop();
                                int roll = Math.abs(new Random().nextInt() % 100);
                                switch (difficulty) {
                                    case 0:
                                        if (roll < 50) {
                                            this.resourceLoader.play("/f1.amr");
                                            break;
                                        }
                                        this.resourceLoader.play("/f2.amr");
                                        break;
                                    case 1:
                                        this.resourceLoader.play("/f3.amr");
                                        break;
                                    case 2:
                                        if (roll < 50) {
                                            this.resourceLoader.play("/f4.amr");
                                            break;
                                        }
                                        this.resourceLoader.play("/f5.amr");
                                        break;
                                    default:
                                        break;
                                }
                            }
                            YakuChecker.settleWin(playerA);
                            YakuChecker.countFan(playerA, gameData);
                            gameData.fanValue = YakuChecker.calcFan(playerA);
                            gameData.scoreValue = YakuChecker.calcScore(playerA);
                            actionState = 20;
                        } else if (actionIndex == 4) { // 过
                            actionState = 6;
                        }
                    }
                    // These are the prompt answers for a pending chi or peng. Selection 12 treats
                    // the discard as a drawn tile and runs the self-draw checks. Selection 28
                    // makes the meld and moves to discarding.
                    if (CardConfig.selectedCard == 12 && CardConfig.chiPending) {
                        playerA.lastTile = new Tile();
                        playerA.lastTile.start = gameData.opponentDiscards[gameData.opponentDiscardCount - 1].start;
                        playerA.lastTile.end = gameData.opponentDiscards[gameData.opponentDiscardCount - 1].end;
                        cursorA = playerA.windCount;
                        CardConfig.selectedCard = -1;
                        CardConfig.chiPending = false;
                        actionState = 3;
                    } else if (CardConfig.selectedCard == 28 && CardConfig.chiPending) {
                        YakuChecker.doChi(playerA, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                        cursorA = playerA.windCount - 1;
                        CardConfig.selectedCard = -1;
                        CardConfig.chiPending = false;
                        gameData.riichi = true;
                        gameData.flag = true;
                        actionState = 5;
                    }
                    if (CardConfig.selectedCard == 12 && CardConfig.pengPending) {
                        playerA.lastTile = new Tile();
                        playerA.lastTile.start = gameData.opponentDiscards[gameData.opponentDiscardCount - 1].start;
                        playerA.lastTile.end = gameData.opponentDiscards[gameData.opponentDiscardCount - 1].end;
                        cursorA = playerA.windCount;
                        CardConfig.selectedCard = -1;
                        CardConfig.pengPending = false;
                        actionState = 3;
                        return;
                    }
                    if (CardConfig.selectedCard == 28 && CardConfig.pengPending) {
                        YakuChecker.doPeng(playerA, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                        cursorA = playerA.windCount - 1;
                        gameData.riichi = true;
                        gameData.flag = true;
                        CardConfig.selectedCard = -1;
                        CardConfig.pengPending = false;
                        actionState = 5;
                        return;
                    }
                } else if (phase == 1) {
                    // 选择吃牌组合
                    if (KeyInput.isPressed(4112)) {
                        // Left and right cycle the chi combinations through shiftChiOption, and
                        // key 16416 makes the chi.
                        YakuChecker.shiftChiOption(true);
                        return;
                    }
                    if (KeyInput.isPressed(8256)) {
                        YakuChecker.shiftChiOption(false);
                        return;
                    }
                    if (KeyInput.isPressed(16416)) {
                        YakuChecker.doChi(playerA, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                        cursorA = playerA.windCount - 1;
                        gameData.riichi = true;
                        gameData.flag = true;
                        phase = 0;
                        actionState = 5;
                        return;
                    }
                }
            } else if (actionState == 9) {
                // 对手摸牌
                if (phase == 0) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    // A three-frame pause comes before the opponent draws.
                    counterD++;
                    if (counterD == 3) {
                        counterD = 0;
                        phase = 1;
                        return;
                    }
                } else if (phase == 1) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    if (gameData.tileCount > 0) {
                        // The opponent draws from the same wall top, then runs its tenpai, kong
                        // and win checks in state 17.
                        opponentSeat.lastTile = gameData.wall[gameData.tileCount - 1];
                        gameData.tileCount--;
                        cursorB = opponentSeat.windCount;
                        phase = 0;
                        actionState = 17;
                        return;
                    }
                    phase = 0;
                    if (CardConfig.selectedCard == -1 && !CardConfig.discardPending && ready) {
                        CardConfig.handCursor = 11;
                        CardConfig.discardPending = CardConfig.hasAnyCard();
                        if (CardConfig.discardPending) {
                            CardConfig.lastDiscard = 9;
                            actionState = 26;
                        }
                    }
                    if (!CardConfig.discardPending) {
                        actionState = 19;
                    }
                    // Selection 11 hands kongSlots[0] to the player as lastTile and runs the
                    // player's self-draw checks in state 3.
                    if (CardConfig.selectedCard == 11) {
                        playerA.lastTile = new Tile();
                        playerA.lastTile.start = gameData.kongSlots[0].start;
                        playerA.lastTile.end = gameData.kongSlots[0].end;
                        cursorA = playerA.windCount;
                        actionState = 3;
                        return;
                    }
                    if (CardConfig.selectedCard == 27) {
                        actionState = 19;
                        CardConfig.selectedCard = -1;
                        return;
                    }
                }
            } else if (actionState == 10) {
                // 对手出牌
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                if (phase == 0) {
                    if (opponentSeat.pungTiles) {
                        opponentSeat.pungTiles = false;
                    }
                    if (opponentSeat.tenpai) {
                        opponentSeat.tenpai = false;
                    }
                    // Selection 11 makes the opponent discard slot windCount at once, skipping the
                    // delay.
                    if (CardConfig.selectedCard == 11) {
                        cursorB = opponentSeat.windCount;
                        YakuChecker.discardTile(opponentSeat, gameData, cursorB, false);
                        actionState = 7;
                        CardConfig.selectedCard = -1;
                        return;
                    }
                    // An opponent who has not declared picks with chooseDiscard. One who has
                    // declared always discards slot windCount.
                    if (!opponentSeat.winning) {
                        cursorB = YakuChecker.chooseDiscard(opponentSeat);
                        phase = 1;
                        return;
                    }
                    cursorB = opponentSeat.windCount;
                    phase = 1;
                    return;
                }
                if (phase == 1) {
                    // Seven frames pass between picking and discarding.
                    counterE++;
                    if (counterE >= 7) {
                        counterE = 0;
                        YakuChecker.discardTile(opponentSeat, gameData, cursorB, false);
                        actionState = 7;
                        phase = 0;
                        return;
                    }
                }
            } else if (actionState == 11) {
                // 对手吃
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                // Claims act on the player's last discard, at index poolCount - 1. State 18 only
                // routes here when poolCount is above 0.
                gameData.playerDiscardClaimed[gameData.poolCount - 1] = true;
                YakuChecker.doChi(opponentSeat, gameData.playerDiscards[gameData.poolCount - 1]);
                ImageOverlay.show("/chi.png", 1, 120, 160);
                if (Settings.soundEnabled) {
                    this.resourceLoader.stop();
                    int roll = Math.abs(new Random().nextInt() % 100);
                    switch (difficulty) {
                        case 0:
                            if (roll < 50) {
                                this.resourceLoader.play("/a1.amr");
                                break;
                            }
                            this.resourceLoader.play("/a2.amr");
                            break;
                        case 1:
                            this.resourceLoader.play("/a3.amr");
                            break;
                        case 2:
                            this.resourceLoader.play("/a4.amr");
                            break;
                        default:
                            break;
                    }
                }
                // After chi or peng the opponent discards without drawing.
                actionState = 10;
                return;
            } else if (actionState == 12) {
                // 对手碰
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                gameData.playerDiscardClaimed[gameData.poolCount - 1] = true;
                ImageOverlay.show("/peng.png", 1, 120, 160);
                if (Settings.soundEnabled) {
                    this.resourceLoader.stop();
                    int roll = Math.abs(new Random().nextInt() % 100);
                    switch (difficulty) {
                        case 0:
                            if (roll < 50) {
                                this.resourceLoader.play("/b1.amr");
                                break;
                            }
                            this.resourceLoader.play("/b2.amr");
                            break;
                        case 1:
                            this.resourceLoader.play("/b3.amr");
                            break;
                        case 2:
                            if (roll < 50) {
                                this.resourceLoader.play("/b4.amr");
                                break;
                            }
                            this.resourceLoader.play("/b5.amr");
                            break;
                        default:
                            break;
                    }
                }
                YakuChecker.doPeng(opponentSeat, gameData.playerDiscards[gameData.poolCount - 1]);
                actionState = 10;
                return;
            } else if (actionState == 13) {
                // 对手明杠
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                gameData.playerDiscardClaimed[gameData.poolCount - 1] = true;
                ImageOverlay.show("/gang.png", 1, 120, 160);
                if (Settings.soundEnabled) {
                    this.resourceLoader.stop();
                    switch (difficulty) {
                        case 0:
                            this.resourceLoader.play("/c1.amr");
                            break;
                        case 1:
                            this.resourceLoader.play("/c2.amr");
                            break;
                        case 2:
                            this.resourceLoader.play("/c3.amr");
                            break;
                        default:
                            break;
                    }
                }
                opponentSeat.pungTiles = true;
                YakuChecker.doKong(opponentSeat, gameData.playerDiscards[gameData.poolCount - 1]);
                for (int slot = 0; slot < 5; slot++) {
                    if (!gameData.meldFlags[slot]) {
                        gameData.meldFlags[slot] = true;
                        break;
                    }
                }
                // After an open kong the opponent takes a replacement draw.
                actionState = 9;
                return;
            } else if (actionState == 14) {
                // 对手点炮胡
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                opponentSeat.hu = true;
                this.feedback.setFrame(2);
                // The second index into Dialogues.lines[difficulty] is 3 for this win and 6 for
                // the self-draw win.
                Countdown.showMessage(Dialogues.lines[difficulty][3], 2);
                gameData.riichi = true;
                // gameData.flag is false for the opponent's actions and true for the player's.
                gameData.flag = false;
                if (Settings.soundEnabled) {
                    this.resourceLoader.stop();
                    int roll = Math.abs(new Random().nextInt() % 100);
                    switch (difficulty) {
                        case 0:
                            if (roll < 50) {
                                this.resourceLoader.play("/d1.amr");
                                break;
                            }
                            this.resourceLoader.play("/d2.amr");
                            break;
                        case 1:
                            this.resourceLoader.play("/d3.amr");
                            break;
                        case 2:
                            if (roll < 50) {
                                this.resourceLoader.play("/d4.amr");
                                break;
                            }
                            this.resourceLoader.play("/d5.amr");
                            break;
                        default:
                            break;
                    }
                }
                gameData.playerDiscardClaimed[gameData.poolCount - 1] = true;
                if (opponentSeat.winning) {
                    for (int slot = 0; slot < 5; slot++) {
                        if (gameData.meldFlags[slot]) {
                            gameData.meldFlags[slot + 5] = true;
                        }
                    }
                }
                // The won discard is copied into a new Tile, so lastTile does not share the
                // discard pile's object.
                opponentSeat.lastTile = new Tile();
                opponentSeat.lastTile.start = gameData.playerDiscards[gameData.poolCount - 1].start;
                opponentSeat.lastTile.end = gameData.playerDiscards[gameData.poolCount - 1].end;
                if (gameData.tileCount == 0) {
                    opponentSeat.gameOver = true;
                }
                opponentSeat.winBySelfDraw = false;
                YakuChecker.settleWin(opponentSeat);
                YakuChecker.countFan(opponentSeat, gameData);
                gameData.fanValue = YakuChecker.calcFan(opponentSeat);
                gameData.scoreValue = YakuChecker.calcScore(opponentSeat);
                actionState = 21;
                return;
            } else if (actionState == 15) {
                // 对手听牌
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                ImageOverlay.show("/ting.png", 1, 120, 160);
                if (Settings.soundEnabled) {
                    this.resourceLoader.stop();
                    Math.abs(new Random().nextInt() % 100);
                    switch (difficulty) {
                        case 0:
                            this.resourceLoader.play("/e1.amr");
                            break;
                        case 1:
                            this.resourceLoader.play("/e2.amr");
                            break;
                        case 2:
                            this.resourceLoader.play("/e3.amr");
                            break;
                        default:
                            break;
                    }
                }
                // Frame 1 is used when both sides have declared, frame 2 when only the opponent
                // has.
                if (playerA.winning) {
                    this.feedback.setFrame(1);
                } else {
                    this.feedback.setFrame(2);
                }
                opponentSeat.winning = true;
                gameData.turnStep++;
                // Declaring before the opponent's first discard sets selfDraw, as for the player.
                if (gameData.opponentDiscardCount == 0) {
                    opponentSeat.selfDraw = true;
                }
                opponentSeat.tenpai = true;
                // Same search for the opponent: cursorB lands on the first slot with pairFlags
                // set, and at least one must be set.
                while (!opponentSeat.pairFlags[cursorB]) {
                    cursorB++;
                    if (cursorB > opponentSeat.windCount) {
                        cursorB = 0;
                    }
                }
                actionState = 23;
                return;
            } else if (actionState == 16) {
                // 对手暗杠
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                opponentSeat.pungTiles = true;
                for (int slot = 0; slot < 5; slot++) {
                    if (!gameData.meldFlags[slot]) {
                        gameData.meldFlags[slot] = true;
                        break;
                    }
                }
                YakuChecker.declareKong(opponentSeat);
                actionState = 9;
                return;
            } else if (actionState == 17) {
                // 对手摸牌后检查 听/杠/胡
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                opponentCanTing = YakuChecker.isTenpai(opponentSeat, gameData);
                opponentCanKong = YakuChecker.canGang(opponentSeat, opponentSeat.lastTile);
                opponentCanKong = false;
                opponentCanWin = YakuChecker.canHu(opponentSeat, opponentSeat.lastTile);
                YakuChecker.fillYakuFlags(opponentSeat, gameData);
                // A self-draw win needs waitCount above 0.
                if (opponentSeat.waitCount == 0) {
                    opponentCanWin = false;
                }
                if (opponentSeat.winning) {
                    opponentCanTing = false;
                }
                // The same 1000-point floor applies as for the player: declaring is withheld at
                // 1000 or less.
                if (opponentSeat.startScore <= 1000) {
                    opponentCanTing = false;
                }
                // Without a win, the opponent declares tenpai if it can and otherwise discards in
                // state 10.
                if (!opponentCanWin) {
                    if (opponentCanTing) {
                        actionState = 15;
                        return;
                    }
                    if (opponentCanKong) {
                        actionState = 10;
                        return;
                    }
                    actionState = 10;
                    return;
                }
                if (CardConfig.selectedCard == -1 && !CardConfig.discardPending && ready) {
                    CardConfig.handCursor = 10;
                    CardConfig.discardPending = CardConfig.hasAnyCard();
                    if (CardConfig.discardPending) {
                        CardConfig.lastDiscard = 17;
                        actionState = 26;
                    }
                }
                // Without a prompt, the opponent always takes the win.
                if (!CardConfig.discardPending) {
                    actionState = 24;
                }
                // Selection 10 makes the opponent pass on the win and discard. opponentWinPassed
                // is indexed by the number of opponent discards so far, which is the slot the
                // coming discard will fill.
                if (CardConfig.selectedCard == 10) {
                    actionState = 10;
                    gameData.opponentWinPassed[gameData.opponentDiscardCount] = true;
                    CardConfig.selectedCard = -1;
                    return;
                }
                if (CardConfig.selectedCard == 26) {
                    actionState = 24;
                    CardConfig.selectedCard = -1;
                    return;
                }
            } else if (actionState == 18) {
                // 玩家出牌后检查对手能否 吃/碰/杠/胡
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                // There is nothing to claim before the player's first discard.
                if (gameData.poolCount == 0) {
                    actionState = 9;
                    return;
                }
                opponentCanChi = YakuChecker.canChi(opponentSeat, gameData.playerDiscards[gameData.poolCount - 1]);
                opponentCanPeng = YakuChecker.canPeng(opponentSeat, gameData.playerDiscards[gameData.poolCount - 1]);
                opponentCanClaimKong = YakuChecker.canGang(opponentSeat, gameData.playerDiscards[gameData.poolCount - 1]);
                opponentCanClaimKong = false;
                opponentCanWinOnDiscard = YakuChecker.canHu(opponentSeat, gameData.playerDiscards[gameData.poolCount - 1]);
                YakuChecker.fillYakuFlags(opponentSeat, gameData);
                if (opponentSeat.waitCount == 0) {
                    opponentCanWinOnDiscard = false;
                }
                if (opponentSeat.winning) {
                    opponentCanChi = false;
                    opponentCanPeng = false;
                    opponentCanClaimKong = false;
                }
                // No chi, peng or kong is made against a player who has declared, nor by an
                // opponent who has.
                if (playerA.winning) {
                    opponentCanChi = false;
                    opponentCanPeng = false;
                    opponentCanClaimKong = false;
                }
                // When the opponent cannot win, claim priority is peng, then chi, then kong, each
                // only while claimsEnabled is set.
                if (!opponentCanWinOnDiscard) {
                    if (YakuChecker.claimsEnabled && opponentCanPeng) {
                        actionState = 12;
                        return;
                    }
                    if (YakuChecker.claimsEnabled && opponentCanChi) {
                        actionState = 11;
                        return;
                    }
                    if (YakuChecker.claimsEnabled && opponentCanClaimKong) {
                        actionState = 13;
                        return;
                    }
                    actionState = 9;
                    return;
                }
                if (CardConfig.selectedCard == -1 && !CardConfig.discardPending && ready) {
                    CardConfig.handCursor = 9;
                    CardConfig.discardPending = CardConfig.hasAnyCard();
                    if (CardConfig.discardPending) {
                        CardConfig.lastDiscard = 18;
                        actionState = 26;
                    }
                }
                if (!CardConfig.discardPending) {
                    actionState = 14;
                }
                // Selection 9 lets the player's discard pass, and playerWinPassed records it at
                // that discard's index.
                if (CardConfig.selectedCard == 9) {
                    actionState = 9;
                    gameData.playerWinPassed[gameData.poolCount - 1] = true;
                    CardConfig.selectedCard = -1;
                    return;
                }
                if (CardConfig.selectedCard == 25) {
                    actionState = 14;
                    CardConfig.selectedCard = -1;
                    return;
                }
            } else if (actionState == 19) {
                // 流局结算：只有一方听牌时未听方赔 1500
                this.feedback.setFrame(1);
                // phase 0 spends one frame showing the result frame before any scoring.
                if (phase == 0) {
                    phase = 1;
                    return;
                }
                if (phase == 1) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    // An exhaustive draw is settled by who has declared. If one side declared, it
                    // becomes dealer, takes 1500 from the other and the pot grows by one. If
                    // neither declared, the dealer flags swap and the pot grows by two. If both
                    // declared, scores, dealer and pot stay as they are.
                    if (playerA.winning || opponentSeat.winning) {
                        if (playerA.winning && !opponentSeat.winning) {
                            if (!playerA.isDealer) {
                                playerA.isDealer = true;
                            }
                            if (opponentSeat.isDealer) {
                                opponentSeat.isDealer = false;
                            }
                            gameData.turnStep++;
                            // Example: 40000 against 40000 with only the player declared ends as
                            // 41500 against 38500, and both rolls start.
                            YakuChecker.count = playerA.startScore;
                            playerA.startScore = playerA.startScore + 1500;
                            YakuChecker.exposedTiles = playerA.startScore;
                            YakuChecker.discardCount = opponentSeat.startScore;
                            opponentSeat.startScore = opponentSeat.startScore - 1500;
                            YakuChecker.index = opponentSeat.startScore;
                            YakuChecker.extraFlag = true;
                            YakuChecker.dealtFlag = true;
                            gameData.ready = true;
                            gameData.playerScoreDelta = 1500;
                            gameData.finished = true;
                            gameData.opponentScoreDelta = -1500;
                            if (opponentSeat.startScore < 0) {
                                opponentSeat.startScore = 0;
                            }
                        } else if (!playerA.winning && opponentSeat.winning) {
                            if (playerA.isDealer) {
                                playerA.isDealer = false;
                            }
                            if (!opponentSeat.isDealer) {
                                opponentSeat.isDealer = true;
                            }
                            gameData.turnStep++;
                            YakuChecker.count = playerA.startScore;
                            playerA.startScore = playerA.startScore - 1500;
                            YakuChecker.exposedTiles = playerA.startScore;
                            YakuChecker.discardCount = opponentSeat.startScore;
                            opponentSeat.startScore = opponentSeat.startScore + 1500;
                            YakuChecker.index = opponentSeat.startScore;
                            YakuChecker.extraFlag = true;
                            YakuChecker.dealtFlag = true;
                            gameData.ready = true;
                            gameData.playerScoreDelta = -1500;
                            gameData.finished = true;
                            gameData.opponentScoreDelta = 1500;
                            if (playerA.startScore < 0) {
                                playerA.startScore = 0;
                            }
                        } else if (!playerA.winning && !opponentSeat.winning) {
                            // Neither side declared: the dealer passes to the other seat and
                            // turnStep rises by 2.
                            playerA.isDealer = !playerA.isDealer;
                            opponentSeat.isDealer = !opponentSeat.isDealer;
                            gameData.turnStep++;
                            gameData.turnStep++;
                        }
                    }
                    // phase 2 keeps the result on screen until key 16416 starts the next hand.
                    phase = 2;
                    return;
                }
                if (phase == 2 && KeyInput.isPressed(16416)) {
                    // currentPlayer counts hands within a match.
                    gameData.currentPlayer++;
                    actionState = 0;
                    phase = 0;
                    CardConfig.selectedCard = -1;
                    return;
                }
            } else if (actionState == 20) {
                // 玩家胡牌结算
                if (phase == 0) {
                    phase = 1;
                    return;
                }
                if (phase == 1) {
                    // 番型越多展示时间越长
                    int fanCount = 0;
                    for (int idx = 0; idx < playerA.fanFlags.length; idx++) {
                        if (playerA.fanFlags[idx]) {
                            fanCount++;
                        }
                    }
                    this.claimScroll++;
                    // Display time grows with the number of set fanFlags: (fanCount + 1) * 10 + 10
                    // frames. Example: 3 fans give 50 frames, 2.5 seconds at the countdown's 20
                    // frames per second.
                    if (this.claimScroll == (fanCount + 1) * 10 + 10) {
                        phase = 2;
                        this.claimScroll = 0;
                        return;
                    }
                    return;
                }
                if (phase == 2) {
                    if (CardConfig.selectedCard == -1 && !CardConfig.discardPending && ready) {
                        CardConfig.handCursor = 14;
                        CardConfig.discardPending = CardConfig.hasAnyCard();
                        if (CardConfig.discardPending) {
                            CardConfig.lastDiscard = 20;
                            actionState = 26;
                        }
                    }
                    // This path runs when no prompt was opened, or when one ended with no
                    // selection. Selections 14 and 30 below settle from the prompt's answer.
                    // Setting phase 3 keeps the settlement from running twice.
                    if (!CardConfig.discardPending && CardConfig.selectedCard == -1) {
                        // count takes the old score and exposedTiles the new one, so the roll
                        // animation runs from one to the other. Both must be set around the
                        // change, and dealtFlag starts it.
                        YakuChecker.count = playerA.startScore;
                        // The winner collects the pot, 1000 per turnStep, and the pot is emptied.
                        // The opponent separately loses calcScore(playerA). Example: turnStep 2
                        // and calcScore 8000 give the player +2000 and the opponent -8000.
                        playerA.startScore = playerA.startScore + gameData.turnStep * 1000;
                        gameData.playerScoreDelta = gameData.turnStep * 1000;
                        gameData.ready = true;
                        YakuChecker.exposedTiles = playerA.startScore;
                        gameData.turnStep = 0;
                        YakuChecker.discardCount = opponentSeat.startScore;
                        opponentSeat.startScore = opponentSeat.startScore - YakuChecker.calcScore(playerA);
                        gameData.opponentScoreDelta = -YakuChecker.calcScore(playerA);
                        gameData.finished = true;
                        YakuChecker.index = opponentSeat.startScore;
                        YakuChecker.dealtFlag = true;
                        YakuChecker.extraFlag = true;
                        phase = 3;
                    }
                    // 对手输分加倍
                    if (CardConfig.selectedCard == 14) {
                        YakuChecker.count = playerA.startScore;
                        playerA.startScore = playerA.startScore + gameData.turnStep * 1000;
                        gameData.playerScoreDelta = gameData.turnStep * 1000;
                        gameData.ready = true;
                        YakuChecker.exposedTiles = playerA.startScore;
                        gameData.turnStep = 0;
                        YakuChecker.discardCount = opponentSeat.startScore;
                        // Selection 14 doubles only the opponent's loss: a calcScore of 8000
                        // becomes -16000. The pot part is unchanged.
                        opponentSeat.startScore = opponentSeat.startScore - YakuChecker.calcScore(playerA) * 2;
                        gameData.opponentScoreDelta = -YakuChecker.calcScore(playerA) * 2;
                        gameData.finished = true;
                        YakuChecker.index = opponentSeat.startScore;
                        CardConfig.selectedCard = -1;
                        YakuChecker.dealtFlag = true;
                        YakuChecker.extraFlag = true;
                        phase = 3;
                        return;
                    }
                    // Selection 30 settles at the normal rate and clears the selection.
                    if (CardConfig.selectedCard == 30) {
                        YakuChecker.count = playerA.startScore;
                        playerA.startScore = playerA.startScore + gameData.turnStep * 1000;
                        gameData.playerScoreDelta = gameData.turnStep * 1000;
                        gameData.ready = true;
                        YakuChecker.exposedTiles = playerA.startScore;
                        gameData.turnStep = 0;
                        YakuChecker.discardCount = opponentSeat.startScore;
                        opponentSeat.startScore = opponentSeat.startScore - YakuChecker.calcScore(playerA);
                        gameData.opponentScoreDelta = -YakuChecker.calcScore(playerA);
                        gameData.finished = true;
                        YakuChecker.index = opponentSeat.startScore;
                        CardConfig.selectedCard = -1;
                        YakuChecker.dealtFlag = true;
                        YakuChecker.extraFlag = true;
                        phase = 3;
                        return;
                    }
                } else if (phase == 3) {
                    phase = 4;
                    return;
                } else if (phase == 4 && KeyInput.isPressed(16416)) {
                    // The match ends only when the loser's score is 0 or below. Otherwise the
                    // winner becomes dealer, the hand count advances, and actionState 0 deals
                    // again.
                    if (opponentSeat.startScore > 0) {
                        if (!playerA.isDealer) {
                            playerA.isDealer = true;
                        }
                        if (opponentSeat.isDealer) {
                            opponentSeat.isDealer = false;
                        }
                        gameData.currentPlayer++;
                        phase = 0;
                        actionState = 0;
                        CardConfig.selectedCard = -1;
                        return;
                    }
                    phase = 0;
                    actionState = 27;
                    // currentPlayer goes back to 0, so the next match starts with initFirstRound.
                    gameData.currentPlayer = 0;
                    return;
                }
            } else if (actionState == 21) {
                // 对手胡牌结算
                if (phase == 0) {
                    phase = 1;
                    return;
                }
                if (phase == 1) {
                    int fanCount = 0;
                    for (int idx = 0; idx < opponentSeat.fanFlags.length; idx++) {
                        if (opponentSeat.fanFlags[idx]) {
                            fanCount++;
                        }
                    }
                    counterG++;
                    if (counterG == (fanCount + 1) * 10 + 10) {
                        phase = 2;
                        counterG = 0;
                        return;
                    }
                    return;
                }
                if (phase == 2) {
                    // This mirrors the player's settlement without a prompt. The opponent collects
                    // the pot and the player loses calcScore(opponentSeat).
                    YakuChecker.discardCount = opponentSeat.startScore;
                    opponentSeat.startScore = opponentSeat.startScore + gameData.turnStep * 1000;
                    gameData.opponentScoreDelta = gameData.turnStep * 1000;
                    gameData.finished = true;
                    YakuChecker.index = opponentSeat.startScore;
                    gameData.turnStep = 0;
                    YakuChecker.count = playerA.startScore;
                    playerA.startScore = playerA.startScore - YakuChecker.calcScore(opponentSeat);
                    gameData.playerScoreDelta = -YakuChecker.calcScore(opponentSeat);
                    gameData.ready = true;
                    YakuChecker.exposedTiles = playerA.startScore;
                    YakuChecker.dealtFlag = true;
                    YakuChecker.extraFlag = true;
                    phase = 3;
                    return;
                }
                if (phase == 3) {
                    phase = 4;
                    return;
                }
                if (phase == 4 && KeyInput.isPressed(16416)) {
                    // If the player is still above 0, the opponent becomes dealer and the next
                    // hand starts. Otherwise the match is lost in state 28.
                    if (playerA.startScore > 0) {
                        if (!opponentSeat.isDealer) {
                            opponentSeat.isDealer = true;
                        }
                        if (playerA.isDealer) {
                            playerA.isDealer = false;
                        }
                        gameData.currentPlayer++;
                        phase = 0;
                        actionState = 0;
                        CardConfig.selectedCard = -1;
                        return;
                    }
                    phase = 0;
                    actionState = 28;
                    gameData.currentPlayer = 0;
                    return;
                }
            } else if (actionState == 22) {
                // 玩家听牌后选择要打出的牌（只能选可听的牌）
                if (phase == 0) {
                    if (KeyInput.isPressed(4112)) {
                        cursorA--;
                        // Steps left to the next slot with pairFlags set, wrapping from below 0 to
                        // windCount. After tenpai the discard can only be a slot marked there.
                        // Needs at least one set entry to stop.
                        while (true) {
                            if (cursorA < 0) {
                                cursorA = playerA.windCount;
                            }
                            if (playerA.pairFlags[cursorA]) {
                                return;
                            }
                            cursorA--;
                        }
                    }
                    if (KeyInput.isPressed(8256)) {
                        // Steps right to the next slot with pairFlags set, wrapping past windCount
                        // to 0. Same precondition as the left move.
                        cursorA++;
                        while (true) {
                            if (cursorA > playerA.windCount) {
                                cursorA = 0;
                            }
                            if (playerA.pairFlags[cursorA]) {
                                return;
                            }
                            cursorA++;
                        }
                    }
                    if (!KeyInput.isPressed(1028) && KeyInput.isPressed(16416)) {
                        if (opponentSeat.winning) {
                            this.feedback.setFrame(1);
                        } else {
                            this.feedback.setFrame(3);
                        }
                        gameData.riichi = true;
                        gameData.flag = true;
                        // playerDiscardMark records the pool index the tenpai discard will take.
                        gameData.playerDiscardMark = gameData.poolCount;
                        // Selection 13 moves one tile that matches a tile listed in
                        // playerA.tileGroups[cursorA] (its first kongCounts[cursorA] entries) into
                        // wall[tileCount - 2]. Draws take wall[tileCount - 1], so that tile is the
                        // second draw from now. With 20 tiles left it lands in index 18: the
                        // opponent's next draw takes 19 and the player's following draw takes 18.
                        if (CardConfig.selectedCard == 13) {
                            // 把一张能和的牌换到牌墙倒数第二张
                            boolean swapped = false;
                            // The three searches run in a fixed order: kongSlots first, then the
                            // live wall, then meldSlots entries whose meldFlags is still false.
                            // swapped stops the later searches after the first hit, so at most one
                            // tile moves.
                            for (int idx = 0; idx < playerA.kongCounts[cursorA]; idx++) {
                                for (int slot = 0; slot < gameData.kongSlots.length; slot++) {
                                    // Tiles match on the start and end pair alone. Only those two
                                    // fields are exchanged, not the Tile objects, so every
                                    // reference to either slot sees the new values.
                                    if (gameData.kongSlots[slot].start == playerA.tileGroups[cursorA][idx].start && gameData.kongSlots[slot].end == playerA.tileGroups[cursorA][idx].end) {
                                        // Index tileCount - 2 needs at least two tiles in the
                                        // wall; the tenpai choice drops its prompt when fewer
                                        // remain.
                                        int start = gameData.wall[gameData.tileCount - 2].start;
                                        gameData.wall[gameData.tileCount - 2].start = gameData.kongSlots[slot].start;
                                        gameData.kongSlots[slot].start = start;
                                        int end = gameData.wall[gameData.tileCount - 2].end;
                                        gameData.wall[gameData.tileCount - 2].end = gameData.kongSlots[slot].end;
                                        gameData.kongSlots[slot].end = end;
                                        CardConfig.selectedCard = -1;
                                        swapped = true;
                                        break;
                                    }
                                }
                                if (swapped) {
                                    break;
                                }
                            }
                            for (int idx = 0; idx < playerA.kongCounts[cursorA] && !swapped; idx++) {
                                // Only slots below tileCount are scanned, so drawn tiles are never
                                // altered, including one that lastTile may still point at. A match
                                // found at tileCount - 2 swaps with itself and leaves the wall as
                                // it was.
                                for (int slot = 0; slot < gameData.tileCount; slot++) {
                                    if (gameData.wall[slot].start == playerA.tileGroups[cursorA][idx].start && gameData.wall[slot].end == playerA.tileGroups[cursorA][idx].end) {
                                        int start = gameData.wall[gameData.tileCount - 2].start;
                                        gameData.wall[gameData.tileCount - 2].start = gameData.wall[slot].start;
                                        gameData.wall[slot].start = start;
                                        int end = gameData.wall[gameData.tileCount - 2].end;
                                        gameData.wall[gameData.tileCount - 2].end = gameData.wall[slot].end;
                                        gameData.wall[slot].end = end;
                                        CardConfig.selectedCard = -1;
                                        swapped = true;
                                        break;
                                    }
                                }
                            }
                            for (int idx = 0; idx < playerA.kongCounts[cursorA] && !swapped; idx++) {
                                for (int slot = 0; slot < gameData.meldSlots.length; slot++) {
                                    // meldSlots entries already marked in meldFlags are skipped,
                                    // as in the check that opened the prompt.
                                    if (gameData.meldSlots[slot].start == playerA.tileGroups[cursorA][idx].start && gameData.meldSlots[slot].end == playerA.tileGroups[cursorA][idx].end && !gameData.meldFlags[slot]) {
                                        int start = gameData.wall[gameData.tileCount - 2].start;
                                        gameData.wall[gameData.tileCount - 2].start = gameData.meldSlots[slot].start;
                                        gameData.meldSlots[slot].start = start;
                                        int end = gameData.wall[gameData.tileCount - 2].end;
                                        gameData.wall[gameData.tileCount - 2].end = gameData.meldSlots[slot].end;
                                        gameData.meldSlots[slot].end = end;
                                        CardConfig.selectedCard = -1;
                                        swapped = true;
                                        break;
                                    }
                                }
                            }
                        } else if (CardConfig.selectedCard == 29) {
                            CardConfig.selectedCard = -1;
                        }
                        phase = 1;
                        return;
                    }
                } else if (phase == 1) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    chiFrame++;
                    // Six frames after the choice, the tile is discarded and the 1000-point fee is
                    // taken and rolled on screen. Ten more frames pass before the opponent's claim
                    // check in state 18.
                    if (chiFrame >= 6) {
                        // 听牌扣 1000 分
                        YakuChecker.discardTile(playerA, gameData, cursorA, true);
                        phase = 2;
                        chiFrame = 0;
                        YakuChecker.count = playerA.startScore;
                        playerA.startScore = playerA.startScore - 1000;
                        YakuChecker.exposedTiles = playerA.startScore;
                        gameData.ready = true;
                        gameData.playerScoreDelta = -1000;
                        YakuChecker.dealtFlag = true;
                        return;
                    }
                } else if (phase == 2) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    chiFrame++;
                    if (chiFrame >= 10) {
                        actionState = 18;
                        chiFrame = 0;
                        phase = 0;
                        return;
                    }
                }
            } else if (actionState == 23) {
                // 对手听牌后出牌
                gameData.riichi = true;
                gameData.flag = false;
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                if (phase == 0) {
                    // opponentDiscardMark records the index the opponent's tenpai discard will
                    // take.
                    gameData.opponentDiscardMark = gameData.opponentDiscardCount;
                    phase = 1;
                    return;
                }
                if (phase == 1) {
                    counterI++;
                    // The opponent's tenpai discard has the same timing and 1000-point fee as the
                    // player's. The player then checks claims in state 7.
                    if (counterI >= 6) {
                        YakuChecker.discardTile(opponentSeat, gameData, cursorB, false);
                        phase = 2;
                        counterI = 0;
                        YakuChecker.discardCount = opponentSeat.startScore;
                        opponentSeat.startScore = opponentSeat.startScore - 1000;
                        YakuChecker.index = opponentSeat.startScore;
                        gameData.finished = true;
                        gameData.opponentScoreDelta = -1000;
                        YakuChecker.extraFlag = true;
                        return;
                    }
                } else if (phase == 2) {
                    counterI++;
                    if (counterI >= 10) {
                        actionState = 7;
                        counterI = 0;
                        phase = 0;
                        return;
                    }
                }
            } else if (actionState == 24) {
                // 对手自摸胡
                this.feedback.setFrame(2);
                opponentSeat.hu = true;
                Countdown.showMessage(Dialogues.lines[difficulty][6], 2);
                gameData.riichi = true;
                gameData.flag = false;
                if (Settings.soundEnabled) {
                    this.resourceLoader.stop();
                    int roll = Math.abs(new Random().nextInt() % 100);
                    switch (difficulty) {
                        case 0:
                            if (roll < 50) {
                                this.resourceLoader.play("/d1.amr");
                                break;
                            }
                            this.resourceLoader.play("/d2.amr");
                            break;
                        case 1:
                            this.resourceLoader.play("/d3.amr");
                            break;
                        case 2:
                            if (roll < 50) {
                                this.resourceLoader.play("/d4.amr");
                                break;
                            }
                            this.resourceLoader.play("/d5.amr");
                            break;
                        default:
                            break;
                    }
                }
                if (opponentSeat.winning) {
                    for (int slot = 0; slot < 5; slot++) {
                        if (gameData.meldFlags[slot]) {
                            gameData.meldFlags[slot + 5] = true;
                        }
                    }
                }
                if (gameData.tileCount == 0) {
                    opponentSeat.gameOver = true;
                }
                // heavenlyWin or earthlyWin applies only before the opponent's first discard,
                // chosen by isDealer.
                if (opponentSeat.isDealer && gameData.opponentDiscardCount == 0) {
                    opponentSeat.heavenlyWin = true;
                }
                if (!opponentSeat.isDealer && gameData.opponentDiscardCount == 0) {
                    opponentSeat.earthlyWin = true;
                }
                opponentSeat.winBySelfDraw = true;
                YakuChecker.settleWin(opponentSeat);
                YakuChecker.countFan(opponentSeat, gameData);
                gameData.fanValue = YakuChecker.calcFan(opponentSeat);
                gameData.scoreValue = YakuChecker.calcScore(opponentSeat);
                actionState = 21;
                return;
            } else if (actionState == 25) {
                if (!KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                    return;
                }
            } else if (actionState == 26) {
                // CardConfig 弹窗处理中
                CardConfig.updatePopup();
                return;
            } else if (actionState == 27) {
                // 对手分数耗尽，玩家获胜
                actionState = 29;
                // Challenge mode counts the defeat and shows messageTexts[1] when the level target
                // is met, messageTexts[0] otherwise. Targets by levelIndex: 0 needs 3, 1 needs 6,
                // 2 needs 10, 3 needs 2, 4 needs 5, and 5 to 7 need 1.
                if (mode == 1) {
                    opponentCount++;
                    this.messageTexts[0][0] = "\u606d\u559c\u4f60\u5df2\u7ecf\u6218\u80dc\u4e86" + opponentCount + "\u4e2a\u5bf9\u624b";
                    switch (levelIndex) {
                        case 0:
                            if (opponentCount == 3) {
                                MessageBox.show(this.messageTexts[1]);
                                return;
                            }
                            MessageBox.show(this.messageTexts[0]);
                            return;
                        case 1:
                            if (opponentCount == 6) {
                                MessageBox.show(this.messageTexts[1]);
                                return;
                            }
                            MessageBox.show(this.messageTexts[0]);
                            return;
                        case 2:
                            if (opponentCount == 10) {
                                MessageBox.show(this.messageTexts[1]);
                                return;
                            }
                            MessageBox.show(this.messageTexts[0]);
                            return;
                        case 3:
                            if (opponentCount == 2) {
                                MessageBox.show(this.messageTexts[1]);
                                return;
                            }
                            MessageBox.show(this.messageTexts[0]);
                            return;
                        case 4:
                            if (opponentCount == 5) {
                                MessageBox.show(this.messageTexts[1]);
                                return;
                            }
                            MessageBox.show(this.messageTexts[0]);
                            return;
                        case 5:
                            if (opponentCount == 1) {
                                MessageBox.show(this.messageTexts[1]);
                                return;
                            }
                            MessageBox.show(this.messageTexts[1]);
                            return;
                        case 6:
                            if (opponentCount == 1) {
                                MessageBox.show(this.messageTexts[1]);
                                return;
                            }
                            MessageBox.show(this.messageTexts[1]);
                            return;
                        case 7:
                            if (opponentCount == 1) {
                                MessageBox.show(this.messageTexts[1]);
                                return;
                            }
                            MessageBox.show(this.messageTexts[1]);
                            break;
                        default:
                            break;
                    }
                    return;
                }
                // Free mode picks the message by opponent.
                if (mode == 2) {
                    switch (difficulty) {
                        case 0:
                            MessageBox.show(this.messageTexts[3]);
                            return;
                        case 1:
                            MessageBox.show(this.messageTexts[4]);
                            return;
                        case 2:
                            MessageBox.show(this.messageTexts[5]);
                            return;
                        default:
                            return;
                    }
                }
            } else if (actionState == 28) {
                // 玩家分数耗尽
                actionState = 30;
                if (mode == 1) {
                    MessageBox.show(this.messageTexts[2]);
                    return;
                }
                if (mode == 2) {
                    MessageBox.show(this.messageTexts[6]);
                    return;
                }
            } else if (actionState == 29) {
                // 获胜后：闯关达到本关要求则过关，否则换下一个对手
                actionState = 0;
                // The targets match those used for the message. Meeting one clears the level.
                // Otherwise a new opponent is drawn and actionState 0 deals a fresh match.
                if (mode == 1) {
                    switch (levelIndex) {
                        case 0:
                            if (opponentCount == 3) {
                                cleanup();
                                Navigator.setScreen(StageSelect.getInstance());
                                // cleared and saveProgress use levelIndex before it is reset to 0,
                                // so these lines must stay above the reset.
                                StageSelect.cleared[levelIndex] = 1;
                                StageSelect.saveProgress(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                // Clearing a level pays 400 gold, then saveRecord stores it.
                                CardConfig.gold += 400;
                                CardConfig.saveRecord(true, -1);
                                return;
                            }
                            // Math.abs(nextInt() % 3) yields 0, 1 or 2.
                            difficulty = Math.abs(new Random().nextInt() % 3);
                            playerA.startScore = 40000;
                            opponentSeat.startScore = 40000;
                            return;
                        case 1:
                            if (opponentCount == 6) {
                                cleanup();
                                Navigator.setScreen(StageSelect.getInstance());
                                StageSelect.cleared[levelIndex] = 1;
                                StageSelect.saveProgress(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                CardConfig.gold += 400;
                                CardConfig.saveRecord(true, -1);
                                return;
                            }
                            difficulty = Math.abs(new Random().nextInt() % 3);
                            playerA.startScore = 40000;
                            opponentSeat.startScore = 40000;
                            return;
                        case 2:
                            if (opponentCount == 10) {
                                cleanup();
                                Navigator.setScreen(StageSelect.getInstance());
                                StageSelect.cleared[levelIndex] = 1;
                                StageSelect.saveProgress(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                CardConfig.gold += 400;
                                CardConfig.saveRecord(true, -1);
                                return;
                            }
                            difficulty = Math.abs(new Random().nextInt() % 3);
                            playerA.startScore = 40000;
                            opponentSeat.startScore = 40000;
                            return;
                        case 3:
                            if (opponentCount == 2) {
                                cleanup();
                                Navigator.setScreen(StageSelect.getInstance());
                                StageSelect.cleared[levelIndex] = 1;
                                StageSelect.saveProgress(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                CardConfig.gold += 400;
                                CardConfig.saveRecord(true, -1);
                                return;
                            }
                            difficulty = Math.abs(new Random().nextInt() % 3);
                            // Levels 3 and 4 reset only the opponent to 40000, so the player's
                            // score carries into the next match. Levels 0 to 2 reset both.
                            opponentSeat.startScore = 40000;
                            return;
                        case 4:
                            if (opponentCount == 5) {
                                cleanup();
                                Navigator.setScreen(StageSelect.getInstance());
                                StageSelect.cleared[levelIndex] = 1;
                                StageSelect.saveProgress(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                CardConfig.gold += 400;
                                CardConfig.saveRecord(true, -1);
                                return;
                            }
                            difficulty = Math.abs(new Random().nextInt() % 3);
                            opponentSeat.startScore = 40000;
                            return;
                        case 5:
                            if (opponentCount == 1) {
                                cleanup();
                                Navigator.setScreen(StageSelect.getInstance());
                                StageSelect.cleared[levelIndex] = 1;
                                StageSelect.saveProgress(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                CardConfig.gold += 400;
                                CardConfig.saveRecord(true, -1);
                                return;
                            }
                            cleanup();
                            Navigator.setScreen(StageSelect.getInstance());
                            levelIndex = 0;
                            opponentCount = 0;
                            return;
                        case 6:
                            if (opponentCount == 1) {
                                cleanup();
                                Navigator.setScreen(StageSelect.getInstance());
                                StageSelect.cleared[levelIndex] = 1;
                                StageSelect.saveProgress(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                CardConfig.gold += 400;
                                CardConfig.saveRecord(true, -1);
                                return;
                            }
                            cleanup();
                            Navigator.setScreen(StageSelect.getInstance());
                            levelIndex = 0;
                            opponentCount = 0;
                            return;
                        case 7:
                            if (opponentCount == 1) {
                                cleanup();
                                Navigator.setScreen(StageSelect.getInstance());
                                StageSelect.cleared[levelIndex] = 1;
                                StageSelect.saveProgress(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                CardConfig.gold += 400;
                                CardConfig.saveRecord(true, -1);
                                return;
                            }
                            cleanup();
                            Navigator.setScreen(StageSelect.getInstance());
                            levelIndex = 0;
                            opponentCount = 0;
                            break;
                        default:
                            break;
                    }
                    return;
                }
                // Free mode pays by opponent (100, 150 or 200 gold), then returns to FreeModeMenu.
                if (mode == 2) {
                    switch (difficulty) {
                        case 0:
                            CardConfig.gold = CardConfig.gold + 100;
                            break;
                        case 1:
                            CardConfig.gold = CardConfig.gold + 150;
                            break;
                        case 2:
                            CardConfig.gold = CardConfig.gold + 200;
                            break;
                        default:
                            break;
                    }
                    cleanup();
                    CardConfig.saveRecord(true, -1);
                    Navigator.setScreen(FreeModeMenu.getInstance());
                    return;
                }
            } else if (actionState == 30) {
                // 失败后返回
                actionState = 0;
                // A challenge loss drops the run, and levelIndex and opponentCount go back to 0.
                if (mode == 1) {
                    cleanup();
                    Navigator.setScreen(StageSelect.getInstance());
                    levelIndex = 0;
                    opponentCount = 0;
                    return;
                }
                if (mode == 2) {
                    cleanup();
                    // A loss in free mode still pays 50 gold.
                    CardConfig.gold += 50;
                    CardConfig.saveRecord(true, -1);
                    Navigator.setScreen(FreeModeMenu.getInstance());
                    return;
                }
            }
        } else if (screenState == 2) {
            // 暂停菜单
            if (menuPage == 0) {
                // The menu cursor is clamped at both ends instead of wrapping.
                if (KeyInput.isPressed(1028)) {
                    this.menuIndex--;
                    if (this.menuIndex < 0) {
                        this.menuIndex = 0;
                        return;
                    }
                } else if (KeyInput.isPressed(2304)) {
                    this.menuIndex++;
                    if (this.menuIndex > menuItems.length - 1) {
                        this.menuIndex = menuItems.length - 1;
                        return;
                    }
                } else {
                    // Either key 16416 or key 32768 confirms.
                    if (KeyInput.isPressed(16416) || KeyInput.isPressed(32768)) {
                        switch (this.menuIndex) {
                            case 0: // 继续游戏
                                screenState = 1;
                                this.menuIndex = 0;
                                return;
                            case 1: // 游戏设置
                                menuPage = 1;
                                this.menuIndex = 0;
                                return;
                            // Returning to the main menu abandons the run, clearing levelIndex and
                            // opponentCount.
                            case 2: // 返回菜单
                                this.menuIndex = 0;
                                levelIndex = 0;
                                opponentCount = 0;
                                Navigator.setScreen(MainMenu.getInstance());
                                cleanup();
                                return;
                            case 3: // 退出游戏
                                this.menuIndex = 0;
                                Navigator.app.exit();
                                break;
                            default:
                                break;
                        }
                        return;
                    }
                    // Key 65536 both opens the pause menu and closes it.
                    if (KeyInput.isPressed(65536)) {
                        screenState = 1;
                        this.menuIndex = 0;
                        return;
                    }
                }
            } else if (menuPage == 1) {
                // 声音开关
                if (KeyInput.isPressed(4112)) {
                    // Both direction keys toggle soundOn, which is only a pending value.
                    if (soundOn) {
                        soundOn = false;
                        return;
                    }
                    soundOn = true;
                    return;
                }
                if (KeyInput.isPressed(8256)) {
                    if (soundOn) {
                        soundOn = false;
                        return;
                    }
                    soundOn = true;
                    return;
                }
                // Key 32768 commits soundOn to Settings.soundEnabled. Key 65536 leaves without
                // committing.
                if (KeyInput.isPressed(32768)) {
                    Settings.soundEnabled = soundOn;
                    menuPage = 0;
                    return;
                }
                if (KeyInput.isPressed(65536)) {
                    menuPage = 0;
                    return;
                }
            }
        } else if (screenState == 3) {
            // 超时，按确定返回选关
            if (KeyInput.isPressed(16416)) {
                // A timeout ends the run the same way as a challenge loss.
                cleanup();
                Navigator.setScreen(StageSelect.getInstance());
                levelIndex = 0;
                opponentCount = 0;
                return;
            }
        } else if (screenState == 4) {
            MessageBox.update();
        }
    }

    /**
     * Creates the scene on the first call and returns the same one afterwards.
     */
    public static MahjongScene getInstance() {
        if (instance == null) {
            instance = new MahjongScene();
        }
        return instance;
    }
}
