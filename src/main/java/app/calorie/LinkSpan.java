/*
 * Clickable text span that ignores taps, keeping only ClickableSpan's default link styling.
 */
package app.calorie;

import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }
}
