/* Plain stand-in for the element subtype DbQueryFunction's kind 2 (a Kotlin filterIsInstance) keeps. */
package unnamed;

public class DerivedElement extends BaseElement {
}
