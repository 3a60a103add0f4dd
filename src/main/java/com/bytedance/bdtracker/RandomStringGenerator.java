/*
 * Builds random strings of letters and digits from one shared SecureRandom.
 */
package com.bytedance.bdtracker;

import java.security.SecureRandom;
import java.util.Random;

public class RandomStringGenerator {
    public static Random random = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each position is a digit half the time, so a given digit has odds 1/20; letters
            // split evenly by case, so a given letter has odds 1/104. A length of 0 or less gives
            // "".
            boolean isChar = (random.nextInt(2) % 2 == 0);
            if (isChar) { // 输出字母还是数字
                int choice = (random.nextInt(2) % 2 == 0) ? 65 : 97; // 取得大写字母还是小写字母
                stringBuilder.append((char) (choice + random.nextInt(26)));
            } else {
                stringBuilder.append(Integer.toString(random.nextInt(10)));
            }
        }
        return stringBuilder.toString();
    }
}
