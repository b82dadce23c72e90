/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 merged into
 * the program's code; it holds only the members the program calls. Consent is not required: no
 * form is built or shown.
 */
package a0;

/** The consent information of a request; b is its consent status. */
public class f_2 {
    public int b;
}
