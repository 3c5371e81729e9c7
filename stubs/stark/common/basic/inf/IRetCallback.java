/* The stark library's result callback (the library is not served). */
package stark.common.basic.inf;

public interface IRetCallback<T> {
    void onResult(T result);
}
