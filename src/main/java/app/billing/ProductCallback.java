/*
 * Callback that receives a result code together with the ProductInfo it concerns.
 */
package app.billing;

public interface ProductCallback {
  void onProductResult(int code, ProductInfo info);
}
