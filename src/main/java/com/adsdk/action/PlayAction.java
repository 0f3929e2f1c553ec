/*
 * Starts a named animation somewhere in the current view tree and completes the action when that
 * animation finishes. execute reads "name", finds the root with findRoot, looks up the node with
 * that name through findByName, and asks that node for the animation of the same name. Any missing
 * link leaves the action without playing or completing.
 */
package com.adsdk.action;

import android.text.TextUtils;

import com.adsdk.anim.Animation;
import com.adsdk.anim.AnimationListener;
import com.adsdk.event.ActionRunner;
import com.adsdk.meta.ClassTag;
import com.adsdk.node.ViewNode;

@ClassTag(ids = {0, 1, 753, 46})
public class PlayAction extends BaseAction {
    public PlayAction(ViewNode node, String attribute, ActionRunner.Listener listener) {
        super(node, attribute, listener);
    }

    @Override
    public void execute() {
        if (this.params != null && this.params.size() > 0) {
            Object animNameObj = this.params.get("name");
            if (animNameObj != null) {
                String animName = String.valueOf(animNameObj);
                // An empty name stops the action here, before any tree search.
                if (!TextUtils.isEmpty(animName)) {
                    ViewNode pageLoadingNode = this.node.findRoot(this.node);
                    if (pageLoadingNode != null) {
                        ViewNode animatedNode = pageLoadingNode.findByName(animName);
                        if (animatedNode != null) {
                            Animation lottie = animatedNode.getAnimation(animName);
                            if (lottie != null) {
                                lottie.play();
                                // The action completes once the animation has finished.
                                lottie.setListener(new AnimationListener() {
                                    @Override
                                    public void onFinish() {
                                        PlayAction.this.complete();
                                    }

                                    // A cancelled animation does not call complete, so only a
                                    // normal finish ends the action.
                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onEnd() {
    }
}
