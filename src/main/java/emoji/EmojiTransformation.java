/*
 * TransformationMethod wrapper that first applies an optional delegate and then runs EmojiCompat
 * over the result once it has loaded. Focus changes are passed through to the delegate.
 */
package emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

class EmojiTransformation implements TransformationMethod {

    private final TransformationMethod delegate;

    EmojiTransformation(final TransformationMethod transformationMethod) {
        delegate = transformationMethod;
    }

    public TransformationMethod getDelegate() {
        return delegate;
    }

    @Override
    public CharSequence getTransformation(final CharSequence charSequence, final View view) {
        // In the layout editor the text is returned unchanged, with no delegate or emoji
        // processing.
        if (view.isInEditMode()) return charSequence;
        CharSequence charSeq = charSequence;
        if (delegate != null) charSeq = delegate.getTransformation(charSequence, view);
        if (charSeq != null) {
            final EmojiCompat emojiCompat =  EmojiCompat.get();
            // Before loading succeeds, the delegate's output is returned without emoji processing.
            if (emojiCompat.getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) charSeq = emojiCompat.process(charSeq);
        }
        return charSeq;
    }

    @Override
    public void onFocusChanged(final View view,
                               final CharSequence sourceText, final boolean focused,
                               final int direction,
                               final Rect previouslyFocusedRect) {
        if (delegate != null) delegate.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
    }
}
