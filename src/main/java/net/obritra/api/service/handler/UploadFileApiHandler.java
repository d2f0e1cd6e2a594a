/*
 * Marks methods carrying UploadFileApi as multipart and overwrites their request sample; other
 * methods are left untouched, and the chain always continues.
 */
package net.obritra.api.service.handler;

import java.lang.reflect.Method;

import net.obritra.api.annotation.UploadFileApi;
import net.obritra.api.common.Const;

public class UploadFileApiHandler extends AbstractHandler {

    @Override
    protected boolean doExecute(Method method) {
        if (method.isAnnotationPresent(UploadFileApi.class)) {
            apiEntity.setMultipart(true);
            apiEntity.setRequestContentType(Const.ContentType.MULTIPART);
            UploadFileApi uploadFileApi = method.getAnnotation(UploadFileApi.class);
            // A single file becomes an object keyed by the annotation's fileName; otherwise a bare
            // placeholder string is used.
            if (uploadFileApi.isSingleFile()) {
                apiEntity.setRequestParams("{\"" + uploadFileApi.fileName() + "\":\"文件类型\"}");
            } else {
                apiEntity.setRequestParams("\"请上传文件\"");
            }
        }
        return true;
    }
}
