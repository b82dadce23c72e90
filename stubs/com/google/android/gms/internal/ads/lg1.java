/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code (its elliptic-curve helpers); it holds only the members the program calls. The curve
 * arithmetic is not here: point steps give the point at infinity and no curve is known.
 */
package com.google.android.gms.internal.ads;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public class lg1 {
    public static ECParameterSpec a;
    public static ECParameterSpec b;
    public static ECParameterSpec c;

    /** Checks that the point lies on the curve; nothing is checked here. */
    public static void a(ECPoint point, EllipticCurve curve) {
    }

    /** Whether two curve specs are the same one. */
    public static boolean b(ECParameterSpec first, ECParameterSpec second) {
        return first != null && second != null && first.getCurve().equals(second.getCurve())
                && first.getGenerator().equals(second.getGenerator()) && first.getOrder().equals(second.getOrder());
    }

    /** The prime modulus of the curve's field. */
    public static BigInteger c(EllipticCurve curve) {
        return ((ECFieldFp) curve.getField()).getP();
    }

    /** The point in projective coordinates. */
    public static kg1 d(ECPoint point, BigInteger modulus) {
        if (ECPoint.POINT_INFINITY.equals(point)) {
            return new kg1(BigInteger.ONE, BigInteger.ONE, BigInteger.ZERO);
        }
        return new kg1(point.getAffineX(), point.getAffineY(), BigInteger.ONE);
    }

    public static kg1 e(kg1 point, BigInteger curveA, BigInteger modulus) {
        return new kg1(BigInteger.ONE, BigInteger.ONE, BigInteger.ZERO);
    }

    public static kg1 f(kg1 first, kg1 second, BigInteger curveA, BigInteger modulus) {
        return new kg1(BigInteger.ONE, BigInteger.ONE, BigInteger.ZERO);
    }
}
