/*
 * Shows three logos in turn on white, each centred on 120,160 with anchor 3. update counts frames
 * and paint picks the logo by frame (0–15, 16–30, then the rest). Past frame 45 the scene moves to
 * a LoadingScreen2 wrapping a SoundSettingScreen and clears pending keys.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen {
    private Image mobileLogo;
    private Image spLogo;
    private Image cpLogo;
    private int frame;

    public SplashScreen() {
        this.mobileLogo = GraphicsUtil.loadImage("/yidong_logo.png");
        this.cpLogo = GraphicsUtil.loadImage("/cp_logo.png");
        this.spLogo = GraphicsUtil.loadImage("/sp_logo.png");
    }

    public final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 240, 320);

        if (this.frame >= 0 && this.frame <= 15) {
            g.drawImage(this.mobileLogo, 120, 160, 3);
        } else if (this.frame >= 16 && this.frame <= 30) {
            g.drawImage(this.spLogo, 120, 160, 3);
        } else {
            g.drawImage(this.cpLogo, 120, 160, 3);
        }
    }

    public final void update() {
        // compares the value before the increment
        if (this.frame++ > 45) {
            GameCanvas.setScene(new LoadingScreen2(new SoundSettingScreen()));
            KeyInput.clear();
        }
    }
}
