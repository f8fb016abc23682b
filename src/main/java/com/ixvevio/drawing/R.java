package com.ixvevio.drawing;

public final class R { }
