package com.dorvevia.loversign.service.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The couple's lists (inventories) from /postsoffice/getLoverInventoryList; AppSetting caches the
 * completed and open items as lists of InventoryEntity.
 */
public class InventoryData {
    private List<InventoryEntity> COMPLETE_DATAS;

    /**
     * Holds InventoryEntity items for /postsoffice/getLoverInventoryList, but plain strings (the
     * rotating comments) for /postsoffice/getCommentLoverInventoryList; see AllDatasAdapter.
     */
    @JsonAdapter(AllDatasAdapter.class)
    private List<Object> ALL_DATAS;

    public List<InventoryEntity> getCOMPLETE_DATAS() {
        return COMPLETE_DATAS;
    }

    public void setCOMPLETE_DATAS(List<InventoryEntity> COMPLETE_DATAS) {
        this.COMPLETE_DATAS = COMPLETE_DATAS;
    }

    /**
     * Typed by the caller: List&lt;InventoryEntity&gt; for the couple's lists, List&lt;String&gt;
     * for the comments. Asking for the other type fails only when an element is read.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getALL_DATAS() {
        return (List<T>) (List<?>) ALL_DATAS;
    }

    @SuppressWarnings("unchecked")
    public void setALL_DATAS(List<?> ALL_DATAS) {
        this.ALL_DATAS = (List<Object>) ALL_DATAS;
    }

    /**
     * One list item.
     */
    public static class InventoryEntity {
        private String ID;
        private String TITLE;
        private String TYPE;
        private String UPDATETIME;
        private String POSTS_IMAGEURL;
        private String POSTS_COUNT;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        /**
         * "2" for a list the couple made themselves.
         */
        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getUPDATETIME() {
            return UPDATETIME;
        }

        public void setUPDATETIME(String UPDATETIME) {
            this.UPDATETIME = UPDATETIME;
        }

        public String getPOSTS_IMAGEURL() {
            return POSTS_IMAGEURL;
        }

        public void setPOSTS_IMAGEURL(String POSTS_IMAGEURL) {
            this.POSTS_IMAGEURL = POSTS_IMAGEURL;
        }

        /**
         * Number of records in the list, as a decimal string.
         */
        public String getPOSTS_COUNT() {
            return POSTS_COUNT;
        }

        public void setPOSTS_COUNT(String POSTS_COUNT) {
            this.POSTS_COUNT = POSTS_COUNT;
        }
    }

    /**
     * Reads ALL_DATAS element by element: a JSON string stays a String, an object becomes an
     * InventoryEntity.
     */
    static class AllDatasAdapter implements JsonDeserializer<List<Object>>, JsonSerializer<List<Object>> {
        @Override
        public List<Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            if (json == null || !json.isJsonArray()) return null;
            List<Object> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                if (element.isJsonNull()) {
                    list.add(null);
                } else if (element.isJsonPrimitive()) {
                    list.add(element.getAsString());
                } else {
                    list.add(context.deserialize(element, InventoryEntity.class));
                }
            }
            return list;
        }

        @Override
        public JsonElement serialize(List<Object> src, Type typeOfSrc, JsonSerializationContext context) {
            JsonArray array = new JsonArray();
            for (Object item : src) {
                array.add(context.serialize(item));
            }
            return array;
        }
    }
}
