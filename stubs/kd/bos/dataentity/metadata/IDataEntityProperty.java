// Stand-in of the platform's IDataEntityProperty.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {
	Class<?> getPropertyType();
}
