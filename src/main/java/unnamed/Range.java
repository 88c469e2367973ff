package unnamed;

/**
 * 起止标记对。
 */
public final class Range
{
	/**
	 * 开始标记。
	 */
	public int start=-1;
	/**
	 * 终止标记。
	 */
	public int end=-1;
}
