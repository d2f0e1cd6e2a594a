/*
 * The eight HTTP verbs; ApiMappingHandler uses four as defaults.
 */
package net.obritra.api.common;

/**
 * @description: HTTP请求方式
 */
public enum HttpMethod {
    GET,
    HEAD,
    POST,
    PUT,
    PATCH,
    DELETE,
    OPTIONS,
    TRACE
}
