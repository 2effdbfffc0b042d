// Stand-in for the remote settings database's error (see DatabaseHelper).
package dontopen;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
