package unnamed;

/**
 * Board state for one game. Every Range slot array is filled with objects, so those slots are never
 * null. Counts start at 0, and -1 in lastDiscard, selectedIndex and targetIndex means none.
 */
public final class GameData {
    public Range[] tileSlots;
    public Range[] meldSlots;
    public Range[] discardSlots;
    public boolean[] discardFlags;
    public Range[] poolSlots;
    public int poolCount;
    public Range[] handSlots;
    public boolean[] handFlags;
    public int handCount;
    public boolean[] meldFlags;
    public int tileCount;
    public int currentPlayer;
    public int lastDiscard;
    public int turnStep;
    public int drawCount;
    public int selectedIndex;
    public int targetIndex;
    public boolean ready;
    public boolean finished;
    public int score;
    public int round;
    public int dealer;
    public int extraCount;
    public Selection[] tiles;
    public boolean[] ownFlags;
    public boolean[] lockFlags;
    public boolean riichi;
    public boolean flag;
    public int counter;

    //该游戏的数据，比较重要
    public GameData() {
        tileSlots = new Range[36];
        meldSlots = new Range[10];
        discardSlots = new Range[25];
        discardFlags = new boolean[25];
        poolSlots = new Range[64];
        poolCount = 0;
        handSlots = new Range[25];
        handFlags = new boolean[25];
        handCount = 0;
        meldFlags = new boolean[10];
        // Starts equal to the length of tileSlots, which is 36.
        tileCount = 36;

        currentPlayer = 0;
        lastDiscard = -1;
        turnStep = 0;
        drawCount = 0;
        selectedIndex = -1;
        targetIndex = -1;
        ready = false;
        finished = false;
        score = 0;
        round = 0;
        dealer = 0;
        extraCount = 0;
        // Unlike the Range arrays, these 136 Selection entries stay null here.
        tiles = new Selection[136];
        ownFlags = new boolean[25];
        lockFlags = new boolean[25];
        riichi = false;
        flag = false;
        counter = 0;

        for (int i = 0; i < tileSlots.length; i++)
            tileSlots[i] = new Range();
        for (int i = 0; i < meldSlots.length; i++)
            meldSlots[i] = new Range();
        for (int i = 0; i < discardSlots.length; i++)
            discardSlots[i] = new Range();
        for (int i = 0; i < handSlots.length; i++)
            handSlots[i] = new Range();
        for (int i = 0; i < poolSlots.length; i++)
            poolSlots[i] = new Range();
        for (int i = 0; i < discardFlags.length; i++)
            discardFlags[i] = false;
        for (int i = 0; i < handFlags.length; i++)
            handFlags[i] = false;
        for (int i = 0; i < ownFlags.length; i++)
            ownFlags[i] = false;
        for (int i = 0; i < lockFlags.length; i++)
            lockFlags[i] = false;
    }
}
