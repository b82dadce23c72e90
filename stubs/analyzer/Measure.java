/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package analyzer;

public class Measure {

    public Object horizontalBehavior;

    public Object verticalBehavior;

    public Object horizontalDimension;

    public Object verticalDimension;

    public Object measuredNeedsSolverPass;

    public Object measureStrategy;

    public Object measuredWidth;

    public Object measuredHeight;

    public Object measuredHasBaseline;

    public Object measuredBaseline;
}
