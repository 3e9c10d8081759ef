/*
 * Creates executor factories by reflectively instantiating implClass, which is AsyncRunnerFactory
 * by default.
 */
package app.http.factory;

public class RequestFactory {

    public static Class<? extends ExecutorFactory> implClass = AsyncRunnerFactory.class;

    public static <D> ExecutorFactory<D> create() {
        try {
            return implClass.newInstance();
        } catch (InstantiationException | IllegalAccessException ignored) {
        }
        // Returns null if implClass can't be instantiated.
        return null;
    }
}
