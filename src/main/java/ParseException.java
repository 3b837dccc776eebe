import java.io.IOException;

public class ParseException extends IOException {
	public Exception cause;
	
	public ParseException(final String message, final Exception cause,
			final int line, final int column) {
		// A null message is replaced, and the position is appended; "Bad tag" at 3:14 gives "Bad
		// tag @3:14".
		super((message == null ? "ParseException" : message)
				+ " @" + line + ":" + column);
		this.cause = cause;
	}
	
	public ParseException(final Location location, final String message,
			final Exception cause) {
		this(message, cause, location.line, location.column);
	}
	
	/**
	 * This method is overridden so the stack trace of the <code>cause</code>
	 * gets printed as well.
	 */
	public final void printStackTrace() {
		super.printStackTrace();
		if (cause != null) {
			cause.printStackTrace();
		}
	}
}
