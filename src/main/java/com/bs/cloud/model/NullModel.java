package com.bs.cloud.model;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

/**
 * The answer type of calls whose body is not read. The body may be any value (an object, a bare
 * file id, "1", true): it is skipped, and the callers that need it read it from the raw json.
 */
@JSONType(deserializer = NullModel.Skip.class)
public class NullModel extends BaseVo {

    public static class Skip implements ObjectDeserializer {
        @Override
        @SuppressWarnings("unchecked")
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            parser.parse();
            return (T) new NullModel();
        }

        @Override
        public int getFastMatchToken() {
            return JSONToken.LBRACE;
        }
    }
}
