// What the data-binding compiler generates for this app: no layout of the app uses data binding
// and no binding adapter needs an instance, so the component interface has no members. No library
// jar holds it; DataBinderMapperImpl's overrides name it.
package androidx.databinding;

/**
 * With no methods, an instance of this interface offers binding code nothing to call.
 */
public interface DataBindingComponent {
}
