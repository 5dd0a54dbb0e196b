/*
 * Holds two strings, assigned by the constructor and returned unchanged by getFirst and getSecond.
 */
package app.model;

public class StringPair {
    String first;
    String second;
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
