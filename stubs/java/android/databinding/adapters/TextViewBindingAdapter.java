package android.databinding.adapters;

import android.widget.TextView;

/**
 * Stand-in for the data-binding runtime's text adapter: sets the text only when it differs, so a
 * rebind does not reset the cursor of an unchanged field.
 */
public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text != null && text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
