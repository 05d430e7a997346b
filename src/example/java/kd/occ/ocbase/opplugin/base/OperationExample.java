/*
 * Saves three addresses to the store, runs the plug-in's transaction step on some of them, then
 * prints each stored record. Addresses 1 and 2 belong to customer 10 and address 3 to customer 20,
 * and addresses 1 and 3 start as default. Run it with the operation key first, then the ids of the
 * selected addresses.
 */
package kd.occ.ocbase.opplugin.base;

import java.util.Arrays;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 示例: 代平台对所选地址执行操作
 */
public class OperationExample {

	public static void main(String[] args) {
		DynamicObjectType type = new DynamicObjectType("address");
		type.getProperties().put("customer", () -> DynamicObject.class);
		// At least one argument is needed, since args[0] is the operation key.
		for (long id = 1; id <= 3; id++) {
			DynamicObject customer = new DynamicObject(type), address = new DynamicObject(type);
			// Gives addresses 1 and 2 customer 10 and address 3 customer 20.
			customer.set("id", id < 3 ? 10L : 20L);
			address.set("id", id);
			address.set("customer", customer);
			address.set("isdefault", id != 2);
			SaveServiceHelper.save(new DynamicObject[] { address });
		}
		// Ids come in as strings; the store key joins entity name and id as text, so "2" finds the
		// record saved with 2L.
		DynamicObject[] selected = Arrays.stream(args, 1, args.length)
				.map(id -> BusinessDataServiceHelper.loadSingle(id, type)).toArray(DynamicObject[]::new);
		new OcBaseOperationServicePlugIn() {
			@Override
			protected String[] setDefaultFields() {
				return new String[] { "customer" };
			}
		}.beginOperationTransaction(new BeginOperationTransactionArgs(args[0], selected));
		// Reads each record back from the store, so the output shows what the operation saved
		// rather than the in-memory selected copies.
		for (long id = 1; id <= 3; id++) {
			DynamicObject address = BusinessDataServiceHelper.loadSingle(id, type);
			System.out.println(id + " " + ((DynamicObject) address.get("customer")).get("id") + " "
					+ address.getBoolean("isdefault"));
		}
	}
}
