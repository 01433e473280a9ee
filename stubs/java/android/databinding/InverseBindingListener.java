package android.databinding;

/**
 * Stand-in for the data-binding runtime: told when a two-way bound view attribute changed.
 */
public interface InverseBindingListener {
    void onChange();
}
