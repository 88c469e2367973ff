package unnamed;

/**
 * 一张牌。
 */
public final class Range
{
	/**
	 * 花色，3 为字牌。
	 */
	public int suit=-1;
	/**
	 * 点数。
	 */
	public int rank=-1;
}
