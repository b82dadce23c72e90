/*
 * Stand-in for a provider of the Play in-app update library's component graph (R8 name y2.f_2): a
 * holds the component's module (an androidx.emoji2.text.m_2 here), whose context the update
 * client is made with.
 */
package y2;

public class f_2 {
    public Object a;

    public f_2(Object module) {
        this.a = module;
    }
}
