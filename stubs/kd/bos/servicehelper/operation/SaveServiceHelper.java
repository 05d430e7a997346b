// Stand-in of the platform's SaveServiceHelper.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import static kd.bos.servicehelper.BusinessDataServiceHelper.*;

public class SaveServiceHelper {
	public static void save(DynamicObject[] objs) {
		save(objs[0].getDynamicObjectType(), objs);
	}
	public static void save(DynamicObjectType type, DynamicObject[] objs) {
		for (DynamicObject obj : objs) {
			// Stores copies in memory, while the platform writes to its database.
			STORE.put(key(type.getName(), obj.get("id")), new DynamicObject(obj));
		}
	}
}
