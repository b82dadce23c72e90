/*
 * Follows a predictive back gesture for one view: the back-callback holder keeps it beside the view
 * that it animates.
 */
package app.backanim;

public interface BackProgressController {
}
