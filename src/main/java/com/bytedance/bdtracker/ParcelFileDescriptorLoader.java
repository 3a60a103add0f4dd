/*
 * Glide fetcher that opens a content URI read-only as a ParcelFileDescriptor through the
 * ContentResolver. LocalUriFetcher calls loadResource to open the resource and close to release
 * it, and these delegate to the protected openDescriptor and closeDescriptor hooks, so a subclass
 * can change either step alone.
 */
package com.bytedance.bdtracker;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.LocalUriFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ParcelFileDescriptorLoader extends LocalUriFetcher<ParcelFileDescriptor>
{
    @Override
    protected void close(ParcelFileDescriptor resource) throws IOException
    {
        closeDescriptor((ParcelFileDescriptor) resource);
    }

    @Override
    protected ParcelFileDescriptor loadResource(Uri uri, ContentResolver resolver) throws FileNotFoundException
    {
        return openDescriptor(uri, resolver);
    }

    public ParcelFileDescriptorLoader(ContentResolver resolver, Uri uri)
    {
        super(resolver, uri);
    }

    protected ParcelFileDescriptor openDescriptor(Uri uri, ContentResolver resolver) throws FileNotFoundException
    {
        AssetFileDescriptor afd = resolver.openAssetFileDescriptor(uri, "r");
        // openAssetFileDescriptor may return null, and turning that into FileNotFoundException
        // makes Glide report a failed load instead of receiving a null resource.
        if (afd == null)
        {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
        return afd.getParcelFileDescriptor();
    }

    protected void closeDescriptor(ParcelFileDescriptor fd) throws IOException
    {
        fd.close();
    }

    @Override
    public Class<ParcelFileDescriptor> getDataClass()
    {
        // Glide matches this fetcher to loaders by this output type.
        return ParcelFileDescriptor.class;
    }
}
