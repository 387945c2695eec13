/*
 * TextWatcher that runs EmojiCompat over text as it is typed into an EditText. When EmojiCompat is
 * still loading, it registers a weakly held callback that later reprocesses the whole text while
 * keeping the selection. setEnabled can switch processing off and, when switched back on,
 * reprocesses at once.
 */
package emoji;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class EmojiEditWatcher implements TextWatcher {
    private final EditText editText;
    private EmojiCompat.InitCallback initCallback;
    private final boolean defaultEnabled;
    private boolean enabled;

    private int maxEmojiCount  = Integer.MAX_VALUE;
    private int replaceStrategy = EmojiCompat.REPLACE_STRATEGY_DEFAULT;

    EmojiEditWatcher(EditText editText, boolean defaultEnabled) {
        this.editText = editText;
        this.defaultEnabled = defaultEnabled;
        this.enabled = true;
    }

    private EmojiCompat.InitCallback getInitCallback() {
        if (initCallback == null) initCallback = new WeakRefreshCallback(editText);
        return initCallback;
    }

    /**
     * Saves the selection before processing and hands it to SelectionUpdater.updateSelection
     * afterwards. A null, detached or not-yet-loaded EditText is skipped.
     */
    static void updateEditText(final EditText editText, final int emojiCompatState) {
        if (emojiCompatState != EmojiCompat.LOAD_STATE_SUCCEEDED) return;
        if (editText == null || !editText.isAttachedToWindow() || emojiCompatState != EmojiCompat.LOAD_STATE_SUCCEEDED) return;
        final Editable editable = editText.getEditableText();
        final int selectionStart = Selection.getSelectionStart(editable);
        final int selectionEnd = Selection.getSelectionEnd(editable);
        EmojiCompat.get().process(editable);
        SelectionUpdater.updateSelection(editable, selectionStart, selectionEnd);
    }

    private boolean isProcessingDisabled() {
        // Without defaultEnabled, processing also waits until EmojiCompat has been configured.
        return !enabled || (!defaultEnabled && !EmojiCompat.isConfigured());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

    public void setEnabled(final boolean enabled) {
        if (this.enabled != enabled) {
            // Any pending init callback is dropped, so a later load no longer refreshes text
            // through it.
            if (initCallback != null) EmojiCompat.get().unregisterInitCallback(initCallback);
            this.enabled = enabled;
            if (enabled) {
                updateEditText(editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {
        if (editText.isInEditMode() || isProcessingDisabled()) return;
        // Only edits that add or keep length on Spannable text are processed, and only the changed
        // range start to start+count.
        if(before > count || !(s instanceof Spannable)) return;

        final int emojiCompatState = EmojiCompat.get().getLoadState();
        switch (emojiCompatState) {
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                final Spannable spannable = (Spannable) s;
                EmojiCompat.get().process(spannable, start, start + count, maxEmojiCount,replaceStrategy);
                break;
            case EmojiCompat.LOAD_STATE_LOADING:
            // While loading, the callback reprocesses the full text once EmojiCompat finishes
            // initialising.
            case EmojiCompat.LOAD_STATE_DEFAULT: EmojiCompat.get().registerInitCallback(getInitCallback());
        }
    }

    private static class WeakRefreshCallback extends EmojiCompat.InitCallback {
        private final Reference<EditText> editTextRef;
        WeakRefreshCallback(final EditText editText) {
            // A weak reference lets the EditText be collected even while the callback stays
            // registered; get() may then return null, which updateEditText ignores.
            editTextRef = new WeakReference<>(editText);
        }
        @Override
        public void onInitialized() {
            super.onInitialized();
            updateEditText(editTextRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
        }
    }
}
