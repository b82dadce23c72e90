/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport, its event
 * scheduler) that R8 moved into this package; it holds only the members the program calls.
 * Nothing is sent.
 */
package dispatch;

public class Scheduler {
}
