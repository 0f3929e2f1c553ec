/*
 * Holds one item's selection flag, its position and whether multi-selection is on; the fields are
 * public and mutable alongside the getters.
 */
package app.ui.state;

/**
 * 选择状态数据封装类
 */
public class SelectionState {
    public boolean selected;
    public int position;
    public boolean multiSelect;

    /**
     * Takes the two booleans first and position last, an order that differs from the field
     * declarations.
     */
    public SelectionState(boolean selected, boolean multiSelect, int position) {
        this.selected = selected;
        this.multiSelect = multiSelect;
        this.position = position;
    }

    // Getter 方法
    public int getPosition() { return position; }
    public boolean isMultiSelect() { return multiSelect; }
    public boolean isSelected() { return selected; }

}
