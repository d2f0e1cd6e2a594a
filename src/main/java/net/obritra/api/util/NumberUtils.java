/*
 * Tests whether all int arguments are equal by comparing each one with the first.
 */
package net.obritra.api.util;

/**
 * @description: 数字工具类
 */
public class NumberUtils {

    private NumberUtils() {
    }

    /**
     * 所有数字都相等时返回true
     */
    public static boolean isEqual(int... numbers) {
        for (int number : numbers) {
            if (number != numbers[0]) {
                return false;
            }
        }
        // No arguments also gives true, because the loop never reads numbers[0].
        return true;
    }
}
