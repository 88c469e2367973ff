package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All state is held in static fields, so only one game can be tracked at a time, and resetState
 * has to run before each deal.
 */
public final class YakuChecker {
  private static int frameCount = 0;
  private static int delayCount = 0;
  public static int[] stats = new int[6];
  public static int[] points = new int[5];
  public static int count;
  private static int[] pairBuffer = new int[2];
  private static int[] tripleBuffer = new int[3];
  private static int[] quadBuffer = new int[4];
  public static int selection = 0;
  public static int scroll = 0;
  public static int timer = 0;
  public static int phase = 0;
  public static boolean paused = false;
  public static boolean finished = false;
  public static boolean playerFirst = false;
  public static int turnCount = 0;
  public static int stepCount = 0;
  public static int resultCode = 0;
  public static int gameState = -1;

  /**
   * Clears the round and both hands and resets the turn counters before a new deal. The fixed loop
   * bounds need wind to hold at least 13 entries, hand and discard 16, meld and flower 12, seen 37
   * and pungTiles 4 by 3, and every round slot array must already hold objects.
   */
  public static void resetState(HandState player, HandState opponent, RoundContext round) {
    // gameState starts at -1 and becomes 0 only once a reset has run.
    gameState = 0;
    round.selectedIndex = -1;
    round.targetIndex = -1;

    int index;
    for(index = 0; index < round.ownFlags.length; ++index) {
      round.ownFlags[index] = false;
    }

    for(index = 0; index < round.lockFlags.length; ++index) {
      round.lockFlags[index] = false;
    }

    for(index = 0; index < round.discardFlags.length; ++index) {
      round.discardFlags[index] = false;
    }

    for(index = 0; index < round.handFlags.length; ++index) {
      round.handFlags[index] = false;
    }

    for(index = 0; index < round.handSlots.length; ++index) {
      // The slot objects are kept and only marked empty with -1, so each element must be non-null
      // here.
      round.handSlots[index].suit = -1;
      round.handSlots[index].rank = -1;
    }

    for(index = 0; index < round.discardSlots.length; ++index) {
      round.discardSlots[index].suit = -1;
      round.discardSlots[index].rank = -1;
    }

    for(index = 0; index < round.poolSlots.length; ++index) {
      round.poolSlots[index].suit = -1;
      round.poolSlots[index].rank = -1;
    }

    for(index = 0; index < round.tiles.length; ++index) {
      round.tiles[index] = new Meld();
    }

    round.handCount = 0;
    round.poolCount = 0;
    // Fresh Tile objects replace the old ones, so anything that kept a reference to a previous
    // tile no longer sees this hand.
    player.lastTile = new Tile();
    opponent.lastTile = new Tile();
    player.drawnTile = new Tile();
    opponent.drawnTile = new Tile();

    for(index = 0; index < player.chowTiles.length; ++index) {
      player.chowTiles[index] = new Tile();
    }

    for(index = 0; index < 4; ++index) {
      for(int slot = 0; slot < 3; ++slot) {
        player.pungTiles[index][slot] = new Tile();
      }
    }

    for(index = 0; index < 13; ++index) {
      player.wind[index] = new Tile();
    }

    for(index = 0; index < 16; ++index) {
      player.hand[index] = new Tile();
    }

    for(index = 0; index < 16; ++index) {
      player.discard[index] = new Tile();
    }

    for(index = 0; index < 12; ++index) {
      player.meld[index] = new Tile();
    }

    for(index = 0; index < 12; ++index) {
      player.flower[index] = new Tile();
    }

    for(index = 0; index < 37; ++index) {
      player.seen[index] = false;
    }

    for(index = 0; index < opponent.chowTiles.length; ++index) {
      opponent.chowTiles[index] = new Tile();
    }

    for(index = 0; index < 4; ++index) {
      for(int slot = 0; slot < 3; ++slot) {
        opponent.pungTiles[index][slot] = new Tile();
      }
    }

    for(index = 0; index < 13; ++index) {
      opponent.wind[index] = new Tile();
    }

    for(index = 0; index < 16; ++index) {
      opponent.hand[index] = new Tile();
    }

    for(index = 0; index < 16; ++index) {
      opponent.discard[index] = new Tile();
    }

    for(index = 0; index < 12; ++index) {
      opponent.meld[index] = new Tile();
    }

    for(index = 0; index < 12; ++index) {
      opponent.flower[index] = new Tile();
    }

    for(index = 0; index < 37; ++index) {
      opponent.seen[index] = false;
    }

    player.kong = false;
    player.winning = false;
    player.pong = false;
    player.gameOver = false;
    player.tenpai = false;
    player.hu = false;
    player.dealer = false;
    player.zimo = false;
    player.ready = false;
    player.chow = false;

    for(index = 0; index < player.pairFlags.length; ++index) {
      player.pairFlags[index] = false;
    }

    player.meldCount = 0;
    player.flowerCount = 0;
    player.handCount = 0;
    player.discardCount = 0;
    player.pungCount = 0;
    player.chowCount = 0;
    player.tileTotal = 0;
    player.windCount = 0;
    opponent.kong = false;
    opponent.winning = false;
    opponent.pong = false;
    opponent.gameOver = false;
    opponent.tenpai = false;
    opponent.hu = false;
    opponent.dealer = false;
    opponent.zimo = false;
    opponent.ready = false;
    opponent.chow = false;

    for(index = 0; index < opponent.pairFlags.length; ++index) {
      opponent.pairFlags[index] = false;
    }

    opponent.meldCount = 0;
    opponent.flowerCount = 0;
    opponent.handCount = 0;
    opponent.discardCount = 0;
    opponent.pungCount = 0;
    opponent.chowCount = 0;
    opponent.tileTotal = 0;
    opponent.windCount = 0;
    turnCount = 0;
    stepCount = 0;
    resultCode = 0;
    Progress.ruleChecked = false;
    Progress.isPlaying = false;
    Random random;
    // Math.abs of nextInt() % 100 is spread evenly over 0..99, so accepting 0..50 gives the player
    // the first turn in 51 of 100 cases rather than exactly half.
    playerFirst = Math.abs((random = new Random()).nextInt() % 100) <= 50;
  }

  // Draws the digits right-aligned so that the last one ends at x; the strip holds ten digit glyphs.
  public static void drawNumber(Graphics graphics, Image image, int stripWidth, int height, int x, int y, int spacing, int value) {
    if(value > 0) {
      int digitCount = 0;

      // This counts the decimal digits; for 305 it stops after three divisions, giving digitCount
      // 3.
      for(int rest = value; rest > 0; digitCount++) {
        rest /= 10;
      }

      int[] digits = new int[digitCount];

      int pos;
      for(pos = value; pos > 0; pos /= 10) {
        // Digits are stored from the end backwards, so 305 becomes {3, 0, 5} with the most
        // significant digit first.
        digits[--digitCount] = pos % 10;
      }

      for(pos = digits.length - 1; pos >= 0; --pos) {
        // Each glyph is stripWidth / 10 wide, and a digit at index pos sits (length - pos) cells
        // left of x. With glyph width 8, spacing 1 and value 305, the 5 is drawn at x - 9, the 0
        // at x - 18 and the 3 at x - 27. Anchor 20 is TOP | LEFT, so the given positions are left
        // edges.
        graphics.drawRegion(image, stripWidth / 10 * digits[pos], 0, stripWidth / 10, height, 0, x - (digits.length - pos) * (stripWidth / 10 + spacing), y, 20);
      }

    } else {
      // Zero and negative values both draw a single 0 glyph one cell left of x.
      graphics.drawRegion(image, stripWidth / 10 * 0, 0, stripWidth / 10, height, 0, x - 1 * (stripWidth / 10 + spacing), y, 20);
    }
  }

  /**
   * Draws the magnitude in the same cells as drawNumber, with a sign glyph one cell further left;
   * a value of 0 draws nothing at all.
   */
  public static void drawSignedNumber(Graphics graphics, Image image, int stripWidth, int height, int x, int y, int spacing, int value) {
    if(value != 0) {
      int digitCount = 0;

      for(int rest = Math.abs(value); rest > 0; digitCount++) {
        rest /= 10;
      }

      int[] digits = new int[digitCount];

      int pos;
      for(pos = Math.abs(value); pos > 0; pos /= 10) {
        digits[--digitCount] = pos % 10;
      }

      for(pos = digits.length - 1; pos >= 0; --pos) {
        graphics.drawRegion(image, stripWidth / 10 * digits[pos], 0, stripWidth / 10, height, 0, x - (digits.length - pos) * (stripWidth / 10 + spacing), y, 20);
      }

      // Glyph 10 of the strip marks a positive value, glyph 11 a negative one.
      if(value > 0) {
        // The sign glyphs are read from beyond the ten digit cells, so the image must be at least
        // twelve glyphs wide even though stripWidth covers only ten.
        graphics.drawRegion(image, stripWidth / 10 * 10, 0, stripWidth / 10, height, 0, x - (digits.length + 1) * (stripWidth / 10 + spacing), y, 20);
      } else {
        graphics.drawRegion(image, stripWidth / 10 * 11, 0, stripWidth / 10, height, 0, x - (digits.length + 1) * (stripWidth / 10 + spacing), y, 20);
      }

    }
  }

  // Picks one of fifteen preset thirteen-tile hands and retries until every tile can be taken from the wall.
  private static void chooseShape(HandState hand, Meld[] wall) {
    boolean done = false;
    Random random = new Random();
    // The snapshot covers every wall entry but the last, and only those are restored after a
    // failed attempt.
    Meld[] backup = new Meld[wall.length - 1];

    int index;
    int shape;
    for(index = 0; index < wall.length - 1; ++index) {
      backup[index] = new Meld();
      backup[index].suit = wall[index].suit;
      backup[index].rank = wall[index].rank;
      backup[index].available = wall[index].available;
    }

    // If no preset can be fully matched against the wall, this loop never ends.
    while(!done) {
      int matched = 0;
      // The remainder lies in -14..14, so its absolute value is 0..14 and the +3 shifts it by
      // three before wrapping; all fifteen presets stay reachable, for example 13 maps to 1 and 0
      // maps to 3.
      shape = (Math.abs(random.nextInt() % 15) + 3) % 15;
      int[] suits = new int[13];
      int[] ranks = new int[13];
      switch(shape) {
      case 0:
        suits[0] = 0;
        ranks[0] = 0;
        suits[1] = 0;
        ranks[1] = 1;
        suits[2] = 0;
        ranks[2] = 2;
        suits[3] = 0;
        ranks[3] = 3;
        suits[4] = 0;
        ranks[4] = 4;
        suits[5] = 0;
        ranks[5] = 5;
        suits[6] = 0;
        ranks[6] = 6;
        suits[7] = 0;
        ranks[7] = 7;
        suits[8] = 0;
        ranks[8] = 8;
        suits[9] = 2;
        ranks[9] = 2;
        suits[10] = 2;
        ranks[10] = 2;
        suits[11] = 0;
        ranks[11] = 3;
        suits[12] = 0;
        ranks[12] = 3;
        break;
      case 1:
        suits[0] = 0;
        ranks[0] = 2;
        suits[1] = 0;
        ranks[1] = 2;
        suits[2] = 0;
        ranks[2] = 3;
        suits[3] = 0;
        ranks[3] = 3;
        suits[4] = 0;
        ranks[4] = 4;
        suits[5] = 0;
        ranks[5] = 4;
        suits[6] = 1;
        ranks[6] = 6;
        suits[7] = 1;
        ranks[7] = 6;
        suits[8] = 1;
        ranks[8] = 6;
        suits[9] = 1;
        ranks[9] = 7;
        suits[10] = 2;
        ranks[10] = 3;
        suits[11] = 2;
        ranks[11] = 3;
        suits[12] = 2;
        ranks[12] = 3;
        break;
      case 2:
        suits[0] = 0;
        ranks[0] = 5;
        suits[1] = 0;
        ranks[1] = 6;
        suits[2] = 0;
        ranks[2] = 7;
        suits[3] = 1;
        ranks[3] = 5;
        suits[4] = 1;
        ranks[4] = 6;
        suits[5] = 1;
        ranks[5] = 7;
        suits[6] = 2;
        ranks[6] = 5;
        suits[7] = 2;
        ranks[7] = 6;
        suits[8] = 2;
        ranks[8] = 7;
        suits[9] = 2;
        ranks[9] = 2;
        suits[10] = 2;
        ranks[10] = 3;
        suits[11] = 3;
        ranks[11] = 1;
        suits[12] = 3;
        ranks[12] = 1;
        break;
      case 3:
        suits[0] = 0;
        ranks[0] = 2;
        suits[1] = 0;
        ranks[1] = 2;
        suits[2] = 0;
        ranks[2] = 2;
        suits[3] = 0;
        ranks[3] = 6;
        suits[4] = 0;
        ranks[4] = 7;
        suits[5] = 1;
        ranks[5] = 2;
        suits[6] = 1;
        ranks[6] = 2;
        suits[7] = 1;
        ranks[7] = 2;
        suits[8] = 2;
        ranks[8] = 2;
        suits[9] = 2;
        ranks[9] = 2;
        suits[10] = 2;
        ranks[10] = 2;
        suits[11] = 3;
        ranks[11] = 6;
        suits[12] = 3;
        ranks[12] = 6;
        break;
      case 4:
        suits[0] = 1;
        ranks[0] = 1;
        suits[1] = 1;
        ranks[1] = 2;
        suits[2] = 1;
        ranks[2] = 3;
        suits[3] = 1;
        ranks[3] = 4;
        suits[4] = 1;
        ranks[4] = 5;
        suits[5] = 1;
        ranks[5] = 6;
        suits[6] = 1;
        ranks[6] = 2;
        suits[7] = 1;
        ranks[7] = 2;
        suits[8] = 3;
        ranks[8] = 0;
        suits[9] = 3;
        ranks[9] = 0;
        suits[10] = 3;
        ranks[10] = 2;
        suits[11] = 3;
        ranks[11] = 2;
        suits[12] = 3;
        ranks[12] = 2;
        break;
      case 5:
        suits[0] = 0;
        ranks[0] = 3;
        suits[1] = 0;
        ranks[1] = 3;
        suits[2] = 0;
        ranks[2] = 4;
        suits[3] = 0;
        ranks[3] = 4;
        suits[4] = 0;
        ranks[4] = 5;
        suits[5] = 0;
        ranks[5] = 5;
        suits[6] = 2;
        ranks[6] = 0;
        suits[7] = 2;
        ranks[7] = 0;
        suits[8] = 2;
        ranks[8] = 1;
        suits[9] = 2;
        ranks[9] = 1;
        suits[10] = 2;
        ranks[10] = 2;
        suits[11] = 2;
        ranks[11] = 2;
        suits[12] = 2;
        ranks[12] = 3;
        break;
      case 6:
        suits[0] = 0;
        ranks[0] = 0;
        suits[1] = 0;
        ranks[1] = 1;
        suits[2] = 0;
        ranks[2] = 2;
        suits[3] = 1;
        ranks[3] = 0;
        suits[4] = 1;
        ranks[4] = 0;
        suits[5] = 1;
        ranks[5] = 0;
        suits[6] = 1;
        ranks[6] = 1;
        suits[7] = 1;
        ranks[7] = 2;
        suits[8] = 2;
        ranks[8] = 6;
        suits[9] = 2;
        ranks[9] = 7;
        suits[10] = 2;
        ranks[10] = 8;
        suits[11] = 3;
        ranks[11] = 0;
        suits[12] = 3;
        ranks[12] = 0;
        break;
      case 7:
        suits[0] = 0;
        ranks[0] = 0;
        suits[1] = 0;
        ranks[1] = 1;
        suits[2] = 0;
        ranks[2] = 2;
        suits[3] = 0;
        ranks[3] = 8;
        suits[4] = 0;
        ranks[4] = 8;
        suits[5] = 1;
        ranks[5] = 0;
        suits[6] = 1;
        ranks[6] = 0;
        suits[7] = 1;
        ranks[7] = 0;
        suits[8] = 1;
        ranks[8] = 1;
        suits[9] = 1;
        ranks[9] = 2;
        suits[10] = 2;
        ranks[10] = 6;
        suits[11] = 2;
        ranks[11] = 7;
        suits[12] = 2;
        ranks[12] = 8;
        break;
      case 8:
        suits[0] = 1;
        ranks[0] = 2;
        suits[1] = 1;
        ranks[1] = 3;
        suits[2] = 1;
        ranks[2] = 4;
        suits[3] = 1;
        ranks[3] = 6;
        suits[4] = 1;
        ranks[4] = 7;
        suits[5] = 1;
        ranks[5] = 8;
        suits[6] = 2;
        ranks[6] = 1;
        suits[7] = 2;
        ranks[7] = 1;
        suits[8] = 2;
        ranks[8] = 4;
        suits[9] = 2;
        ranks[9] = 5;
        suits[10] = 2;
        ranks[10] = 6;
        suits[11] = 2;
        ranks[11] = 8;
        suits[12] = 2;
        ranks[12] = 8;
        break;
      case 9:
        suits[0] = 0;
        ranks[0] = 1;
        suits[1] = 0;
        ranks[1] = 2;
        suits[2] = 0;
        ranks[2] = 3;
        suits[3] = 1;
        ranks[3] = 4;
        suits[4] = 1;
        ranks[4] = 5;
        suits[5] = 1;
        ranks[5] = 6;
        suits[6] = 1;
        ranks[6] = 8;
        suits[7] = 1;
        ranks[7] = 8;
        suits[8] = 2;
        ranks[8] = 2;
        suits[9] = 2;
        ranks[9] = 2;
        suits[10] = 2;
        ranks[10] = 2;
        suits[11] = 3;
        ranks[11] = 4;
        suits[12] = 3;
        ranks[12] = 4;
        break;
      case 10:
        suits[0] = 0;
        ranks[0] = 2;
        suits[1] = 0;
        ranks[1] = 2;
        suits[2] = 3;
        ranks[2] = 0;
        suits[3] = 3;
        ranks[3] = 0;
        suits[4] = 3;
        ranks[4] = 0;
        suits[5] = 3;
        ranks[5] = 1;
        suits[6] = 3;
        ranks[6] = 1;
        suits[7] = 3;
        ranks[7] = 1;
        suits[8] = 3;
        ranks[8] = 2;
        suits[9] = 3;
        ranks[9] = 2;
        suits[10] = 3;
        ranks[10] = 2;
        suits[11] = 3;
        ranks[11] = 3;
        suits[12] = 3;
        ranks[12] = 3;
        break;
      case 11:
        suits[0] = 2;
        ranks[0] = 1;
        suits[1] = 2;
        ranks[1] = 2;
        suits[2] = 2;
        ranks[2] = 3;
        suits[3] = 2;
        ranks[3] = 1;
        suits[4] = 2;
        ranks[4] = 2;
        suits[5] = 2;
        ranks[5] = 3;
        suits[6] = 2;
        ranks[6] = 5;
        suits[7] = 2;
        ranks[7] = 5;
        suits[8] = 2;
        ranks[8] = 5;
        suits[9] = 2;
        ranks[9] = 7;
        suits[10] = 2;
        ranks[10] = 7;
        suits[11] = 3;
        ranks[11] = 5;
        suits[12] = 3;
        ranks[12] = 5;
        break;
      case 12:
        suits[0] = 3;
        ranks[0] = 1;
        suits[1] = 3;
        ranks[1] = 1;
        suits[2] = 3;
        ranks[2] = 1;
        suits[3] = 3;
        ranks[3] = 2;
        suits[4] = 3;
        ranks[4] = 2;
        suits[5] = 3;
        ranks[5] = 2;
        suits[6] = 3;
        ranks[6] = 3;
        suits[7] = 3;
        ranks[7] = 3;
        suits[8] = 3;
        ranks[8] = 3;
        suits[9] = 3;
        ranks[9] = 5;
        suits[10] = 3;
        ranks[10] = 5;
        suits[11] = 3;
        ranks[11] = 6;
        suits[12] = 3;
        ranks[12] = 6;
        break;
      case 13:
        suits[0] = 1;
        ranks[0] = 4;
        suits[1] = 1;
        ranks[1] = 5;
        suits[2] = 1;
        ranks[2] = 6;
        suits[3] = 1;
        ranks[3] = 7;
        suits[4] = 3;
        ranks[4] = 4;
        suits[5] = 3;
        ranks[5] = 4;
        suits[6] = 3;
        ranks[6] = 4;
        suits[7] = 3;
        ranks[7] = 5;
        suits[8] = 3;
        ranks[8] = 5;
        suits[9] = 3;
        ranks[9] = 5;
        suits[10] = 3;
        ranks[10] = 6;
        suits[11] = 3;
        ranks[11] = 6;
        suits[12] = 3;
        ranks[12] = 6;
        break;
      case 14:
        suits[0] = 1;
        ranks[0] = 0;
        suits[1] = 1;
        ranks[1] = 1;
        suits[2] = 1;
        ranks[2] = 2;
        suits[3] = 1;
        ranks[3] = 1;
        suits[4] = 1;
        ranks[4] = 2;
        suits[5] = 1;
        ranks[5] = 3;
        suits[6] = 1;
        ranks[6] = 5;
        suits[7] = 1;
        ranks[7] = 6;
        suits[8] = 1;
        ranks[8] = 7;
        suits[9] = 1;
        ranks[9] = 7;
        suits[10] = 1;
        ranks[10] = 8;
        suits[11] = 1;
        ranks[11] = 8;
        suits[12] = 1;
        ranks[12] = 8;
      }

      for(index = 0; index < 13; ++index) {
        // The hand is written before the wall search, so it is overwritten on every retry and is
        // final only once all 13 tiles match.
        hand.wind[index].suit = suits[index];
        hand.wind[index].rank = ranks[index];

        // The search runs from the end of the wall, so the matching tile with the highest index is
        // taken first, and clearing available keeps the same wall entry from being counted twice.
        for(int slot = wall.length - 1; slot >= 0; --slot) {
          // A preset that repeats a tile, such as three copies of one suit and rank, needs that
          // many separate available entries in the wall before matched can reach 13.
          if(wall[slot].suit == suits[index] && wall[slot].rank == ranks[index] && wall[slot].available) {
            wall[slot].available = false;
            ++matched;
            break;
          }
        }
      }

      // All 13 tiles must be found; a partial match would leave the hand disagreeing with what the
      // wall has handed out.
      if(matched == 13) {
        done = true;
      } else {
        done = false;

        // Entries taken during the failed attempt are made available again before the next try, so
        // a run of failures cannot drain the wall.
        for(index = 0; index < wall.length - 1; ++index) {
          wall[index].suit = backup[index].suit;
          wall[index].rank = backup[index].rank;
          wall[index].available = backup[index].available;
        }
      }
    }

    // windCount is set only after a full match, when all 13 wind slots hold the chosen preset.
    hand.windCount = 13;
  }
}
