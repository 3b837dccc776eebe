/**
 * Forms a chain of name-value bindings; lookup walks from this scope through its parents and
 * returns the nearest match's value, or null if none matches.
 */
public class Scope {
	public static final Scope EMPTY = new Scope(null, "", "");
	public String name, value;
	public Scope parent;
	
	public Scope(final Scope parent, final String name, final String value) {
		this.parent = parent;
		this.name = name;
		this.value = value;
	}
	
	public final String lookup(final String key) {
		Scope scope = this;
		do {
			if (key.equals(scope.name)) {
				return scope.value;
			}
			scope = scope.parent;
		} while (scope != null);
		return null;
	}
}
