package com.bravinix.rupeeeconomy.util;

import java.security.SecureRandom;

/**
 * Ids for logged transactions, contracts and market listings. Players type contract and listing ids
 * back, and the commands upper-case what they type, so ids are upper case.
 */
public class TransactionUtil {

    /**
     * 36 symbols, all upper-case letters or digits, so ids are unchanged by the commands'
     * upper-casing.
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 8 letters and digits, e.g. "K7Q2M9XA".
     */
    public static String generateId() {
        StringBuilder sb = new StringBuilder();
        // 8 draws from 36 symbols give 36^8, about 2.8 trillion, possible ids.
        for (int i = 0; i < 8; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }

    public static String generateTxId() {
        return "TX-" + generateId();
    }
}
