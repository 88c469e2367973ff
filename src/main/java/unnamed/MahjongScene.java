package unnamed;
import javax.microedition.lcdui.Image;

/**
 * Hands, round data and score settings are static and shared. They outlive a single scene object
 * and are created and cleared only by loadResources and releaseResources.
 */
public final class MahjongScene extends GameScreen {
   private static MahjongScene instance;
   
   // 游戏状态
   public static int screenState = 0;      // 屏幕状态：0=未加载, 1=已加载资源
   public static int actionState = 0;
   
   // 界面属性
   public int menuIndex = 0;
   public int choiceIndex = 0;
   public int actionIndex = 0;
   public int cursorA = 0;
   public int cursorB = 0;
   public int phase = 0;
   
   // 角色索引，决定背景和角色动画
   public static int difficulty = 0;
   
   // 计数器
   public int frameCounter = 0;
   
   // 角色动画精灵
   public AnimSprite playerSprite;
   
   // 资源图像
   public Image imageA;                   // 麻将牌图像
   public Image imageB;                   // 牌底图像
   public Image arrowImage;               // 箭头图像
   public Image imageD;                   // 数字图像
   public Image gameBackImage;            // 游戏背景图
   public Image menu1UnUseImage;          // 菜单1不可用状态图像
   public Image menu1CanUseImage;         // 菜单1可用状态图像
   public Image menu1SelectImage;         // 菜单1选中状态图像
   public Image actionButtonImage;        // 菜单2不可用状态图像
   public Image actionButtonPressedImage; // 菜单2可用状态图像
   public Image actionCursorImage;        // 菜单2选中状态图像
   public Image imageF;                   // 流局图像
   public Image itemIcon;                 // 游戏内选项图像
   public Image lizhibangImage;           // 立直棒图像
   public Image buttonBar;                // 游戏菜单图像
   
   // 手牌状态对象
   public static HandState playerA;

   public static HandState opponentSeat;
   public static RoundContext gameData;
   
   public int menuIndex2 = 0;
   public int counterA = 0;
   public int counterB = 0;
   public int claimFrame = 0;
   public int counterC = 0;
   public int counterD = 0;
   public int counterE = 0;
   public int claimScroll = 0;
   public int counterG = 0;
   public int chiFrame = 0;
   
   // 图像资源
   public Image hengpaiImage;             // 横牌图像
   public Image henghei;                  // 横黑图像
   public Image shuheiImage;              // 竖黑图像
   public Image allBackImage;             // 全背景图像
   public Image bigBackImage;             // 大背景图像
   public Image okImage;                  // 确定按钮图像
   public Image backImage;                // 返回按钮图像
   public Image claimPanelImage;          // 选项背景图像
   public Image itemHighlight;            // 选项图像
   public Image claimPanelEnd;            // 胜利面板底部
   public Image claimPanelTile;           // 胜利面板中部
   public Image claimPanelTop;            // 胜利面板顶部
   
   // 标志/布尔值
   public boolean flagA = false;
   public boolean flagB = false;
   public boolean flagC = false;
   public boolean action1Pressed = false;
   public boolean action2Pressed = false;
   public boolean action3Pressed = false;
   public boolean action4Pressed = false;
   public boolean flagH = false;
   public boolean flagI = false;
   public boolean flagJ = false;
   public boolean flagK = false;
   public boolean flagL = false;
   public boolean flagM = false;
   public boolean flagN = false;
   public static boolean ready = true;
   public boolean soundOn = false;                 // 声音开关
   
   // 游戏状态
   public static int mode = 0;
   public static int playerStartScore = 0;                  // 玩家初始分数
   public static int opponentStartScore = 0;                 // 对手初始分数
   public static int levelIndex = 0;
   /**
    * resultMessages[0][0] reads this when the scene object is built. Changing it later does not
    * update that text. For example, with 2 the text always says 2 for the scene's lifetime.
    */
   public static int opponentCount = 0;                   // 已战胜的对手数量
   public static boolean pauseRequested = false;
   
   public static int timeCounter = 0;
   public static int roundCounter = 0;
   
   // 游戏菜单字符串
   public final String[] menuItems = {
      "继续游戏",
      "游戏设置",
      "返回菜单",
      "退出游戏"
   };
   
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
   
   // 音频管理
   public SoundManager soundManager = SoundManager.getInstance();


   /**
    * Builds the scene: fresh hands and round data, images, and the character animation. Scores are
    * taken from the static start scores at the end. Calling it again replaces all round state.
    */
   private void loadResources() {
    if (!KeyInput.isPressed(16416) && !KeyInput.isPressed(32768) && !KeyInput.isPressed(65536) && !KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112)) {
        KeyInput.isPressed(8256);
    }
    
    // Copied once per load, so later changes to SoundSettings take effect only on the next load.
    soundOn = SoundSettings.soundEnabled;
    soundManager.reload();
    
    playerA = new HandState();

    opponentSeat = new HandState();
    
    // Round data is recreated on every load, so nothing from a previous round is carried over
    // here.
    gameData = new RoundContext();
        
        // 加载图像资源
    allBackImage = TextRenderer.loadImage("/allBack.png");
    bigBackImage = TextRenderer.loadImage("/bigBack.png");
    
    okImage = TextRenderer.loadImage("/ok.png");
    backImage = TextRenderer.loadImage("/back.png");
    imageA = TextRenderer.loadImage("/majiangpai.png");
    imageB = TextRenderer.loadImage("/paidi.png");
    arrowImage = TextRenderer.loadImage("/arrow.png");
    
    imageD = TextRenderer.loadImage("/number.png");
    buttonBar = TextRenderer.loadImage("/gameMenu.png");
    TextRenderer.loadImage("/gameString1.png");
    
    claimPanelImage = TextRenderer.loadImage("/selectItemBack.png");
    itemHighlight = TextRenderer.loadImage("/selectItem.png");
    
    menu1UnUseImage = TextRenderer.loadImage("/menu1_unUse.png");
    menu1CanUseImage = TextRenderer.loadImage("/menu1_canUse.png");
    menu1SelectImage = TextRenderer.loadImage("/menu1_select.png");
    
    actionButtonImage = TextRenderer.loadImage("/menu2_unUse.png");
    actionButtonPressedImage = TextRenderer.loadImage("/menu2_canUse.png");
    actionCursorImage = TextRenderer.loadImage("/menu2_select.png");

    imageF = TextRenderer.loadImage("/liuju.png");

    
    // 加载图标图像
    TextRenderer.loadImage("/chi.png");
    TextRenderer.loadImage("/peng.png");
    TextRenderer.loadImage("/gang.png");
    TextRenderer.loadImage("/ting.png");
    itemIcon = TextRenderer.loadImage("/selectItem_game.png");
    
    TextRenderer.loadImage("/gamePauseBack.png");
    lizhibangImage = TextRenderer.loadImage("/lizhibang.png");
    hengpaiImage = TextRenderer.loadImage("/hengpai.png");
    henghei = TextRenderer.loadImage("/henghei.png");
    shuheiImage = TextRenderer.loadImage("/shuhei.png");
    
    // 加载其它图像
    TextRenderer.loadImage("/yuan.png");
    TextRenderer.loadImage("/downString.png");
    
    // 背景图像（根据角色选择）
    if (difficulty == 0) {
        gameBackImage = TextRenderer.loadImage("/gameBack0.png");
        claimPanelEnd = TextRenderer.loadImage("/winBase0.png");
        claimPanelTile = TextRenderer.loadImage("/winMiddle0.png");
        claimPanelTop = TextRenderer.loadImage("/winUp0.png");
    } else if (difficulty == 1) {
        gameBackImage = TextRenderer.loadImage("/gameBack1.png");
        claimPanelEnd = TextRenderer.loadImage("/winBase1.png");
        claimPanelTile = TextRenderer.loadImage("/winMiddle1.png");
        claimPanelTop = TextRenderer.loadImage("/winUp1.png");
    } else if (difficulty == 2) {
        gameBackImage = TextRenderer.loadImage("/gameBack2.png");
        claimPanelEnd = TextRenderer.loadImage("/winBase2.png");
        claimPanelTile = TextRenderer.loadImage("/winMiddle2.png");
        claimPanelTop = TextRenderer.loadImage("/winUp2.png");
    }
    
    // 加载角色动画
    ResourceCache cache = ResourceCache.getInstance();
    
    // A failed animation load is only printed. Loading still finishes and screenState still
    // becomes 1. playerSprite keeps its earlier value, which is null after releaseResources.
    try {
        // 加载动画 (根据角色)
        Animation animA = null;
        // Only difficulty 0 to 2 is handled, both here and for the background and panels above.
        // Any other value leaves those images at their earlier values and passes a null animation
        // on.
        if (difficulty == 0) {
            animA = AnimLoader.load("/player0_Motion.anu", false, cache);
        } else if (difficulty == 1) {
            animA = AnimLoader.load("/player1_Motion.anu", false, cache);
        } else if (difficulty == 2) {
            animA = AnimLoader.load("/player2_Motion.anu", false, cache);
        }
        
        playerSprite = new AnimSprite(animA, 5, 117);
        playerSprite.setAction(1);
    } catch (Exception e) {
        e.printStackTrace();
    }
    
    // 初始化游戏状态
    screenState = 1;
    
    // 设置玩家和对手分数
    playerA.score = playerStartScore;
    opponentSeat.score = opponentStartScore;
}


/**
 * Drops the per-round state and image references, including the static hands and round data. Any
 * code that reads playerA, opponentSeat or gameData after this gets null until loadResources runs
 * again.
 */
private void releaseResources() {
    if (!KeyInput.isPressed(16416) && !KeyInput.isPressed(32768) && !KeyInput.isPressed(65536) && !KeyInput.isPressed(1028) && !KeyInput.isPressed(2304) && !KeyInput.isPressed(4112)) {
        KeyInput.isPressed(8256);
    }
    
    playerA = null;
    opponentSeat = null;
    gameData = null;
    hengpaiImage = null;
    henghei = null;
    shuheiImage = null;
    imageA = null;
    imageB = null;
    arrowImage = null;
    imageD = null;
    gameBackImage = null;
    menu1UnUseImage = null;
    menu1CanUseImage = null;
    menu1SelectImage = null;
    actionButtonImage = null;
    actionButtonPressedImage = null;
    actionCursorImage = null;
    imageF = null;
    itemIcon = null;
    lizhibangImage = null;
    buttonBar = null;
    playerSprite = null;
    claimPanelImage = null;
    itemHighlight = null;
    claimPanelEnd = null;
    // Back to the unloaded state, which loadResources sets to 1 again. actionState also restarts
    // at 0 for the next load.
    screenState = 0;
    actionState = 0;
    claimPanelEnd = null;
    claimPanelTile = null;
    claimPanelTop = null;
    playerSprite = null;
    allBackImage = null;
    bigBackImage = null;
    okImage = null;
    backImage = null;
    // Also clears the shared instance, so the next scene built starts from the field defaults
    // again.
    instance = null;
}

}
