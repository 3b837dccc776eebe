// A position in a parsed document.
public class Location {
    public int line, column;
}
