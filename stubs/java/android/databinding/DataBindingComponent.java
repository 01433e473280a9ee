package android.databinding;

/**
 * Stand-in for the data-binding runtime, which no registry serves in its support-library form.
 * The data-binding compiler normally generates this interface; this app's binding needs no
 * binding adapters from it.
 */
public interface DataBindingComponent {
}
