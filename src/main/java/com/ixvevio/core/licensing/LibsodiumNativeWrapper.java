/*
 * Hex-decodes a key, a signer, a nonce and a ciphertext, then hands them to a native decrypt
 * routine from the "core" library. The static initializer loads that library and calls initSodium
 * once, when the class is first initialized. The ciphertext gets 16 leading zero bytes before the
 * call, and the first 32 bytes of the output are dropped. For example, a 100-byte ciphertext
 * becomes a 116-byte buffer and an 84-byte result. Any bad hex, wrong nonce size or nonzero native
 * return throws a RuntimeException.
 */
package com.ixvevio.core.licensing;

import com.ixvevio.core.utility.NativeLibraryHelper;

import java.util.Arrays;

abstract class LibsodiumNativeWrapper {

	static
	{
        NativeLibraryHelper.tryLoadLibrary("core");
		initSodium();
	}

    /**
     * Character.digit accepts both upper- and lower-case hex. The position is reported only in the
     * error message.
     */
    private static int charHexDecode(char hexChar, int position)
    {
        int i = Character.digit(hexChar, 16);
        if (i == -1) {
            throw new RuntimeException("Illegal hexadecimal character " + hexChar + " at index "
                    + position);
        }
        return i;
    }

    private static void checkSize(byte[] paramArrayOfByte, int size)
    {
        if ((paramArrayOfByte == null) || (paramArrayOfByte.length != size))
            throw new RuntimeException("Invalid size: " + paramArrayOfByte.length);
    }

    /**
     * A nonzero native return code becomes an exception, so callers never receive the output
     * buffer of a failed verification.
     */
    private static boolean checkResult(int ret, String message)
    {
        if (ret != 0) {
            throw new RuntimeException(message);
        }
        return true;
    }

    private static byte[] padLeft(int paramInt, byte[] paramArrayOfByte)
    {
        byte[] ret = new byte[paramInt + paramArrayOfByte.length];
        Arrays.fill(ret, (byte)'\000');
        System.arraycopy(paramArrayOfByte, 0, ret, paramInt, paramArrayOfByte.length);
        return ret;
    }

    /**
     * A null string decodes to an empty array instead of failing.
     */
    private static byte[] hexToBytes(String hexChars)
    {
        return hexCharsToBytes((hexChars != null) ? hexChars.toCharArray() : new char[0]);
    }

    public static byte[] decryptPayload(String key, String signer, String nonceHex, String payload)
    {
        byte[] key_bytes = hexToBytes(key);
        byte[] signer_bytes = hexToBytes(signer);
        byte[] nonce_bytes = hexToBytes(nonceHex);
        byte[] payload_bytes = hexToBytes(payload);
        checkSize(nonce_bytes, 24);
        payload_bytes = padLeft(16, payload_bytes);
        byte[] ret = new byte[payload_bytes.length];

        checkResult(decrypt(ret, payload_bytes, payload_bytes.length, nonce_bytes, key_bytes, signer_bytes),
                "Decryption failed. Ciphertext failed verification.");
        return trimPrefix(32, ret);
    }

    /**
     * Each pair of characters forms one byte, high nibble first. For example, "a1" gives 0xA1,
     * stored as the signed byte -95. An odd length is rejected before any decoding.
     */
    private static byte[] hexCharsToBytes(char[] hexChars)
    {
        int i = hexChars == null ? 0 : hexChars.length;
        if ((i & 0x1) != 0) {
            throw new RuntimeException("Odd number of characters.");
        }
        byte[] retval = new byte[i >> 1];
        int j = 0;
        for (int k = 0; j < i;)
        {

            int m = charHexDecode(hexChars[j], j) << 4 | charHexDecode(hexChars[(j + 1)], j + 1);
            j += 2;
            retval[k] = ((byte)(m & 0xFF));
            k++;
        }
        return retval;
    }

    /**
     * Arrays.copyOfRange throws when the array is shorter than the prefix.
     */
    private static byte[] trimPrefix(int paramInt, byte[] paramArrayOfByte)
    {
        return Arrays.copyOfRange(paramArrayOfByte, paramInt, paramArrayOfByte.length);
    }

    private static native int decrypt(byte[] ret, byte[] payload_bytes, int payload_bytesLength, byte[] nonce_bytes, byte[] key_bytes, byte[] signer_bytes);

    private static native int initSodium();
}
