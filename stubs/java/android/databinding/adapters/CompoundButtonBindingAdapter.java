package android.databinding.adapters;

import android.databinding.InverseBindingListener;
import android.widget.CompoundButton;

/**
 * Stand-in for the data-binding runtime's checked-state adapter.
 */
public class CompoundButtonBindingAdapter {
    /**
     * Unlike the data-binding library, neither this method nor setListeners has a BindingAdapter
     * annotation tying it to layout attributes.
     */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    /**
     * One listener that calls the given one, then tells the binding that "checked" changed.
     */
    public static void setListeners(CompoundButton view,
                                    final CompoundButton.OnCheckedChangeListener listener,
                                    final InverseBindingListener attrChange) {
        if (attrChange == null) {
            view.setOnCheckedChangeListener(listener);
        } else {
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onCheckedChanged(buttonView, isChecked);
                    }
                    attrChange.onChange();
                }
            });
        }
    }
}
