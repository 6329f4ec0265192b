/*
 * Stand-in for Firebase's DataSnapshot: the value at a path when it changed. getValue converts it as
 * Firebase does: a node whose keys are the numbers 0..n reads as a list, and a class gets the stored keys
 * that it has (by field or setter), the others being ignored. Jackson does the conversion.
 */
package com.google.firebase.database;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return asFirebaseReadsIt(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return MAPPER.convertValue(getValue(), valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        ParameterizedType indicator = (ParameterizedType) typeIndicator.getClass().getGenericSuperclass();
        return MAPPER.convertValue(getValue(), MAPPER.constructType(indicator.getActualTypeArguments()[0]));
    }

    private static Object asFirebaseReadsIt(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object key : map.keySet()) {
            if (!String.valueOf(key).matches("0|[1-9][0-9]{0,8}")) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, Integer.parseInt(String.valueOf(key)));
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(asFirebaseReadsIt(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> converted = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            converted.put(String.valueOf(entry.getKey()), asFirebaseReadsIt(entry.getValue()));
        }
        return converted;
    }
}
