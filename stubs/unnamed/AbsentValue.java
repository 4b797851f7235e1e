/* Plain stand-in for the library "no value" object DbQueryFunction's kind 14 returns. */
package unnamed;

public final class AbsentValue {
    public static final AbsentValue INSTANCE = new AbsentValue();
}
