/*
 * Closes a named dialog: execute reads the "name" parameter, asks the node's DialogManager for the
 * dialog registered under that name and calls its dismiss with the same name. A missing parameter
 * map, a missing name, a missing manager or an unknown name each end the action without doing
 * anything.
 */
package com.adsdk.action;

import com.adsdk.dialog.Dialog;
import com.adsdk.dialog.DialogListener;
import com.adsdk.dialog.DialogManager;
import com.adsdk.event.ActionRunner;
import com.adsdk.meta.ClassTag;
import com.adsdk.node.ViewNode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@ClassTag(ids = {0, 1, 753, 16})
public class DismissAction extends com.adsdk.action.BaseAction {

    public List<DialogListener> listeners = new CopyOnWriteArrayList<>();

    public DismissAction(ViewNode node, String attribute, ActionRunner.Listener listener) {
        super(node, attribute, listener);
    }

    @Override
    public void execute() {
        // Without parameters there is no name to look up, so nothing happens.
        if (this.params != null && this.params.size() > 0) {
            Object nameObj = this.params.get("name");
            if (nameObj == null) {
                return;
            }
            String name = String.valueOf(nameObj);
            DialogManager manager = this.node.getDialogManager();
            if (manager != null) {
                Dialog dialog = manager.getDialog(name);
                if (dialog != null) {
                    dialog.dismiss(name);
                }
            }
        }
    }
}
