/*
 * Entry point of the MIDlet: the constructor prepares the sound singleton, publishes itself
 * through instance and puts a single GameCanvas on screen. startApp then starts the canvas thread,
 * and exit runs destroyApp(true) before notifying the platform that the MIDlet is destroyed.
 */
package bin.gameclient;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameCanvas;
import unnamed.SoundPlayer;

public class ClientMIDlet extends MIDlet {
	
	public static ClientMIDlet instance;
	private static Display     display;
	private static GameCanvas  controller;
	
	public ClientMIDlet() {
	    SoundPlayer.getInstance();
	    instance = this;
	    display = Display.getDisplay(this);
	    // The canvas is static and built only once, so a later construction keeps the first canvas
	    // and does not call setCurrent again.
	    if (controller == null) {
	        controller = new GameCanvas(this);
	        display.setCurrent(controller);
        }
    }

	public void startApp() throws javax.microedition.midlet.MIDletStateChangeException {
		controller.startThread();
	}

	public void pauseApp() {
    }

	public void destroyApp(boolean unconditional) throws javax.microedition.midlet.MIDletStateChangeException {
	}

	public final void exit() {
        try {
            destroyApp(true);
            notifyDestroyed();
        } catch (MIDletStateChangeException ex) {
            ex.printStackTrace();
        }
    }

	
}
