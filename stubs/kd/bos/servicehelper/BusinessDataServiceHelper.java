// Stand-in of the platform's BusinessDataServiceHelper: an in-memory store.
package kd.bos.servicehelper;

import java.util.Arrays;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
	/** Stored records by entity name # id. */
	public static final java.util.Map<String, DynamicObject> STORE = new java.util.HashMap<>();
	public static String key(String entityName, Object pk) {
		return entityName + "#" + pk;
	}
	public static DynamicObject loadSingle(Object pk, String entityName) {
		return new DynamicObject(STORE.get(key(entityName, pk)));
	}
	public static DynamicObject loadSingle(Object pk, DynamicObjectType type) {
		return loadSingle(pk, type.getName());
	}
	/**
	 * This stub ignores selectProperties and returns every stored field, whereas the platform
	 * loads only the listed properties.
	 */
	public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
		return STORE.values().stream().filter(o -> o.getDynamicObjectType().getName().equals(entityName)
				&& Arrays.stream(filters).allMatch(f -> f.test(o))).map(DynamicObject::new).toArray(DynamicObject[]::new);
	}
}
