package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import b.b.g.i.h_2;

public final class zak extends h_2<Object, Drawable> {
    public zak() {
        super(10);
    }
}
