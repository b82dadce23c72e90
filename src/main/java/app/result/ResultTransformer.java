/*
 * The next step of a finished task (a Play services task continuation): it gets the finished task
 * and returns the result to go on with, a task or a value.
 */
package app.result;

import c8.AdResult;

public interface ResultTransformer {
    Object transform(AdResult result);
}
