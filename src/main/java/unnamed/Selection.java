package unnamed;

/**
 * 整副牌中的一张。
 */
public final class Selection
{
	/**
	 * Both fields start at -1, before any valid suit or rank is set.
	 */
	public int suit=-1;
	
	public int rank=-1;
	
	public boolean available=true;
}
