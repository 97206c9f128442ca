package app.update2;

import androidx.emoji2.text.w_2;

import java.math.BigInteger;

/**
 * Ed25519 (RFC 8032) over BigInteger, as the manifest check needs it. A point is a w_2 holding the
 * projective coordinates X (i), Y (j) and Z (k), with x = X/Z and y = Y/Z.
 */
public final class SignatureMath {
    public static final BigInteger ZERO = BigInteger.ZERO;
    /** p = 2^255 - 19. */
    public static final BigInteger PRIME = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
    /** L = 2^252 + 27742317777372353535851937790883648493, the order of the base point. */
    public static final BigInteger ORDER = BigInteger.ONE.shiftLeft(252).add(new BigInteger("27742317777372353535851937790883648493"));
    /** d = -121665/121666. */
    public static final BigInteger D = BigInteger.valueOf(-121665).multiply(BigInteger.valueOf(121666).modInverse(PRIME)).mod(PRIME);
    /** sqrt(-1) = 2^((p-1)/4). */
    public static final BigInteger SQRT_M1 = BigInteger.valueOf(2).modPow(PRIME.subtract(BigInteger.ONE).shiftRight(2), PRIME);
    /** B: y = 4/5, x even. */
    public static final w_2 BASE_POINT = recover(BigInteger.valueOf(4).multiply(BigInteger.valueOf(5).modInverse(PRIME)).mod(PRIME), 0);

    /** The little-endian unsigned number in bytes, of any length. */
    public static BigInteger decodeScalar(byte[] bytes) {
        byte[] bigEndian = new byte[bytes.length];
        for (int n = 0; n < bytes.length; n++) {
            bigEndian[n] = bytes[bytes.length - 1 - n];
        }
        return new BigInteger(1, bigEndian);
    }

    /** The point a 32-byte encoding names, or null when it names none. */
    public static w_2 decodePoint(byte[] encoded) {
        if (encoded.length != 32) {
            return null;
        }
        byte[] copy = encoded.clone();
        int sign = (copy[31] >> 7) & 1;
        copy[31] &= 0x7f;
        BigInteger y = decodeScalar(copy);
        if (y.compareTo(PRIME) >= 0) {
            return null;
        }
        return recover(y, sign);
    }

    /** The point with this y whose x has the given low bit, or null. */
    private static w_2 recover(BigInteger y, int sign) {
        BigInteger yy = y.multiply(y).mod(PRIME);
        BigInteger u = yy.subtract(BigInteger.ONE).mod(PRIME);
        BigInteger v = D.multiply(yy).add(BigInteger.ONE).mod(PRIME);
        // x = u v^3 (u v^7)^((p-5)/8), then fixed up by sqrt(-1) when v x^2 = -u.
        BigInteger v3 = v.modPow(BigInteger.valueOf(3), PRIME);
        BigInteger x = u.multiply(v3).multiply(u.multiply(v3).multiply(v3).multiply(v).mod(PRIME)
                .modPow(PRIME.subtract(BigInteger.valueOf(5)).shiftRight(3), PRIME)).mod(PRIME);
        BigInteger vxx = v.multiply(x).multiply(x).mod(PRIME);
        if (!vxx.equals(u)) {
            if (!vxx.equals(u.negate().mod(PRIME))) {
                return null;
            }
            x = x.multiply(SQRT_M1).mod(PRIME);
        }
        if (x.signum() == 0 && sign == 1) {
            return null;
        }
        if (x.testBit(0) != (sign == 1)) {
            x = PRIME.subtract(x);
        }
        return new w_2(x, y, BigInteger.ONE);
    }

    /** P + Q, with the complete formula for a = -1. */
    public static w_2 add(w_2 p, w_2 q) {
        BigInteger x1 = (BigInteger) p.i, y1 = (BigInteger) p.j, z1 = (BigInteger) p.k;
        BigInteger x2 = (BigInteger) q.i, y2 = (BigInteger) q.j, z2 = (BigInteger) q.k;
        BigInteger a = z1.multiply(z2).mod(PRIME);
        BigInteger b = a.multiply(a).mod(PRIME);
        BigInteger c = x1.multiply(x2).mod(PRIME);
        BigInteger d = y1.multiply(y2).mod(PRIME);
        BigInteger e = D.multiply(c).multiply(d).mod(PRIME);
        BigInteger f = b.subtract(e).mod(PRIME);
        BigInteger g = b.add(e).mod(PRIME);
        BigInteger x3 = a.multiply(f).multiply(x1.add(y1).multiply(x2.add(y2)).subtract(c).subtract(d)).mod(PRIME);
        BigInteger y3 = a.multiply(g).multiply(d.add(c)).mod(PRIME);
        return new w_2(x3, y3, f.multiply(g).mod(PRIME));
    }

    /** [scalar]P by double-and-add. */
    public static w_2 multiply(BigInteger scalar, w_2 point) {
        w_2 result = new w_2(ZERO, BigInteger.ONE, BigInteger.ONE);
        for (int bit = scalar.bitLength() - 1; bit >= 0; bit--) {
            result = add(result, result);
            if (scalar.testBit(bit)) {
                result = add(result, point);
            }
        }
        return result;
    }
}
