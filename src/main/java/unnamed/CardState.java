package unnamed;

/**
 * After construction every slot of hand, discard, meld, flower, wind, chowTiles and pungTiles
 * holds its own Range, so slots can be updated in place. kongs slots start null and are not
 * allocated here.
 */
public final class CardState {
    public int startScore = 40000;
    public Range[] hand = new Range[16];
    public int handCount;
    public Range[] discard = new Range[16];
    public int discardCount;
    public Range[] meld = new Range[12];
    public int meldCount;
    public Range[] flower = new Range[12];
    public int flowerCount;
    public Range[] wind = new Range[13];
    public int windCount;
    /**
     * seen has 40 entries, but the constructor clears only 0-36; the remaining entries keep Java's
     * default of false.
     */
    public boolean[] seen = new boolean[40];
    public boolean[] pairFlags = new boolean[14];
    public Range[][] kongs = new Range[14][7];
    public int[] kongCounts = new int[14];
    public Range lastTile = new Range();
    public Range[] chowTiles = new Range[4];
    public int chowCount = 0;
    public Range[][] pungTiles = new Range[4][3];
    public int pungCount = 0;
    public Range drawnTile = new Range();
    public int score = 0;
    public int fan = 0;
    public int tileTotal = 0;
    public boolean ready = false;
    public boolean winning = false;
    public boolean selfDraw = false;
    public boolean kong = false;
    public boolean pong = false;
    public boolean chow = false;
    public boolean hu = false;
    public boolean tenpai = false;
    public boolean dealer = false;
    public boolean zimo = false;
    public boolean gameOver = false;

    public CardState() {
        int n;
        for (n = 0; n < this.chowTiles.length; ++n) {
            this.chowTiles[n] = new Range();
        }
        for (n = 0; n < 4; ++n) {
            for (int n2 = 0; n2 < 3; ++n2) {
                this.pungTiles[n][n2] = new Range();
            }
        }
        for (n = 0; n < 13; ++n) {
            this.wind[n] = new Range();
        }
        for (n = 0; n < 16; ++n) {
            this.hand[n] = new Range();
        }
        for (n = 0; n < 16; ++n) {
            this.discard[n] = new Range();
        }
        for (n = 0; n < 12; ++n) {
            this.meld[n] = new Range();
        }
        for (n = 0; n < 12; ++n) {
            this.flower[n] = new Range();
        }
        for (n = 0; n < 37; ++n) {
            this.seen[n] = false;
        }
        for (n = 0; n < this.pairFlags.length; ++n) {
            this.pairFlags[n] = false;
        }
        // Only 5 of the 7 columns are set here; by Java default every kongs slot is already null.
        for (n = 0; n < 14; ++n) {
            for (int n3 = 0; n3 < 5; ++n3) {
                this.kongs[n][n3] = null;
            }
        }
        for (n = 0; n < 14; ++n) {
            this.kongCounts[n] = 0;
        }
    }
}
