/* Plain stand-in for Kotlin's Function1 (the type of the library and Room lambdas DbQueryFunction merges). */
package unnamed;

public interface Function1 {
    Object invoke(Object obj);
}
