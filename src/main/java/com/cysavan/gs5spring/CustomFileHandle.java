/*
 * Gives libGDX an internal file handle whose read() opens the named asset through the held
 * Context's AssetManager. Any IOException while opening is rethrown as an unchecked
 * GdxRuntimeException that names the path.
 */
package com.cysavan.gs5spring;

import android.content.Context;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file in the app's assets, opened through the given Context rather than through Gdx.files.
 */
public class CustomFileHandle extends FileHandle {
    /**
     * read() dereferences this on every call, so the handle needs a non-null Context.
     */
    private Context mContext;

    public CustomFileHandle(String pFileName, Context pContext) {
        super(pFileName, FileType.Internal);
        mContext = pContext;
    }

    @Override
    public InputStream read() {
        try {
            return mContext.getAssets().open(path());
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading asset: " + path(), e);
        }
    }
}
