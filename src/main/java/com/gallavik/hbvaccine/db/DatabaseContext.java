/*
 * Wraps a Context and overrides nothing, so every call goes straight to the wrapped base.
 */
package com.gallavik.hbvaccine.db;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 数据库所用的Context，SQLDBHlper通过它打开hbvaccine.db
 */
public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
    }
}
