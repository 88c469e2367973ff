package unnamed;

/**
 * After construction every slot of openKongs, concealedKongs, openChows, openPungs, tiles,
 * tripletTiles and runTiles holds its own Range, so slots can be updated in place. waits slots start
 * null and are not allocated here.
 */
public final class CardState {
    public int points = 40000;
    public Range[] openKongs = new Range[16];
    public int openKongCount;
    public Range[] concealedKongs = new Range[16];
    public int concealedKongCount;
    public Range[] openChows = new Range[12];
    public int openChowCount;
    public Range[] openPungs = new Range[12];
    public int openPungCount;
    public Range[] tiles = new Range[13];
    public int tileCount;
    /**
     * yaku has 40 entries, but the constructor clears only 0-36; the remaining entries keep Java's
     * default of false.
     */
    public boolean[] yaku = new boolean[40];
    public boolean[] tenpaiDiscards = new boolean[14];
    public Range[][] waits = new Range[14][7];
    public int[] waitCounts = new int[14];
    public Range lastTile = new Range();
    public Range[] tripletTiles = new Range[4];
    public int tripletCount = 0;
    public Range[][] runTiles = new Range[4][3];
    public int runCount = 0;
    public Range pairTile = new Range();
    public int fu = 0;
    public int fan = 0;
    public int doraCount = 0;
    public boolean hasWon = false;
    public boolean riichi = false;
    public boolean dealer = false;
    public boolean winBySelfDraw = false;
    public boolean afterKong = false;
    public boolean doubleRiichi = false;
    public boolean lastDrawWin = false;
    public boolean lastDiscardWin = false;
    public boolean ippatsu = false;
    public boolean heavenlyWin = false;
    public boolean earthlyWin = false;

    public CardState() {
        int i;
        for (i = 0; i < this.tripletTiles.length; ++i) {
            this.tripletTiles[i] = new Range();
        }
        for (i = 0; i < this.runTiles.length; ++i) {
            for (int j = 0; j < this.runTiles[i].length; ++j) {
                this.runTiles[i][j] = new Range();
            }
        }
        for (i = 0; i < this.tiles.length; ++i) {
            this.tiles[i] = new Range();
        }
        for (i = 0; i < this.openKongs.length; ++i) {
            this.openKongs[i] = new Range();
        }
        for (i = 0; i < this.concealedKongs.length; ++i) {
            this.concealedKongs[i] = new Range();
        }
        for (i = 0; i < this.openChows.length; ++i) {
            this.openChows[i] = new Range();
        }
        for (i = 0; i < this.openPungs.length; ++i) {
            this.openPungs[i] = new Range();
        }
        for (i = 0; i < 37; ++i) {
            this.yaku[i] = false;
        }
        for (i = 0; i < this.tenpaiDiscards.length; ++i) {
            this.tenpaiDiscards[i] = false;
        }
        // Only 5 of the 7 columns are set here; by Java default every waits slot is already null.
        for (i = 0; i < this.waits.length; ++i) {
            for (int j = 0; j < 5; ++j) {
                this.waits[i][j] = null;
            }
        }
        for (i = 0; i < this.waitCounts.length; ++i) {
            this.waitCounts[i] = 0;
        }
    }
}
