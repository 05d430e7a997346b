/*
 * Handles the set-default and clear-default operations for distribution base data inside the
 * operation transaction. For "default", each entity is reloaded, the default flag is cleared on
 * other records whose scope fields have equal values, and the entity is saved with isdefault true.
 * For "undefault", only its own flag is cleared. defaultBaseSave applies the same peer clearing on
 * save, subclasses widen the scope by overriding setDefaultFields, and reload helpers and a lazily
 * built unit handler are offered to subclasses.
 */
package kd.occ.ocbase.opplugin.base;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.occ.ocbase.common.handler.UnitBatchHandler;
import kd.sdk.annotation.SdkDeprecated;

/**
 * 分销基础数据表单操作插件
 */
public class OcBaseOperationServicePlugIn extends AbstractOperationServicePlugIn {

	/**
	 * Created on the first getUnitBatchHandler call and reused for this plugin instance.
	 */
	private UnitBatchHandler unitHandler;

	/**
	 * 判断进入方式是否列表
	 */
	protected boolean isFromListPage() {
		// With the null default an absent variable yields null, so only the exact flag value
		// counts as coming from the list.
		String flag = this.getOption().getVariableValue("DRP_OP_FROM_LIST", null);
		return "DRP_OP_FROM_LIST".equals(flag);
	}

	/**
	 * 重新加载
	 */
	protected DynamicObject reLoad(DynamicObject obj) {
		// Fetches a fresh copy by the entity's id and type, so unsaved in-memory changes on obj
		// are not in the result.
		return BusinessDataServiceHelper.loadSingle(obj.get("id"), obj.getDynamicObjectType());
	}

	/**
	 * 重新加载
	 */
	protected DynamicObject reLoad(Object pk, String entityName) {
		return BusinessDataServiceHelper.loadSingle(pk, entityName);
	}

	/**
	 * 重新加载
	 */
	protected DynamicObject reLoad(Object pk, DynamicObjectType type) {
		return BusinessDataServiceHelper.loadSingle(pk, type);
	}

	/**
	 * 设默认 / 取消默认处理
	 */
	@SdkDeprecated
	@Override
	public void beginOperationTransaction(BeginOperationTransactionArgs e) {
		super.beginOperationTransaction(e);
		// Any other operation key does nothing beyond the superclass call.
		switch (e.getOperationKey()) {
		case "default":// 设默认
			this.setDefault(e);
			break;
		case "undefault":// 取消默认
			this.unDefault(e);
			break;
		default:
			break;
		}
	}

	/**
	 * 取消默认
	 */
	private void unDefault(BeginOperationTransactionArgs e) {
		DynamicObject[] dataEntities = e.getDataEntities();
		DynamicObject dataEntity = null;
		for (int i = 0; i < dataEntities.length; i++) {
			dataEntity = dataEntities[i];
			// Works on the stored record by id and entity name rather than the incoming snapshot,
			// and changes only isdefault without touching other records.
			DynamicObject obj = BusinessDataServiceHelper.loadSingle(dataEntity.get("id"),
					dataEntity.getDynamicObjectType().getName());
			obj.set("isdefault", Boolean.FALSE);
			SaveServiceHelper.save(obj.getDataEntityType(), new DynamicObject[] { obj });
		}
	}

	/**
	 * 保存后回写默认
	 */
	protected void defaultBaseSave(BeginOperationTransactionArgs e) {
		// Only the two save keys act, and only entities already flagged default trigger clearing
		// of the flag on their peers.
		if ("save".equals(e.getOperationKey())
				|| "saveandnew".equals(e.getOperationKey())) {
			DynamicObject[] dataEntities = e.getDataEntities();
			DynamicObject dataEntity = null;
			for (int i = 0; i < dataEntities.length; i++) {
				dataEntity = dataEntities[i];
				boolean isdefault = dataEntity.getBoolean("isdefault");
				if (isdefault) {
					this.setUndefault(dataEntity, this.setDefaultFields());
				}
			}
		}
	}

	/**
	 * 配置同级作用域下的默认字段 [默认: id]
	 */
	protected String[] setDefaultFields() {
		// Subclasses override this to list the fields whose equal values decide which records
		// compete for the default.
		return new String[] { "id" };
	}

	/**
	 * 设置默认
	 */
	private void setDefault(BeginOperationTransactionArgs e) {
		DynamicObject[] dataEntities = e.getDataEntities();
		DynamicObject dataEntity = null;
		for (int i = 0; i < dataEntities.length; i++) {
			dataEntity = dataEntities[i];
			DynamicObject obj = BusinessDataServiceHelper.loadSingle(dataEntity.get("id"),
					dataEntity.getDynamicObjectType().getName());
			// Peers lose their flag before this record gains it, so both saves fall in the same
			// transaction.
			this.setUndefault(obj, this.setDefaultFields());
			obj.set("isdefault", Boolean.TRUE);
			SaveServiceHelper.save(new DynamicObject[] { obj });
		}
	}

	/**
	 * 对应 fields 值相等的其他单据取消默认
	 */
	private void setUndefault(DynamicObject obj, String... fields) {
		// Excludes the record itself so only other records can be cleared.
		QFilter filter = new QFilter("id", "!=", obj.get("id"));
		for (String field : fields) {
			DataEntityPropertyCollection properties = obj.getDataEntityType().getProperties();
			// The property's declared type decides how its value is turned into a filter
			// condition.
			Class<?> type = properties.get(field).getPropertyType();
			if (DynamicObject.class.isAssignableFrom(type)) {
				// base Data
				Object id = obj.get(field);
				if (id instanceof DynamicObject) {
					// A reference field may hold the referenced object, whose id is then compared.
					id = ((DynamicObject) id).get("id");
				}
				if (id != null) {
					// 基础资料值相等
					filter.and(field, "=", id);
				} else {
					// 基础资料为空
					filter.and(field, "=", "0");
				}
			} else if (Boolean.class.isAssignableFrom(type)) {
				// 布尔
				boolean value = obj.getBoolean(field);
				// Booleans are compared as "1" for true or "0" for false.
				if (value) {
					filter.and(field, "=", "1");
				} else {
					filter.and(field, "=", "0");
				}
			} else {
				// text
				filter.and(field, "=", obj.get(field));
			}
		}
		filter.and("isdefault", "=", "1");
		// Loads only id and isdefault, since isdefault is the only field written back.
		DynamicObject[] objs = BusinessDataServiceHelper.load(obj.getDynamicObjectType().getName(), "id,isdefault",
				filter.toArray());
		if (objs.length > 0) {
			for (DynamicObject item : objs) {
				item.set("isdefault", Boolean.FALSE);
			}
			// All results come from one entity query, so the first one's type serves the whole
			// batch save.
			SaveServiceHelper.save(objs[0].getDataEntityType(), objs);
		}
	}

	/**
	 * 获取单位换算组件
	 */
	protected UnitBatchHandler getUnitBatchHandler() {
		if (this.unitHandler == null) {
			this.unitHandler = new UnitBatchHandler();
		}
		return this.unitHandler;
	}

}
