/* Plain stand-in for the element type DbQueryFunction's kind 2 (a Kotlin filterIsInstance) filters. */
package unnamed;

public class BaseElement {
}
