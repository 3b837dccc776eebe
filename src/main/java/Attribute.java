/**
 * Stores one attribute's namespace, local name and value, and prints it as
 * {namespace}localName="value", leaving out the braces when the namespace is empty.
 */
public class Attribute {
	public String namespace, localName, value;
	
	public Attribute(final String namespace, final String localName,
			final String value) {
		// Null becomes "", so the namespace.equals call in toString never throws.
		this.namespace = namespace == null ? "" : namespace;
		this.localName = localName;
		this.value = value;
	}
	
	public final String getValue() { return value; }
	public final String getLocalName() { return localName; }
	
	public final String toString() {
		return (namespace.equals("") ? localName : 
			"{" + namespace + "}" + localName)
			+ "=\"" + value + "\"";
	}
}
