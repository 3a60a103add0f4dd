package com.bytedance.bdtracker;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamLoader extends BaseLoader<InputStream> {

    public AssetStreamLoader(AssetManager assets, String path) {
        super(assets, path);
    }

    @Override
    protected InputStream open(AssetManager assets, String path) throws IOException {
        return assets.open(path);
    }

    @Override
    protected void closeStream(InputStream inputStream) throws IOException {
        inputStream.close();
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
