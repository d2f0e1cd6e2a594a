/*
 * Fixture controller whose mappings cover the cases the factories handle; ApiFactoryTest checks
 * the entries produced for each method.
 */
package net.obritra.api.sample;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.obritra.api.annotation.ReturnType;
import net.obritra.api.annotation.UploadFileApi;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("user")
public class UserController {

    /**
     * The two paths become /user/list and /user/all, whether or not they start with a slash.
     */
    @GetMapping({"list", "/all"})
    public List<User> list() {
        return null;
    }

    /**
     * No method is given, so all methods are listed; the header without = is dropped and X=1
     * becomes {"X":"1"}.
     */
    @RequestMapping(value = "any", headers = {"X=1", "bad"})
    public Map<String, User> any(@RequestBody Map<String, Integer> query) {
        return null;
    }

    /**
     * The servlet request and the path variable are left out of the parameters, which leaves only
     * user.
     */
    @PostMapping("/{id}")
    public String save(HttpServletRequest request, @PathVariable Long id, @RequestBody User user) {
        return null;
    }

    @PutMapping("/tags")
    public void tags(@RequestBody List<String> tags) {
    }

    /**
     * The data field of Result is filled with a User example.
     */
    @ReturnType(key = "data", value = "net.obritra.api.sample.User")
    @GetMapping("/{id}")
    public Result<User> one(HttpServletRequest request, @PathVariable Long id) {
        return null;
    }

    /**
     * The value is a nested generic type name, which is parsed level by level.
     */
    @ReturnType(key = "data", value = "java.util.Map<java.lang.String, java.util.Map<java.lang.String, net.obritra.api.sample.User>>")
    @GetMapping("/nested")
    public Result<Map<String, Map<String, User>>> nested() {
        return null;
    }

    /**
     * There are two keys but only one value, so the check handler rejects this method.
     */
    @ReturnType(key = {"data", "code"}, value = "net.obritra.api.sample.User")
    @GetMapping("/broken")
    public Result<User> broken() {
        return null;
    }

    /**
     * A single upload whose parameter is named by fileName.
     */
    @UploadFileApi(fileName = "avatar")
    @PostMapping("/avatar")
    public String avatar(MultipartFile avatar) {
        return null;
    }

    /**
     * An array upload gives a generic upload prompt instead of named fields.
     */
    @UploadFileApi(isSingleFile = false)
    @PostMapping("/files")
    public String files(MultipartFile[] files) {
        return null;
    }

    /**
     * Neither this unmapped method nor the method behind its lambda adds an entry.
     */
    public Runnable helper() {
        return () -> list();
    }
}
