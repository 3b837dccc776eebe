// A holder for three strings.
public class Triple {
    /**
     * The fields are public and non-final, so any caller may replace a value after construction,
     * and the getters return whatever is currently stored.
     */
    public String first;
    public String second;
    public String third;

    /**
     * Stores each argument as given; null is accepted for any of them.
     */
    public Triple(String first, String second, String third) {
        super();
        this.first = first;
        this.second = second;
        this.third = third;
    }
    
    public final String getFirst() {
        return first;
    }
    
    public final String getSecond() {
        return second;
    }
    
    public final String getThird() {
        return third;
    }
}
