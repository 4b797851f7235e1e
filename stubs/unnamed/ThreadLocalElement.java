/* Plain stand-in for kotlinx.coroutines' ThreadLocalElement (library code ThreadContextUtil uses). */
package unnamed;

public class ThreadLocalElement {
    public ThreadLocal<Object> threadLocal;
    public Object savedValue;
}
