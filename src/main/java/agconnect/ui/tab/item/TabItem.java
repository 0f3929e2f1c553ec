/*
 * Tab data: a title plus resource ids for its selected and unselected icons.
 */
package agconnect.ui.tab.item;

public interface TabItem {
    String getTabTitle();
    int getTabSelectedIcon();
    int getTabUnselectedIcon();
}
