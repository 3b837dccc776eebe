import java.io.UnsupportedEncodingException;
import java.util.Vector;

// An endpoint encapsulates a base URL and any number of key-value parameters,
// along with a display name.
public class Endpoint {
    
    // The display name for the endpoint.
    public String name;
    
    // The base URL for the endpoint.
    public String baseUrl;
    
    // The key-value parameters associated with the URL.
    public Vector params;

    // Parse an endpoint from a text representation.
    // The format is name|baseUrl|{k0;v0;label0|...|kn;vn;labeln}.
    // The parameters are optional, and additional semicolon-separated
    // text after the key-value pair indicates that the parameter is editable.
    public static Endpoint parse(String s) {
        // Parsing walks the string with i as the start of the next segment and j as the next '|'
        // at or after it.
        int i = 0;
        Vector params = new Vector();
    
        int j = s.indexOf('|', i);
        // A name is required, so input without any '|' is rejected; for example "a|b|k;v" gives
        // name "a", base URL "b" and one field.
        if (j == -1) throw new IllegalArgumentException("Could not parse name.");
        String name = s.substring(i, j);
        i = j + 1;
        
        j = s.indexOf('|', i);
        String baseUrl;
	    // With no further '|', the rest of the string is the base URL and there are no parameters.
	    if (j == -1) {
	        baseUrl = s.substring(i);
	        i = s.length();
	    } else {
	        baseUrl = s.substring(i, j);
	        i = j + 1;
	    }
        
        for (boolean readingFields = true; readingFields;) {
            j = s.indexOf('|', i);
	        // Stop once i has passed the end, so a trailing '|' after the base URL adds no field.
	        if (i >= s.length()) {
	            readingFields = false;
	        } else {
	            if (j == -1) j = s.length();
	            // Every segment must contain a ';', or Field.parse throws.
	            params.addElement(Field.parse(s.substring(i, j)));
	            i = j + 1;
	        }
        }
        
        return new Endpoint(name, baseUrl, params);
    }
    
    public Endpoint(String name, String baseUrl, Vector params) {
        this.name = name;
        this.baseUrl = baseUrl;
        this.params = params;
    }
    
    public final String getName() {
        return name;
    }
    
    public final Vector getParams() {
        return params;
    }
    
    // Build a URL, including all parameters.
    // Passing a null parameter list means the default parameters should
    // be used.
    public final String buildUrl(Vector pp) {
        // The caller's list replaces the defaults completely; the lists are never merged.
        if (pp == null) pp = params;
        int n = pp.size();
        // With no parameters the base URL is returned without a '?'.
        if (n == 0) {
            return baseUrl;
        }
        StringBuffer buf = new StringBuffer(baseUrl);
        buf.append('?');
        for (int i = 0; i < n; i++) {
            if (i != 0) buf.append('&');
            Field p = (Field) pp.elementAt(i);
            // Keys are appended as they are, with no encoding; only values are encoded.
            buf.append(p.getKey());
            buf.append('=');
            buf.append(encode(p.getValue()));
        }
        return buf.toString();
    }

    // Percent-encode a parameter value as UTF-8 for the query string.
    private static String encode(String s) {
        byte[] bytes;
        try {
            // Unicode text becomes UTF-8 bytes first, so "é" becomes C3 A9 and is written as
            // "%C3%A9".
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Fall back to the platform's default charset if UTF-8 is not supported.
            bytes = s.getBytes();
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xff;
            // Only ASCII letters and digits pass through; every other byte, including '-', '.',
            // '_' and '~', is escaped.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                buf.append((char) c);
            } else {
                // Pad to two hex digits: a newline byte gives "%0A", not "%A".
                buf.append(c < 16 ? "%0" : "%").append(Integer.toHexString(c).toUpperCase());
            }
        }
        return buf.toString();
    }
    
    // Serialize to string representation.
    public final String serialize() {
        // This writes the format that parse reads, so a name containing '|' would not parse back
        // the same.
        StringBuffer result = new StringBuffer();
        result.append(getName());
        result.append('|');
        result.append(baseUrl);
        for (int i = 0; i < params.size(); i++) {
            result.append('|');
            Field item = (Field) params.elementAt(i);
            result.append(item.serialize());
        }
        return result.toString();
    }
    
    // Return whether there are any editable fields.
    public final boolean hasEditableParams() {
        for (int i = 0; i < params.size(); i++) {
            Field item = (Field) params.elementAt(i);
            if (item.isEditable()) return true;
        }
        return false;
    }
}
