package unnamed;

import java.util.Random;

public final class YakuChecker
{
	/**
	 * searchDepth, probeCount and branchCount are the stack tops for chowTiles, pungTiles and
	 * groupLimits during extractMelds.
	 */
	private static int searchDepth = 0;
	private static int probeCount = 0;
	private static int branchCount = 0;
	
	public static int[] cellCounts = new int[6];
	/**
	 * Stack of group kinds for extractMelds. Fourteen tiles split as four groups of three plus a
	 * pair, which needs 5 entries.
	 */
	public static int[] groupLimits = new int[5];
	public static int dealtCount;
	private static int[] bitsB = new int[3];
	
	public static int count = 0;
	
	public static int exposedTiles = 0;
	public static int discardCount = 0;
	public static int fanTotal = 0;

	public static boolean dealtFlag = false;
	public static boolean extraFlag = false;

	// Position of the next tile to be dealt from the shuffled wall
	public static int index = 0;
	public static int lineCount = 0;
	public static int dropCount = 0;
	
	/**
	 * Check whether the hand is already in tenpai. 
	 * @return Returns true if the hand is already in tenpai
	 */
	public static boolean isTenpai(CardState hand, GameData game)
	{
		// Only hands with no melds, hand groups or flowers are checked.
		if (!isClosed(hand))
		{
			return false;
		}
		
		// Backup of the hand tiles plus the last tile
		Range[] tiles = new Range[hand.windCount + 1];
		
		for (int j = 0; j < tiles.length; j++)
		{
			tiles[j] = new Range();
		}
		
		for (int j = 0; j < hand.windCount; j++)
		{
			tiles[j].a = hand.wind[j].a;
			tiles[j].b = hand.wind[j].b;
		}
		
		tiles[hand.windCount].a = hand.lastTile.a;
		tiles[hand.windCount].b = hand.lastTile.b;
		
		// pairFlags and kongs are indexed by position, with index windCount standing for the last
		// tile. kongs[j] lists the substitute tiles at position j that complete the hand.
		for (int j = 0; j < hand.pairFlags.length; j++)
		{
			hand.pairFlags[j] = false;
		}
		
		for (int j = 0; j < 14; j++)
		{
			for (int k = 0; k < 5; k++)
			{
				hand.kongs[j][k] = null;
			}
		}
		
		for (int j = 0; j < 14; j++)
		{
			hand.kongCounts[j] = 0;
		}
		
		// Try every tile in place of each hand tile
		for (int j = 0; j < hand.windCount; j++)
		{
			// Suits 0 to 2 use ranks 0 to 8 and suit 3 uses ranks 0 to 6, the same ranges
			// dealTiles produces.
			for (int k = 0; k < 3; k++)
			{
				for (int l = 0; l < 9; l++)
				{
					hand.wind[j].a = k;
					hand.wind[j].b = l;
					
					if (isCompleteWith(hand, hand.lastTile))
					{
						// Every tile is restored, not only the substituted one, so nothing
						// isCompleteWith leaves in the hand carries into the next try.
						for (int m = 0; m < hand.windCount; m++)
						{
							hand.wind[m].a = tiles[m].a;
							hand.wind[m].b = tiles[m].b;		
						}
						
						hand.lastTile.a = tiles[hand.windCount].a;
						hand.lastTile.b = tiles[hand.windCount].b;	
						
						hand.pairFlags[j] = true;
						
						hand.kongs[j][hand.kongCounts[j]] = new Range();
						hand.kongs[j][hand.kongCounts[j]].a = k;
						hand.kongs[j][hand.kongCounts[j]].b = l;
						hand.kongCounts[j]++;
					}
					else
					{
						for (int m = 0; m < hand.windCount; m++)
						{
							hand.wind[m].a = tiles[m].a;
							hand.wind[m].b = tiles[m].b;	
						}
						
						hand.lastTile.a = tiles[hand.windCount].a;
						hand.lastTile.b = tiles[hand.windCount].b;	
					}
				}
			}

			for (int k = 0; k < 7; k++)
			{
				hand.wind[j].a = 3;
				hand.wind[j].b = k;
				
				if (isCompleteWith(hand, hand.lastTile))
				{
					for (int m = 0; m < hand.windCount; m++)
					{
						hand.wind[m].a = tiles[m].a;
						hand.wind[m].b = tiles[m].b;		
					}
					
					hand.lastTile.a = tiles[hand.windCount].a;
					hand.lastTile.b = tiles[hand.windCount].b;	
					
					hand.pairFlags[j] = true;
					
					hand.kongs[j][hand.kongCounts[j]] = new Range();
					hand.kongs[j][hand.kongCounts[j]].a = 3;
					hand.kongs[j][hand.kongCounts[j]].b = k;
					hand.kongCounts[j]++;
				}
				else
				{
					for (int m = 0; m < hand.windCount; m++)
					{
						hand.wind[m].a = tiles[m].a;
						hand.wind[m].b = tiles[m].b;	
					}
					
					hand.lastTile.a = tiles[hand.windCount].a;
					hand.lastTile.b = tiles[hand.windCount].b;	
				}
			}
		}
		
		// Try every tile in place of the last tile
		for (int j = 0; j < 3; j++)
		{
			for (int k = 0; k < 9; k++)
			{
				hand.lastTile.a = j;
				hand.lastTile.b = k;
				
				if (isCompleteWith(hand, hand.lastTile))
				{
					for (int l = 0; l < hand.windCount; l++)
					{
						hand.wind[l].a = tiles[l].a;
						hand.wind[l].b = tiles[l].b;		
					}
					
					hand.lastTile.a = tiles[hand.windCount].a;
					hand.lastTile.b = tiles[hand.windCount].b;
					
					hand.pairFlags[hand.windCount] = true;
					
					hand.kongs[hand.windCount][hand.kongCounts[hand.windCount]] = new Range();
					hand.kongs[hand.windCount][hand.kongCounts[hand.windCount]].a = j;
					hand.kongs[hand.windCount][hand.kongCounts[hand.windCount]].b = k;
					hand.kongCounts[hand.windCount]++;
				}
				else
				{
					for (int l = 0; l < hand.windCount; l++)
					{
						hand.wind[l].a = tiles[l].a;
						hand.wind[l].b = tiles[l].b;	
					}
					
					hand.lastTile.a = tiles[hand.windCount].a;
					hand.lastTile.b = tiles[hand.windCount].b;		
				}
			}
		}
		
		for (int j = 0; j < 7; j++)
		{
			hand.lastTile.a = 3;
			hand.lastTile.b = j;
					
			if (isCompleteWith(hand, hand.lastTile))
			{
				for (int l = 0; l < hand.windCount; l++)
				{
					hand.wind[l].a = tiles[l].a;
					hand.wind[l].b = tiles[l].b;		
				}
				
				hand.lastTile.a = tiles[hand.windCount].a;
				hand.lastTile.b = tiles[hand.windCount].b;
				
				hand.pairFlags[hand.windCount] = true;
				
				hand.kongs[hand.windCount][hand.kongCounts[hand.windCount]] = new Range();
				hand.kongs[hand.windCount][hand.kongCounts[hand.windCount]].a = 3;
				hand.kongs[hand.windCount][hand.kongCounts[hand.windCount]].b = j;
				hand.kongCounts[hand.windCount]++;
			}
			else
			{
				for (int k = 0; k < hand.windCount; k++)
				{
					hand.wind[k].a = tiles[k].a;
					hand.wind[k].b = tiles[k].b;	
				}
				
				hand.lastTile.a = tiles[hand.windCount].a;
				hand.lastTile.b = tiles[hand.windCount].b;		
			}
		}
		
		// The hand counts as tenpai if any single position has at least one completing substitute.
		for (int j = 0; j < hand.pairFlags.length; j++)
		{
			if (hand.pairFlags[j])
			{
				return true;
			}
		}

		return false;
	}
	
	private static boolean isClosed(CardState player) {
		if (player.meldCount != 0 || player.handCount != 0 || 
				player.flowerCount != 0)
		{
			return false;
		}
		
		return true;
	}
	
	public static void calculateScore(CardState player)
	{
		player.score = 20;
		
		for (int j = 0; j < player.flowerCount; j++)
		{
			// Flower groups are read at every third entry. A terminal (rank 1 or 9) or honor group
			// adds 4, and any other group adds 2.
			player.score += ((player.flower[j * 3].a != 3 && player.flower[j * 3].b == 1) ||
					(player.flower[j * 3].a != 3 && player.flower[j * 3].b == 9) ||
					(player.flower[j * 3].a == 3)) ? 4 : 2;
		}
		
		for (int j = 0; j < player.chowCount; j++)
		{
			// Entries with rank -1 add nothing.
			if (player.chowTiles[j].b == -1 ) {
				continue;
			}
			
			player.score += ((player.chowTiles[j].a != 3 && player.chowTiles[j].b == 1) ||
					(player.chowTiles[j].a != 3 && player.chowTiles[j].b == 9) ||
					(player.chowTiles[j].a == 3)) ? 8 : 4;
		}
		
		for (int j = 0; j < player.handCount; j++)
		{
			player.score += ((player.hand[j * 4].a != 3 && player.hand[j * 4].b == 1) ||
					(player.hand[j * 4].a != 3 && player.hand[j * 4].b == 9) ||
					(player.hand[j * 4].a == 3)) ? 8 : 16;					
		}
		
		for (int j = 0; j < player.discardCount; j++)
		{
			player.score += ((player.discard[j * 4].a != 3 &&
					player.discard[j * 4].b == 1) ||
					(player.discard[j * 4].a != 3 &&
					player.discard[j * 4].b == 9) ||
					(player.discard[j * 4].a == 3)) ? 16 : 32;
		}
		
		if (player.drawnTile.a == 3 && (player.drawnTile.b >= 4 && 
				player.drawnTile.b <= 6))
		{
			player.score += 2;
		}
		
		if (player.selfDraw)
		{
			if (player.drawnTile.a == 3 && player.drawnTile.b == 0)
			{
				player.score += 2;
			}
		}
		else
		{
			if (player.drawnTile.a == 3 && player.drawnTile.b == 2)
			{
				player.score += 2;
			}
		}
		
		if (player.kong)
		{
			player.score += 2;
		}
		
		// The closed bonus of 10 applies only when there is no kong.
		if (isClosed(player) && !player.kong)
		{
			player.score += 10;
		}
		
		// Round up to the next multiple of ten
		if (player.score % 10 != 0)
		{
			// For example, 42 becomes 50, while 40 stays 40.
			player.score = (player.score / 10) * 10 + 10;
		}
	}

	public static void dealTiles(CardState host, CardState guest, GameData game) {
		for (int j = 0; j < 136; j++) {
			// Suits follow j / 36 and ranks follow j % 9, so each suited tile appears four times;
			// for example, j = 40 gives suit 1, rank 4.
			int a = j / 36;
			int b = j % 9;
			
			if (a >= 3) {
				// The 28 honor entries (j from 108 to 135) cycle through j % 7, four of each; for
				// example, j = 110 gives rank 5.
				b = (j % 7);
			}
			
			game.tiles[j].a = a;
			game.tiles[j].b = b;
		}
		
		Random rand = new Random();
		
		for (int j = 0; j < (34 * 8); j++) {
			// The remainder lies strictly between -length and length, so its absolute value is
			// always a valid index.
			int i = Math.abs(rand.nextInt() % game.tiles.length);
			int k = Math.abs(rand.nextInt() % game.tiles.length);

			Selection s = new Selection();

			// Swaps references, so each tile's c flag moves with it.
			s = game.tiles[i];
			game.tiles[i] = game.tiles[k];
			game.tiles[k] = s;
		}

		if (CardConfig.selectedCard == 0) {
			dealInOrder(host, game.tiles);
		}
		else if (CardConfig.selectedCard == 1)
		{
			dealSorted(host, game.tiles);
		}
		else if (CardConfig.selectedCard == 2)
		{
			dealPaired(host, game.tiles);
		}
		else if (CardConfig.selectedCard == 3)
		{
			dealWithBonus(host, game.tiles, game);
		}
		else if (CardConfig.selectedCard == 4)
		{
			dealRandomGroups(host, game.tiles);
		}
		else if (CardConfig.selectedCard == 5)
		{
			dealPatternTiles(host, game.tiles);
		}
		else if (CardConfig.selectedCard == 6)
		{
			dealSingleRandom(host, game.tiles);
		}
		else if (CardConfig.selectedCard == 7)
		{
			dealWithExtra(host, game.tiles, game);
		}
		else if (CardConfig.selectedCard == 16) {
			for (int j = 0; j < 13; j++) {
				// Tiles whose c is false were already taken, and each dealt tile is marked false
				// so no later deal reuses it.
				while (!game.tiles[index].c) {
					index++;
				}
				
				host.wind[j].a = game.tiles[index].a;
				host.wind[j].b = game.tiles[index].b;
				game.tiles[index].c = false; 	
				
				index++;
			}
			
			host.windCount = 13;
			// Resetting to -1 makes this arrangement apply to one deal only; the next deal falls
			// through to the plain branch.
			CardConfig.selectedCard = -1;
		}
		else
		{
			for (int j = 0; j < 13; j++)
			{
				while (!game.tiles[index].c)
				{
					index++;
				}
				
				host.wind[j].a = game.tiles[index].a;
				host.wind[j].b = game.tiles[index].b;
				game.tiles[index].c = false;
				
				index++;
			}
			
			host.windCount = 13;
		}

		if (MahjongScene.levelIndex != 5) {
			for (int j = 0; j < 13; j++) {
				while (!game.tiles[index].c) {
					index++;
				}

				guest.wind[j].a = game.tiles[index].a;
				guest.wind[j].b = game.tiles[index].b;

				game.tiles[index].c = false;
				index++;
			}
		}
		else {		
			// Level 5 gives the guest a hand from chooseShape instead of from the wall.
			chooseShape(guest, game.tiles);
		}
		
 		guest.windCount = 13; 

            for (int j = 0; j < 10; j++) {
                game.meldFlags[j] = false;
            }

            for (int j = lineCount; j < 10; j++) {
                while (!game.tiles[index].c) {
                    index++;
                }

                game.meldSlots[j].a = game.tiles[index].a;
                game.meldSlots[j].b = game.tiles[index].b;
                game.tiles[index].c = false;

                index++;
            }

            for (int j = 0; j < game.tiles.length; j++) {
                game.meldFlags[0] = true;
            }

            for (int j = 0; j < (36 - dropCount); j++) {
                while (!game.tiles[index].c) {
                    index++;
                }

                game.tileSlots[j].a = game.tiles[index].a;
                game.tileSlots[j].b = game.tiles[index].b;
                game.tiles[index].c = false;
                index++;
            }

            for (int j = 0; j < game.tiles.length; j++) {
                game.tileCount = 36;
            }

            for (int j = 0; j < game.poolSlots.length; j++) {
                for (int k = 0; k < 136; k++) {
                    // Each pool slot takes the first still-available tile, scanning from the start
                    // of the wall.
                    if (game.tiles[k].c) {
                        game.poolSlots[j].a = game.tiles[k].a;
                        game.poolSlots[j].b = game.tiles[k].b;

                        game.tiles[k].c = false;
                        break;
                    }
                }
            }       
	}

	public static void rollDice(CardState host, CardState guest) {
		Random rand = new Random();

		int d1 = 1 + rand.nextInt() / 6;
		int d2 = 1 + rand.nextInt() / 6;

		// Exactly one player gets selfDraw: the host on an odd sum, the guest on an even one.
		if ((d1 + d2) % 2 != 0) {
			host.selfDraw = true;
			guest.selfDraw = false;
		} else {
			host.selfDraw = false;
			guest.selfDraw = true;
		}
	}
	
	public static void discardTile(CardState host, GameData game, int index, boolean discard)
	{
		Range u = new Range();
		
		// Index windCount means the last tile itself is removed; otherwise the last tile takes
		// over the slot of the removed one.
		if (index == host.windCount)
		{
			u.a = host.lastTile.a;
			u.b = host.lastTile.b;
		}
		else
		{
			// u now refers to the removed tile object, which the hand no longer holds after the
			// swap.
			u = host.wind[index];
			host.wind[index] = host.lastTile;
		}
		
		// lastTile is cleared before refreshState so the refresh sees a hand without a last tile.
		host.lastTile = null;
		refreshState(host);
		
		if (discard)
		{
			// Values are copied into the slot, so the slot does not share the removed Range.
			game.discardSlots[game.poolCount].a = u.a;
			game.discardSlots[game.poolCount].b = u.b;			
			game.poolCount++;
			return;
		}

		game.handSlots[game.handCount].a = u.a;
		game.handSlots[game.handCount].b = u.b;
		game.handCount++;
	}

	/**
	 * Recursive backtracking split of tiles into triplets, runs and at most one pair, always
	 * grouping tiles[0] first. tiles must hold at least one entry.
	 */
	private static Range extractMelds(CardState state, Range[] tiles, boolean matchPairs)
	{
		int tileA = tiles[0].a;
		int tileB = tiles[0].b;
		
		int[] chowIndices = new int[5];
		int[] tripletIndices = new int[4];

		int pairCount = 0;
		
		for (int j = 0; j < chowIndices.length; j++)
		{
			chowIndices[j] = -1;
		}
		
		for (int j = 0; j < 3; j++)
		{
			tripletIndices[j] = -1;
		}

		// Collect equal tiles and neighbours of the same suit
		for (int j = 1; j < tiles.length; j++)
		{
			int m = tiles[j].a;
			int n = tiles[j].b;
			
			if (m != tileA)
			{
				continue;
			}
			
			if (n == tileB)
			{
				tripletIndices[pairCount] = j;
				pairCount++;
			}
			else if (m != 3)
			{
				int v = n - tileB; 
				
				if (v < -2 || v > 2)
				{
					continue;
				}
				
				// Offsets -2 to 2 map to slots 0 to 4, so rank 5 against an anchor of rank 3 lands
				// in slot 4. Slot 2 stays -1 because equal ranks go to tripletIndices, and suit 3
				// never forms runs.
				chowIndices[v + 2] = j;
			}
		}		
		
		// A non-null return means no full grouping was found below this call. Null means every
		// tile was placed, and the groups recorded in chowTiles, pungTiles and drawnTile are left
		// in state as the found split.
		Range result = tiles[0];
		
		// Three of the same tile
		if (pairCount >= 2)
		{
			state.chowTiles[searchDepth].a = tiles[0].a;
			state.chowTiles[searchDepth].b = tiles[0].b;
			state.chowCount++;
			searchDepth++;
			
			groupLimits[branchCount] = 1;
			branchCount++;
			
			if (tiles.length == 3)
			{
				return null;				
			}
			
			Range[] t = new Range[tiles.length - 3];
			int matchCount = 0;
			
			// Drops tiles[0] and the first two equal tiles; a fourth equal tile stays in the
			// remainder.
			for (int j = 1; j < tiles.length; j++)
			{
				if (j == tripletIndices[0] || j == tripletIndices[1])
				{
					continue;
				}	
				
				t[matchCount] = tiles[j];
				matchCount++;
			}
			
			Range u = null;
			
			if ((u = extractMelds(state, t, matchPairs)) == null)
			{
				return null;
			}			
			
			result = u;
		}
		
		// Run ending at this tile
		if ((chowIndices[0] == -1) || (chowIndices[1] == -1))
		{ 
			
		}
		else
		{
			state.pungTiles[probeCount][0].a = tiles[0].a;
			state.pungTiles[probeCount][1].a = tiles[0].a;
			state.pungTiles[probeCount][2].a = tiles[0].a;
			state.pungTiles[probeCount][0].b = tiles[0].b - 2;
			state.pungTiles[probeCount][1].b = tiles[0].b - 1;
			state.pungTiles[probeCount][2].b = tiles[0].b;		
			state.pungCount++;
			probeCount++;
			
			groupLimits[branchCount] = 2;
			branchCount++;
			
			if (tiles.length == 3)
			{
				return null;				
			}
			
			Range[] t = new Range[tiles.length - 3];
			int matchCount = 0;
			
			for (int j = 1; j < tiles.length; j++)
			{
				if (j == chowIndices[0] || j == chowIndices[1])
				{
					continue;
				}	
				
				t[matchCount] = tiles[j];
				matchCount++;
			}
			
			Range u = null;
			
			if ((u = extractMelds(state, t, matchPairs)) == null)
			{
				return null;
			}			
			
			result = u;
		}		
		
		// Run centred on this tile
		if ((chowIndices[1] == -1) || (chowIndices[3] == -1))
		{ 
			
		}
		else
		{
			state.pungTiles[probeCount][0].a = tiles[0].a;
			state.pungTiles[probeCount][1].a = tiles[0].a;
			state.pungTiles[probeCount][2].a = tiles[0].a;
			state.pungTiles[probeCount][0].b = tiles[0].b - 1;
			state.pungTiles[probeCount][1].b = tiles[0].b;
			state.pungTiles[probeCount][2].b = tiles[0].b + 1;
			state.pungCount++;
			probeCount++;
			
			groupLimits[branchCount] = 2;
			branchCount++;
			
			if (tiles.length == 3)
			{
				return null;				
			}
			
			Range[] t = new Range[tiles.length - 3];
			int matchCount = 0;
			
			for (int j = 1; j < tiles.length; j++)
			{
				if (j == chowIndices[1] || j == chowIndices[3])
				{
					continue;
				}	
				
				t[matchCount] = tiles[j];
				matchCount++;
			}
			
			Range u = null;
			
			if ((u = extractMelds(state, t, matchPairs)) == null)
			{
				return null;
			}			
			
			result = u;
		}

		// Run starting at this tile
		if ((chowIndices[3] == -1) || (chowIndices[4] == -1))
		{ 
			
		}
		else
		{
			state.pungTiles[probeCount][0].a = tiles[0].a;
			state.pungTiles[probeCount][1].a = tiles[0].a;
			state.pungTiles[probeCount][2].a = tiles[0].a;
			state.pungTiles[probeCount][0].b = tiles[0].b;
			state.pungTiles[probeCount][1].b = tiles[0].b + 1;
			state.pungTiles[probeCount][2].b = tiles[0].b + 2;
			state.pungCount++;
			probeCount++;
			
			groupLimits[branchCount] = 2;
			branchCount++;
			
			if (tiles.length == 3)
			{			
				return null;				
			}
			
			Range[] t = new Range[tiles.length - 3];
			int matchCount = 0;
			
			for (int j = 1; j < tiles.length; j++)
			{
				if (j == chowIndices[3] || j == chowIndices[4])
				{
					continue;
				}	
				
				t[matchCount] = tiles[j];
				matchCount++;
			}
			
			Range u = null;
			
			if ((u = extractMelds(state, t, matchPairs)) == null)
			{
				return null;
			}			
			
			result = u;
		}			

		// Pair, taken only once per search
		if (pairCount >= 1 && !matchPairs)
		{
			state.drawnTile.a = tiles[0].a;
			state.drawnTile.b = tiles[0].b;
			
			groupLimits[branchCount] = 3;
			branchCount++;
			
			if (tiles.length == 2)
			{
				return null;				
			}
			
			Range[] t = new Range[tiles.length - 2];
			int matchCount = 0;
			
			for (int j = 1; j < tiles.length; j++)
			{
				if (j == tripletIndices[0])
				{
					continue;
				}	
				
				t[matchCount] = tiles[j];
				matchCount++;
			}
			
			Range u = null;
			
			// Passing true stops any deeper call from taking a second pair.
			if ((u = extractMelds(state, t, true)) == null)
			{
				return null;
			}			
			
			result = u;
		}
		
		// Undo the most recent group before backtracking
		if (branchCount > 0)
		{
			if (groupLimits[branchCount - 1] == 1)
			{
				groupLimits[branchCount - 1] = 0;	
				state.chowCount--;
				searchDepth--;
			}
			else if (groupLimits[branchCount - 1] == 2)
			{
				groupLimits[branchCount - 1] = 0;	
				state.pungCount--;		
				probeCount--;
			}
			else if (groupLimits[branchCount - 1] == 3)
			{
				groupLimits[branchCount - 1] = 0;	
			}
			else
			{
				return result;
			}
			
			branchCount--;		
		}
		
		return result;
	}
}
