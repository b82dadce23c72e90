/*
 * Checks a purchase's signature for the older billing stack (BasePurchaseManager): the signed data
 * must verify against the store's Base64 public key (app.util3.AppUtils.verifySignature, as
 * billing.PurchaseProcessor checks it). Missing data, key or signature, or a key that can't be
 * read, fails the check.
 */
package app.billing;

import android.text.TextUtils;

import app.util3.AppUtils;

final class PurchaseVerifier {
    static boolean verify(String signedData, String base64PublicKey, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            return Boolean.TRUE.equals(AppUtils.verifySignature(AppUtils.decodePublicKey(base64PublicKey), signedData, signature));
        } catch (Exception e) {
            return false;
        }
    }
}
