/*
 * Holds the parts of an RSA private key in fixed-size byte buffers sized for a modulus of up to
 * 2048 bits. The full constructor copies the given arrays into zero-filled buffers. serialToBuffer
 * and serialFromBuffer use one layout: a little-endian short bit length, then every buffer in
 * field order. That layout is always 1410 bytes.
 */
package com.pax.api.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class R_RSA_PRIVATE_KEY {
    private static final int MAX_RSA_MODULUS_BITS = 2048;
    /**
     * The +7 rounds bits up to whole bytes: (2048 + 7) / 8 = 256.
     */
    private static final int MAX_RSA_MODULUS_LEN = ((MAX_RSA_MODULUS_BITS + 7) / 8);
    private static final int MAX_RSA_PRIME_BITS = (MAX_RSA_MODULUS_BITS / 2);
    /**
     * Each prime has half the modulus bits, 1024, so it takes 128 bytes.
     */
    private static final int MAX_RSA_PRIME_LEN = ((MAX_RSA_PRIME_BITS + 7) / 8);
    public short uiBitLen;
    public byte[] aucModulus;
    public byte[] aucPublicExponent;
    public byte[] aucExponent;
    /**
     * One row per prime; aucPrimeExponent has the same two-row shape.
     */
    public byte[][] aucPrime;
    public byte[][] aucPrimeExponent;
    public byte[] aucCoefficient;

    /**
     * Allocates zeroed buffers of the maximum sizes and leaves uiBitLen at 0, ready for
     * serialFromBuffer to fill in place.
     */
    public R_RSA_PRIVATE_KEY() {
        aucModulus = new byte[MAX_RSA_MODULUS_LEN];
        aucPublicExponent = new byte[MAX_RSA_MODULUS_LEN];
        aucExponent = new byte[MAX_RSA_MODULUS_LEN];
        aucPrime = new byte[2][MAX_RSA_PRIME_LEN];
        aucPrimeExponent = new byte[2][MAX_RSA_PRIME_LEN];
        aucCoefficient = new byte[MAX_RSA_PRIME_LEN];
    }

    public R_RSA_PRIVATE_KEY(int size, byte[] modulus, byte[] publicExp, byte[] exp, byte[][] prime, byte[][] primeExp, byte[] coefficient) {
        uiBitLen = (short)size;

        aucModulus = new byte[MAX_RSA_MODULUS_LEN];
        aucPublicExponent = new byte[MAX_RSA_MODULUS_LEN];
        aucExponent = new byte[MAX_RSA_MODULUS_LEN];
        aucPrime = new byte[2][MAX_RSA_PRIME_LEN];
        aucPrimeExponent = new byte[2][MAX_RSA_PRIME_LEN];
        aucCoefficient = new byte[MAX_RSA_PRIME_LEN];

        Arrays.fill(aucModulus, (byte)0X00);
        Arrays.fill(aucPublicExponent, (byte)0X00);
        Arrays.fill(aucExponent, (byte)0X00);
        Arrays.fill(aucPrime[0], (byte)0X00);
        Arrays.fill(aucPrime[1], (byte)0X00);
        Arrays.fill(aucPrimeExponent[0], (byte)0X00);
        Arrays.fill(aucPrimeExponent[1], (byte)0X00);
        Arrays.fill(aucCoefficient, (byte)0X00);

        // Each input lands at the start of its buffer, so a 128-byte modulus leaves 128 trailing
        // zeros. An input longer than its buffer, such as a 257-byte modulus, makes arraycopy
        // throw.
        System.arraycopy(modulus, 0, aucModulus, 0, modulus.length);
        System.arraycopy(publicExp, 0, aucPublicExponent, 0, publicExp.length);
        System.arraycopy(exp, 0, aucExponent, 0, exp.length);
        System.arraycopy(prime[0], 0, aucPrime[0], 0, prime[0].length);
        System.arraycopy(prime[1], 0, aucPrime[1], 0, prime[1].length);
        System.arraycopy(primeExp[0], 0, aucPrimeExponent[0], 0, primeExp[0].length);
        System.arraycopy(primeExp[1], 0, aucPrimeExponent[1], 0, primeExp[1].length);
        System.arraycopy(coefficient, 0, aucCoefficient, 0, coefficient.length);
    }

    /**
     * Reads in the same order serialToBuffer writes and fills the existing arrays in place. The
     * input needs at least 1410 bytes, or get throws BufferUnderflowException; bytes past that are
     * ignored.
     */
    public void serialFromBuffer(byte[] bytes) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        uiBitLen = byteBuffer.getShort();
        byteBuffer.get(aucModulus);
        byteBuffer.get(aucPublicExponent);
        byteBuffer.get(aucExponent);
        byteBuffer.get(aucPrime[0]);
        byteBuffer.get(aucPrime[1]);
        byteBuffer.get(aucPrimeExponent[0]);
        byteBuffer.get(aucPrimeExponent[1]);
        byteBuffer.get(aucCoefficient);
    }

    public byte[] serialToBuffer() {
        // 2048 bytes covers the layout: 2 + 3 × 256 + 5 × 128 = 1410.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2048);
        byteBuffer.clear();
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        byteBuffer.putShort(uiBitLen);
        byteBuffer.put(aucModulus);
        byteBuffer.put(aucPublicExponent);
        byteBuffer.put(aucExponent);
        byteBuffer.put(aucPrime[0]);
        byteBuffer.put(aucPrime[1]);
        byteBuffer.put(aucPrimeExponent[0]);
        byteBuffer.put(aucPrimeExponent[1]);
        byteBuffer.put(aucCoefficient);

        // flip sets the limit to the bytes written, so the result is 1410 bytes, not 2048.
        byteBuffer.flip();
        byte[] bytes = new byte[byteBuffer.limit()];
        byteBuffer.get(bytes);

        return bytes;
    }
}
