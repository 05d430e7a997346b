/*
 * Tests OcBaseOperationServicePlugIn against the in-memory store. save writes an address with a
 * customer reference, enable, name and isdefault. Each test then runs an operation through
 * beginOperationTransaction or defaultBaseSave, and isDefault reads the stored flag back. The
 * store is static and never cleared, so each test uses its own id range (1–7, 11–12, 21–22, 31) to
 * keep the tests apart.
 */
package kd.occ.ocbase.opplugin.base;

import static org.junit.Assert.*;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import org.junit.Test;

public class OcBaseOperationServicePlugInTest {

	/**
	 * Only customer, enable and name are registered as properties; isdefault is set as a plain
	 * value.
	 */
	private static final DynamicObjectType TYPE = new DynamicObjectType("address");

	static {
		TYPE.getProperties().put("customer", () -> DynamicObject.class);
		TYPE.getProperties().put("enable", () -> Boolean.class);
		TYPE.getProperties().put("name", () -> String.class);
	}

	/**
	 * JUnit builds a new test instance for each test, so options put on this plug-in in one test
	 * do not reach another.
	 */
	private final OcBaseOperationServicePlugIn plugIn = new OcBaseOperationServicePlugIn() {
		@Override
		protected String[] setDefaultFields() {
			return new String[] { "customer", "enable", "name" };
		}
	};

	/**
	 * Returns the in-memory object; the store keeps a copy, so later set calls on it change
	 * nothing stored until it is saved again.
	 */
	private static DynamicObject save(long id, long customer, boolean enable, String name, boolean isdefault) {
		DynamicObject obj = new DynamicObject(TYPE), ref = new DynamicObject(TYPE);
		ref.set("id", customer);
		// A customer of 0 stores no reference at all, which tests records without a customer.
		obj.set("customer", customer == 0 ? null : ref);
		obj.set("id", id);
		obj.set("enable", enable);
		obj.set("name", name);
		obj.set("isdefault", isdefault);
		SaveServiceHelper.save(new DynamicObject[] { obj });
		return obj;
	}

	private static BeginOperationTransactionArgs args(String operationKey, DynamicObject obj) {
		return new BeginOperationTransactionArgs(operationKey, new DynamicObject[] { obj });
	}

	private static boolean isDefault(long id) {
		return BusinessDataServiceHelper.loadSingle(id, TYPE).getBoolean("isdefault");
	}

	@Test
	public void defaultClearsOnlyTheSameScope() {
		save(1, 10, true, "a", true);
		save(3, 20, true, "a", true);
		save(4, 10, false, "a", true);
		save(5, 10, true, "b", true);
		plugIn.beginOperationTransaction(args("default", save(2, 10, true, "a", false)));
		save(6, 0, true, "a", true);
		plugIn.beginOperationTransaction(args("default", save(7, 0, true, "a", false)));
		assertTrue(isDefault(2) && isDefault(3) && isDefault(4) && isDefault(5) && isDefault(7));
		assertFalse(isDefault(1) || isDefault(6));
	}

	@Test
	public void undefaultClearsTheSelectedAndOtherKeysNothing() {
		DynamicObject selected = save(11, 10, true, "a", true);
		save(12, 10, true, "a", true);
		plugIn.beginOperationTransaction(args("undefault", selected));
		// The in-memory selected object still holds isdefault true; audit is expected not to write
		// it back.
		plugIn.beginOperationTransaction(args("audit", selected));
		assertFalse(isDefault(11));
		assertTrue(isDefault(12));
	}

	@Test
	public void defaultBaseSaveClearsOthersOfADefaultRecord() {
		save(21, 10, true, "a", true);
		DynamicObject saved = save(22, 10, true, "a", false);
		// Record 22 is not default here, so record 21 is expected to stay default.
		plugIn.defaultBaseSave(args("save", saved));
		// Only the in-memory copy becomes default; under audit it is still expected to leave
		// record 21 alone.
		saved.set("isdefault", true);
		plugIn.defaultBaseSave(args("audit", saved));
		assertTrue(isDefault(21));
		plugIn.defaultBaseSave(args("save", saved));
		assertFalse(isDefault(21));
		// Restores record 21's flag so that saveandnew is checked on its own.
		save(21, 10, true, "a", true);
		plugIn.defaultBaseSave(args("saveandnew", saved));
		assertFalse(isDefault(21));
	}

	@Test
	public void isFromListPageOnlyWhenTheVariableHoldsItsName() {
		assertFalse(plugIn.isFromListPage());
		plugIn.getOption().put("DRP_OP_FROM_LIST", "true");
		assertFalse(plugIn.isFromListPage());
		// The option counts only when its value equals the string DRP_OP_FROM_LIST itself; "true"
		// is not enough.
		plugIn.getOption().put("DRP_OP_FROM_LIST", "DRP_OP_FROM_LIST");
		assertTrue(plugIn.isFromListPage());
	}

	@Test
	public void reLoadGivesStoredValuesAndTheHandlerIsKept() {
		DynamicObject obj = save(31, 10, true, "a", true);
		// Changed in memory only, so each reLoad overload is expected to return the stored "a".
		obj.set("name", "b");
		assertEquals("a", plugIn.reLoad(obj).get("name"));
		assertEquals("a", plugIn.reLoad(31L, "address").get("name"));
		assertEquals("a", plugIn.reLoad(31L, TYPE).get("name"));
		assertSame(plugIn.getUnitBatchHandler(), plugIn.getUnitBatchHandler());
	}
}
