package st.suite.android.suitestinstrumentalservice.communication.model.deserializers;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * For List fields: a JSON array is read as the list, a single object as a one-element list and
 * null as null.
 */
public class AlwaysListTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final TypeAdapter<Object> elementAdapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(
                ((ParameterizedType) type.getType()).getActualTypeArguments()[0]));

        return (TypeAdapter<T>) new TypeAdapter<List<Object>>() {
            @Override
            public void write(JsonWriter out, List<Object> list) throws IOException {
                if (list == null) {
                    out.nullValue();
                    return;
                }
                out.beginArray();
                for (Object element : list) {
                    elementAdapter.write(out, element);
                }
                out.endArray();
            }

            @Override
            public List<Object> read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                List<Object> list = new ArrayList<>();
                if (in.peek() == JsonToken.BEGIN_ARRAY) {
                    in.beginArray();
                    while (in.hasNext()) {
                        list.add(elementAdapter.read(in));
                    }
                    in.endArray();
                } else {
                    list.add(elementAdapter.read(in));
                }
                return list;
            }
        };
    }
}
