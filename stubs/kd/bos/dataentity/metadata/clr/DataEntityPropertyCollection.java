// Stand-in of the platform's DataEntityPropertyCollection.
package kd.bos.dataentity.metadata.clr;

public class DataEntityPropertyCollection extends java.util.HashMap<String, kd.bos.dataentity.metadata.IDataEntityProperty> {
}
