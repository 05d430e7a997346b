// Stand-in of the platform's BeginOperationTransactionArgs.
package kd.bos.entity.plugin.args;

import kd.bos.dataentity.entity.DynamicObject;

public record BeginOperationTransactionArgs(String operationKey, DynamicObject[] dataEntities) {
	public String getOperationKey() {
		return operationKey;
	}
	public DynamicObject[] getDataEntities() {
		return dataEntities;
	}
}
