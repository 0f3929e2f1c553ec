package agconnect.ui.tab.item;

/**
 * This interface defines how a tab`s icon set
 */
public interface TabIconSetter {

    /**
     * Set the tab selected icon
     * @param resId icon resource id
     */
    void setTabSelectedIcon(int resId);

    /**
     * Set the tab unselected icon
     * @param resId icon resource id
     */
    void setTabUnselectedIcon(int resId);
}
