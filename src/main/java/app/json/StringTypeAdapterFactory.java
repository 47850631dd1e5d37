/*
 * Gson factory that makes String fields read a JSON null as an empty string, while a null String
 * is still written out as JSON null. create() answers only for the raw String type; for every
 * other type it returns null, which makes Gson move on to its next factory or its built-in
 * adapter.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson factory for String fields: a JSON null reads as "", so beans never hold a null string.
 * Other types keep Gson's own adapters.
 */
public class StringTypeAdapterFactory<T> implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <V> TypeAdapter<V> create(Gson gson, TypeToken<V> type) {
        if (type.getRawType() != String.class) {
            return null;
        }
        return (TypeAdapter<V>) new TypeAdapter<String>() {
            @Override
            public String read(JsonReader reader) throws IOException {
                // The null token must be consumed with nextNull() before returning, or the reader
                // would stay on it and the next read would fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return "";
                }
                // nextString() also accepts number tokens, so the JSON number 12 reads as "12"; a
                // boolean, object or array here throws.
                return reader.nextString();
            }

            @Override
            public void write(JsonWriter writer, String value) throws IOException {
                if (value == null) {
                    writer.nullValue();
                } else {
                    writer.value(value);
                }
            }
        };
    }
}
