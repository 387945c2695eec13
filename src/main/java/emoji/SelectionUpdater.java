/*
 * Restores a caret or selection on a spannable. When both ends are non-negative they give a range,
 * when only one is non-negative a caret goes there, and when both are negative the selection stays
 * as it was.
 */
package emoji;

import android.text.Selection;
import android.text.Spannable;

/** Puts a selection back after the text was processed. */
final class SelectionUpdater {

    private SelectionUpdater() {
    }

    static void updateSelection(final Spannable spannable, final int start, final int end) {
        if (start >= 0 && end >= 0) {
            Selection.setSelection(spannable, start, end);
        } else if (start >= 0) {
            Selection.setSelection(spannable, start);
        } else if (end >= 0) {
            Selection.setSelection(spannable, end);
        }
    }
}
