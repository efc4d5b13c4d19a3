package com.quaveren.sxvideoengine;

public final class R {
}
