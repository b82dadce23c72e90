/*
 * Stand-in for the string helper of the Google Play services flag (Phenotype) code that R8 moved
 * into this package: appends the parts to the builder and returns its text.
 */
package strings;

public final class TextJoiner {

    private TextJoiner() {
    }

    public static String appendAndBuild(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
