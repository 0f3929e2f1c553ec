/*
 * Its one setter takes an icon resource id and always throws NullPointerException.
 */
package agconnect.ui.tab.icon;

public class TabIconHolder {
    public void setTabSelectedIcon(int resId) {
        throw null;
    }
}
