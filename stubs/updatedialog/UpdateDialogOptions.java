/*
 * Part of the UpdateAppUtils stand-in (the app-update library is not served here): how the
 * update dialog behaves. A forced update cannot be put off; a cancelable dialog closes with the
 * back key.
 */
package updatedialog;

public class UpdateDialogOptions {
    public boolean forceUpdate;
    public boolean cancelable = true;
}
