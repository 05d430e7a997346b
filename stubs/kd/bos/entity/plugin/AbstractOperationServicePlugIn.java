// Stand-in of the platform's operation plug-in base.
package kd.bos.entity.plugin;

import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;

public abstract class AbstractOperationServicePlugIn {
	private final OperateOption option = new OperateOption();
	public OperateOption getOption() {
		return option;
	}
	public void beginOperationTransaction(BeginOperationTransactionArgs e) {
	}
	public static class OperateOption extends java.util.HashMap<String, String> {
		public String getVariableValue(String name, String defaultValue) {
			return getOrDefault(name, defaultValue);
		}
	}
}
