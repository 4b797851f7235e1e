/* Plain stand-in for Guava's ImmutableMap value type (library code MasterKeyConfig's kind 10, ImmutableMap.Builder, stores). */
package unnamed;

public class FieldValue {
}
