// Stand-in of the platform's QFilter.
package kd.bos.orm.query;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
	private final java.util.List<Object[]> conditions = new java.util.ArrayList<>();
	public QFilter(String property, String cp, Object value) {
		and(property, cp, value);
	}
	public QFilter and(String property, String cp, Object value) {
		conditions.add(new Object[] { property, cp, value });
		return this;
	}
	public QFilter[] toArray() {
		return new QFilter[] { this };
	}
	/** Whether a stored record passes every condition. */
	public boolean test(DynamicObject obj) {
		// Only "=" matches here, and any other operator acts as not-equal, unlike the platform's
		// QFilter with its wider set of comparisons.
		return conditions.stream().allMatch(c -> column(obj.get(c[0])).equals(column(c[2])) == "=".equals(c[1]));
	}
	private static String column(Object value) {
		Object v = value instanceof DynamicObject ? ((DynamicObject) value).get("id") : value;
		return v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v == null ? "0" : v.toString();
	}
}
