/*
 * Single-method callback interface whose onAction takes no arguments and returns nothing.
 */
package ads.exit;

public interface AdActionCallback {
  void onAction();
}
