/*
 * When the method carries UploadFileApi, marks the inherited apiEntity as a multipart request and
 * fills its request-params text: a one-key JSON object named after fileName for a single file,
 * otherwise a quoted JSON string.
 */
package net.obritra.api.handler.api;

import java.lang.reflect.Method;

import net.obritra.api.annotation.UploadFileApi;
import net.obritra.api.common.Const;

public class UploadFileApiHandler extends AbstractApiHandler {
    @Override
    protected boolean doExecute(final Method method) {
        if (method.isAnnotationPresent(UploadFileApi.class)) {
            apiEntity.setMultipart(true);
            apiEntity.setRequestContentType(Const.ContentType.MULTIPART);
            UploadFileApi uploadFileApi = method.getAnnotation(UploadFileApi.class);
            if (uploadFileApi.isSingleFile()) {
                apiEntity.setRequestParams("{\"" + uploadFileApi.fileName() + "\":\"文件类型\"}");
            } else {
                apiEntity.setRequestParams("\"请上传文件\"");
            }
        }
        // Returns true in every case, so this handler never stops the chain.
        return true;
    }
}
