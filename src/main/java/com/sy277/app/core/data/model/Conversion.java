package com.sy277.app.core.data.model;

import com.bytedance.bdtracker.Logger;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Conversion<T>
{
    public T convert(BaseResponseVo bean)
    {
        Gson gson = new Gson();
        // Round-trips the response through JSON and logs that text before parsing it back as T.
        String beanStr = gson.toJson(bean);
        Logger.debug("convert:" + beanStr);
        // T is read from the subclass's type argument, so create one as new Conversion<Foo>() {}.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return gson.fromJson(beanStr, type);
    }
}
