/*
 * Holds the board state for one game as public fields that other code reads and writes directly.
 * The constructor fixes every capacity: a 36-slot wall, 10 dora indicator slots with matching
 * reveal flags, 64 spare tiles, 136 tile selections, and for each side a 25-slot discard row whose
 * claimed and blocked flag arrays are also 25 long, so one index reaches all three.
 */
package unnamed;

/**
 * Board state for one game. Every Range slot array is filled with objects, so those slots are never
 * null. Counts start at 0, and -1 in winTier, playerRiichiDiscard and opponentRiichiDiscard means
 * none.
 */
public final class GameData {
    public Range[] wall;
    public Range[] doraIndicators;
    public Range[] playerDiscards;
    public boolean[] playerDiscardClaimed;
    public Range[] spareTiles;
    public int playerDiscardCount;
    public Range[] opponentDiscards;
    public boolean[] opponentDiscardClaimed;
    public int opponentDiscardCount;
    public boolean[] doraRevealed;
    public int wallCount;
    public int roundIndex;
    public int winTier;
    public int pot;
    public int winPoints;
    public int playerRiichiDiscard;
    public int opponentRiichiDiscard;
    public boolean playerDeltaShown;
    public boolean opponentDeltaShown;
    public int playerDelta;
    public int opponentDelta;
    public int playerDeltaRise;
    public int opponentDeltaRise;
    public Selection[] tiles;
    public boolean[] playerDiscardBlocked;
    public boolean[] opponentDiscardBlocked;
    public boolean actionShown;
    public boolean actionByPlayer;
    public int actionFrames;

    //该游戏的数据，比较重要
    public GameData() {
        // These capacities are fixed for the life of the object; indexing past them, such as a
        // 26th discard slot, throws ArrayIndexOutOfBoundsException.
        wall = new Range[36];
        doraIndicators = new Range[10];
        playerDiscards = new Range[25];
        playerDiscardClaimed = new boolean[25];
        spareTiles = new Range[64];
        playerDiscardCount = 0;
        opponentDiscards = new Range[25];
        opponentDiscardClaimed = new boolean[25];
        opponentDiscardCount = 0;
        doraRevealed = new boolean[10];
        // Starts equal to the length of wall, which is 36.
        wallCount = wall.length;

        roundIndex = 0;
        winTier = -1;
        pot = 0;
        winPoints = 0;
        playerRiichiDiscard = -1;
        opponentRiichiDiscard = -1;
        playerDeltaShown = false;
        opponentDeltaShown = false;
        playerDelta = 0;
        opponentDelta = 0;
        playerDeltaRise = 0;
        opponentDeltaRise = 0;
        // Unlike the Range arrays, these 136 Selection entries stay null here.
        tiles = new Selection[136];
        playerDiscardBlocked = new boolean[25];
        opponentDiscardBlocked = new boolean[25];
        actionShown = false;
        actionByPlayer = false;
        actionFrames = 0;

        // Each slot gets its own Range object, so changing the object in one slot never changes
        // another slot.
        for (int i = 0; i < wall.length; i++)
            wall[i] = new Range();
        for (int i = 0; i < doraIndicators.length; i++)
            doraIndicators[i] = new Range();
        for (int i = 0; i < playerDiscards.length; i++)
            playerDiscards[i] = new Range();
        for (int i = 0; i < opponentDiscards.length; i++)
            opponentDiscards[i] = new Range();
        for (int i = 0; i < spareTiles.length; i++)
            spareTiles[i] = new Range();
        // New boolean arrays already hold false in Java, so these four loops leave the values as
        // they were.
        for (int i = 0; i < playerDiscardClaimed.length; i++)
            playerDiscardClaimed[i] = false;
        for (int i = 0; i < opponentDiscardClaimed.length; i++)
            opponentDiscardClaimed[i] = false;
        for (int i = 0; i < playerDiscardBlocked.length; i++)
            playerDiscardBlocked[i] = false;
        for (int i = 0; i < opponentDiscardBlocked.length; i++)
            opponentDiscardBlocked[i] = false;
    }
}
