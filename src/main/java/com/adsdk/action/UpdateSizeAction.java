/*
 * Writes parameter values as attributes onto a node and resizes it. execute picks the target: with
 * no usable "id" it is the action's own node, otherwise it is the node with that id, found from
 * the tree root. applyValues then copies the remaining parameters, calls applySize and refreshes
 * the node.
 */
package com.adsdk.action;

import android.text.TextUtils;

import com.adsdk.event.ActionRunner;
import com.adsdk.meta.ClassTag;
import com.adsdk.node.ViewNode;

@ClassTag(ids = {0, 1, 753, 47})
public class UpdateSizeAction extends com.adsdk.action.BaseAction {

    public UpdateSizeAction(ViewNode node, String attribute, ActionRunner.Listener listener) {
        super(node, attribute, listener);
    }

    @Override
    public void execute() {
        if (this.params != null && this.params.size() > 0) {
            Object idObj = this.params.get("id");
            if (idObj == null) {
                applyValues(this.node);
                return;
            }
            String id = String.valueOf(idObj);
            if (TextUtils.isEmpty(id)) {
                applyValues(this.node);
                return;
            }
            // An unresolved root ends the action, and findById may yield null, which applyValues
            // ignores.
            ViewNode parentNode = this.node.findRoot(this.node);
            if (parentNode == null) {
                return;
            }
            applyValues(parentNode.findById(id));
        }
    }


    // Copies every parameter except "id" onto the target node, then refreshes it.
    private void applyValues(ViewNode targetNode) {
        if (targetNode != null) {
            for (String key : this.params.keySet()) {
                if (!TextUtils.isEmpty(key) && !TextUtils.equals(key, "id")) {
                    Object valueObj = this.params.get(key);
                    if (valueObj != null) {
                        String value = String.valueOf(valueObj);
                        targetNode.setAttribute(key, value);
                    }
                }
            }
            // Only passes whether width or height were supplied; for example params {id, width}
            // gives applySize(true, false).
            targetNode.applySize(this.params.containsKey("width"), this.params.containsKey("height"));
            targetNode.refresh();
        }
    }
}
