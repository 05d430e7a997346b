// Stand-in of the platform's DynamicObject.
package kd.bos.dataentity.entity;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject extends java.util.HashMap<String, Object> {
	private final DynamicObjectType type;
	public DynamicObject(DynamicObjectType type) {
		this.type = type;
	}
	public DynamicObject(DynamicObject other) {
		super(other);
		type = other.type;
	}
	public void set(String name, Object value) {
		put(name, value);
	}
	public boolean getBoolean(String name) {
		return Boolean.TRUE.equals(get(name));
	}
	public DynamicObjectType getDynamicObjectType() {
		return type;
	}
	public DynamicObjectType getDataEntityType() {
		return type;
	}
}
