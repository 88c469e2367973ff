/*
 * Base for every scene: paint draws it, update advances it, and onEnter is an optional hook.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {

	abstract public void paint(Graphics graphics);

	abstract public void update();
	
	public void onEnter() {
	}
}
