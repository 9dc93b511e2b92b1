package com.mivorio.dev649829.app710569;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide module that asks for PREFER_ARGB_8888, four bytes per decoded pixel.
 */
public class GlideConfiguration
        implements GlideModule
{
    @Override
    public final void a(GlideBuilder options)
    {

        options.g = DecodeFormat.PREFER_ARGB_8888;

    }
}
