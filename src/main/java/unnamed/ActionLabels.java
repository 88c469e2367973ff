/*
 * Holds three rows of the same eight action labels in the same order, each row differing only in
 * its numeric suffix.
 */
package unnamed;

public final class ActionLabels {
	public static final String[][] labels = new String[][] {
		new String[] {
			"吃----1", "碰----1", "杠----1", "胡----1",
			"立直----1", "担心----1", "自摸----1", "失败----1"
		},
		new String[] {
			"吃----2", "碰----2", "杠----2", "胡----2",
			"立直----2", "担心----2", "自摸----2", "失败----2"
		},
		new String[] {
			"吃----3", "碰----3", "杠----3", "胡----3",
			"立直----3", "担心----3", "自摸----3", "失败----3"
		}
	};
}
