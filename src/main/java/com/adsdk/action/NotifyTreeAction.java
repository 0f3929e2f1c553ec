/*
 * Broadcasts a named event to every node of a view tree. execute takes the event name from the
 * "name" parameter and climbs from its own node to the root with findRoot. notifyTree then walks
 * the tree depth-first, giving each node's EventListener the event before it descends into a
 * ContainerNode's children.
 */
package com.adsdk.action;

import com.adsdk.event.ActionRunner;
import com.adsdk.event.EventListener;
import com.adsdk.meta.ClassTag;
import com.adsdk.node.ContainerNode;
import com.adsdk.node.ViewNode;

import java.util.List;

@ClassTag(ids = {0, 1, 753, 31})
public class NotifyTreeAction extends BaseAction {

    public NotifyTreeAction(ViewNode node, String attribute, ActionRunner.Listener listener) {
        super(node, attribute, listener);
    }

    @Override
    public void execute() {
        // Stays empty when there are no parameters or no "name", and the tree is still notified
        // with it.
        String event = "";
        if (this.params != null && this.params.size() > 0) {
            Object eventObj = this.params.get("name");
            if (eventObj != null) {
                event = String.valueOf(eventObj);
            }
        }
        ViewNode parentNode = this.node.findRoot(this.node);
        if (parentNode != null) {
            notifyTree(parentNode, event);
        }
    }

    @Override
    public void onEnd() {
    }


    // Passes the event to the node and, recursively, to all of its children.
    private void notifyTree(ViewNode node, String event) {
        if (node != null) {
            EventListener listener = node.getEventListener();
            if (listener != null) {
                listener.onEvent(event);
            }
            // A parent hears the event before its children, and a node that is not a ContainerNode
            // ends that branch.
            if (node instanceof ContainerNode) {
                List<ViewNode> childList = ((ContainerNode) node).getChildren();
                if (childList != null && !childList.isEmpty()) {
                    for (ViewNode childNode : childList) {
                        notifyTree(childNode, event);
                    }
                }
            }
        }
    }
}
