/*
 * Groups string constants into nested holders: file suffixes, content type header values,
 * placeholder JSON snippets and primitive type names.
 */
package net.obritra.api.common;

/**
 * @description: 常量
 */
public class Const {
    /**
     * Charset name in lower case, matching the charset parameter used in ContentType.
     */
    public static final String UTF8 = "utf-8";
    /**
     * Default page file name.
     */
    public static final String INDEX = "index.html";

    /**
     * Suffixes keep their leading dot, so they can be compared against the end of a file name
     * directly.
     */
    public class FileType {
        public static final String CSS = ".css";
        public static final String JAVASCRIPT = ".js";
        public static final String HTML = ".html";
        public static final String JPG = ".jpg";
        public static final String PNG = ".png";
        public static final String EOT = ".eot";
        public static final String SVG = ".svg";
        public static final String TTF = ".ttf";
        public static final String WOFF = ".woff";
        public static final String JSON = ".json";
        public static final String CLASS = ".class";
    }

    /**
     * Full header values; most add charset=utf-8, while SVG and multipart carry no charset.
     */
    public class ContentType {
        public static final String CSS = "text/css; charset=utf-8";
        public static final String JAVASCRIPT = "text/javascript; charset=utf-8";
        public static final String HTML = "text/html; charset=utf-8";
        public static final String JSON = "application/json; charset=utf-8";
        public static final String MULTIPART = "multipart/form-data";
        public static final String EOT = "application/font-eot; charset=utf-8";
        public static final String SVG = "text/xml";
        public static final String TTF = "application/font-ttf; charset=utf-8";
        public static final String WOFF = "application/font-woff; charset=utf-8";
    }

    /**
     * Placeholder JSON snippets for array-like and map-like values.
     */
    public class JsonType {
        public static final String ARRAY = "[]";
        /**
         * A two-entry sample object whose second value is left as an ellipsis.
         */
        public static final String MAP = "{\"key1\": \"value1\", \"key2\": \"...\"}";
    }

    /**
     * Java primitive keyword names held as plain strings.
     */
    public class RawType {
        public static final String INT = "int";
        public static final String SHORT = "short";
        public static final String LONG = "long";
        public static final String BYTE = "byte";
        public static final String FLOAT = "float";
        public static final String DOUBLE = "double";
        public static final String CHAR = "char";
        public static final String BOOLEAN = "boolean";
    }
}
