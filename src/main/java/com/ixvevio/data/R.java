package com.ixvevio.data;

public final class R {
}
