/*
 * Plain bean for a user with an id, name, age and tag list, which Spring binds from and writes to
 * the bodies of the example user endpoints, and which those endpoints keep in their in-memory map.
 */
package net.obritra.example.model;

import java.util.List;

/**
 * @description: 用户
 */
public class User {
    private Long id;
    private String name;
    private int age;
    private List<String> tags;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
