// A key-value pair, with an optional display name.
public class Field
{
    public String key;
    public String value;
    public String label;
    
    // Parse a string into a new Field.
    // Format: key;value;[label].
    // Label is optional, and a non-empty label indicates that the field is editable.
    public static Field parse(String s) {
        // i and j work as in Endpoint.parse, but the split is on ';'.
        int i = 0;
        int j = s.indexOf(';', i);
        // A key is required, so a segment without any ';' is rejected.
        if (j == -1) throw new IllegalArgumentException("Could not parse name.");
        String key = s.substring(i, j);
        i = j + 1;
        
        j = s.indexOf(';', i);
        // With no second ';', the value runs to the end and there is no label.
        if (j == -1) {
            j = s.length();
        }
        String value = s.substring(i, j);
        i = j + 1;
        
        String label = null;
        // The label is everything after the second ';', and may itself contain ';'. "k;v;" leaves
        // i at the end, so the label is null.
        if (i < s.length()) {
            label = s.substring(i);
        }
        
        return new Field(key, value, label);
    }
    
    public Field(String key, String value) {
        this(key, value, null);
    }
    
    public Field(String key, String value, String label) {
        super();
        this.key = key;
        this.value = value;
        this.label = label;
    }
    
    public final String getKey() {
        return key;
    }
    
    public final String getValue() {
        return value;
    }
    
    public final String getLabel() {
        return label;
    }
    
    // Return true if the field is editable, i.e. it has a non-empty label.
    public final boolean isEditable() {
        // An empty label counts as not editable, the same as a null one.
        return label != null && label.length() > 0;
    }
    
    // Serialize to a string.
    // Format: key;value;[label].
    // Label is optional, and a non-empty label indicates that the field is editable.
    public final String serialize() {
        StringBuffer s = new StringBuffer(getKey());
        s.append(';');
        s.append(getValue());
        // An empty label is written as "k;v;", which parses back with a null label; neither form
        // is editable.
        if (label != null) {
            s.append(';');
            s.append(label);
        }
        return s.toString();
    }
}
