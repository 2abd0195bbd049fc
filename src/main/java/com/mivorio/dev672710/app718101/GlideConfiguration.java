package com.mivorio.dev672710.app718101;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
	public final void a(GlideBuilder builder) {
        // PREFER_ARGB_8888 uses 4 bytes per pixel, so a 1000x1000 image takes 4,000,000 bytes.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
