/*
 * Glide data fetcher that reads an Android asset as a raw InputStream: the AssetPathFetcher base
 * opens the stored path through loadResource and later passes the same stream to close.
 */
package com.bytedance.bdtracker;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamLoader extends AssetPathFetcher<InputStream> {

    public AssetStreamLoader(AssetManager assets, String path) {
        super(assets, path);
    }

    @Override
    protected InputStream loadResource(AssetManager assets, String path) throws IOException {
        return assets.open(path);
    }

    @Override
    protected void close(InputStream inputStream) throws IOException {
        inputStream.close();
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
