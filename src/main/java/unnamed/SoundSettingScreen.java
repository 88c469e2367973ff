/*
 * Asks whether to turn sound on, stores the answer from the two footer keys in
 * OptionScreen.soundOn, then moves to the loading screen; other keys leave the screen waiting.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SoundSettingScreen extends Screen {
	public final void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 240, 320);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(255, 255, 255);
		g.drawString("是否开启声音?", 120, 200, 17);
		GraphicsUtil.drawFooter(g, "开启", "关闭");
	}

	public final void update() {
		boolean soundOn;
		if (KeyInput.isPressed(32768)) {
			soundOn = true;
		} else {
			if (!KeyInput.isPressed(65536)) {
				return;
			}

			soundOn = false;
		}

		OptionScreen.soundOn = soundOn;
		GameCanvas.setScene(LoadingScreen.getInstance());
	}
}
