package com.sy277.app.core.data.model;

import com.bytedance.bdtracker.me_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class Conversion<T>
{
    public T convert(BaseResponseVo bean)
    {
        Gson gson = new Gson();
        // Round-trips the response through JSON and logs that text before parsing it back as T.
        String beanStr = gson.toJson(bean);
        me_2.b("convert:" + beanStr);
        return gson.fromJson(beanStr, new TypeToken<T>(){}.getType());
    }
}
