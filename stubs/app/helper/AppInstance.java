/*
 * Stand-in for the Firebase app (com.google.firebase) that R8 moved into this package: only its
 * persistence key is read. No Firebase component runs here.
 */
package app.helper;

public class AppInstance {

    public String getKey() {
        return "";
    }
}
