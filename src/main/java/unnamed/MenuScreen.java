/*
 * Main menu screen, kept as a lazily built singleton. While phase is 1, paint shows a loading
 * message and update runs load; in phase 0, update animates the background, reads keys and runs
 * the star burst, and paint draws the list, stars, title and, in state 1, a dialog that asks
 * before a new game resets records. Choosing an entry hands control to another scene through
 * GameCanvas.setScene and calls unload, which drops the images, the player and the singleton, so
 * the next visit starts from loading again.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MenuScreen extends Screen {

	public Image backImage0;
	public Image backImage1;
	public Image titleImage;
	public Image selectImage;
	public Image dialogBase;
	/**
	 * 0 while browsing the list and 1 while the new-game dialog is shown; updateMenu switches its
	 * key handling on this value.
	 */
	public int   state;
	/**
	 * Tracks which dialog answer is highlighted; every path that closes the dialog sets it back to
	 * true.
	 */
	public boolean yesSelected = true;
	private int selectedIndex;
	public int spinCount;
	/**
	 * Counts 0 to 19 and wraps, so each background image is shown for 10 updates in turn.
	 */
	public int frameCounter = 0;
		
	public SoundPlayer music;
	/**
	 * Starts at 1, so the first update of a new instance calls load, which switches to 0.
	 */
	public int phase = 1;
	
	private static MenuScreen instance;
	/**
	 * unload sets instance to null, so the next call after leaving the menu builds a fresh screen
	 * in its loading phase.
	 */
	public static Screen getInstance() {
		if( instance == null )
			instance = new MenuScreen( );
		return instance;
	}

	private String[] menuItems = { "\u5f00\u59cb\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9", "\u6e38\u620f\u5173\u4e8e", "\u9000\u51fa\u6e38\u620f" };
	/**
	 * Holds one row per star: x, y, heading in degrees (0 or 180), distance per update, animation
	 * frame and sprite column.
	 */
	public int[][] stars = null;
	public int starStep = 0;
	public boolean starsActive = false;
	public Image starImage;
	
	public MenuScreen(){
		state          	= 0;
        music  = SoundPlayer.getInstance();
	}

	private void load() {
		// poll the action keys
		if (!KeyInput.isKeyPressed(16416) && !KeyInput.isKeyPressed(32768) && !KeyInput.isKeyPressed(65536)
				&& !KeyInput.isKeyPressed(1028) && !KeyInput.isKeyPressed(2304) && !KeyInput.isKeyPressed(4112)) {
			KeyInput.isKeyPressed(8256);
		}
		starsActive = false;
		// The cursor starts on the second entry when the store has data and on the first entry
		// otherwise.
		selectedIndex = !CardConfig.isStoreEmpty() ? 1 : 0;
		starStep = 0;
		stars = null;
		music.setRepeat(-1);
		starImage  = GraphicsUtil.loadImage("/star.png");
		backImage0 = GraphicsUtil.loadImage("/menuBack0.png");
		backImage1 = GraphicsUtil.loadImage("/menuBack1.png");
		titleImage = GraphicsUtil.loadImage("/menuString0.png");
		selectImage= GraphicsUtil.loadImage("/menuSelect.png");
		dialogBase = GraphicsUtil.loadImage("/menuTwoBase1.png");

		music = SoundPlayer.getInstance();
		
		phase = 0;
	}

	private void unload() {
		// poll the action keys
		if (!KeyInput.isKeyPressed(16416) && !KeyInput.isKeyPressed(32768) && !KeyInput.isKeyPressed(65536)
				&& !KeyInput.isKeyPressed(1028) && !KeyInput.isKeyPressed(2304) && !KeyInput.isKeyPressed(4112)) {
			KeyInput.isKeyPressed(8256);
		}
		starsActive = false;
		starStep = 0;
		stars = null;
		starImage = null;
		backImage0 = null;
		titleImage = null;
		selectImage = null;
		backImage1 = null;
		dialogBase=null;
		phase =1;
		music = null;
		instance = null;
	}
	
	public final void onEnter() {
		while (spinCount < 6000) {
			spinCount++;
		}
	}
	
	public final void paint(Graphics graphics) {
		switch (phase) {
		case 0:
			drawMenu(graphics);
			break;
		case 1:
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 240, 320);
			graphics.setColor(255, 255, 255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			// Anchor 17 is TOP|HCENTER, so the text is centered on the 240-pixel-wide screen.
			graphics.drawString("加载中......................", 120, 160, 17);
			break;
		}
	}
	
	private void drawMenu(Graphics graphics) {
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);
		graphics.drawImage(frameCounter < 10 ? backImage0 : backImage1, 0, 0, Graphics.LEFT | Graphics.TOP);

		for (int i = 0; i < menuItems.length; i++)
			if (selectedIndex == i)
				graphics.drawImage(selectImage, 120, 52 + 34*i, 17);

		if (starsActive==true) {
			for (int i = 0; i < stars.length; i++) {
				// Frames 1 to 3 pick the row of a sheet of 27-pixel cells, and stars[i][5] picks
				// the column; frames 4 and up are not drawn.
				if (stars[i][4]< 4) {
					graphics.drawRegion(starImage, stars[i][5] * 27, (stars[i][4] - 1) * 27, 27, 27, Sprite.TRANS_NONE, stars[i][0], stars[i][1], Graphics.LEFT | Graphics.TOP);
				}
			}
		}
		
		// The title is drawn after the stars, so they pass under it.
		graphics.drawImage(titleImage, 120, 60, 17);
		
		graphics.setColor(255);

		
		if (state == 1) {
			graphics.setColor(0, 0, 0);
			graphics.drawImage(dialogBase, 120, 100,17);
			graphics.setColor(255, 255, 255);
			GraphicsUtil.drawWrappedText(
					graphics,
					"点击开始游戏后将会将你的点卷，道具和挑战状态的记录清空，是否要继续？",
					55, 110, 170, 0xffffff,
					16777215);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			// The answer matching yesSelected is drawn magenta (255, 0, 255) and the other white.
			graphics.setColor(255, yesSelected ? 0 : 255, 255);
			graphics.drawString("是", 72, 258, Graphics.LEFT | Graphics.TOP);
			graphics.setColor(255, yesSelected ? 255 : 0, 255);
			graphics.drawString("否", 155, 258, Graphics.LEFT | Graphics.TOP);
		}
	}
	
	public final void update() {
		switch(phase) {
		case 1:
			load();
			break;
		case 0:
			updateMenu();
			break;
		}
	}
	
	private void updateMenu() {
		if (OptionScreen.soundOn)
			music.play("/majiang.mid");
		else 
			music.reload();
		
		if (++frameCounter == 20)
			frameCounter = 0;
		
		switch (state) {
		case 0:
			if(KeyInput.isKeyPressed(2304)) {
				starsActive = true;
				// Key mask 2304 moves the cursor to the next entry, wrapping from the last back to
				// 0, and starts a new burst at the new entry.
				if (++selectedIndex >= menuItems.length) 
					selectedIndex = 0;
				starStep = 0;
				Random rand = new Random();
				int starCount = Math.abs(rand.nextInt() % 20);
				// nextInt() % 5 lies in -4..4, so the burst has 25 to 29 stars.
				starCount = 25 + Math.abs(rand.nextInt() % 5); // 爆炸效果数量
				stars = null;
				stars = new int[starCount][6];
				// x falls in 71..149 and y in the new entry's row ±4, e.g. 121±4 for entry 2; the
				// distance term lies in -14..34, so a negative value sends a star the opposite
				// way.
				for (int i = 0; i < stars.length; i++) {
					// 爆炸x范围
					stars[i][0] = 110 + rand.nextInt() % 40;
					// 爆炸y范围
					stars[i][1] = 55 + (selectedIndex) * 33 + rand.nextInt() % 5;
					// 移动方向
					stars[i][2] = (Math.abs(rand.nextInt()) % 2 == 0 ? 0 : 180);
					// 移动距离
					stars[i][3] = rand.nextInt() % 25 + 10;// (偏移量10)
					// 动画帧
					stars[i][4] = Math.abs(rand.nextInt() % 2);
					// 颜色变化
					stars[i][5] = Math.abs(rand.nextInt() % 4);
				}
			}

			// Key mask 1028 mirrors the block above, moving to the previous entry and wrapping
			// from 0 to the last.
			if(KeyInput.isKeyPressed(1028)) {
				starsActive = true;
				if (--selectedIndex < 0) 
					selectedIndex = menuItems.length - 1;
				starStep = 0;
				Random rand = new Random();
				int starCount =  Math.abs(rand.nextInt() % 20);
				starCount = 25 + Math.abs(rand.nextInt() % 5); // 爆炸效果数量
				stars = null;
				stars = new int[starCount][6];
				for (int i = 0; i < stars.length; i++) {
					// 爆炸x范围
					stars[i][0] = 110 + rand.nextInt() % 40;
					// 爆炸y范围
					stars[i][1] = 55 + (selectedIndex) * 33 + rand.nextInt() % 5;
					// 移动方向
					stars[i][2] = (Math.abs(rand.nextInt()) % 2 == 0 ? 0 : 180);
					// 移动距离
					stars[i][3] = rand.nextInt() % 25 + 10;// (偏移量10)
					// 动画帧
					stars[i][4] = Math.abs(rand.nextInt() % 2);
					// 颜色变化
					stars[i][5] = Math.abs(rand.nextInt() % 4);
				}
			}

			// Either key mask confirms the entry under the cursor; every branch except the one
			// that opens the dialog switches scene or exits, and calls unload.
			if (KeyInput.isKeyPressed(16416) || KeyInput.isKeyPressed(32768)) {
				switch (selectedIndex) {
				case 0:
					// A new game with no stored data resets the records at once; with stored data,
					// state 1 asks first.
					if (CardConfig.isStoreEmpty()) {
						CardConfig.resetRecords();
						ChallengeScene.resetRecords();
						GameCanvas.setScene(MenuScreen2.getInstance());
						unload();
						state = 2;
					} else {
						state = 1;
					}
					break;
				case 1:
					CardConfig.initStore();
					GameCanvas.setScene(MenuScreen2.getInstance());
					unload();
					break;
				case 2:
					GameCanvas.setScene(OptionScreen.getInstance());
					unload();
					break;
				case 3:
					GameCanvas.setScene(HelpScreen.getInstance());
					unload();
					break;
				case 4:
					GameCanvas.setScene(AboutScreen.getInstance());
					unload();
					break;
				case 5:
					music.reload();
					music.releaseAll();
					music = null;
					unload();
					// The exit entry stops and releases the player's sounds before unload, then
					// asks the MIDlet to exit.
					GameCanvas.midlet.exit();
					break;
				default:
					
				}
				
				KeyInput.clearKeys();
				
			}
			break;
		case 1:
			// Masks 4112 and 8256 both toggle the highlighted answer. 16416 acts on that answer,
			// 32768 accepts regardless of it, and 65536 cancels back to the list.
			if(KeyInput.isKeyPressed(4112)) {
				yesSelected = !yesSelected;
			} else if (KeyInput.isKeyPressed(8256)) {
				yesSelected = !yesSelected;

			}else if (KeyInput.isKeyPressed(16416)) {
				if (!yesSelected) {
					yesSelected = true;
					state = 0;
				} else {
					yesSelected = true;
					CardConfig.resetRecords();
					ChallengeScene.resetRecords();
					GameCanvas.setScene(MenuScreen2.getInstance());
					unload();
					// Returns straight after unloading, so the star update below is skipped.
					return;
				}
			} else if (KeyInput.isKeyPressed(32768)) {
				yesSelected = true;
				CardConfig.resetRecords();
				ChallengeScene.resetRecords();
				GameCanvas.setScene(MenuScreen2.getInstance());
				unload();
				return;
			} else if(KeyInput.isKeyPressed(65536)) {
				yesSelected = true;
				state = 0;
			}
			break;
		}
		
		if (starsActive == true) {
			// The animation frame moves on every second update: starStep 0, 2, 4, 6, 8 gives 5
			// steps before the burst ends.
			if (starStep % 2 == 0) {
				for (int i = 0; i < stars.length; i++) {
					stars[i][4]++;
				}
			}
			starStep++;
			for (int i = 0; i < stars.length; i++) {
				// Movement follows the frame step, and the burst covers 9 updates, so a star
				// travels up to nine times its per-update offset.
				stars[i][0] = stars[i][0] +
						(TrigTable.cos(stars[i][2]) * stars[i][3] / 1024);
				stars[i][1] = stars[i][1]
						- (TrigTable.sin(stars[i][2]) * stars[i][3] / 1024);
			}
			// The burst lasts 9 updates; stars is kept until the next burst replaces it.
			if(starStep == 9){
				starStep = 0;
				starsActive = false;
			}
		}
	}
}
