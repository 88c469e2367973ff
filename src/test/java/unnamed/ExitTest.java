/*
 * Opens the main menu with no saved records, presses UP then FIRE, and checks by reflection that
 * the running MIDlet has been marked destroyed.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Host.deleteStore(CardConfig.storeName);
        Host.show(MenuScreen.getInstance());
        Host.frame();
        Host.press(Host.UP);
        Host.press(Host.FIRE);
        assertEquals(true, Host.field(MIDlet.class, "destroyed", GameCanvas.midlet));
    }
}
