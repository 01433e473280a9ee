package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data-binding runtime's base binding, which no registry serves in its
 * support-library form. It finds the bound views by their "binding_N" tags (the root by its
 * "layout/..._0" tag) and the others by id, listens to the observables a binding registers, and
 * runs the binding's executeBindings on the main thread after a change.
 */
public abstract class ViewDataBinding extends BaseObservable {
    /** Layouts included in a binding's layout; this app's layout includes none. */
    public static class IncludedLayouts {
    }

    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;
    private final Observable[] mObservables;
    private final Observable.OnPropertyChangedCallback[] mCallbacks;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRebindPosted;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mRebindPosted = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mObservables = new Observable[localFieldCount];
        mCallbacks = new Observable.OnPropertyChangedCallback[localFieldCount];
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
                                          int numBindings, IncludedLayouts includes,
                                          SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
                                    boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String tagString = (String) tag;
            // The root always takes index 0, while the library reads the root's index from the
            // digits after the last underscore of its layout tag.
            if (isRoot && tagString.startsWith("layout")) {
                index = 0;
            } else if (tagString.startsWith(BINDING_TAG_PREFIX)) {
                index = Integer.parseInt(tagString.substring(BINDING_TAG_PREFIX.length()));
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    public View getRoot() {
        return mRoot;
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /**
     * Moves the listener of localFieldId to the given observable (none when it is null).
     */
    protected boolean updateRegistration(final int localFieldId, Observable observable) {
        Observable old = mObservables[localFieldId];
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeOnPropertyChangedCallback(mCallbacks[localFieldId]);
        }
        mObservables[localFieldId] = observable;
        if (observable != null) {
            if (mCallbacks[localFieldId] == null) {
                mCallbacks[localFieldId] = new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        if (onFieldChange(localFieldId, sender, propertyId)) {
                            requestRebind();
                        }
                    }
                };
            }
            // The observable holds a strong reference to this callback and so to the binding,
            // while the library registers weak listeners instead.
            observable.addOnPropertyChangedCallback(mCallbacks[localFieldId]);
        }
        return true;
    }

    protected void requestRebind() {
        synchronized (this) {
            if (mRebindPosted) {
                return;
            }
            mRebindPosted = true;
        }
        // Always a post to a main-looper Handler, while the library uses a Choreographer frame
        // callback on API 16 and up.
        mHandler.post(mRebindRunnable);
    }

    public void executePendingBindings() {
        // A nested call made while bindings are executing runs straight through here, while the
        // library requests another rebind instead.
        if (hasPendingBindings()) {
            executeBindings();
        }
    }
}
