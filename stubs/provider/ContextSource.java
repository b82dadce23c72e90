/*
 * Stand-in for the module of the Play in-app update library's component that R8 moved into this
 * package: source is the update library's configuration (androidx.emoji2.text.m_2) it was made with.
 */
package provider;

public class ContextSource {
    public Object source;
}
