/*
 * Wraps one shared Gson so that serializing or parsing failures are logged through XLog and come
 * back as null instead of being thrown. Two adapters let loosely typed server fields parse:
 * XJsonArrayDeserializer turns a JSON array into a list of its element strings and wraps an object
 * as a one-item list of its JSON text, while XJsonDeserializer turns an array or object into its
 * JSON text for a String field. mGson is a plain Gson with neither adapter registered, so toJson
 * and fromJson do not use them.
 */
package com.dorvevia.loversign.core.config.gson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dorvevia.loversign.core.config.crash.XLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XGsonManager {
    private static Gson mGson =  new Gson();

    public static String toJson(Object aObject){
        if(aObject == null) return null;
        try{
            return mGson.toJson(aObject);
        }catch (Exception e){
          XLog.e(e);
        }
        return null;
    }


    public static <T>T fromJson(String aJsonString, Class<T> classOfT){
        // An empty or null string, or a null class, returns null without calling Gson, the same
        // result as a parse failure, so callers cannot tell the two apart.
        if(TextUtils.isEmpty(aJsonString)|| classOfT == null) return null;
        try{
            return  mGson.fromJson(aJsonString,classOfT);
        }catch (Exception e){
            XLog.e(e);
        }
        return null;
    }

    public static class  XJsonArrayDeserializer implements JsonDeserializer<List<String>> {
        @Override
        public List<String> deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext aJsonDeserializationContext) throws JsonParseException {
            // A non-empty primitive goes back to the context for typeOfT; an empty string such as
            // "" skips every return and ends at null below.
            if(json.isJsonPrimitive()){
                if(!TextUtils.isEmpty(json.getAsString())){
                    return aJsonDeserializationContext.deserialize(json,typeOfT);
                }
            }else if(json.isJsonArray()){
                try{
                    // The array is re-parsed with org.json and each element read through
                    // getString; if that throws, the exception is logged and the whole list is
                    // dropped, giving null.
                    JSONArray array = new JSONArray(json.toString());
                    List<String> list = new ArrayList<>();
                    for(int i = 0; i < array.length(); i++){
                        list.add(array.getString(i));
                    }
                    return  list;
                }catch (JSONException e){
                    XLog.e(e);
                }
            }else if(json.isJsonNull()){
                //null类型，兼容解析
                return aJsonDeserializationContext.deserialize(json,typeOfT);
            }else if(json.isJsonObject()){
                // An object's JSON text is never empty, so for example {"a":1} always becomes a
                // one-element list holding that text.
                if(!TextUtils.isEmpty(json.toString())){
                    List<String> list = new ArrayList<>();
                    list.add(json.toString());
                    return list;
                }
            }else {
                return aJsonDeserializationContext.deserialize(json,typeOfT);
            }

            return null;
        }
    }
    public static class XJsonDeserializer implements JsonDeserializer<String>,
            JsonSerializer<String> {

        @Override
        public String deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext aJsonDeserializationContext) throws JsonParseException {
            if(json.isJsonPrimitive()){
                return aJsonDeserializationContext.deserialize(json,typeOfT);
            }else if(json.isJsonArray()){
                // Arrays are re-read with org.json and written back out, so a field holding [1,2]
                // yields the string "[1,2]"; on a parse error Gson's own text is returned instead.
                try{
                    JSONArray object = new JSONArray(json.toString());
                    return object.toString();
                }catch (JSONException e){
                    XLog.e(e);
                    return json.toString();
                }
            }else if(json.isJsonNull()){
                //null类型，兼容解析
                return aJsonDeserializationContext.deserialize(json,typeOfT);
            }else if(json.isJsonObject()){
                // Objects take the same round trip, with Gson's text as the fallback if org.json
                // rejects them.
                try{
                    JSONObject object = new JSONObject(json.toString());
                    return object.toString();
                }catch (JSONException e){
                    XLog.e(e);
                    return json.toString();
                }
            }else {
                return aJsonDeserializationContext.deserialize(json,typeOfT);
            }
        }

        /**
         * Serialization adds nothing: the string goes back to the context with its declared type.
         */
        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {

            return context.serialize(src,typeOfSrc);
        }
    }
}
