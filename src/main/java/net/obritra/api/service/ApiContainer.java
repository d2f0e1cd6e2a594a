/*
 * Process-wide singleton that collects scanned API entries in two views: an insertion-ordered list
 * that get searches by id, and a map from group key to entries that toJSON prints. put and add
 * draw ids from one shared counter, so ids are unique across both views. toString prints the list;
 * toJSON prints the map with keys and entries sorted.
 */
package net.obritra.api.service;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * 用户接口的容器，接口列表会放入该容器，最后输出<br>
 *
 */
public class ApiContainer {

    /**
     * 存放顺序<br>
     * 要求方便<br>
     */
    private List<ApiEntity> apiList;

    /**
     * Maps a group key to its entries. The inner lists are plain ArrayLists, not concurrent ones.
     */
    private Map<String, List<ApiEntity>> apiMap;

    /**
     * Shared id counter. Because incrementAndGet is used, the first id handed out is 1.
     */
    private AtomicInteger index = new AtomicInteger(0);

    public static ApiContainer getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        static ApiContainer instance = new ApiContainer();
    }

    private ApiContainer() {
        this.apiList = new CopyOnWriteArrayList<>();
        // 随机顺序
        this.apiMap = new ConcurrentHashMap<>();
    }

    /**
     * 将扫描到的接口放入该容器
     *
     * @param key
     * @param apiEntity
     */
    public void put(String key, ApiEntity apiEntity) {
        apiEntity.setId(index.incrementAndGet());
        // A key seen before gets the entry appended to its existing list. A new key gets a fresh
        // one-element list.
        if (apiMap.containsKey(key)) {
            // 必然存在
            apiMap.get(key).add(apiEntity);
        } else {
            List<ApiEntity> value = new ArrayList<>();
            value.add(apiEntity);
            apiMap.put(key, value);
        }
    }

    /**
     * 将扫描到的接口放入该容器
     *
     * @param apiEntity
     */
    public void add(ApiEntity apiEntity) {
        apiEntity.setId(index.incrementAndGet());
        this.apiList.add(apiEntity);
    }

    /**
     * 获取接口<br>
     * 需要实现按照初始化顺序获取，所以要when-match循环<br>
     * 时间复杂度为O(n)，空间复杂度为O(1)
     *
     * @param id ApiEntity的中的id
     * @return
     */
    public ApiEntity get(Integer id) {
        for (ApiEntity apiEntity : apiList) {
            // Compares with equals, so a null id argument matches nothing and the method returns
            // null. Only the list is searched, never the map.
            if (apiEntity.getId().equals(id)) {
                return apiEntity;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (ApiEntity apiEntity : apiList) {
            sb.append(apiEntity.toString()).append(",");
        }
        // Removes the trailing comma only when something was appended, so an empty list prints [].
        if (apiList.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(']');
        return sb.toString();
    }

    public String toJSON() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, List<ApiEntity>> entry : sortMap().entrySet()) {
            String key = entry.getKey();
            List<ApiEntity> value = entry.getValue();
            sb.append("\"").append(key).append("\":[");
            for (int i = 0; i < value.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(value.get(i).toString());
            }
            sb.append("],");
        }
        // Checks apiMap rather than the sorted copy; both have the same number of keys, so the
        // comma after the last group is removed and an empty map prints {}.
        if (apiMap.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.append('}')
                .toString();
    }

    /**
     * key，value进行排序，保证生成JSON时输出有序
     *
     * @return
     */
    private Map<String, List<ApiEntity>> sortMap() {
        // LinkedHashMap keeps the sorted key order for toJSON. Within a group, entries sort by uri
        // and then by method: for example, /a GET comes before /a POST, which comes before /b
        // DELETE.
        Map<String, List<ApiEntity>> result = new LinkedHashMap<>();
        apiMap.entrySet().stream()
                // key排序
                .sorted(Map.Entry.comparingByKey())
                // value排序
                .forEachOrdered(e -> result.put(e.getKey(),
                        e.getValue().stream()
                                // 第一个按照uri比较，第二个按照method比较
                                .sorted(Comparator.comparing(ApiEntity::getUri).thenComparing(ApiEntity::getMethod))
                                .collect(Collectors.toList())));
        return result;
    }
}
