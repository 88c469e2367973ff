package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Static state for item cards. Persisted slots: indexes 0-15 hold card counts, 16 holds shopPoints,
 * 17 holds keyCount, all stored as decimal text.
 */
public final class CardConfig{
	
	public static int shopPoints = 100;
	public static int keyCount = 0;
	/**
	 * Sixteen names: indexes 0-14 match cardCounts and ruleDescriptions, and the last entry pairs
	 * with the selectedCard value 16.
	 */
	public static final String[] cardNames = new String[] {
		"役牌卡",
		"\u5bf9\u5b50\u724c\u5361",
		"断幺九卡",
		
		"宝牌卡",
		"字牌卡",		
		"听牌卡",
		"同花色卡",
		
		"天胡卡",
		"透视卡",
		"禁止胡牌卡",		
		
		"禁止自摸卡",
		"海底捞月卡",
		" 门清卡",
		
		"超级立直卡",
		"双倍扣分卡",	
		"不使用道具",
	};
	
	/**
	 * Fifteen entries, one per card 0-14; the final name in cardNames has no description.
	 */
	public static final String[] ruleDescriptions = new String[] {
		"\u5f00\u5c40\u540e\u624b\u724c\u4e2d\u80af\u5b9a\u4f1a\u6709\u81f3\u5c111\u7ec4\u4e2d,\u53d1,\u767d\u7ec4\u6210\u7684\u523b\u5b50",
		"\u5f00\u5c40\u540e\u624b\u724c\u81f3\u5c11\u62e5\u67094\u7ec4\u5bf9\u5b50,\u6b64\u724c\u578b\u9002\u5408\u80e1\u4e09\u6697\u523b\u7b49",
		"\u5f00\u5c40\u540e\u624b\u724c\u4e2d\u6ca1\u6709\u7f16\u53f7\u4e3a1\u62169\u7684\u724c,\u9002\u5408\u80e1\u65ad\u5e7a\u4e5d",
		
		"\u5f00\u5c40\u540e\u624b\u724c\u91cc\u81f3\u5c11\u62e5\u67092\u5f20\u5b9d\u724c,\u53ef\u4ee5\u63d0\u9ad8\u756a\u6570",
		"\u5f00\u5c40\u540e\u624b\u724c\u4e2d\u81f3\u5c11\u62e5\u67097\u5f20\u5b57\u724c",
		"\u5f00\u5c40\u540e\u5c31\u53ef\u4ee5\u7acb\u76f4",
		"\u5f00\u5c40\u540e\u624b\u724c\u4e2d\u81f3\u5c11\u62e5\u670910\u5f20\u540c\u79cd\u82b1\u8272\u7684\u724c,\u9002\u5408\u80e1\u6e05\u4e00\u8272,\u6df7\u4e00\u8272",
		
		"\u5982\u679c\u662f\u5e84\u5bb6\u7684\u8bdd\u5c31\u53ef\u4ee5\u5929\u80e1,\u5982\u679c\u662f\u95f2\u5bb6\u7684\u8bdd\u5c31\u662f\u5730\u80e1",
		"可以让玩家看到电脑手中的牌",
		"当电脑吃胡的时候可以禁止他胡牌",
		
		"当电脑自摸的时候可以禁止他胡牌,把摸到的牌扔掉",
		"流局之后玩家有机会再摸一次牌,如果胡牌的话将算做海底捞月",
		"可以将要吃碰的牌直接加入到手牌中,并且保持门清",
		
		"在使用超级立直卡之后,下张摸的牌一定是你需要自摸的牌",
		"在胡牌之后可以扣掉对方2倍的积分",
	};
	
	public static int[] cardCounts = new int[16];
	
	/**
	 * Index i costs (i + 1) * 10, so card 0 is 10 and card 15 is 160.
	 */
	public static int[] cardPrices = new int[] {
		10, 20, 30, 40, 50, 60, 70, 80, 90, 100,
		110, 120, 130, 140, 150, 160
	};
	
	/**
	 * Holds -1 until a choice is made; 16 or above means the extra "none" slot was chosen.
	 */
	public static int selectedCard = -1;
	public static boolean[] sub = new boolean[14];
	public static int offeredCard = 0;
	public static int offeredCount = 0;
	public static int cursorPosition = 0;
	public static boolean promptPending = false;
	public static int returnState = -1;
	public static boolean opponentRevealed = false;
	public static boolean revealPromptDone = false;
	public static boolean chiPending = false;
	public static boolean pengPending = false;
	public static boolean riichiPending = false;
	public static String storeName = "dsdsdsds";

	/**
	 * Clears every sub flag, then loads the stored values or seeds them.
	 */
	public CardConfig() {
		for (int i = 0; i < CardConfig.sub.length; ++i) {
			CardConfig.sub[i] = false;
		}

		initStore();
	}

	/**
	 * With offeredCard 0, only card types 0-7 count; otherwise only the card at offeredCard counts.
	 */
	public static boolean hasAnyCard() {
		if (offeredCard == 0) {
			for (int i = 0; i < 8; ++i) {
				if (cardCounts[i] != 0) {
					return true;
				}
			}

			return false;
		} else if (cardCounts[offeredCard] != 0) {
			return true;
		} else {
			return false;
		}
	}

	public static void handleInput() {
		// Cursor positions run 0..offeredCount; the last one is the extra "none" slot. Three types
		// in stock give positions 0-3.
		offeredCount = 0;
		if (offeredCard == 0) {
			for (int i = 0; i < 8; ++i) {
				if (cardCounts[i] > 0) {
					offeredCount++;
				}
			}
		} else {
			offeredCount = 1;
		}

		if (KeyInput.isPressed(1028)) {
			cursorPosition--;
			// Cursor wraps around: going below 0 jumps to the "none" slot, and going past it
			// returns to 0.
			if (cursorPosition < 0) {
				cursorPosition = offeredCount;
			}
		} else if (KeyInput.isPressed(2304)) {
			cursorPosition++;
			if (cursorPosition > offeredCount) {
				cursorPosition = 0;
			}
		} else if (KeyInput.isPressed(16416)) {
			int i;
			if (offeredCard == 0) {
				if (cursorPosition != offeredCount) {
					i = 0;

					// step to the cursorPosition-th card type that is still in stock
					for (int j = 0; j <= cursorPosition; ++j) {
						while (true) {
							if (cardCounts[i] > 0) {
								++i;
								break;
							}

							++i;
						}
					}

					// For example, counts [0,3,0,2,...] with cursorPosition 1 pass types 1 and 3,
					// so card 3 is taken.
					selectedCard = i - 1;
					cardCounts[i - 1]--;
					// Each use is written back at once, so the stored count always matches memory.
					saveCardCount(false, i - 1);
				} else {
					selectedCard = 16;
				}

				cursorPosition = 0;
			} else {
				if (cursorPosition != offeredCount) {
					selectedCard = offeredCard;
					cardCounts[offeredCard]--;
					saveCardCount(false, offeredCard);
				} else {
					// Adding offeredCard records which single card was on offer when it was
					// declined.
					selectedCard = 16 + offeredCard;
				}

				cursorPosition = 0;
			}

			// Clears the pending flag and returns the scene to the state saved in returnState.
			promptPending = false;
			MahjongScene.actionState = returnState;
		}
	}

	/**
	 * Writes the defaults to every slot before reading them back, so this resets counts to 10,
	 * shopPoints to 500 and keyCount to 10.
	 */
	public static void resetRecords() {
		try {
			RecordStore.openRecordStore(storeName, true).closeRecordStore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < cardCounts.length; ++i) {
			GraphicsUtil.readWriteRecord(false, intToString(10).getBytes(), storeName, i);
		}

		GraphicsUtil.readWriteRecord(false, intToString(500).getBytes(), storeName, cardCounts.length);
		GraphicsUtil.readWriteRecord(false, intToString(10).getBytes(), storeName, cardCounts.length + 1);

		for (int i = 0; i < cardCounts.length; ++i) {
			byte[] recordData = GraphicsUtil.readWriteRecord(true, null, storeName, i);
			cardCounts[i] = parseInt(new String(recordData, 0, recordData.length));
		}

		byte[] recordData = GraphicsUtil.readWriteRecord(true, null, storeName, cardCounts.length);
		shopPoints = parseInt(new String(recordData, 0, recordData.length));
		recordData = GraphicsUtil.readWriteRecord(true, null, storeName, cardCounts.length + 1);
		keyCount = parseInt(new String(recordData, 0, recordData.length));
	}

	/**
	 * Returns false when the record count cannot be read.
	 */
	public static boolean isStoreEmpty() {
		RecordStore recordStore = null;

		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		if (recordStore == null) {
			return false;
		}

		try {
			boolean empty = recordStore.getNumRecords() == 0;
			recordStore.closeRecordStore();
			return empty;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * An empty store is seeded with 10 of each card, shopPoints 500 and keyCount 10. A non-empty one
	 * is read back from all 18 slots. A store that cannot be opened leaves the values in memory.
	 */
	public static void initStore() {
		RecordStore recordStore = null;

		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		if (recordStore == null) {
			return;
		}

		try {
			// Closed before the records are read or written, each of which opens the store itself.
			boolean empty = recordStore.getNumRecords() == 0;
			recordStore.closeRecordStore();
			if (empty) {
				for (int i = 0; i < cardCounts.length; ++i) {
					GraphicsUtil.readWriteRecord(false, intToString(10).getBytes(), storeName, i);
				}

				GraphicsUtil.readWriteRecord(false, intToString(500).getBytes(), storeName, cardCounts.length);
				GraphicsUtil.readWriteRecord(false, intToString(10).getBytes(), storeName, cardCounts.length + 1);

				for (int i = 0; i < cardCounts.length; ++i) {
					cardCounts[i] = 10;
					shopPoints = 500;
					keyCount = 10;
				}
			} else {
				for (int i = 0; i < cardCounts.length; ++i) {
					byte[] recordData = GraphicsUtil.readWriteRecord(true, null, storeName, i);
					cardCounts[i] = parseInt(new String(recordData, 0, recordData.length));
				}

				byte[] recordData = GraphicsUtil.readWriteRecord(true, null, storeName, cardCounts.length);
				shopPoints = parseInt(new String(recordData, 0, recordData.length));
				recordData = GraphicsUtil.readWriteRecord(true, null, storeName, cardCounts.length + 1);
				keyCount = parseInt(new String(recordData, 0, recordData.length));
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * cardIndex -1 skips the card slot; savePoints also writes shopPoints to slot 16.
	 */
	public static void saveCardCount(boolean savePoints, int cardIndex) {
		try {
			RecordStore.openRecordStore(storeName, true).closeRecordStore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		if (cardIndex != -1) {
			GraphicsUtil.readWriteRecord(false, intToString(cardCounts[cardIndex]).getBytes(), storeName, cardIndex);
		}

		if (savePoints) {
			GraphicsUtil.readWriteRecord(false, intToString(shopPoints).getBytes(), storeName, cardCounts.length);
		}
	}

	/**
	 * keyCount goes to slot 17, the one after shopPoints.
	 */
	public static void saveKeyCount() {
		try {
			RecordStore.openRecordStore(storeName, true).closeRecordStore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		GraphicsUtil.readWriteRecord(false, intToString(keyCount).getBytes(), storeName, cardCounts.length + 1);
	}

	private static String intToString(int value) {
		return new Integer(value).toString();
	}

	// Parses an unsigned decimal string without validation.
	private static int parseInt(String str) {
		int length = str.length();
		int result = 0;

		// "500" builds up as 5, 50, 500.
		for (int j = 0; j < length; ++j) {
			result = result * 10 + str.charAt(j) - 48;
		}

		return result;
	}
	
	
}
