/*
 * Runs one two-seat mahjong match as a singleton Screen. update advances one frame of logic and
 * paint draws the same state. Both are steered by the static screenState (loading, table, pause
 * menu, time-up, message box) and, on the table, by actionState with a per-state phase. While
 * screenState is 0, update calls loadResources, which builds new playerSeat, opponentSeat and
 * gameData objects plus the images and then switches to 1; the paths that leave for another scene
 * call releaseResources, which drops them again. YakuChecker does the rule work (dealing, claim
 * checks, yaku, scoring) and holds the shown and target points that the score roll animates. Item
 * prompts go through CardConfig: a state saves its own number in returnState, moves to state 26,
 * and later reads the answer from CardConfig.selectedCard.
 */
package unnamed;

import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// ============================================================
// 麻将游戏主场景（单例类，包含暂停菜单和对局状态机）
// ============================================================
public final class MahjongScene extends Screen {

    // ------------------------------------------------------------------
    //  暂停菜单
    // ------------------------------------------------------------------
    // 游戏菜单字符串
    public final String[] menuItems = {
      "继续游戏",
      "游戏设置",
      "返回菜单",
      "退出游戏"
    };
    /**
     * Cursor into menuItems for the pause menu's main page. Moves stop at 0 and at
     * menuItems.length - 1 instead of wrapping. Every confirmed choice and every resume sets it
     * back to 0, so the menu reopens on the first entry.
     */
    public int menuIndex = 0;

    /**
     * Created lazily by getInstance and set to null by releaseResources. After a match ends, the
     * next getInstance call therefore builds a new scene object, with its cursors, timers, flags
     * and resultMessages text back at their initial values.
     */
    private static MahjongScene instance; // 单例实例

    // ------------------------------------------------------------------
    //  游戏核心对象
    // ------------------------------------------------------------------
    public static CardState playerSeat;          // 玩家
    /**
     * Both seats are static, so paint, update and the YakuChecker and CardConfig calls all work on
     * the same objects. loadResources replaces them and releaseResources sets them to null. paint
     * reads them only for screenState 1, 3 and 4, and loadResources creates them before it sets 1.
     */
    public static CardState opponentSeat;     // 对手
    /**
     * Holds the wall and its live count, both discard pools with their claimed and blocked flags,
     * the dora indicators with their revealed flags, the spare tiles, pot, roundIndex, win tier
     * and win points, and the counters for the score-delta and action banners. loadResources
     * creates a new object on every load.
     */
    public static GameData gameData;          // 牌局数据

    // ------------------------------------------------------------------
    //  游戏状态
    // ------------------------------------------------------------------
    public static int screenState = 0;        // 0=加载 1=对局 2=暂停菜单 3=超时 4=消息框
    /**
     * Values used here: 0 reset, 1 item prompts and deal, 2 deal animation and first draw, 3 and 4
     * player self-draw check and choice, 5 player discard, 6 player draw, 7 and 8 player claim
     * check and choice, 9 opponent draw, 10 opponent discard, 11 to 16 opponent chi, peng, open
     * kong, win on discard, tenpai and concealed kong, 17 opponent self-draw check, 18 opponent
     * claim check, 19 exhaustive draw, 20 and 21 wins, 22 and 23 tenpai discards, 24 opponent
     * self-draw win, 26 item prompt, 27 to 30 match end.
     */
    public static int actionState = 0;        // 对局子状态
    /**
     * Every prompt site tests this together with selectedCard == -1 and !promptPending. When it is
     * false, no CardConfig prompt opens and each state takes its no-item path at once. State 1,
     * for example, then deals on the same frame.
     */
    public static boolean itemsAllowed = true;       // 是否允许弹出 CardConfig 的提示流程

    // ------------------------------------------------------------------
    //  游戏核心变量
    // ------------------------------------------------------------------
    public int menuPage = 0;              // 暂停菜单页: 0=主列表 1=声音设置
    /**
     * Index into the four state-4 buttons: 0 tenpai, 1 concealed kong, 2 self-draw win, 3 pass.
     * State 3 puts it on the first enabled button. paint draws the selection box at x 89 + 35 *
     * choiceIndex, for example 159 for the win button.
     */
    public int choiceIndex = 0;           // 自摸后 听/杠/胡/过 选项游标
    /**
     * Index into the five state-8 buttons: 0 chi, 1 peng, 2 open kong, 3 win on the discard, 4
     * pass. paint places the selection box at x 89 + 25 * actionIndex, so pass at index 4 sits at
     * x 189.
     */
    public int actionIndex = 0;           // 对手出牌后 吃/碰/杠/胡/过 选项游标
    /**
     * Range 0..playerSeat.tileCount; a draw puts it on tileCount.
     */
    public int playerCursor = 0;               // 玩家手牌选牌游标
    /**
     * Set in state 10, either by YakuChecker.chooseDiscard or to opponentSeat.tileCount (the drawn
     * tile), and in state 15 by the tenpaiDiscards search. paint hides this slot in the opponent's
     * hand while phase 1 of state 10 or 23 animates it.
     */
    public int opponentCursor = 0;               // 对手手牌选牌游标
    /**
     * Each actionState gives phase its own meaning, for example the deal animation and then the
     * first draw in state 2, or the choice, the lift and discard, and the stick slide in state 22.
     * Most transitions set it back to 0, so the next state starts at its first stage.
     */
    public int phase = 0;                 // 当前子状态内的阶段

    // ------------------------------------------------------------------
    //  游戏设置
    // ------------------------------------------------------------------
    // 角色索引，决定背景和角色动画
    public static int difficulty = 0;     // 对手编号，决定语音与奖励
    /**
     * States 27 to 30 act only for 1 and 2. With any other value, state 27 moves to 29 and state
     * 29 to 0 (28 moves to 30 and 30 to 0), so a new hand starts without a dialog or a scene
     * change.
     */
    public static int mode = 0;           // 模式: 1=闯关 2=自由对局
    /**
     * Copied into the seats' points at the end of loadResources, after the seats are created. A
     * later change has no effect until the next load.
     */
    public static int playerStartScore = 0;                  // 玩家初始分数
    public static int opponentStartScore = 0;                 // 对手初始分数
    /**
     * Picks the challenge target that states 27 and 29 check, for levels 0 to 7. Every path back
     * to ChallengeScene or the menu resets it to 0. On a cleared level this happens only after
     * missionFinished and saveRecord have read it.
     */
    public static int levelIndex = 0;     // 关卡索引
    /**
     * resultMessages[0][0] reads this when the scene object is built. State 27 rebuilds that text
     * from the new count after each challenge-mode win.
     */
    public static int opponentCount = 0;                   // 已战胜的对手数量

    // ------------------------------------------------------------------
    //  计时器
    // ------------------------------------------------------------------
    public int dealFrame = 0;      // 开局等待
    /**
     * Counts the frames of state 5 phase 1. Below 5, paint shows the chosen tile lifted in place.
     * From 5 the tile slides toward the discard pool. At 6, update throws the tile and resets the
     * counter.
     */
    public int playerDiscardFrame = 0;    // 玩家出牌延迟
    /**
     * Counts the frames of state 6 phase 0. paint drops the top wall tile 4 px per count. At 3 the
     * counter resets and phase 1 takes the tile.
     */
    public int playerDrawFrame = 0;      // 玩家摸牌延迟
    /**
     * Opponent counterpart in state 9 phase 0. The wall tile falls 4 px per count from y 32, and
     * at 3 phase 1 takes it.
     */
    public int opponentDrawFrame = 0;      // 对手摸牌延迟
    /**
     * Counts the frames of state 10 phase 1. The opponent waits one frame longer than the player:
     * its tile is thrown when the count reaches 7, against 6 for playerDiscardFrame.
     */
    public int opponentDiscardFrame = 0;      // 对手出牌延迟
    /**
     * Counts to (yakuCount + 1) * 10 + 10.
     */
    public int playerWinFrame = 0;   // 玩家胡牌番型展示计时
    /**
     * Used by state 21 exactly as state 20 uses playerWinFrame, with the same length (yakuCount +
     * 1) * 10 + 10 counted over opponentSeat.yaku.
     */
    public int opponentWinFrame = 0;      // 对手胡牌番型展示计时
    /**
     * Shared by two stages of state 22. In phase 1 it counts to 6, then the tenpai tile is thrown
     * and 1000 points are paid. It then restarts and counts to 10 in phase 2 while the stick
     * slides in.
     */
    public int playerRiichiFrame = 0;      // 玩家听牌出牌计时
    /**
     * The same two stages for state 23. It counts 6 frames before the opponent's tenpai discard
     * and payment, then 10 frames of stick movement before control passes to state 7.
     */
    public int opponentRiichiFrame = 0;      // 对手听牌出牌计时

    // ------------------------------------------------------------------
    //  图片资源
    // ------------------------------------------------------------------
    // 资源图像
    public Image tileFaceImage;                   // 麻将牌图像
    /**
     * A strip of 16 by 25 cells chosen by x offset. paint uses 0 for the player's hand and drawn
     * tile, 16 for the opponent's hidden tiles, and 32 for face-up frames in discards, melds and
     * winning hands. It uses 48 for claimed discards, unrevealed dora and the inner column of a
     * concealed kong.
     */
    public Image tileBackImage;                   // 牌底图像
    public Image arrowImage;               // 箭头图像
    /**
     * Supplies the digits for both score displays, the score deltas and the countdown. paint draws
     * the countdown only while this field is not null, which keeps it off the loading screen after
     * releaseResources.
     */
    public Image numberImage;                   // 数字图像
    public Image gameBackImage;            // 游戏背景图
    public Image menu1UnUseImage;          // 菜单1不可用状态图像
    /**
     * The menu1 sheets hold the four state-4 buttons as 32 by 17 cells at y 0, 17, 34 and 51. Each
     * enabling flag chooses the CanUse or UnUse copy. The pass cell is taken from the CanUse sheet
     * in every case.
     */
    public Image menu1CanUseImage;         // 菜单1可用状态图像
    /**
     * The select sheets hold one 34 by 20 highlight per option, taken from row index * 20, so each
     * button can have its own highlight.
     */
    public Image menu1SelectImage;         // 菜单1选中状态图像
    public Image menu2UnUseImage;        // 菜单2不可用状态图像
    /**
     * The menu2 sheets hold the five state-8 buttons in the same layout, with the pass cell at y
     * 68.
     */
    public Image menu2CanUseImage; // 菜单2可用状态图像
    public Image menu2SelectImage;        // 菜单2选中状态图像
    /**
     * Drawn centred on (120, 160), and only during state 19.
     */
    public Image exhaustiveDrawImage;                   // 流局图像
    /**
     * Frame drawn behind a single-card prompt. paint leaves it out when offeredCard is 8.
     */
    public Image itemBoxImage;                 // 游戏内选项图像
    /**
     * Tenpai stick. It rests at (15, 180) for the player and at (200, 130) for the opponent, and
     * slides in during phase 2 of states 22 and 23.
     */
    public Image lizhibangImage;           // 立直棒图像
    /**
     * Backdrop drawn at (88, 216) behind both the state-4 and the state-8 button rows.
     */
    public Image buttonBar;                // 游戏菜单图像

    // 图像资源
    public Image hengpaiImage;             // 横牌图像
    /**
     * Sideways overlay for a blocked tenpai discard. shuheiImage is the upright overlay used for
     * every other blocked discard.
     */
    public Image henghei;                  // 横黑图像
    public Image shuheiImage;              // 竖黑图像
    /**
     * allBackImage, bigBackImage, okImage and backImage are drawn only by the pause menu
     * (screenState 2).
     */
    public Image allBackImage;             // 全背景图像
    public Image bigBackImage;             // 大背景图像
    public Image okImage;    // 确定按钮图像
    public Image backImage;                // 返回按钮图像
    /**
     * Shown full screen in place of the table while the player's first tile slot is null or has
     * suit -1, that is, before the hand is dealt.
     */
    public Image itemSelectBackground;        // 选项背景图像
    /**
     * Row highlight in the item prompt, placed at y 60 + cursorPosition * 22.
     */
    public Image itemHighlight;            // 选项图像
    /**
     * The win panel is stacked from these three images. The base sits at y 163 and one middle
     * piece is added per extra yaku, 21 px higher each time. The top sits at 163 - 21 * (yakuCount
     * - 1), or at a fixed y 125 for a single yaku.
     */
    public Image winBaseImage;          // 胜利面板底部
    public Image winMiddleImage;           // 胜利面板中部
    public Image winUpImage;            // 胜利面板顶部

    // ------------------------------------------------------------------
    //  布尔标志
    // ------------------------------------------------------------------
    public boolean playerCanTing = false;   // 玩家可听
    public boolean playerCanKong = false;   // 玩家可暗杠
    public boolean playerCanWin = false;   // 玩家可自摸胡
    /**
     * State 7 recomputes the four claim flags from the opponent's newest discard. A player who has
     * declared loses chi, peng and open kong but may still win on the discard. A win also needs
     * fan above 0.
     */
    public boolean playerCanChi = false;   // 玩家可吃
    public boolean playerCanPeng = false;   // 玩家可碰
    public boolean playerCanClaimKong = false;   // 玩家可明杠
    public boolean playerCanWinOnDiscard = false;   // 玩家可点炮胡
    /**
     * States 17 and 18 fill the opponent flags. Only update reads them, to pick the opponent's
     * next state; paint never shows them.
     */
    public boolean opponentCanTing = false;
    public boolean opponentCanKong = false;
    public boolean opponentCanWinOnDiscard = false;
    public boolean opponentCanChi = false;
    public boolean opponentCanPeng = false;
    public boolean opponentCanClaimKong = false;
    public boolean opponentCanWin = false;
    /**
     * OptionScreen.soundOn changes only when this choice is confirmed.
     */
    public boolean pendingSoundOn = false;     // 设置页中待确认的声音开关

    // ------------------------------------------------------------------
    //  限时倒计时
    // ------------------------------------------------------------------
    public static boolean timerEnabled = false;      // 是否启用倒计时
    /**
     * Minutes and seconds are kept apart. timerSeconds borrows from timerMinutes when it drops
     * below 0, so 2:00 becomes 1:59 after 20 frames.
     */
    public static int timerMinutes = 0;           // 剩余分钟
    public static int timerSeconds = 0;           // 剩余秒数
    /**
     * It is reset to 0 at each second, so the % 20 test fires exactly when it reaches 20.
     */
    public int frameTick = 0;                     // 帧计数，每 20 帧为一秒

    // 角色动画精灵
    public PositionedEntity characterSprite;

    // ------------------------------------------------------------------
    //  音频
    // ------------------------------------------------------------------
    public SoundPlayer sound = SoundPlayer.getInstance();

    // 结果消息
    public String[][] resultMessages = {
      {"恭喜你已经战胜了" + opponentCount + "个对手"},  // [0][0]
      {"恭喜你完成了挑战，获得400点卷"},       // [1][0]
      {"很遗憾，挑战失败了"},                // [2][0]
      {"恭喜你了战胜了琳娜，获得100点卷"},   // [3][0]
      {"恭喜你了战胜了莎莎，获得150点卷"},   // [4][0]
      {"恭喜你了战胜了小冉，获得200点卷"},   // [5][0]
      {"虽然你输了，不过还是奖励你50点卷"}  // [6][0]
    }; 


   /**
    * Runs once per load, from update while screenState is 0. It copies the sound setting, creates
    * new seats and round data, and loads the shared images. It then loads the background, win
    * panel and animation for the current difficulty. Only after all of that does it set
    * screenState to 1 and give both seats their starting points.
    */
   private void loadResources() {
    if (!KeyInput.isPressed(16416) && !KeyInput.isPressed(32768) && !KeyInput.isPressed(65536) && !KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112)) {
        KeyInput.isPressed(8256);
    }
    
    // Copied once per load, so later changes to OptionScreen.soundOn take effect only on the next
    // load.
    pendingSoundOn = OptionScreen.soundOn;
    sound.reload();
    
    // New CardState and GameData objects on every load, so hands, discards, pot and roundIndex
    // start from their constructors' values rather than from the last match.
    playerSeat = new CardState();

    opponentSeat = new CardState();
    
    gameData = new GameData();
        
        // 加载图像资源
    allBackImage = GraphicsUtil.loadImage("/allBack.png");
    bigBackImage = GraphicsUtil.loadImage("/bigBack.png");
    
    okImage = GraphicsUtil.loadImage("/ok.png");
    backImage = GraphicsUtil.loadImage("/back.png");
    tileFaceImage = GraphicsUtil.loadImage("/majiangpai.png");
    tileBackImage = GraphicsUtil.loadImage("/paidi.png");
    arrowImage = GraphicsUtil.loadImage("/arrow.png");
    
    numberImage = GraphicsUtil.loadImage("/number.png");
    buttonBar = GraphicsUtil.loadImage("/gameMenu.png");
    GraphicsUtil.loadImage("/gameString1.png");
    
    itemSelectBackground = GraphicsUtil.loadImage("/selectItemBack.png");
    itemHighlight = GraphicsUtil.loadImage("/selectItem.png");
    
    menu1UnUseImage = GraphicsUtil.loadImage("/menu1_unUse.png");
    menu1CanUseImage = GraphicsUtil.loadImage("/menu1_canUse.png");
    menu1SelectImage = GraphicsUtil.loadImage("/menu1_select.png");
    
    menu2UnUseImage = GraphicsUtil.loadImage("/menu2_unUse.png");
    menu2CanUseImage = GraphicsUtil.loadImage("/menu2_canUse.png");
    menu2SelectImage = GraphicsUtil.loadImage("/menu2_select.png");

    exhaustiveDrawImage = GraphicsUtil.loadImage("/liuju.png");

    
    // 加载图标图像
    GraphicsUtil.loadImage("/chi.png");
    GraphicsUtil.loadImage("/peng.png");
    GraphicsUtil.loadImage("/gang.png");
    GraphicsUtil.loadImage("/ting.png");
    itemBoxImage = GraphicsUtil.loadImage("/selectItem_game.png");
    
    GraphicsUtil.loadImage("/gamePauseBack.png");
    lizhibangImage = GraphicsUtil.loadImage("/lizhibang.png");
    hengpaiImage = GraphicsUtil.loadImage("/hengpai.png");
    henghei = GraphicsUtil.loadImage("/henghei.png");
    shuheiImage = GraphicsUtil.loadImage("/shuhei.png");
    
    // 加载其它图像
    GraphicsUtil.loadImage("/yuan.png");
    GraphicsUtil.loadImage("/downString.png");
    
    // 背景图像（根据角色选择）
    if (difficulty == 0) {
        gameBackImage = GraphicsUtil.loadImage("/gameBack0.png");
        winBaseImage = GraphicsUtil.loadImage("/winBase0.png");
        winMiddleImage = GraphicsUtil.loadImage("/winMiddle0.png");
        winUpImage = GraphicsUtil.loadImage("/winUp0.png");
    } else if (difficulty == 1) {
        gameBackImage = GraphicsUtil.loadImage("/gameBack1.png");
        winBaseImage = GraphicsUtil.loadImage("/winBase1.png");
        winMiddleImage = GraphicsUtil.loadImage("/winMiddle1.png");
        winUpImage = GraphicsUtil.loadImage("/winUp1.png");
    } else if (difficulty == 2) {
        gameBackImage = GraphicsUtil.loadImage("/gameBack2.png");
        winBaseImage = GraphicsUtil.loadImage("/winBase2.png");
        winMiddleImage = GraphicsUtil.loadImage("/winMiddle2.png");
        winUpImage = GraphicsUtil.loadImage("/winUp2.png");
    }
    
    // 加载角色动画
    ImageLoader2 cache = ImageLoader2.getInstance();
    
    // A failed animation load is only printed. Loading still finishes and screenState still
    // becomes 1. characterSprite keeps its earlier value, which is null after releaseResources.
    try {
        // 加载动画 (根据角色)
        AnimationData characterAnimation = null;
        // The same three values choose the animation file. With any other difficulty,
        // characterAnimation stays null and is still passed to PositionedEntity.
        if (difficulty == 0) {
            characterAnimation = AnimationLoader.load("/player0_Motion.anu", false, cache);
        } else if (difficulty == 1) {
            characterAnimation = AnimationLoader.load("/player1_Motion.anu", false, cache);
        } else if (difficulty == 2) {
            characterAnimation = AnimationLoader.load("/player2_Motion.anu", false, cache);
        }
        
        // The sprite sits at x 5, y 117 and starts on animation 1. Later code in this class
        // changes only its frame, never its animation.
        characterSprite = new PositionedEntity(characterAnimation, 5, 117);
        characterSprite.setAnimation(1);
    } catch (Exception e) {
        e.printStackTrace();
    }
    
    // 初始化游戏状态
    screenState = 1;
    
    // 设置玩家和对手分数
    playerSeat.points = playerStartScore;
    opponentSeat.points = opponentStartScore;
}


/**
 * Drops the per-round state and image references, including the static hands and round data. Any
 * code that reads playerSeat, opponentSeat or gameData after this gets null until loadResources
 * runs again.
 */
private void releaseResources() {
    if (!KeyInput.isPressed(16416) && !KeyInput.isPressed(32768) && !KeyInput.isPressed(65536) && !KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112)) {
        KeyInput.isPressed(8256);
    }
    
    playerSeat = null;
    opponentSeat = null;
    gameData = null;
    hengpaiImage = null;
    henghei = null;
    shuheiImage = null;
    tileFaceImage = null;
    tileBackImage = null;
    arrowImage = null;
    numberImage = null;
    gameBackImage = null;
    menu1UnUseImage = null;
    menu1CanUseImage = null;
    menu1SelectImage = null;
    menu2UnUseImage = null;
    menu2CanUseImage = null;
    menu2SelectImage = null;
    exhaustiveDrawImage = null;
    itemBoxImage = null;
    lizhibangImage = null;
    buttonBar = null;
    characterSprite = null;
    itemSelectBackground = null;
    itemHighlight = null;
    winBaseImage = null;
    // Back to the unloaded state, which loadResources sets to 1 again. actionState also restarts
    // at 0 for the next load, and an item prompt cut short no longer holds the next deal.
    screenState = 0;
    actionState = 0;
    CardConfig.promptPending = false;
    winBaseImage = null;
    winMiddleImage = null;
    winUpImage = null;
    characterSprite = null;
    allBackImage = null;
    bigBackImage = null;
    okImage = null;
    backImage = null;
    // With instance null, getInstance builds a new scene. Static settings such as mode,
    // difficulty, timerEnabled, levelIndex and opponentCount are not touched here and keep their
    // values.
    instance = null;
}

    /**
     * Draws one frame according to screenState. For 2 it draws the pause menu alone, and for 0 the
     * loading text. For 1, 3 and 4 it paints the table in layers: background and character, player
     * hand and discards, discard animations, opponent discards, drawn tiles, opponent hand,
     * blocked-discard overlays, arrows, button rows, melds, dora, round label, scores and win
     * panels. Then come the tenpai sticks, item prompt, score deltas, draw image, dialog and
     * overlay. The time-up box and the countdown are drawn after the screenState branches.
     */
    public final void paint(Graphics gfx) {
        gfx.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (screenState == 2) {
            // Anchor 20 is TOP | LEFT. Anchor 17, used for bigBackImage and the menu text, is TOP
            // | HCENTER, so x 120 centres them.
            gfx.drawImage(allBackImage, 0, 0, 20);
            gfx.drawImage(bigBackImage, 120, 50, 17);
            gfx.drawImage(okImage, 0, 290, 20);
            gfx.drawImage(backImage, 195, 290, 20);
            // menuPage 0 shows the main list and 1 shows sound settings. Any other value draws
            // only the backdrop.
            if (menuPage == 0) {
                // Rows are 30 px apart from y 130, so the last entry sits at y 220. Only the
                // selected row passes a different colour argument.
                for (int item = 0; item < menuItems.length; ++item) {
                    if (item == menuIndex) {
                        GraphicsUtil.drawWrappedOutlinedText(gfx, menuItems[item], 120, 130 + 30 * item, 240, 3997679, 16711680, 17);
                    } else {
                        GraphicsUtil.drawWrappedOutlinedText(gfx, menuItems[item], 120, 130 + 30 * item, 240, 3997679, 0, 17);
                    }
                }
            } else if (menuPage == 1) {
                gfx.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                gfx.setColor(16777215);
                GraphicsUtil.drawWrappedOutlinedText(gfx, "游戏设置", 120, 130, 240, 3997679, 0, 17);
                GraphicsUtil.drawWrappedOutlinedText(gfx, "声音", 120, 150, 240, 3997679, 0, 17);
                // The highlight follows pendingSoundOn, so the page shows the choice being edited
                // rather than the committed OptionScreen.soundOn.
                if (pendingSoundOn) {
                    GraphicsUtil.drawWrappedOutlinedText(gfx, "开", 80, 210, 240, 3997679, 16711680, 20);
                    GraphicsUtil.drawWrappedOutlinedText(gfx, "关", 160, 210, 240, 3997679, 0, 20);
                } else {
                    GraphicsUtil.drawWrappedOutlinedText(gfx, "开", 80, 210, 240, 3997679, 0, 20);
                    GraphicsUtil.drawWrappedOutlinedText(gfx, "关", 160, 210, 240, 3997679, 16711680, 20);
                }
            }
        } else if (screenState == 0) {
            // Shown while screenState is 0. The next update call runs loadResources and leaves
            // this state.
            gfx.setColor(0, 0, 0);
            gfx.fillRect(0, 0, 240, 320);
            gfx.setColor(255, 255, 255);
            gfx.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            gfx.drawString("加载中......................", 120, 120, 17);
        } else if (screenState == 1 || screenState == 3 || screenState == 4) {
            // The table is drawn only after tile 0 has a sprite. A suit of -1 means the hand
            // is not dealt yet, and itemSelectBackground is shown instead.
            if (playerSeat.tiles[0] != null && playerSeat.tiles[0].suit != -1) {
                gfx.setColor(255, 255, 255);
                gfx.fillRect(0, 0, 320, 240);
                gfx.drawImage(gameBackImage, 0, 0, 20);
                gfx.setColor(255, 255, 255);
                // characterSprite is painted right after the background, so every tile drawn later
                // covers it.
                characterSprite.paint(gfx);
                // Loop indices shared by all the drawing passes below.
                int i;
                int j;
                // Deal animation. Tile i appears once dealFrame reaches i, so one tile is added per
                // tick. The * 1 and % 1 leave dealFrame % 1 always 0. The tile being dealt
                // therefore sits at y 258 (face 264), 2 px above the tiles already dealt at 260
                // (266). The loop covers every slot of tiles regardless of tileCount, so
                // tiles[0..12] must be non-null here.
                if (actionState == 2 && phase == 0) {
                    for (i = 0; i < playerSeat.tiles.length; ++i) {
                        if (dealFrame >= i * 1) {
                            if (i * 1 <= dealFrame && dealFrame < (i + 1) * 1) {
                                // 绘制相应麻将牌，y 随动画调整
                                gfx.drawRegion(tileBackImage, 0, 0, 16, 25, Sprite.TRANS_NONE, i * 16 + 5, 258 + dealFrame % 1, 20);
                                gfx.drawRegion(tileFaceImage, playerSeat.tiles[i].rank * 16, playerSeat.tiles[i].suit * 17, 16, 17, Sprite.TRANS_NONE, i * 16 + 5, 264 + dealFrame % 1, 20);
                            } else if (dealFrame >= (i + 1) * 1) {
                                gfx.drawRegion(tileBackImage, 0, 0, 16, 25, Sprite.TRANS_NONE, i * 16 + 5, 260, 20);
                                gfx.drawRegion(tileFaceImage, playerSeat.tiles[i].rank * 16, playerSeat.tiles[i].suit * 17, 16, 17, Sprite.TRANS_NONE, i * 16 + 5, 266, 20);
                            }
                        }
                    }
                } else if (playerSeat.hasWon) {
                    for (i = 0; i < playerSeat.tileCount; ++i) {
                        gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, i * 16 + 5, 260, 20);
                    }
                    for (i = 0; i < playerSeat.tileCount; ++i) {
                        gfx.drawRegion(tileFaceImage, playerSeat.tiles[i].rank * 16, playerSeat.tiles[i].suit * 17, 16, 17, Sprite.TRANS_NONE, i * 16 + 5, 261, 20);
                    }
                } else {
                    // The ordinary hand: every slot except the one a discard animation is moving.
                    for (i = 0; i < playerSeat.tileCount; ++i) {
                        // the tile being discarded is drawn by the animation below
                        if ((i != playerCursor || actionState != 5 || phase != 1) && (i != playerCursor || actionState != 22 || phase != 1)) {
                            // In state 5 outside phase 1, the cursor tile is raised 6 px, with its
                            // frame at y 254 and its face at 260. In state 22 phase 0 it stays
                            // level, because this test needs phase 1 for state 22 and the outer
                            // test has already excluded that case.
                            if (i == playerCursor && (actionState == 5 || actionState == 22 && phase == 1)) {
                                gfx.drawRegion(tileBackImage, 0, 0, 16, 25, Sprite.TRANS_NONE, 5 + i * 16, 254, 20);
                                gfx.drawRegion(tileFaceImage, playerSeat.tiles[i].rank * 16, playerSeat.tiles[i].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + i * 16, 260, 20);
                            } else {
                                gfx.drawRegion(tileBackImage, 0, 0, 16, 25, Sprite.TRANS_NONE, i * 16 + 5, 260, 20);
                                gfx.drawRegion(tileFaceImage, playerSeat.tiles[i].rank * 16, playerSeat.tiles[i].suit * 17, 16, 17, Sprite.TRANS_NONE, i * 16 + 5, 266, 20);
                            }
                        }
                    }
                }

                // Player discards form a grid of 8 per row: columns 16 px apart from x 15 and rows
                // 19 px apart from y 195. Index 10, for example, is column 2, row 1, at x 47, y
                // 214.
                for (i = 0; i < gameData.playerDiscardCount; ++i) {
                    // The sideways tile at playerRiichiDiscard is 25 px wide instead of 16, so the
                    // later tiles in its row shift right by 9 px. Only that row is affected: the
                    // limit is (playerRiichiDiscard / 8 + 1) * 8, exclusive. With
                    // playerRiichiDiscard 10, indices 11 to 15 shift and 16 starts a fresh,
                    // unshifted row. A playerRiichiDiscard of -1 means no sideways tile.
                    if (gameData.playerRiichiDiscard != -1 && i > gameData.playerRiichiDiscard && i < (gameData.playerRiichiDiscard / 8 + 1) * 8) {
                        // tiles after the sideways tile in its row are shifted right
                        if (gameData.playerDiscardClaimed[i]) {
                            gfx.drawRegion(tileBackImage, 48, 0, 16, 25, Sprite.TRANS_NONE, i % 8 * 16 + 15 + 9, i / 8 * 19 + 195, 20);
                        } else {
                            gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, i % 8 * 16 + 15 + 9, i / 8 * 19 + 195, 20);
                            gfx.drawRegion(tileFaceImage, gameData.playerDiscards[i].rank * 16, gameData.playerDiscards[i].suit * 17, 16, 17, Sprite.TRANS_NONE, i % 8 * 16 + 15 + 9, i / 8 * 19 + 195 + 1, 20);
                        }
                    } else if (gameData.playerRiichiDiscard != -1 && i == gameData.playerRiichiDiscard) {
                        // The -9 and +9 cancel, so the sideways frame starts at the slot's own x.
                        // The face is drawn 4 px further in with Sprite.TRANS_ROT270 so it lies
                        // across the frame.
                        gfx.drawImage(hengpaiImage, i % 8 * 16 + 15 - 9 + 9, i / 8 * 19 + 195, 20);
                        gfx.drawRegion(tileFaceImage, gameData.playerDiscards[i].rank * 16, gameData.playerDiscards[i].suit * 17, 16, 17, Sprite.TRANS_ROT270, i % 8 * 16 + 15 - 5 + 9, i / 8 * 19 + 195, 20);
                    } else if (gameData.playerDiscardClaimed[i]) {
                        gfx.drawRegion(tileBackImage, 48, 0, 16, 25, Sprite.TRANS_NONE, i % 8 * 16 + 15, i / 8 * 19 + 195, 20);
                    } else {
                        gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, i % 8 * 16 + 15, i / 8 * 19 + 195, 20);
                        gfx.drawRegion(tileFaceImage, gameData.playerDiscards[i].rank * 16, gameData.playerDiscards[i].suit * 17, 16, 17, Sprite.TRANS_NONE, i % 8 * 16 + 15, i / 8 * 19 + 195 + 1, 20);
                    }
                }

                if (actionState == 5 && phase == 1) {
                    // While playerDiscardFrame is below 5, the chosen tile is shown face up in its
                    // own column, lifted to y 254.
                    if (playerDiscardFrame < 5) {
                        // playerCursor equal to tileCount means the separately drawn tile is the
                        // chosen one. Its slot sits 5 px right of the hand at
                        // 5 + tileCount * 16 + 5, for example x 218 with 13 tiles. lastTile can be
                        // null here, in which case only the back is drawn.
                        if (playerCursor != playerSeat.tileCount) {
                            gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, playerCursor * 16 + 5, 254, 20);
                            gfx.drawRegion(tileFaceImage, playerSeat.tiles[playerCursor].rank * 16, playerSeat.tiles[playerCursor].suit * 17, 16, 17, Sprite.TRANS_NONE, playerCursor * 16 + 5, 255, 20);
                        } else {
                            gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + playerSeat.tileCount * 16 + 5, 254, 20);
                            if (playerSeat.lastTile != null) {
                                gfx.drawRegion(tileFaceImage, playerSeat.lastTile.rank * 16, playerSeat.lastTile.suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + playerSeat.tileCount * 16 + 5, 255, 20);
                            }
                        }
                    } else {
                        if (playerCursor != playerSeat.tileCount) {
                            // From playerDiscardFrame 5 the tile slides into the next free discard
                            // slot, index playerDiscardCount, starting 20 px right of that slot and
                            // moving 10 px left per frame. With playerDiscardCount 9 (column 1,
                            // row 1) it starts at x 51, y 214 and reaches the slot's x 31 at
                            // playerDiscardFrame 7. Nothing here clamps the x, so state 5 phase 1
                            // has to end by then for the tile to stop on its slot.
                            gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, gameData.playerDiscardCount % 8 * 16 + 15 + 20 - (playerDiscardFrame - 5) * 10, gameData.playerDiscardCount / 8 * 19 + 195, 20);
                            gfx.drawRegion(tileFaceImage, playerSeat.tiles[playerCursor].rank * 16, playerSeat.tiles[playerCursor].suit * 17, 16, 17, Sprite.TRANS_NONE, gameData.playerDiscardCount % 8 * 16 + 15 + 20 - (playerDiscardFrame - 5) * 10, gameData.playerDiscardCount / 8 * 19 + 195 + 1, 20);
                        } else {
                            gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, gameData.playerDiscardCount % 8 * 16 + 15 + 20 - (playerDiscardFrame - 5) * 10, gameData.playerDiscardCount / 8 * 19 + 195, 20);
                            if (playerSeat.lastTile != null) {
                                gfx.drawRegion(tileFaceImage, playerSeat.lastTile.rank * 16, playerSeat.lastTile.suit * 17, 16, 17, Sprite.TRANS_NONE, gameData.playerDiscardCount % 8 * 16 + 15 + 20 - (playerDiscardFrame - 5) * 10, gameData.playerDiscardCount / 8 * 19 + 195 + 1, 20);
                            }
                        }
                    }
                }
                if (actionState == 22 && phase == 1) {
                    // State 22 follows the same two stages as state 5, timed by playerRiichiFrame
                    // for the first stage.
                    if (playerRiichiFrame < 5) {
                        if (playerCursor != playerSeat.tileCount) {
                            gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, playerCursor * 16 + 5, 254, 20);
                            gfx.drawRegion(tileFaceImage, playerSeat.tiles[playerCursor].rank * 16, playerSeat.tiles[playerCursor].suit * 17, 16, 17, Sprite.TRANS_NONE, playerCursor * 16 + 5, 255, 20);
                        } else {
                            gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + playerSeat.tileCount * 16 + 5, 254, 20);
                            if (playerSeat.lastTile != null) {
                                gfx.drawRegion(tileFaceImage, playerSeat.lastTile.rank * 16, playerSeat.lastTile.suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + playerSeat.tileCount * 16 + 5, 255, 20);
                            }
                        }
                    } else {
                        if (playerCursor != playerSeat.tileCount) {
                            // No back frame is drawn in this stage. The face alone is rotated with
                            // Sprite.TRANS_ROT270 so it lands sideways in the discard row.
                            gfx.drawRegion(tileFaceImage, playerSeat.tiles[playerCursor].rank * 16, playerSeat.tiles[playerCursor].suit * 17, 16, 17, Sprite.TRANS_ROT270, gameData.playerDiscardCount % 8 * 16 + 15 + 20 - (playerDiscardFrame - 5) * 10, gameData.playerDiscardCount / 8 * 19 + 195 + 1, 20);
                        } else {
                            if (playerSeat.lastTile != null) {
                                gfx.drawRegion(tileFaceImage, playerSeat.lastTile.rank * 16, playerSeat.lastTile.suit * 17, 16, 17, Sprite.TRANS_ROT270, gameData.playerDiscardCount % 8 * 16 + 15 + 20 - (playerDiscardFrame - 5) * 10, gameData.playerDiscardCount / 8 * 19 + 195 + 1, 20);
                            }
                        }
                    }
                }
                // Opponent discard animation. While opponentDiscardFrame is below 5, the chosen
                // tile is turned face up in its hand column, x 235 - (opponentCursor + 1) * 16
                // (187 for opponentCursor 2), or in the drawn-tile slot when the cursor is on
                // tileCount.
                if (actionState == 10 && phase == 1) {
                    if (opponentDiscardFrame < 5) {
                        if (opponentCursor != opponentSeat.tileCount) {
                            gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 235 - (opponentCursor + 1) * 16, 46, 20);
                            gfx.drawRegion(tileFaceImage, opponentSeat.tiles[opponentCursor].rank * 16, opponentSeat.tiles[opponentCursor].suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - (opponentCursor + 1) * 16, 47, 20);
                        } else {
                            gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 235 - opponentSeat.tileCount * 16 - 5 - 16, 46, 20);
                            if (opponentSeat.lastTile != null) {
                                gfx.drawRegion(tileFaceImage, opponentSeat.lastTile.rank * 16, opponentSeat.lastTile.suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - opponentSeat.tileCount * 16 - 5 - 16, 47, 20);
                            }
                        }
                    } else {
                        if (opponentCursor != opponentSeat.tileCount) {
                            // The mirror of the player's slide. The target slot is
                            // opponentDiscardCount, at x 214 - opponentDiscardCount % 8 * 16. The
                            // tile starts 20 px left of it and moves right 10 px per frame. With
                            // opponentDiscardCount 3 the slot is x 166, so the tile starts at 146
                            // at opponentDiscardFrame 5 and arrives at opponentDiscardFrame 7.
                            gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, -gameData.opponentDiscardCount % 8 * 16 + 214 - 20 + (opponentDiscardFrame - 5) * 10, -gameData.opponentDiscardCount / 8 * 19 + 105, 20);
                            gfx.drawRegion(tileFaceImage, opponentSeat.tiles[opponentCursor].rank * 16, opponentSeat.tiles[opponentCursor].suit * 17, 16, 17, Sprite.TRANS_NONE, -gameData.opponentDiscardCount % 8 * 16 + 214 - 20 + (opponentDiscardFrame - 5) * 10, -gameData.opponentDiscardCount / 8 * 19 + 105, 20);
                        } else {
                            gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, -gameData.opponentDiscardCount % 8 * 16 + 214 - 20 + (opponentDiscardFrame - 5) * 10, -gameData.opponentDiscardCount / 8 * 19 + 105, 20);
                            if (opponentSeat.lastTile != null) {
                                gfx.drawRegion(tileFaceImage, opponentSeat.lastTile.rank * 16, opponentSeat.lastTile.suit * 17, 16, 17, Sprite.TRANS_NONE, -gameData.opponentDiscardCount % 8 * 16 + 214 - 20 + (opponentDiscardFrame - 5) * 10, -gameData.opponentDiscardCount / 8 * 19 + 105, 20);
                            }
                        }
                    }
                }
                // The same two stages for the opponent's tenpai discard, timed by
                // opponentRiichiFrame.
                if (actionState == 23 && phase == 1) {
                    if (opponentRiichiFrame < 5) {
                        if (opponentCursor != opponentSeat.tileCount) {
                            gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 235 - (opponentCursor + 1) * 16, 46, 20);
                            gfx.drawRegion(tileFaceImage, opponentSeat.tiles[opponentCursor].rank * 16, opponentSeat.tiles[opponentCursor].suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - (opponentCursor + 1) * 16, 47, 20);
                        } else {
                            gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 235 - opponentSeat.tileCount * 16 - 5 - 16, 46, 20);
                            gfx.drawRegion(tileFaceImage, opponentSeat.lastTile.rank * 16, opponentSeat.lastTile.suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - opponentSeat.tileCount * 16 - 5 - 16, 47, 20);
                        }
                    } else {
                        if (opponentCursor != opponentSeat.tileCount) {
                            // Opponent counterpart of the sideways landing, using
                            // Sprite.TRANS_ROT90 to match the opponent's sideways discards.
                            gfx.drawRegion(tileFaceImage, opponentSeat.tiles[opponentCursor].rank * 16, opponentSeat.tiles[opponentCursor].suit * 17, 16, 17, Sprite.TRANS_ROT90, -gameData.opponentDiscardCount % 8 * 16 + 214 - 20 + (opponentRiichiFrame - 5) * 10, -gameData.opponentDiscardCount / 8 * 19 + 105, 20);
                        } else {
                            gfx.drawRegion(tileFaceImage, opponentSeat.lastTile.rank * 16, opponentSeat.lastTile.suit * 17, 16, 17, Sprite.TRANS_ROT90, -gameData.opponentDiscardCount % 8 * 16 + 214 - 20 + (opponentRiichiFrame - 5) * 10, -gameData.opponentDiscardCount / 8 * 19 + 105, 20);
                        }
                    }
                }
                // Opponent discards mirror the player's grid: columns step left from x 214 and
                // rows step up 19 px from y 105. Index 9 sits at x 198, y 86. The loop runs from
                // the newest to the oldest, so lower indices are painted last and lie on top
                // wherever tiles overlap.
                for (i = gameData.opponentDiscardCount - 1; i >= 0; --i) {
                    // The opponent's row shifts the other way: tiles after the sideways one in its
                    // row move 9 px left.
                    if (gameData.opponentRiichiDiscard != -1 && i > gameData.opponentRiichiDiscard && i < (gameData.opponentRiichiDiscard / 8 + 1) * 8) {
                        if (gameData.opponentDiscardClaimed[i]) {
                            gfx.drawRegion(tileBackImage, 48, 0, 16, 25, Sprite.TRANS_NONE, 214 - i % 8 * 16 - 9, 105 - i / 8 * 19, 20);
                        } else {
                            gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 214 - i % 8 * 16 - 9, 105 - i / 8 * 19, 20);
                            gfx.drawRegion(tileFaceImage, gameData.opponentDiscards[i].rank * 16, gameData.opponentDiscards[i].suit * 17, 16, 17, Sprite.TRANS_NONE, 214 - i % 8 * 16 - 9, 105 - i / 8 * 19, 20);
                        }
                    } else if (gameData.opponentRiichiDiscard != -1 && i == gameData.opponentRiichiDiscard) {
                        // 205 is 214 - 9. The face uses Sprite.TRANS_ROT90, the opposite turn to
                        // the player's sideways tile, since this row is seen from the other side.
                        gfx.drawImage(hengpaiImage, 205 - i % 8 * 16, 105 - i / 8 * 19, 20);
                        gfx.drawRegion(tileFaceImage, gameData.opponentDiscards[i].rank * 16, gameData.opponentDiscards[i].suit * 17, 16, 17, Sprite.TRANS_ROT90, 209 - i % 8 * 16, 105 - i / 8 * 19, 20);
                    } else if (gameData.opponentDiscardClaimed[i]) {
                        gfx.drawRegion(tileBackImage, 48, 0, 16, 25, Sprite.TRANS_NONE, 214 - i % 8 * 16, 105 - i / 8 * 19, 20);
                    } else {
                        gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 214 - i % 8 * 16, 105 - i / 8 * 19, 20);
                        gfx.drawRegion(tileFaceImage, gameData.opponentDiscards[i].rank * 16, gameData.opponentDiscards[i].suit * 17, 16, 17, Sprite.TRANS_NONE, 214 - i % 8 * 16, 105 - i / 8 * 19, 20);
                    }
                }
                // Draw animation. The top wall tile, wall[wallCount - 1], drops 4 px per
                // playerDrawFrame from y 252 into the drawn-tile slot. The wallCount > 0 guard
                // keeps the index from becoming -1 on an empty wall.
                if (actionState == 6 && phase == 0) {
                    if (gameData.wallCount > 0) {
                        gfx.drawRegion(tileBackImage, 0, 0, 16, 25, Sprite.TRANS_NONE, 5 + playerSeat.tileCount * 16 + 5, 252 + playerDrawFrame * 4, 20);
                        gfx.drawRegion(tileFaceImage, gameData.wall[gameData.wallCount - 1].rank * 16, gameData.wall[gameData.wallCount - 1].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + playerSeat.tileCount * 16 + 5, 258 + playerDrawFrame * 4, 20);
                    }
                } else if (actionState == 6 && phase == 1 && (playerSeat.lastTile == null || playerSeat.lastTile.suit == -1)) {
                    if (gameData.wallCount > 0) {
                        gfx.drawRegion(tileBackImage, 0, 0, 16, 25, Sprite.TRANS_NONE, 5 + playerSeat.tileCount * 16 + 5, 260, 20);
                        gfx.drawRegion(tileFaceImage, gameData.wall[gameData.wallCount - 1].rank * 16, gameData.wall[gameData.wallCount - 1].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + playerSeat.tileCount * 16 + 5, 266, 20);
                    }
                } else if (playerSeat.hasWon) {
                    if (playerSeat.lastTile != null && playerSeat.lastTile.suit != -1) {
                        gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + playerSeat.tileCount * 16 + 5, 260, 20);
                        gfx.drawRegion(tileFaceImage, playerSeat.lastTile.rank * 16, playerSeat.lastTile.suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + playerSeat.tileCount * 16 + 5, 261, 20);
                    }
                } else if ((actionState != 5 && (actionState != 22 || phase != 1)) || playerCursor != playerSeat.tileCount || (playerSeat.tileCount == playerCursor && actionState == 5 && phase == 1) || (playerSeat.tileCount == playerCursor && actionState == 22 && phase == 1)) {
                    if (playerSeat.lastTile != null && playerSeat.lastTile.suit != -1) {
                        if ((playerSeat.tileCount != playerCursor || actionState != 5 || phase != 1) && (playerSeat.tileCount != playerCursor || actionState != 22 || phase != 1)) {
                            gfx.drawRegion(tileBackImage, 0, 0, 16, 25, Sprite.TRANS_NONE, 5 + playerSeat.tileCount * 16 + 5, 260, 20);
                        }
                        if (playerSeat.lastTile != null && playerSeat.lastTile.rank != -1 && playerSeat.lastTile.suit != -1) {
                            if ((playerSeat.tileCount != playerCursor || actionState != 5 || phase != 1) && (playerSeat.tileCount != playerCursor || actionState != 22 || phase != 1)) {
                                gfx.drawRegion(tileFaceImage, playerSeat.lastTile.rank * 16, playerSeat.lastTile.suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + playerSeat.tileCount * 16 + 5, 266, 20);
                            }
                        }
                    }
                } else {
                    // Reached only in state 5 outside phase 1 with playerCursor on tileCount: the
                    // drawn tile is raised 6 px, like a selected hand tile.
                    gfx.drawRegion(tileBackImage, 0, 0, 16, 25, Sprite.TRANS_NONE, 5 + playerSeat.tileCount * 16 + 5, 254, 20);
                    gfx.drawRegion(tileFaceImage, playerSeat.lastTile.rank * 16, playerSeat.lastTile.suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + playerSeat.tileCount * 16 + 5, 260, 20);
                }
                // The opponent's deal uses the same timing as the player's, with hidden backs
                // (cell 16) at y 40 and the tile being dealt at y 38. Slot 0 is at x 219 and each
                // later slot is 16 px further left.
                if (actionState == 2 && phase == 0) {
                    for (i = 0; i < opponentSeat.tiles.length; ++i) {
                        if (dealFrame >= i * 1) {
                            if (i * 1 <= dealFrame && dealFrame < (i + 1) * 1) {
                                gfx.drawRegion(tileBackImage, 16, 0, 16, 25, Sprite.TRANS_NONE, 235 - (i + 1) * 16, 38 + dealFrame % 1, 20);
                            } else if (dealFrame >= (i + 1) * 1) {
                                gfx.drawRegion(tileBackImage, 16, 0, 16, 25, Sprite.TRANS_NONE, 235 - (i + 1) * 16, 40, 20);
                            }
                        }
                    }
                } else if (opponentSeat.hasWon) {
                    for (i = 0; i < opponentSeat.tileCount; ++i) {
                        gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 235 - (i + 1) * 16, 40, 20);
                    }
                    for (i = 0; i < opponentSeat.tileCount; ++i) {
                        gfx.drawRegion(tileFaceImage, opponentSeat.tiles[i].rank * 16, opponentSeat.tiles[i].suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - (i + 1) * 16, 40, 20);
                    }
                } else {
                    // Otherwise the opponent's hand shows backs (cell 16) at y 40, skipping the
                    // slot that state 10 or 23 is discarding.
                    for (i = 0; i < opponentSeat.tileCount; ++i) {
                        if ((i != opponentCursor || actionState != 10 || phase != 1) && (i != opponentCursor || actionState != 23 || phase != 1)) {
                            gfx.drawRegion(tileBackImage, 16, 0, 16, 25, Sprite.TRANS_NONE, 235 - (i + 1) * 16, 40, 20);
                        }
                    }
                    // The opponent's faces are hidden unless CardConfig.opponentRevealed is set.
                    // When shown, they sit 7 px below the top of the backs, at y 47.
                    if (CardConfig.opponentRevealed) {
                        for (i = 0; i < opponentSeat.tileCount; ++i) {
                            if ((i != opponentCursor || actionState != 10 || phase != 1) && (i != opponentCursor || actionState != 23 || phase != 1)) {
                                gfx.drawRegion(tileFaceImage, opponentSeat.tiles[i].rank * 16, opponentSeat.tiles[i].suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - (i + 1) * 16, 47, 20);
                            }
                        }
                    }
                }

                // The opponent's drawn-tile slot is x 235 - tileCount * 16 - 21, 5 px left of the
                // hand. With 13 tiles the hand starts at x 27 and the slot is at x 6.
                if (opponentSeat.hasWon) {
                    if (opponentSeat.lastTile != null && opponentSeat.lastTile.suit != -1) {
                        gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 235 - opponentSeat.tileCount * 16 - 5 - 16, 40, 20);
                        gfx.drawRegion(tileFaceImage, opponentSeat.lastTile.rank * 16, opponentSeat.lastTile.suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - opponentSeat.tileCount * 16 - 5 - 16, 40, 20);
                    }
                } else if (actionState == 9 && phase == 0) {
                    if (gameData.wallCount > 0) {
                        gfx.drawRegion(tileBackImage, 16, 0, 16, 25, Sprite.TRANS_NONE, 235 - opponentSeat.tileCount * 16 - 5 - 16, 32 + opponentDrawFrame * 4, 20);
                        if (CardConfig.opponentRevealed) {
                            gfx.drawRegion(tileFaceImage, gameData.wall[gameData.wallCount - 1].rank * 16, gameData.wall[gameData.wallCount - 1].suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - opponentSeat.tileCount * 16 - 5 - 16, 32 + opponentDrawFrame * 4 + 7, 20);
                        }
                    }
                } else if (actionState == 9 && phase == 1 && (opponentSeat.lastTile == null || opponentSeat.lastTile.suit == -1)) {
                    if (gameData.wallCount > 0) {
                        gfx.drawRegion(tileBackImage, 16, 0, 16, 25, Sprite.TRANS_NONE, 235 - opponentSeat.tileCount * 16 - 5 - 16, 40, 20);
                        if (CardConfig.opponentRevealed) {
                            gfx.drawRegion(tileFaceImage, gameData.wall[gameData.wallCount - 1].rank * 16, gameData.wall[gameData.wallCount - 1].suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - opponentSeat.tileCount * 16 - 5 - 16, 47, 20);
                        }
                    }
                } else if (opponentSeat.lastTile != null && opponentSeat.lastTile.suit != -1) {
                    if ((opponentSeat.tileCount != opponentCursor || actionState != 10 || phase != 1) && (opponentSeat.tileCount != opponentCursor || actionState != 23 || phase != 1)) {
                        gfx.drawRegion(tileBackImage, 16, 0, 16, 25, Sprite.TRANS_NONE, 235 - opponentSeat.tileCount * 16 - 5 - 16, 40, 20);
                    }
                    if (CardConfig.opponentRevealed && opponentSeat.lastTile != null && opponentSeat.lastTile.rank != -1 && opponentSeat.lastTile.suit != -1) {
                        if ((opponentSeat.tileCount != opponentCursor || actionState != 10 || phase != 1) && (opponentSeat.tileCount != opponentCursor || actionState != 23 || phase != 1)) {
                            gfx.drawRegion(tileFaceImage, opponentSeat.lastTile.rank * 16, opponentSeat.lastTile.suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - opponentSeat.tileCount * 16 - 5 - 16, 47, 20);
                        }
                    }
                }
                // Blocked discards get a dark overlay, drawn after all tiles and placed by the
                // same rules as the discard rows, including the 9 px shift after a sideways tile.
                gfx.setColor(0, 0, 0);
                for (i = 0; i < gameData.playerDiscardCount; ++i) {
                    if (gameData.playerDiscardBlocked[i]) {
                        if (gameData.playerRiichiDiscard != -1 && i > gameData.playerRiichiDiscard && i < (gameData.playerRiichiDiscard / 8 + 1) * 8) {
                            gfx.drawImage(shuheiImage, i % 8 * 16 + 15 + 9, i / 8 * 19 + 195, 20);
                        } else if (gameData.playerRiichiDiscard != -1 && i == gameData.playerRiichiDiscard) {
                            gfx.drawImage(henghei, i % 8 * 16 + 15, i / 8 * 19 + 195, 20);
                        } else {
                            gfx.drawImage(shuheiImage, i % 8 * 16 + 15, i / 8 * 19 + 195, 20);
                        }
                    }
                }

                // The opponent's sideways blocked tile takes henghei at 214 - column * 16 - 9, the
                // same place as the hengpai frame drawn at 205 - column * 16.
                for (i = gameData.opponentDiscardCount - 1; i >= 0; --i) {
                    if (gameData.opponentDiscardBlocked[i]) {
                        gfx.setColor(0, 0, 0);
                        if (gameData.opponentRiichiDiscard != -1 && i > gameData.opponentRiichiDiscard && i < (gameData.opponentRiichiDiscard / 8 + 1) * 8) {
                            gfx.drawImage(shuheiImage, 214 - i % 8 * 16 - 9, 105 - i / 8 * 19, 20);
                        } else if (gameData.opponentRiichiDiscard != -1 && i == gameData.opponentRiichiDiscard) {
                            gfx.drawImage(henghei, 214 - i % 8 * 16 - 9, 105 - i / 8 * 19, 20);
                        } else {
                            gfx.drawImage(shuheiImage, 214 - i % 8 * 16, 105 - i / 8 * 19, 20);
                        }
                    }
                }

                // The arrow sits 1 px right of the cursor tile at y 247. For the drawn tile it
                // uses 10 + tileCount * 16 + 1, which is x 219 with 13 tiles.
                if (actionState == 5 || actionState == 22) {
                    if (playerCursor != playerSeat.tileCount) {
                        gfx.drawImage(arrowImage, 5 + playerCursor * 16 + 1, 247, 20);
                    } else {
                        gfx.drawImage(arrowImage, 10 + playerSeat.tileCount * 16 + 1, 247, 20);
                    }
                }

                // Two arrows mark a pair of slots. chiChoice + 1 must still fall inside
                // chiOptions.
                if (actionState == 8 && phase == 1) {
                    gfx.drawImage(arrowImage, 5 + YakuChecker.chiOptions[YakuChecker.chiChoice] * 16 + 1, 247, 20);
                    gfx.drawImage(arrowImage, 5 + YakuChecker.chiOptions[YakuChecker.chiChoice + 1] * 16 + 1, 247, 20);
                }

                // Pops the waits for the cursor slot above the hand at y 230, centred on the
                // cursor tile. An even count centres on the tile's middle,
                // 5 + playerCursor * 16 + 8. An odd count lines its middle tile up with the
                // cursor tile. If the row would cross x 0 or x 240 it is pinned to the cursor tile
                // instead. Example: 4 tiles with playerCursor 3 centre on 61 and land at 29, 45, 61
                // and 77. Example: 3 tiles with playerCursor 0 would start at -11, so they start at
                // x 5. waitCounts and waits must accept playerCursor, including playerCursor equal
                // to tileCount.
                if (actionState == 22 && phase == 0) {
                    if (playerSeat.waitCounts[playerCursor] % 2 == 0) {
                        for (i = 0; i < playerSeat.waitCounts[playerCursor]; ++i) {
                            if (5 + playerCursor * 16 + 8 + (0 - playerSeat.waitCounts[playerCursor] / 2) * 16 < 0) {
                                gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, -3 + playerCursor * 16 + 8 + i * 16, 230, 20);
                                gfx.drawRegion(tileFaceImage, playerSeat.waits[playerCursor][i].rank * 16, playerSeat.waits[playerCursor][i].suit * 17, 16, 17, Sprite.TRANS_NONE, -3 + playerCursor * 16 + 8 + i * 16, 231, 20);
                            } else if (5 + playerCursor * 16 + 8 + (playerSeat.waitCounts[playerCursor] - playerSeat.waitCounts[playerCursor] / 2) * 16 > 240) {
                                gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + playerCursor * 16 + 8 + (i - playerSeat.waitCounts[playerCursor]) * 16, 230, 20);
                                gfx.drawRegion(tileFaceImage, playerSeat.waits[playerCursor][i].rank * 16, playerSeat.waits[playerCursor][i].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + playerCursor * 16 + 8 + (i - playerSeat.waitCounts[playerCursor]) * 16, 231, 20);
                            } else {
                                gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + playerCursor * 16 + 8 + (i - playerSeat.waitCounts[playerCursor] / 2) * 16, 230, 20);
                                gfx.drawRegion(tileFaceImage, playerSeat.waits[playerCursor][i].rank * 16, playerSeat.waits[playerCursor][i].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + playerCursor * 16 + 8 + (i - playerSeat.waitCounts[playerCursor] / 2) * 16, 231, 20);
                            }
                        }
                    } else {
                        for (i = 0; i < playerSeat.waitCounts[playerCursor]; ++i) {
                            if (5 + playerCursor * 16 + (0 - playerSeat.waitCounts[playerCursor] / 2) * 16 < 0) {
                                gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + playerCursor * 16 + i * 16, 230, 20);
                                gfx.drawRegion(tileFaceImage, playerSeat.waits[playerCursor][i].rank * 16, playerSeat.waits[playerCursor][i].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + playerCursor * 16 + i * 16, 231, 20);
                            } else if (5 + playerCursor * 16 + (playerSeat.waitCounts[playerCursor] - playerSeat.waitCounts[playerCursor] / 2) * 16 > 240) {
                                gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 21 + playerCursor * 16 + (i - playerSeat.waitCounts[playerCursor]) * 16, 230, 20);
                                gfx.drawRegion(tileFaceImage, playerSeat.waits[playerCursor][i].rank * 16, playerSeat.waits[playerCursor][i].suit * 17, 16, 17, Sprite.TRANS_NONE, 21 + playerCursor * 16 + (i - playerSeat.waitCounts[playerCursor]) * 16, 231, 20);
                            } else {
                                gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + playerCursor * 16 + (i - playerSeat.waitCounts[playerCursor] / 2) * 16, 230, 20);
                                gfx.drawRegion(tileFaceImage, playerSeat.waits[playerCursor][i].rank * 16, playerSeat.waits[playerCursor][i].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + playerCursor * 16 + (i - playerSeat.waitCounts[playerCursor] / 2) * 16, 231, 20);
                            }
                        }
                    }
                }

                // State 4 button row: tenpai, kong, win and pass, 35 px apart from x 90. Each of
                // the first three takes its enabled or disabled cell from its flag.
                if (actionState == 4) {
                    gfx.drawImage(buttonBar, 88, 216, 20);
                    if (playerCanTing) {
                        gfx.drawRegion(menu1CanUseImage, 0, 0, 32, 17, Sprite.TRANS_NONE, 90, 220, 20);
                    } else {
                        gfx.drawRegion(menu1UnUseImage, 0, 0, 32, 17, Sprite.TRANS_NONE, 90, 220, 20);
                    }
                    if (playerCanKong) {
                        gfx.drawRegion(menu1CanUseImage, 0, 17, 32, 17, Sprite.TRANS_NONE, 125, 220, 20);
                    } else {
                        gfx.drawRegion(menu1UnUseImage, 0, 17, 32, 17, Sprite.TRANS_NONE, 125, 220, 20);
                    }
                    if (playerCanWin) {
                        gfx.drawRegion(menu1CanUseImage, 0, 34, 32, 17, Sprite.TRANS_NONE, 160, 220, 20);
                    } else {
                        gfx.drawRegion(menu1UnUseImage, 0, 34, 32, 17, Sprite.TRANS_NONE, 160, 220, 20);
                    }
                    gfx.drawRegion(menu1CanUseImage, 0, 51, 32, 17, Sprite.TRANS_NONE, 195, 220, 20);
                    gfx.drawRegion(menu1SelectImage, 0, choiceIndex * 20, 34, 20, Sprite.TRANS_NONE, 89 + 35 * choiceIndex, 218, 20);
                }

                // State 8 button row: chi, peng, kong, win and pass, 25 px apart from x 90.
                if (actionState == 8) {
                    gfx.drawImage(buttonBar, 88, 216, 20);
                    if (playerCanChi) {
                        gfx.drawRegion(menu2CanUseImage, 0, 0, 32, 17, Sprite.TRANS_NONE, 90, 220, 20);
                    } else {
                        gfx.drawRegion(menu2UnUseImage, 0, 0, 32, 17, Sprite.TRANS_NONE, 90, 220, 20);
                    }
                    if (playerCanPeng) {
                        gfx.drawRegion(menu2CanUseImage, 0, 17, 32, 17, Sprite.TRANS_NONE, 115, 220, 20);
                    } else {
                        gfx.drawRegion(menu2UnUseImage, 0, 17, 32, 17, Sprite.TRANS_NONE, 115, 220, 20);
                    }
                    if (playerCanClaimKong) {
                        gfx.drawRegion(menu2CanUseImage, 0, 34, 32, 17, Sprite.TRANS_NONE, 140, 220, 20);
                    } else {
                        gfx.drawRegion(menu2UnUseImage, 0, 34, 32, 17, Sprite.TRANS_NONE, 140, 220, 20);
                    }
                    if (playerCanWinOnDiscard) {
                        gfx.drawRegion(menu2CanUseImage, 0, 51, 32, 17, Sprite.TRANS_NONE, 165, 220, 20);
                    } else {
                        gfx.drawRegion(menu2UnUseImage, 0, 51, 32, 17, Sprite.TRANS_NONE, 165, 220, 20);
                    }
                    gfx.drawRegion(menu2CanUseImage, 0, 68, 32, 17, Sprite.TRANS_NONE, 190, 220, 20);
                    gfx.drawRegion(menu2SelectImage, 0, actionIndex * 20, 34, 20, Sprite.TRANS_NONE, 89 + 25 * actionIndex, 218, 20);
                }

                // Player melds start 1 px right of the drawn-tile slot, at 5 + (tileCount + 1) *
                // 16 + 6. Each group is 49 px wide (three 16 px tiles plus 1). With tileCount 10
                // the first chow starts at x 187 and the second at 236.
                for (i = 0; i < playerSeat.openChowCount; ++i) {
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + j * 16 + i * 49, 260, 20);
                    }
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(tileFaceImage, playerSeat.openChows[i * 3 + j].rank * 16, playerSeat.openChows[i * 3 + j].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + j * 16 + i * 49, 260, 20);
                    }
                }

                // Pungs follow all chows, each shifted by openChowCount * 49.
                for (i = 0; i < playerSeat.openPungCount; ++i) {
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + j * 16 + playerSeat.openChowCount * 49 + i * 49, 260, 20);
                    }
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(tileFaceImage, playerSeat.openPungs[i * 3 + j].rank * 16, playerSeat.openPungs[i * 3 + j].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + j * 16 + playerSeat.openChowCount * 49 + i * 49, 260, 20);
                    }
                }
                // A kong takes three columns. A second frame in the middle column, 6 px higher at
                // y 254, stands for the fourth tile. Every face is taken from openKongs[i * 4]
                // because the four tiles are alike.
                for (i = 0; i < playerSeat.openKongCount; ++i) {
                    gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + 0 + playerSeat.openChowCount * 49 + playerSeat.openPungCount * 49 + i * 49, 260, 20);
                    gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + 16 + playerSeat.openChowCount * 49 + playerSeat.openPungCount * 49 + i * 49, 260, 20);
                    gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + 16 + playerSeat.openChowCount * 49 + playerSeat.openPungCount * 49 + i * 49, 254, 20);
                    gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + 32 + playerSeat.openChowCount * 49 + playerSeat.openPungCount * 49 + i * 49, 260, 20);
                    gfx.drawRegion(tileFaceImage, playerSeat.openKongs[i * 4].rank * 16, playerSeat.openKongs[i * 4].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + 0 + playerSeat.openChowCount * 49 + playerSeat.openPungCount * 49 + i * 49, 260, 20);
                    gfx.drawRegion(tileFaceImage, playerSeat.openKongs[i * 4].rank * 16, playerSeat.openKongs[i * 4].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + 16 + playerSeat.openChowCount * 49 + playerSeat.openPungCount * 49 + i * 49, 254, 20);
                    gfx.drawRegion(tileFaceImage, playerSeat.openKongs[i * 4].rank * 16, playerSeat.openKongs[i * 4].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + 32 + playerSeat.openChowCount * 49 + playerSeat.openPungCount * 49 + i * 49, 260, 20);
                }

                // A concealed kong shows faces only in its outer columns. The middle column has
                // two cells at x 48, one of them raised 6 px.
                for (i = 0; i < playerSeat.concealedKongCount; ++i) {
                    gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + 0 + playerSeat.openChowCount * 49 + playerSeat.openPungCount * 49 + playerSeat.openKongCount * 65 + i * 49, 260, 20);
                    gfx.drawRegion(tileBackImage, 48, 0, 16, 25, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + 16 + playerSeat.openChowCount * 49 + playerSeat.openPungCount * 49 + playerSeat.openKongCount * 65 + i * 49, 260, 20);
                    gfx.drawRegion(tileBackImage, 48, 0, 16, 25, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + 16 + playerSeat.openChowCount * 49 + playerSeat.openPungCount * 49 + playerSeat.openKongCount * 65 + i * 49, 254, 20);
                    gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + 32 + playerSeat.openChowCount * 49 + playerSeat.openPungCount * 49 + playerSeat.openKongCount * 65 + i * 49, 260, 20);
                    gfx.drawRegion(tileFaceImage, playerSeat.concealedKongs[i * 4].rank * 16, playerSeat.concealedKongs[i * 4].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + 0 + playerSeat.openChowCount * 49 + playerSeat.openPungCount * 49 + playerSeat.openKongCount * 49 + i * 49, 260, 20);
                    gfx.drawRegion(tileFaceImage, playerSeat.concealedKongs[i * 4].rank * 16, playerSeat.concealedKongs[i * 4].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + (playerSeat.tileCount + 1) * 16 + 5 + 1 + 32 + playerSeat.openChowCount * 49 + playerSeat.openPungCount * 49 + playerSeat.openKongCount * 49 + i * 49, 260, 20);
                }

                // Opponent melds run leftwards from 235 - (tileCount + 2) * 16 - 6, one tile and 1
                // px left of its drawn slot. Chow faces are taken in reverse (index i * 3 + 2 -
                // j), so the sequence reads in the same order from the player's side.
                for (i = 0; i < opponentSeat.openChowCount; ++i) {
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - j * 16 - i * 49, 40, 20);
                    }
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(tileFaceImage, opponentSeat.openChows[i * 3 + 2 - j].rank * 16, opponentSeat.openChows[i * 3 + 2 - j].suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - j * 16 - i * 49, 40, 20);
                    }
                }

                // Opponent pungs follow its chows to the left, shifted by openChowCount * 49.
                for (i = 0; i < opponentSeat.openPungCount; ++i) {
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - j * 16 - opponentSeat.openChowCount * 49 - i * 49, 40, 20);
                    }
                    for (j = 0; j < 3; ++j) {
                        gfx.drawRegion(tileFaceImage, opponentSeat.openPungs[i * 3 + j].rank * 16, opponentSeat.openPungs[i * 3 + j].suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - j * 16 - opponentSeat.openChowCount * 49 - i * 49, 40, 20);
                    }
                }

                // An opponent kong shows its fourth tile 6 px higher, at y 34, in the middle
                // column.
                for (i = 0; i < opponentSeat.openKongCount; ++i) {
                    gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - 0 - opponentSeat.openChowCount * 49 - opponentSeat.openPungCount * 49 - i * 49, 40, 20);
                    gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - 16 - opponentSeat.openChowCount * 49 - opponentSeat.openPungCount * 49 - i * 49, 40, 20);
                    gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - 16 - opponentSeat.openChowCount * 49 - opponentSeat.openPungCount * 49 - i * 49, 34, 20);
                    gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - 32 - opponentSeat.openChowCount * 49 - opponentSeat.openPungCount * 49 - i * 49, 40, 20);
                    gfx.drawRegion(tileFaceImage, opponentSeat.openKongs[i * 4].rank * 16, opponentSeat.openKongs[i * 4].suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - 0 - opponentSeat.openChowCount * 49 - opponentSeat.openPungCount * 49 - i * 49, 40, 20);
                    gfx.drawRegion(tileFaceImage, opponentSeat.openKongs[i * 4].rank * 16, opponentSeat.openKongs[i * 4].suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - 16 - opponentSeat.openChowCount * 49 - opponentSeat.openPungCount * 49 - i * 49, 34, 20);
                    gfx.drawRegion(tileFaceImage, opponentSeat.openKongs[i * 4].rank * 16, opponentSeat.openKongs[i * 4].suit * 17, 16, 17, Sprite.TRANS_NONE, 235 - (opponentSeat.tileCount + 2) * 16 - 5 - 1 - 32 - opponentSeat.openChowCount * 49 - opponentSeat.openPungCount * 49 - i * 49, 40, 20);
                }

                // Dora indicators sit 5 per row from (5, 80). Unrevealed entries are drawn first
                // as cells at x 48 with rows 6 px apart. Revealed entries are drawn afterwards
                // with face-up frames, rows 17 px apart (faces 18). Entry 7, for example, is at x
                // 37: hidden at y 86, revealed frame at y 97.
                for (i = gameData.doraRevealed.length - 1; i >= 0; --i) {
                    if (!gameData.doraRevealed[i]) {
                        gfx.drawRegion(tileBackImage, 48, 0, 16, 25, Sprite.TRANS_NONE, 5 + (i % 5) * 16, 80 + (i / 5) * 6, 20);
                    }
                }
                for (i = 0; i < gameData.doraRevealed.length; ++i) {
                    if (gameData.doraRevealed[i]) {
                        gfx.drawRegion(tileBackImage, 32, 0, 16, 25, Sprite.TRANS_NONE, 5 + (i % 5) * 16, 80 + (i / 5) * 17, 20);
                        gfx.drawRegion(tileFaceImage, gameData.doraIndicators[i].rank * 16, gameData.doraIndicators[i].suit * 17, 16, 17, Sprite.TRANS_NONE, 5 + (i % 5) * 16, 80 + (i / 5) * 18, 20);
                    }
                }

                //剩余牌数
                gfx.setColor(255, 255, 255);

                // wallCount is the number of live wall tiles, and also the index just past the
                // next draw.
                gfx.drawString("剩余牌数:" + gameData.wallCount, 80, 16, 20);
                gfx.setColor(255, 255, 255);
                // roundIndex / 4 picks the wind and % 4 picks the hand, so roundIndex 5 shows 南二局.
                // A roundIndex of 16 or more matches no case and draws no label.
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

                // While playerPointsRolling is set, these digits show YakuChecker.playerShownPoints
                // in place of the points.
                if (YakuChecker.playerPointsRolling) {
                    YakuChecker.drawNumber(gfx, numberImage, 90, 12, 230, 170, 1, YakuChecker.playerShownPoints);
                } else {
                    YakuChecker.drawNumber(gfx, numberImage, 90, 12, 230, 170, 1, playerSeat.points);
                }

                // While opponentPointsRolling is set, the opponent's digits show
                // opponentShownPoints in place of its points.
                if (YakuChecker.opponentPointsRolling) {
                    YakuChecker.drawNumber(gfx, numberImage, 90, 12, 57, 120, 1, YakuChecker.opponentShownPoints);
                } else {
                    YakuChecker.drawNumber(gfx, numberImage, 90, 12, 57, 120, 1, opponentSeat.points);
                }

                // Locals reused by the win panels below.
                int shown;
                int yakuCount;
                int remaining;
                // The yaku list reveals one line every 10 ticks of playerWinFrame. Line k sits at y
                // 204 - 20 * k, and the first flagged yaku takes the highest k. Each new line
                // therefore enters at y 184 and the earlier ones move up. With 3 yaku and
                // playerWinFrame 25, shown is 2, so the first two yaku sit at y 164 and 184.
                if (actionState == 20 && (phase == 1 || phase == 0)) {
                    // yaku lines appear one by one as playerWinFrame advances
                    shown = playerWinFrame / 10;
                    yakuCount = 0;
                    for (i = 0; i < playerSeat.yaku.length; ++i) {
                        if (playerSeat.yaku[i]) {
                            ++yakuCount;
                        }
                    }

                    // The panel grows upward with the yaku count. With 3 yaku, middle pieces go at
                    // y 163 and 142 and the top at 121; with 1 yaku there is no middle piece and
                    // the top sits at 125.
                    for (i = 0; i < yakuCount - 1; ++i) {
                        gfx.drawImage(winMiddleImage, 47, 163 - 21 * i, 20);
                    }

                    gfx.drawImage(winBaseImage, 47, 163, 20);
                    if (yakuCount == 1) {
                        gfx.drawImage(winUpImage, 47, 125, 20);
                    } else {
                        gfx.drawImage(winUpImage, 47, 163 - 21 * (yakuCount - 1), 20);
                    }

                    // Once playerWinFrame reaches (yakuCount + 1) * 10, every line is shown along
                    // with the totals. With 3 yaku that happens at playerWinFrame 40.
                    if (playerWinFrame < (yakuCount + 1) * 10) {
                        gfx.setColor(0, 0, 0);

                        // Names are placed in index order, so the first flagged yaku takes the
                        // highest line. The loop stops once shown lines have been placed.
                        for (i = 0; i < playerSeat.yaku.length; ++i) {
                            if (playerSeat.yaku[i] && shown != 0) {
                                gfx.drawString(YakuChecker.fanName(i), 62, 204 - 20 * shown, 20);
                                gfx.drawString(YakuChecker.fanValue(playerSeat, i) + "番", 137, 204 - 20 * shown, 20);
                                --shown;
                            }

                            if (shown <= 0) {
                                break;
                            }
                        }
                    } else {
                        remaining = 0;

                        for (i = 0; i < playerSeat.yaku.length; ++i) {
                            if (playerSeat.yaku[i]) {
                                ++remaining;
                            }
                        }

                        for (i = 0; i < remaining - 1; ++i) {
                            gfx.drawImage(winMiddleImage, 47, 163 - 21 * i, 20);
                        }

                        gfx.drawImage(winBaseImage, 47, 163, 20);
                        if (yakuCount == 1) {
                            gfx.drawImage(winUpImage, 47, 125, 20);
                        } else {
                            gfx.drawImage(winUpImage, 47, 163 - 21 * (yakuCount - 1), 20);
                        }

                        gfx.setColor(0, 0, 0);

                        for (i = 0; i < playerSeat.yaku.length; ++i) {
                            if (playerSeat.yaku[i] && shown != 0) {
                                gfx.drawString(YakuChecker.fanName(i), 62, 204 - 20 * remaining, 20);
                                gfx.drawString(YakuChecker.fanValue(playerSeat, i) + "番", 137, 204 - 20 * remaining, 20);
                                --remaining;
                            }

                            if (remaining <= 0) {
                                break;
                            }
                        }

                        // On the single tick where playerWinFrame equals (yakuCount + 1) * 10, the
                        // totals are drawn 2 px off their resting place (202/226). From the next
                        // tick they sit at 204/224.
                        if (playerWinFrame < (yakuCount + 1) * 10 + 1) {
                            if (playerSeat.dealer) {
                                gfx.drawString("亲", 60, 202, 20);
                            } else {
                                gfx.drawString("子", 60, 202, 20);
                            }

                            gfx.drawString(playerSeat.fu + "符", 89, 202, 20);
                            gfx.drawString(playerSeat.fan + "番", 139, 202, 20);

                            // winTier 0, 1 and 2 share one label. Any value
                            // outside 0 to 6 leaves the label blank while the score is still drawn.
                            switch (gameData.winTier) {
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

                            gfx.drawString(gameData.winPoints + "", 125, 226, 20);
                        } else {
                            if (playerSeat.dealer) {
                                gfx.drawString("亲", 62, 204, 20);
                            } else {
                                gfx.drawString("子", 62, 204, 20);
                            }

                            gfx.drawString(playerSeat.fu + "符", 87, 204, 20);
                            gfx.drawString(playerSeat.fan + "番", 137, 204, 20);

                            switch (gameData.winTier) {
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

                            gfx.drawString(gameData.winPoints + "", 125, 224, 20);
                        }
                    }
                } else if (actionState == 20 || actionState == 26 && CardConfig.offeredCard == 14 && playerSeat.hasWon) {
                    yakuCount = 0;

                    for (i = 0; i < playerSeat.yaku.length; ++i) {
                        if (playerSeat.yaku[i]) {
                            ++yakuCount;
                        }
                    }

                    for (i = 0; i < yakuCount - 1; ++i) {
                        gfx.drawImage(winMiddleImage, 47, 163 - 21 * i, 20);
                    }

                    gfx.drawImage(winBaseImage, 47, 163, 20);
                    if (yakuCount == 1) {
                        gfx.drawImage(winUpImage, 47, 125, 20);
                    } else {
                        gfx.drawImage(winUpImage, 47, 163 - 21 * (yakuCount - 1), 20);
                    }

                    gfx.setColor(0, 0, 0);
                    if (playerSeat.dealer) {
                        gfx.drawString("亲", 62, 204, 20);
                    } else {
                        gfx.drawString("子", 62, 204, 20);
                    }

                    gfx.drawString(playerSeat.fu + "符", 87, 204, 20);
                    gfx.drawString(playerSeat.fan + "番", 137, 204, 20);

                    switch (gameData.winTier) {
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

                    gfx.drawString(gameData.winPoints + "", 125, 224, 20);

                    // Same top-down order, without the reveal. With 3 yaku the lines land at y
                    // 144, 164 and 184, above the totals at 204 and 224.
                    for (i = 0; i < playerSeat.yaku.length; ++i) {
                        if (playerSeat.yaku[i]) {
                            gfx.drawString(YakuChecker.fanName(i), 62, 204 - 20 * yakuCount, 20);
                            gfx.drawString(YakuChecker.fanValue(playerSeat, i) + "番", 137, 204 - 20 * yakuCount, 20);
                            --yakuCount;
                        }
                    }
                }

                // The opponent's win panel mirrors the player's, timed by opponentWinFrame
                // instead of playerWinFrame.
                if (actionState == 21 && (phase == 1 || phase == 0)) {
                    shown = opponentWinFrame / 10;
                    yakuCount = 0;

                    for (i = 0; i < opponentSeat.yaku.length; ++i) {
                        if (opponentSeat.yaku[i]) {
                            ++yakuCount;
                        }
                    }

                    for (i = 0; i < yakuCount - 1; ++i) {
                        gfx.drawImage(winMiddleImage, 47, 163 - 21 * i, 20);
                    }

                    gfx.drawImage(winBaseImage, 47, 163, 20);
                    if (yakuCount == 1) {
                        gfx.drawImage(winUpImage, 47, 125, 20);
                    } else {
                        gfx.drawImage(winUpImage, 47, 163 - 21 * (yakuCount - 1), 20);
                    }

                    if (opponentWinFrame < (yakuCount + 1) * 10) {
                        gfx.setColor(0, 0, 0);

                        for (i = 0; i < opponentSeat.yaku.length; ++i) {
                            if (opponentSeat.yaku[i] && shown != 0) {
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

                        for (i = 0; i < opponentSeat.yaku.length; ++i) {
                            if (opponentSeat.yaku[i]) {
                                ++remaining;
                            }
                        }

                        gfx.setColor(0, 0, 0);

                        for (i = 0; i < opponentSeat.yaku.length; ++i) {
                            if (opponentSeat.yaku[i] && shown != 0) {
                                gfx.drawString(YakuChecker.fanName(i), 62, 204 - 20 * remaining, 20);
                                gfx.drawString(YakuChecker.fanValue(opponentSeat, i) + "番", 137, 204 - 20 * remaining, 20);
                                --remaining;
                            }

                            if (remaining <= 0) {
                                break;
                            }
                        }

                        if (opponentWinFrame < (yakuCount + 1) * 10 + 1) {
                            if (opponentSeat.dealer) {
                                gfx.drawString("亲", 60, 202, 20);
                            } else {
                                gfx.drawString("子", 60, 202, 20);
                            }

                            gfx.drawString(opponentSeat.fu + "符", 89, 202, 20);
                            gfx.drawString(opponentSeat.fan + "番", 139, 202, 20);

                            switch (gameData.winTier) {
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

                            gfx.drawString(gameData.winPoints + "", 125, 226, 20);
                        } else {
                            if (opponentSeat.dealer) {
                                gfx.drawString("亲", 62, 204, 20);
                            } else {
                                gfx.drawString("子", 62, 204, 20);
                            }

                            gfx.drawString(opponentSeat.fu + "符", 87, 204, 20);
                            gfx.drawString(opponentSeat.fan + "番", 137, 204, 20);

                            switch (gameData.winTier) {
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

                            gfx.drawString(gameData.winPoints + "", 125, 224, 20);
                        }
                    }
                } else if (actionState == 21 || actionState == 26 && CardConfig.offeredCard == 14 && opponentSeat.hasWon) {
                    yakuCount = 0;

                    for (i = 0; i < opponentSeat.yaku.length; ++i) {
                        if (opponentSeat.yaku[i]) {
                            ++yakuCount;
                        }
                    }

                    for (i = 0; i < yakuCount - 1; ++i) {
                        gfx.drawImage(winMiddleImage, 47, 163 - 21 * i, 20);
                    }

                    gfx.drawImage(winBaseImage, 47, 163, 20);
                    if (yakuCount == 1) {
                        gfx.drawImage(winUpImage, 47, 125, 20);
                    } else {
                        gfx.drawImage(winUpImage, 47, 163 - 21 * (yakuCount - 1), 20);
                    }

                    gfx.setColor(0, 0, 0);
                    if (opponentSeat.dealer) {
                        gfx.drawString("亲", 62, 204, 20);
                    } else {
                        gfx.drawString("子", 62, 204, 20);
                    }

                    gfx.drawString(opponentSeat.fu + "符", 87, 204, 20);
                    gfx.drawString(opponentSeat.fan + "番", 137, 204, 20);

                    switch (gameData.winTier) {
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

                    gfx.drawString(gameData.winPoints + "", 125, 224, 20);

                    for (i = 0; i < opponentSeat.yaku.length; ++i) {
                        if (opponentSeat.yaku[i]) {
                            gfx.drawString(YakuChecker.fanName(i), 62, 204 - 20 * yakuCount, 20);
                            gfx.drawString(YakuChecker.fanValue(opponentSeat, i) + "番", 137, 204 - 20 * yakuCount, 20);
                            --yakuCount;
                        }
                    }
                }

            } else {
                gfx.drawImage(itemSelectBackground, 0, 0, 20);
            }

            // These overlays run for screens 1, 3 and 4 whether or not the table itself was drawn.
            // In state 22 phase 2 the stick slides left 20 px per playerRiichiFrame from x 215 and
            // passes its resting x 15 at playerRiichiFrame 10.
            if (actionState == 22 && phase == 2) {
                gfx.drawImage(lizhibangImage, 215 - playerRiichiFrame * 20, 180, 20);
            } else if (playerSeat.riichi && actionState != 22) {
                gfx.drawImage(lizhibangImage, 15, 180, 20);
            }

            // The opponent's stick moves right from x 0 by 20 px per opponentRiichiFrame and
            // reaches its resting x 200 at opponentRiichiFrame 10.
            if (actionState == 23 && phase == 2) {
                gfx.drawImage(lizhibangImage, 0 + opponentRiichiFrame * 20, 130, 20);
            } else if (opponentSeat.riichi && actionState != 23) {
                gfx.drawImage(lizhibangImage, 200, 130, 20);
            }

            // With offeredCard 0 the menu lists every card whose count is non-zero, in rows 22 px
            // apart from y 60. The last row is the no-item choice. cursorPosition counts visible
            // rows, not card indices. If only cards 2 and 5 are held, they take rows 0 and 1 and
            // the no-item row lands at y 104.
            if (CardConfig.promptPending) {
                gfx.setColor(255, 255, 255);
                if (CardConfig.offeredCard == 0) {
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
                    // Otherwise only card offeredCard is offered, at row 0, with the no-item choice
                    // fixed at y 82. The icon is left out when offeredCard is 8. cardCounts and
                    // cardNames must accept the offeredCard index.
                    if (CardConfig.offeredCard != 8) {
                        gfx.drawImage(itemBoxImage, 15, 57, 20);
                    }

                    gfx.drawImage(itemHighlight, 16, 60 + CardConfig.cursorPosition * 22, 20);
                    if (CardConfig.cardCounts[CardConfig.offeredCard] != 0) {
                        gfx.drawString("使用" + CardConfig.cardNames[CardConfig.offeredCard], 21, 60, 20);
                        gfx.drawString("*" + CardConfig.cardCounts[CardConfig.offeredCard], 165, 60, 20);
                    }

                    gfx.drawString("不使用道具", 21, 82, 20);
                }
            }

            // Each delta starts at y 160 (player) or 110 (opponent) and rises 1 px per frame
            // through playerDeltaRise or opponentDeltaRise. update hides it when the rise reaches
            // 20, so it climbs at most 19 px.
            if (gameData.playerDeltaShown) {
                YakuChecker.drawSignedNumber(gfx, numberImage, 90, 12, 230, 160 - gameData.playerDeltaRise, 1, gameData.playerDelta);
            }
            if (gameData.opponentDeltaShown) {
                YakuChecker.drawSignedNumber(gfx, numberImage, 90, 12, 60, 110 - gameData.opponentDeltaRise, 1, gameData.opponentDelta);
            }
            // Anchor 3 is HCENTER | VCENTER, which centres exhaustiveDrawImage on (120, 160).
            if (actionState == 19) {
                gfx.drawImage(exhaustiveDrawImage, 120, 160, 3);
            }
            // DialogBox is drawn before ImageOverlay, so an overlay image covers an open dialog.
            if (DialogBox.active) {
                DialogBox.draw(gfx);
            }
            if (ImageOverlay.active) {
                ImageOverlay.draw(gfx);
            }

        }

        // Time-up box drawn on top of the table. In screenState 3, update waits for key 16416 and
        // then leaves for ChallengeScene.
        if (screenState == 3) {
            gfx.setColor(0, 0, 0);
            gfx.fillRect(60, 60, 120, 120);
            gfx.setColor(255, 255, 255);
            gfx.drawString("时间到了,任务失败", 120, 120, 17);
        }

        // The countdown is drawn only once numberImage is loaded, because the digits come from that
        // image.
        if (timerEnabled && this.numberImage != null) {
            GraphicsUtil.drawChars(gfx, "剩余时间:", 40, 290, 200, 16711680);
            GraphicsUtil.drawChars(gfx, "分", 155, 290, 200, 16711680);
            GraphicsUtil.drawChars(gfx, "秒", 198, 290, 200, 16711680);
            GraphicsUtil.drawNumber(gfx, this.numberImage, timerMinutes, 150, 290, 9, 12, 2);
            GraphicsUtil.drawNumber(gfx, this.numberImage, timerSeconds, 193, 290, 9, 12, 2);
        }

    }

    /**
     * Runs one frame of logic. A screenState of 0 loads and falls through into the table branch on
     * the same call. In 1 it runs the timers, overlays, banners and score roll before the
     * actionState machine; most states change actionState and return, so at most one state runs
     * per frame. 2 handles the pause menu, 3 waits to leave, and 4 only advances the dialog.
     */
    public final void update() {
        if (screenState == 0) {
            loadResources();
            this.sound.setRepeat(1);
        }
        if (screenState == 1) {
            // Countdown and ImageOverlay advance only in screenState 1, so both stand still during
            // the pause menu and dialogs.
            if (Countdown.active) {
                Countdown.tick();
            }
            if (ImageOverlay.active) {
                ImageOverlay.update();
            }
            // 限时倒计时，时间耗尽进入超时画面
            if (timerEnabled) {
                // Twenty frames make one second. At 0:00 the next second turns timerSeconds to -1,
                // so it becomes 59 and timerMinutes becomes -1. The minutes are then clamped to 0
                // and screenState changes to 3.
                frameTick++;
                if (frameTick % 20 == 0) {
                    frameTick = 0;
                    timerSeconds--;
                }
                if (timerSeconds < 0) {
                    timerSeconds = 59;
                    timerMinutes--;
                    if (timerMinutes < 0) {
                        timerMinutes = 0;
                        screenState = 3;
                    }
                }
            }
            // 打开暂停菜单
            if (KeyInput.isPressed(65536) && actionState != 26) {
                screenState = 2;
            }
            // 玩家得分变化提示，显示 20 帧
            if (gameData.playerDeltaShown) {
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                // gameData.playerDeltaRise counts the frames the player's score change is shown,
                // and 20 frames hide it.
                gameData.playerDeltaRise++;
                if (gameData.playerDeltaRise == 20) {
                    gameData.playerDeltaRise = 0;
                    gameData.playerDeltaShown = false;
                }
            }
            // 对手得分变化提示，显示 20 帧
            if (gameData.opponentDeltaShown) {
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                // gameData.opponentDeltaRise does the same for the opponent's score change.
                gameData.opponentDeltaRise++;
                if (gameData.opponentDeltaRise == 20) {
                    gameData.opponentDeltaRise = 0;
                    gameData.opponentDeltaShown = false;
                }
            }
            // 玩家分数滚动动画，差值越大步长越大，确定键直接跳到目标值
            if (YakuChecker.playerPointsRolling) {
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112)) {
                    KeyInput.isPressed(8256);
                }
                // Key 16416 sets playerShownPoints to the target. The branches below then end the
                // animation on the same frame.
                if (KeyInput.isPressed(16416)) {
                    YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                }
                // playerShownPoints steps toward playerTargetPoints each frame, and the step
                // grows with the remaining gap: up to 2000 moves 100, up to 10000 moves 200, up to
                // 20000 moves 400, beyond that 800. The step is chosen again every frame, so a gap
                // of 3000 takes 5 frames of 200 and then 20 of 100.
                if (YakuChecker.playerTargetPoints > YakuChecker.playerShownPoints) {
                    if (YakuChecker.playerTargetPoints - YakuChecker.playerShownPoints <= 2000) {
                        YakuChecker.playerShownPoints += 100;
                        // An overshoot is clamped to the target, and reaching the target ends the
                        // animation by clearing playerPointsRolling.
                        if (YakuChecker.playerShownPoints >= YakuChecker.playerTargetPoints) {
                            YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                        }
                        if (YakuChecker.playerShownPoints >= YakuChecker.playerTargetPoints) {
                            YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                            YakuChecker.playerPointsRolling = false;
                        }
                    } else if (YakuChecker.playerTargetPoints - YakuChecker.playerShownPoints <= 10000) {
                        YakuChecker.playerShownPoints += 200;
                        if (YakuChecker.playerShownPoints >= YakuChecker.playerTargetPoints) {
                            YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                        }
                        if (YakuChecker.playerShownPoints >= YakuChecker.playerTargetPoints) {
                            YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                            YakuChecker.playerPointsRolling = false;
                        }
                    } else if (YakuChecker.playerTargetPoints - YakuChecker.playerShownPoints <= 20000) {
                        YakuChecker.playerShownPoints += 400;
                        if (YakuChecker.playerShownPoints >= YakuChecker.playerTargetPoints) {
                            YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                        }
                        if (YakuChecker.playerShownPoints >= YakuChecker.playerTargetPoints) {
                            YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                            YakuChecker.playerPointsRolling = false;
                        }
                    } else {
                        YakuChecker.playerShownPoints += 800;
                        if (YakuChecker.playerShownPoints >= YakuChecker.playerTargetPoints) {
                            YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                        }
                        if (YakuChecker.playerShownPoints >= YakuChecker.playerTargetPoints) {
                            YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                            YakuChecker.playerPointsRolling = false;
                        }
                    }
                } else if (YakuChecker.playerShownPoints - YakuChecker.playerTargetPoints <= 2000) {
                    YakuChecker.playerShownPoints -= 100;
                    if (YakuChecker.playerShownPoints <= YakuChecker.playerTargetPoints || YakuChecker.playerShownPoints < 0) {
                        YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                    }
                    if (YakuChecker.playerShownPoints <= YakuChecker.playerTargetPoints || YakuChecker.playerShownPoints < 0) {
                        YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                        YakuChecker.playerPointsRolling = false;
                    }
                } else if (YakuChecker.playerShownPoints - YakuChecker.playerTargetPoints <= 10000) {
                    YakuChecker.playerShownPoints -= 200;
                    if (YakuChecker.playerShownPoints <= YakuChecker.playerTargetPoints || YakuChecker.playerShownPoints < 0) {
                        YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                    }
                    if (YakuChecker.playerShownPoints <= YakuChecker.playerTargetPoints || YakuChecker.playerShownPoints < 0) {
                        YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                        YakuChecker.playerPointsRolling = false;
                    }
                } else if (YakuChecker.playerShownPoints - YakuChecker.playerTargetPoints <= 20000) {
                    YakuChecker.playerShownPoints -= 400;
                    if (YakuChecker.playerShownPoints <= YakuChecker.playerTargetPoints || YakuChecker.playerShownPoints < 0) {
                        YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                    }
                    if (YakuChecker.playerShownPoints <= YakuChecker.playerTargetPoints || YakuChecker.playerShownPoints < 0) {
                        YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                        YakuChecker.playerPointsRolling = false;
                    }
                } else {
                    YakuChecker.playerShownPoints -= 800;
                    if (YakuChecker.playerShownPoints <= YakuChecker.playerTargetPoints || YakuChecker.playerShownPoints < 0) {
                        YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                    }
                    if (YakuChecker.playerShownPoints <= YakuChecker.playerTargetPoints || YakuChecker.playerShownPoints < 0) {
                        YakuChecker.playerShownPoints = YakuChecker.playerTargetPoints;
                        YakuChecker.playerPointsRolling = false;
                    }
                }
            }

            // 对手分数滚动动画
            if (YakuChecker.opponentPointsRolling) {
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112)) {
                    KeyInput.isPressed(8256);
                }
                if (KeyInput.isPressed(16416)) {
                    YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                }
                // The branches come in the reverse order of the player's roll: this first branch
                // handles a shown value above the target and counts down.
                if (YakuChecker.opponentShownPoints > YakuChecker.opponentTargetPoints) {
                    if (YakuChecker.opponentShownPoints - YakuChecker.opponentTargetPoints <= 2000) {
                        YakuChecker.opponentShownPoints -= 100;
                        if (YakuChecker.opponentShownPoints <= YakuChecker.opponentTargetPoints || YakuChecker.opponentShownPoints < 0) {
                            YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                        }
                        if (YakuChecker.opponentShownPoints <= YakuChecker.opponentTargetPoints || YakuChecker.opponentShownPoints < 0) {
                            YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                            YakuChecker.opponentPointsRolling = false;
                        }
                    } else if (YakuChecker.opponentShownPoints - YakuChecker.opponentTargetPoints <= 10000) {
                        YakuChecker.opponentShownPoints -= 200;
                        if (YakuChecker.opponentShownPoints <= YakuChecker.opponentTargetPoints || YakuChecker.opponentShownPoints < 0) {
                            YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                        }
                        if (YakuChecker.opponentShownPoints <= YakuChecker.opponentTargetPoints || YakuChecker.opponentShownPoints < 0) {
                            YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                            YakuChecker.opponentPointsRolling = false;
                        }
                    } else if (YakuChecker.opponentShownPoints - YakuChecker.opponentTargetPoints <= 20000) {
                        YakuChecker.opponentShownPoints -= 400;
                        if (YakuChecker.opponentShownPoints <= YakuChecker.opponentTargetPoints || YakuChecker.opponentShownPoints < 0) {
                            YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                        }
                        if (YakuChecker.opponentShownPoints <= YakuChecker.opponentTargetPoints || YakuChecker.opponentShownPoints < 0) {
                            YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                            YakuChecker.opponentPointsRolling = false;
                        }
                    } else {
                        YakuChecker.opponentShownPoints -= 800;
                        if (YakuChecker.opponentShownPoints <= YakuChecker.opponentTargetPoints || YakuChecker.opponentShownPoints < 0) {
                            YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                        }
                        if (YakuChecker.opponentShownPoints <= YakuChecker.opponentTargetPoints || YakuChecker.opponentShownPoints < 0) {
                            YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                            YakuChecker.opponentPointsRolling = false;
                        }
                    }
                } else if (YakuChecker.opponentTargetPoints - YakuChecker.opponentShownPoints <= 2000) {
                    YakuChecker.opponentShownPoints += 100;
                    if (YakuChecker.opponentShownPoints >= YakuChecker.opponentTargetPoints) {
                        YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                    }
                    if (YakuChecker.opponentShownPoints >= YakuChecker.opponentTargetPoints) {
                        YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                        YakuChecker.opponentPointsRolling = false;
                    }
                } else if (YakuChecker.opponentTargetPoints - YakuChecker.opponentShownPoints <= 10000) {
                    YakuChecker.opponentShownPoints += 200;
                    if (YakuChecker.opponentShownPoints >= YakuChecker.opponentTargetPoints) {
                        YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                    }
                    if (YakuChecker.opponentShownPoints >= YakuChecker.opponentTargetPoints) {
                        YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                        YakuChecker.opponentPointsRolling = false;
                    }
                } else if (YakuChecker.opponentTargetPoints - YakuChecker.opponentShownPoints <= 20000) {
                    YakuChecker.opponentShownPoints += 400;
                    if (YakuChecker.opponentShownPoints >= YakuChecker.opponentTargetPoints) {
                        YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                    }
                    if (YakuChecker.opponentShownPoints >= YakuChecker.opponentTargetPoints) {
                        YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                        YakuChecker.opponentPointsRolling = false;
                    }
                } else {
                    YakuChecker.opponentShownPoints += 800;
                    if (YakuChecker.opponentShownPoints >= YakuChecker.opponentTargetPoints) {
                        YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                    }
                    if (YakuChecker.opponentShownPoints >= YakuChecker.opponentTargetPoints) {
                        YakuChecker.opponentShownPoints = YakuChecker.opponentTargetPoints;
                        YakuChecker.opponentPointsRolling = false;
                    }
                }
            }

            // 出牌提示，显示 20 帧
            if (gameData.actionShown) {
                if (gameData.actionByPlayer) {
                    gameData.actionFrames++;
                    if (gameData.actionFrames == 20) {
                        gameData.actionShown = false;
                        gameData.actionFrames = 0;
                    }
                } else {
                    gameData.actionFrames++;
                    if (gameData.actionFrames == 20) {
                        gameData.actionShown = false;
                        gameData.actionFrames = 0;
                    }
                }
            }

            // ----------------------------------------------------------
            // 对局状态机（actionState）
            // ----------------------------------------------------------
            // actionState == 0: 开局初始化
            if (actionState == 0) {
                // State 0 is entered before every hand: after a load, and from states 19, 20, 21,
                // 29 and 30. It lets resetState prepare both seats and gameData, sets the sprite
                // frame, and moves to dealing on the next frame.
                YakuChecker.resetState(playerSeat, opponentSeat, gameData);
                this.characterSprite.setFrame(1);
                actionState = 1;
                return;
            }
            // actionState == 1: 发牌
            if (actionState == 1) {
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                // All CardConfig prompts follow one pattern. A prompt opens only when nothing is
                // selected, none is pending, and itemsAllowed is true. offeredCard names the
                // prompt, and promptPending records whether hasAnyCard allowed it. returnState
                // records the actionState that opened it, and actionState 26 hands updates to
                // CardConfig.handleInput. The answer comes back in selectedCard, which is set back
                // to -1 where it is consumed.
                if (CardConfig.selectedCard == -1 && !CardConfig.promptPending && itemsAllowed) {
                    CardConfig.offeredCard = 8;
                    CardConfig.promptPending = CardConfig.hasAnyCard();
                    if (CardConfig.promptPending) {
                        CardConfig.returnState = 1;
                        actionState = 26;
                    }
                }
                // Selections 8 and 24 answer the first prompt. Either one sets revealPromptDone,
                // which clears promptPending so dealing can go ahead.
                if (CardConfig.selectedCard == 8) {
                    CardConfig.opponentRevealed = true;
                    CardConfig.selectedCard = -1;
                    CardConfig.revealPromptDone = true;
                } else if (CardConfig.selectedCard == 24) {
                    CardConfig.selectedCard = -1;
                    CardConfig.revealPromptDone = true;
                }
                if (CardConfig.revealPromptDone) {
                    CardConfig.promptPending = false;
                }
                // A second prompt (offeredCard 0) can follow the first. Dealing waits while either
                // one is pending.
                if (CardConfig.selectedCard == -1 && !CardConfig.promptPending && itemsAllowed) {
                    CardConfig.offeredCard = 0;
                    CardConfig.promptPending = CardConfig.hasAnyCard();
                    if (CardConfig.promptPending) {
                        CardConfig.returnState = 1;
                        actionState = 26;
                    }
                }
                if (!CardConfig.promptPending) {
                    // initFirstRound runs only for the first hand of a match. roundIndex
                    // advances after every hand and is reset to 0 when a match ends.
                    if (gameData.roundIndex == 0) {
                        YakuChecker.initFirstRound(playerSeat, opponentSeat);
                    }
                    YakuChecker.dealTiles(playerSeat, opponentSeat, gameData);
                    YakuChecker.refreshHand(playerSeat);
                    YakuChecker.refreshHand(opponentSeat);
                }
                // Once no prompt is pending, the deal and the switch to state 2 happen on the same
                // frame.
                if (!CardConfig.promptPending) {
                    actionState = 2;
                    return;
                }
            } else if (actionState == 2) {
                // 开局等待后由庄家先摸牌
                if (phase == 0) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    dealFrame++;
                    if (dealFrame == 14) {
                        phase = 1;
                        dealFrame = 0;
                        return;
                    }
                } else if (phase == 1) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    // The first draw goes to whichever seat has dealer set, and only while the
                    // wall is still full (36 tiles).
                    if (playerSeat.dealer && gameData.wallCount == gameData.wall.length) {
                        actionState = 6;
                        phase = 0;
                        return;
                    }
                    if (opponentSeat.dealer && gameData.wallCount == gameData.wall.length) {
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
                // State 3 runs after a player draw, and after the claimed-tile paths of selections
                // 11 and 12. It picks state 4 or 5 on the same frame.
                playerCanTing = YakuChecker.isTenpai(playerSeat, gameData);
                if (playerSeat.riichi) {
                    playerCanTing = false;
                }
                if (playerSeat.points <= 1000) {
                    playerCanTing = false;
                }
                playerCanKong = YakuChecker.canGang(playerSeat, playerSeat.lastTile);
                // Selection 11 means the drawn tile came from the exhausted-wall prompt
                // (spareTiles[0]). That draw may only be won on or passed, so tenpai and kong are
                // withdrawn.
                if (CardConfig.selectedCard == 11) {
                    playerCanKong = false;
                    playerCanTing = false;
                }
                playerCanWin = YakuChecker.canHu(playerSeat, playerSeat.lastTile);
                YakuChecker.fillYakuFlags(playerSeat, gameData);
                if (playerSeat.riichi) {
                    playerCanKong = false;
                }
                // With nothing to offer, the player goes straight to choosing a discard.
                if (!playerCanTing && !playerCanKong && !playerCanWin) {
                    actionState = 5;
                    return;
                }
                actionState = 4;
                // The cursor starts on the first enabled button in tenpai, kong, win order. Pass
                // is selectable in every case, so it needs no check.
                if (playerCanTing) {
                    choiceIndex = 0;
                    return;
                }
                if (playerCanKong) {
                    choiceIndex = 1;
                    return;
                }
                if (playerCanWin) {
                    choiceIndex = 2;
                    return;
                }
            } else if (actionState == 4) {
                // 玩家选择 听/杠/胡/过
                if (KeyInput.isPressed(4112)) {
                    choiceIndex--;
                    if (choiceIndex < 0) {
                        choiceIndex = 3;
                    }
                    if (choiceIndex == 2 && !playerCanWin) {
                        choiceIndex--;
                        if (choiceIndex < 0) {
                            choiceIndex = 3;
                        }
                    }
                    if (choiceIndex == 1 && !playerCanKong) {
                        choiceIndex--;
                        if (choiceIndex < 0) {
                            choiceIndex = 3;
                        }
                    }
                    if (choiceIndex == 0 && !playerCanTing) {
                        choiceIndex--;
                        if (choiceIndex < 0) {
                            choiceIndex = 3;
                        }
                    }
                } else if (KeyInput.isPressed(8256)) {
                    // Right steps forward and skips disabled buttons in one pass from tenpai up to
                    // win, so a run of disabled buttons ends on pass. Example: from kong with win
                    // disabled, 2 is skipped and the cursor lands on 3.
                    choiceIndex++;
                    if (choiceIndex > 3) {
                        choiceIndex = 0;
                    }
                    if (choiceIndex == 0 && !playerCanTing) {
                        choiceIndex++;
                    }
                    if (choiceIndex == 1 && !playerCanKong) {
                        choiceIndex++;
                    }
                    if (choiceIndex == 2 && !playerCanWin) {
                        choiceIndex++;
                    }
                } else if (KeyInput.isPressed(16416)) {
                    switch (choiceIndex) {
                        case 0: // 听
                            // Tenpai choice. The overlay shows and prompt 13 may open before the
                            // declaration.
                            ImageOverlay.show("/ting.png", 1, 120, 160);
                            if (CardConfig.selectedCard == -1 && !CardConfig.promptPending && itemsAllowed) {
                                CardConfig.offeredCard = 13;
                                CardConfig.promptPending = CardConfig.hasAnyCard();
                                // The tenpai prompt stays open only if some tile listed in any of
                                // the player's waits (groups 0 to tileCount) still exists in
                                // one of three places: spareTiles, the live wall below wallCount,
                                // or a doraIndicators entry whose doraRevealed is false. These are
                                // the same three places the selection-13 swap searches later.
                                boolean found = false;
                                for (int group = 0; group <= playerSeat.tileCount; group++) {
                                    for (int idx = 0; idx < playerSeat.waitCounts[group]; idx++) {
                                        for (int slot = 0; slot < gameData.spareTiles.length; slot++) {
                                            if (gameData.spareTiles[slot].suit == playerSeat.waits[group][idx].suit && gameData.spareTiles[slot].rank == playerSeat.waits[group][idx].rank) {
                                                found = true;
                                            }
                                        }
                                    }
                                }
                                for (int group = 0; group <= playerSeat.tileCount; group++) {
                                    for (int idx = 0; idx < playerSeat.waitCounts[group]; idx++) {
                                        for (int slot = 0; slot < gameData.wallCount; slot++) {
                                            if (gameData.wall[slot].suit == playerSeat.waits[group][idx].suit && gameData.wall[slot].rank == playerSeat.waits[group][idx].rank) {
                                                found = true;
                                            }
                                        }
                                    }
                                }
                                for (int group = 0; group <= playerSeat.tileCount; group++) {
                                    for (int idx = 0; idx < playerSeat.waitCounts[group]; idx++) {
                                        for (int slot = 0; slot < gameData.doraIndicators.length; slot++) {
                                            if (gameData.doraIndicators[slot].suit == playerSeat.waits[group][idx].suit && gameData.doraIndicators[slot].rank == playerSeat.waits[group][idx].rank && !gameData.doraRevealed[slot]) {
                                                found = true;
                                            }
                                        }
                                    }
                                }
                                if (!found) {
                                    CardConfig.promptPending = false;
                                }
                                // The swap writes to wall[wallCount - 2], so with fewer than two
                                // wall tiles the prompt is dropped.
                                if (gameData.wallCount < 2) {
                                    CardConfig.promptPending = false;
                                }
                                if (CardConfig.promptPending) {
                                    // riichiPending marks that this prompt came from the tenpai
                                    // choice. The block after the switch uses it to finish the
                                    // declaration once the prompt returns a selection.
                                    CardConfig.riichiPending = true;
                                    CardConfig.returnState = 4;
                                    actionState = 26;
                                }
                            }
                            // Without a pending prompt, the declaration completes at once. With
                            // one, the block after this switch completes it when CardConfig
                            // returns to state 4 with a selection.
                            if (!CardConfig.promptPending) {
                                playerSeat.riichi = true;
                                // pot counts stakes of 1000. Each tenpai declaration adds one, and
                                // the declarer pays 1000 when the tenpai discard goes out. An
                                // exhaustive draw adds up to two. The next hand's winner collects
                                // pot * 1000, and pot goes back to 0. Example: the player
                                // declares (pays 1000, pot 1) and then wins, getting the 1000
                                // back as the pot.
                                gameData.pot++;
                                if (gameData.playerDiscardCount == 0) {
                                    // Declaring before the player's first discard
                                    // (playerDiscardCount 0) sets doubleRiichi.
                                    playerSeat.doubleRiichi = true;
                                }
                                playerSeat.ippatsu = true;
                                gameData.actionShown = true;
                                gameData.actionByPlayer = true;
                                // Moves playerCursor to the first hand slot whose tenpaiDiscards
                                // entry is true, wrapping from tileCount back to 0. At least one
                                // entry must be true here, or the loop does not end.
                                while (!playerSeat.tenpaiDiscards[playerCursor]) {
                                    playerCursor++;
                                    if (playerCursor > playerSeat.tileCount) {
                                        playerCursor = 0;
                                    }
                                }
                                actionState = 22;
                            }
                            break;
                        case 1: // 暗杠
                            ImageOverlay.show("/gang.png", 1, 120, 160);
                            // A concealed kong reveals one indicator and then takes a replacement
                            // draw in state 6.
                            YakuChecker.declareKong(playerSeat);
                            // A kong reveals the first unrevealed one of the first five
                            // doraRevealed entries. With all five revealed nothing is marked, and
                            // the kong still goes ahead.
                            for (int slot = 0; slot < 5; slot++) {
                                if (!gameData.doraRevealed[slot]) {
                                    gameData.doraRevealed[slot] = true;
                                    break;
                                }
                            }
                            // afterKong stays set until the next discard phase clears it.
                            playerSeat.afterKong = true;
                            gameData.actionShown = true;
                            gameData.actionByPlayer = true;
                            actionState = 6;
                            break;
                        case 2: // 自摸胡
                            // Self-draw win. The flags set before settleWin and evaluateYaku feed
                            // the yaku and the score that the panel and state 20 read.
                            playerSeat.hasWon = true;
                            this.characterSprite.setFrame(4);
                            if (playerSeat.riichi) {
                                // For a winner who has declared, each revealed entry 0 to 4
                                // also reveals entry slot + 5. doraRevealed therefore needs at
                                // least ten entries.
                                for (int slot = 0; slot < 5; slot++) {
                                    if (gameData.doraRevealed[slot]) {
                                        gameData.doraRevealed[slot + 5] = true;
                                    }
                                }
                            }
                            // Winning on the last wall tile sets lastDrawWin (海底捞月).
                            if (gameData.wallCount == 0) {
                                playerSeat.lastDrawWin = true;
                            }
                            // A win before any player discard counts as heavenlyWin (天胡) for the
                            // dealer and earthlyWin (地胡) otherwise.
                            playerSeat.heavenlyWin = playerSeat.dealer && gameData.playerDiscardCount == 0;
                            playerSeat.earthlyWin = !playerSeat.dealer && gameData.playerDiscardCount == 0;
                            playerSeat.winBySelfDraw = true;
                            // settleWin and evaluateYaku run before calcTier and calcScore, as at
                            // every win in this method.
                            YakuChecker.settleWin(playerSeat);
                            YakuChecker.evaluateYaku(playerSeat, gameData);
                            gameData.winTier = YakuChecker.calcTier(playerSeat);
                            gameData.winPoints = YakuChecker.calcScore(playerSeat);
                            // Selection 11 (the spare tile) is consumed here once the win is
                            // recorded.
                            if (CardConfig.selectedCard == 11) {
                                CardConfig.selectedCard = -1;
                            }
                            gameData.actionShown = true;
                            gameData.actionByPlayer = true;
                            if (OptionScreen.soundOn) {
                                this.sound.reload();
                                // roll falls in 0 to 99, so for difficulty 0 and 2 the first clip
                                // of the pair plays when roll is below 50.
                                int roll = Math.abs(new Random().nextInt() % 100);
                                switch (difficulty) {
                                    case 0:
                                        if (roll < 50) {
                                            this.sound.play("/f1.amr");
                                            break;
                                        }
                                        this.sound.play("/f2.amr");
                                        break;
                                    case 1:
                                        this.sound.play("/f3.amr");
                                        break;
                                    case 2:
                                        if (roll < 50) {
                                            this.sound.play("/f4.amr");
                                            break;
                                        }
                                        this.sound.play("/f5.amr");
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
                // Runs when prompt 13 returns a selection while the declaration is still open. It
                // repeats the declaration steps except the action banner. selectedCard is left for
                // state 22, which clears 13 or 29 when the discard is confirmed.
                if (CardConfig.riichiPending && CardConfig.selectedCard != -1) {
                    CardConfig.riichiPending = false;
                    playerSeat.riichi = true;
                    gameData.pot++;
                    if (gameData.playerDiscardCount == 0) {
                        playerSeat.doubleRiichi = true;
                    }
                    playerSeat.ippatsu = true;
                    while (!playerSeat.tenpaiDiscards[playerCursor]) {
                        playerCursor++;
                        if (playerCursor > playerSeat.tileCount) {
                            playerCursor = 0;
                        }
                    }
                    actionState = 22;
                    return;
                }
            } else if (actionState == 5) {
                // 玩家选牌出牌
                if (phase == 0) {
                    // Phase 0 clears afterKong and ippatsu on every frame, before the player can
                    // choose, so both end with the player's next discard turn.
                    if (playerSeat.afterKong) {
                        playerSeat.afterKong = false;
                    }
                    if (playerSeat.ippatsu) {
                        playerSeat.ippatsu = false;
                    }
                    // A player who has declared cannot choose. The cursor goes to slot tileCount,
                    // where it is placed after every draw, and that tile is discarded.
                    if (playerSeat.riichi) {
                        // A player who has declared and holds the spare tile from selection 11
                        // does not discard it. lastTile is dropped, the hand is refreshed, and the
                        // hand ends as an exhaustive draw.
                        if (CardConfig.selectedCard == 11) {
                            CardConfig.selectedCard = -1;
                            playerSeat.lastTile = null;
                            YakuChecker.refreshHand(playerSeat);
                            actionState = 19;
                            return;
                        }
                        if (CardConfig.selectedCard == 28) {
                            CardConfig.selectedCard = -1;
                            playerCursor = playerSeat.tileCount;
                            phase = 1;
                            return;
                        }
                        playerCursor = playerSeat.tileCount;
                        phase = 1;
                        return;
                    }
                    // Left and right wrap over 0 to tileCount, where tileCount is the drawn tile.
                    if (KeyInput.isPressed(4112)) {
                        playerCursor--;
                        if (playerCursor < 0) {
                            playerCursor = playerSeat.tileCount;
                            return;
                        }
                    } else if (KeyInput.isPressed(8256)) {
                        playerCursor++;
                        if (playerCursor > playerSeat.tileCount) {
                            playerCursor = 0;
                            return;
                        }
                    } else if (!KeyInput.isPressed(1028) && KeyInput.isPressed(16416)) {
                        // The discard sound plays only when nothing else is playing (currentIndex
                        // -1).
                        if (this.sound.currentIndex == -1 && OptionScreen.soundOn) {
                            this.sound.play("/out.wav");
                        }
                        if (CardConfig.selectedCard == 11) {
                            CardConfig.selectedCard = -1;
                            playerSeat.lastTile = null;
                            YakuChecker.refreshHand(playerSeat);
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
                    // discardTile reads playerCursor after the animation, so the cursor must not
                    // move during phase 1.
                    playerDiscardFrame++;
                    if (playerDiscardFrame >= 6) {
                        YakuChecker.discardTile(playerSeat, gameData, playerCursor, true);
                        phase = 0;
                        actionState = 18;
                        playerDiscardFrame = 0;
                        return;
                    }
                }
            } else if (actionState == 6) {
                // 玩家摸牌
                if (phase == 0) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    // The draw animation lasts 3 frames before phase 1 takes the tile.
                    playerDrawFrame++;
                    if (playerDrawFrame == 3) {
                        playerDrawFrame = 0;
                        phase = 1;
                    }
                } else if (phase == 1) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    if (gameData.wallCount > 0) {
                        // The top of the wall is the last live index. lastTile refers to that wall
                        // slot itself, and lowering wallCount keeps it out of every later wall
                        // scan.
                        playerSeat.lastTile = gameData.wall[gameData.wallCount - 1];
                        gameData.wallCount--;
                        playerCursor = playerSeat.tileCount;
                        phase = 0;
                        actionState = 3;
                    } else {
                        // On an empty wall, the exhausted-wall prompt may return selection 11.
                        // That hands the player spareTiles[0] as a draw and runs the self-draw
                        // checks. Selection 27, or no prompt at all, ends the hand in state 19.
                        phase = 0;
                        // An empty wall offers prompt 11. Without it the hand ends in state 19 on
                        // the same frame.
                        if (CardConfig.selectedCard == -1 && !CardConfig.promptPending && itemsAllowed) {
                            CardConfig.offeredCard = 11;
                            CardConfig.promptPending = CardConfig.hasAnyCard();
                            if (CardConfig.promptPending) {
                                CardConfig.returnState = 6;
                                actionState = 26;
                            }
                        }
                        if (!CardConfig.promptPending) {
                            actionState = 19;
                        }
                        if (CardConfig.selectedCard == 11) {
                            playerSeat.lastTile = new Range();
                            playerSeat.lastTile.suit = gameData.spareTiles[0].suit;
                            playerSeat.lastTile.rank = gameData.spareTiles[0].rank;
                            playerCursor = playerSeat.tileCount;
                            actionState = 3;
                        } else if (CardConfig.selectedCard == 27) {
                            CardConfig.selectedCard = -1;
                            actionState = 19;
                        }
                    }
                }
                // get.wav starts on any state-6 frame on which nothing else is playing.
                if (this.sound.currentIndex == -1 && OptionScreen.soundOn) {
                    this.sound.play("/get.wav");
                    return;
                }
            } else if (actionState == 7) {
                // 对手出牌后检查玩家能否 吃/碰/杠/胡
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                if (gameData.opponentDiscardCount != 0) {
                    // Every check reads the newest opponent discard, at index opponentDiscardCount
                    // - 1.
                    playerCanChi = YakuChecker.canChi(playerSeat, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                    playerCanPeng = YakuChecker.canPeng(playerSeat, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                    playerCanClaimKong = YakuChecker.canClaimKong(playerSeat, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                    playerCanWinOnDiscard = YakuChecker.canHu(playerSeat, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                    YakuChecker.fillYakuFlags(playerSeat, gameData);
                    // A win on a discard needs fan above 0 after fillYakuFlags.
                    if (playerSeat.fan == 0) {
                        playerCanWinOnDiscard = false;
                    }
                    if (playerSeat.riichi) {
                        playerCanChi = false;
                        playerCanPeng = false;
                        playerCanClaimKong = false;
                    }
                    if (!playerCanChi && !playerCanPeng && !playerCanClaimKong && !playerCanWinOnDiscard) {
                        actionState = 6;
                        return;
                    }
                    actionState = 8;
                    // The cursor starts on the first enabled button in chi, peng, kong, win order.
                    if (playerCanChi) {
                        actionIndex = 0;
                        return;
                    }
                    if (playerCanPeng) {
                        actionIndex = 1;
                        return;
                    }
                    if (playerCanClaimKong) {
                        actionIndex = 2;
                        return;
                    }
                    if (playerCanWinOnDiscard) {
                        actionIndex = 3;
                        return;
                    }
                }
            } else if (actionState == 8) {
                // 玩家选择 吃/碰/杠/胡/过
                if (phase == 0) {
                    // The same skipping as in state 4, over five buttons with pass at 4. Example:
                    // from pass with only peng enabled, left skips 3 and 2 and stops on 1.
                    if (KeyInput.isPressed(4112)) {
                        actionIndex--;
                        if (actionIndex < 0) {
                            actionIndex = 4;
                        }
                        if (actionIndex == 3 && !playerCanWinOnDiscard) {
                            actionIndex--;
                            if (actionIndex < 0) {
                                actionIndex = 4;
                            }
                        }
                        if (actionIndex == 2 && !playerCanClaimKong) {
                            actionIndex--;
                            if (actionIndex < 0) {
                                actionIndex = 4;
                            }
                        }
                        if (actionIndex == 1 && !playerCanPeng) {
                            actionIndex--;
                            if (actionIndex < 0) {
                                actionIndex = 4;
                            }
                        }
                        if (actionIndex == 0 && !playerCanChi) {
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
                        if (actionIndex == 0 && !playerCanChi) {
                            actionIndex++;
                        }
                        if (actionIndex == 1 && !playerCanPeng) {
                            actionIndex++;
                        }
                        if (actionIndex == 2 && !playerCanClaimKong) {
                            actionIndex++;
                        }
                        if (actionIndex == 3 && !playerCanWinOnDiscard) {
                            actionIndex++;
                        }
                    } else if (KeyInput.isPressed(16416)) {
                        // Chi marks the discard as claimed before prompt 12 is offered. Without a
                        // prompt, phase 1 lets the player choose which tiles form the chow.
                        if (actionIndex == 0) { // 吃
                            ImageOverlay.show("/chi.png", 1, 120, 160);
                            gameData.opponentDiscardClaimed[gameData.opponentDiscardCount - 1] = true;
                            if (CardConfig.selectedCard == -1 && !CardConfig.promptPending && itemsAllowed) {
                                CardConfig.offeredCard = 12;
                                CardConfig.promptPending = CardConfig.hasAnyCard();
                                if (CardConfig.promptPending) {
                                    CardConfig.chiPending = true;
                                    CardConfig.returnState = 8;
                                    actionState = 26;
                                }
                            }
                            if (!CardConfig.promptPending) {
                                phase = 1;
                            }
                        } else if (actionIndex == 1) { // 碰
                            ImageOverlay.show("/peng.png", 1, 120, 160);
                            // Peng marks the discard as claimed before its prompt too. Without a
                            // prompt, the peng is made at once and the player discards in state 5.
                            gameData.opponentDiscardClaimed[gameData.opponentDiscardCount - 1] = true;
                            if (CardConfig.selectedCard == -1 && !CardConfig.promptPending && itemsAllowed) {
                                CardConfig.offeredCard = 12;
                                CardConfig.promptPending = CardConfig.hasAnyCard();
                                if (CardConfig.promptPending) {
                                    CardConfig.pengPending = true;
                                    CardConfig.returnState = 8;
                                    actionState = 26;
                                }
                            }
                            if (!CardConfig.promptPending) {
                                YakuChecker.doPeng(playerSeat, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                                // After peng the player discards without drawing, with the cursor
                                // one slot before tileCount.
                                playerCursor = playerSeat.tileCount - 1;
                                gameData.actionShown = true;
                                gameData.actionByPlayer = true;
                                actionState = 5;
                            }
                        } else if (actionIndex == 2) { // 明杠
                            ImageOverlay.show("/gang.png", 1, 120, 160);
                            gameData.opponentDiscardClaimed[gameData.opponentDiscardCount - 1] = true;
                            // An open kong marks the claim and reveals an indicator slot, then
                            // takes a replacement draw in state 6.
                            YakuChecker.doKong(playerSeat, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                            for (int slot = 0; slot < 5; slot++) {
                                if (!gameData.doraRevealed[slot]) {
                                    gameData.doraRevealed[slot] = true;
                                    break;
                                }
                            }
                            gameData.actionShown = true;
                            gameData.actionByPlayer = true;
                            playerSeat.afterKong = true;
                            actionState = 6;
                        } else if (actionIndex == 3) { // 点炮胡
                            // Win on the opponent's discard. The won tile becomes lastTile as a
                            // copy, and settleWin, evaluateYaku, calcTier and calcScore run before
                            // state 20.
                            this.characterSprite.setFrame(4);
                            playerSeat.hasWon = true;
                            gameData.opponentDiscardClaimed[gameData.opponentDiscardCount - 1] = true;
                            if (playerSeat.riichi) {
                                for (int slot = 0; slot < 5; slot++) {
                                    if (gameData.doraRevealed[slot]) {
                                        gameData.doraRevealed[slot + 5] = true;
                                    }
                                }
                            }
                            // Winning on a discard when the wall is empty sets lastDiscardWin.
                            if (gameData.wallCount == 0) {
                                playerSeat.lastDiscardWin = true;
                            }
                            playerSeat.lastTile = new Range();
                            playerSeat.lastTile.suit = gameData.opponentDiscards[gameData.opponentDiscardCount - 1].suit;
                            playerSeat.lastTile.rank = gameData.opponentDiscards[gameData.opponentDiscardCount - 1].rank;
                            playerSeat.winBySelfDraw = false;
                            gameData.actionShown = true;
                            gameData.actionByPlayer = true;
                            if (OptionScreen.soundOn) {
                                this.sound.reload();
                                int roll = Math.abs(new Random().nextInt() % 100);
                                switch (difficulty) {
                                    case 0:
                                        if (roll < 50) {
                                            this.sound.play("/f1.amr");
                                            break;
                                        }
                                        this.sound.play("/f2.amr");
                                        break;
                                    case 1:
                                        this.sound.play("/f3.amr");
                                        break;
                                    case 2:
                                        if (roll < 50) {
                                            this.sound.play("/f4.amr");
                                            break;
                                        }
                                        this.sound.play("/f5.amr");
                                        break;
                                    default:
                                        break;
                                }
                            }
                            YakuChecker.settleWin(playerSeat);
                            YakuChecker.evaluateYaku(playerSeat, gameData);
                            gameData.winTier = YakuChecker.calcTier(playerSeat);
                            gameData.winPoints = YakuChecker.calcScore(playerSeat);
                            actionState = 20;
                        } else if (actionIndex == 4) { // 过
                            actionState = 6;
                        }
                    }
                    // Prompt 12 answers for chi. Selection 12 treats the claimed tile as a drawn
                    // tile and runs the self-draw checks in state 3. Selection 28 makes the chow
                    // directly, without the combination choice, and goes to discarding.
                    if (CardConfig.selectedCard == 12 && CardConfig.chiPending) {
                        playerSeat.lastTile = new Range();
                        playerSeat.lastTile.suit = gameData.opponentDiscards[gameData.opponentDiscardCount - 1].suit;
                        playerSeat.lastTile.rank = gameData.opponentDiscards[gameData.opponentDiscardCount - 1].rank;
                        playerCursor = playerSeat.tileCount;
                        CardConfig.selectedCard = -1;
                        CardConfig.chiPending = false;
                        actionState = 3;
                    } else if (CardConfig.selectedCard == 28 && CardConfig.chiPending) {
                        YakuChecker.doChi(playerSeat, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                        playerCursor = playerSeat.tileCount - 1;
                        CardConfig.selectedCard = -1;
                        CardConfig.chiPending = false;
                        gameData.actionShown = true;
                        gameData.actionByPlayer = true;
                        actionState = 5;
                    }
                    // The same two answers for peng: 12 takes the tile as a draw, and 28 makes the
                    // peng and goes to discarding.
                    if (CardConfig.selectedCard == 12 && CardConfig.pengPending) {
                        playerSeat.lastTile = new Range();
                        playerSeat.lastTile.suit = gameData.opponentDiscards[gameData.opponentDiscardCount - 1].suit;
                        playerSeat.lastTile.rank = gameData.opponentDiscards[gameData.opponentDiscardCount - 1].rank;
                        playerCursor = playerSeat.tileCount;
                        CardConfig.selectedCard = -1;
                        CardConfig.pengPending = false;
                        actionState = 3;
                        return;
                    }
                    if (CardConfig.selectedCard == 28 && CardConfig.pengPending) {
                        YakuChecker.doPeng(playerSeat, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                        playerCursor = playerSeat.tileCount - 1;
                        gameData.actionShown = true;
                        gameData.actionByPlayer = true;
                        CardConfig.selectedCard = -1;
                        CardConfig.pengPending = false;
                        actionState = 5;
                        return;
                    }
                } else if (phase == 1) {
                    // 选择吃牌组合
                    if (KeyInput.isPressed(4112)) {
                        YakuChecker.shiftChiOption(true);
                        return;
                    }
                    if (KeyInput.isPressed(8256)) {
                        YakuChecker.shiftChiOption(false);
                        return;
                    }
                    if (KeyInput.isPressed(16416)) {
                        YakuChecker.doChi(playerSeat, gameData.opponentDiscards[gameData.opponentDiscardCount - 1]);
                        playerCursor = playerSeat.tileCount - 1;
                        gameData.actionShown = true;
                        gameData.actionByPlayer = true;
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
                    opponentDrawFrame++;
                    if (opponentDrawFrame == 3) {
                        opponentDrawFrame = 0;
                        phase = 1;
                        return;
                    }
                } else if (phase == 1) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    // A draw goes to the self-draw check in state 17, with the cursor on the drawn
                    // tile.
                    if (gameData.wallCount > 0) {
                        opponentSeat.lastTile = gameData.wall[gameData.wallCount - 1];
                        gameData.wallCount--;
                        opponentCursor = opponentSeat.tileCount;
                        phase = 0;
                        actionState = 17;
                        return;
                    }
                    phase = 0;
                    if (CardConfig.selectedCard == -1 && !CardConfig.promptPending && itemsAllowed) {
                        CardConfig.offeredCard = 11;
                        CardConfig.promptPending = CardConfig.hasAnyCard();
                        if (CardConfig.promptPending) {
                            CardConfig.returnState = 9;
                            actionState = 26;
                        }
                    }
                    // The opponent's empty wall offers the same prompt 11, but selection 11 gives
                    // spareTiles[0] to the player.
                    if (!CardConfig.promptPending) {
                        actionState = 19;
                    }
                    // Selection 11 hands spareTiles[0] to the player as lastTile and runs the
                    // player's self-draw checks in state 3.
                    if (CardConfig.selectedCard == 11) {
                        playerSeat.lastTile = new Range();
                        playerSeat.lastTile.suit = gameData.spareTiles[0].suit;
                        playerSeat.lastTile.rank = gameData.spareTiles[0].rank;
                        playerCursor = playerSeat.tileCount;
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
                    if (opponentSeat.afterKong) {
                        opponentSeat.afterKong = false;
                    }
                    if (opponentSeat.ippatsu) {
                        opponentSeat.ippatsu = false;
                    }
                    // Selection 11 makes the opponent discard slot tileCount at once, skipping the
                    // delay.
                    if (CardConfig.selectedCard == 11) {
                        opponentCursor = opponentSeat.tileCount;
                        YakuChecker.discardTile(opponentSeat, gameData, opponentCursor, false);
                        actionState = 7;
                        CardConfig.selectedCard = -1;
                        return;
                    }
                    // An opponent who has not declared picks with chooseDiscard. One who has
                    // declared always discards slot tileCount.
                    if (!opponentSeat.riichi) {
                        opponentCursor = YakuChecker.chooseDiscard(opponentSeat);
                        phase = 1;
                        return;
                    }
                    opponentCursor = opponentSeat.tileCount;
                    phase = 1;
                    return;
                }
                // The opponent's throw comes after 7 frames, then state 7 checks the player's
                // claims on that tile.
                if (phase == 1) {
                    opponentDiscardFrame++;
                    if (opponentDiscardFrame >= 7) {
                        opponentDiscardFrame = 0;
                        YakuChecker.discardTile(opponentSeat, gameData, opponentCursor, false);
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
                // Claims act on the player's last discard, at index playerDiscardCount - 1. State
                // 18 only routes here when playerDiscardCount is above 0.
                gameData.playerDiscardClaimed[gameData.playerDiscardCount - 1] = true;
                // After a chi the opponent discards in state 10 without drawing.
                YakuChecker.doChi(opponentSeat, gameData.playerDiscards[gameData.playerDiscardCount - 1]);
                ImageOverlay.show("/chi.png", 1, 120, 160);
                if (OptionScreen.soundOn) {
                    this.sound.reload();
                    int roll = Math.abs(new Random().nextInt() % 100);
                    switch (difficulty) {
                        case 0:
                            if (roll < 50) {
                                this.sound.play("/a1.amr");
                                break;
                            }
                            this.sound.play("/a2.amr");
                            break;
                        case 1:
                            this.sound.play("/a3.amr");
                            break;
                        case 2:
                            this.sound.play("/a4.amr");
                            break;
                        default:
                            break;
                    }
                }
                actionState = 10;
                return;
            } else if (actionState == 12) {
                // 对手碰
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                gameData.playerDiscardClaimed[gameData.playerDiscardCount - 1] = true;
                ImageOverlay.show("/peng.png", 1, 120, 160);
                if (OptionScreen.soundOn) {
                    this.sound.reload();
                    int roll = Math.abs(new Random().nextInt() % 100);
                    switch (difficulty) {
                        case 0:
                            if (roll < 50) {
                                this.sound.play("/b1.amr");
                                break;
                            }
                            this.sound.play("/b2.amr");
                            break;
                        case 1:
                            this.sound.play("/b3.amr");
                            break;
                        case 2:
                            if (roll < 50) {
                                this.sound.play("/b4.amr");
                                break;
                            }
                            this.sound.play("/b5.amr");
                            break;
                        default:
                            break;
                    }
                }
                // After a peng the opponent discards in state 10 without drawing.
                YakuChecker.doPeng(opponentSeat, gameData.playerDiscards[gameData.playerDiscardCount - 1]);
                actionState = 10;
                return;
            } else if (actionState == 13) {
                // 对手明杠
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                gameData.playerDiscardClaimed[gameData.playerDiscardCount - 1] = true;
                ImageOverlay.show("/gang.png", 1, 120, 160);
                if (OptionScreen.soundOn) {
                    this.sound.reload();
                    switch (difficulty) {
                        case 0:
                            this.sound.play("/c1.amr");
                            break;
                        case 1:
                            this.sound.play("/c2.amr");
                            break;
                        case 2:
                            this.sound.play("/c3.amr");
                            break;
                        default:
                            break;
                    }
                }
                opponentSeat.afterKong = true;
                // After an open kong the opponent reveals one indicator and takes a replacement
                // draw in state 9.
                YakuChecker.doKong(opponentSeat, gameData.playerDiscards[gameData.playerDiscardCount - 1]);
                for (int slot = 0; slot < 5; slot++) {
                    if (!gameData.doraRevealed[slot]) {
                        gameData.doraRevealed[slot] = true;
                        break;
                    }
                }
                actionState = 9;
                return;
            } else if (actionState == 14) {
                // 对手点炮胡
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                // Opponent win on the player's discard. The settlement order matches the player's
                // wins: flags first, then settleWin, evaluateYaku, calcTier and calcScore.
                opponentSeat.hasWon = true;
                this.characterSprite.setFrame(2);
                // The second index into ActionLabels.labels[difficulty] is 3 for this win and 6 for
                // the self-draw win.
                Countdown.start(ActionLabels.labels[difficulty][3], 2);
                gameData.actionShown = true;
                // gameData.actionByPlayer is false for the opponent's actions and true for the
                // player's.
                gameData.actionByPlayer = false;
                if (OptionScreen.soundOn) {
                    this.sound.reload();
                    int roll = Math.abs(new Random().nextInt() % 100);
                    switch (difficulty) {
                        case 0:
                            if (roll < 50) {
                                this.sound.play("/d1.amr");
                                break;
                            }
                            this.sound.play("/d2.amr");
                            break;
                        case 1:
                            this.sound.play("/d3.amr");
                            break;
                        case 2:
                            if (roll < 50) {
                                this.sound.play("/d4.amr");
                                break;
                            }
                            this.sound.play("/d5.amr");
                            break;
                        default:
                            break;
                    }
                }
                // The player's discard is marked as claimed before the won tile is copied from it.
                gameData.playerDiscardClaimed[gameData.playerDiscardCount - 1] = true;
                if (opponentSeat.riichi) {
                    for (int slot = 0; slot < 5; slot++) {
                        if (gameData.doraRevealed[slot]) {
                            gameData.doraRevealed[slot + 5] = true;
                        }
                    }
                }
                // The won discard is copied into a new Range, so lastTile does not share the
                // discard pile's object.
                opponentSeat.lastTile = new Range();
                opponentSeat.lastTile.suit = gameData.playerDiscards[gameData.playerDiscardCount - 1].suit;
                opponentSeat.lastTile.rank = gameData.playerDiscards[gameData.playerDiscardCount - 1].rank;
                if (gameData.wallCount == 0) {
                    opponentSeat.lastDiscardWin = true;
                }
                opponentSeat.winBySelfDraw = false;
                YakuChecker.settleWin(opponentSeat);
                YakuChecker.evaluateYaku(opponentSeat, gameData);
                gameData.winTier = YakuChecker.calcTier(opponentSeat);
                gameData.winPoints = YakuChecker.calcScore(opponentSeat);
                actionState = 21;
                return;
            } else if (actionState == 15) {
                // 对手听牌
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                // Opponent tenpai declaration. The stake is paid later, in state 23, when the
                // tenpai tile goes out.
                ImageOverlay.show("/ting.png", 1, 120, 160);
                if (OptionScreen.soundOn) {
                    this.sound.reload();
                    Math.abs(new Random().nextInt() % 100);
                    switch (difficulty) {
                        case 0:
                            this.sound.play("/e1.amr");
                            break;
                        case 1:
                            this.sound.play("/e2.amr");
                            break;
                        case 2:
                            this.sound.play("/e3.amr");
                            break;
                        default:
                            break;
                    }
                }
                // The sprite frame depends on whether the player has already declared.
                if (playerSeat.riichi) {
                    this.characterSprite.setFrame(1);
                } else {
                    this.characterSprite.setFrame(2);
                }
                opponentSeat.riichi = true;
                gameData.pot++;
                // Declaring before the opponent's first discard sets doubleRiichi, as for the
                // player.
                if (gameData.opponentDiscardCount == 0) {
                    opponentSeat.doubleRiichi = true;
                }
                opponentSeat.ippatsu = true;
                // Same search for the opponent: opponentCursor lands on the first slot with
                // tenpaiDiscards set, and at least one must be set.
                while (!opponentSeat.tenpaiDiscards[opponentCursor]) {
                    opponentCursor++;
                    if (opponentCursor > opponentSeat.tileCount) {
                        opponentCursor = 0;
                    }
                }
                actionState = 23;
                return;
            } else if (actionState == 16) {
                // 对手暗杠
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                // Opponent concealed kong: reveal one indicator, declare, then take a replacement
                // draw in state 9.
                opponentSeat.afterKong = true;
                for (int slot = 0; slot < 5; slot++) {
                    if (!gameData.doraRevealed[slot]) {
                        gameData.doraRevealed[slot] = true;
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
                // State 17 runs after each opponent draw and chooses among win, tenpai and discard
                // on the same frame.
                opponentCanTing = YakuChecker.isTenpai(opponentSeat, gameData);
                opponentCanKong = YakuChecker.canGang(opponentSeat, opponentSeat.lastTile);
                opponentCanKong = false;
                opponentCanWin = YakuChecker.canHu(opponentSeat, opponentSeat.lastTile);
                YakuChecker.fillYakuFlags(opponentSeat, gameData);
                // A self-draw win needs fan above 0.
                if (opponentSeat.fan == 0) {
                    opponentCanWin = false;
                }
                if (opponentSeat.riichi) {
                    opponentCanTing = false;
                }
                if (opponentSeat.points <= 1000) {
                    opponentCanTing = false;
                }
                // Without a win, tenpai leads to state 15 and everything else to the discard in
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
                // Prompt 10 is offered before the opponent's self-draw win. Without it, the win
                // follows in state 24.
                if (CardConfig.selectedCard == -1 && !CardConfig.promptPending && itemsAllowed) {
                    CardConfig.offeredCard = 10;
                    CardConfig.promptPending = CardConfig.hasAnyCard();
                    if (CardConfig.promptPending) {
                        CardConfig.returnState = 17;
                        actionState = 26;
                    }
                }
                if (!CardConfig.promptPending) {
                    actionState = 24;
                }
                // Selection 10 makes the opponent pass on the win and discard.
                // opponentDiscardBlocked is indexed by the number of opponent discards so far,
                // which is the slot the coming discard will fill.
                if (CardConfig.selectedCard == 10) {
                    actionState = 10;
                    gameData.opponentDiscardBlocked[gameData.opponentDiscardCount] = true;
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
                // With no player discard yet, there is nothing to claim, so the opponent simply
                // draws.
                if (gameData.playerDiscardCount == 0) {
                    actionState = 9;
                    return;
                }
                // Every check reads the player's newest discard, at index playerDiscardCount - 1.
                opponentCanChi = YakuChecker.canChi(opponentSeat, gameData.playerDiscards[gameData.playerDiscardCount - 1]);
                opponentCanPeng = YakuChecker.canPeng(opponentSeat, gameData.playerDiscards[gameData.playerDiscardCount - 1]);
                opponentCanClaimKong = YakuChecker.canGang(opponentSeat, gameData.playerDiscards[gameData.playerDiscardCount - 1]);
                opponentCanClaimKong = false;
                opponentCanWinOnDiscard = YakuChecker.canHu(opponentSeat, gameData.playerDiscards[gameData.playerDiscardCount - 1]);
                YakuChecker.fillYakuFlags(opponentSeat, gameData);
                if (opponentSeat.fan == 0) {
                    opponentCanWinOnDiscard = false;
                }
                if (opponentSeat.riichi) {
                    opponentCanChi = false;
                    opponentCanPeng = false;
                    opponentCanClaimKong = false;
                }
                // A declared player also blocks the opponent's chi, peng and kong on that player's
                // discards.
                if (playerSeat.riichi) {
                    opponentCanChi = false;
                    opponentCanPeng = false;
                    opponentCanClaimKong = false;
                }
                // When the opponent cannot win, claim priority is peng, then chi, then kong, each
                // only while canClaim is set.
                if (!opponentCanWinOnDiscard) {
                    if (YakuChecker.canClaim && opponentCanPeng) {
                        actionState = 12;
                        return;
                    }
                    if (YakuChecker.canClaim && opponentCanChi) {
                        actionState = 11;
                        return;
                    }
                    if (YakuChecker.canClaim && opponentCanClaimKong) {
                        actionState = 13;
                        return;
                    }
                    actionState = 9;
                    return;
                }
                // Prompt 9 is offered before the opponent wins on the player's discard. Without
                // it, state 14 follows.
                if (CardConfig.selectedCard == -1 && !CardConfig.promptPending && itemsAllowed) {
                    CardConfig.offeredCard = 9;
                    CardConfig.promptPending = CardConfig.hasAnyCard();
                    if (CardConfig.promptPending) {
                        CardConfig.returnState = 18;
                        actionState = 26;
                    }
                }
                if (!CardConfig.promptPending) {
                    actionState = 14;
                }
                // Selection 9 lets the player's discard pass, and playerDiscardBlocked records it
                // at that discard's index.
                if (CardConfig.selectedCard == 9) {
                    actionState = 9;
                    gameData.playerDiscardBlocked[gameData.playerDiscardCount - 1] = true;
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
                this.characterSprite.setFrame(1);
                if (phase == 0) {
                    phase = 1;
                    return;
                }
                if (phase == 1) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    // If only one seat has declared, that seat becomes dealer, gains 1500 from the
                    // other, and pot rises by 1. Example: player 20000 and opponent 15000 with
                    // only the player declared become 21500 and 13500. When both have declared,
                    // neither inner branch runs and points, dealer and pot stay as they are.
                    if (playerSeat.riichi || opponentSeat.riichi) {
                        if (playerSeat.riichi && !opponentSeat.riichi) {
                            if (!playerSeat.dealer) {
                                playerSeat.dealer = true;
                            }
                            if (opponentSeat.dealer) {
                                opponentSeat.dealer = false;
                            }
                            gameData.pot++;
                            YakuChecker.playerShownPoints = playerSeat.points;
                            playerSeat.points = playerSeat.points + 1500;
                            YakuChecker.playerTargetPoints = playerSeat.points;
                            YakuChecker.opponentShownPoints = opponentSeat.points;
                            opponentSeat.points = opponentSeat.points - 1500;
                            YakuChecker.opponentTargetPoints = opponentSeat.points;
                            YakuChecker.opponentPointsRolling = true;
                            YakuChecker.playerPointsRolling = true;
                            gameData.playerDeltaShown = true;
                            gameData.playerDelta = 1500;
                            gameData.opponentDeltaShown = true;
                            gameData.opponentDelta = -1500;
                            if (opponentSeat.points < 0) {
                                opponentSeat.points = 0;
                            }
                        } else if (!playerSeat.riichi && opponentSeat.riichi) {
                            if (playerSeat.dealer) {
                                playerSeat.dealer = false;
                            }
                            if (!opponentSeat.dealer) {
                                opponentSeat.dealer = true;
                            }
                            gameData.pot++;
                            YakuChecker.playerShownPoints = playerSeat.points;
                            playerSeat.points = playerSeat.points - 1500;
                            YakuChecker.playerTargetPoints = playerSeat.points;
                            YakuChecker.opponentShownPoints = opponentSeat.points;
                            opponentSeat.points = opponentSeat.points + 1500;
                            YakuChecker.opponentTargetPoints = opponentSeat.points;
                            YakuChecker.opponentPointsRolling = true;
                            YakuChecker.playerPointsRolling = true;
                            gameData.playerDeltaShown = true;
                            gameData.playerDelta = -1500;
                            gameData.opponentDeltaShown = true;
                            gameData.opponentDelta = 1500;
                            if (playerSeat.points < 0) {
                                playerSeat.points = 0;
                            }
                        }
                    } else if (!playerSeat.riichi && !opponentSeat.riichi) {
                        // Neither side declared: the dealer passes to the other seat and
                        // pot rises by 2.
                        playerSeat.dealer = !playerSeat.dealer;
                        opponentSeat.dealer = !opponentSeat.dealer;
                        gameData.pot++;
                        gameData.pot++;
                    }
                    phase = 2;
                    return;
                }
                // Key 16416 starts the next hand of the same match.
                if (phase == 2 && KeyInput.isPressed(16416)) {
                    // roundIndex counts hands within a match.
                    gameData.roundIndex++;
                    actionState = 0;
                    phase = 0;
                    CardConfig.selectedCard = -1;
                    return;
                }
            } else if (actionState == 20) {
                // 玩家胡牌结算
                if (phase == 0) {
                    // State 20: phase 0 lasts one frame, phase 1 reveals the yaku, phase 2 settles
                    // the points after prompt 14, phase 3 lasts one frame, and phase 4 waits for
                    // key 16416.
                    phase = 1;
                    return;
                }
                if (phase == 1) {
                    // 番型越多展示时间越长
                    int yakuCount = 0;
                    for (int idx = 0; idx < playerSeat.yaku.length; idx++) {
                        if (playerSeat.yaku[idx]) {
                            yakuCount++;
                        }
                    }
                    this.playerWinFrame++;
                    // Display time grows with the number of set yaku flags: (yakuCount + 1) * 10 +
                    // 10 frames. Example: 3 yaku give 50 frames, 2.5 seconds at the countdown's 20
                    // frames per second.
                    if (this.playerWinFrame == (yakuCount + 1) * 10 + 10) {
                        phase = 2;
                        this.playerWinFrame = 0;
                        return;
                    }
                    return;
                }
                if (phase == 2) {
                    // Prompt 14 is offered before the points change.
                    if (CardConfig.selectedCard == -1 && !CardConfig.promptPending && itemsAllowed) {
                        CardConfig.offeredCard = 14;
                        CardConfig.promptPending = CardConfig.hasAnyCard();
                        if (CardConfig.promptPending) {
                            CardConfig.returnState = 20;
                            actionState = 26;
                        }
                    }
                    if (!CardConfig.promptPending && CardConfig.selectedCard == -1) {
                        // playerShownPoints takes the old score and playerTargetPoints the new
                        // one, so the roll animation runs from one to the other. Both must be set
                        // around the change, and playerPointsRolling starts it.
                        YakuChecker.playerShownPoints = playerSeat.points;
                        // The winner collects the pot, 1000 per unit of pot, and the pot is
                        // emptied. The opponent separately loses calcScore(playerSeat). Example:
                        // pot 2 and calcScore 8000 give the player +2000 and the opponent -8000.
                        playerSeat.points = playerSeat.points + gameData.pot * 1000;
                        gameData.playerDelta = gameData.pot * 1000;
                        gameData.playerDeltaShown = true;
                        YakuChecker.playerTargetPoints = playerSeat.points;
                        gameData.pot = 0;
                        YakuChecker.opponentShownPoints = opponentSeat.points;
                        opponentSeat.points = opponentSeat.points - YakuChecker.calcScore(playerSeat);
                        gameData.opponentDelta = -YakuChecker.calcScore(playerSeat);
                        gameData.opponentDeltaShown = true;
                        YakuChecker.opponentTargetPoints = opponentSeat.points;
                        YakuChecker.playerPointsRolling = true;
                        YakuChecker.opponentPointsRolling = true;
                        phase = 3;
                    }
                    // 对手输分加倍
                    if (CardConfig.selectedCard == 14) {
                        YakuChecker.playerShownPoints = playerSeat.points;
                        playerSeat.points = playerSeat.points + gameData.pot * 1000;
                        gameData.playerDelta = gameData.pot * 1000;
                        gameData.playerDeltaShown = true;
                        YakuChecker.playerTargetPoints = playerSeat.points;
                        gameData.pot = 0;
                        YakuChecker.opponentShownPoints = opponentSeat.points;
                        opponentSeat.points = opponentSeat.points - YakuChecker.calcScore(playerSeat) * 2;
                        gameData.opponentDelta = -YakuChecker.calcScore(playerSeat) * 2;
                        gameData.opponentDeltaShown = true;
                        YakuChecker.opponentTargetPoints = opponentSeat.points;
                        CardConfig.selectedCard = -1;
                        YakuChecker.playerPointsRolling = true;
                        YakuChecker.opponentPointsRolling = true;
                        phase = 3;
                        return;
                    }
                    // Selection 30 settles exactly as the no-prompt path does and clears the
                    // selection.
                    if (CardConfig.selectedCard == 30) {
                        YakuChecker.playerShownPoints = playerSeat.points;
                        playerSeat.points = playerSeat.points + gameData.pot * 1000;
                        gameData.playerDelta = gameData.pot * 1000;
                        gameData.playerDeltaShown = true;
                        YakuChecker.playerTargetPoints = playerSeat.points;
                        gameData.pot = 0;
                        YakuChecker.opponentShownPoints = opponentSeat.points;
                        opponentSeat.points = opponentSeat.points - YakuChecker.calcScore(playerSeat);
                        gameData.opponentDelta = -YakuChecker.calcScore(playerSeat);
                        gameData.opponentDeltaShown = true;
                        YakuChecker.opponentTargetPoints = opponentSeat.points;
                        CardConfig.selectedCard = -1;
                        YakuChecker.playerPointsRolling = true;
                        YakuChecker.opponentPointsRolling = true;
                        phase = 3;
                        return;
                    }
                } else if (phase == 3) {
                    phase = 4;
                    return;
                } else if (phase == 4 && KeyInput.isPressed(16416)) {
                    if (opponentSeat.points > 0) {
                        if (!playerSeat.dealer) {
                            playerSeat.dealer = true;
                        }
                        if (opponentSeat.dealer) {
                            opponentSeat.dealer = false;
                        }
                        gameData.roundIndex++;
                        phase = 0;
                        actionState = 0;
                        CardConfig.selectedCard = -1;
                        return;
                    }
                    phase = 0;
                    actionState = 27;
                    // roundIndex goes back to 0, so the next match starts with initFirstRound.
                    gameData.roundIndex = 0;
                    return;
                }
            } else if (actionState == 21) {
                // 对手胡牌结算
                if (phase == 0) {
                    phase = 1;
                    return;
                }
                if (phase == 1) {
                    int yakuCount = 0;
                    for (int idx = 0; idx < opponentSeat.yaku.length; idx++) {
                        if (opponentSeat.yaku[idx]) {
                            yakuCount++;
                        }
                    }
                    opponentWinFrame++;
                    if (opponentWinFrame == (yakuCount + 1) * 10 + 10) {
                        phase = 2;
                        opponentWinFrame = 0;
                        return;
                    }
                    return;
                }
                if (phase == 2) {
                    // The opponent collects the pot at 1000 per unit, the pot empties, and the
                    // player loses calcScore(opponentSeat).
                    YakuChecker.opponentShownPoints = opponentSeat.points;
                    opponentSeat.points = opponentSeat.points + gameData.pot * 1000;
                    gameData.opponentDelta = gameData.pot * 1000;
                    gameData.opponentDeltaShown = true;
                    YakuChecker.opponentTargetPoints = opponentSeat.points;
                    gameData.pot = 0;
                    YakuChecker.playerShownPoints = playerSeat.points;
                    playerSeat.points = playerSeat.points - YakuChecker.calcScore(opponentSeat);
                    gameData.playerDelta = -YakuChecker.calcScore(opponentSeat);
                    gameData.playerDeltaShown = true;
                    YakuChecker.playerTargetPoints = playerSeat.points;
                    YakuChecker.playerPointsRolling = true;
                    YakuChecker.opponentPointsRolling = true;
                    phase = 3;
                    return;
                }
                if (phase == 3) {
                    phase = 4;
                    return;
                }
                // While the player still has points, the opponent becomes dealer and the next hand
                // starts. Otherwise the match is lost in state 28.
                if (phase == 4 && KeyInput.isPressed(16416)) {
                    if (playerSeat.points > 0) {
                        if (!opponentSeat.dealer) {
                            opponentSeat.dealer = true;
                        }
                        if (playerSeat.dealer) {
                            playerSeat.dealer = false;
                        }
                        gameData.roundIndex++;
                        phase = 0;
                        actionState = 0;
                        CardConfig.selectedCard = -1;
                        return;
                    }
                    phase = 0;
                    actionState = 28;
                    gameData.roundIndex = 0;
                    return;
                }
            } else if (actionState == 22) {
                // 玩家听牌后选择要打出的牌（只能选可听的牌）
                if (phase == 0) {
                    if (KeyInput.isPressed(4112)) {
                        playerCursor--;
                        // Steps left to the next slot with tenpaiDiscards set, wrapping from below
                        // 0 to tileCount. After tenpai the discard can only be a slot marked there.
                        // Needs at least one set entry to stop.
                        while (true) {
                            if (playerCursor < 0) {
                                playerCursor = playerSeat.tileCount;
                            }
                            if (playerSeat.tenpaiDiscards[playerCursor]) {
                                return;
                            }
                            playerCursor--;
                        }
                    }
                    if (KeyInput.isPressed(8256)) {
                        // Steps right to the next slot with tenpaiDiscards set, wrapping past
                        // tileCount to 0. Same precondition as the left move.
                        playerCursor++;
                        while (true) {
                            if (playerCursor > playerSeat.tileCount) {
                                playerCursor = 0;
                            }
                            if (playerSeat.tenpaiDiscards[playerCursor]) {
                                return;
                            }
                            playerCursor++;
                        }
                    }
                    // Confirming needs key 1028 to be released. The character frame depends on
                    // whether the opponent has already declared.
                    if (!KeyInput.isPressed(1028) && KeyInput.isPressed(16416)) {
                        if (opponentSeat.riichi) {
                            this.characterSprite.setFrame(1);
                        } else {
                            this.characterSprite.setFrame(3);
                        }
                        gameData.actionShown = true;
                        gameData.actionByPlayer = true;
                        // playerRiichiDiscard records the pool index the tenpai discard will take.
                        gameData.playerRiichiDiscard = gameData.playerDiscardCount;
                        // Selection 13 moves one tile that matches a tile listed in
                        // playerSeat.waits[playerCursor] (its first waitCounts[playerCursor]
                        // entries) into wall[wallCount - 2]. Draws take wall[wallCount - 1], so
                        // that tile is the second draw from now. With 20 tiles left it lands in
                        // index 18: the opponent's next draw takes 19 and the player's following
                        // draw takes 18.
                        if (CardConfig.selectedCard == 13) {
                            // 把一张能和的牌换到牌墙倒数第二张
                            boolean swapped = false;
                            // The three searches run in a fixed order: spareTiles first, then the
                            // live wall, then doraIndicators entries whose doraRevealed is still
                            // false. swapped stops the later searches after the first hit, so at
                            // most one tile moves.
                            for (int idx = 0; idx < playerSeat.waitCounts[playerCursor]; idx++) {
                                for (int slot = 0; slot < gameData.spareTiles.length; slot++) {
                                    // Tiles match on the suit and rank pair alone. Only those two
                                    // fields are exchanged, not the Range objects, so every
                                    // reference to either slot sees the new values.
                                    if (gameData.spareTiles[slot].suit == playerSeat.waits[playerCursor][idx].suit && gameData.spareTiles[slot].rank == playerSeat.waits[playerCursor][idx].rank) {
                                        // Index wallCount - 2 needs at least two tiles in the
                                        // wall; the tenpai choice drops its prompt when fewer
                                        // remain.
                                        int savedSuit = gameData.wall[gameData.wallCount - 2].suit;
                                        gameData.wall[gameData.wallCount - 2].suit = gameData.spareTiles[slot].suit;
                                        gameData.spareTiles[slot].suit = savedSuit;
                                        int savedRank = gameData.wall[gameData.wallCount - 2].rank;
                                        gameData.wall[gameData.wallCount - 2].rank = gameData.spareTiles[slot].rank;
                                        gameData.spareTiles[slot].rank = savedRank;
                                        CardConfig.selectedCard = -1;
                                        swapped = true;
                                        break;
                                    }
                                }
                                if (swapped) {
                                    break;
                                }
                            }
                            for (int idx = 0; idx < playerSeat.waitCounts[playerCursor] && !swapped; idx++) {
                                // Only slots below wallCount are scanned, so drawn tiles are never
                                // altered, including one that lastTile may still point at. A match
                                // found at wallCount - 2 swaps with itself and leaves the wall as
                                // it was.
                                for (int slot = 0; slot < gameData.wallCount; slot++) {
                                    if (gameData.wall[slot].suit == playerSeat.waits[playerCursor][idx].suit && gameData.wall[slot].rank == playerSeat.waits[playerCursor][idx].rank) {
                                        int savedSuit = gameData.wall[gameData.wallCount - 2].suit;
                                        gameData.wall[gameData.wallCount - 2].suit = gameData.wall[slot].suit;
                                        gameData.wall[slot].suit = savedSuit;
                                        int savedRank = gameData.wall[gameData.wallCount - 2].rank;
                                        gameData.wall[gameData.wallCount - 2].rank = gameData.wall[slot].rank;
                                        gameData.wall[slot].rank = savedRank;
                                        CardConfig.selectedCard = -1;
                                        swapped = true;
                                        break;
                                    }
                                }
                            }
                            for (int idx = 0; idx < playerSeat.waitCounts[playerCursor] && !swapped; idx++) {
                                for (int slot = 0; slot < gameData.doraIndicators.length; slot++) {
                                    // doraIndicators entries already marked in doraRevealed are
                                    // skipped, as in the check that opened the prompt.
                                    if (gameData.doraIndicators[slot].suit == playerSeat.waits[playerCursor][idx].suit && gameData.doraIndicators[slot].rank == playerSeat.waits[playerCursor][idx].rank && !gameData.doraRevealed[slot]) {
                                        int savedSuit = gameData.wall[gameData.wallCount - 2].suit;
                                        gameData.wall[gameData.wallCount - 2].suit = gameData.doraIndicators[slot].suit;
                                        gameData.doraIndicators[slot].suit = savedSuit;
                                        int savedRank = gameData.wall[gameData.wallCount - 2].rank;
                                        gameData.wall[gameData.wallCount - 2].rank = gameData.doraIndicators[slot].rank;
                                        gameData.doraIndicators[slot].rank = savedRank;
                                        CardConfig.selectedCard = -1;
                                        swapped = true;
                                        break;
                                    }
                                }
                            }
                        } else if (CardConfig.selectedCard == 29) {
                            // Selection 29 declines the swap and only clears the selection.
                            CardConfig.selectedCard = -1;
                        }
                        phase = 1;
                        return;
                    }
                } else if (phase == 1) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    // After 6 frames the tenpai tile is thrown and 1000 points are deducted, with
                    // the score roll and delta banner started from the old value.
                    playerRiichiFrame++;
                    if (playerRiichiFrame >= 6) {
                        // 听牌扣 1000 分
                        YakuChecker.discardTile(playerSeat, gameData, playerCursor, true);
                        phase = 2;
                        playerRiichiFrame = 0;
                        YakuChecker.playerShownPoints = playerSeat.points;
                        playerSeat.points = playerSeat.points - 1000;
                        YakuChecker.playerTargetPoints = playerSeat.points;
                        gameData.playerDeltaShown = true;
                        gameData.playerDelta = -1000;
                        YakuChecker.playerPointsRolling = true;
                        return;
                    }
                } else if (phase == 2) {
                    if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                        KeyInput.isPressed(16416);
                    }
                    // The stick slides for 10 frames, then state 18 checks the opponent's claims
                    // on the tenpai discard.
                    playerRiichiFrame++;
                    if (playerRiichiFrame >= 10) {
                        actionState = 18;
                        playerRiichiFrame = 0;
                        phase = 0;
                        return;
                    }
                }
            } else if (actionState == 23) {
                // 对手听牌后出牌
                gameData.actionShown = true;
                gameData.actionByPlayer = false;
                if (!KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                }
                if (phase == 0) {
                    // opponentRiichiDiscard records the index the opponent's tenpai discard
                    // will take.
                    gameData.opponentRiichiDiscard = gameData.opponentDiscardCount;
                    phase = 1;
                    return;
                }
                if (phase == 1) {
                    opponentRiichiFrame++;
                    if (opponentRiichiFrame >= 6) {
                        YakuChecker.discardTile(opponentSeat, gameData, opponentCursor, false);
                        phase = 2;
                        opponentRiichiFrame = 0;
                        YakuChecker.opponentShownPoints = opponentSeat.points;
                        opponentSeat.points = opponentSeat.points - 1000;
                        YakuChecker.opponentTargetPoints = opponentSeat.points;
                        gameData.opponentDeltaShown = true;
                        gameData.opponentDelta = -1000;
                        YakuChecker.opponentPointsRolling = true;
                        return;
                    }
                } else if (phase == 2) {
                    opponentRiichiFrame++;
                    if (opponentRiichiFrame >= 10) {
                        actionState = 7;
                        opponentRiichiFrame = 0;
                        phase = 0;
                        return;
                    }
                }
            } else if (actionState == 24) {
                // 对手自摸胡
                this.characterSprite.setFrame(2);
                opponentSeat.hasWon = true;
                Countdown.start(ActionLabels.labels[difficulty][6], 2);
                gameData.actionShown = true;
                gameData.actionByPlayer = false;
                if (OptionScreen.soundOn) {
                    this.sound.reload();
                    int roll = Math.abs(new Random().nextInt() % 100);
                    switch (difficulty) {
                        case 0:
                            if (roll < 50) {
                                this.sound.play("/d1.amr");
                                break;
                            }
                            this.sound.play("/d2.amr");
                            break;
                        case 1:
                            this.sound.play("/d3.amr");
                            break;
                        case 2:
                            if (roll < 50) {
                                this.sound.play("/d4.amr");
                                break;
                            }
                            this.sound.play("/d5.amr");
                            break;
                        default:
                            break;
                    }
                }
                if (opponentSeat.riichi) {
                    for (int slot = 0; slot < 5; slot++) {
                        if (gameData.doraRevealed[slot]) {
                            gameData.doraRevealed[slot + 5] = true;
                        }
                    }
                }
                if (gameData.wallCount == 0) {
                    opponentSeat.lastDrawWin = true;
                }
                // heavenlyWin or earthlyWin applies only before the opponent's first discard,
                // chosen by dealer.
                if (opponentSeat.dealer && gameData.opponentDiscardCount == 0) {
                    opponentSeat.heavenlyWin = true;
                }
                if (!opponentSeat.dealer && gameData.opponentDiscardCount == 0) {
                    opponentSeat.earthlyWin = true;
                }
                opponentSeat.winBySelfDraw = true;
                YakuChecker.settleWin(opponentSeat);
                YakuChecker.evaluateYaku(opponentSeat, gameData);
                gameData.winTier = YakuChecker.calcTier(opponentSeat);
                gameData.winPoints = YakuChecker.calcScore(opponentSeat);
                actionState = 21;
                return;
            } else if (actionState == 25) {
                // State 25 only polls keys; nothing in this method moves it to another state.
                if (!KeyInput.isPressed(4112) && !KeyInput.isPressed(8256)) {
                    KeyInput.isPressed(16416);
                    return;
                }
            } else if (actionState == 26) {
                // CardConfig 弹窗处理中
                CardConfig.handleInput();
                return;
            } else if (actionState == 27) {
                // 对手分数耗尽，玩家获胜
                actionState = 29;
                // Challenge mode counts the defeat and shows resultMessages[1] when the level
                // target is met, resultMessages[0] otherwise. Targets by levelIndex: 0 needs 3, 1
                // needs 6, 2 needs 10, 3 needs 2, 4 needs 5, and 5 to 7 need 1.
                if (mode == 1) {
                    // opponentCount is raised before the message is rebuilt and compared with the
                    // level target.
                    opponentCount++;
                    this.resultMessages[0][0] = "\u606d\u559c\u4f60\u5df2\u7ecf\u6218\u80dc\u4e86" + opponentCount + "\u4e2a\u5bf9\u624b";
                    switch (levelIndex) {
                        case 0:
                            if (opponentCount == 3) {
                                DialogBox.show(this.resultMessages[1]);
                                return;
                            }
                            DialogBox.show(this.resultMessages[0]);
                            return;
                        case 1:
                            if (opponentCount == 6) {
                                DialogBox.show(this.resultMessages[1]);
                                return;
                            }
                            DialogBox.show(this.resultMessages[0]);
                            return;
                        case 2:
                            if (opponentCount == 10) {
                                DialogBox.show(this.resultMessages[1]);
                                return;
                            }
                            DialogBox.show(this.resultMessages[0]);
                            return;
                        case 3:
                            if (opponentCount == 2) {
                                DialogBox.show(this.resultMessages[1]);
                                return;
                            }
                            DialogBox.show(this.resultMessages[0]);
                            return;
                        case 4:
                            if (opponentCount == 5) {
                                DialogBox.show(this.resultMessages[1]);
                                return;
                            }
                            DialogBox.show(this.resultMessages[0]);
                            return;
                        case 5:
                            if (opponentCount == 1) {
                                DialogBox.show(this.resultMessages[1]);
                                return;
                            }
                            DialogBox.show(this.resultMessages[1]);
                            return;
                        case 6:
                            if (opponentCount == 1) {
                                DialogBox.show(this.resultMessages[1]);
                                return;
                            }
                            DialogBox.show(this.resultMessages[1]);
                            return;
                        case 7:
                            if (opponentCount == 1) {
                                DialogBox.show(this.resultMessages[1]);
                                return;
                            }
                            DialogBox.show(this.resultMessages[1]);
                            break;
                        default:
                            break;
                    }
                    return;
                }
                // Free mode picks the win message by difficulty.
                if (mode == 2) {
                    switch (difficulty) {
                        case 0:
                            DialogBox.show(this.resultMessages[3]);
                            return;
                        case 1:
                            DialogBox.show(this.resultMessages[4]);
                            return;
                        case 2:
                            DialogBox.show(this.resultMessages[5]);
                            return;
                        default:
                            return;
                    }
                }
            } else if (actionState == 28) {
                // 玩家分数耗尽
                actionState = 30;
                if (mode == 1) {
                    DialogBox.show(this.resultMessages[2]);
                    return;
                }
                if (mode == 2) {
                    DialogBox.show(this.resultMessages[6]);
                    return;
                }
            } else if (actionState == 29) {
                // 获胜后：闯关达到本关要求则过关，否则换下一个对手
                actionState = 0;
                if (mode == 1) {
                    switch (levelIndex) {
                        case 0:
                            if (opponentCount == 3) {
                                releaseResources();
                                GameCanvas.setScene(ChallengeScene.getInstance());
                                // missionFinished and saveRecord use levelIndex before it is
                                // reset to 0, so these lines must stay above the reset.
                                ChallengeScene.missionFinished[levelIndex] = 1;
                                ChallengeScene.saveRecord(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                // Clearing a level pays 400 gold, then saveCardCount stores it.
                                CardConfig.shopPoints += 400;
                                CardConfig.saveCardCount(true, -1);
                                return;
                            }
                            // A missed target in levels 0 to 2 picks the next opponent at random
                            // from 0 to 2 and sets both scores to 40000.
                            difficulty = Math.abs(new Random().nextInt() % 3);
                            playerSeat.points = 40000;
                            opponentSeat.points = 40000;
                            return;
                        case 1:
                            if (opponentCount == 6) {
                                releaseResources();
                                GameCanvas.setScene(ChallengeScene.getInstance());
                                ChallengeScene.missionFinished[levelIndex] = 1;
                                ChallengeScene.saveRecord(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                CardConfig.shopPoints += 400;
                                CardConfig.saveCardCount(true, -1);
                                return;
                            }
                            difficulty = Math.abs(new Random().nextInt() % 3);
                            playerSeat.points = 40000;
                            opponentSeat.points = 40000;
                            return;
                        case 2:
                            if (opponentCount == 10) {
                                releaseResources();
                                GameCanvas.setScene(ChallengeScene.getInstance());
                                ChallengeScene.missionFinished[levelIndex] = 1;
                                ChallengeScene.saveRecord(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                CardConfig.shopPoints += 400;
                                CardConfig.saveCardCount(true, -1);
                                return;
                            }
                            difficulty = Math.abs(new Random().nextInt() % 3);
                            playerSeat.points = 40000;
                            opponentSeat.points = 40000;
                            return;
                        case 3:
                            if (opponentCount == 2) {
                                releaseResources();
                                GameCanvas.setScene(ChallengeScene.getInstance());
                                ChallengeScene.missionFinished[levelIndex] = 1;
                                ChallengeScene.saveRecord(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                CardConfig.shopPoints += 400;
                                CardConfig.saveCardCount(true, -1);
                                return;
                            }
                            difficulty = Math.abs(new Random().nextInt() % 3);
                            // In levels 3 and 4 only the opponent's score is set back to 40000, so
                            // the player's points carry over to the next opponent.
                            opponentSeat.points = 40000;
                            return;
                        case 4:
                            if (opponentCount == 5) {
                                releaseResources();
                                GameCanvas.setScene(ChallengeScene.getInstance());
                                ChallengeScene.missionFinished[levelIndex] = 1;
                                ChallengeScene.saveRecord(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                CardConfig.shopPoints += 400;
                                CardConfig.saveCardCount(true, -1);
                                return;
                            }
                            difficulty = Math.abs(new Random().nextInt() % 3);
                            opponentSeat.points = 40000;
                            return;
                        case 5:
                            if (opponentCount == 1) {
                                releaseResources();
                                GameCanvas.setScene(ChallengeScene.getInstance());
                                ChallengeScene.missionFinished[levelIndex] = 1;
                                ChallengeScene.saveRecord(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                CardConfig.shopPoints += 400;
                                CardConfig.saveCardCount(true, -1);
                                return;
                            }
                            releaseResources();
                            GameCanvas.setScene(ChallengeScene.getInstance());
                            levelIndex = 0;
                            opponentCount = 0;
                            return;
                        case 6:
                            if (opponentCount == 1) {
                                releaseResources();
                                GameCanvas.setScene(ChallengeScene.getInstance());
                                ChallengeScene.missionFinished[levelIndex] = 1;
                                ChallengeScene.saveRecord(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                CardConfig.shopPoints += 400;
                                CardConfig.saveCardCount(true, -1);
                                return;
                            }
                            releaseResources();
                            GameCanvas.setScene(ChallengeScene.getInstance());
                            levelIndex = 0;
                            opponentCount = 0;
                            return;
                        case 7:
                            if (opponentCount == 1) {
                                releaseResources();
                                GameCanvas.setScene(ChallengeScene.getInstance());
                                ChallengeScene.missionFinished[levelIndex] = 1;
                                ChallengeScene.saveRecord(levelIndex);
                                levelIndex = 0;
                                opponentCount = 0;
                                CardConfig.shopPoints += 400;
                                CardConfig.saveCardCount(true, -1);
                                return;
                            }
                            releaseResources();
                            GameCanvas.setScene(ChallengeScene.getInstance());
                            levelIndex = 0;
                            opponentCount = 0;
                            break;
                        default:
                            break;
                    }
                    return;
                }
                // Free mode pays by opponent (100, 150 or 200 gold), then returns to MahjongScene2.
                if (mode == 2) {
                    switch (difficulty) {
                        case 0:
                            CardConfig.shopPoints = CardConfig.shopPoints + 100;
                            break;
                        case 1:
                            CardConfig.shopPoints = CardConfig.shopPoints + 150;
                            break;
                        case 2:
                            CardConfig.shopPoints = CardConfig.shopPoints + 200;
                            break;
                        default:
                            break;
                    }
                    // The scene is released before the reward is saved and the scene switches.
                    releaseResources();
                    CardConfig.saveCardCount(true, -1);
                    GameCanvas.setScene(MahjongScene2.getInstance());
                    return;
                }
            } else if (actionState == 30) {
                // 失败后返回
                actionState = 0;
                if (mode == 1) {
                    releaseResources();
                    GameCanvas.setScene(ChallengeScene.getInstance());
                    levelIndex = 0;
                    opponentCount = 0;
                    return;
                }
                if (mode == 2) {
                    releaseResources();
                    // A free-mode loss still pays 50 before saving.
                    CardConfig.shopPoints += 50;
                    CardConfig.saveCardCount(true, -1);
                    GameCanvas.setScene(MahjongScene2.getInstance());
                    return;
                }
            }
        } else if (screenState == 2) {
            // 暂停菜单
            if (menuPage == 0) {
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
                            // The scene switches before releaseResources, and levelIndex and
                            // opponentCount are cleared; mode and difficulty keep their values.
                            case 2: // 返回菜单
                                this.menuIndex = 0;
                                levelIndex = 0;
                                opponentCount = 0;
                                GameCanvas.setScene(MenuScreen.getInstance());
                                releaseResources();
                                return;
                            case 3: // 退出游戏
                                this.menuIndex = 0;
                                // Exit goes through GameCanvas.midlet without releasing this
                                // scene's resources.
                                GameCanvas.midlet.exit();
                                break;
                            default:
                                break;
                        }
                        return;
                    }
                    if (KeyInput.isPressed(65536)) {
                        screenState = 1;
                        this.menuIndex = 0;
                        return;
                    }
                }
            } else if (menuPage == 1) {
                // 声音开关
                if (KeyInput.isPressed(4112)) {
                    // Both direction keys toggle pendingSoundOn, which is only a pending value.
                    if (pendingSoundOn) {
                        pendingSoundOn = false;
                        return;
                    }
                    pendingSoundOn = true;
                    return;
                }
                if (KeyInput.isPressed(8256)) {
                    if (pendingSoundOn) {
                        pendingSoundOn = false;
                        return;
                    }
                    pendingSoundOn = true;
                    return;
                }
                // Key 32768 commits pendingSoundOn to OptionScreen.soundOn. Key 65536 leaves
                // without committing.
                if (KeyInput.isPressed(32768)) {
                    OptionScreen.soundOn = pendingSoundOn;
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
                releaseResources();
                GameCanvas.setScene(ChallengeScene.getInstance());
                levelIndex = 0;
                opponentCount = 0;
                return;
            }
        } else if (screenState == 4) {
            // Screen 4 only advances DialogBox; paint still draws the table underneath.
            DialogBox.advance();
        }
    }

    /**
     * Creates the scene on first use and again after releaseResources has cleared instance.
     */
    public static MahjongScene getInstance() {
        if (instance == null) {
            instance = new MahjongScene();
        }
        return instance;
    }
}
