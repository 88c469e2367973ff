package unnamed;

/**
 * 选择状态。
 */
public final class Selection
{
	/**
	 * Both fields start at -1, before any valid index or page is set.
	 */
	public int index=-1;
	
	public int page=-1;
	
	public boolean active=true;
}
