package net.obritra.api.service.handler;

/**
 * API处理器
 */
public class ApiHandler {

}
