/*
 * A node whose getOptions returns nodes of the same type, so options nest as a tree and each has
 * its own selection flag.
 */
package adsdk.config;

import java.util.List;

public interface OptionNode {
    String getId();
    String getName();
    List<OptionNode> getOptions();
    void addOption(OptionNode optionNode);
    boolean getIsSelected();
    void setIsSelected(boolean isSelected);
    boolean hasSecondOptions();
    boolean isValid();
}
