/* Stand-in for the data binding runtime, which is not served. */
package androidx.databinding;

public interface DataBindingComponent {
}
