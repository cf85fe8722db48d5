/*
 * Wraps one shared Gson instance that skips static and transient fields when reading and writing.
 */
package com.lorvomex.buyer.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class JsonUtils {
  private static Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT).create();

  /**
   * Any parsing exception is swallowed and null is returned, so null can mean either malformed
   * input or a JSON null.
   */
  public static <T> T fromJson(String json, Class<T> classOfT) {
    T t = null;
    try {
      t = gson.fromJson(json, classOfT);
    } catch (Exception e) {
    }
    return t;
  }

  /**
   * Type overload for generic targets such as parameterized lists, with the same null-on-failure
   * behavior.
   */
  public static <T> T fromJson(String json, Type typeOfT) {
    T t = null;
    try {
      t = gson.fromJson(json, typeOfT);
    } catch (Exception e) {
    }
    return t;
  }

  public static String toJson(Object obj) {
    return gson.toJson(obj);
  }
}
