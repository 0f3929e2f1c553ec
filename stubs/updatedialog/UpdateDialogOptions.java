/*
 * Stand-in for the app-update library's prompt options (the library is not served): whether the
 * update is forced, and whether the prompt can be put away.
 */
package updatedialog;

public class UpdateDialogOptions {
    public boolean forceUpdate;
    public boolean cancelable = true;
}
