/*
 * Checks the shop on fresh default records. Buying deducts the price and adds one card, and both
 * survive a reread of the store. Too few points bring up a notice that only FIRE closes, and the
 * list stops at its first and last entries.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class ShopTest {
    private static ShopScreen shopWithNewRecords() throws InterruptedException {
        // Deleting the store, resetting records and nulling the cached instance start each test
        // with 500 points and 10 of each card checked.
        Host.deleteStore(CardConfig.storeName);
        CardConfig.resetRecords();
        Host.setField(ShopScreen.class, "instance", null, null);
        Host.show(ShopScreen.getInstance());
        Host.frame();
        return (ShopScreen) Host.scene();
    }

    @Test
    public void buyingTakesThePriceAndBothSurviveAReload() throws Exception {
        ShopScreen shop = shopWithNewRecords();
        Host.press(Host.DOWN, 6);
        // The list position is cursor plus scroll, so six DOWN presses land on entry 6.
        assertEquals(6, shop.cursor + shop.scroll);
        Host.press(Host.FIRE);
        Host.press(Host.RIGHT);
        Host.press(Host.FIRE);
        assertEquals("否 buys nothing", 500, CardConfig.shopPoints);
        // FIRE reopens the confirm and SOFT_RIGHT cancels it, back to mode 0.
        Host.press(Host.FIRE);
        Host.press(Host.SOFT_RIGHT);
        assertEquals(0, shop.mode);
        // Confirming charges 70: 500 becomes 430, and card 6 goes from 10 to 11.
        Host.press(Host.FIRE);
        Host.press(Host.FIRE);
        assertEquals(430, CardConfig.shopPoints);
        assertEquals(11, CardConfig.cardCounts[6]);

        // Zeroing the statics before initStore shows the values come from the store; card 5, never
        // bought, keeps its 10.
        CardConfig.shopPoints = 0;
        CardConfig.cardCounts = new int[16];
        CardConfig.initStore();
        assertEquals(430, CardConfig.shopPoints);
        assertEquals(11, CardConfig.cardCounts[6]);
        assertEquals(10, CardConfig.cardCounts[5]);
    }

    @Test
    public void tooFewPointsShowTheNoticeAndTheListStopsAtItsEnds() throws Exception {
        ShopScreen shop = shopWithNewRecords();
        // Twenty DOWN presses stop at entry 14, the last.
        Host.press(Host.DOWN, 20);
        assertEquals(14, shop.cursor + shop.scroll);
        // With 140 points, entry 14 cannot be bought, so FIRE opens the notice with canBuy false
        // and nothing changes.
        CardConfig.shopPoints = 140;
        Host.press(Host.FIRE);
        assertFalse(shop.canBuy);
        Host.press(Host.SOFT_RIGHT);
        assertEquals("only Enter closes the notice", 1, shop.mode);
        Host.press(Host.FIRE);
        assertEquals(0, shop.mode);
        assertEquals(140, CardConfig.shopPoints);
        assertEquals(10, CardConfig.cardCounts[14]);
        Host.press(Host.UP, 20);
        assertEquals(0, shop.cursor + shop.scroll);
        Host.press(Host.SOFT_RIGHT);
        Host.until(MenuScreen2.class, 1);
    }
}
