/*
 * Exposes user endpoints backed by a concurrent in-memory map, with ids drawn from an atomic
 * counter, plus search, count, wrapped-result and upload endpoints that give the documentation
 * generator varied cases. Create assigns the id and stores the user, while get, update, delete,
 * tags and result look users up by that id. Nothing is kept across restarts.
 */
package net.obritra.example.web;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServletRequest;

import net.obritra.api.annotation.ReturnType;
import net.obritra.api.annotation.UploadFileApi;
import net.obritra.example.model.Result;
import net.obritra.example.model.User;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @description: 用户接口，数据存放在内存中
 */
@RestController
@RequestMapping("/users")
public class UserController {

    /**
     * Keyed by user id; ConcurrentHashMap lets request threads read and write without external
     * locking, and it rejects null keys and values.
     */
    private final Map<Long, User> users = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();

    @GetMapping
    public List<User> list() {
        return new ArrayList<>(users.values());
    }

    @GetMapping("/{id}")
    public User get(@PathVariable Long id) {
        return users.get(id);
    }

    @PostMapping
    public User create(@RequestBody User user) {
        // The counter starts at 0, so the first user gets id 1 and the second gets 2; any id sent
        // by the client is overwritten.
        user.setId(ids.incrementAndGet());
        users.put(user.getId(), user);
        return user;
    }

    @PutMapping("/{id}")
    public User update(HttpServletRequest request, @PathVariable Long id, @RequestBody User user) {
        // The path id replaces any id in the body; an unknown id inserts a new entry instead of
        // failing, and the whole object replaces the stored one.
        user.setId(id);
        users.put(id, user);
        return user;
    }

    @DeleteMapping("/{id}")
    public void delete(@PathVariable Long id) {
        users.remove(id);
    }

    @PatchMapping("/{id}/tags")
    public User tags(@PathVariable Long id, @RequestBody List<String> tags) {
        User user = users.get(id);
        user.setTags(tags);
        return user;
    }

    @RequestMapping(value = "/search", method = RequestMethod.POST)
    public Map<String, User> search(@RequestBody Map<String, String> filter) {
        // Keyed by name, so two users with the same name collapse into one result, whichever is
        // put last.
        Map<String, User> found = new ConcurrentHashMap<>();
        // A missing "name" filter defaults to the empty string, which every non-null name
        // contains, so an empty filter returns all named users; users with a null name are never
        // returned.
        users.values().stream()
                .filter(user -> user.getName() != null && user.getName().contains(filter.getOrDefault("name", "")))
                .forEach(user -> found.put(user.getName(), user));
        return found;
    }

    /**
     * Spring routes here only when the request carries header X-Client with value demo; because no
     * method is given, any HTTP method matches.
     */
    @RequestMapping(value = "/count", headers = "X-Client=demo")
    public int count() {
        return users.size();
    }

    @ReturnType(key = "data", value = "net.obritra.example.model.User")
    @GetMapping("/{id}/result")
    public Result<User> result(@PathVariable Long id) {
        User user = users.get(id);
        // A missing user gives code 404 and message "not found" with null data; a found user gives
        // code 0 and "ok".
        return new Result<>(user == null ? 404 : 0, user == null ? "not found" : "ok", user);
    }

    @UploadFileApi(fileName = "avatar")
    @PostMapping("/{id}/avatar")
    public long avatar(@PathVariable Long id, MultipartFile avatar) {
        // Returns the uploaded file's size in bytes.
        return avatar.getSize();
    }

    @UploadFileApi(isSingleFile = false)
    @PostMapping("/import")
    public int importFiles(MultipartFile[] files) {
        return files.length;
    }
}
