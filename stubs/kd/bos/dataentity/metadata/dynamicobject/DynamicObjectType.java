// Stand-in of the platform's DynamicObjectType.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public record DynamicObjectType(String name, DataEntityPropertyCollection properties) {
	public DynamicObjectType(String name) {
		this(name, new DataEntityPropertyCollection());
	}
	public String getName() {
		return name;
	}
	public DataEntityPropertyCollection getProperties() {
		return properties;
	}
}
