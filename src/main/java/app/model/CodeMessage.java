/*
 * Pairs an integer code with a message string, assigned by the constructor and read through
 * getters.
 */
package app.model;

public class CodeMessage {
    int code;
    String message;
    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
