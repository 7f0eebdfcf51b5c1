/*
 * As a GlideModule, applyOptions asks Glide's decoders to prefer ARGB_8888, which keeps alpha and
 * full color at four bytes per pixel, while registerComponents adds nothing.
 */
package com.mivorio.dev672710.app714758;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide configuration that decodes images as ARGB_8888.
 */
public class GlideConfiguration implements GlideModule {
	@Override
	public final void applyOptions(Context context, GlideBuilder builder) {
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(Context context, Glide glide) {
	}
}
