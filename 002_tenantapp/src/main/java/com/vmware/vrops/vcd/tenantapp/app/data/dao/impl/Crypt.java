/*
 * One Crypt is built lazily from the key text CryptUtil reads and is then shared by all callers.
 * encrypt and decrypt must use the same IV_LENGTH and TAG_BITS, because decrypt finds the IV by
 * byte offset and GCM checks the tag against the key.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao.impl;

import com.vmware.vrops.vcd.tenantapp.app.data.util.CryptUtil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.RandomStringUtils;

/**
 * Encrypts stored secrets with AES-GCM under the key that CryptUtil keeps in key.txt. A cipher
 * text is Base64 of a random 12-byte IV followed by the encrypted bytes.
 */
public class Crypt {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static Crypt instance;

    private final SecretKeySpec key;

    private Crypt(String key) {
        // The UTF-8 bytes of the key text are the raw AES key, so the text must encode to 16, 24
        // or 32 bytes, or cipher init throws.
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }

    /**
     * synchronized, so concurrent first callers create only one instance; if reading the key
     * throws, instance stays null and the next call tries again.
     */
    public static synchronized Crypt getInstance() throws Exception {
        if (instance == null) {
            instance = new Crypt(CryptUtil.getInstance().getKeyFromFile());
        }
        return instance;
    }

    public String encrypt(String plain) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
        // GCM appends its 128-bit (16-byte) tag to the output, so encrypted is 16 bytes longer
        // than the input; a 5-byte plaintext is stored as 12 + 21 = 33 bytes before Base64.
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array());
    }

    public String decrypt(String encrypted) throws Exception {
        byte[] bytes = Base64.getDecoder().decode(encrypted);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A different key, or any change to the stored bytes, fails the tag check, and doFinal
        // throws instead of returning text.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
        return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    public static String randomAlphaNumeric(int length) {
        // Returns letters and digits only; start and end of 0 leave the character range to the
        // library, and the shared SecureRandom supplies the randomness.
        return RandomStringUtils.random(length, 0, 0, true, true, null, RANDOM);
    }
}
