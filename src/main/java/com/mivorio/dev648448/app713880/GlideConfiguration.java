package com.mivorio.dev648448.app713880;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void a(GlideBuilder builder){
        // Decodes images as 32-bit ARGB_8888 where possible, keeping alpha and full colour.
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
