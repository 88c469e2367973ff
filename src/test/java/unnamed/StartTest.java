/*
 * Walks the start-up screens from the splash to the main menu through the Host harness, checking
 * each screen's state as it is reached.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class StartTest {
    @Test
    public void startReachesTheMainMenu() throws Exception {
        Host.show(new SplashScreen());
        Host.until(LoadingScreen2.class, 50);
        SoundSettingScreen prompt = Host.until(SoundSettingScreen.class, 1000);
        // The left soft key on the sound prompt must leave OptionScreen.soundOn set.
        Host.press(Host.SOFT_LEFT);
        assertTrue(OptionScreen.soundOn);
        LoadingScreen title = Host.until(LoadingScreen.class, 1);
        Host.frames(2);
        assertEquals(1, title.state);
        Host.press(Host.FIRE);
        MenuScreen menu = Host.until(MenuScreen.class, 1);
        Host.frame();
        assertEquals(0, menu.phase);
    }
}
