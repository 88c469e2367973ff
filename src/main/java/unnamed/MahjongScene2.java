/*
 * Runs a character select screen in two phases. The first update after creation loads images, 20
 * particles and three animated figures, then sets phase 1; before that, paint shows a loading
 * message. In phase 1 each update moves the particles and the two bobbing arrows and reads keys:
 * one mask steps the selection down, another steps it up, and each step plays animation 0 of the
 * newly chosen figure until its last frame, then returns it to animation 5. Confirming writes the
 * difficulty and start scores into MahjongScene; confirming or going back calls releaseResources
 * and switches screen, which also clears the singleton so the next getInstance builds a fresh
 * object.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MahjongScene2 extends Screen {
    /**
     * Kept in 0 to 2: update clamps it after each step, and paint picks the background, figure,
     * stat row and frame position from it.
     */
    public int selectedPlayer = 0;  // Index of selected player (0-2)
    public int animState = 0;  // Animation state: 0=idle, 1=playing selection animation
    /**
     * One row per selectable figure; each value is also the width in pixels of the bar that paint
     * draws for it.
     */
    public final int[][] playerStats;
    public Image player0Background;   // Player background
    public Image player1Background;   // Player background
    public Image player2Background;   // Player background
    public Image arrowYesImage;   // Arrow yes image
    public Image arrowNoImage;   // Arrow no image
    public Image smallPlayer0;     // Small player portrait 0
    public Image smallPlayer1;    // Small player portrait 1
    public Image smallPlayer2;    // Small player portrait 2
    public Image selectFrameImage;   // Select player image
    public Image effectImage;    // Effect image
    public Image okImage;    // Ok picture image
    public Image backImage;    // Back picture image
    /**
     * 0 shows the loading text and makes the next update load everything; 1 runs the screen.
     * releaseResources puts it back to 0.
     */
    public int phase; // 0=loading, 1=running
    /**
     * Swings between -10 and 10 in steps of 2; the trace is in update.
     */
    public int arrowOffset;   // X offset for arrow movement
    public int frameCounter;  // Frame counter
    public boolean arrowsOutward;
    /**
     * Each row holds x, y, x step, y step, column in the effect sheet (0 to 3) and age. A particle
     * is drawn while its age is below 4 and respawned once its age is above 3.
     */
    public int[][] particles;
    /**
     * Counts 0 to 99; particles age only on even ticks.
     */
    public int tick;
    public PositionedEntity player0Motion;  // Animation for player 0
    public PositionedEntity player1Motion;  // Animation for player 1
    public PositionedEntity player2Motion;  // Animation for player 2
    public SoundPlayer soundPlayer;

    /**
     * Built lazily by getInstance and cleared by releaseResources.
     */
    private static MahjongScene2 instance;

    static {
        // Opponent descriptions
        String[] opponentDescriptions = {"\u5bf9\u624b1,\u53d1\u751f\u7f5a\u6b3e\u6492\u9152\u98ce\u54c8\u65f6\u95f4\u89e3\u653e\u54c8\u6740\u98ce\u666f\u5580\u4ec0\u98de\u673a",
                "\u5bf9\u624b2,\u7537\u98de\u673a\u53f8\u6cd5\u5b9e\u9645\u98de\u673a\u53f8\u6062\u590d\u6280\u672f\u5361\u6062\u590d\u53ef",
                "\u5bf9\u624b3,\u9632\u90a3\u65f6\u5b89\u5835\u89f3\u89eb\u5927\u4f1a\u82b1\u675f\u4f9d\u7136\u6279\u9510\u6c14\u4fae\u8fb1\u5668\u597d\u770b"};
    }

    //麻将场景二类
    public MahjongScene2() {


        this.selectedPlayer = 0;
        this.animState = 0;

        // Player name and attribute arrays
        String[] playerNames = {"\u7433\u5a1c", "\u838e\u838e", "\u5c0f\u5189"}; // Player names
        String[] attributeNames = {"\u7f8e\u8c8c", "\u724c\u6280", "\u5e74\u9f84"};   // Attributes

        // Player stats (3 players × 3 attributes)
        this.playerStats = new int[][]{{80, 50, 30}, {90, 70, 20}, {85, 90, 40}};

        this.phase = 0;        // Animation phase (0=loading,1=ready)
        this.arrowOffset = 0;      // Arrow X offset
        this.frameCounter = 0;   // Frame counter
        this.arrowsOutward = true;          // Arrow direction flag
        this.tick = 0;

        this.soundPlayer = SoundPlayer.getInstance();
    }

    @Override
    public final void paint(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        switch (this.phase) {
            case 0: {
                // Loading screen with black background
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0xffffff);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                // Anchor 17 is HCENTER|TOP (1 + 16), so x 120 centres the text on the 240 px
                // width.
                g.drawString("加载中......................", 120, 120, 17);
            } break;
            case 1: {
                // Main game screen with white background
                g.setColor(0xffffff);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0, 0, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                switch (this.selectedPlayer) {
                    // Anchor 20 is TOP|LEFT (16 + 4), the anchor used for every image on this
                    // screen.
                    case 0: g.drawImage(this.player0Background, 0, 0, 20); break;
                    case 1: g.drawImage(this.player1Background, 0, 0, 20); break;
                    case 2: g.drawImage(this.player2Background, 0, 0, 20); break;
                }
                //paint ok picture
                g.drawImage(this.okImage, 0, 290, 20);
               //paint back picture
               g.drawImage(this.backImage, 195, 290, 20);
                for (int l = 0; l < this.particles.length; l++) {
                    // Source cell: x = selectedPlayer*124 + column*31, y = (3 - age)*31. For
                    // figure 1, column 2, age 0 that gives x 186, y 93; as the particle ages its
                    // row climbs toward 0. Each figure has its own 124 px block of four 31 px
                    // columns.
                    if (this.particles[l][5] < 4) {
                        g.drawRegion(this.effectImage, this.selectedPlayer * 124 + this.particles[l][4] * 31, (3 - this.particles[l][5]) * 31, 31, 31, Sprite.TRANS_NONE, this.particles[l][0], this.particles[l][1], 20);
                    }
                }
                // Both states draw the chosen figure the same way; its current animation, not this
                // branch, shows the switch.
                if (this.animState == 0) {
                    switch (this.selectedPlayer) {
                        case 0: this.player0Motion.paint(g); break;
                        case 1: this.player1Motion.paint(g); break;
                        case 2: this.player2Motion.paint(g); break;
                    }
                } else if (this.animState == 1) {
                    switch (this.selectedPlayer) {
                        case 0: this.player0Motion.paint(g); break;
                        case 1: this.player1Motion.paint(g); break;
                        case 2: this.player2Motion.paint(g); break;
                    }
                }
                //paint player attribute bars
                g.setColor(255, 68, 153);
                // Widths are the stat values themselves, so figure 1's first bar is 90 px wide.
                g.fillRect(84, 261, this.playerStats[this.selectedPlayer][0], 8);
                g.fillRect(84, 282, this.playerStats[this.selectedPlayer][1], 8);
                g.fillRect(84, 303, this.playerStats[this.selectedPlayer][2], 8);
                g.setColor(0xffffff);
                // Small player portraits
                g.drawImage(this.smallPlayer0, 24, 19, 20);
                g.drawImage(this.smallPlayer1, 94, 19, 20);
                g.drawImage(this.smallPlayer2, 164, 19, 20);
                //Blinking selection frame
                if (this.frameCounter % 20 > 10) {
                    // 24 + 70 * index lands on the portraits drawn at x 24, 94 and 164.
                    g.drawImage(this.selectFrameImage, 24 + 70 * this.selectedPlayer, 19, 20);
                }
                // Each arrow uses one half of the 30 px wide
                // sheet. The "no" image marks the end of the list: the left arrow at player 0, the
                // right arrow at player 2. The two offsets have opposite signs, so the arrows move
                // in step toward and away from each other.
                g.drawRegion(this.selectedPlayer == 0 ? this.arrowNoImage : this.arrowYesImage, 15, 0, 15, 26, Sprite.TRANS_MIRROR, 24 + this.arrowOffset, 150, 20);
                g.drawRegion(this.selectedPlayer == 2 ? this.arrowNoImage : this.arrowYesImage, 0, 0, 15, 26, Sprite.TRANS_MIRROR, 200 - this.arrowOffset, 150, 20);
            }
        }
    }

    public static Screen getInstance() {
        // releaseResources sets this back to null, so a screen that is left and entered again
        // starts over in phase 0.
        if (instance == null) {
            instance = new MahjongScene2();
        }
        return instance;
    }

    @Override
    public final void update() {
        // Checked every frame, so a change to the sound option takes effect on the next update.
        if (OptionScreen.soundOn)
            soundPlayer.play("/majiang.mid");
        else
            soundPlayer.reload();
        PositionedEntity selectedMotion;
        switch (this.phase) {
            case 0:
                // A screen calls setScene from its own update, and GameCanvas repaints in that
                // same frame, so the loading text is drawn once before this load runs on the next
                // update. Returning here keeps the rest of the frame logic from running on
                // half-loaded state.
                loadResources();
                return;
            case 1:
                this.frameCounter++;
                if (this.frameCounter == 100) {
                    this.frameCounter = 0;
                }
                tick++;
                if (tick == 100) {
                    tick = 0;
                }
                Random random = new Random();
                // Respawns aged particles first. random.nextInt() % 240 lies in -239..239 and abs
                // turns it into 0..239; the x step is -4..4, the y step -4..0 so particles never
                // move down, and age starts at 0 or 1.
                for (int l = 0; l < this.particles.length; l++) {
                    if (this.particles[l][5] > 3) {
                        this.particles[l][0] = Math.abs(random.nextInt() % 240);
                        this.particles[l][1] = Math.abs(random.nextInt() % 210);
                        this.particles[l][2] = random.nextInt() % 5;
                        this.particles[l][3] = 0 - Math.abs(random.nextInt() % 5);
                        this.particles[l][4] = Math.abs(random.nextInt() % 4);
                        this.particles[l][5] =  Math.abs(random.nextInt() % 2);
                    }
                }
                // Moves every particle and ages it on even ticks. A particle born at age 0 reaches
                // 4 after four even ticks, about 8 frames; paint then skips it and the next update
                // respawns it.
                for (int l = 0; l < this.particles.length; l++) {
                    this.particles[l][0] += this.particles[l][2];
                    this.particles[l][1] += this.particles[l][3];
                    if (tick % 2 == 0) {
                        this.particles[l][5]++;
                    }
                }
                // The bound is tested before the step, so the offset overshoots: going out it runs
                // 0, -2, -4, -6, -8, flips, then reaches -10; coming back it climbs to 8, flips,
                // then reaches 10. It therefore swings between -10 and 10.
                if (this.arrowsOutward) {
                    if (this.arrowOffset<-6)
                        this.arrowsOutward = false;
                    this.arrowOffset -= 2;
                }
                else {
                    if (this.arrowOffset>6)
                       this.arrowsOutward = true;
                       // This step runs on every inward frame; only the flag assignment above
                       // depends on the test.
                       this.arrowOffset += 2;
                }
                if (this.animState == 0) {
                    // Keys are read only while idle, and a step sets animState to 1, so holding
                    // the key moves one figure per switch animation rather than one per frame.
                    if (KeyInput.isHeld(4112)) {
                        this.selectedPlayer--;
                        // At either end the index is clamped and the method returns without
                        // starting an animation.
                        if (this.selectedPlayer < 0) {
                            this.selectedPlayer = 0;
                            return;
                        } else {
                            this.animState = 1;
                            switch (this.selectedPlayer) {
                                case 0:
                                    selectedMotion = this.player0Motion;
                                    break;
                                case 1:
                                    selectedMotion = this.player1Motion;
                                    break;
                                case 2:
                                    selectedMotion = this.player2Motion;
                                    break;
                                default:
                                    return;
                            }
                            // Animation 0 is the switch; the animState 1 branch returns the figure
                            // to animation 5 once it ends.
                            selectedMotion.setAnimation(0);
                            return;
                        }
                    }
                    if (KeyInput.isHeld(8256)) {
                        this.selectedPlayer++;

                        if (this.selectedPlayer > 2) {
                            this.selectedPlayer = 2;
                            return;
                        } else {
                            this.animState = 1;
                            switch (this.selectedPlayer) {
                                case 0:
                                    selectedMotion = this.player0Motion;
                                    break;
                                case 1:
                                    selectedMotion = this.player1Motion;
                                    break;
                                case 2:
                                    selectedMotion = this.player2Motion;
                                    break;
                                default:
                                    return;
                            }
                            selectedMotion.setAnimation(0);
                            return;
                        }
                    }
                    if (KeyInput.isPressed(16416) || KeyInput.isPressed(32768)) {
                        // The player index is the difficulty. The opponent starts with 20000, 30000 or
                        // 40000 points, and the player with 40000 in every case.
                        MahjongScene.difficulty = this.selectedPlayer;
                        switch (MahjongScene.difficulty) {
                            case 0:
                                MahjongScene.opponentStartScore = 20000;
                                MahjongScene.playerStartScore = 40000;
                                break;
                            case 1:
                                MahjongScene.opponentStartScore = 30000;
                                MahjongScene.playerStartScore = 40000;
                                break;
                            case 2:
                                MahjongScene.opponentStartScore = 40000;
                                MahjongScene.playerStartScore = 40000;
                                break;
                        }
                        this.selectedPlayer = 0;
                        // Resources are dropped before the switch, and this object stops being the
                        // singleton.
                        releaseResources();
                        GameCanvas.setScene(MahjongScene.getInstance());
                        return;
                    }
                    // Goes back without writing any difficulty or scores.
                    if (KeyInput.isHeld(65536)) {
                        releaseResources();
                        GameCanvas.setScene(MenuScreen2.getInstance());
                        return;
                    }
                    break;
                } else if (this.animState == 1) {
                    PositionedEntity activeMotion;
                    switch (this.selectedPlayer) {
                        case 0:
                            if (this.player0Motion.frame == this.player0Motion.frameCount - 1) {
                                this.player0Motion.setFrame(0);
                                this.player0Motion.setAnimation(5);
                                this.animState = 0;
                            }
                            activeMotion = this.player0Motion;
                            break;
                        case 1:
                            if (this.player1Motion.frame == this.player1Motion.frameCount - 1) {
                                this.player1Motion.setFrame(0);
                                this.player1Motion.setAnimation(5);
                                this.animState = 0;
                            }
                            activeMotion = this.player1Motion;
                            break;
                        case 2:
                            if (this.player2Motion.frame == this.player2Motion.frameCount - 1) {
                                this.player2Motion.setFrame(0);
                                this.player2Motion.setAnimation(5);
                                this.animState = 0;
                            }
                            activeMotion = this.player2Motion;
                            break;
                        default:
                            return;
                    }
                    activeMotion.advance();
                    return;
                }
                break;
        }
    }

    private void loadResources() {
        if (KeyInput.isHeld(16416) || KeyInput.isHeld(32768) || KeyInput.isHeld(65536) || KeyInput.isHeld(1028)
                || KeyInput.isHeld(2304) || KeyInput.isHeld(4112) || KeyInput.isHeld(8256)) ;
        Random random = new Random();
        // Fresh random particles on every load, 20 rows of 6 values laid out as described at the
        // particles field.
        this.particles = new int[20][6];
        for (int l = 0; l < this.particles.length; l++) {
            this.particles[l][0] = Math.abs(random.nextInt() % 240);
            this.particles[l][1] = Math.abs(random.nextInt() % 210);
            this.particles[l][2] = random.nextInt() % 5;
            this.particles[l][3] = 0 - Math.abs(random.nextInt() % 5);
            this.particles[l][4] = Math.abs(random.nextInt() % 4);
            this.particles[l][5] =  Math.abs(random.nextInt() % 2);
        }
        this.effectImage = GraphicsUtil.loadImage("/xiaoguo.png");
        soundPlayer.setRepeat(-1);
        this.okImage = GraphicsUtil.loadImage("/ok.png");
        this.backImage = GraphicsUtil.loadImage("/back.png");
        this.player0Background = GraphicsUtil.loadImage("/player0_back.png");
        this.player1Background = GraphicsUtil.loadImage("/player1_back.png");
        this.player2Background = GraphicsUtil.loadImage("/player2_back.png");
        GraphicsUtil.loadImage("/player_attribute_back.png");
        this.arrowYesImage = GraphicsUtil.loadImage("/select_arrow_yes.png");
        this.arrowNoImage = GraphicsUtil.loadImage("/select_arrow_no.png");
        GraphicsUtil.loadImage("/select_player_back.png");
        this.selectFrameImage = GraphicsUtil.loadImage("/select_player.png");
        this.smallPlayer0 = GraphicsUtil.loadImage("/small_player0.png");
        this.smallPlayer1 = GraphicsUtil.loadImage("/small_player1.png");
        this.smallPlayer2 = GraphicsUtil.loadImage("/small_player2.png");
        GraphicsUtil.loadImage("/downString.png");
        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        // A load failure is printed and not rethrown; phase still becomes 1.
        try {
            // Positions are set per figure; figure 0 starts in animation 0 and the other two in
            // animation 5.
            this.player0Motion = new PositionedEntity(AnimationLoader.load("/player0_Motion.anu", false, imageLoader2), 56, 88);
            this.player0Motion.setAnimation(0);
            this.player1Motion = new PositionedEntity(AnimationLoader.load("/player1_Motion.anu", false, imageLoader2), 48, 72);
            this.player1Motion.setAnimation(5);
            this.player2Motion = new PositionedEntity(AnimationLoader.load("/player2_Motion.anu", false, imageLoader2), 55, 74);
            this.player2Motion.setAnimation(5);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Set last, so phase 1 is reached only after every assignment above has run.
        this.phase = 1;
    }

    /**
     * Drops every image, the particle array and the three figures so they can be collected, resets
     * phase to 0 and clears the singleton. If this same object were updated again, phase 0 would
     * make it load everything anew.
     */
    private void releaseResources() {
        if (KeyInput.isHeld(16416) || KeyInput.isHeld(32768) || KeyInput.isHeld(65536) || KeyInput.isHeld(1028)
                || KeyInput.isHeld(2304) || KeyInput.isHeld(4112) || KeyInput.isHeld(8256)) ;
        this.okImage = null;
        this.backImage = null;
        this.effectImage = null;
        this.particles = null;
        this.player0Background = null;
        this.player1Background = null;
        this.player2Background = null;
        this.arrowYesImage = null;
        this.arrowNoImage = null;
        this.selectFrameImage = null;
        this.smallPlayer0 = null;
        this.smallPlayer1 = null;
        this.smallPlayer2 = null;
        this.player0Motion = null;
        this.player1Motion = null;
        this.player2Motion = null;
        this.phase = 0;
        instance = null;
    }
}
