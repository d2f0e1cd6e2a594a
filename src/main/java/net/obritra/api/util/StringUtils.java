/*
 * Small string helpers used while assembling JSON text and URIs.
 */
package net.obritra.api.util;

/**
 * @description: 字符串工具类
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotEmptyOrNull(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * 删除末尾多余的逗号，例如 {"X":"1", 变为 {"X":"1"；没有逗号时不变
     */
    public static void deleteLastChar(StringBuilder sb) {
        // Removes a single comma, and only when it is the very last character.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
    }

    /**
     * 保证地址以一个 / 开头，例如 user 变为 /user
     */
    public static String processUri(String uri) {
        // Strips every leading slash before adding one, so ///user gives /user and user/tags gives
        // /user/tags.
        return "/" + uri.replaceFirst("^/+", "");
    }

    /**
     * 首字母大写，例如 int 变为 Int
     */
    public static String upperCaseFirst(String str) {
        // Null and empty strings come back unchanged.
        if (!isNotEmptyOrNull(str)) {
            return str;
        }
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }
}
