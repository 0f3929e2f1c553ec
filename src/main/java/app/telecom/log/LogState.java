/*
 * Mutable log settings holder; message defaults to empty, path and tag to null.
 */
package app.telecom.log;

public class LogState {
    public boolean enabled;
    public String message = "";
    public String path = null;
    public String tag = null;
}
