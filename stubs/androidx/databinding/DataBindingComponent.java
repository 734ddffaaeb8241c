/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime), which no
 * registry here serves: the component handed to bindings (none of the app's layouts needs one).
 */
package androidx.databinding;

public interface DataBindingComponent {
}
